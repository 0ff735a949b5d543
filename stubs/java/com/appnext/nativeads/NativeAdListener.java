package com.appnext.nativeads;

// Stand-in for the Appnext ads SDK (no network, every load fails).

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;

public class NativeAdListener {

    public void onAdLoaded(NativeAd nativeAd, AppnextAdCreativeType creativeType) {
    }

    public void onError(NativeAd nativeAd, AppnextError appnextError) {
    }
}
