package com.zenvalix.recycling.view;

import android.widget.Toast;

import com.zenvalix.recycling.MyApplication;

/**
 * Toasts with the application context, so callers need no Context. Call on the main thread.
 */
public class ToastUtil {
    public static void show(String text) {
        Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(String text) {
        Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(int resId) {
        Toast.makeText(MyApplication.getContext(), resId, Toast.LENGTH_LONG).show();
    }
}
