package com.appnext.core.callbacks;

// Stand-in for the Appnext ads SDK (no network, every load fails).

import com.appnext.core.AppnextAdCreativeType;

public interface OnAdLoaded {

    void adLoaded(String bannerId, AppnextAdCreativeType creativeType);
}
