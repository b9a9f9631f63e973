/*
 * Stops and reloads a MediaPlayer around whichever MusicInfo was set last, so setCurrentMusic must
 * come before startPlay, which builds a fresh player each time. While a player exists,
 * mReportPosition reruns every 100 ms. It converts the position to microseconds, wraps it back to
 * trimIn in trim mode and reports it. stopPlay and releasePlayer tear down the player and the loop
 * together, and the MusicInfo play flag follows them.
 */
package com.zenvalix.recycling.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * The one player the editing screens share, on Android's MediaPlayer. Positions are in
 * microseconds. While it plays it reports the position to its listener on the main thread.
 */
public class AudioPlayer {
    private static final int REPORT_INTERVAL_MS = 100;
    private static AudioPlayer sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private MusicInfo mMusic;
    private boolean mKeepInTrim;
    private OnPlayListener mListener;

    private final Runnable mReportPosition = new Runnable() {
        @Override
        public void run() {
            if (mPlayer == null) {
                return;
            }
            // MediaPlayer gives milliseconds, so 1,500 ms becomes 1,500,000 us.
            long pos = mPlayer.getCurrentPosition() * 1000L;
            // Example: with trimOut 30,000,000, a reading of 30,100,000 jumps back to trimIn,
            // which is sought as trimIn / 1000 ms.
            if (mKeepInTrim && pos >= mMusic.getTrimOut()) {
                pos = mMusic.getTrimIn();
                mPlayer.seekTo((int) (pos / 1000));
            }
            if (mListener != null) {
                // The int cast holds positions up to about 2,147 seconds.
                mListener.onGetCurrentPos((int) pos);
            }
            mHandler.postDelayed(this, REPORT_INTERVAL_MS);
        }
    };

    private AudioPlayer() {
    }

    /**
     * Synchronized so that two first calls cannot build two instances.
     */
    public static synchronized AudioPlayer getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AudioPlayer();
        }
        return sInstance;
    }

    public interface OnPlayListener {
        /** The play position in microseconds. */
        void onGetCurrentPos(int currentPos);

        void onMusicPlay();

        void onMusicStop();
    }

    public void setPlayListener(OnPlayListener listener) {
        mListener = listener;
    }

    /**
     * Stops what plays and takes music as the next to play. With keepInTrim the playback starts at
     * the music's trimIn and repeats the part up to trimOut, read live as the handles move.
     */
    public void setCurrentMusic(MusicInfo music, boolean keepInTrim) {
        stopPlay();
        mMusic = music;
        mKeepInTrim = keepInTrim;
    }

    public void startPlay() {
        if (mMusic == null) {
            return;
        }
        releasePlayer();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mMusic.getFilePath());
            // prepare blocks the caller until the file is ready; on failure the player is freed,
            // play is set false and no listener is called.
            mPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            releasePlayer();
            mMusic.setPlay(false);
            return;
        }
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Reaching the end of the file in trim mode restarts at trimIn instead of
                // stopping.
                if (mKeepInTrim) {
                    mp.seekTo((int) (mMusic.getTrimIn() / 1000));
                    mp.start();
                } else {
                    stopPlay();
                }
            }
        });
        if (mKeepInTrim && mMusic.getTrimIn() > 0) {
            mPlayer.seekTo((int) (mMusic.getTrimIn() / 1000));
        }
        mPlayer.start();
        mMusic.setPlay(true);
        if (mListener != null) {
            mListener.onMusicPlay();
        }
        mHandler.post(mReportPosition);
    }

    public void seekPosition(long us) {
        if (mPlayer != null) {
            mPlayer.seekTo((int) (us / 1000));
        }
    }

    public void stopPlay() {
        // onMusicStop fires only if a player existed, so repeated stopPlay calls stay silent.
        boolean wasPlaying = mPlayer != null;
        releasePlayer();
        if (mMusic != null) {
            mMusic.setPlay(false);
        }
        if (wasPlaying && mListener != null) {
            mListener.onMusicStop();
        }
    }

    private void releasePlayer() {
        // Removing the loop first keeps it from reading a released player.
        mHandler.removeCallbacks(mReportPosition);
        if (mPlayer != null) {
            try {
                // stop throws IllegalStateException in some player states; catching it lets
                // release still run.
                mPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mPlayer.release();
            mPlayer = null;
        }
    }
}
