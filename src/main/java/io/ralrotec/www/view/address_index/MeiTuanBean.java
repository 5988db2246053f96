/*
 * Holds one city row's name and code for the picker, and overrides getTarget to return the city
 * name.
 */
package io.ralrotec.www.view.address_index;

/**
 * One city row of the picker: name and code.
 */
public class MeiTuanBean extends BaseIndexPinyinBean {

    private String city;
    private String cityCode;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * The code is not used here, so only the name is returned.
     */
    @Override
    public String getTarget() {
        return city;
    }
}
