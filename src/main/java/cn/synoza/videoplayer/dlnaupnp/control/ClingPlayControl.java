/*
 * Drives the selected DLNA renderer through ClingManager's control point, one AVTransport action
 * per call, and reports the outcome to a ControlCallback. execute() returns null on success or an
 * error message on failure, and answer() wraps that string as the response for success() or
 * fail(). The play state is only stored here; the actions never change it.
 */
package cn.synoza.videoplayer.dlnaupnp.control;

import cn.synoza.videoplayer.dlnaupnp.control.callback.ControlCallback;
import cn.synoza.videoplayer.dlnaupnp.entity.IDevice;
import cn.synoza.videoplayer.dlnaupnp.entity.IResponse;
import cn.synoza.videoplayer.dlnaupnp.service.manager.ClingManager;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.Device;

/**
 * Sends AVTransport actions to the selected renderer. The current state (1 playing, 2 paused,
 * 3 stopped) is set by the caller from the renderer's transport events.
 */
public class ClingPlayControl {

    /**
     * Starts as 3 (stopped) until the caller reports otherwise.
     */
    private int mCurrentState = 3;

    public int getCurrentState() {
        return mCurrentState;
    }

    public void setCurrentState(int currentState) {
        mCurrentState = currentState;
    }

    /**
     * Sets the renderer's transport URI to url and plays it.
     */
    public void playNew(String url, ControlCallback callback) {
        String error = execute("SetAVTransportURI", url);
        // Play is sent only when setting the URI succeeded, so the first error is the one
        // reported.
        if (error == null) {
            error = execute("Play", null);
        }
        answer(callback, error);
    }

    public void play(ControlCallback callback) {
        answer(callback, execute("Play", null));
    }

    public void stop(ControlCallback callback) {
        answer(callback, execute("Stop", null));
    }

    private String execute(String action, String argument) {
        ControlPoint controlPoint = ClingManager.getInstance().getControlPoint();
        IDevice selected = ClingManager.getInstance().getSelectedDevice();
        // Without a control point or a selected device no action is sent, and the caller gets this
        // message through fail().
        if (controlPoint == null || selected == null) {
            return "No device selected";
        }
        return controlPoint.execute((Device) selected.getDevice(), action, argument);
    }

    private void answer(ControlCallback callback, final String error) {
        if (callback == null) {
            return;
        }
        // The response carries the error, which is null on success.
        IResponse<String> response = () -> error;
        if (error == null) {
            callback.success(response);
        } else {
            callback.fail(response);
        }
    }
}
