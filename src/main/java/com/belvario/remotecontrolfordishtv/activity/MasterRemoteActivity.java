/*
 * Loads one remote from an asset folder and sends infrared codes when its buttons are pressed. The
 * folder comes in as the "path" extra; init reads config.xml there into a RemoteConfiguration,
 * gives its buttons to the RemoteInteractiveView and draws remote.png under them. A press hands
 * the button name to sendIRCommand, which looks up the hex text, converts it with hex2ir and
 * transmits it with a short vibration, or switches to NotWorkingActivity when there is no IR
 * emitter.
 */
package com.belvario.remotecontrolfordishtv.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belvario.remotecontrolfordishtv.ADHelper;
import com.belvario.remotecontrolfordishtv.R;
import com.belvario.remotecontrolfordishtv.remote.RemoteConfiguration;
import com.belvario.remotecontrolfordishtv.remote.RemoteInteractiveView;
import com.belvario.remotecontrolfordishtv.remote.RemoteSizeHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class MasterRemoteActivity extends AppCompatActivity {

    String path;
    ScrollView scrollView;
    RemoteConfiguration remoteConfiguration;
    RemoteInteractiveView remoteInteractiveView;
    private ConsumerIrManager irManager;
    Vibrator vibrator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_remote);

        LinearLayout layout = findViewById(R.id.adView);
        // The ad area is at least one eleventh of the screen height; a 2200 px tall screen gives
        // 200 px.
        layout.setMinimumHeight(getResources().getDisplayMetrics().heightPixels / 11);
        layout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        ADHelper.showAdMobBanner(this, layout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Tapping the toolbar anywhere, not only its up arrow, closes the screen.
        toolbar.setOnClickListener(view -> finish());
        toolbar.setNavigationOnClickListener(v -> finish());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        RemoteSizeHelper.getheightandwidth(MasterRemoteActivity.this);
        remoteInteractiveView = findViewById(R.id.remoteInteractiveView);
        scrollView = findViewById(R.id.scrollView);

        init();

    }

    public void back(View view) {
        onBackPressed();
    }

    private void init() {
        path = getIntent().getStringExtra("path");

        irManager = (ConsumerIrManager) getSystemService(Context.CONSUMER_IR_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        AssetManager mg = getAssets();
        try {

            // The path is relative to the assets root, e.g. "brandA/r1/config.xml"; on an
            // IOException everything below is skipped, so the view gets no buttons or image and
            // remoteConfiguration stays null.
            InputStream is = mg.open(path + "/config.xml");
            remoteConfiguration = new RemoteConfiguration(is);
            remoteConfiguration.getBackgroundImageName();
            RemoteSizeHelper.setSize(remoteInteractiveView, 430, 1300);
            remoteInteractiveView.setButtons(remoteConfiguration.getButtons());
            Glide.with(this).
                    load("file:///android_asset/" + path + "/remote.png")
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(remoteInteractiveView);

            remoteInteractiveView.setShowButtons(true);
            remoteInteractiveView.setButtonsListener(new RemoteInteractiveView.ButtonsListener() {
                @Override
                public void remoteButtonPressed(RemoteInteractiveView remoteView, RemoteInteractiveView.Button button) {
                    sendIRCommand(button.getName());
                }

                @Override
                public void remoteButtonReleased(RemoteInteractiveView remoteView, RemoteInteractiveView.Button button) {

                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void sendIRCommand(String irCommandName) {
        String hexCode = remoteConfiguration.keys.hexForKey(irCommandName);

        // Keys with no code or an empty one are ignored silently.
        if (hexCode == null || hexCode.equals("")) return;

        IRCommand command = hex2ir(hexCode);
        if (irManager.hasIrEmitter()) {
            irManager.transmit(command.freq, command.pattern);
            // VibrationEffect needs API 26; older releases use the plain 200 ms duration call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(200);
            }
        } else {
            // Finishing here keeps back from returning to a remote that cannot transmit.
            Intent i = new Intent(MasterRemoteActivity.this, NotWorkingActivity.class);
            startActivity(i);
            finish();
        }
    }

    /**
     * The text is space-separated hex words: the first is dropped, the second sets the carrier,
     * the third and fourth are dropped, and each remaining word is a pulse length in carrier
     * periods; fewer than four words makes remove throw IndexOutOfBoundsException. Example:
     * carrier word 006D is 109, 1000000 / (109 * 0.241246) is 38028.87 and the cast gives freq
     * 38028, period 1000000 / 38028 is 26 by integer division, and a pulse word 0022 (34) becomes
     * 34 * 26 = 884.
     */
    private IRCommand hex2ir(String rawData) {
        ArrayList<String> list = new ArrayList<>(Arrays.asList(rawData.split(" ")));
        list.remove(0); //type
        int freq = Integer.parseInt(list.remove(0), 16);
        list.remove(0);
        list.remove(0);
        freq = (int) (1000000d / (freq * 0.241246));
        int period = 1000000 / freq;
        int[] pattern = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            int twoBytes = Integer.parseInt(list.get(i), 16);
            pattern[i] = twoBytes * period;
        }
        return new IRCommand(freq, pattern);
    }

    /**
     * One transmission in the form ConsumerIrManager.transmit takes: carrier frequency in hertz
     * and alternating on/off durations in microseconds.
     */
    public static class IRCommand {
        final int freq;
        final int[] pattern;

        IRCommand(int freq, int[] pattern) {
            this.freq = freq;
            this.pattern = pattern;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
