package com.sytevo.Model;

import java.util.List;

/**
 * The QURANLANGUAGELIST reply: one entry per translation language.
 */
public class LangModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The id is what the server takes as "Language"; it is kept as text.
         */
        private String id;
        private String language;

        public String getId() {
            return id;
        }

        public String getLanguage() {
            return language;
        }
    }
}
