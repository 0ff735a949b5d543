package com.google.android.gms.ads;

// Stand-in for the Google Mobile Ads SDK (no network, every load fails).

public class VideoOptions {

    public static class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
