/*
 * Returns a "video" directory inside the app's external cache, falling back to the internal cache
 * when external storage is unavailable, and creates the directory when it is missing.
 */
package com.zenvalix.recycling.util;

import android.content.Context;

import java.io.File;

public class StoragePathUtil {

    public static File getVideoCacheFile(Context context) {
        File externalCacheFile = context.getExternalCacheDir();
        if (externalCacheFile == null) {
            externalCacheFile = context.getCacheDir();
        }
        File videoCacheFile = new File(externalCacheFile, "video");
        if (!videoCacheFile.exists()) {
            // The result of mkdirs is not checked, and the File is returned either way.
            videoCacheFile.mkdirs();
        }
        return videoCacheFile;
    }
}
