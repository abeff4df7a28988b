/*
 * Runs a full-screen square camera preview, saves a shot and hands the processed image to
 * Simple_EditActivity. A capture writes the raw bytes to `.temp/image1.jpg` under an app-named
 * folder in external storage. The ImageSave task then decodes that file, crops it to a square,
 * scales it to the screen and writes it back to the same path, which it publishes in
 * MyUtils.img1Str. onCreate picks one of two native banner placements from a counter kept in
 * preferences, then loads it. onResume starts the camera behind a progress dialog and onPause
 * stops it.
 */
package obmetia.rerasplitimage.capturefunway;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import obmetia.rerasplitimage.capturefunway.addsmaterial.AppDetailClass;
import obmetia.rerasplitimage.capturefunway.addsmaterial.MyApp;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdsManager;
import com.facebook.ads.NativeBannerAd;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.cameraview.CameraView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Simple_CameraActivity extends Activity {
    CameraView cameraView;
    boolean firstBool;
    ImageView ivback, ivFlip, ivFlash, imageView, imgV1;
    TextView txttitle;
    /**
     * intW and inth are the screen width and height in pixels, read in onCreate. intid is the
     * facing constant that the flip button passes to setFacing.
     */
    int intW, inth, intid;
    private ImageLoader loadImg;
    Typeface familyfont;
    NativeAdLayout nativeAdLayout;
    private NativeBannerAd nativeBannerAd;
    /**
     * strFname is set to the fixed name image1.jpg on every capture, so each shot replaces the
     * previous temporary file.
     */
    String pathFoldr, strFname;
    private LinearLayout adView;
    ProgressDialog progDialog;
    private ShimmerFrameLayout mShimmerViewContainer;
    RelativeLayout rel;
    private NativeAdsManager manager;
    Handler handlerStart;

    /**
     * Registered on the camera in changes(). onPictureTaken receives the captured bytes, which are
     * written unchanged to a .jpg file.
     */
    private CameraView.Callback callback = new CameraView.Callback() {
        @Override
        public void onCameraOpened(CameraView cameraView) {
            Log.d("Camera", "onCameraOpened");
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
            Log.d("Camera", "onCameraClosed");
        }

        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] bytes) {
            Log.d("Camera", "onPictureTaken " + bytes.length);
            Toast.makeText(cameraView.getContext(), "Captured", Toast.LENGTH_SHORT).show();
            // A Handler created here binds to the looper of the thread delivering the callback, so
            // the write runs after onPictureTaken has returned.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // For example, with the folder `<storage>/<app name>`, the file becomes
                    // `<storage>/<app name>/.temp/image1.jpg`.
                    File file = new File(pathFoldr + "/" + ".temp");
                    // The result of mkdirs is ignored. If the folder cannot be made, the
                    // FileOutputStream constructor throws and the catch handles it.
                    file.mkdirs();
                    File destinationFile = new File(file.getAbsolutePath(), strFname);
                    OutputStream stream = null;
                    try {
                        stream = new FileOutputStream(destinationFile);
                        stream.write(bytes);
                        stream.close();
                        // The task starts only after all bytes are written and the stream is
                        // closed. The dialog shown at capture stays up until the task's
                        // onPostExecute.
                        new ImageSave(destinationFile).execute();
                    } catch (Exception e) {
                        // ImageSave does not run, so its onPostExecute will not close the dialog.
                        progDialog.dismiss();
                        Toast.makeText(Simple_CameraActivity.this, "Capture Failed", Toast.LENGTH_SHORT).show();
                    } finally {
                        // This also closes the stream when write throws before the explicit close
                        // is reached.
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            });
        }
    };

    @Override
    public void onPause() {
        // The camera is released before the activity pauses so it is free again when onResume
        // restarts it; a start still waiting from onResume is dropped so it cannot reopen it.
        handlerStart.removeCallbacksAndMessages(null);
        cameraView.stop();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        progDialog.setMessage("Loading...");
        progDialog.show();
        // A fresh Handler is kept in a field so that onPause can remove exactly this pending
        // start.
        handlerStart = new Handler();
        // The camera starts 100 ms after resume, and the Loading dialog blocks input until then.
        handlerStart.postDelayed(new Runnable() {
            @Override
            public void run() {
                cameraView.start();
                progDialog.dismiss();
            }
        }, 100);

    }

    /**
     * Background task that processes the captured file in place. It takes no parameters and
     * returns null; its results are the rewritten file and the static path.
     */
    class ImageSave extends AsyncTask<String,String,String>{
        File file;
        ImageSave(File file){
            this.file = file;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String s) {
            progDialog.dismiss();
            ImageLoader.getInstance().displayImage("file:///"+file.getAbsolutePath(),imgV1,
                    new DisplayImageOptions.Builder().build());
            super.onPostExecute(s);
        }

        @Override
        public String doInBackground(String... params) {
            // The smaller screen side is passed as the size argument; on a 1080x1920 screen that
            // is 1080.
            Bitmap bitmap = ScreenCamera.decodeSampled(file.getAbsolutePath(), Math.min(intW, inth));
            Log.e("Cam 2","DoInBack 2");
            // The path is published before processing finishes, but the edit screen is opened only
            // after the save below.
            MyUtils.img1Str = file.getAbsolutePath();
            // Trace: a 1080x1440 bitmap is cropped to its top-left 1080x1080 square, and
            // bitmapResize on a 1080x1920 screen keeps it at 1080x1080.
            Bitmap rBit1 = bitmapResize(cropIt(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight())));
            // The result overwrites the raw capture, so the same path now holds the processed
            // image.
            // A failed save stays here for another shot.
            if (SaveImage(rBit1, file)) {
                firstBool = false;
                startActivity(new Intent(getApplicationContext(),Simple_EditActivity.class));
                finish();
            }
            return null;
        }
    }

    /**
     * Takes the i-by-i square at the top-left corner. i must not exceed either side; calling with
     * min(width, height) guarantees this.
     */
    public static Bitmap cropIt(Bitmap aBitmap, int i) {
        return Bitmap.createBitmap(aBitmap, 0, 0, i, i);
    }

    /**
     * Returns whether the image was written.
     */
    public boolean SaveImage(Bitmap bm, File file) {
        // Front-camera images are mirrored left to right before saving.
        if (cameraView.getFacing() == CameraView.FACING_FRONT) {
            bm = LRBitmap(bm);
        }
        if (file.exists()) {
            file.delete();
        }
        // try-with-resources closes the stream on both the success and failure paths. The JPEG is
        // written at quality 100.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return true;
        } catch (Exception e) {
            Log.e("Save : ", "Failed");
            return false;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the native banner, whose listener holds this activity.
        nativeBannerAd.destroy();
        super.onDestroy();
    }

    /**
     * Builds the ad view from its layout and adds it to the native ad container. It puts the
     * options view first in the choices container, fills in the text and registers the title and
     * the call-to-action as clickable. unregisterView runs first so the ad is detached from any
     * earlier view before it is bound again.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        nativeBannerAd.unregisterView();
        nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        adView = (LinearLayout)inflater.inflate(R.layout.ntv_bnr_ad_unt, nativeAdLayout, false);
        nativeAdLayout.addView(adView);
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE, unlike GONE, keeps the button's space, so the row layout does not shift.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_activity_camera);

        // The counter is read, incremented and stored on every create. For example, if beforeshow1
        // were 3, counts 3, 6, 9… would use the first placement and all others the second.
        int adcount = MyApp.adpref1.getInt("adcount", 0);
        adcount = adcount + 1;
        MyApp.adpref1.edit().putInt("adcount", adcount).apply();
        if (adcount % MyApp.beforeshow1 == 0) {
            nativeBannerAd = new NativeBannerAd(this, AppDetailClass.fb_nativebanner);
            Log.e("NativeAd_66_(1)","Native 1"+nativeBannerAd);
        } else {
            nativeBannerAd = new NativeBannerAd(this, AppDetailClass.fb_nativebanner2);
            Log.e("NativeAd_66_(2)","Native 2"+nativeBannerAd);
        }

        // The reset happens after the placement is chosen, so this run still uses the count from
        // before the reset. For example, if totaltime1 were 6, the sixth visit resets the stored
        // count to 0.
        if (adcount % MyApp.totaltime1 == 0) {
            MyApp.adpref1.edit().putInt("adcount", 0).apply();
        }
        rel = findViewById(R.id.rel);
        mShimmerViewContainer = findViewById(R.id.native_ad_container1);
        mShimmerViewContainer.startShimmerAnimation();
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Toast.makeText(getApplicationContext(),""+adError.getErrorMessage(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad object other than the one held in the field.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                mShimmerViewContainer.stopShimmerAnimation();
                // Once the ad loads, the shimmer stops and the rel layout is hidden before the
                // real ad view is inflated.
                rel.setVisibility(View.GONE);
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // The listener is set before loadAd so the load result is delivered to it.
        nativeBannerAd.loadAd();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Gives `<external storage>/<app name>`; the temporary file goes in its .temp subfolder.
        pathFoldr = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name);
        intW = this.getResources().getDisplayMetrics().widthPixels;
        inth = this.getResources().getDisplayMetrics().heightPixels;

        // starting() must run first: changes() and layoutSetting() use the views it looks up, and
        // onResume needs the progDialog it creates.
        starting();
        changes();
        loadImages();
        layoutSetting();
    }

    public void starting() {
        familyfont = Typeface.createFromAsset(this.getAssets(), "font/robotoregular.ttf");
        progDialog = new ProgressDialog(this);
        progDialog.setCancelable(false);
        txttitle = findViewById(R.id.title);
        txttitle.setTypeface(familyfont);
        ivback = findViewById(R.id.back);
        imageView = findViewById(R.id.capture);
        ivFlip = findViewById(R.id.flip);
        ivFlash = findViewById(R.id.flash);
        imgV1 = findViewById(R.id.imageView1);
        cameraView = findViewById(R.id.camera_surface);
        // Flash starts off, the first state in the flash button's cycle.
        cameraView.setFlash(CameraView.FLASH_OFF);
        cameraView.setAutoFocus(true);
        firstBool = false;
        intid = CameraView.FACING_BACK;
    }

    public void changes() {

        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivFlip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // intid alternates between back and front and is passed to setFacing. The flash and
                // its icon are reset to off on each switch.
                if (intid == CameraView.FACING_BACK) {
                    intid = CameraView.FACING_FRONT;
                } else {
                    intid = CameraView.FACING_BACK;
                }
                cameraView.setFlash(CameraView.FLASH_OFF);
                ivFlash.setImageResource(R.drawable.flash_off);
                cameraView.setFacing(intid);
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progDialog.setMessage("Capturing...");
                progDialog.show();
                strFname = "image1.jpg";
                // The result arrives asynchronously in callback.onPictureTaken, which uses
                // strFname set just above.
                cameraView.takePicture();
            }
        });
        ivFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles off -> auto -> on -> off, then reads the mode back so the icon shows
                // the mode now in force
                int intFlash = cameraView.getFlash();
                if (intFlash == CameraView.FLASH_OFF) {
                    cameraView.setFlash(CameraView.FLASH_AUTO);
                } else if (CameraView.FLASH_AUTO == intFlash) {
                    cameraView.setFlash(CameraView.FLASH_ON);
                } else {
                    cameraView.setFlash(CameraView.FLASH_OFF);
                }
                intFlash = cameraView.getFlash();
                if (intFlash == CameraView.FLASH_OFF) {
                    ivFlash.setImageResource(R.drawable.flash_off);
                } else if (CameraView.FLASH_AUTO == intFlash) {
                    ivFlash.setImageResource(R.drawable.flash_auto);
                } else {
                    ivFlash.setImageResource(R.drawable.flash_on);
                }
            }
        });
        // Without this registration, takePicture would never reach onPictureTaken and the
        // Capturing dialog would stay up.
        cameraView.addCallback(callback);
    }

    private void loadImages() {
        // Initialises the ImageLoader singleton. ImageSave.onPostExecute and Simple_EditActivity
        // both call getInstance and display through it.
        loadImg = ImageLoader.getInstance();
        loadImg.init(new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).build()).build());
    }

    // Scales the bitmap to fit the screen while keeping its aspect ratio
    public Bitmap bitmapResize(Bitmap bitmap) {
        int targetW = intW;
        int targetH = inth;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width >= height) {
            // This branch handles width >= height. It fits the width first, then shrinks the width
            // only if the scaled height would exceed the screen.
            int scaledH = (height * targetW) / width;
            if (scaledH > targetH) {
                targetW = (targetW * targetH) / scaledH;
            } else {
                targetH = scaledH;
            }
        } else {
            // This branch handles portrait images. It fits the height first, then shrinks the
            // height if the scaled width would exceed the screen.
            int scaledW = (width * targetH) / height;
            if (scaledW > targetW) {
                targetH = (targetH * targetW) / scaledW;
            } else {
                targetW = scaledW;
            }
        }
        return Bitmap.createScaledBitmap(bitmap, targetW, targetH, true);
    }

    public static Bitmap LRBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // A scale of -1 on x flips the image horizontally. createBitmap with the matrix returns
        // the mirrored image at the same size.
        matrix.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public void layoutSetting() {
        // The preview is a centred square as wide as the screen, matching the square that
        // ImageSave crops.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(intW, intW);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        cameraView.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(intW, inth);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        imgV1.setLayoutParams(layoutParams2);

        // Button sizes scale from a 1080x1920 design. On a 720x1280 screen, the back button
        // becomes 63*720/1080 = 42 by 63*1280/1920 = 42.
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams((intW * 63) / 1080, (inth * 63) / 1920);
        layoutParams4.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams4.setMargins((intW * 40) / 1080, 0, 0, 0);
        ivback.setLayoutParams(layoutParams4);

        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams((intW * 170) / 1080, (inth * 170) / 1920);
        layoutParams5.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imageView.setLayoutParams(layoutParams5);
        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams((intW * 124) / 1080, (inth * 85) / 1920);
        layoutParams6.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        ivFlip.setLayoutParams(layoutParams6);
        // The flip and flash buttons share one params object, so they get identical size and
        // centring.
        ivFlash.setLayoutParams(layoutParams6);
    }
}
