package io.ralrotec.www.view.address_index;

import java.util.List;

/**
 * A header block of the picker (e.g. the located city): a grid of cities under its own title,
 * listed in the index bar under a fixed tag.
 */
public class MeituanHeaderBean extends BaseIndexPinyinBean {

    private List<CitiesBean> cityList;
    private String suspensionTitle;

    public MeituanHeaderBean(List<CitiesBean> cityList, String suspensionTitle, String indexBarTag) {
        this.cityList = cityList;
        this.suspensionTitle = suspensionTitle;
        setBaseIndexTag(indexBarTag);
    }

    public List<CitiesBean> getCityList() {
        return cityList;
    }

    @Override
    public String getTarget() {
        return suspensionTitle;
    }

    @Override
    public boolean isNeedToPinyin() {
        return false;
    }

    @Override
    public String getSuspensionTag() {
        return suspensionTitle;
    }

    public static class CitiesBean {

        private int id;
        private String pinyin;
        private String name;

        public CitiesBean(int id, String pinyin, String name) {
            this.id = id;
            this.pinyin = pinyin;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
