/*
 * Runs a screen where three image buttons open the camera screen, the simple camera screen and
 * WorkEdit, a share icon drops down a popup with rate, share and privacy entries, and a native ad
 * list replaces a shimmer placeholder once it loads. onCreate wires all of this, asks for camera
 * and storage permissions, and starts a background task that builds the filter list and one
 * filtered thumbnail of a bundled sample image for each filter. Those results live in public
 * static lists and a static Picture renderer, so they outlive this activity, and index i of
 * bmapArrLst pairs with index i of pictureArrLst. The WorkEdit button goes through an interstitial
 * ad when one is loaded, and in that case the ad's close callback is what opens WorkEdit.
 */
package obmetia.rerasplitimage.capturefunway;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import obmetia.rerasplitimage.capturefunway.addsmaterial.AppDetailClass;
import obmetia.rerasplitimage.capturefunway.addsmaterial.ConstURL;
import obmetia.rerasplitimage.capturefunway.addsmaterial.EndAd;
import obmetia.rerasplitimage.capturefunway.addsmaterial.MyApp;
import obmetia.rerasplitimage.capturefunway.addsmaterial.Privacy_Policy_activity;
import obmetia.rerasplitimage.capturefunway.addsmaterial.TransProgDilog;
import obmetia.rerasplitimage.capturefunway.effectfltr.EffectFiltr1;
import obmetia.rerasplitimage.capturefunway.effectfltr.EffectFiltr10;
import obmetia.rerasplitimage.capturefunway.effectfltr.EffectFiltr11;
import obmetia.rerasplitimage.capturefunway.effectfltr.EffectFiltr12;
import obmetia.rerasplitimage.capturefunway.effectfltr.EffectFiltr13;
import obmetia.rerasplitimage.capturefunway.effectfltr.EffectFiltr14;
import obmetia.rerasplitimage.capturefunway.effectfltr.EffectFiltr15;
import obmetia.rerasplitimage.capturefunway.effectfltr.EffectFiltr16;
import obmetia.rerasplitimage.capturefunway.effectfltr.EffectFiltr17;
import obmetia.rerasplitimage.capturefunway.effectfltr.EffectFiltr18;
import obmetia.rerasplitimage.capturefunway.effectfltr.EffectFiltr2;
import obmetia.rerasplitimage.capturefunway.effectfltr.EffectFiltr3;
import obmetia.rerasplitimage.capturefunway.effectfltr.EffectFiltr4;
import obmetia.rerasplitimage.capturefunway.effectfltr.EffectFiltr5;
import obmetia.rerasplitimage.capturefunway.effectfltr.EffectFiltr6;
import obmetia.rerasplitimage.capturefunway.effectfltr.EffectFiltr8;
import obmetia.rerasplitimage.capturefunway.effectfltr.EffectFiltr9;
import obmetia.rerasplitimage.capturefunway.imgesitms.PicturFltr;
import obmetia.rerasplitimage.capturefunway.imgesitms.Picture;
import obmetia.rerasplitimage.capturefunway.imgesitms.PictureSpecialFltr;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class ScreenMain extends AppCompatActivity {

    RelativeLayout rel;
    ImageView imageView, ivShare;
    /**
     * Static, so this view reference stays reachable after the activity is destroyed; each
     * onCreate replaces it with the new screen's view.
     */
    public static ImageView imageView1;
    ImageView imageView2;
    private InterstitialAd mInterstitialAd;
    PopupWindow popupWindow;
    TransProgDilog pd;

    //native ad............................................
    private ShimmerFrameLayout mShimmerViewContainer;
    private NativeAdsManager manager;            //this is manager for native ad
    private NativeAdScrollView nativeAdScrollView;
    NativeAdLayout native_ad_container;


    /**
     * Requested as this pair, in this order, with request code 100 by both AllowPermission and the
     * result handler.
     */
    String permission[] = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    Typeface font_facing;


    public static Picture picture;
    /**
     * Filled by ChangeEffect in the same order as pictureArrLst, one thumbnail bounded to 200
     * pixels per filter; both lists are cleared and rebuilt on every onCreate.
     */
    public static ArrayList<Bitmap> bmapArrLst = new ArrayList<>();
    public static ArrayList<PicturFltr> pictureArrLst = new ArrayList<>();
    /**
     * Renders inputImage through filter with one shared Picture, created lazily on the application
     * context so it does not hold this activity. Because the filter is set on that shared object
     * before each render, the setFilter and render pair must stay together and not be interleaved
     * with another caller.
     */
    public static Bitmap getBitmapWithFilterApplied(Context context,Bitmap inputImage, PicturFltr filter) {
        if (picture == null) {
            picture = new Picture(context.getApplicationContext());
        }
        picture.setFilter(filter);
        return picture.getBitmapWithFilterApplied(inputImage);
    }

    int intW, intH;

    @SuppressLint("WrongConstant")
    private void setPopUpWindow() {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.menu_side_pane, null);
        LinearLayout mainlay = layout.findViewById(R.id.mainlay);
        // Sizes scale from a 1080x1920 reference: on a 720x1280 screen the panel is 386*720/1080 =
        // 257 by 416*1280/1920 = 277 pixels, with a right margin of 50*720/1080 = 33. Integer
        // division truncates each value.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(386 * getResources().getDisplayMetrics().widthPixels / 1080,
                416 * getResources().getDisplayMetrics().heightPixels / 1920);
        imageParams.setMargins(0, 0, 50 * getResources().getDisplayMetrics().widthPixels / 1080, 0);
        mainlay.setLayoutParams(imageParams);

        TextView rate = layout.findViewById(R.id.rate);
        TextView share = layout.findViewById(R.id.share);
        TextView policy = layout.findViewById(R.id.policy);

        rate.setTypeface(font_facing);
        share.setTypeface(font_facing);
        policy.setTypeface(font_facing);

        // The focusable flag lets an outside touch or a back press close the popup. The share
        // entry also dismisses it explicitly, while rate and policy leave it open behind the
        // started activity.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the store page for this app's own package name; startActivity throws
                // ActivityNotFoundException if no app handles the view intent.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, url);

                startActivity(Intent.createChooser(share, "Share via"));
                popupWindow.dismiss();
            }
        });
        policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Privacy_Policy_activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_main);
         // Must be loaded before setPopUpWindow, which applies it to the three popup entries.
         font_facing = Typeface.createFromAsset(this.getAssets(), "font/robotoregular.ttf");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        intW = getResources().getDisplayMetrics().widthPixels;
        intH = getResources().getDisplayMetrics().heightPixels;

        imageView = findViewById(R.id.camera);
        imageView1 = findViewById(R.id.smpl_cam);
        imageView2 = findViewById(R.id.creation);
        ivShare = findViewById(R.id.share_more);

        pd = new TransProgDilog(this,R.drawable.spinner);



        mInterstitialAd = new InterstitialAd(this);

        //ad count kept in shared pref picks which native ad id is used.............................................


        int int_adcount = MyApp.adpref.getInt("adcount", 0);
        // The launch counter persists across runs: each onCreate adds one, and the new value picks
        // the native placement below.
        int_adcount = int_adcount + 1;
        MyApp.adpref.edit().putInt("adcount", int_adcount).apply();

        // A count that is a multiple of MyApp.beforeshow uses fb_native and any other count uses
        // fb_native2; with beforeshow at 2, counts 1, 2, 3 and 4 would use fb_native2, fb_native,
        // fb_native2 and fb_native.
        if (int_adcount % MyApp.beforeshow == 0) {
            manager = new NativeAdsManager(this, AppDetailClass.fb_native, 1);
            Log.e("NativeAd_250_(1)", "Native 1"+manager);

        } else {
            manager = new NativeAdsManager(this, AppDetailClass.fb_native2, 1);
            Log.e("NativeAd_250_(2)", "Native 2"+manager);

        }
        // The reset comes after the id is picked, so the count that reaches a multiple of
        // MyApp.totaltime still chose its placement, and the next launch starts again at 1.
        if (int_adcount % MyApp.totaltime == 0) {
            int_adcount = 0;
            MyApp.adpref.edit().putInt("adcount", int_adcount).apply();
        }


        native_ad_container = findViewById(R.id.native_ad_container);
        rel = findViewById(R.id.rel);

        //fb placeholder 1st for bottom native ad...........................
        mShimmerViewContainer = findViewById(R.id.native_ad_container1);
        // The shimmer runs until onAdsLoaded; onAdError leaves it running and adds no ad view.
        mShimmerViewContainer.startShimmerAnimation();

        manager.setListener(new NativeAdsManager.Listener() {


            @Override
            public void onAdsLoaded() {

                // Hides rel and stops the shimmer before adding a scroll view that shows the
                // single requested ad in the 300-height template.
                rel.setVisibility(View.GONE);
                mShimmerViewContainer.stopShimmerAnimation();
                nativeAdScrollView = new NativeAdScrollView(ScreenMain.this, manager, NativeAdView.Type.HEIGHT_300);
                native_ad_container.addView(nativeAdScrollView);

            }

            @Override
            public void onAdError(AdError adError) {

            }


        });
        // The listener is attached above, before loading starts, so neither callback can be
        // missed.
        manager.loadAds(NativeAdBase.MediaCacheFlag.ALL);

