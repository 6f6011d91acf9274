package com.networkbench.agent.impl.instrumentation;

/**
 * Plain stand-in for the networkbench APM agent, a monitoring service this build does not have:
 * its calls do nothing.
 */
public class NBSTraceUnit {
}
