/*
 * Serializable holder for a three-level address tree: data lists provinces, each province lists
 * its cities, and each city lists its districts. The province, city and district wheel adapters
 * each take a list of one of these levels and show its name field. Every field is public, with no
 * checks.
 */
package io.ralrotec.www.view.addressselect;

import java.io.Serializable;
import java.util.List;

public class CityChooseBean implements Serializable{

    /**
     * Holds a numeric code and a text desc alongside the data.
     */
    public EBean e;
    public DataBean data;

    public static class EBean implements Serializable{
        public int code;
        public String desc;
    }

    public static class DataBean implements Serializable{
        public List<SendDataBean> sendData;

        public static class SendDataBean implements Serializable{
            public long createTime;
            public int id;
            public boolean isChecked;
            public String isDel;
            public long modifyTime;
            public String provinceCode;
            public String provinceName;
            public String spell;
            public List<CityBean> city;

            /**
             * Assigns every argument straight to its field, so the city list is stored by
             * reference and shared with the caller.
             */
            public SendDataBean(long createTime, int id, boolean isChecked, String isDel, long modifyTime, String provinceCode, String provinceName, String spell, List<CityBean> city) {
                this.createTime = createTime;
                this.id = id;
                this.isChecked = isChecked;
                this.isDel = isDel;
                this.modifyTime = modifyTime;
                this.provinceCode = provinceCode;
                this.provinceName = provinceName;
                this.spell = spell;
                this.city = city;
            }

            /**
             * Unlike SendDataBean, CityBean and its DistrictBean declare no constructor, so they
             * get the implicit no-argument one and are filled field by field.
             */
            public static class CityBean implements Serializable{
                public String cityCode;
                public String cityName;
                public long createTime;
                public int id;
                public String isDel;
                public long modifyTime;
                public String provinceCode;
                public String spell;
                public List<DistrictBean> district;

                public static class DistrictBean implements Serializable {
                    public String cityCode;
                    public long createTime;
                    public String districtCode;
                    public String districtName;
                    public int id;
                    public String isDel;
                    public long modifyTime;
                    public String spell;
                }
            }
        }
    }
}
