package com.networkbench.agent.impl.instrumentation;

import android.view.View;

/**
 * Plain stand-in for the networkbench APM agent, a monitoring service this build does not have:
 * its calls do nothing.
 */
public class NBSActionInstrumentation {
    public static void onClickEventEnter(View view, Object target) {
    }

    public static void onClickEventExit() {
    }

    public static void onKeyDownAction(int keyCode, String name) {
    }

    public static void onPageSelectedEnter(int position, Object target) {
    }

    public static void onPageSelectedExit() {
    }
}
