/*
 * Static display-size scaling helpers. getheightandwidth caches the screen's pixel width and
 * height in public static fields, and setWidth and setHeight use them to scale sizes from a
 * reference of 1080 wide and 1920 high. Until the getters run, both fields are zero, so every
 * scaled value is zero.
 */
package com.belvario.remotecontrolfordishtv.remote;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.io.IOException;

public class RemoteSizeHelper {
    public static int width,height;
    private static final String TAG="HELPERCLASS";

    public static void getheightandwidth(Context context){
        getHeight(context);
        getwidth(context);

    }
    public static int getwidth(Context context) {
        width = context.getResources()
                .getDisplayMetrics()
                .widthPixels;

        return width;
    }

    public static int getHeight(Context context) {
        height = context.getResources()
                .getDisplayMetrics()
                .heightPixels;

        return height;
    }
    public static int setHeight(int size){
        // With height 2400 and size 960, the result is 2400*960/1920 = 1200.
        return height*size/1920;
    }
    public static int setWidth(int size){
        // Integer math runs left to right, so the quotient is truncated before doubling: width 720
        // and size 50 give 36000/1080 = 33, then 66.
        return width*size/1080*2;
    }
     public static void setSize(View button,int buttonWidth,int buttonHeight){
         // Both dimensions scale by screen width, which keeps the button's aspect ratio.
         button.getLayoutParams().height = setWidth(buttonHeight);
         button.getLayoutParams().width = setWidth(buttonWidth);
     }
    public static String[] listAssetFolders(String folderPath, Context context) {
        String[] folderList = new String[0];
        try {
            // On IOException the failure is logged and an empty array is returned.
            return context.getAssets().list(folderPath);
        } catch (IOException e) {
            Log.e(TAG, "listAssetFolders: failed to load list", e);
        }
        return folderList;
    }

}
