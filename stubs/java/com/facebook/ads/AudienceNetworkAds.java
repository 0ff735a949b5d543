package com.facebook.ads;

// Stand-in for the Facebook Audience Network SDK (no network, every load fails).

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
