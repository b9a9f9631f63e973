/*
 * Downloads a list of video URLs on a background thread into a "Video" folder at the root of
 * external storage, and lists the files in that folder. The constructor creates the folder.
 * saveVideoToFile copies each URL's stream into videoN.mp4, where N is the URL's index in the
 * list, one URL after another. getVideoFiles returns whatever the folder holds.
 */
package com.zenvalix.recycling.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

public class VideoFile {

    private File videoFile;

    public VideoFile(){
        init();
    }

    private void init(){
        String path = Environment.getExternalStorageDirectory().toString();
        videoFile = new File(path+File.separator+"Video");
        // The folder is created when nothing exists at the path or when what exists there is not a
        // directory.
        if(!videoFile.exists() || !videoFile.isDirectory()){
            videoFile.mkdirs();
        }
    }

    /**
     * Builds the same path as init but does not create the folder.
     */
    public static File getcachePath() {

        String path = Environment.getExternalStorageDirectory().toString();
        return new File(path+File.separator+"Video");

    }

    public void saveVideoToFile(final List<String> list){




        // Each call starts a new thread and returns at once, so the files appear later and
        // completion is not reported.
        new Thread(){

            public void run(){

                // Downloads run in list order on this one thread. The index names the file, so the
                // third URL becomes video2.mp4, and a later call overwrites files with the same
                // index.
                for(int i = 0; i < list.size(); i++){

                    InputStream is = null;

                    try {
                        // A malformed URL or a failed connection throws IOException, which is
                        // swallowed, and the loop moves on to the next index.
                        URL u = new URL(list.get(i));
                        is = u.openStream();
                        writeOs(is, i);
                    } catch (IOException e) {
                    }

                }

            }
        }.start();

    }

    private void writeOs(InputStream is, int number){

        File newFile = new File(videoFile.getAbsolutePath(), "video" + number + ".mp4");
        Log.d("file : ", newFile.toString());
        // Both streams are closed however the copy ends.
        try (InputStream in = is; OutputStream os = new FileOutputStream(newFile)) {

            // Copies in 2048-byte chunks; read returns -1 at the end of the stream.
            byte buffer[] = new byte[2048];
            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1)
                os.write(buffer, 0, bytesRead);

            os.flush();

        } catch (IOException e) {
            // A copy that failed part way is not left behind as a video.
            newFile.delete();
        }

    }

    public File[] getVideoFiles(){
        // listFiles returns null when the folder does not exist or cannot be read.
        return videoFile.listFiles();
    }
}
