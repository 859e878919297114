/*
 * Shared constants: alert texts, the package names of three messaging apps, store pages for those
 * apps and for this app, and the splash delay.
 */
package com.sytevo.AppUtils;

public class GlobalData {


    public static final String STR_INTERNET_ALERT_TITLE="Network Error!";
    public static final String STR_INETRNET_ALERT_MESSAGE="Please check your Internet connection.";

    public static final String VIBER_PACKAGE_NAME="com.viber.voip";
    public static final String WHATS_APP_PACKAGE_NAME="com.whatsapp";
    public static final String IMO_PACKAGE_NAME="com.imo.android.imoim";

    /**
     * Opened by GlobalMethods.ShareClass.shareTextViaApp when the matching package cannot receive
     * the send intent.
     */
    public static final String VIBER_URL="https://play.google.com/store/apps/details?id=com.viber.voip&hl=en";
    public static final String WHATSAPP_URL="https://play.google.com/store/apps/details?id=com.whatsapp&hl=en";
    public static final String IMO_URL="https://play.google.com/store/apps/details?id=com.imo.android.imoim&hl=en";

    /**
     * Milliseconds; 3000 is three seconds.
     */
    public static final int INT_SPLASH_TIMEOUT=3000;

    public static final String LIVE_APP_STORE_URL ="https://play.google.com/store/apps/details?id=com.fahmtechnologies.speechtotext&hl=en";


}
