/*
 * Loads always fail after posting, isAdLoaded stays false and show does nothing.
 */
package com.facebook.ads;

// Stand-in for the Facebook Audience Network SDK (no network, every load fails).

import android.content.Context;

public class InterstitialAd implements Ad {

    private final String placementId;
    private final LoadAdConfigBuilder<InterstitialAdListener> loadAdConfig = new LoadAdConfigBuilder<>();

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public LoadAdConfigBuilder<InterstitialAdListener> buildLoadAdConfig() {
        return loadAdConfig;
    }

    public void loadAd() {
        loadAdConfig.postFailure(this);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
