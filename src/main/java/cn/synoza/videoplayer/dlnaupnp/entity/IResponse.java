package cn.synoza.videoplayer.dlnaupnp.entity;

/**
 * The answer a control action got: the error message on failure, null on success.
 */
public interface IResponse<T> {

    T getResponse();
}
