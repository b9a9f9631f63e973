/*
 * Builds and shows the dialog at once; the button has no listener, so it only closes the dialog
 * and the caller hears nothing back.
 */
package com.zenvalix.recycling.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Short notices with one 确定 button.
 */
public class DialogUtil {
    public static void showAlertDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }
}
