/*
 * Keeps a full-screen transparent overlay, inflated from lightning_layout, on screen for as long
 * as the service lives. onCreate adds it to the WindowManager and onDestroy removes it. The window
 * takes neither focus nor touches, so input passes through to whatever lies underneath.
 */
package com.zenvalix.recycling.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvalix.recycling.R;

public class LightningService extends Service {

    private static final String TAG = "LightningService";

    /**
     * Stored alongside toucherLayout so onDestroy removes the same view from the same manager.
     */
    WindowManager windowManager;

    ConstraintLayout toucherLayout;

    WindowManager.LayoutParams params;

    @Override
    public void onCreate() {
        super.onCreate();
        createToucher();
    }

    private void createToucher() {

        //赋值WindowManager&LayoutParam.
        windowManager = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);
        //全屏、背景透明、不可聚焦且不可触摸.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);

        //设置type.系统提示型窗口，一般都在应用程序窗口之上.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 this overlay type replaces the TYPE_TOAST given to the constructor.
            // Older releases use TYPE_SYSTEM_ALERT instead.
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        LayoutInflater inflater = LayoutInflater.from(getApplication());
        //获取到我们悬浮窗需要展示的layout，并在WindowsManager中添加悬浮窗口
        toucherLayout = (ConstraintLayout) inflater.inflate(R.layout.lightning_layout, null);
        // Needs the permission to draw over other apps. The view stays attached until onDestroy.
        windowManager.addView(toucherLayout, params);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the view synchronously, so it is gone before the service finishes destroying.
        windowManager.removeViewImmediate(toucherLayout);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }






}
