package com.appnext.core.callbacks;

// Stand-in for the Appnext ads SDK (no network, every load fails).

public interface OnAdClosed {

    void onAdClosed();
}
