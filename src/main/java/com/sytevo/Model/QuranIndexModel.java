package com.sytevo.Model;

import java.util.List;

/**
 * The SURAINDEX reply: one entry per surah.
 */
public class QuranIndexModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Kept as text because they travel on as intent extras read with getStringExtra.
         * makkimadani is "1" for a Makki surah.
         */
        private String surano;
        private String suraname;
        private String suranameenglish;
        private String makkimadani;

        public String getSurano() {
            return surano;
        }

        public String getSuraname() {
            return suraname;
        }

        public String getSuranameenglish() {
            return suranameenglish;
        }

        public String getMakkimadani() {
            return makkimadani;
        }
    }
}