//fb place holder 1st...........................................

        if (ConstURL.isShow) {
            // When ConstURL.isShow is false, no unit id is set and nothing loads, so isLoaded
            // stays false and the creation button goes straight to WorkEdit.
            mInterstitialAd.setAdUnitId(AppDetailClass.ad_inter);
            mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    // On the ad path, closing the ad is what opens WorkEdit. A fresh request
                    // follows because an interstitial can be shown only once per load, and this
                    // lets the next tap show an ad again.
                    startActivity(new Intent(getApplicationContext(), WorkEdit.class));
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();
                    mInterstitialAd.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded() {

                }
            });

            //for testing...........................
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }

        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), Simple_CameraActivity.class));
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(getApplicationContext(), ScreenCamera.class));

            }
        });
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With an ad ready, the progress dialog shows for 1000 ms before the ad. WorkEdit
                // then opens later from onAdClosed rather than from here.
                if (mInterstitialAd.isLoaded()) {
                    pd.show();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mInterstitialAd.show();
                            pd.dismiss();
                        }
                    }, 1000);

                } else {
                    startActivity(new Intent(getApplicationContext(), WorkEdit.class));
                }

            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                popupWindow.showAsDropDown(view, 0, 0);

            }
        });
        setPopUpWindow();
        AllowPermission();

        // Builds filters off the UI thread, so the static lists stay empty or partly filled until
        // it finishes.
        new ChangeEffect().execute();
    }


    /**
     * Returns early below Android 6.0, where permissions are granted at install time. Otherwise,
     * if any one of read storage, camera or write storage is not granted, it asks for the write
     * storage and camera pair with request code 100.
     */
    public void AllowPermission() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if ((ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)

                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(permission, 100);
            return;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request delivers empty result arrays
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && grantResults.length > 1) {
            // Result indexes follow the permission array order: 0 is write storage and 1 is
            // camera. A denial of either one asks for both again, once, unless the user chose not
            // to be asked again for it.
            if ((grantResults[0] != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(permission[0]))
                    || (grantResults[1] != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(permission[1]))) {
                // Asks again with the same code, so this handler runs again. Once the user chooses
                // not to be asked again, shouldShowRequestPermissionRationale returns false and
                // the repeat stops.
                requestPermissions(permission, 100);
            }

        }
    }

    /**
     * Scales the bitmap to fit a 200 by 200 box with integer math, keeping its aspect ratio:
     * 1080x720 gives height 200*720/1080 = 133 and width 200, and 720x1280 gives width
     * 200*720/1280 = 112 and height 200. A very thin image such as 1000x4 rounds its short side to
     * 0, and createScaledBitmap throws IllegalArgumentException for a zero dimension.
     */
    public Bitmap bitmapResize(Bitmap original) {

        int thumbnailSize = 200;
        int thumbnailSize2 = 200;

        int sizeOrgWidth = original.getWidth();
        int sizeOrgHeight = original.getHeight();

        int newWidth;
        int newHeight;

        if(sizeOrgWidth >= sizeOrgHeight)
        {
            newHeight=thumbnailSize*sizeOrgHeight/sizeOrgWidth;
            newWidth=thumbnailSize;

            if(newHeight>thumbnailSize2) {
                newWidth = (thumbnailSize * thumbnailSize2) / newHeight;
                newHeight = thumbnailSize2;
            }
        }else{
            newWidth=thumbnailSize*sizeOrgWidth/sizeOrgHeight;
            newHeight=thumbnailSize;
            if(newWidth>thumbnailSize2) {
                newHeight = (thumbnailSize * thumbnailSize2) / newWidth;
                newWidth = thumbnailSize2;
            }
        }

        return Bitmap.createScaledBitmap(original, newWidth, newHeight, true);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back never finishes this activity; it only opens EndAd on top of
        // it.
        startActivity(new Intent(this, EndAd.class));
    }
    /**
     * Fills the two static lists in doInBackground and returns nothing; the UI-thread hooks add no
     * work.
     */
    private class ChangeEffect extends AsyncTask<Void,String,String>{
        

        @Override
        public String doInBackground(Void... params) {





            // Clearing first keeps a second onCreate from appending a duplicate set. Index 0 is
            // the plain PicturFltr and the last index is PictureSpecialFltr, 19 filters in all.
            pictureArrLst.clear();
            pictureArrLst.add(new PicturFltr()); //normal effect data add karvama aaviyu 6e at starting
            pictureArrLst.add(new EffectFiltr1( ScreenMain.this));
            pictureArrLst.add(new EffectFiltr2( ScreenMain.this));
            pictureArrLst.add(new EffectFiltr3(ScreenMain.this));
            pictureArrLst.add(new EffectFiltr4(ScreenMain.this));
            pictureArrLst.add(new EffectFiltr5(ScreenMain.this));
            pictureArrLst.add(new EffectFiltr6(ScreenMain.this));
            pictureArrLst.add(new EffectFiltr8(ScreenMain.this));
            pictureArrLst.add(new EffectFiltr9(ScreenMain.this));



        pictureArrLst.add(new EffectFiltr10(ScreenMain.this));
            pictureArrLst.add(new EffectFiltr11(ScreenMain.this));
            pictureArrLst.add(new EffectFiltr12(ScreenMain.this));
            pictureArrLst.add(new EffectFiltr13(ScreenMain.this));
            pictureArrLst.add(new EffectFiltr14(ScreenMain.this));
            pictureArrLst.add(new EffectFiltr15(ScreenMain.this));
            pictureArrLst.add(new EffectFiltr16(ScreenMain.this));
            pictureArrLst.add(new EffectFiltr17(ScreenMain.this));
            pictureArrLst.add(new EffectFiltr18(ScreenMain.this));

            pictureArrLst.add(new PictureSpecialFltr());

            // Decodes the bundled sample once and shrinks it to at most 200 pixels a side, so all
            // 19 renders work on the small copy.
            Bitmap inputImage = BitmapFactory.decodeResource(getResources(), R.drawable.sample_img);
            Bitmap resize=bitmapResize(inputImage);

            bmapArrLst.clear();
            for (int i = 0; i < pictureArrLst.size(); i++) { //image ma filter apply karvama aaviyu 6e
                // Each add here keeps bmapArrLst aligned by index with pictureArrLst.
                bmapArrLst.add(getBitmapWithFilterApplied(ScreenMain.this,resize, pictureArrLst.get(i)));
            }
            // No result is passed back; the output goes only through the static lists.
            return null;
        }

        @Override
        public void onPostExecute(String s)
        {
            // No UI step follows the task, and nothing here signals when the lists are complete.
            super.onPostExecute(s);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }
    }
}
