package com.appnext.core;

// Stand-in for the Appnext ads SDK (no network, every load fails).

public class AppnextError {
}
