package com.zenvalix.recycling.service;

import android.app.Notification;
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

        if (Build.VERSION.SDK_INT > 18) {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            Notification notification=builder.build();

            startForeground(100, notification);

            // 一秒后撤掉前台通知并停止服务
            new Thread(new Runnable() {
                public void run() {

                    SystemClock.sleep(1000);
                    stopForeground(true);
                    NotificationManager mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    mManager.cancel(100);
                    CallHideService.this.stopSelf();
                }
            }).start();
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
