/*
 * Moves between IDLE, PLAYING and PAUSED. start() loads the levels and returns to IDLE, the first
 * progress() call begins PLAYING, pause() and continu() switch between PLAYING and PAUSED, and
 * stop() or release() go back to IDLE. The position is kept as a base value plus the uptime at
 * which it was set, so it advances between calls without a timer of its own.
 */
package com.zenvalix.recycling.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar wave: one bar per comma-separated level (0..1) given to start(), each standing for
 * barDuration milliseconds. Bars up to the play position are drawn highlighted; progress(ms) sets
 * the position and, until paused or stopped, the wave keeps moving on between progress calls.
 * Safe to call from any thread.
 */
public class RateWaveView extends View {
    private static final int IDLE = 0;
    private static final int PLAYING = 1;
    private static final int PAUSED = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Replaced as a whole array and never changed in place, so onDraw reads it once into a local.
     */
    private volatile float[] mLevels = new float[0];
    private volatile int mBarDuration = 200;
    private volatile int mState = IDLE;
    /**
     * mProgressMs is the position at uptime mProgressAt; while PLAYING, position() adds the time
     * elapsed since then.
     */
    private volatile long mProgressMs;
    private volatile long mProgressAt;

    public RateWaveView(Context context) {
        super(context);
    }

    public RateWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(String data) {
        // Null gives no bars, but an empty string still splits into one empty part, which fails to
        // parse and becomes a single zero bar.
        String[] parts = data == null ? new String[0] : data.split(",");
        float[] levels = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                // Clamped to 0..1, so "1.7" draws at full height and "-0.3" draws as zero.
                levels[i] = Math.max(0f, Math.min(1f, Float.parseFloat(parts[i].trim())));
            } catch (NumberFormatException e) {
                levels[i] = 0f;
            }
        }
        mLevels = levels;
        mProgressMs = 0;
        mState = IDLE;
        postInvalidate();
    }

    public void setBarDuration(int barDuration) {
        // Non-positive durations are ignored, which keeps the divisions in position() and onDraw
        // from using zero.
        if (barDuration > 0) {
            mBarDuration = barDuration;
        }
        postInvalidate();
    }

    /** Moves the play position to current milliseconds. */
    public void progress(int current) {
        mProgressMs = current;
        mProgressAt = SystemClock.uptimeMillis();
        // Only IDLE is left here; a progress() call while PAUSED moves the position but keeps the
        // wave paused.
        if (mState == IDLE) {
            mState = PLAYING;
        }
        postInvalidate();
    }

    public void pause() {
        if (mState == PLAYING) {
            // Freezes the extrapolated position, so the time spent paused is not counted.
            mProgressMs = position();
            mState = PAUSED;
        }
    }

    public void continu() {
        if (mState == PAUSED) {
            // Restarting the clock here keeps the paused interval out of position().
            mProgressAt = SystemClock.uptimeMillis();
            mState = PLAYING;
            postInvalidate();
        }
    }

    public void stop() {
        mState = IDLE;
        mProgressMs = 0;
        postInvalidate();
    }

    public void release() {
        stop();
        mLevels = new float[0];
    }

    public boolean isPaused() {
        return mState == PAUSED;
    }

    private long position() {
        long pos = mProgressMs;
        if (mState == PLAYING) {
            pos += SystemClock.uptimeMillis() - mProgressAt;
        }
        // Capped at the whole wave: for example, 50 bars of 200 ms stop at 10000.
        return Math.min(pos, (long) mLevels.length * mBarDuration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[] levels = mLevels;
        if (levels.length == 0) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        float step = w / levels.length;
        float barWidth = Math.max(1f, step * 0.6f);
        // Counts whole bars played: 1100 ms at 200 ms a bar gives 5, so bars 0 to 4 are
        // highlighted.
        long played = position() / mBarDuration;
        for (int i = 0; i < levels.length; i++) {
            mPaint.setColor(i < played ? Color.parseColor("#E53935") : Color.parseColor("#757575"));
            float barHeight = Math.max(2f, levels[i] * h);
            float left = i * step;
            canvas.drawRect(left, (h - barHeight) / 2, left + barWidth, (h + barHeight) / 2, mPaint);
        }
        // A self-scheduling redraw that ends once the wave is paused, stopped or fully played.
        if (mState == PLAYING && played < levels.length) {
            postInvalidateDelayed(mBarDuration);
        }
    }
}
