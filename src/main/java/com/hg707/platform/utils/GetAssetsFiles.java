package com.hg707.platform.utils;

import android.content.Context;

import java.io.IOException;

/**
 * Lists the bundled assets, used to serve WebView requests from local copies.
 */
public class GetAssetsFiles {

    /**
     * The names of the files and folders in assets/dir; empty when there is no such folder.
     */
    public static String[] getfilesFromAssets(Context context, String dir) {
        try {
            return context.getAssets().list(dir);
        } catch (IOException e) {
            return new String[0];
        }
    }
}
