// Stand-in for LanSong's video editor (com.lansosdk.videoeditor.VideoEditor): takes the sound out
// of a video by running Debian's ffmpeg (/usr/bin/ffmpeg), with only the member the app calls.
package com.lansosdk.videoeditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoEditor {

    /**
     * Writes the sound of videoPath as an mp3 to dstPath, durationS seconds (0 or less: to the end)
     * from startS seconds on. Returns dstPath, or null when the video has no sound or ffmpeg fails.
     */
    public String executeGetMp3FromVideo(String videoPath, String dstPath, float startS, float durationS) {
        List<String> cmd = new ArrayList<>();
        if (startS > 0) {
            cmd.addAll(Arrays.asList("-ss", String.valueOf(startS)));
        }
        cmd.addAll(Arrays.asList("-i", videoPath, "-vn", "-c:a", "libmp3lame"));
        if (durationS > 0) {
            cmd.addAll(Arrays.asList("-t", String.valueOf(durationS)));
        }
        return new AudioEditor().run(cmd, dstPath, durationS > 0 ? durationS : 0) ? dstPath : null;
    }
}
