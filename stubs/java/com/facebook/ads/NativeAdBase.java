package com.facebook.ads;

// Stand-in for the Facebook Audience Network SDK (no network, every load fails).

/** What NativeAd and NativeBannerAd share; an ad that never loads has no texts. */
public abstract class NativeAdBase implements Ad {

    private final LoadAdConfigBuilder<NativeAdListener> loadAdConfig = new LoadAdConfigBuilder<>();

    public LoadAdConfigBuilder<NativeAdListener> buildLoadAdConfig() {
        return loadAdConfig;
    }

    public void loadAd() {
        loadAdConfig.postFailure(this);
    }

    public void unregisterView() {
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }
}
