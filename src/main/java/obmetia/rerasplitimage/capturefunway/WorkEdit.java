/*
 * Lists every file in the external-storage folder named after the app as a grid, sorted by name in
 * reverse case-insensitive order, and opens WorkDisp when an image is tapped. It fills the static
 * pImg list and int_pos that WorkDisp reads, so both screens work on the same list. It also shows
 * a banner and loads an interstitial, each alternating between two ad units through a flag kept in
 * the "pref" preferences. On taps at even positions a loaded interstitial is shown first, and
 * WorkDisp opens when the interstitial is dismissed.
 */
package obmetia.rerasplitimage.capturefunway;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import obmetia.rerasplitimage.capturefunway.addsmaterial.AppDetailClass;
import obmetia.rerasplitimage.capturefunway.addsmaterial.ConstURL;
import obmetia.rerasplitimage.capturefunway.addsmaterial.TransProgDilog;
import obmetia.rerasplitimage.capturefunway.edptrs.PhotosAdapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class WorkEdit extends Activity {
    int intw, inth;
    RelativeLayout rel;
    TextView txtTitle;
    ImageView bkView;
    GridView view;
    Typeface font_face;
    /**
     * Shared with WorkDisp, which pages through this same list and deletes from it; cleared and
     * refilled on each onCreate.
     */
    public static ArrayList<String> pImg = new ArrayList<String>();
    String nameFold;
    File fileLst[] = null;
    PhotosAdapter photosAdapter;
    TransProgDilog pd;
    private AdView adView;

    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Grid position of the last tap; WorkDisp opens on this page.
     */
    public static int int_pos;
    private InterstitialAd interstitialAd;
    private ImageLoader imageLoader;
    /**
     * Only the back icon is scaled here: 63/1080 of the width by 63/1920 of the height, with a
     * left margin of 40/1080 of the width.
     */
    public void setLayout() {
        RelativeLayout.LayoutParams paramsDlt = new RelativeLayout.LayoutParams(intw * 63 / 1080, inth * 63 / 1920);
        paramsDlt.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsDlt.setMargins(intw * 40 / 1080, 0, 0, 0);
        bkView.setLayoutParams(paramsDlt);
    }
    /**
     * Sets the global configuration of the singleton loader: memory and disk caching, and
     * resetting the view before each load. StoreDisp depends on this configuration being in place.
     */
    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        // Create global configuration and initialize ImageLoader with this configuration
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).build()).build();
        imageLoader.init(config);
    }

    /**
     * commit writes synchronously, so the next read sees the flipped flag.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A missing key reads as "0", so the first run takes the first ad unit in both toggles.
     */
    private String getpreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref",
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "0");
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.edting_work);
        rel = findViewById(R.id.rel);

        mShimmerViewContainer = findViewById(R.id.native_ad_container1);
        mShimmerViewContainer.startShimmerAnimation();

        // The banner is built only when ConstURL.isShow is set; otherwise adView stays null, which
        // onDestroy checks for.
        if (ConstURL.isShow == true) {
            NativeAdLayout nativeAdContainer = findViewById(R.id.native_ad_container);
            // Each creation flips the stored flag, so successive visits alternate units: "0" uses
            // fb_banner and stores "1", and any other value uses fb_banner2 and stores "0".
            if (getpreferences("fb_banner").equalsIgnoreCase("0")) {
                adView = new com.facebook.ads.AdView(this, AppDetailClass.fb_banner, com.facebook.ads.AdSize.BANNER_320_50);
                Log.e("NativeAdSimple", "1");
                SavePreferences("fb_banner","1");
            } else {
                SavePreferences("fb_banner","0");
                Log.e("NativeAdSimple", "2");

                adView = new com.facebook.ads.AdView(this, AppDetailClass.fb_banner2, com.facebook.ads.AdSize.BANNER_320_50);
            }
            nativeAdContainer.addView(adView);
            adView.loadAd();
            // onAdLoaded is the only callback that acts: it stops the placeholder shimmer and
            // hides the view rel.
            adView.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    mShimmerViewContainer.stopShimmerAnimation();
                    rel.setVisibility(View.GONE);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        }

        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        intw = this.getResources().getDisplayMetrics().widthPixels;
        inth = this.getResources().getDisplayMetrics().heightPixels;

        font_face = Typeface.createFromAsset(getAssets(), "font/robotoregular.ttf");
        initImageLoader();
        // Must be set before getFromSdcard, which builds the folder path from it.
        nameFold = getResources().getString(R.string.app_name);
        view = findViewById(R.id.gridview);
        bkView = findViewById(R.id.back);
        txtTitle = findViewById(R.id.title);
        txtTitle.setTypeface(font_face);

        bkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Cleared first, so a recreate or a return visit does not list the files twice.
        pImg.clear();
        getFromSdcard();
        photosAdapter = new PhotosAdapter(this, pImg);
        view.setAdapter(photosAdapter);

        pd = new TransProgDilog(this, R.drawable.spinner);

        // Uses the same alternation as the banner, under its own key "inter_fb2", between fb_inter
        // and fb_inter2.
        if (getpreferences("inter_fb2").equalsIgnoreCase("0")) {
            interstitialAd = new InterstitialAd(this, AppDetailClass.fb_inter);
            SavePreferences("inter_fb2","1");
            Log.e("inter1", "1");
        } else {
            SavePreferences("inter_fb2","0");
            interstitialAd = new InterstitialAd(this, AppDetailClass.fb_inter2);
            Log.e("inter1", "2");

        }
        // Any exception while setting the listener or loading is swallowed; taps still check
        // isAdLoaded before showing the ad.
        try {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // The viewer opens only after the ad closes. recreate() then reruns onCreate,
                    // which refills the grid from disk and builds a new interstitial.
                    startActivity(new Intent(getApplicationContext(), WorkDisp.class));
                    recreate();
                    interstitialAd.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {


                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            interstitialAd.loadAd();
        } catch (Exception e) {

        }

        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                int_pos = position;

                // Only even positions (0, 2, 4, and so on) can show the interstitial; odd
                // positions open WorkDisp at once.
                if (position % 2 == 0) {
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        // The progress dialog covers the one-second delay before show(); WorkDisp
                        // is opened from onInterstitialDismissed, not from here.
                        pd.show();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                interstitialAd.show();
                                pd.dismiss();
                            }
                        }, 1000);
                        Log.e("inter122","disp");
                    } else {
                        startActivity(new Intent(getApplicationContext(), WorkDisp.class));
                        Log.e("inter122","no disp");

                    }
                } else {

                    startActivity(new Intent(getApplicationContext(), WorkDisp.class));
                }
            }
        });
        photosAdapter.notifyDataSetChanged();
        setLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the grid when returning, for example after WorkDisp has removed entries from
        // pImg.
        photosAdapter.notifyDataSetChanged();

    }

    public void getFromSdcard() {
        // The folder sits directly under the external storage root and is named by the app_name
        // string; if it is missing, pImg stays empty.
        File file = new File(Environment.getExternalStorageDirectory(), nameFold);
        if (file.isDirectory()) {
            fileLst = file.listFiles();
            // listFiles returns null when the folder cannot be read
            if (fileLst != null) {
                for (int i = 0; i < fileLst.length; i++) {
                    // Only plain files are added: subfolders are skipped, and no file type is
                    // checked.
                    if (fileLst[i].isFile()) {
                        pImg.add(fileLst[i].getAbsolutePath());
                    }
                }
            }
        }
        // The reversed comparison gives descending case-insensitive order, so "b.jpg" comes before
        // "A.jpg".
        Collections.sort(pImg, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return rhs.compareToIgnoreCase(lhs);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases both ads, whose listeners hold this activity; recreate() after each
        // interstitial destroys it too.
        if (adView != null) {
            adView.destroy();
        }
        interstitialAd.destroy();
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }
}
