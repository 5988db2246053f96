// Stand-in for Cling (org.fourthline.cling), not a real UPnP stack: device details with only the members this app calls.
package org.fourthline.cling.model.meta;

public class DeviceDetails {

    private final String mFriendlyName;

    public DeviceDetails(String friendlyName) {
        mFriendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return mFriendlyName;
    }
}
