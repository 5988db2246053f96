/*
 * Holds a crowdfunding answer: an int code and a list of screening entries, each with its own
 * nested film holding a name and poster URL. Only getters exist, so every field is filled from
 * outside the class. DataBean and FilmBean are Serializable together, since writing a DataBean
 * also writes its Film; the outer class is not, which works because a static nested class carries
 * no reference to it.
 */
package io.ralrotec.www.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Crowdfunding screenings of /api/crowdfunding/GetAllCrowdfundingList. A DataBean is handed on
 * as the Intent extra "dataBean" and then serialised whole to the detail page.
 */
public class SearchZhongChouListBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String Id;
        private int CrowdFundingState;
        private FilmBean Film;
        /**
         * yyyy-MM-dd HH:mm:ss.
         */
        private String WatchTime;
        private String CinemaName;
        /**
         * Metres.
         */
        private double Distance;
        /**
         * Participant and minimum counts are separate ints that nothing here compares, so whether
         * the minimum is reached is a caller's check; 7 participants against a minimum of 10
         * leaves three short.
         */
        private int ParticipantNumber;
        private int MinimumNumber;

        public String getId() {
            return Id;
        }

        public int getCrowdFundingState() {
            return CrowdFundingState;
        }

        public FilmBean getFilm() {
            return Film;
        }

        public String getWatchTime() {
            return WatchTime;
        }

        public String getCinemaName() {
            return CinemaName;
        }

        public double getDistance() {
            return Distance;
        }

        public int getParticipantNumber() {
            return ParticipantNumber;
        }

        public int getMinimumNumber() {
            return MinimumNumber;
        }

        public static class FilmBean implements Serializable {

            private String FilmName;
            private String PosterUrl;

            public String getFilmName() {
                return FilmName;
            }

            public String getPosterUrl() {
                return PosterUrl;
            }
        }
    }
}
