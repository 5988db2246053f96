/*
 * Read-only beans for the bundled city list: data holds the cities, each with an int id and a
 * name. A missing key leaves its field null, or zero for id.
 */
package io.ralrotec.www.bean;

import java.util.List;

/**
 * The city list in assets/allcity.json: {"data":{"cities":[{"id":1,"name":".."}]}}.
 */
public class AllCitysBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CitiesBean> cities;

        public List<CitiesBean> getCities() {
            return cities;
        }

        public static class CitiesBean {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
