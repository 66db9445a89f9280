/*
 * Stand-in for the COS XML SDK's service settings: scheme, app id and region. The stand-in keeps
 * its objects on the stand-in server under the COS host that the SDK's business server also uses
 * (cloud.tim.qq.com, which the tests' hosts file and certificate name); see CosXmlService.
 */
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    final boolean https;
    final String appid;
    final String region;

    private CosXmlServiceConfig(Builder builder) {
        this.https = builder.https;
        this.appid = builder.appid;
        this.region = builder.region;
    }

    public static class Builder {
        private boolean https;
        private String appid;
        private String region;

        public Builder isHttps(boolean https) {
            this.https = https;
            return this;
        }

        public Builder setAppidAndRegion(String appid, String region) {
            this.appid = appid;
            this.region = region;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
