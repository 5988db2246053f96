/*
 * Receives the outcome of a DLNA control action as success or fail.
 */
package cn.synoza.videoplayer.dlnaupnp.control.callback;

import cn.synoza.videoplayer.dlnaupnp.entity.IResponse;

public interface ControlCallback {

    void success(IResponse response);

    void fail(IResponse response);
}
