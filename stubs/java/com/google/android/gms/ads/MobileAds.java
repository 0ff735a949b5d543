package com.google.android.gms.ads;

// Stand-in for the Google Mobile Ads SDK (no network, every load fails).

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
