package com.android.vending.expansion.zipfile;

import android.net.Uri;

import java.io.File;

public class ZipContentProvider extends APEZProvider {

    private static final String AUTHORITY = "com.torbevia.jorge.gymon.provider";


    public static Uri buildUri(String pathIntoApk) {
        return Uri.parse("content://" + AUTHORITY
                + File.separator + pathIntoApk);
    }

    @Override
    public String getAuthority() {
        return AUTHORITY;
    }
}
