/*
 * Keeps the app's user settings in one private SharedPreferences file named by PREF_FOR_APP: text
 * zoom size, the speech language name and id, a notification id, a token string and one bookmark
 * stored as JSON. Setters write with commit(), which saves synchronously before returning. Most
 * getters catch exceptions and fall back to a default, so callers get a value even before anything
 * has been saved.
 */
package com.sytevo.AppUtils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sytevo.Model.BookmarkModel;
import com.google.gson.Gson;

public class SessionManager {

    public static void saveZoomTextSize(Context mContext, int total_size) {
        SharedPreferences settings = mContext.getApplicationContext().getSharedPreferences(PREF_FOR_APP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(KEY_ZOOM_TEXTVIEW_SIZE, total_size);
        editor.commit();
    }
    public static int getZoomTextSize(Context mContext) {
        // 18 is returned both when no size has been saved and when reading fails.
        int zoom_text_size=18;
        try {
            SharedPreferences settings = mContext.getApplicationContext().getSharedPreferences(PREF_FOR_APP, Context.MODE_PRIVATE);

            zoom_text_size= settings.getInt(KEY_ZOOM_TEXTVIEW_SIZE, 18);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return zoom_text_size;
    }

    /**
     * Clears every key in the shared file, not only credentials: zoom size, languages,
     * notification id, token and bookmark all go back to their defaults.
     */
    public  static void clearCredential(Context mContext) {

        try {
            SharedPreferences pref = mContext.getSharedPreferences(PREF_FOR_APP, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.clear();
            editor.commit(); // commit changes
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String getPreferSpeechLangName(Context context) {
        String plang_set;
        try {
            SharedPreferences settings = context.getApplicationContext().getSharedPreferences(PREF_FOR_APP, Context.MODE_PRIVATE);

            // Defaults to "English" when no language name has been saved.
            plang_set = settings.getString(KEY_SELECTED_LANG_FOR_SPEECH, "English");
            return plang_set;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "English";
    }

    public static void setPreferSpeechLangName(Context context, String newLang) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences(PREF_FOR_APP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(KEY_SELECTED_LANG_FOR_SPEECH, newLang);
        editor.commit();
    }

    public static void setPreferSpeechLangId(Context context, String newLangID) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences(PREF_FOR_APP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(KEY_SELECTED_LANG_ID_FOR_SPEECH, newLangID);
        editor.commit();
    }
    public static String getPreferSpeechLangId(Context context) {
        String plang_set;
        try {
            SharedPreferences settings = context.getApplicationContext().getSharedPreferences(PREF_FOR_APP, Context.MODE_PRIVATE);

            // The id falls back to the same "English" string as the name getter.
            plang_set = settings.getString(KEY_SELECTED_LANG_ID_FOR_SPEECH, "English");
            return plang_set;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "English";
    }


    /**
     * The id is stored as a string and parsed back into an int by getNotificationId.
     */
    public static void setNotificationId(Context context,String notificationId){
        try {
            SharedPreferences settings = context.getApplicationContext().getSharedPreferences(PREF_FOR_APP, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = settings.edit();
            editor.putString(NOTIFICATION_ID, notificationId);
            editor.commit();


        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    public static int getNotificationId(Context context){

        String tempNotificationId = "";
        try {
            SharedPreferences settings = context.getApplicationContext().getSharedPreferences(PREF_FOR_APP, Context.MODE_PRIVATE);

            tempNotificationId = settings.getString(NOTIFICATION_ID, "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // An unset id yields 100 and a stored "7" yields 7. A stored value that is not a decimal
        // integer makes parseInt throw NumberFormatException, which is outside the try.
        if (tempNotificationId.equalsIgnoreCase(""))
            return 100;
        else
            return Integer.parseInt(tempNotificationId);
    }

    public static void setFCMToke(Context mContext,String token){
        SharedPreferences settings = mContext.getApplicationContext().getSharedPreferences(PREF_FOR_APP, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putString(FCM_TOKEN, token);
        editor.commit();
    }
    public static String getFcmToken(Context mContext){
        String token="";
        try {
            SharedPreferences settings = mContext.getApplicationContext().getSharedPreferences(PREF_FOR_APP, Context.MODE_PRIVATE);
            // Empty string when no token has been saved or reading fails.
            token = settings.getString(FCM_TOKEN, "");
            return token;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }



    /**
     * Gson writes the model's fields as JSON; getBookMark reads it back into a BookmarkModel.
     */
    public static void saveBookMark(Context context,BookmarkModel info){
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences(PREF_FOR_APP, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        // Only one bookmark is kept; each save replaces the previous JSON.
        editor.putString(BOOKMARK_MODEL, new Gson().toJson(info));
        editor.commit();

    }
    public static BookmarkModel getBookMark(Context context){
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences(PREF_FOR_APP, Context.MODE_PRIVATE);
        // With no saved bookmark the default is an empty string, for which Gson's fromJson returns
        // null, so callers get null.
        return new Gson().fromJson(settings.getString(BOOKMARK_MODEL, ""),BookmarkModel.class);


    }

    /**
     * Preference file name and keys used by every method above; renaming one leaves values saved
     * under the old name unread.
     */
    private static final String PREF_FOR_APP="speech_to_text";
    private static final String KEY_ZOOM_TEXTVIEW_SIZE="zoom_textview_size";

    private static final String KEY_SELECTED_LANG_FOR_SPEECH="selected_lang_for_speech";
    private static final String KEY_SELECTED_LANG_ID_FOR_SPEECH="selected_lang_id_for_speech";

    private static final String NOTIFICATION_ID="tempNotificationId";
    private static final String FCM_TOKEN="firebase_token";
    private static final String BOOKMARK_MODEL="book_mark_model";



}
