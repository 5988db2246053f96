package io.ralrotec.www.bean;

/**
 * The filter cell clicked: group (row) and item within it. Carried in MessageEvent 10018/10019.
 */
public class PositionBean {

    public int groupPosition;
    public int itemPosition;
}
