/*
 * Application class that installs multidex, wipes two ad preference files once per install, and
 * initializes the Audience Network helper and Mobile Ads. attachBaseContext runs before onCreate,
 * so the static preference handles are opened and any wipe is done before the ad SDKs start or any
 * activity runs.
 */
package obmetia.rerasplitimage.capturefunway.addsmaterial;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.multidex.MultiDex;

import obmetia.rerasplitimage.capturefunway.AudienceNetworkInitializeHelper;

import com.google.android.gms.ads.MobileAds;

public class MyApp extends Application {
    public static MyApp homeApplication;
    private Intent downldSrvcs;
    public static SharedPreferences adpref;
    public static SharedPreferences clear;
    /**
     * beforeshow1 and totaltime1 copy these values once, when the class is initialized; later
     * changes to beforeshow or totaltime do not carry over.
     */
    public static int beforeshow = 3;
    public static int totaltime = 12;

    public static SharedPreferences adpref1;
    public static SharedPreferences clear1;
    public static int beforeshow1 = beforeshow;
    public static int totaltime1 = totaltime;

    public MyApp() {
    }

    public void onCreate() {
        super.onCreate();
        // Static reference to the running application, set before the ad SDKs start.
        homeApplication = this;

        AudienceNetworkInitializeHelper.initialize(this);

        MobileAds.initialize(this,AppDetailClass.ad_appid);


    }

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before classes from secondary dex files are loaded.
        MultiDex.install(this);
        // Ad preferences are wiped once, on the first start
        clear = this.getSharedPreferences("clear_pref1", Context.MODE_PRIVATE);
        SharedPreferences.Editor clearPrefsEditor = clear.edit();
        adpref = this.getSharedPreferences("ad_prefs1", Context.MODE_PRIVATE);
        SharedPreferences.Editor adPrefsEditor2 = adpref.edit();

        // A missing counter reads as 0, so ad_prefs1 is cleared once and the flag is set to 1, and
        // later starts skip the wipe. The pair below works the same way with its own files.
        if (clear.getInt("clear_or_not", 0) == 0) {
            adPrefsEditor2.clear();
            adPrefsEditor2.commit();

            clearPrefsEditor.putInt("clear_or_not", 1);
            clearPrefsEditor.commit();

        }

        clear1 = this.getSharedPreferences("clear_pref2", Context.MODE_PRIVATE);
        SharedPreferences.Editor clearPrefsEditor1 = clear1.edit();
        adpref1 = this.getSharedPreferences("ad_prefs2", Context.MODE_PRIVATE);
        SharedPreferences.Editor adPrefsEditor3 = adpref1.edit();

        if (clear1.getInt("clear_or_not", 0) == 0) {
            adPrefsEditor3.clear();
            adPrefsEditor3.commit();

            clearPrefsEditor1.putInt("clear_or_not", 1);
            clearPrefsEditor1.commit();

        }


    }
}
