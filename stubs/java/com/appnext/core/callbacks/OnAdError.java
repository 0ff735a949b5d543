package com.appnext.core.callbacks;

// Stand-in for the Appnext ads SDK (no network, every load fails).

public interface OnAdError {

    void adError(String error);
}
