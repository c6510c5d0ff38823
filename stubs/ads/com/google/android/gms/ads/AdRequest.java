/*
 * Stand-in for the ad SDK's AdRequest (stubs/ads): ad services are not rebuilt here. It holds only
 * what the app calls and carries no data, since the stand-in serves no ads.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
