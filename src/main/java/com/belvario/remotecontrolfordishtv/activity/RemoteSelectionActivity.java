/*
 * Builds a swipeable set of remote pages for one brand: each name returned by
 * RemoteSizeHelper.listAssetFolders for the "brandname" extra becomes a FragmentRemoteType page,
 * in list order, whose arguments carry the brand and that remote name.
 */
package com.belvario.remotecontrolfordishtv.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.belvario.remotecontrolfordishtv.ADHelper;
import com.belvario.remotecontrolfordishtv.R;
import com.belvario.remotecontrolfordishtv.remote.RemoteSizeHelper;

import java.util.ArrayList;
import java.util.Arrays;

public class RemoteSelectionActivity extends AppCompatActivity {

    ViewPager viewPager;
    String Brand;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_selection);

        LinearLayout layout = findViewById(R.id.adView);
        // Same ad-area sizing as the remote screen: at least one eleventh of the screen height.
        layout.setMinimumHeight(getResources().getDisplayMetrics().heightPixels / 11);
        layout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        ADHelper.showAdMobBanner(this, layout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setOnClickListener(view -> finish());
        toolbar.setNavigationOnClickListener(v -> finish());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        viewPager = findViewById(R.id.viewPager);

        init();

    }

    public void back(View view) {
        onBackPressed();
    }

    private void init() {
        Brand = getIntent().getStringExtra("brandname");

        // Each name is used as the remote subfolder under the brand, so its page loads
        // brand/name/remote.png from assets; an empty array gives an adapter with no pages.
        ArrayList<String> list = new ArrayList<>(Arrays.asList(RemoteSizeHelper.listAssetFolders(Brand, this)));


        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < list.size(); i++) {
            FragmentRemoteType fragmentRemoteType = new FragmentRemoteType();
            Bundle b = new Bundle();
            b.putInt("position", i);
            b.putString("brandname", Brand);
            b.putString("remote", list.get(i));
            fragmentRemoteType.setArguments(b);
            // Each page is registered with the title "frag" followed by its index, e.g. "frag0"
            // for the first.
            adapter.addFragment(fragmentRemoteType, "frag" + i);
        }
        viewPager.setAdapter(adapter);
    }
}
