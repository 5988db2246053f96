/*
 * Told when a media renderer appears on the network or leaves it.
 */
package cn.synoza.videoplayer.dlnaupnp.listener;

import cn.synoza.videoplayer.dlnaupnp.entity.IDevice;

public interface DeviceListChangedListener {

    void onDeviceAdded(IDevice device);

    void onDeviceRemoved(IDevice device);
}
