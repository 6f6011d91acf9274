package com.networkbench.agent.impl.background;

/**
 * Plain stand-in for the networkbench APM agent, a monitoring service this build does not have:
 * its calls do nothing.
 */
public class NBSApplicationStateMonitor {
    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String name) {
    }

    public void activityStopped(String name) {
    }
}
