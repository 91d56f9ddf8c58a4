/*
 * Stand-in for APEZProvider of the APK expansion zip library, which no package registry serves.
 * It serves the entry named by a URI's path out of the app's main expansion file,
 * main.<versionCode>.<package>.obb in the app's OBB folder. Nothing else of the library is here.
 */
package com.android.vending.expansion.zipfile;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class APEZProvider extends ContentProvider {

    public abstract String getAuthority();

    @Override
    public boolean onCreate() {
        return true;
    }

    // The entry is copied out of the zip into the cache folder and that copy is handed back.
    // ContentProvider.openAssetFile goes through here too.
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Context context = getContext();
        String entryName = uri.getPath().substring(1);
        try {
            // Always the package's versionCode and only the main file here; the library's provider
            // can take main and patch versions from its meta-data and also looks in the patch
            // file.
            int versionCode = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
            File obb = new File(context.getObbDir(),
                    "main." + versionCode + "." + context.getPackageName() + ".obb");
            try (ZipFile zip = new ZipFile(obb)) {
                ZipEntry entry = zip.getEntry(entryName);
                if (entry == null) {
                    throw new FileNotFoundException(entryName + " is not in " + obb);
                }
                File copy = new File(context.getCacheDir(), entryName);
                copy.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(copy)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                // This stub serves a copy from the cache folder, where the library's provider
                // hands back a descriptor into the zip itself.
                return ParcelFileDescriptor.open(copy, ParcelFileDescriptor.MODE_READ_ONLY);
            }
        } catch (FileNotFoundException e) {
            throw e;
        } catch (PackageManager.NameNotFoundException | IOException e) {
            throw new FileNotFoundException(e.toString());
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
