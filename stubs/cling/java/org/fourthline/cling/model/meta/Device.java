// Stand-in for Cling (org.fourthline.cling), not a real UPnP stack: a device with only the members this app calls.
package org.fourthline.cling.model.meta;

public class Device {

    private final String mIdentity;
    private final String mType;
    private final DeviceDetails mDetails;

    public Device(String udn, String type, String friendlyName) {
        mIdentity = udn;
        mType = type;
        mDetails = new DeviceDetails(friendlyName);
    }

    /**
     * The device's UDN; two Device objects with equal identities are the same device.
     */
    public String getIdentity() {
        return mIdentity;
    }

    /**
     * The short device type, e.g. "MediaRenderer".
     */
    public String getType() {
        return mType;
    }

    public DeviceDetails getDetails() {
        return mDetails;
    }
}
