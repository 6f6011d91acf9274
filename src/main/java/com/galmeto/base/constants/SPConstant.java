package com.galmeto.base.constants;

/**
 * Names of the app's preference files.
 */
public class SPConstant {

    /** The app's settings file. */
    public static class AppConfig {
        public static String getSpName() {
            return "appConfig";
        }
    }
}
