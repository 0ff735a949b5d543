/*
 * Ignores the placement and size; loadAd only posts onError to the config's listener.
 */
package com.facebook.ads;

// Stand-in for the Facebook Audience Network SDK (no network, every load fails).

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

    private final LoadAdConfigBuilder<AdListener> loadAdConfig = new LoadAdConfigBuilder<>();

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public LoadAdConfigBuilder<AdListener> buildLoadAdConfig() {
        return loadAdConfig;
    }

    public void loadAd() {
        loadAdConfig.postFailure(this);
    }
}
