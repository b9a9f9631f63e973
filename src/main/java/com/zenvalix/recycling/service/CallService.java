package com.zenvalix.recycling.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;

import com.zenvalix.recycling.R;

/**
 * Keeps call listening alive while the app is in the background: it registers CallReceiver for
 * the phone-state broadcast and runs in the foreground under notification 100. Before Android 8.0
 * it then starts CallHideService, which takes the same notification id and removes it, leaving
 * this service in the foreground with no notification shown. From 8.0 on a foreground service
 * must show its notification, on its own channel.
 */
public class CallService extends Service {
    private static final int NOTIFICATION_ID = 100;
    private static final String CHANNEL_ID = "callshow";
    private CallReceiver mCallReceiver;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mCallReceiver = new CallReceiver();
        registerReceiver(mCallReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.callshow_channel), NotificationManager.IMPORTANCE_MIN));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(getString(R.string.callshow_channel));
        startForeground(NOTIFICATION_ID, builder.build());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startService(new Intent(this, CallHideService.class));
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mCallReceiver);
        stopForeground(true);
    }
}
