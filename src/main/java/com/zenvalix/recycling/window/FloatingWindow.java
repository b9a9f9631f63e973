/*
 * Wraps one overlay view. setContentView inflates it, show adds it once as a full-screen,
 * non-focusable window over other apps, and dismiss removes it. mShowing keeps each add paired
 * with one remove.
 */
package com.zenvalix.recycling.window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * A full-screen window over other apps, added to and removed from the WindowManager.
 * Needs the overlay permission (WindowUtil.hasFloatingWindowPermission).
 */
public class FloatingWindow implements IFloatingWindow {
    private Context mContext;
    private WindowManager mWindowManager;
    /**
     * Null until setContentView is called, which must come before findViewById or show.
     */
    private View mContentView;
    private boolean mShowing;

    public FloatingWindow(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void setContentView(int layoutId) {
        mContentView = LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    @Override
    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    @Override
    public void show() {
        // Skipping a second add keeps the same view from being added to the WindowManager twice.
        if (mShowing) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // TYPE_APPLICATION_OVERLAY is the overlay type from Android 8.0 onward; older versions use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so key input stays with the window below while this one covers the
        // screen.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowManager.addView(mContentView, params);
        mShowing = true;
    }

    @Override
    public void dismiss() {
        if (!mShowing) {
            return;
        }
        mWindowManager.removeView(mContentView);
        mShowing = false;
    }
}
