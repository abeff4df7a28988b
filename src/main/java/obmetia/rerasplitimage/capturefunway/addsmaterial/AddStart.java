/*
 * Start screen that loads an interstitial ad and shows a three-column grid of promoted apps, with
 * start, more-apps, rate and privacy buttons. The app list comes from a JSON reply whose "data"
 * array holds appName, appIcon and appPackageName. The raw reply is cached in the "pref"
 * preferences under "jsonObject", next to a "curr_date" day stamp; when the day changes the cache
 * is reset to "0", which makes DownloadJSON1 fetch it again. Both paths fill the static
 * AppDetailClass lists that AdDataAdapter reads. A count request goes out only on first launch,
 * and ScreenMain opens either when the ad closes or when start is tapped with no ad ready.
 */
package obmetia.rerasplitimage.capturefunway.addsmaterial;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import obmetia.rerasplitimage.capturefunway.R;
import obmetia.rerasplitimage.capturefunway.ScreenMain;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OneSignal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddStart extends AppCompatActivity {

    private ImageView startAct,moreact, Ratebtn;
    TransProgDilog pd;
    private InterstitialAd mInterstitialAd;

    ListView lv_data;
    JSONObject jsonObject ;
    JSONArray json_results;
    String responsestr;
    private TextView privacyPolicy;
    private AdDataAdapter adapterStart;
    RecyclerView recyclerView;

    /**
     * Boolean key in the preferences file named after the package; absent or false means
     * checkNewInstall has not yet run.
     */
    private static String INSTALL_PREF = "new_install";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);
        OneSignal.startInit(this).init();

        // Spinner dialog shown during the one-second pause before the interstitial.
        pd =new TransProgDilog(this,R.drawable.spinner);

        mInterstitialAd = new InterstitialAd(this);

        // When isShow is false the ad is never given a unit or loaded, so isLoaded stays false and
        // the start button goes straight to ScreenMain.
        if(ConstURL.isShow) {

            mInterstitialAd.setAdUnitId(AppDetailClass.ad_inter); //Admob
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    // Closing the ad continues the start flow; CLEAR_TOP reuses an existing
                    // ScreenMain in the task and drops the activities above it.
                    Intent i = new Intent(AddStart.this, ScreenMain.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    // Load ads into Interstitial Ads
                    AdRequest adRequest = new AdRequest.Builder().build();
                    // A new ad is requested at once, so one can be ready if the user comes back
                    // here and taps start again.
                    mInterstitialAd.loadAd(adRequest);

                }
            });
        }

        // The cached app list is refreshed once per day
        Date date = new Date();
        // Day stamp in the device's default time zone; it is only ever compared for equality with
        // the stored stamp.
        String currentdate = new SimpleDateFormat("yyyy-MM-dd").format(date);
       // getpreferences returns "0" for a missing key, so this branch is the first run: only the
       // stamp is stored. A stamp from another day also resets "jsonObject" to "0", which forces a
       // download below.
       if (getpreferences("curr_date").equalsIgnoreCase("0"))
        {
            SavePreferences("curr_date", currentdate);
        } else if (!getpreferences("curr_date").equalsIgnoreCase(currentdate)) {
            SavePreferences("curr_date", currentdate);
            SavePreferences("jsonObject","0");




        }
        // "0" means no cached reply, either never saved or reset above; any other value is parsed
        // here on the main thread with no network call.
        if (getpreferences("jsonObject").equalsIgnoreCase("0"))
        {
            new DownloadJSON1().execute();

        }else
        {
            try {


                jsonObject = new JSONObject(getpreferences("jsonObject"));

                // An empty cached object {} starts a fresh download, which refills the lists in
                // onPostExecute.
                if(jsonObject.length() == 0) {
                    new DownloadJSON1().execute();
                }

                // The three lists are cleared together and appended in one loop, so index i refers
                // to the same app in name, icon and link.
                if (jsonObject.getJSONArray("data")!=null)
                {
                    json_results = jsonObject.getJSONArray("data");
                    AppDetailClass.Appname.clear();
                    AppDetailClass.Applink.clear();
                    AppDetailClass.Appicon.clear();
                    for(int i=0;i<json_results.length();i++) {
                        // jsonObject is reused for each element, so after the loop it holds the
                        // last app rather than the whole reply.
                        jsonObject = (JSONObject)json_results.get(i);
                        String name = jsonObject.getString("appName");
                        String icon = jsonObject.getString("appIcon");
                        String link = jsonObject.getString("appPackageName");
                        AppDetailClass.Appname.add(name);
                        AppDetailClass.Appicon.add(icon);
                        AppDetailClass.Applink.add(link);
                    }

                    // On this path the adapter is created later in onCreate and picks up the
                    // filled lists when it is set on the RecyclerView.
                    if(adapterStart != null) {
                        adapterStart.notifyDataSetChanged();
                    }

                }





            } catch(JSONException e){
                e.printStackTrace();
            }



        }
        recyclerView = findViewById(R.id.recycle_view_exit);


        // checkNewInstall returns false only on its first call for this install and records that
        // call, so the count request is sent once.
        if (checkNewInstall(AddStart.this)==false){
            new AppDownloadCounter().execute();
        }


        privacyPolicy = findViewById(R.id.txt_start_privacy);
        startAct = findViewById(R.id.getStrtedButton);
        moreact = findViewById(R.id.getMoreButton);
        Ratebtn = findViewById(R.id.getRateButton);
        adapterStart = new AdDataAdapter(AddStart.this);

        // Three columns filled left to right: 7 apps give rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(AddStart.this, 3));



        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapterStart);

        // Onclick of "Start Button"
        startAct.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // With an ad ready, the spinner shows for 1000 ms and then the ad appears;
                // ScreenMain then opens from onAdClosed rather than from here.
                if (mInterstitialAd.isLoaded()){
                    pd.show();
                   new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run()
                        {
                            mInterstitialAd.show();
                            pd.dismiss();
                        }
                    }, 1000);
                }else {
                    Intent Start = new Intent(AddStart.this, ScreenMain.class);
                    Start.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Start);
                }


            }
        });

        // onclik on more application button
        moreact.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ConstURL.MoreApp)));

            }
        });

        Ratebtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));

            }
        });

        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Privacy_Policy_activity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);

            }
        });

    }






    /**
     * Reads and sets the flag in one call: the first call sees the default false, writes true and
     * returns false, and every later call returns true. commit writes synchronously, so the flag
     * is stored before the count request starts.
     */
    public static boolean checkNewInstall(Context context) {
        SharedPreferences installPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        boolean newInstall = installPref.getBoolean(INSTALL_PREF, false);
        if (newInstall == false) { // if this key has not been set
            installPref.edit().putBoolean(INSTALL_PREF, true).commit();
        }
        return newInstall;
    }

    // Method to handle "Back Button" Click event
    public void onBackPressed() {
        super.onBackPressed();
        Intent close = new Intent(AddStart.this,EndAd.class);
        startActivity(close);


    }

    /**
     * Shares the "pref" file with getpreferences; commit writes synchronously, so a following read
     * sees the new value.
     */
    private void SavePreferences(String key, String value)
    {
        SharedPreferences settings = getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A missing key reads as "0", the sentinel onCreate uses both for no date and for no cached
     * reply.
     */
    private String getpreferences(String key)
    {
        SharedPreferences settings = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return settings.getString(key, "0");
    }




    protected void onResume() {
        super.onResume();

    }


    /**
     * Fetches the app grid and caches the raw response for the day off the main thread, then
     * refills the static lists on it.
     */
    private class DownloadJSON1 extends AsyncTask<Void, Void, String> {
        // Filled off the main thread, then handed to the adapter's lists on it in onPostExecute
        final ArrayList<String> names = new ArrayList<String>(), icons = new ArrayList<String>(), links = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {

            String mPackageName = getApplicationContext().getPackageName();

            // Blocking GET that sends the package name; a null reply ends as "error" and leaves
            // the cache and the shown lists as they were.
            responsestr = ClassAPI.startSynchronousGetRequest(AddStart.this,"https://backend.example/service/GetAppGrid.php",mPackageName);
            Log.i("response_login", "response_login:" + responsestr);


            if (responsestr == null){
               return "error";
            }else
            {
                try {
                    // Parsing writes the activity's jsonObject and json_results fields from the
                    // worker thread, while the per-app values go only into this task's own lists.
                    jsonObject = new JSONObject(responsestr);
                    if (jsonObject.getJSONArray("data")!=null)
                    {
                        json_results = jsonObject.getJSONArray("data");

                        for(int i=0;i<json_results.length();i++) {
                            jsonObject = (JSONObject)json_results.get(i);
                            String name = jsonObject.getString("appName");
                            String icon = jsonObject.getString("appIcon");
                            String link = jsonObject.getString("appPackageName");

                            names.add(name);
                            icons.add(icon);
                            links.add(link);

                        }
                    }
                    // Cached only once the whole "data" array has been read, so a reply that
                    // lacks it is not kept for the day.
                    SavePreferences("jsonObject",responsestr);

                    return "done";

                } catch(JSONException e){
                    e.printStackTrace();
                    return "error";
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Only a "done" result swaps in the new lists, clearing and refilling them here on the
            // main thread so the adapter never sees them half-built. On "error" the earlier
            // contents stay, and the adapter is still notified.
            if (result.equals("done")) {
                AppDetailClass.Appname.clear();
                AppDetailClass.Applink.clear();
                AppDetailClass.Appicon.clear();
                AppDetailClass.Appname.addAll(names);
                AppDetailClass.Appicon.addAll(icons);
                AppDetailClass.Applink.addAll(links);
            }
            if(adapterStart != null) {
                adapterStart.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sends a request to the count endpoint with the package name; the reply is only logged, never
     * parsed.
     */
    private class AppDownloadCounter extends AsyncTask<String, String, String> {
        /**
         * Its own copy, so this task does not overwrite the activity's responsestr, which
         * DownloadJSON1 writes.
         */
        String responsestr;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String mPackageName = getApplicationContext().getPackageName();

           responsestr = ClassAPI.startSynchronousGetRequest(AddStart.this,"https://backend.example/service/SaveAppCount.php",mPackageName);
            Log.i("response_login", "response_login:" + responsestr);


            return null;
        }
        @Override
        protected void onPostExecute(String result) {

            Log.i("res_que", "res_que : " + responsestr);
        }
    }

}
