package io.ralrotec.www.bean;

/**
 * The selected tab index and the manage state, carried in MessageEvent 10050.
 */
public class TestBean {

    private String position;
    private String manageState;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getManageState() {
        return manageState;
    }

    public void setManageState(String manageState) {
        this.manageState = manageState;
    }
}
