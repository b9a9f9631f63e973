package com.zenvalix.recycling.service;

import android.service.notification.NotificationListenerService;

/** Declared so that the system's notification-access page lists this app (开启权限, row 2). */
public class NotificationListener extends NotificationListenerService {
}
