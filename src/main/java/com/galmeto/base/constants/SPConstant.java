package com.galmeto.base.constants;

/**
 * Names of the app's preference files.
 */
public class SPConstant {
    public static class AppConfig {
        public static String getSpName() {
            return "app_config";
        }
    }
}
