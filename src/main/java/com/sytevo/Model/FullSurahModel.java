package com.sytevo.Model;

import java.util.List;

/**
 * The FULLSURA reply: every ayah of one surah, with the same fields as a search row.
 */
public class FullSurahModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends SearchAyatModel.DataBean {
        /**
         * Set on the device only, to highlight the ayah the screen was opened at.
         */
        private boolean isSelected;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
