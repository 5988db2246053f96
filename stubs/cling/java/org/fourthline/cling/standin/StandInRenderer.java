// Stand-in for Cling (org.fourthline.cling), not a real UPnP stack: the one MediaRenderer that a search finds.
// It renders nothing; it records every AVTransport action it is sent (see getReceived()) and keeps a transport state.
package org.fourthline.cling.standin;

import org.fourthline.cling.controlpoint.SubscriptionCallback;
import org.fourthline.cling.model.meta.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInRenderer extends Device {

    public static final String PLAYING = "PLAYING";
    public static final String PAUSED_PLAYBACK = "PAUSED_PLAYBACK";
    public static final String STOPPED = "STOPPED";
    public static final String TRANSITIONING = "TRANSITIONING";

    private static final StandInRenderer INSTANCE = new StandInRenderer();

    private final List<String> mReceived = new ArrayList<>();
    private final List<SubscriptionCallback> mSubscriptions = new CopyOnWriteArrayList<>();
    private String mUri;
    private String mPosition = "00:00:00";
    private String mState = STOPPED;

    private StandInRenderer() {
        super("uuid:stand-in-renderer", "MediaRenderer", "Stand-in Renderer");
    }

    public static StandInRenderer getInstance() {
        return INSTANCE;
    }

    /**
     * The actions received so far, in order, as "SetAVTransportURI url", "Play", "Pause",
     * "Seek hh:mm:ss" and "Stop" (also those that failed).
     */
    public synchronized List<String> getReceived() {
        return new ArrayList<>(mReceived);
    }

    public synchronized String getTransportState() {
        return mState;
    }

    public synchronized String getUri() {
        return mUri;
    }

    public synchronized String getPosition() {
        return mPosition;
    }

    /**
     * Forgets the record and returns to STOPPED without a URI.
     */
    public synchronized void reset() {
        mReceived.clear();
        mUri = null;
        mPosition = "00:00:00";
        mState = STOPPED;
    }

    /**
     * @return null on success, else the error message
     */
    public String invoke(String action, String argument) {
        synchronized (this) {
            mReceived.add(argument == null ? action : action + " " + argument);
        }
        switch (action) {
            case "SetAVTransportURI":
                if (argument == null || argument.isEmpty()) {
                    return "Illegal URI";
                }
                synchronized (this) {
                    mUri = argument;
                    mPosition = "00:00:00";
                }
                setState(STOPPED);
                return null;
            case "Play":
                if (getUri() == null) {
                    return "No media present";
                }
                if (!PLAYING.equals(getTransportState())) {
                    setState(TRANSITIONING);
                    setState(PLAYING);
                }
                return null;
            case "Pause":
                if (!PLAYING.equals(getTransportState())) {
                    return "Transition not available";
                }
                setState(PAUSED_PLAYBACK);
                return null;
            case "Seek":
                if (getUri() == null) {
                    return "No media present";
                }
                synchronized (this) {
                    mPosition = argument;
                }
                return null;
            case "Stop":
                setState(STOPPED);
                return null;
            default:
                return "Invalid action";
        }
    }

    public void addSubscription(SubscriptionCallback callback) {
        mSubscriptions.add(callback);
        // As with GENA, a new subscription first gets the current state.
        callback.eventReceived(getTransportState());
    }

    public void removeSubscription(SubscriptionCallback callback) {
        mSubscriptions.remove(callback);
    }

    private void setState(String state) {
        synchronized (this) {
            if (state.equals(mState)) {
                return;
            }
            mState = state;
        }
        for (SubscriptionCallback callback : mSubscriptions) {
            callback.eventReceived(state);
        }
    }
}
