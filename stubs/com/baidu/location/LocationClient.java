// Stand-in for Baidu location's LocationClient (not served by Maven Central; a device stand-in).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's position comes from the system properties location.lat, location.lng and
 * location.city (default: Suzhou). start() delivers one fix to the listeners on the main looper.
 */
public class LocationClient {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        mStarted = true;
        // A fix takes a moment: it comes after what the main thread has already queued.
        mMainHandler.post(() -> mMainHandler.post(this::deliver));
    }

    public void stop() {
        mStarted = false;
    }

    private void deliver() {
        if (!mStarted) {
            return;
        }
        double lat = Double.parseDouble(System.getProperty("location.lat", "31.2990"));
        double lng = Double.parseDouble(System.getProperty("location.lng", "120.5853"));
        String city = mOption.isNeedAddress ? System.getProperty("location.city", "苏州市") : null;
        BDLocation location = new BDLocation(BDLocation.TypeGpsLocation, lat, lng, new Address(city));
        for (BDLocationListener listener : new ArrayList<>(mListeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
