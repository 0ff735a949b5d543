package com.belvario.remotecontrolfordishtv.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belvario.remotecontrolfordishtv.R;

/**
 * Shown instead of a remote when the phone has no IR emitter.
 */
public class NotWorkingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_working);
    }
}
