package com.zenvalix.recycling.util;

import android.content.Context;

import com.zenvalix.recycling.MyApplication;

public class CommonUtils {

    /**
     * Scaled pixels to pixels, rounded, with the user's font scale.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * A string array resource, read through the application context (callers may have none).
     */
    public static String[] getStringArray(int resId) {
        return MyApplication.getContext().getResources().getStringArray(resId);
    }
}
