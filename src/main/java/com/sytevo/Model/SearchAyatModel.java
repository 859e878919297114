/*
 * Carries one search reply as a list of rows whose fields are read only through getters. The
 * full-surah reply's row type extends the nested row class, so both replies share these seven text
 * fields and their getters, and that reply adds just a selection flag. The tests expect row 0 for
 * the query they use to read as surah 2, ayah 255.
 */
package com.sytevo.Model;

import java.util.List;

/**
 * The SEARCHQURAN reply: one entry per matching ayah.
 */
public class SearchAyatModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Kept as text because they travel on as intent extras and bookmark fields.
         */
        private String sura;
        private String aya;
        private String text;
        private String translation;
        private String makkimadani;
        private String suraName;
        private String suranameenglish;

        public String getSura() {
            return sura;
        }

        public String getAya() {
            return aya;
        }

        public String getText() {
            return text;
        }

        public String getTranslation() {
            return translation;
        }

        public String getMakkimadani() {
            return makkimadani;
        }

        public String getSuraName() {
            return suraName;
        }

        public String getSuranameenglish() {
            return suranameenglish;
        }
    }
}
