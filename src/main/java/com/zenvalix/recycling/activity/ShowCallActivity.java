package com.zenvalix.recycling.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telecom.TelecomManager;

/**
 * Answers or ends the ringing call as sCall_op says (set by CallReceiver before starting this
 * activity), through the system's TelecomManager, then closes. Needs ANSWER_PHONE_CALLS;
 * answering needs Android 8.0 and ending 9.0.
 */
public class ShowCallActivity extends Activity {

    public enum CALL_OP {
        CALL_ACCEPT, CALL_REJECT
    }

    public static CALL_OP sCall_op;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TelecomManager telecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
        try {
            if (sCall_op == CALL_OP.CALL_ACCEPT) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    telecomManager.acceptRingingCall();
                }
            } else if (sCall_op == CALL_OP.CALL_REJECT) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    telecomManager.endCall();
                }
            }
        } catch (SecurityException e) {
            // ANSWER_PHONE_CALLS not granted: the call stays as it is.
            e.printStackTrace();
        }
        finish();
    }
}
