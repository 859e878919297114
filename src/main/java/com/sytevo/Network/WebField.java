/*
 * Collects the string constants used to build requests and read responses: request parameter
 * names, request tag values, keys for sura details, a language parameter name, and the status
 * field read from responses.
 */
package com.sytevo.Network;

public class WebField {
    /*
     Request Tags
    */
    public static final String REQUEST_MODE = "Mode";
    /**
     * These match the BookmarkModel field names SuraNo and ayat_number.
     */
    public static final String REQUEST_SURA_NO = "SuraNo";
    public static final String REQUEST_AYAT_NUMBER = "ayat_number";


    public static final String REQUEST_SURA_INDEX = "SURAINDEX";
    public static final String REQUEST_SEARCH_QURAN = "SEARCHQURAN";
    public static final String REQUEST_FULL_SURAH = "FULLSURA";
    public static final String REQUEST_AYAT = "ayat";

    public static final String REQUEST_PARAJSON_STRING ="parajsonstring";
    //------------------------------------------------------------------------//

    /*
     Request Tags
    */
    public static final String REQUEST_GET_LANGU_LIST = "QURANLANGUAGELIST";
    //------------------------------------------------------------------------//


    public static final String KEY_SURAH_NAME = "surahName";
    /**
     * These match the BookmarkModel field names, except surahName_in_english, which differs from
     * the field surahNameInEnglish.
     */
    public static final String KEY_MAKKI_MADANI="makkimadani";
    public static final String KEY_FROM_SEARCH_AYAT="from_search_ayat";
    public static final String KEY_SURAH_NAME_IN_ENGLISH="surahName_in_english";

    public static final String REQUEST_LANGUAGE = "Language";


    /*
     Response Tags
    */
    public static final String RESPONSE_STATUS = "status";
    //------------------------------------------------------------------------//


}
