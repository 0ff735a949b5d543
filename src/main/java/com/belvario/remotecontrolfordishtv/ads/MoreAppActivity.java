/*
 * Shows a three-column grid of other apps fetched from a server, and falls back to a native ad
 * when the fetch fails or returns nothing. onCreate wires the exit buttons and calls getAppList,
 * which shows a blocking progress dialog and posts this app's name and package through Volley. A
 * successful reply is mapped by Gson into ADModel, its content rows go into recyclerViewItems,
 * addNativeAds inserts placeholder slots, and RecyclerViewAdapter renders that shared list,
 * choosing ad or app rows by position alone. Each app row opens its link through openApp, and
 * onDestroy cancels the request and dismisses the dialog.
 */
package com.belvario.remotecontrolfordishtv.ads;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.belvario.remotecontrolfordishtv.ADHelper;
import com.belvario.remotecontrolfordishtv.R;
import com.belvario.remotecontrolfordishtv.activity.StartActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppActivity extends AppCompatActivity {

    /**
     * Spacing between ad slots: addNativeAds inserts a placeholder at every multiple of this
     * index, and getItemViewType treats the same multiples as banner rows, so both must use this
     * one value.
     */
    private int ITEMS_PER_AD = 700;
    private TextView txtNote;
    /**
     * Mixed list of ADModel.Content rows and LinearLayout placeholders; the adapter keeps this
     * same instance, so its positions are exactly these indexes.
     */
    private List<Object> recyclerViewItems = new ArrayList<>();
    private ADModel adsItem = new ADModel();
    /**
     * Bottom container that only gets content on the fallback path, when no app grid is built.
     */
    LinearLayout adView;
    /**
     * True for two seconds after a first back press; a second press inside that window really
     * leaves.
     */
    boolean doubleBackToExitPressedOnce = false;
    private Dialog dialog;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);

        adView = findViewById(R.id.adView);
        adView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        txtNote = findViewById(R.id.txtNote);
        txtNote.setVisibility(View.GONE);
        txtNote.bringToFront();
        txtNote.beginBatchEdit();
        txtNote.setText("There is no ads for you...!");

        AppCompatButton btnYes = findViewById(R.id.btnYes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this activity and the activities below it in the task that share its
                // affinity.
                finishAffinity();
            }
        });

        AppCompatButton btnNo = findViewById(R.id.btnNo);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // StartActivity is launched before finishAffinity, so the user lands there instead
                // of leaving the app.
                Intent mainIntent = new Intent(MoreAppActivity.this, StartActivity.class);
                MoreAppActivity.this.startActivity(mainIntent);
                finishAffinity();
            }
        });
        getAppList();
    }

    private void addNativeAds() {

        // The bound is re-read after each insert. With 5 apps: insert at 0 makes size 6, then i =
        // 700 > 6 ends the loop, so only index 0 gets a slot; with 699 apps a second slot lands at
        // 700, the new end.
        for (int i = 0; i <= recyclerViewItems.size(); i += ITEMS_PER_AD) {

            final LinearLayout nativeAdView = new LinearLayout(this);
            // The inserted object is only a slot marker; onBindViewHolder never reads it for ad
            // rows, but every non-ad index must hold a Content or the cast there fails.
            recyclerViewItems.add(i, nativeAdView);
        }

    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // The Handler is tied to this thread's looper, so the reset runs back on the UI thread
        // after 2000 ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * The {@link RecyclerView.Adapter} used by this activity.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int MENU_ITEM_VIEW_TYPE = 0;

        private static final int BANNER_AD_VIEW_TYPE = 1;

        private static final int NO_AD_VIEW_TYPE = 2;

        private final List<Object> recyclerViewItems;

        private RecyclerViewAdapter(List<Object> recyclerViewItems) {
            this.recyclerViewItems = recyclerViewItems;
        }

        @Override
        public int getItemCount() {
            return recyclerViewItems.size();
        }

        @Override
        public int getItemViewType(int position) {

            // Index 0 always holds the placeholder addNativeAds inserted first, so it gets an
            // empty full-width row rather than a banner.
            if (position == 0) {
                return NO_AD_VIEW_TYPE;
            }
            // For example, position 700 gives a banner and 701 an app cell; this must match the
            // indexes where addNativeAds inserted placeholders.
            return (position % ITEMS_PER_AD == 0) ? BANNER_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view;
            switch (viewType) {
                case BANNER_AD_VIEW_TYPE:
                // Both ad types share the banner container layout and holder; they differ only in
                // what onBindViewHolder does with it.
                case NO_AD_VIEW_TYPE:
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.banner_ad_container, parent, false);
                    return new AdViewHolder(view);

                case MENU_ITEM_VIEW_TYPE:

                default:
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_item_app, parent, false);
                    return new MenuItemViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                case BANNER_AD_VIEW_TYPE:
                    AdViewHolder bannerHolder = (AdViewHolder) holder;
                    // The banner is requested only while the container has no child, so a holder
                    // rebound after scrolling keeps the view it already has instead of asking
                    // ADHelper again.
                    if (bannerHolder.adViewLayout.getChildAt(0) == null)
                        ADHelper.showAdMobBanner(MoreAppActivity.this, bannerHolder.adViewLayout);
                    break;
                case NO_AD_VIEW_TYPE:
                    // the leading placeholder row stays empty
                    break;
                case MENU_ITEM_VIEW_TYPE:

                    // fall through
                default:
                    MenuItemViewHolder menuItemViewHolder = (MenuItemViewHolder) holder;
                    // The same Content is captured by the click listener below, so each cell opens
                    // the link it was bound with.
                    final ADModel.Content adsItem = (ADModel.Content) recyclerViewItems.get(position);
                    // Every app shows the same fixed rating of four stars.
                    menuItemViewHolder.ratingBar.setRating(4f);
                    menuItemViewHolder.txtAppName.setText(adsItem.app_name);

                    menuItemViewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openApp(adsItem.app_link);
                        }
                    });

                    try {
                        // Spaces in the icon address are escaped as %20 before loading; the logo
                        // shows while loading and on failure, and any exception here is swallowed
                        // so the rest of the cell still binds.
                        Picasso.get().load(adsItem.app_icon.replace(" ", "%20")).placeholder(R.drawable.logo).error(R.drawable.logo).into(menuItemViewHolder.imageViewIcon);
                    } catch (Exception ignored) {
                    }
                    AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
                    break;
            }
        }

        /**
         * The {@link RecyclerView.ViewHolder} for a menu item.
         */
        private class MenuItemViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout linearLayout;
            private TextView btnDownload;
            private RatingBar ratingBar;
            private TextView txtAppName;
            private CircleImageView imageViewIcon;
            private ImageView imageViewPlaystore;
            private TextView txtDownload;
            private TextView txtAd;

            MenuItemViewHolder(View view) {
                super(view);
                linearLayout = view.findViewById(R.id.linearLayout);
                btnDownload = view.findViewById(R.id.btnDownload);
                ratingBar = view.findViewById(R.id.ratingBar);
                txtAppName = view.findViewById(R.id.txtAppName);
                // Fixing the name to exactly three lines, cut with an ellipsis, gives every grid
                // cell the same text height.
                txtAppName.setMinLines(3);
                txtAppName.setMaxLines(3);
                txtAppName.setEllipsize(TextUtils.TruncateAt.END);

                txtAd = view.findViewById(R.id.txtAd);
                imageViewIcon = view.findViewById(R.id.imageViewIcon);
                // The icon is a square a fifth of the screen width, e.g. 1080 px wide gives 216 ×
                // 216.
                imageViewIcon.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels / 5;
                imageViewIcon.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels / 5;

                imageViewPlaystore = view.findViewById(R.id.imageViewPlaystore);
                // The store badge is a twentieth of the screen width, 54 px on a 1080 px screen.
                imageViewPlaystore.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels / 20;
                imageViewPlaystore.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels / 20;
            }
        }

        /**
         * The {@link RecyclerView.ViewHolder} for a banner ad.
         */
        private class AdViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout adViewLayout;

            /**
             * Initialize the banner ad item within the
             * {@code R.layout.banner_ad_container.xml} layout file.
             */
            AdViewHolder(View view) {

                super(view);
                adViewLayout = view.findViewById(R.id.adViewLayout);

            }
        }
    }

    private void openApp(String link) {
        try {
            // Any URI the server sent is opened with ACTION_VIEW; a failure such as no app
            // handling it is printed and otherwise ignored.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));

            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void getAppList() {
        // The translucent, non-cancelable dialog blocks the screen until a callback or onDestroy
        // dismisses it.
        dialog = new Dialog(MoreAppActivity.this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.custom_progress_dialog);

        dialog.setCancelable(false);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();

        // The server address can be overridden with the applist.server.url system property;
        // otherwise the built-in address is used.
        StringRequest req = new StringRequest(Request.Method.POST, System.getProperty("applist.server.url", "https://apps.example/photo_editor/api/getAppList"), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The dialog is dismissed first so it closes on every outcome below, including a
                // parse error.
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // The status check ignores case, so SUCCESS or Success also count.
                    if ("success".equals(status.toLowerCase())) {
                        Gson gson = new Gson();
                        // Gson replaces the initial empty model with the reply's status and
                        // content list.
                        adsItem = gson.fromJson(response, ADModel.class);

                        // A reply without apps takes the same native-ad fallback as a failed
                        // request.
                        if (adsItem != null && adsItem.content.size() > 0) {
                            txtNote.setVisibility(View.GONE);
                            recyclerViewItems.addAll(adsItem.content);
                            addNativeAds();
                            RecyclerView recyclerView = findViewById(R.id.recycler_view);
                            recyclerView.setHasFixedSize(true);

                            // The adapter and grid are only created once apps arrived, so the list
                            // stays empty on every fallback path.
                            final RecyclerViewAdapter adapter = new RecyclerViewAdapter(recyclerViewItems);
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(MoreAppActivity.this, 3);
                            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                @Override
                                public int getSpanSize(int position) {
                                    // Ad and placeholder rows span all three columns, giving a
                                    // full-width strip; app cells take one column each.
                                    switch (adapter.getItemViewType(position)) {
                                        case RecyclerViewAdapter.MENU_ITEM_VIEW_TYPE:
                                            return 1;
                                        case RecyclerViewAdapter.BANNER_AD_VIEW_TYPE:
                                        case RecyclerViewAdapter.NO_AD_VIEW_TYPE:
                                            return 3;
                                        default:
                                            return -1;
                                    }
                                }
                            });
                            recyclerView.setLayoutManager(gridLayoutManager);
                            recyclerView.setAdapter(adapter);

                        } else {
                            // The fallback ad area is at least an eleventh of the screen height,
                            // e.g. 200 px on a 2200 px screen.
                            adView.setMinimumHeight(getResources().getDisplayMetrics().heightPixels / 11);
                            ADHelper.showAdMobNative(MoreAppActivity.this, adView);
                        }

                    } else {
                        adView.setMinimumHeight(getResources().getDisplayMetrics().heightPixels / 11);
                        ADHelper.showAdMobNative(MoreAppActivity.this, adView);
                    }
                } catch (JSONException e) {
                    adView.setMinimumHeight(getResources().getDisplayMetrics().heightPixels / 11);
                    ADHelper.showAdMobNative(MoreAppActivity.this, adView);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On network or server error the dialog closes and the native ad takes the
                // screen's place.
                dialog.dismiss();
                adView.setMinimumHeight(getResources().getDisplayMetrics().heightPixels / 11);
                ADHelper.showAdMobNative(MoreAppActivity.this, adView);

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> hashMap = new HashMap<>();

                hashMap.put("app_name", MoreAppActivity.this.getString(R.string.app_name));
                hashMap.put("package_name", MoreAppActivity.this.getPackageName());

                return hashMap;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // Volley's default timeout and one retry, passed straight to its DefaultRetryPolicy.
        req.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, 1.0f));
        // Each call makes its own queue; onDestroy stops it, so this queue never outlives the
        // activity.
        requestQueue = Volley.newRequestQueue(MoreAppActivity.this);
        requestQueue.add(req);
    }

    @Override
    protected void onDestroy() {
        // A pending answer must not reach this destroyed screen, and the queue's threads end here.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        // A cancelled request gets no callback, so the dialog would otherwise still be showing
        // when the window goes away.
        dialog.dismiss();
        super.onDestroy();
    }
}
