// Stand-in for the Baidu location SDK (com.baidu.location), a location device whose fix comes from
// a setting; written from the app's callers. start() delivers one fix on the main thread, taken from
// the system properties location.lat / location.lng (default: Shanghai).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    static final double DEFAULT_LAT = 31.2304;
    static final double DEFAULT_LNG = 121.4737;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<BDAbstractLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    private final Runnable deliverFix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation fix = new BDLocation(readCoordinate("location.lat", DEFAULT_LAT),
                    readCoordinate("location.lng", DEFAULT_LNG));
            List<BDAbstractLocationListener> targets;
            synchronized (listeners) {
                targets = new ArrayList<BDAbstractLocationListener>(listeners);
            }
            for (BDAbstractLocationListener listener : targets) {
                listener.onReceiveLocation(fix);
            }
        }
    };

    /**
     * The context is ignored here; the Baidu client uses it to reach its location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    /** Starts the client; one fix is posted to the main thread unless stop() comes first. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.post(deliverFix);
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(deliverFix);
    }

    public boolean isStarted() {
        return started;
    }

    private static double readCoordinate(String key, double fallback) {
        String value = System.getProperty(key);
        if (value == null) {
            return fallback;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
