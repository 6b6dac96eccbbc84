/*
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location). There is no
 * location service here: start() hands the registered listeners (on the main thread) a fix made
 * from the system properties "mayili.latitude", "mayili.longitude" and "mayili.city" (defaults:
 * 23.129163, 113.264435, 广州市; an empty "mayili.city" gives a fix without a city).
 * isStarted() holds from start() until stop().
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** The fix does not depend on the options. */
    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        String city = System.getProperty("mayili.city", "广州市");
        final BDLocation location = new BDLocation(
                Double.parseDouble(System.getProperty("mayili.latitude", "23.129163")),
                Double.parseDouble(System.getProperty("mayili.longitude", "113.264435")),
                city.isEmpty() ? null : city);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
