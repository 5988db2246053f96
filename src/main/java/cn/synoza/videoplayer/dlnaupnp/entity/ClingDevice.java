package cn.synoza.videoplayer.dlnaupnp.entity;

import org.fourthline.cling.model.meta.Device;

/**
 * Wraps one found renderer. Two wrappers of the same device (same identity) are equal, so a list
 * can remove a device through any wrapper of it.
 */
public class ClingDevice implements IDevice<Device> {

    private final Device mDevice;
    private boolean mSelected;

    public ClingDevice(Device device) {
        mDevice = device;
    }

    @Override
    public Device getDevice() {
        return mDevice;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ClingDevice
                && mDevice.getIdentity().equals(((ClingDevice) o).mDevice.getIdentity());
    }

    @Override
    public int hashCode() {
        return mDevice.getIdentity().hashCode();
    }
}
