package io.ralrotec.www.view.address_index;

/**
 * The top line of the picker (the current city text).
 */
public class MeituanTopHeaderBean {

    private String txt;

    public MeituanTopHeaderBean(String txt) {
        this.txt = txt;
    }

    public String getTxt() {
        return txt;
    }
}
