package com.facebook.ads;

// Stand-in for the Facebook Audience Network SDK (no network, every load fails).

import android.os.Handler;
import android.os.Looper;

/** What buildLoadAdConfig() returns: it keeps the listener for the ad that owns it. */
public class LoadAdConfigBuilder<L extends AdListener> {

    private L adListener;

    public LoadAdConfigBuilder<L> withAdListener(L adListener) {
        this.adListener = adListener;
        return this;
    }

    /** Reports the failure after the load call returns, to the listener set by then. */
    void postFailure(Ad ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onError(ad, new AdError());
            }
        });
    }
}
