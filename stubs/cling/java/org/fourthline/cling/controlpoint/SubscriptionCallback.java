// Stand-in for Cling (org.fourthline.cling), not a real UPnP stack: receives a renderer's AVTransport state events.
package org.fourthline.cling.controlpoint;

public interface SubscriptionCallback {

    /**
     * Called with the current transport state when subscribing and on every change:
     * PLAYING, PAUSED_PLAYBACK, STOPPED or TRANSITIONING.
     */
    void eventReceived(String transportState);
}
