// Stand-in for Cling (org.fourthline.cling), not a real UPnP stack: the known devices and the listeners told of changes.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Registry {

    private final List<Device> mDevices = new CopyOnWriteArrayList<>();
    private final List<DefaultRegistryListener> mListeners = new CopyOnWriteArrayList<>();

    public void addListener(DefaultRegistryListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(DefaultRegistryListener listener) {
        mListeners.remove(listener);
    }

    public List<Device> getDevices() {
        return new ArrayList<>(mDevices);
    }

    /**
     * Adds a device found by a search; a device already known (same identity) is not added again.
     */
    public void addDevice(Device device) {
        for (Device d : mDevices) {
            if (d.getIdentity().equals(device.getIdentity())) {
                return;
            }
        }
        mDevices.add(device);
        for (DefaultRegistryListener listener : mListeners) {
            listener.deviceAdded(this, device);
        }
    }

    public void removeDevice(Device device) {
        if (mDevices.remove(device)) {
            for (DefaultRegistryListener listener : mListeners) {
                listener.deviceRemoved(this, device);
            }
        }
    }

    /**
     * Removes every device (telling the listeners) and then the listeners.
     */
    public void shutdown() {
        for (Device device : getDevices()) {
            removeDevice(device);
        }
        mListeners.clear();
    }
}
