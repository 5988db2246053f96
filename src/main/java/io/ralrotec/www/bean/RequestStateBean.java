package io.ralrotec.www.bean;

/**
 * The plain answer envelope whose data is a single value (a token, a URL, points, a flag).
 */
public class RequestStateBean {

    private int code;
    private String info;
    private String data;

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public String getData() {
        return data;
    }
}
