// Stand-in for DKPlayer (com.dueeeke.videoplayer): a video view that plays one address through
// Android's own android.widget.VideoView (MediaPlayer), with an optional controller laid over it.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.dueeeke.videocontroller.StandardVideoController;

public class VideoView extends FrameLayout {
    private final android.widget.VideoView mPlayer;
    private StandardVideoController mController;
    private MediaPlayer mMediaPlayer;
    private String mUrl;
    /** The address the player has open, null after release. */
    private String mOpenedUrl;
    private boolean mLooping;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPlayer = new android.widget.VideoView(context);
        addView(mPlayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer = mp;
                mp.setLooping(mLooping);
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mLooping) {
                    mPlayer.start();
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Handled: keeps VideoView's own "cannot play" dialog away (it needs an activity).
                mMediaPlayer = null;
                return true;
            }
        });
    }

    /** A file path or a network address. */
    public void setUrl(String url) {
        mUrl = url;
    }

    public void setVideoController(StandardVideoController controller) {
        if (mController != null) {
            removeView(mController);
        }
        mController = controller;
        if (controller != null) {
            if (controller.getParent() != null) {
                ((android.view.ViewGroup) controller.getParent()).removeView(controller);
            }
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.setPlayer(this);
        }
    }

    /** Opens the address given to setUrl and plays it; after pause() it carries on. */
    public void start() {
        if (mUrl == null) {
            return;
        }
        if (!mUrl.equals(mOpenedUrl)) {
            mOpenedUrl = mUrl;
            mMediaPlayer = null;
            mPlayer.setVideoPath(mUrl);
        }
        mPlayer.start();
    }

    public void pause() {
        mPlayer.pause();
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(looping);
        }
    }

    /** Stops playing and frees the player; setUrl and start play again. */
    public void release() {
        mPlayer.stopPlayback();
        mOpenedUrl = null;
        mMediaPlayer = null;
    }
}
