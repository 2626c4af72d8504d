/*
 * Stand-in for the location SDK's client; there is no positioning device here. start() posts one fix to each
 * registered listener on the main thread, taken from the JVM settings location.province, location.city,
 * location.district and location.addr (unset: a fix without an address). A client already started ignores start();
 * stop() ends that, and a listener unregistered before its fix is delivered gets none.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void stop() {
        started = false;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        final BDLocation fix = option.needAddress
                ? new BDLocation(System.getProperty("location.province"), System.getProperty("location.city"),
                        System.getProperty("location.district"), System.getProperty("location.addr"))
                : new BDLocation(null, null, null, null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }
}
