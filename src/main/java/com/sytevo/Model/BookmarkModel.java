/*
 * Holds one bookmarked verse as strings: its sura number, verse number, Makki/Madani label, and
 * the sura name in Arabic and English. Being Serializable, an instance can be passed as an Intent
 * or Bundle extra.
 */
package com.sytevo.Model;

import java.io.Serializable;

public class BookmarkModel implements Serializable {

    private String SuraNo;
    private String ayat_number;

    private String makkimadani;
    private String  surahName;
    private String surahNameInEnglish;


    /**
     * The argument order is sura number, verse number, Makki/Madani, Arabic name, English name.
     * Because all five are strings, swapping two still compiles.
     */
    public BookmarkModel(String SuraNo, String ayat_number, String makkimadani, String surahName,String surahNameInEnglish) {
        this.SuraNo = SuraNo;
        this.ayat_number = ayat_number;
        this.makkimadani = makkimadani;
        this.surahName = surahName;
        this.surahNameInEnglish = surahNameInEnglish;
    }


    public String getSurahNameInEnglish() {
        return surahNameInEnglish;
    }

    public void setSurahNameInEnglish(String surahNameInEnglish) {
        this.surahNameInEnglish = surahNameInEnglish;
    }

    public String getSuraNo() {
        return SuraNo;
    }

    /**
     * No "this." is needed because the parameter differs in case from the field SuraNo.
     */
    public void setSuraNo(String suraNo) {
        SuraNo = suraNo;
    }

    public String getAyat_number() {
        return ayat_number;
    }

    public void setAyat_number(String ayat_number) {
        this.ayat_number = ayat_number;
    }

    public String getMakkimadani() {
        return makkimadani;
    }

    public void setMakkimadani(String makkimadani) {
        this.makkimadani = makkimadani;
    }

    public String getSurahName() {
        return surahName;
    }

    public void setSurahName(String surahName) {
        this.surahName = surahName;
    }



}
