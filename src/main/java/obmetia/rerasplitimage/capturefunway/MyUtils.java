/*
 * Static holders for the two capture paths: ScreenCamera sets them, ScreenChange reads them.
 */
package obmetia.rerasplitimage.capturefunway;

public class MyUtils {

    public static String img1Str;
    public static String img2Str;

}
