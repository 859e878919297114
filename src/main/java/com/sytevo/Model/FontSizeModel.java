/*
 * Holds text sizes for the Quran index: the number, the English name and the Arabic name, grouped
 * in a nested QuranIndexFont. setQuranIndexFont replaces the held instance with a new one rather
 * than changing it, so a reference taken earlier from getQuranIndexFont keeps the older sizes.
 */
package com.sytevo.Model;

public class FontSizeModel {

    //region Defination
    private QuranIndexFont quranIndexFont;
    //endregion

    //region Constructor
    public FontSizeModel() {
        // All three sizes start at zero, because the no-argument constructor assigns nothing.
        quranIndexFont = new QuranIndexFont();
    }
    //endregion

    //region

    public QuranIndexFont getQuranIndexFont() {
        return quranIndexFont;
    }

    /**
     * The argument order is number size, English name size, Arabic name size.
     */
    public void setQuranIndexFont(int intNumberSize, int intNameInEngSize, int intNameInArabicSize) {
        this.quranIndexFont = new QuranIndexFont( intNumberSize,  intNameInEngSize, intNameInArabicSize);
    }

    //endregion

    //region Inner Class
    class QuranIndexFont {
        private int intNumberSize;
        private int intNameInEngSize;
        private int intNameInArabicSize;

        public QuranIndexFont(){}
        public QuranIndexFont(int intNumberSize, int intNameInEngSize, int intNameInArabicSize) {
            this.intNumberSize = intNumberSize;
            this.intNameInEngSize = intNameInEngSize;
            this.intNameInArabicSize = intNameInArabicSize;
        }

        public int getIntNumberSize() {
            return intNumberSize;
        }

        public void setIntNumberSize(int intNumberSize) {
            this.intNumberSize = intNumberSize;
        }

        public int getIntNameInEngSize() {
            return intNameInEngSize;
        }

        public void setIntNameInEngSize(int intNameInEngSize) {
            this.intNameInEngSize = intNameInEngSize;
        }

        public int getIntNameInArabicSize() {
            return intNameInArabicSize;
        }

        public void setIntNameInArabicSize(int intNameInArabicSize) {
            this.intNameInArabicSize = intNameInArabicSize;
        }
    }
    //endregion

}
