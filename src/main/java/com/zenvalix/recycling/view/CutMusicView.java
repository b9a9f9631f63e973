/*
 * Maps microsecond values to pixels linearly across trackWidth, which is the given layout width or
 * else the view's own width. A touch down picks the nearer handle within the slop, or the whole
 * selection if center moves are on. Each later move goes through moveTo, which clamps the values
 * and calls the listener. The value setters neither clamp nor redraw, so follow them with reLayout
 * or setIndicator.
 */
package com.zenvalix.recycling.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A trim bar over a track of maxDuration microseconds: a left handle (in point) and a right handle
 * (out point) that stay at least minDuration apart, and an indicator line at the play position.
 * Dragging reports values as they change; lifting the finger reports both through onUpTouched.
 */
public class CutMusicView extends View {
    private static final int DRAG_NONE = 0;
    private static final int DRAG_LEFT = 1;
    private static final int DRAG_RIGHT = 2;
    private static final int DRAG_CENTER = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 8 dp, drawn inward from each edge of the selection.
     */
    private final float mHandleWidth;
    /**
     * 24 dp: how far from a handle a touch can land and still grab it.
     */
    private final float mTouchSlop;

    /**
     * 0 means fall back to the view's own width.
     */
    private int mCutLayoutWidth;
    private boolean mCanTouchCenterMove;
    private long mMaxDuration;
    private long mMinDuration;
    private long mInPoint;
    private long mOutPoint;
    private long mIndicator;
    private int mDrag = DRAG_NONE;
    private float mLastX;
    private OnSeekBarChanged mListener;

    public interface OnSeekBarChanged {
        void onLeftValueChange(long leftValue);

        void onRightValueChange(long rightValue);

        /** While the whole selection is dragged: its new in and out points. */
        void onCenterTouched(long leftValue, long rightValue);

        /**
         * On release. movedIn is true when the drag moved the in point (the left handle or the
         * whole selection), false for the right handle.
         */
        void onUpTouched(boolean movedIn, long leftValue, long rightValue);
    }

    public CutMusicView(Context context) {
        this(context, null);
    }

    public CutMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mHandleWidth = 8 * density;
        mTouchSlop = 24 * density;
    }

    public void setOnSeekBarChangedListener(OnSeekBarChanged listener) {
        mListener = listener;
    }

    /** The width in pixels the whole track spans. */
    public void setCutLayoutWidth(int width) {
        mCutLayoutWidth = width;
        postInvalidate();
    }

    public void setCanTouchCenterMove(boolean canTouchCenterMove) {
        mCanTouchCenterMove = canTouchCenterMove;
    }

    public void setMaxDuration(long maxDuration) {
        mMaxDuration = maxDuration;
    }

    public void setMinDuration(long minDuration) {
        mMinDuration = minDuration;
    }

    public void setInPoint(long inPoint) {
        mInPoint = inPoint;
    }

    public void setOutPoint(long outPoint) {
        mOutPoint = outPoint;
    }

    public void reLayout() {
        requestLayout();
        postInvalidate();
    }

    public void setIndicator(long position) {
        mIndicator = position;
        postInvalidate();
    }

    private float trackWidth() {
        return mCutLayoutWidth > 0 ? mCutLayoutWidth : getWidth();
    }

    private float toX(long value) {
        // Example: a maxDuration of 60,000,000 over 600 px puts 15,000,000 at 150 px, and a zero
        // duration puts everything at 0.
        return mMaxDuration <= 0 ? 0 : value * trackWidth() / mMaxDuration;
    }

    private long toValue(float x) {
        float width = trackWidth();
        // The inverse: 300 px on that track gives 30,000,000.
        return width <= 0 ? 0 : (long) (x * mMaxDuration / width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        mPaint.setColor(Color.parseColor("#424242"));
        canvas.drawRect(0, h / 4, trackWidth(), h * 3 / 4, mPaint);
        // Without a duration, only the grey track is drawn.
        if (mMaxDuration <= 0) {
            return;
        }
        float left = toX(mInPoint);
        float right = toX(mOutPoint);
        mPaint.setColor(Color.parseColor("#80E53935"));
        canvas.drawRect(left, h / 4, right, h * 3 / 4, mPaint);
        mPaint.setColor(Color.parseColor("#E53935"));
        // The left handle grows right of the in point and the right handle left of the out point,
        // which keeps both inside the selection.
        canvas.drawRect(left, 0, left + mHandleWidth, h, mPaint);
        canvas.drawRect(right - mHandleWidth, 0, right, h, mPaint);
        mPaint.setColor(Color.WHITE);
        float ix = toX(mIndicator);
        canvas.drawRect(ix - 1, 0, ix + 1, h, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a duration the view takes no touches, so they pass to the views below.
        if (mMaxDuration <= 0) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float dl = Math.abs(x - toX(mInPoint));
                float dr = Math.abs(x - toX(mOutPoint));
                if (Math.min(dl, dr) <= mTouchSlop) {
                    // Ties go to the left handle: with in at 100 px, out at 130 px and a touch at
                    // 115 px, the left one is grabbed.
                    mDrag = dl <= dr ? DRAG_LEFT : DRAG_RIGHT;
                } else if (mCanTouchCenterMove && x > toX(mInPoint) && x < toX(mOutPoint)) {
                    mDrag = DRAG_CENTER;
                } else {
                    mDrag = DRAG_NONE;
                    return false;
                }
                mLastX = x;
                // Keeps scrolling parents from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release point is applied as a last move before both values are reported.
                moveTo(x);
                int drag = mDrag;
                mDrag = DRAG_NONE;
                if (drag != DRAG_NONE && mListener != null) {
                    mListener.onUpTouched(drag != DRAG_RIGHT, mInPoint, mOutPoint);
                }
                return true;
        }
        return false;
    }

    private void moveTo(float x) {
        if (mDrag == DRAG_LEFT) {
            // Example: an out point of 20,000,000 and a minDuration of 5,000,000 keep the in point
            // within 0 to 15,000,000.
            mInPoint = Math.max(0, Math.min(toValue(x), mOutPoint - mMinDuration));
            if (mListener != null) {
                mListener.onLeftValueChange(mInPoint);
            }
        } else if (mDrag == DRAG_RIGHT) {
            // The out point stays between in plus minDuration and maxDuration.
            mOutPoint = Math.min(mMaxDuration, Math.max(toValue(x), mInPoint + mMinDuration));
            if (mListener != null) {
                mListener.onRightValueChange(mOutPoint);
            }
        } else if (mDrag == DRAG_CENTER) {
            long delta = toValue(x) - toValue(mLastX);
            // Clamping the shift keeps the whole selection within 0 to maxDuration at an unchanged
            // length: with in at 2,000,000, a shift of -3,000,000 moves it by -2,000,000.
            delta = Math.max(-mInPoint, Math.min(delta, mMaxDuration - mOutPoint));
            mInPoint += delta;
            mOutPoint += delta;
            // Updated on every move so that each delta covers only the latest step.
            mLastX = x;
            if (mListener != null) {
                mListener.onCenterTouched(mInPoint, mOutPoint);
            }
        } else {
            return;
        }
        // A plain invalidate is enough here, since touches arrive on the UI thread.
        invalidate();
    }
}
