/*
 * Shows an incoming-call overlay and flashes the rear torch when the phone rings. Any broadcast
 * other than an outgoing-call one registers the phone-state listener. On RINGING the listener
 * builds a FloatingWindow holding the caller number, a looping video or still image chosen from
 * saved preferences, and accept/reject images. On IDLE or a button press it releases the video and
 * dismisses the window. Accept and reject store the choice in a static on ShowCallActivity and
 * start that activity. mWindow is the guard that allows one overlay at a time, and videoview
 * belongs to that current overlay.
 */
package com.zenvalix.recycling.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.dueeeke.videoplayer.player.VideoView;
import com.zenvalix.recycling.R;
import com.zenvalix.recycling.activity.ShowCallActivity;
import com.zenvalix.recycling.util.ChooseImages;
import com.zenvalix.recycling.util.SharedPreferencesUtil;
import com.zenvalix.recycling.window.FloatingWindow;
import com.zenvalix.recycling.window.IFloatingWindow;

public class CallReceiver extends BroadcastReceiver {
    /**
     * Context from the latest onReceive. The listener and setTorch read it, so onReceive must have
     * run before any call-state callback arrives.
     */
    private Context mContext;
    /**
     * Non-null while an overlay is on screen. Every dismissal path sets it back to null so the
     * next ring can create a new one.
     */
    private IFloatingWindow mWindow;
    private VideoView videoview;
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onCallStateChanged(int state, String phoneNum) {
            super.onCallStateChanged(state, phoneNum);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING: {
                    // A second RINGING report while the overlay is still open starts neither
                    // another window nor another flash cycle.
                    if (mWindow == null) {
                        mWindow = showCallWindow(mContext, phoneNum);
                        // 闪光灯闪烁三次，在子线程里等待，不阻塞主线程
                        new Thread(new Runnable() {
                            public void run() {
                                // Three cycles of 300 ms on and 300 ms off take about 1.8 s. When
                                // the saved flash setting is false, every call passes false and
                                // the torch stays off throughout.
                                for (int i = 0; i < 3; i++) {
                                    setTorch(SharedPreferencesUtil.getflash(mContext));
                                    try {
                                        Thread.sleep(300);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    setTorch(false);
                                    try {
                                        Thread.sleep(300);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }).start();
                    }
                    break;
                }
                case TelephonyManager.CALL_STATE_IDLE: {

                    // Tears down only a window that is still open. After a button has dismissed
                    // it, mWindow is null and the player is not released a second time.
                    if (mWindow != null) {

                        videoview.release();
                        mWindow.dismiss();
                        mWindow = null;
                    }

                    break;
                }
            }
        }
    };

    public void onReceive(Context context, Intent intent) {
        mContext = context;
        // Outgoing-call broadcasts are ignored. Every other action registers the listener with
        // TelephonyManager for call-state changes.
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_NEW_OUTGOING_CALL)) {
        } else {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            manager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

    }


    private IFloatingWindow showCallWindow(final Context context, String number) {
        System.out.println("show============" + number);
        final IFloatingWindow window = new FloatingWindow(context);

        window.setContentView(R.layout.activity_showcall);
        ((TextView) window.findViewById(R.id.show_number)).setText(number);
        window.findViewById(R.id.show_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoview.release();
                window.dismiss();
                mWindow = null;
            }
        });
        // Kept in a field because the IDLE branch and the button handlers, which run after this
        // method returns, must release the player.
        videoview = (VideoView) window.findViewById(R.id.videoview);

        ImageView callshowbg = (ImageView) window.findViewById(R.id.callshow_bg1);
        ImageView accept = (ImageView) window.findViewById(R.id.iv_jieshou);
        ImageView reject = (ImageView) window.findViewById(R.id.iv_jujue);
        String path = SharedPreferencesUtil.getCallshow(context);


        // This is an ends-with test. A path ending in .mp4 plays as looping video, and anything
        // else is loaded by Glide as an image into the background view. For a path shorter than
        // four characters the offset is negative and the test is false.
        if (path.startsWith(".mp4", path.length() - 4)) {
            initVideo(path);
        } else {

            videoview.setVisibility(View.GONE);
            callshowbg.setVisibility(View.VISIBLE);
            Glide.with(context).load(path).into(callshowbg);
        }
        // The saved index selects a row of ChooseImages.images. Column 0 holds the accept image
        // and column 1 the reject image.
        Glide.with(context).load(ChooseImages.images[SharedPreferencesUtil.getimg(context)][0]).into(accept);
        Glide.with(context).load(ChooseImages.images[SharedPreferencesUtil.getimg(context)][1]).into(reject);
        (window.findViewById(R.id.show_accept)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The choice is recorded before the window closes. responseCall passes it on
                // through a static field, not an intent extra.
                responseCall(context, true);
                videoview.release();
                window.dismiss();
                mWindow = null;


            }
        });
        (window.findViewById(R.id.show_reject)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                responseCall(context, false);
                videoview.release();
                window.dismiss();
                mWindow = null;


            }
        });
        window.show();
        System.out.println("show============end");
        return window;
    }

    private void initVideo(String path) {
        videoview.setUrl(path);
        videoview.start();
        videoview.setLooping(true);

    }


    /**
     * Writes the choice to ShowCallActivity.sCall_op, then launches that activity.
     * FLAG_ACTIVITY_NEW_TASK is required because the launch comes from a non-activity context.
     */
    private void responseCall(Context context, boolean isAccept) {

        if (isAccept) {
            ShowCallActivity.sCall_op = ShowCallActivity.CALL_OP.CALL_ACCEPT;


        } else {
            ShowCallActivity.sCall_op = ShowCallActivity.CALL_OP.CALL_REJECT;
        }
        Intent intent = new Intent(context, ShowCallActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setTorch(boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                CameraManager cameraManager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
                for (String cameraId : cameraManager.getCameraIdList()) {
                    CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
                    Boolean flashAvailable = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    Integer lensFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                    // Only back-facing cameras that report a flash unit are switched. If several
                    // qualify, each one is toggled.
                    if (flashAvailable != null && flashAvailable && lensFacing != null && lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
                        cameraManager.setTorchMode(cameraId, on);
                    }
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }

    }
}
