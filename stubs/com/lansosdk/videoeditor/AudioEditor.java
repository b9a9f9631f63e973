// Stand-in for LanSong's audio editor (com.lansosdk.videoeditor.AudioEditor): cuts, converts and
// joins audio files by running Debian's ffmpeg (/usr/bin/ffmpeg), with only the members the app calls.
package com.lansosdk.videoeditor;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every call runs ffmpeg to the end on the calling thread and returns the written file (null on
 * failure). Files whose name the call chooses go to the Music folder of external storage, the
 * folder where the app's own outputs go; an existing file there is never overwritten.
 */
public class AudioEditor {
    private static final String TAG = "AudioEditor";
    static final String FFMPEG = "/usr/bin/ffmpeg";
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d{2}):(\\d{2}(?:\\.\\d+)?)");

    public interface onAudioEditorProgressListener {
        /** percent: 0..100 of the output written so far. */
        void onProgress(AudioEditor editor, int percent);
    }

    private onAudioEditorProgressListener mListener;

    public void setOnAudioEditorProgressListener(onAudioEditorProgressListener listener) {
        mListener = listener;
    }

    /** Keeps durationS seconds from startS seconds on; the output has the input's format. */
    public String executeCutAudio(String srcPath, float startS, float durationS) {
        String dst = outputPath(srcPath, null, extensionOf(srcPath));
        List<String> cmd = new ArrayList<>(Arrays.asList("-ss", String.valueOf(startS), "-i", srcPath,
                "-t", String.valueOf(durationS), "-vn"));
        return run(cmd, dst, durationS) ? dst : null;
    }

    /** destName: file name without folder and extension (null: made from srcPath); bitRate in kbit/s, 0 = ffmpeg's default. */
    public String executeConvertM4aToMp3(String srcPath, String destName, int bitRate) {
        return convert(srcPath, destName, "mp3", "libmp3lame", bitRate, 0, 0);
    }

    /** Writes an ADTS .aac file of durationS seconds (0 or less: to the end) from startS seconds on. */
    public String executeConvertMp3ToAAC(String srcPath, String destName, float startS, float durationS) {
        return convert(srcPath, destName, "aac", "aac", 0, startS, durationS);
    }

    public String executeConvertMp3ToM4a(String srcPath, String destName, int bitRate) {
        return convert(srcPath, destName, "m4a", "aac", bitRate, 0, 0);
    }

    /** sampleRate in Hz, 0 = the source's. */
    public String executeConvertToWav(String srcPath, String destName, int sampleRate) {
        String dst = outputPath(srcPath, destName, "wav");
        List<String> cmd = new ArrayList<>(Arrays.asList("-i", srcPath, "-vn", "-c:a", "pcm_s16le"));
        if (sampleRate > 0) {
            cmd.addAll(Arrays.asList("-ar", String.valueOf(sampleRate)));
        }
        return run(cmd, dst, 0) ? dst : null;
    }

    /** Joins the files one after the other into dstPath (its extension picks the format); 0 on success, -1 on failure. */
    public int concatAudio(String[] srcPaths, String dstPath) {
        if (srcPaths == null || srcPaths.length == 0 || dstPath == null) {
            return -1;
        }
        List<String> cmd = new ArrayList<>();
        StringBuilder filter = new StringBuilder();
        for (int i = 0; i < srcPaths.length; i++) {
            if (srcPaths[i] == null) {
                return -1;
            }
            cmd.addAll(Arrays.asList("-i", srcPaths[i]));
            filter.append("[").append(i).append(":a:0]");
        }
        filter.append("concat=n=").append(srcPaths.length).append(":v=0:a=1[out]");
        cmd.addAll(Arrays.asList("-filter_complex", filter.toString(), "-map", "[out]"));
        return run(cmd, dstPath, 0) ? 0 : -1;
    }

    private String convert(String srcPath, String destName, String ext, String codec, int bitRate,
                           float startS, float durationS) {
        String dst = outputPath(srcPath, destName, ext);
        List<String> cmd = new ArrayList<>();
        if (startS > 0) {
            cmd.addAll(Arrays.asList("-ss", String.valueOf(startS)));
        }
        cmd.addAll(Arrays.asList("-i", srcPath, "-vn", "-c:a", codec));
        if (durationS > 0) {
            cmd.addAll(Arrays.asList("-t", String.valueOf(durationS)));
        }
        if (bitRate > 0) {
            cmd.addAll(Arrays.asList("-b:a", bitRate + "k"));
        }
        return run(cmd, dst, durationS) ? dst : null;
    }

    /** A free path in the Music folder named destName (or the source's name) with the given extension. */
    static String outputPath(String srcPath, String destName, String ext) {
        File folder = new File(Environment.getExternalStorageDirectory(), "Music");
        folder.mkdirs();
        String base = destName;
        if (base == null || base.isEmpty()) {
            String name = srcPath == null ? "audio" : new File(srcPath).getName();
            int dot = name.lastIndexOf('.');
            base = dot > 0 ? name.substring(0, dot) : name;
        }
        File out = new File(folder, base + "." + ext);
        for (int i = 1; out.exists(); i++) {
            out = new File(folder, base + "_" + i + "." + ext);
        }
        return out.getAbsolutePath();
    }

    private static String extensionOf(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot + 1) : "m4a";
    }

    /**
     * Runs ffmpeg with args and dstPath as its output; expectedS (or, when 0, the inputs' total
     * length) is what the progress percent is measured against. False when ffmpeg fails or writes
     * nothing; a failed output is removed.
     */
    boolean run(List<String> args, String dstPath, float expectedS) {
        if (dstPath == null) {
            return false;
        }
        List<String> cmd = new ArrayList<>(Arrays.asList(FFMPEG, "-hide_banner", "-nostdin", "-y",
                "-nostats", "-progress", "pipe:2"));
        cmd.addAll(args);
        cmd.add(dstPath);
        long totalUs = (long) (expectedS * 1000000L);
        long inputsUs = 0;
        StringBuilder log = new StringBuilder();
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
            int lastPercent = -1;
            String line;
            while ((line = in.readLine()) != null) {
                Matcher m = DURATION.matcher(line);
                if (m.find()) {
                    inputsUs += (long) ((Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                            + Double.parseDouble(m.group(3))) * 1000000L);
                } else if (line.startsWith("out_time_us=") || line.startsWith("out_time_ms=")) {
                    long total = totalUs > 0 ? totalUs : inputsUs;
                    try {
                        long done = Long.parseLong(line.substring(line.indexOf('=') + 1).trim());
                        if (total > 0 && done >= 0) {
                            int percent = (int) Math.min(100, done * 100 / total);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                notifyProgress(percent);
                            }
                        }
                    } catch (NumberFormatException ignored) {
                        // "N/A" before the first frame
                    }
                } else if (!line.contains("=")) {
                    log.append(line).append('\n');
                }
            }
            int code = p.waitFor();
            File out = new File(dstPath);
            if (code == 0 && out.length() > 0) {
                if (lastPercent != 100) {
                    notifyProgress(100);
                }
                return true;
            }
            Log.e(TAG, "ffmpeg failed (" + code + "): " + cmd + "\n" + log);
            out.delete();
        } catch (Exception e) {
            Log.e(TAG, "ffmpeg failed: " + cmd, e);
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    private void notifyProgress(int percent) {
        if (mListener != null) {
            mListener.onProgress(this, percent);
        }
    }
}
