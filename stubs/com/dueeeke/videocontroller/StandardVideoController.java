// Stand-in for DKPlayer's controller (com.dueeeke.videocontroller): a layer over the VideoView
// stand-in showing the video's title; a tap pauses or resumes the video.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.VideoView;

public class StandardVideoController extends FrameLayout {
    private final TextView mTitle;
    private VideoView mPlayer;

    public StandardVideoController(Context context) {
        super(context);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setShadowLayer(2, 1, 1, Color.BLACK);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        mTitle.setPadding(pad, pad, pad, pad);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer == null) {
                    return;
                }
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
            }
        });
    }

    /** Shows title over the video; isLive is not used, every video here is a file or a clip. */
    public void addDefaultControlComponent(String title, boolean isLive) {
        mTitle.setText(title);
    }

    /** Called by the VideoView stand-in when this controller is set on it. */
    public void setPlayer(VideoView player) {
        mPlayer = player;
    }
}
