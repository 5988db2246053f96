package cn.synoza.videoplayer.dlnaupnp.service.manager;

import cn.synoza.videoplayer.dlnaupnp.entity.ClingDevice;

/**
 * Keeps the renderer the user picked. Picking one marks it selected and unmarks the one before.
 */
public class DeviceManager {

    private ClingDevice mSelectedDevice;

    public synchronized ClingDevice getSelectedDevice() {
        return mSelectedDevice;
    }

    public synchronized void setSelectedDevice(ClingDevice device) {
        if (mSelectedDevice != null) {
            mSelectedDevice.setSelected(false);
        }
        mSelectedDevice = device;
        if (device != null) {
            device.setSelected(true);
        }
    }

    /**
     * Unmarks the selected device but keeps it, so it can still be told to stop.
     */
    public synchronized void cleanSelectedDevice() {
        if (mSelectedDevice != null) {
            mSelectedDevice.setSelected(false);
        }
    }

    public synchronized void destroy() {
        cleanSelectedDevice();
        mSelectedDevice = null;
    }
}
