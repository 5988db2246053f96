/*
 * Holds ten optional strings used in two ways: a type with a count, or province, city and district
 * codes with their names. Nothing ties the groups together, so a bean may carry fields of both or
 * neither, and any unset one reads null. id and string have setters but no getters, so values
 * written there cannot be read back through this class, though Java serialization still writes
 * them.
 */
package io.ralrotec.www.bean;

import java.io.Serializable;

/**
 * A small carrier: a tab type with its count (MessageEvent 10017), or a picked region with its
 * codes and names (Intent extra "bean").
 */
public class TextBean implements Serializable {

    private String type;
    private String num;
    private String id;
    private String string;
    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String districtCode;
    private String districtName;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * num is a string, so a count of 3 arrives as "3" and a caller parses it before doing
     * arithmetic.
     */
    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setString(String string) {
        this.string = string;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }
}
