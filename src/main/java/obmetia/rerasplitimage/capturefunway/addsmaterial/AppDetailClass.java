/*
 * Process-wide state: three parallel app lists that AddStart fills and AdDataAdapter reads by
 * index, plus ad identifiers read by the ad code. Index i of Appname, Appicon and Applink
 * describes one app, so the three lists are always cleared and filled together. AddStart loads
 * ad_inter as its interstitial unit, and MyApp passes ad_appid to MobileAds.
 */
package obmetia.rerasplitimage.capturefunway.addsmaterial;

import java.util.ArrayList;

public class AppDetailClass {

    static public ArrayList<String> Appname = new ArrayList<String>();
    static public ArrayList<String> status = new ArrayList<String>();
    static public ArrayList<String> Appicon = new ArrayList<String>();
    static public ArrayList<String> Applink = new ArrayList<String>();

     /// This is for Admob
    public static String ad_banner="YOUR_ADMOB_BANNER_ID";
    public static String ad_banner2="YOUR_ADMOB_BANNER2_ID";
    public static String ad_appid="YOUR_ADMOB_APP_ID";
    public static String ad_native="YOUR_ADMOB_NATIVE_ID";
    public static String ad_native2="YOUR_ADMOB_NATIVE2_ID";
    public static String ad_inter="YOUR_ADMOB_INTERSTITIAL_ID";
    public static String ad_inter2="YOUR_ADMOB_INTERSTITIAL2_ID";

    public static String fb_inter="YOUR_FB_INTERSTITIAL_ID";
    public static String fb_inter2="YOUR_FB_INTERSTITIAL2_ID";
    public static String fb_nativebanner="YOUR_FB_NATIVE_BANNER_ID";
    public static String fb_nativebanner2="YOUR_FB_NATIVE_BANNER2_ID";
    public static String fb_banner="YOUR_FB_BANNER_ID";
    public static String fb_banner2="YOUR_FB_BANNER2_ID";
    public static String fb_native="YOUR_FB_NATIVE_ID";
    public static String fb_native2="YOUR_FB_NATIVE2_ID";



}
