/*
 * Loads the address in ADHelper.PrivacyPolicy into the layout's WebView when the activity is
 * created; the field is read only then, so it must be set before this screen opens and later
 * changes are not shown.
 */
package com.belvario.remotecontrolfordishtv.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvario.remotecontrolfordishtv.ADHelper;
import com.belvario.remotecontrolfordishtv.R;

/**
 * Shows the privacy policy page whose address the settings server sent.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        WebView webView = findViewById(R.id.webView);
        webView.loadUrl(ADHelper.PrivacyPolicy);
    }
}
