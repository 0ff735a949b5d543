/*
 * Home screen whose tiles open either the privacy policy screen or RemoteSelectionActivity with a
 * "brandname" extra naming the chosen provider, each one passing through a full-screen ad first.
 * Three interstitials (AdMob, Facebook Audience Network, AppNext) are loaded once in onCreate, and
 * a counter kept in the PowerPreference default file decides which one a click uses. Every show
 * method ends in intentAfterInterstitial, either from an ad's close or error callback or straight
 * away when no ad is ready, so navigation goes ahead even without an ad. The lifecycle hooks
 * toggle canLoadInterstitial so that ads appear only while the screen is started. The same screen
 * also offers rating, sharing and a bottom banner.
 */
package com.belvario.remotecontrolfordishtv.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.preference.PowerPreference;
import com.belvario.remotecontrolfordishtv.ADHelper;
import com.belvario.remotecontrolfordishtv.R;
import com.belvario.remotecontrolfordishtv.ads.MoreAppActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class StartActivity extends AppCompatActivity {
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Stays null unless loadAdMobInterstitial runs, which onCreate does only for a non-null ad
     * unit id other than "NA"; each load call replaces it with a fresh instance.
     */
    private InterstitialAd adMobInterstitial;
    /**
     * Same lifecycle as the AdMob field: created and replaced by loadFacebookInterstitial, null
     * when its placement id is absent or "NA".
     */
    private com.facebook.ads.InterstitialAd fbInterstitial;
    /**
     * Created and replaced by loadAppNextInterstitial; null when ADHelper.ANInterstitial is absent
     * or "NA".
     */
    private Interstitial appNextInterstitial;

    /**
     * Shared by showProgressDialog, every lifecycle hook and intentAfterInterstitial, all of which
     * check it for null and for isShowing before dismissing.
     */
    private Dialog progressDialog;
    /**
     * True between onStart/onResume and onPause/onStop/onDestroy; each show method checks it so an
     * ad is shown only while this screen is in the foreground.
     */
    private boolean canLoadInterstitial = true;

    @Override
    public void onBackPressed() {
        // Back does not simply close this screen: it opens MoreAppActivity and then finishAffinity
        // closes this activity and those below it in the same task.
        startActivity(new Intent(StartActivity.this, MoreAppActivity.class));
        finishAffinity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features have to be requested before setContentView adds content, which is why
        // this call sits above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_start);
        LinearLayout linearLayoutAd = findViewById(R.id.adView);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The banner strip takes an eleventh of the screen height with integer division, for
        // example 1920 px gives 174 px.
        int height = displayMetrics.heightPixels / 11;

        linearLayoutAd.setMinimumHeight(height);
        linearLayoutAd.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The banner is placed inside the strip sized above, and the gravity keeps it at the
        // bottom centre.
        ADHelper.showAdMobBanner(StartActivity.this, linearLayoutAd);

        ImageView ivRateApp = findViewById(R.id.ivRateApp);
        ivRateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://play.google.com/store/apps/details?id=";
                try {
                    // Opens the store listing for this app's package id; if no installed app can
                    // handle the view intent, the catch below shows a toast instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(StartActivity.this, "couldn't launch the market", Toast.LENGTH_LONG).show();
                }
            }
        });

        ImageView ivShareApp = findViewById(R.id.ivShareApp);
        ivShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the bundled banner image to a timestamp-named file in the external cache
                // so it can be attached to the share intent.
                Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.banner);

                File imagesFolder = getExternalCacheDir();
                File file = new File(imagesFolder, Calendar.getInstance().getTimeInMillis() + ".jpg");
                try {
                    FileOutputStream stream = new FileOutputStream(file);
                    image.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.flush();
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The authority is the package name plus ".provider" and must match a FileProvider
                // declared for the app, otherwise getUriForFile throws and the share does not
                // start.
                Uri photoURI = FileProvider.getUriForFile(StartActivity.this, getPackageName() + ".provider", file);

                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                // The text sent with the image carries the app name and a store link built from
                // the package name.
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + ", " + ", download this amazing app from here" + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                try {
                    // Wrapped in a chooser so the user picks the target app; any failure to start
                    // it is only logged.
                    startActivity(Intent.createChooser(shareIntent, "Share photo"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ImageView ivPrivacyPolicy = findViewById(R.id.ivPrivacyPolicy);
        ivPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartActivity.this, PrivacyPolicyActivity.class);
                // Each click uses the next ad network in turn: AdMob, Facebook, then AppNext
                int count = PowerPreference.getDefaultFile().getInt(ADHelper.PREF_AD_COUNTER, 0) + 1;
                // Trace: stored 0 gives count 1 and AdMob, stored 1 gives 2 and Facebook, stored 2
                // gives 3 and AppNext with the count reset to 0, so the fourth click starts again
                // at AdMob.
                if (count == 1) {
                    showAdMobInterstitial(intent);
                } else if (count == 2) {
                    showFacebookInterstitial(intent);
                } else if (count >= 3) {
                    showAppNextInterstitial(intent);
                    count = 0;
                }
                // The counter is written back to preferences, so the rotation carries on across
                // app launches instead of restarting.
                PowerPreference.getDefaultFile().setInt(ADHelper.PREF_AD_COUNTER, count);
            }
        });

        ImageView ivDish = findViewById(R.id.ivDish);
        ivDish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartActivity.this, RemoteSelectionActivity.class);
                // RemoteSelectionActivity receives the provider as a lower-case "brandname"
                // string; each tile below differs only in this value.
                intent.putExtra("brandname", "dishtv");

                // All tiles read and write the same preference key, so a click on any tile
                // advances one shared rotation.
                int count = PowerPreference.getDefaultFile().getInt(ADHelper.PREF_AD_COUNTER, 0) + 1;
                if (count == 1) {
                    showAdMobInterstitial(intent);
                } else if (count == 2) {
                    showFacebookInterstitial(intent);
                } else if (count >= 3) {
                    showAppNextInterstitial(intent);
                    count = 0;
                }
                PowerPreference.getDefaultFile().setInt(ADHelper.PREF_AD_COUNTER, count);
            }
        });

        ImageView ivDigital = findViewById(R.id.ivDigital);
        ivDigital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartActivity.this, RemoteSelectionActivity.class);
                intent.putExtra("brandname", "digital");

                int count = PowerPreference.getDefaultFile().getInt(ADHelper.PREF_AD_COUNTER, 0) + 1;
                if (count == 1) {
                    showAdMobInterstitial(intent);
                } else if (count == 2) {
                    showFacebookInterstitial(intent);
                } else if (count >= 3) {
                    showAppNextInterstitial(intent);
                    count = 0;
                }
                PowerPreference.getDefaultFile().setInt(ADHelper.PREF_AD_COUNTER, count);
            }
        });
        ImageView ivFastWay = findViewById(R.id.ivFastWay);
        ivFastWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartActivity.this, RemoteSelectionActivity.class);
                intent.putExtra("brandname", "fastway");

                int count = PowerPreference.getDefaultFile().getInt(ADHelper.PREF_AD_COUNTER, 0) + 1;
                if (count == 1) {
                    showAdMobInterstitial(intent);
                } else if (count == 2) {
                    showFacebookInterstitial(intent);
                } else if (count >= 3) {
                    showAppNextInterstitial(intent);
                    count = 0;
                }
                PowerPreference.getDefaultFile().setInt(ADHelper.PREF_AD_COUNTER, count);
            }
        });
        ImageView ivSolid = findViewById(R.id.ivSolid);
        ivSolid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartActivity.this, RemoteSelectionActivity.class);
                intent.putExtra("brandname", "solid");

                int count = PowerPreference.getDefaultFile().getInt(ADHelper.PREF_AD_COUNTER, 0) + 1;
                if (count == 1) {
                    showAdMobInterstitial(intent);
                } else if (count == 2) {
                    showFacebookInterstitial(intent);
                } else if (count >= 3) {
                    showAppNextInterstitial(intent);
                    count = 0;
                }
                PowerPreference.getDefaultFile().setInt(ADHelper.PREF_AD_COUNTER, count);
            }
        });
        ImageView ivGTPL = findViewById(R.id.ivGTPL);
        ivGTPL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartActivity.this, RemoteSelectionActivity.class);
                intent.putExtra("brandname", "gtpl");

                int count = PowerPreference.getDefaultFile().getInt(ADHelper.PREF_AD_COUNTER, 0) + 1;
                if (count == 1) {
                    showAdMobInterstitial(intent);
                } else if (count == 2) {
                    showFacebookInterstitial(intent);
                } else if (count >= 3) {
                    showAppNextInterstitial(intent);
                    count = 0;
                }
                PowerPreference.getDefaultFile().setInt(ADHelper.PREF_AD_COUNTER, count);
            }
        });
        ImageView ivPanasonic = findViewById(R.id.ivPanasonic);
        ivPanasonic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartActivity.this, RemoteSelectionActivity.class);
                intent.putExtra("brandname", "panasonic");

                int count = PowerPreference.getDefaultFile().getInt(ADHelper.PREF_AD_COUNTER, 0) + 1;
                if (count == 1) {
                    showAdMobInterstitial(intent);
                } else if (count == 2) {
                    showFacebookInterstitial(intent);
                } else if (count >= 3) {
                    showAppNextInterstitial(intent);
                    count = 0;
                }
                PowerPreference.getDefaultFile().setInt(ADHelper.PREF_AD_COUNTER, count);
            }
        });
        ImageView ivNXL = findViewById(R.id.ivNXL);
        ivNXL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartActivity.this, RemoteSelectionActivity.class);
                intent.putExtra("brandname", "nxtdigital");

                int count = PowerPreference.getDefaultFile().getInt(ADHelper.PREF_AD_COUNTER, 0) + 1;
                if (count == 1) {
                    showAdMobInterstitial(intent);
                } else if (count == 2) {
                    showFacebookInterstitial(intent);
                } else if (count >= 3) {
                    showAppNextInterstitial(intent);
                    count = 0;
                }
                PowerPreference.getDefaultFile().setInt(ADHelper.PREF_AD_COUNTER, count);
            }
        });

        // Each network is loaded only if its id is set and not "NA"; a skipped network leaves its
        // field null, and its show method then falls through to the catch and navigates directly.
        if (ADHelper.AMInterstitial != null && !ADHelper.AMInterstitial.equals("NA"))
            loadAdMobInterstitial();
        if (ADHelper.FBInterstitial != null && !ADHelper.FBInterstitial.equals("NA"))
            loadFacebookInterstitial();
        if (ADHelper.ANInterstitial != null && !ADHelper.ANInterstitial.equals("NA"))
            loadAppNextInterstitial();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every stop-side hook clears the flag and closes the progress dialog so no ad or dialog
        // is left over a screen that is going away.
        canLoadInterstitial = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        canLoadInterstitial = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        canLoadInterstitial = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start-side hooks re-enable ads, and also close any dialog still showing from before the
        // screen was left.
        canLoadInterstitial = true;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        canLoadInterstitial = true;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showProgressDialog() {
        // Builds a fresh non-cancelable dialog from custom_progress_dialog with a transparent
        // window background; it closes only through intentAfterInterstitial or a lifecycle hook.
        progressDialog = new Dialog(StartActivity.this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_progress_dialog);
        progressDialog.setCancelable(false);
        if (progressDialog.getWindow() != null)
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
    }

    private void loadAdMobInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // A new InterstitialAd is built on each call, so reloading after a close discards the
        // previous instance and its listener.
        adMobInterstitial = new InterstitialAd(StartActivity.this);
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });
        adMobInterstitial.setAdUnitId(ADHelper.AMInterstitial);
        // The unit id is checked for "NA" again before loading, so this method can be called
        // without checking the id first.
        if (!adMobInterstitial.getAdUnitId().equals("NA"))
            adMobInterstitial.loadAd(adRequest);
    }

    private void showAdMobInterstitial(final Intent intent) {
        try {
            // An unloaded ad or a paused screen skips the ad: the else branch requests a fresh ad
            // and navigates at once.
            if (adMobInterstitial.isLoaded() && canLoadInterstitial) {
                adMobInterstitial.show();
                // The listener is replaced after show so that closing the ad both preloads the
                // next one and then opens the target screen.
                adMobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        loadAdMobInterstitial();
                        intentAfterInterstitial(intent);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        intentAfterInterstitial(intent);
                    }
                });
            } else {
                // A reload here means the next AdMob turn in the rotation may find an ad ready.
                loadAdMobInterstitial();
                intentAfterInterstitial(intent);
            }
        } catch (Exception e) {
            // Any exception, including calling methods on a null field when no ad unit was
            // configured, still moves the user on to the target screen.
            intentAfterInterstitial(intent);
            e.printStackTrace();
        }
    }

    private void loadFacebookInterstitial() {
        fbInterstitial = new com.facebook.ads.InterstitialAd(this, ADHelper.FBInterstitial);
        // Loading happens only for a real placement id; with "NA" the object exists but is never
        // loaded, so isAdLoaded stays false and show takes the direct path.
        if (!fbInterstitial.getPlacementId().equals("NA")) {
            fbInterstitial.loadAd();

            fbInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
        }
    }

    private void showFacebookInterstitial(final Intent intent) {
        try {
            // Same gate as AdMob: loaded ad and foreground screen, otherwise reload and navigate
            // without an ad.
            if (fbInterstitial.isAdLoaded() && canLoadInterstitial) {
                fbInterstitial.show();

                // Its dismissal handler reloads an ad and navigates, and its error handler
                // navigates without reloading.
                fbInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        loadFacebookInterstitial();
                        intentAfterInterstitial(intent);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        intentAfterInterstitial(intent);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            } else {
                // The not-ready path builds a new ad object and starts loading it before
                // navigating, so a later Facebook turn can use it.
                loadFacebookInterstitial();
                intentAfterInterstitial(intent);
            }
        } catch (Exception e) {
            intentAfterInterstitial(intent);
            e.printStackTrace();
        }
    }

    private void loadAppNextInterstitial() {
        // The placement id comes from ADHelper.ANInterstitial and is checked for "NA" before any
        // load request.
        appNextInterstitial = new Interstitial(StartActivity.this, ADHelper.ANInterstitial);
        if (!appNextInterstitial.getPlacementID().equals("NA")) {
            appNextInterstitial.loadAd();

            appNextInterstitial.setOnAdLoadedCallback(new OnAdLoaded() {
                @Override
                public void adLoaded(String s, AppnextAdCreativeType appnextAdCreativeType) {
                }
            });
        }
    }

    private void showAppNextInterstitial(final Intent intent) {
        try {
            // Needs a loaded ad and a foreground screen; callbacks are set after showAd, with
            // close reloading and navigating and error only navigating.
            if (appNextInterstitial.isAdLoaded() && canLoadInterstitial) {
                appNextInterstitial.showAd();

                appNextInterstitial.setOnAdClosedCallback(new OnAdClosed() {
                    @Override
                    public void onAdClosed() {
                        loadAppNextInterstitial();
                        intentAfterInterstitial(intent);
                    }
                });

                appNextInterstitial.setOnAdErrorCallback(new OnAdError() {
                    @Override
                    public void adError(String s) {
                        intentAfterInterstitial(intent);
                    }
                });
            } else {
                // Unlike the other two show methods, this branch does not reload, so a fresh
                // AppNext ad is requested only after a shown ad closes.
                intentAfterInterstitial(intent);
            }
        } catch (Exception e) {
            // A null appNextInterstitial, left when the placement id is missing, lands here and
            // navigation still goes ahead.
            intentAfterInterstitial(intent);
            e.printStackTrace();
        }
    }

    private void intentAfterInterstitial(Intent intent) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Every ad path ends here; the target screen starts with request code 100 after any open
        // progress dialog is closed.
        startActivityForResult(intent, 100);
    }
}
