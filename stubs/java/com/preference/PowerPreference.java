package com.preference;

// Stand-in for the PowerPreference library: a small working store backed by the app's SharedPreferences.

import android.content.Context;

public class PowerPreference {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Preference getDefaultFile() {
        if (appContext == null) {
            throw new IllegalStateException("PowerPreference.init(Context) has not been called");
        }
        return new Preference(appContext.getSharedPreferences("PowerPreference", Context.MODE_PRIVATE));
    }
}
