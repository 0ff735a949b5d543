/*
 * Startup screen that records the device's ANDROID_ID, starts the two ad SDKs, asks for the
 * internet permission and then, half a second later, posts the app's name, package, version and id
 * to a settings server. A "success" answer is saved through ADHelper before StartActivity opens;
 * an "update" answer shows a dialog that opens the link it names; any other answer, a parse error,
 * a network error or no connection goes straight to StartActivity through onExits. The
 * RequestQueue made by getID is kept in a field so onDestroy can cancel and stop it.
 */
package com.belvario.remotecontrolfordishtv.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.preference.PowerPreference;
import com.belvario.remotecontrolfordishtv.ADHelper;
import com.belvario.remotecontrolfordishtv.R;
import com.belvario.remotecontrolfordishtv.permissionhelper.ActivityManagePermission;
import com.belvario.remotecontrolfordishtv.permissionhelper.PermissionResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends ActivityManagePermission {

    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        PowerPreference.init(this);

        // Reading the id is best effort: on failure nothing new is stored, so getParams sends a
        // value saved earlier or "NA".
        try {
            String unique_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            PowerPreference.getDefaultFile().setString(ADHelper.PREF_UNIQUE_ID, unique_id);
        } catch (Exception ignore) {
        }

        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this);

        askCompactPermissions(new String[]{Manifest.permission.INTERNET}, new PermissionResult() {
            @Override
            public void permissionGranted() {
                // Granted and denied take the same path; only the forever-denied case leaves the
                // normal flow.
                new Handler().postDelayed(() -> {
                    if (ADHelper.isNetworkAvailable(SplashActivity.this)) {
                        getID();
                    } else {
                        onExits();
                    }
                }, 500);
            }

            @Override
            public void permissionDenied() {
                new Handler().postDelayed(() -> {
                    if (ADHelper.isNetworkAvailable(SplashActivity.this)) {
                        getID();
                    } else {
                        onExits();
                    }
                }, 500);
            }

            @Override
            public void permissionForeverDenied() {
                // Here the screen closes and openSettingsApp is called instead of moving on to
                // StartActivity.
                Toast.makeText(SplashActivity.this, "We can not work * Permission!", Toast.LENGTH_SHORT).show();
                finish();
                openSettingsApp(SplashActivity.this);
            }
        });
    }

    private void getID() {
        // The endpoint can be overridden through the "settings.server.url" system property;
        // otherwise the built-in address is used.
        StringRequest request = new StringRequest(Request.Method.POST, System.getProperty("settings.server.url", "https://remoteapps.example/photo_editor/api/getTikoID"),
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Status is compared lowercased, so "SUCCESS" and "Success" also match; a
                        // missing status or package_name key throws JSONException and ends in
                        // onExits.
                        if ("success".equals(jsonObject.getString("status").toLowerCase())) {
                            // The raw response text is saved, then ADHelper.getData runs as in
                            // onExits, so every route but "update" reaches StartActivity after the
                            // same ADHelper step.
                            ADHelper.saveData(SplashActivity.this, response);
                            ADHelper.getData(this);

                            Intent intent = new Intent();
                            intent.setClass(SplashActivity.this, StartActivity.class);
                            intent.putExtra("isStart", true);
                            startActivity(intent);
                            finish();
                        } else {
                            if ("update".equals(jsonObject.getString("status").toLowerCase())) {
                                showDialog(SplashActivity.this, jsonObject.getString("package_name"));
                            } else {
                                onExits();
                            }
                        }
                    } catch (JSONException e) {
                        onExits();
                    }
                },
                error -> onExits()) {
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("app_name", getString(R.string.app_name));
                params.put("package_name", getPackageName());
                // The version is always sent as "1", independent of the installed build.
                params.put("version_code", "1");
                params.put("unique_id", PowerPreference.getDefaultFile().getString(ADHelper.PREF_UNIQUE_ID, "NA"));
                return params;
            }
        };
        int socketTimeout = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
        // Timeout, retry count and backoff are Volley's own defaults, set explicitly.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        // A pending answer must not reach this destroyed screen, and the queue's threads end here.
        if (requestQueue != null) {
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
        }
        super.onDestroy();
    }


    /**
     * Fallback route: still runs ADHelper.getData before opening StartActivity with isStart true,
     * then closes this screen so back does not return to it.
     */
    private void onExits() {
        ADHelper.getData(this);
        Intent intent = new Intent();
        intent.setClass(SplashActivity.this, StartActivity.class);
        intent.putExtra("isStart", true);
        startActivity(intent);
        finish();
    }

    private void showDialog(Context context, String package_name) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The dialog can be cancelled; neither cancelling nor dismissing it opens StartActivity,
        // so the app stays on this screen.
        dialog.setCancelable(true);

        TextView title = dialog.findViewById(R.id.txtTitle);
        title.setText("Please update the app");

        AppCompatButton btnExit = dialog.findViewById(R.id.btnExit);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    // package_name is used as the whole URI, so the server has to send a full link
                    // such as a market or web address; if no app can open it the exception is only
                    // printed.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(package_name)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }
}
