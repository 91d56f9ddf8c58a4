/*
 * Checks, under Robolectric, that ZipContentProvider hands back the bytes of each entry of the
 * app's main expansion file through the content resolver, and that a missing entry or a missing
 * file comes back as FileNotFoundException. Before each test a fresh temporary folder is mounted
 * as external storage. A test that needs the file writes a small zip into the OBB folder, then
 * reads entries back one byte at a time through ZipContentProvider.buildUri.
 */
package com.torbevia.jorge.gymon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.android.vending.expansion.zipfile.ZipContentProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZipContentProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void writeExpansionFile() throws Exception {
        // The 1 in the name must equal the versionCode the provider reads from the package info,
        // or the provider looks for another name and finds no file.
        File obb = new File(context.getObbDir(), "main.1.com.torbevia.jorge.gymon.obb");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb));
        zip.putNextEntry(new ZipEntry("curl_medio.mp4"));
        zip.write(new byte[]{1, 2, 3, 4});
        zip.putNextEntry(new ZipEntry("plancha_abdomen.mp4"));
        zip.write(new byte[]{9, 8, 7});
        zip.close();
    }

    private byte[] read(String name) throws Exception {
        InputStream in = context.getContentResolver().openInputStream(ZipContentProvider.buildUri(name));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            bytes.write(b);
        }
        in.close();
        return bytes.toByteArray();
    }

    private void assertMissing(String name) throws Exception {
        try {
            read(name);
            fail(name + " was served");
        } catch (FileNotFoundException expected) {
        }
    }

    @Before
    public void mountExternalStorage() throws Exception {
        // A new external storage folder per test means no expansion file carries over from an
        // earlier test, which the first assertMissing below relies on.
        ShadowEnvironment.addExternalDir(Files.createTempDirectory("sdcard").toString());
    }

    @Test
    public void servesEachEntryOfTheMainExpansionFile() throws Exception {
        writeExpansionFile();
        assertArrayEquals(new byte[]{1, 2, 3, 4}, read("curl_medio.mp4"));
        assertArrayEquals(new byte[]{9, 8, 7}, read("plancha_abdomen.mp4"));
    }

    @Test
    public void aMissingEntryOrExpansionFileIsAMissingFile() throws Exception {
        // Before writeExpansionFile there is no obb at all, so this covers the missing-file case;
        // after it, crossover.mp4 covers the missing-entry case.
        assertMissing("curl_medio.mp4");
        writeExpansionFile();
        assertMissing("crossover.mp4");
    }
}
