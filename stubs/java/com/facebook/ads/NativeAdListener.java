package com.facebook.ads;

// Stand-in for the Facebook Audience Network SDK (no network, every load fails).

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
