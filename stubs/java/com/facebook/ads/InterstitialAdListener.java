package com.facebook.ads;

// Stand-in for the Facebook Audience Network SDK (no network, every load fails).

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
