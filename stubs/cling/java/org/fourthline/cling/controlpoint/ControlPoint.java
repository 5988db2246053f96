// Stand-in for Cling (org.fourthline.cling), not a real UPnP stack: searching finds the one stand-in renderer,
// actions and subscriptions go to it directly and answer at once on the calling thread.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.standin.StandInRenderer;

public class ControlPoint {

    private final Registry mRegistry;

    public ControlPoint(Registry registry) {
        mRegistry = registry;
    }

    public void search() {
        mRegistry.addDevice(StandInRenderer.getInstance());
    }

    /**
     * Sends one AVTransport action (SetAVTransportURI, Play, Pause, Seek, Stop) to a device.
     *
     * @return null on success, else the error message
     */
    public String execute(Device device, String action, String argument) {
        if (!(device instanceof StandInRenderer)) {
            return "Device does not answer";
        }
        return ((StandInRenderer) device).invoke(action, argument);
    }

    public boolean subscribe(Device device, SubscriptionCallback callback) {
        if (!(device instanceof StandInRenderer)) {
            return false;
        }
        ((StandInRenderer) device).addSubscription(callback);
        return true;
    }

    public void unsubscribe(Device device, SubscriptionCallback callback) {
        if (device instanceof StandInRenderer) {
            ((StandInRenderer) device).removeSubscription(callback);
        }
    }
}
