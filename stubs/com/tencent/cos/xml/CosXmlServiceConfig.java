package com.tencent.cos.xml;

/**
 * Stand-in for the Tencent COS SDK (not served): where a bucket lives (app id and region).
 */
public class CosXmlServiceConfig {
    final String appId;
    final String region;

    CosXmlServiceConfig(String appId, String region) {
        this.appId = appId;
        this.region = region;
    }

    public static class Builder {
        private String appId;
        private String region;

        public Builder setAppidAndRegion(String appId, String region) {
            this.appId = appId;
            this.region = region;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(appId, region);
        }
    }
}
