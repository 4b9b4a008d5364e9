package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK's AdSlot (an ad request description). The stand-in ad network never
 * fills a request, so only the builder calls the app makes are kept.
 */
public class AdSlot {
    private final String codeId;

    private AdSlot(Builder builder) {
        this.codeId = builder.codeId;
    }

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private String codeId;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /**
         * These setters drop their values; the SDK's AdSlot keeps them.
         */
        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
