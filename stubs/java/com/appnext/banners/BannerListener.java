package com.appnext.banners;

// Stand-in for the Appnext ads SDK (no network, every load fails).

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;

public class BannerListener {

    public void onError(AppnextError appnextError) {
    }

    public void onAdLoaded(String bannerId, AppnextAdCreativeType creativeType) {
    }

    public void adImpression() {
    }

    public void onAdClicked() {
    }
}
