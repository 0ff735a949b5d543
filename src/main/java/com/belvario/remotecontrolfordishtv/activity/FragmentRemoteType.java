/*
 * Shows one remote's picture from the app assets and, when the picture is tapped, opens
 * MasterRemoteActivity on that remote's asset folder; both the image path and the "path" extra are
 * built from the "brandname" and "remote" arguments read in init.
 */
package com.belvario.remotecontrolfordishtv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.belvario.remotecontrolfordishtv.R;

public class FragmentRemoteType extends Fragment {

    private String brandName, path, remote;

    private ImageView ivRemote;

    public FragmentRemoteType() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remote_type, container, false);

        ivRemote = view.findViewById(R.id.ivRemote);
        init();
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init() {

        // Without arguments brandName and remote stay null, and string joining turns them into the
        // text "null", so both paths point at a "null/null" folder.
        Bundle b = getArguments();
        if (b != null) {
            brandName = b.getString("brandname");
            remote = b.getString("remote");
        }

        Glide.with(getActivity())
                .load("file:///android_asset/" + brandName + "/" + remote + "/remote.png")
                .into(ivRemote);

        // Example: brand "brandA" with remote "r1" gives "brandA/r1", the folder
        // MasterRemoteActivity reads config.xml and remote.png from.
        path = brandName + "/" + remote;

        ivRemote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FragmentRemoteType.this.getContext(), MasterRemoteActivity.class);
                i.putExtra("path", path);
                startActivity(i);
            }
        });


    }

}
