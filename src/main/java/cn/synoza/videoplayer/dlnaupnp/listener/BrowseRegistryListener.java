/*
 * Narrows the UPnP registry's add and remove events to media renderers, whose type is
 * ClingManager.DMR_TYPE. Each renderer is passed on, wrapped in a new ClingDevice, to the single
 * DeviceListChangedListener, and events from other device types are dropped.
 */
package cn.synoza.videoplayer.dlnaupnp.listener;

import cn.synoza.videoplayer.dlnaupnp.entity.ClingDevice;
import cn.synoza.videoplayer.dlnaupnp.service.manager.ClingManager;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;

/**
 * Reports media renderers as the registry adds and removes them.
 */
public class BrowseRegistryListener extends DefaultRegistryListener {

    private DeviceListChangedListener mOnDeviceListChangedListener;

    public void setOnDeviceListChangedListener(DeviceListChangedListener listener) {
        mOnDeviceListChangedListener = listener;
    }

    @Override
    public void deviceAdded(Registry registry, Device device) {
        // Copies the field into a local, so the null check and the call use the same listener even
        // if the field is replaced meanwhile.
        DeviceListChangedListener listener = mOnDeviceListChangedListener;
        if (listener != null && ClingManager.DMR_TYPE.equals(device.getType())) {
            listener.onDeviceAdded(new ClingDevice(device));
        }
    }

    @Override
    public void deviceRemoved(Registry registry, Device device) {
        DeviceListChangedListener listener = mOnDeviceListChangedListener;
        if (listener != null && ClingManager.DMR_TYPE.equals(device.getType())) {
            // The wrapper is new, so a receiver finds the device in its own list through
            // ClingDevice.equals, which compares device identities.
            listener.onDeviceRemoved(new ClingDevice(device));
        }
    }
}
