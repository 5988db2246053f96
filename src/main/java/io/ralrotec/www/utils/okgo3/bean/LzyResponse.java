/*
 * Generic serializable envelope for a server reply, holding a numeric code, a message and a
 * payload of any type T, printed one field per line by toString.
 */
package io.ralrotec.www.utils.okgo3.bean;

import java.io.Serializable;

/**
 * 服务器响应数据的模板
 */
public class LzyResponse<T> implements Serializable {
    private static final long serialVersionUID = 5213230387175987834L;

    public int code;
    public String msg;//服务器返回的具体Message
    public T data;    //服务器返回的其他任意Json



    @Override
    public String toString() {
        return "LzyResponse{" +
                "\n\tcode=" + code +
                "\n\tmsg=" +"'" + msg + '\'' +
                "\n\tdata=" + data +
                "\n}";
    }



}
