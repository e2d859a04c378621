// Stand-in for Tencent COS SDK (not served on Maven Central): service settings; the stand-in always talks HTTPS to the local storage.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {

    public static class Builder {
        /**
         * The region, HTTPS and debug settings are all dropped, while the COS SDK forms its
         * request host from the region.
         */
        public Builder setRegion(String region) {
            return this;
        }

        public Builder isHttps(boolean isHttps) {
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig();
        }
    }
}
