/*
 * Keeps one registry and one control point for its whole lifetime. Both are made in onCreate(),
 * reached by bound clients through LocalBinder.getService(), and the registry is shut down in
 * onDestroy().
 */
package cn.synoza.videoplayer.dlnaupnp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

/**
 * Bound service that holds the UPnP registry and control point while a player uses DLNA.
 */
public class ClingUpnpService extends Service {

    private final LocalBinder mBinder = new LocalBinder();
    private Registry mRegistry;
    private ControlPoint mControlPoint;

    @Override
    public void onCreate() {
        super.onCreate();
        mRegistry = new Registry();
        // The control point is built on this registry, so both share the same set of found
        // devices.
        mControlPoint = new ControlPoint(mRegistry);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        mRegistry.shutdown();
        super.onDestroy();
    }

    public Registry getRegistry() {
        return mRegistry;
    }

    public ControlPoint getControlPoint() {
        return mControlPoint;
    }

    /**
     * Lets a client bound in the same process get the service object itself and call its getters.
     */
    public class LocalBinder extends Binder {
        public ClingUpnpService getService() {
            return ClingUpnpService.this;
        }
    }
}
