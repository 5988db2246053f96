/*
 * Read-only beans for the cinema list: data is the list itself rather than an object wrapping it,
 * and each cinema has an id, a name and a number, all strings.
 */
package io.ralrotec.www.bean;

import java.util.List;

/**
 * Cinemas of /api/dxCard/GetCinemas.
 */
public class CinemaListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String CinemaId;
        private String CinemaName;
        private String CinemaNumber;

        public String getCinemaId() {
            return CinemaId;
        }

        public String getCinemaName() {
            return CinemaName;
        }

        public String getCinemaNumber() {
            return CinemaNumber;
        }
    }
}
