/*
 * Exposes one static constant typed Object; instances hold no state.
 */
package io.ralrotec.www.bean;

public class MediaBean {
    public static final Object Type="";
}
