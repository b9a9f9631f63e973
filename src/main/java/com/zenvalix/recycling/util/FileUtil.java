package com.zenvalix.recycling.util;

import android.content.Context;

import com.zenvalix.recycling.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bundled asset text and the folder of the HTTP cache.
 */
public class FileUtil {

    /**
     * The whole text (UTF-8) of the asset fileName. An asset that cannot be read gives "", which
     * the JSON parsers report as a failure.
     */
    public static String getJson(String fileName, Context context) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open(fileName)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Folder for the OkHttp caches. Static fields read it while their class loads, possibly before
     * the application exists, so it falls back to the JVM's temporary folder; never null.
     */
    public static String getCachepath() {
        Context context = MyApplication.getContext();
        File base = context != null ? context.getCacheDir() : null;
        if (base == null) {
            base = new File(System.getProperty("java.io.tmpdir"));
        }
        File dir = new File(base, "http_cache");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
