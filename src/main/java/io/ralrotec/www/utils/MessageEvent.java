package io.ralrotec.www.utils;

/**
 * The EventBus payload: a code saying what happened, optional data and an optional sub-case.
 */
public class MessageEvent<T> {
    private int code;
    private T data;
    private int which;

    public MessageEvent(int code) {
        this.code = code;
    }

    public MessageEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public MessageEvent(int code, T data, int which) {
        this.code = code;
        this.data = data;
        this.which = which;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public int getWhich() {
        return which;
    }
}
