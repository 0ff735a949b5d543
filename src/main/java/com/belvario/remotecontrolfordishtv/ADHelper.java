/*
 * Loads ad unit IDs and licence values from a server response cached in shared preferences into
 * static fields, then shows ads in a caller's LinearLayout through a chain of network fallbacks.
 * getData must run after saveData has stored a response, because every show method reads the
 * static IDs that getData sets. Each loader's failure callback clears the container and starts the
 * next network in order: AdMob native, Facebook native, Appnext native, AdMob banner, Facebook
 * native banner, Facebook banner, then Appnext banner, whose failure just empties the layout.
 * Calling showAdMobBanner directly enters that chain midway, and the chain never loops back.
 */
package com.belvario.remotecontrolfordishtv;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.preference.PowerPreference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ADHelper {

    /**
     * Name of the private preference file that saveData writes and getData reads, with the raw
     * response stored under the key "responseString".
     */
    private static String AUTHENTICATION_PREF = "AuthPref";
    public static String PREF_UNIQUE_ID = "unique_id";

    /**
     * "NA" marks a value that is not available; getData overwrites these fields, and the show
     * methods pass them straight to the ad SDKs as unit or placement IDs.
     */
    public static String licKey = "NA";
    public static String productId = "NA";
    public static String terms = "NA";
    public static String AppId = "NA";
    public static String startAppId = "NA";
    public static String ANNative = "NA";
    public static String ANInterstitial = "NA";
    public static String ANBanner = "NA";

    public static String FBVideo = "NA";
    public static String FBNative = "NA";
    public static String FBInterstitial = "NA";
    public static String FBBanner = "NA";

    public static String AMVideo = "NA";
    public static String AMNative = "NA";
    public static String AMInterstitial = "NA";
    public static String AMBanner = "NA";

    /**
     * Stays a blank page until getData reads a successful response; after that a missing
     * privacy_policy key gives "NA" instead.
     */
    public static String PrivacyPolicy = "about:blank";
    /**
     * Kept as the string received from the response, "0" when the key is absent; no code here
     * interprets it.
     */
    public static String isPremium = "0";

    /**
     * Key in the default PowerPreference file whose value getData compares with getTodayDate's
     * output to choose which branch to run.
     */
    public static String PREF_AD_PREF = "unique_id";
    public static String PREF_AD_COUNTER = "ad_counter";
    public static String PREF_WARNING = "warning";

    /**
     * Returns false when there is no active network and true only when the active network reports
     * itself connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Rebuilds every static ID from the cached response; any failure leaves the ad IDs at "NA"
     * instead of throwing to the caller.
     */
    public static void getData(Context context) {
        try {

            // "NA" is the default when the key was never written, so the comparison fails and the
            // full-load branch runs.
            String date = PowerPreference.getDefaultFile().getString(PREF_AD_PREF, "NA");
            String todayDate = getTodayDate();
            // When the stored string equals today's dd-MM-yyyy string, every ad ID is reset to
            // "NA" and only product and licence are restored, so the show methods receive "NA" as
            // their IDs; isPremium and PrivacyPolicy keep whatever values they already held.
            if (date.equals(todayDate)) {
                licKey = "NA";
                productId = "NA";
                terms = "NA";
                AppId = "NA";
                startAppId = "NA";
                ANNative = "NA";
                ANInterstitial = "NA";
                ANBanner = "NA";

                FBVideo = "NA";
                FBNative = "NA";
                FBInterstitial = "NA";
                FBBanner = "NA";

                AMVideo = "NA";
                AMNative = "NA";
                AMInterstitial = "NA";
                AMBanner = "NA";

                try {
                    // The empty-string default makes the JSONObject constructor throw
                    // JSONException, which is caught below and leaves product and licence at "NA".
                    String responseString = context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE)
                            .getString("responseString", "");
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Lowercasing lets "SUCCESS" or "Success" match; a response without a status
                    // key throws JSONException and goes to the catch.
                    String status = jsonObject.getString("status").toLowerCase();
                    if ("success".equals(status)) {
                        productId = jsonObject.has("product_id") ? jsonObject.getString("product_id") : "NA";
                        licKey = jsonObject.has("licence_key") ? jsonObject.getString("licence_key") : "NA";
                    }
                } catch (JSONException e) {
                    licKey = "NA";
                    productId = "NA";
                }

            } else {
                // Full-load branch, taken when the stored date differs from today or is absent.
                String responseString = context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE)
                        .getString("responseString", "");
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    String status = jsonObject.getString("status").toLowerCase();
                    // A non-success status assigns nothing, so every field keeps its previous
                    // value, including IDs loaded by an earlier call.
                    if ("success".equals(status)) {
                        // Each has() check makes a missing key fall back to "NA" instead of
                        // throwing, so one absent key does not discard the rest of the response.
                        AMBanner = jsonObject.has("admob_banner") ? jsonObject.getString("admob_banner") : "NA";
                        AMInterstitial = jsonObject.has("admob_interstitial") ? jsonObject.getString("admob_interstitial") : "NA";
                        AMNative = jsonObject.has("admob_native") ? jsonObject.getString("admob_native") : "NA";
                        AMVideo = jsonObject.has("admob_video") ? jsonObject.getString("admob_video") : "NA";

                        FBBanner = jsonObject.has("fb_banner") ? jsonObject.getString("fb_banner") : "NA";
                        FBInterstitial = jsonObject.has("fb_interstitial") ? jsonObject.getString("fb_interstitial") : "NA";
                        // FBNative comes from the fb_banner_native key and feeds
                        // showFaceBookNativeBanner; FBVideo feeds showFaceBookNative.
                        FBNative = jsonObject.has("fb_banner_native") ? jsonObject.getString("fb_banner_native") : "NA";
                        FBVideo = jsonObject.has("fb_video") ? jsonObject.getString("fb_video") : "NA";

                        ANBanner = jsonObject.has("al_banner") ? jsonObject.getString("al_banner") : "NA";
                        ANInterstitial = jsonObject.has("al_interstitial") ? jsonObject.getString("al_interstitial") : "NA";
                        ANNative = jsonObject.has("al_native") ? jsonObject.getString("al_native") : "NA";

                        AppId = jsonObject.has("app_id") ? jsonObject.getString("app_id") : "NA";
                        terms = jsonObject.has("terms") ? jsonObject.getString("terms") : "NA";
                        productId = jsonObject.has("product_id") ? jsonObject.getString("product_id") : "NA";
                        licKey = jsonObject.has("licence_key") ? jsonObject.getString("licence_key") : "NA";
                        // isPremium defaults to "0" here rather than "NA".
                        isPremium = jsonObject.has("isPremium") ? jsonObject.getString("isPremium") : "0";
                        PrivacyPolicy = jsonObject.has("privacy_policy") ? jsonObject.getString("privacy_policy") : "NA";
                        startAppId = jsonObject.has("start_app_id") ? jsonObject.getString("start_app_id") : "NA";
                    }
                } catch (JSONException e) {
                    licKey = "NA";
                    productId = "NA";
                    terms = "NA";
                    AppId = "NA";
                    startAppId = "NA";
                    ANNative = "NA";
                    ANInterstitial = "NA";
                    ANBanner = "NA";

                    FBVideo = "NA";
                    FBNative = "NA";
                    FBInterstitial = "NA";
                    FBBanner = "NA";

                    AMVideo = "NA";
                    AMNative = "NA";
                    AMInterstitial = "NA";
                    AMBanner = "NA";
                }
            }
        } catch (Exception e) {
            licKey = "NA";
            productId = "NA";
            terms = "NA";
            AppId = "NA";
            startAppId = "NA";
            ANNative = "NA";
            ANInterstitial = "NA";
            ANBanner = "NA";

            FBVideo = "NA";
            FBNative = "NA";
            FBInterstitial = "NA";
            FBBanner = "NA";

            AMVideo = "NA";
            AMNative = "NA";
            AMInterstitial = "NA";
            AMBanner = "NA";
        }
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * getData call in the same process right after sees the new string.
     */
    public static void saveData(Context context, String responseString) {
        context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE).edit()
                .putString("responseString", responseString).apply();
    }

    /**
     * Formats the device's current local date as two-digit day, two-digit month and four-digit
     * year joined by hyphens; the English locale keeps the output in ASCII digits whatever the
     * device language is.
     */
    public static String getTodayDate() {
        Calendar calendar = Calendar.getInstance();
        Date takeCurrentDate = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat
                ("dd-MM-yyyy", Locale.ENGLISH);
        return dateFormat.format(takeCurrentDate);
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner. Example: 1080 px at
     * density 2.75 gives 392.7, which the int cast truncates to 392.
     */
    public static AdSize getAdSize(Activity activity) {
        float density = activity.getResources().getDisplayMetrics().density;
        float adWidthPixels = activity.getResources().getDisplayMetrics().widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Fixed 50 dp Facebook banner; on error it clears the layout and hands it to the Appnext
     * banner, the last link of the chain.
     */
    private static void showFaceBookBanner(Activity activity, LinearLayout adViewLayout) {
        try {
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity, FBBanner, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            // The container is emptied first so this banner is its only child while loading.
            adViewLayout.removeAllViews();
            adViewLayout.addView(adView);

            adView.buildLoadAdConfig().withAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // The layout is made visible before the fallback so the Appnext banner can
                    // show even if the layout had been hidden.
                    adViewLayout.setVisibility(View.VISIBLE);
                    adViewLayout.removeAllViews();
                    showAppNextBanner(activity, adViewLayout);
                }

                @Override
                public void onAdLoaded(Ad currentAd) {
                    adViewLayout.setVisibility(View.VISIBLE);
                }

                public void onAdClicked(Ad ad) {
                }

                public void onLoggingImpression(Ad ad) {
                }
            });
            adView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a Facebook native banner with the FBNative ID; success inflates it into the container,
     * and failure clears the container and falls back to the plain Facebook banner.
     */
    private static void showFaceBookNativeBanner(Activity activity, LinearLayout adViewLayout) {
        try {
            final NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, FBNative);

            nativeBannerAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    adViewLayout.removeAllViews();
                    showFaceBookBanner(activity, adViewLayout);

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignores callbacks for any ad object other than the one created here.
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        return;
                    }
                    inflateFacebookNativeBanner(activity, nativeBannerAd, adViewLayout);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onMediaDownloaded(Ad ad) {

                }
            });

            nativeBannerAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the inflated banner without clearing the container; its only caller reaches this
     * after the AdMob banner failure path has already emptied the layout.
     */
    private static void inflateFacebookNativeBanner(Activity activity, NativeBannerAd nativeBannerAd, LinearLayout bannerAdContainer) {
        try {
            // Unregister last ad
            nativeBannerAd.unregisterView();
            LayoutInflater inflater = LayoutInflater.from(activity);
            LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.ad_unified_fb_native_banner, bannerAdContainer, false);
            bannerAdContainer.addView(adView);

            // Add the AdOptionsView
            RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            NativeAdLayout view = new NativeAdLayout(activity);
            AdOptionsView adOptionsView = new AdOptionsView(activity, nativeBannerAd, view);
            adChoicesContainer.addView(adOptionsView, 0);

            // Create native UI using the ad metadata.
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            com.facebook.ads.MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

            // Set the Text.
            nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
            // INVISIBLE instead of GONE keeps the button's space, so the banner layout does not
            // shift when there is no call to action.
            nativeAdCallToAction.setVisibility(
                    nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
            nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
            sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

            // Register the Title and CTA button to listen for clicks.
            List<View> clickableViews = new ArrayList<>();
            // Only the title and the call-to-action button are registered as click targets; the
            // rest of the banner is not.
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            // Registering a touch listener to trigger user engagement when user touches the ad.
            nativeBannerAd.registerViewForInteraction(
                    adView, nativeAdIconView, clickableViews);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-stage load using the FBVideo ID: onAdLoaded starts the media download and only
     * onMediaDownloaded inflates the ad, so nothing appears until the media is ready. Failure
     * clears the container and falls back to Appnext native.
     */
    public static void showFaceBookNative(Activity activity, LinearLayout adViewLayout) {
        try {
            final NativeAd nativeAd = new NativeAd(activity, FBVideo);
            nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }
                    inflateFacebookNative(nativeAd, activity, adViewLayout);
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    adViewLayout.removeAllViews();
                    showAppNextNative(activity, adViewLayout);

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }
                    // The media download is requested only after the ad data arrives; inflation
                    // waits for onMediaDownloaded.
                    nativeAd.downloadMedia();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            nativeAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ad layout is attached to the container before the AdChoices lookup, which searches
     * adViewNew only.
     */
    public static void inflateFacebookNative(NativeAd nativeAd, Activity activity, LinearLayout adView) {
        try {
            nativeAd.unregisterView();

            // adLayout is the parent passed to AdOptionsView below and is the single child of the
            // caller's container.
            NativeAdLayout adLayout = new NativeAdLayout(activity);
            LayoutInflater inflater = LayoutInflater.from(activity);

            LinearLayout adViewNew = (LinearLayout) inflater.inflate(R.layout.ad_unified_fb_native, adLayout, false);
            adLayout.addView(adViewNew);

            // Clears the container so the new ad replaces whatever view the container held.
            adView.removeAllViews();
            adView.addView(adLayout);

            LinearLayout adChoicesContainer = adViewNew.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, adLayout);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            MediaView nativeAdIcon = adViewNew.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adViewNew.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = adViewNew.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = adViewNew.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = adViewNew.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = adViewNew.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adViewNew.findViewById(R.id.native_ad_call_to_action);

            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            // Register the Title and CTA button to listen for clicks.
            nativeAd.registerViewForInteraction(adViewNew, nativeAdMedia, nativeAdIcon, clickableViews);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adaptive AdMob banner sized by getAdSize; on failure the layout is cleared and the Facebook
     * native banner is tried next.
     */
    public static void showAdMobBanner(final Activity activity, final LinearLayout adViewLayout) {
        try {
            AdRequest request = new AdRequest.Builder().build();
            com.google.android.gms.ads.AdListener listener = new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    adViewLayout.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    adViewLayout.removeAllViews();
                    showFaceBookNativeBanner(activity, adViewLayout);
                    super.onAdFailedToLoad(loadAdError);
                }
            };

            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
            adView.setAdSize(getAdSize(activity));
            adView.setAdUnitId(AMBanner);
            // The AdView is appended without clearing; on the Appnext native failure path the
            // layout has already been emptied before this call.
            adViewLayout.addView(adView);
            // An empty unit ID skips the load, so no listener callback fires and the fallback
            // chain stops with an empty AdView in the layout; the default "NA" is not empty and is
            // sent as is.
            if (!adView.getAdUnitId().equals("")) {
                adView.loadAd(request);
            }
            adView.setAdListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a unified native ad with the AMNative ID; on load it inflates and fills the AdMob
     * layout and replaces the container's content, and on failure it clears the container and
     * tries Facebook native.
     */
    public static void showAdMobNative(Activity activity, LinearLayout adViewLayout) {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(activity, AMNative);
            builder.forUnifiedNativeAd(unifiedNativeAd -> {
                // Inflated with a null parent, so the layout's root layout parameters are not
                // applied until addView gives it the container's defaults.
                UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) activity.getLayoutInflater()
                        .inflate(R.layout.ad_unified_admob_native, null);
                inflateAdMobNative(unifiedNativeAd, unifiedNativeAdView);
                // Clears the container before adding so one ad view replaces any earlier one.
                adViewLayout.removeAllViews();
                adViewLayout.addView(unifiedNativeAdView);
            });

            // Any video in the native ad starts muted.
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

            builder.withNativeAdOptions(adOptions);

            AdLoader adLoader = builder.withAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    adViewLayout.removeAllViews();
                    showFaceBookNative(activity, adViewLayout);
                    super.onAdFailedToLoad(error);
                }
            }).build();

            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers each asset view with the ad view first, then fills the optional assets and hides
     * those whose value is null; setNativeAd runs last so the SDK binds to the fully filled views.
     */
    private static void inflateAdMobNative(
            UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        try {
            com.google.android.gms.ads.formats.MediaView mediaView = adView.findViewById(R.id.ad_media);
            adView.setMediaView(mediaView);

            // Set other ad assets.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.GONE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }

            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.GONE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }

            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.GONE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }

            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.GONE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }

            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.GONE);
            } else {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.GONE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }

            // Called after every asset view is set, so the SDK tracks clicks and impressions on
            // the registered views.
            adView.setNativeAd(nativeAd);

            VideoController vc = nativeAd.getVideoController();

            // Lifecycle callbacks are attached only when the ad carries video; onVideoEnd only
            // forwards to the superclass.
            if (vc.hasVideoContent()) {
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appnext native ad with the ANNative placement; on load it appends the filled layout, and on
     * error it clears the container and moves on to the AdMob banner.
     */
    public static void showAppNextNative(Activity activity, LinearLayout adViewLayout) {
        try {
            com.appnext.nativeads.NativeAd appnextNativeAd = new com.appnext.nativeads.NativeAd(activity, ANNative);
            appnextNativeAd.setPrivacyPolicyColor(0);

            appnextNativeAd.setAdListener(new com.appnext.nativeads.NativeAdListener() {
                @Override
                public void onAdLoaded(com.appnext.nativeads.NativeAd ad, AppnextAdCreativeType appnextAdCreativeType) {
                    inflateAppNextNative(activity, adViewLayout, ad);
                    super.onAdLoaded(ad, appnextAdCreativeType);
                }

                @Override
                public void onError(com.appnext.nativeads.NativeAd ad, AppnextError appnextError) {
                    adViewLayout.removeAllViews();
                    showAdMobBanner(activity, adViewLayout);
                    super.onError(ad, appnextError);
                }
            });
            NativeAdRequest request = new NativeAdRequest();
            // Asks for static-only caching, any creative type, and short, low-quality video.
            request.setCachingPolicy(NativeAdRequest.CachingPolicy.STATIC_ONLY);
            request.setCreativeType(NativeAdRequest.CreativeType.ALL);
            request.setVideoLength(NativeAdRequest.VideoLength.SHORT);
            request.setVideoQuality(NativeAdRequest.VideoQuality.LOW);
            appnextNativeAd.loadAd(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the inflated Appnext layout without clearing; its caller is reached only through the
     * Facebook native failure path, which has already emptied the container.
     */
    private static void inflateAppNextNative(Activity activity, LinearLayout adViewLayout,
                                             com.appnext.nativeads.NativeAd nativeAd) {
        try {
            RelativeLayout adView = (RelativeLayout) LayoutInflater.from(activity)
                    .inflate(R.layout.ad_unified_appnext_native, adViewLayout, false);
            adViewLayout.addView(adView);

            NativeAdView nativeAdView = adView.findViewById(R.id.na_view);
            ImageView iconImage = adView.findViewById(R.id.na_icon);
            TextView titleText = adView.findViewById(R.id.na_title);
            com.appnext.nativeads.MediaView mediaImage = adView.findViewById(R.id.na_media);
            Button installButton = adView.findViewById(R.id.install);
            TextView ratingText = adView.findViewById(R.id.rating);
            TextView descriptionText = adView.findViewById(R.id.description);

            // Only the install button and the media view are registered as clickable.
            ArrayList<View> list = new ArrayList<>();
            list.add(installButton);
            list.add(mediaImage);
            // The SDK loads the icon from the ad's URL into iconImage.
            nativeAd.downloadAndDisplayImage(activity, iconImage, nativeAd.getIconURL());
            titleText.setText(nativeAd.getAdTitle());
            nativeAd.setMediaView(mediaImage);
            ratingText.setText(nativeAd.getStoreRating());
            descriptionText.setText(nativeAd.getAdDescription());
            nativeAd.registerClickableViews(list);
            // The native ad view is attached after the clickable views and media view are set.
            nativeAd.setNativeAdView(nativeAdView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Final link of the fallback chain: an Appnext banner with the ANBanner placement whose error
     * only empties the layout and starts no further loads.
     */
    private static void showAppNextBanner(Activity activity, LinearLayout adViewLayout) {
        try {
            BannerView bannerView = new BannerView(activity);
            bannerView.setPlacementId(ANBanner);

            bannerView.setBannerSize(BannerSize.BANNER);
            // Appended without clearing; the Facebook banner's error path has already emptied the
            // layout.
            adViewLayout.addView(bannerView);
            bannerView.loadAd(new BannerAdRequest());
            bannerView.setBannerListener(new BannerListener() {
                @Override
                public void onError(AppnextError appnextError) {
                    super.onError(appnextError);
                    adViewLayout.removeAllViews();
                }

                @Override
                public void onAdLoaded(String s, AppnextAdCreativeType appnextAdCreativeType) {
                    super.onAdLoaded(s, appnextAdCreativeType);
                }

                @Override
                public void adImpression() {
                    super.adImpression();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
