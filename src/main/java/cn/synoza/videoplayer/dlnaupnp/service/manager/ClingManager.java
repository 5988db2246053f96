/*
 * One shared, lazily created instance connects the bound UPnP service and a DeviceManager, both
 * handed in through setters, to callers that search, list renderers and pick one. Every accessor
 * checks for a missing service or manager and then returns null or does nothing, so calls made
 * before binding or after destroy() pass quietly. registerAVTransport needs a bound service and a
 * selected device. It keeps the subscribed device and callback so the next registration, or
 * destroy(), can unsubscribe exactly that pair.
 */
package cn.synoza.videoplayer.dlnaupnp.service.manager;

import android.content.Context;
import android.content.Intent;

import cn.synoza.videoplayer.dlnaupnp.entity.ClingDevice;
import cn.synoza.videoplayer.dlnaupnp.entity.IDevice;
import cn.synoza.videoplayer.dlnaupnp.service.ClingUpnpService;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.controlpoint.SubscriptionCallback;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.Registry;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Entry point of the DLNA code: the bound UPnP service, the search, the picked renderer and the
 * renderer's transport state events, which it passes on as app broadcasts.
 */
public class ClingManager {

    /**
     * Compared with Device.getType() in getDmrDevices; devices of any other type are left out of
     * the list.
     */
    public static final String DMR_TYPE = "MediaRenderer";

    /**
     * The lowercased transport state is appended to this prefix to form the broadcast action.
     */
    private static final String ACTION_PREFIX = "cn.synoza.player.androidupnpdemo.action.";

    private static ClingManager INSTANCE;

    private ClingUpnpService mUpnpService;
    private DeviceManager mDeviceManager;

    private Device mAVTransportDevice;
    private SubscriptionCallback mAVTransportCallback;

    /**
     * Synchronized so that two threads cannot each create their own instance.
     */
    public static synchronized ClingManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ClingManager();
        }
        return INSTANCE;
    }

    public void setUpnpService(ClingUpnpService upnpService) {
        mUpnpService = upnpService;
    }

    public void setDeviceManager(DeviceManager deviceManager) {
        mDeviceManager = deviceManager;
    }

    public Registry getRegistry() {
        // Null until setUpnpService runs, and null again after destroy().
        return mUpnpService == null ? null : mUpnpService.getRegistry();
    }

    public ControlPoint getControlPoint() {
        return mUpnpService == null ? null : mUpnpService.getControlPoint();
    }

    public void searchDevices() {
        ControlPoint controlPoint = getControlPoint();
        if (controlPoint != null) {
            // Without a control point the search is skipped silently; getDmrDevices later reads
            // whatever the registry holds.
            controlPoint.search();
        }
    }

    /**
     * The media renderers known to the registry, or null while no service is bound.
     */
    public Collection<ClingDevice> getDmrDevices() {
        Registry registry = getRegistry();
        if (registry == null) {
            return null;
        }
        // A fresh list of new ClingDevice wrappers on every call, empty when no renderer is known.
        Collection<ClingDevice> devices = new ArrayList<>();
        for (Device device : registry.getDevices()) {
            if (DMR_TYPE.equals(device.getType())) {
                devices.add(new ClingDevice(device));
            }
        }
        return devices;
    }

    public void setSelectedDevice(ClingDevice device) {
        if (mDeviceManager != null) {
            mDeviceManager.setSelectedDevice(device);
        }
    }

    public IDevice getSelectedDevice() {
        return mDeviceManager == null ? null : mDeviceManager.getSelectedDevice();
    }

    public void cleanSelectedDevice() {
        if (mDeviceManager != null) {
            mDeviceManager.cleanSelectedDevice();
        }
    }

    /**
     * Subscribes to the selected renderer's AVTransport events and broadcasts each transport
     * state (playing, paused_playback, stopped, transitioning) as
     * cn.synoza.player.androidupnpdemo.action.&lt;state&gt;. A new call replaces the last
     * subscription.
     */
    public synchronized void registerAVTransport(Context context) {
        // The previous subscription is dropped first, even when the checks below then return
        // early.
        unregisterAVTransport();
        ControlPoint controlPoint = getControlPoint();
        IDevice selected = getSelectedDevice();
        // Without a service, a selected device or a context, nothing is subscribed.
        if (controlPoint == null || selected == null || context == null) {
            return;
        }
        // The callback holds the application context, so it keeps no activity alive.
        final Context appContext = context.getApplicationContext();
        SubscriptionCallback callback = new SubscriptionCallback() {
            @Override
            public void eventReceived(String transportState) {
                // Example: the state PLAYING becomes the action ending in ".action.playing".
                Intent intent = new Intent(ACTION_PREFIX + transportState.toLowerCase());
                // Restricts delivery to receivers in this app's own package.
                intent.setPackage(appContext.getPackageName());
                appContext.sendBroadcast(intent);
            }
        };
        // The selected device must wrap a Cling Device; the cast throws otherwise.
        Device device = (Device) selected.getDevice();
        // Kept so unregisterAVTransport can unsubscribe this same device and callback later.
        mAVTransportDevice = device;
        mAVTransportCallback = callback;
        controlPoint.subscribe(device, callback);
    }

    /**
     * RenderingControl events carry volume and mute, which nothing here reads; the stand-in
     * renderer sends none, so there is nothing to subscribe to.
     */
    public void registerRenderingControl(Context context) {
    }

    private void unregisterAVTransport() {
        ControlPoint controlPoint = getControlPoint();
        // Unsubscribes only when a subscription exists and a service is still bound; the fields
        // are cleared either way.
        if (controlPoint != null && mAVTransportDevice != null) {
            controlPoint.unsubscribe(mAVTransportDevice, mAVTransportCallback);
        }
        mAVTransportDevice = null;
        mAVTransportCallback = null;
    }

    public synchronized void destroy() {
        // Runs while mUpnpService is still set, because unregisterAVTransport needs its control
        // point.
        unregisterAVTransport();
        if (mDeviceManager != null) {
            mDeviceManager.destroy();
        }
        // The instance itself stays; later calls find no service or manager and do nothing until
        // the setters run again.
        mDeviceManager = null;
        mUpnpService = null;
    }
}
