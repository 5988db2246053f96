/*
 * Gives access to the underlying device object that a wrapper holds.
 */
package cn.synoza.videoplayer.dlnaupnp.entity;

public interface IDevice<T> {

    T getDevice();
}
