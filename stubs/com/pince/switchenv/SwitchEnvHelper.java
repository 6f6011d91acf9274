package com.pince.switchenv;

/**
 * Stand-in for the maker's environment switch (com.pince.switchenv): the build environment the app
 * runs in: code 1, the release environment (2 would be the test environment).
 */
public class SwitchEnvHelper {
    private static final SwitchEnvHelper INSTANCE = new SwitchEnvHelper();

    public static class EnvType {
        public final int code;

        EnvType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public static SwitchEnvHelper get() {
        return INSTANCE;
    }

    public EnvType getEnvType() {
        return new EnvType(1);
    }
}
