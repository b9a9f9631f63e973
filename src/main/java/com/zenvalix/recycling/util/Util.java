/*
 * Builds and shows CommomDialog confirmation dialogs in several variants, and checks whether the
 * app's process is in the background. The dialog helpers differ in which CommomDialog constructor
 * they call, whether they pass an image resource and custom button texts, and whether the caller
 * supplies the title or it comes from the warm_tip string resource. Each helper shows the dialog
 * at once and returns nothing, so the caller learns the user's choice only through the
 * CancelListener.
 */
package com.zenvalix.recycling.util;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.zenvalix.recycling.R;

import java.util.List;

/**
 * Each helper wraps a CommomDialog. Confirm goes to onPositiveEvent and any other close goes to
 * onNegativeEvent. The listener may be null, and the dialog is dismissed after it runs.
 */
public class Util {
    /**
     * Uses the constructor without an image resource and sets no button texts.
     */
    public static void showDialog(Context context, String title, String text, final CancelListener listener) {
        CommomDialog dialog = new CommomDialog(context, R.style.dialog, text, new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    if (listener != null) {
                        listener.onPositiveEvent();
                    }
                } else {
                    if (listener != null) {
                        listener.onNegativeEvent();
                    }
                }
                // Dismiss runs after the listener, so the dialog is still showing while the
                // listener's code runs.
                dialog.dismiss();
            }
        }).setTitle(title);
        dialog.show();
    }

    /**
     * resID goes to the constructor, and the button labels are set by chained setters afterwards.
     * showWarningDialog instead passes its labels to the constructor.
     */
    public static void showUnknowPayDialog(Context context, int resID, String title, String text, String positiveMsg, String negativeMsg, final CancelListener listener) {
        CommomDialog dialog = new CommomDialog(context, resID, R.style.dialog, text, new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    if (listener != null) {
                        listener.onPositiveEvent();
                    }
                } else {
                    if (listener != null) {
                        listener.onNegativeEvent();
                    }
                }
                dialog.dismiss();
            }
        }).setTitle(title).setPositiveButton(positiveMsg).setNegativeButton(negativeMsg);
        dialog.show();
    }

    public static void showRenewDialog(Context context, int resID, String text, final CancelListener listener) {
        // The title always comes from the warm_tip string resource, and callers cannot supply
        // their own.
        String title = context.getResources().getString(R.string.warm_tip);
        CommomDialog dialog = new CommomDialog(context, resID, R.style.dialog, text, new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    if (listener != null) {
                        listener.onPositiveEvent();
                    }
                } else {
                    if (listener != null) {
                        listener.onNegativeEvent();
                    }
                }
                dialog.dismiss();
            }
        }).setTitle(title);
        dialog.show();
    }

    /**
     * The button texts are given to the constructor together with resID, and the title again comes
     * from warm_tip.
     */
    public static void showWarningDialog(Context context, int resID, String positiveMsg, String negativeMsg, String text, final CancelListener listener) {
        String title = context.getResources().getString(R.string.warm_tip);
        CommomDialog dialog = new CommomDialog(context, resID, positiveMsg, negativeMsg, R.style.dialog, text, new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    if (listener != null) {
                        listener.onPositiveEvent();
                    }
                } else {
                    if (listener != null) {
                        listener.onNegativeEvent();
                    }
                }
                dialog.dismiss();
            }
        }).setTitle(title);
        dialog.show();
    }

    /**
     * The parameter order differs from showWarningDialog: the title is supplied, negativeMsg comes
     * before text, and positiveMsg comes last. Positional arguments must follow this signature.
     */
    public static void showDialog(Context context, int resID, String title, String negativeMsg, String text, String positiveMsg, final CancelListener listener) {
        // Same overload as in showWarningDialog: positiveMsg and negativeMsg before the style and the text.
        CommomDialog dialog = new CommomDialog(context, resID, positiveMsg, negativeMsg, R.style.dialog, text, new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    if (listener != null) {
                        listener.onPositiveEvent();
                    }
                } else {
                    if (listener != null) {
                        listener.onNegativeEvent();
                    }
                }
                dialog.dismiss();
            }
        }).setTitle(title);
        dialog.show();
    }

    /**
     * Works like the first showDialog but adds custom button texts through chained setters, still
     * with no image resource.
     */
    public static void showAlterDialog(Context context, String title, String text, String positiveMsg, String negativeMsg, final CancelListener listener) {
        CommomDialog dialog = new CommomDialog(context, R.style.dialog, text, new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    if (listener != null) {
                        listener.onPositiveEvent();
                    }
                } else {
                    if (listener != null) {
                        listener.onNegativeEvent();
                    }
                }
                dialog.dismiss();
            }
        }).setTitle(title).setPositiveButton(positiveMsg).setNegativeButton(negativeMsg);
        dialog.show();
    }

    /*
     *判断程序是否位于后台
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        //获取Android设备中所有正在运行的App
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();

        // The first process whose name equals the package name decides the result, and the loop
        // returns on it.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                // Only IMPORTANCE_BACKGROUND counts as background. Every other importance level,
                // such as foreground or visible, gives false.
                if (appProcess.importance
                        == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Log.i("后台", appProcess.processName);
                    return true;
                } else {
                    Log.i("前台", appProcess.processName);
                    return false;
                }
            }
        }
        // Also reached when no listed process matches the package name, so that case counts as
        // foreground.
        return false;
    }

}
