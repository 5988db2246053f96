package io.ralrotec.www.bean;

/**
 * One entry of the personal-page menu: icon resource and title.
 */
public class PersonalMenuBean {

    private int drawable;
    private String title;

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
