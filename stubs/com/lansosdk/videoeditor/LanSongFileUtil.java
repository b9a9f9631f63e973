// Stand-in for LanSong's file helper (com.lansosdk.videoeditor.LanSongFileUtil): only deleteFile,
// which the app calls, done with java.io.File.
package com.lansosdk.videoeditor;

import java.io.File;

public class LanSongFileUtil {

    /** Deletes the file at path if there is one; a null path does nothing. */
    public static void deleteFile(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
