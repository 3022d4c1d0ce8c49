// Stand-in for the Google Mobile Ads SDK's server-side verification options.
package com.google.android.gms.ads.rewarded;

public class ServerSideVerificationOptions {
    /**
     * Package-private fields in this stub, while the SDK reads these through getUserId and
     * getCustomData.
     */
    String userId;
    String customData;

    public static class Builder {
        private final ServerSideVerificationOptions options = new ServerSideVerificationOptions();

        public Builder setUserId(String userId) {
            options.userId = userId;
            return this;
        }

        public Builder setCustomData(String customData) {
            options.customData = customData;
            return this;
        }

        public ServerSideVerificationOptions build() {
            return options;
        }
    }
}
