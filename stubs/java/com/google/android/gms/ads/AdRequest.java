package com.google.android.gms.ads;

// Stand-in for the Google Mobile Ads SDK (no network, every load fails).

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
