package com.appnext.banners;

// Stand-in for the Appnext ads SDK (no network, every load fails).

public class BannerAdRequest {
}
