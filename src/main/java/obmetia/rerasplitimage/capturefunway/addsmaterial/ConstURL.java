/*
 * Global switches: isShow gates interstitial loading in AddStart, and MoreApp is the link the
 * more-apps button opens.
 */
package obmetia.rerasplitimage.capturefunway.addsmaterial;

public class ConstURL {

     public static boolean isShow = true;


     public static String MoreApp = "https://play.google.com/store/apps/developer?id=Example+Developer";


}
