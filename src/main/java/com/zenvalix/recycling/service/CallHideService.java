/*
 * Briefly runs as a foreground service and then takes itself down. On API levels above 18 it posts
 * a minimal notification and promotes itself with startForeground under id 100. A background
 * thread then waits one second, removes that notification and calls stopSelf.
 */
package com.zenvalix.recycling.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.zenvalix.recycling.R;

public class CallHideService extends Service {


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // At API 18 and below no notification is built, and the service is neither promoted nor
        // stopped here.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Notification.Builder builder = new Notification.Builder(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 8.0起前台通知必须属于一个通知渠道，与CallService用同一个
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                        new NotificationChannel("callshow", getString(R.string.callshow_channel), NotificationManager.IMPORTANCE_MIN));
                builder.setChannelId("callshow");
            }
            builder.setSmallIcon(R.mipmap.ic_launcher);
            Notification notification=builder.build();

            // Id 100 is the same one passed to cancel in the thread below.
            startForeground(100, notification);

            // 一秒后撤掉前台通知并停止服务
            new Thread(new Runnable() {
                public void run() {

                    // Sleeping on a separate thread lets onStartCommand return at once instead of
                    // holding the main thread for a second.
                    SystemClock.sleep(1000);
                    stopForeground(true);
                    NotificationManager mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    mManager.cancel(100);
                    CallHideService.this.stopSelf();
                }
            }).start();
        }

        // Reached as soon as the thread is started, not after it finishes.
        return super.onStartCommand(intent, flags, startId);
    }
}
