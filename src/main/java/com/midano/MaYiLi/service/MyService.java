package com.midano.MaYiLi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background service started with the app (IndexActivity); it keeps the process running.
 */
public class MyService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
