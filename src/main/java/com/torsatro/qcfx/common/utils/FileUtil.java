/*
 * Reads a whole asset bundled in the app into a UTF-8 string; any read failure is logged and
 * becomes null.
 */
package com.torsatro.qcfx.common.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {

    /** The text of the app's asset {@code fileName}, or null when it can't be read. */
    public static String readAssetsFile(Context context, String fileName) {
        // Try-with-resources closes the stream on both the success and the IOException path; a
        // missing asset also arrives as an IOException from open.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of stream, and only the n bytes actually read are copied. For
            // example, a 5000-byte asset is copied in two reads: 4096 bytes, then 904.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding runs once over all collected bytes, so a multibyte UTF-8 character split
            // across two buffers still decodes correctly.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e("FileUtil", "readAssetsFile " + fileName + ": " + e.getMessage());
            return null;
        }
    }
}
