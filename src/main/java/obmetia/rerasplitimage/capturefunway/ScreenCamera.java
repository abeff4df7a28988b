/*
 * Takes two photos in turn through a square camera preview and turns each into a screen-width
 * square JPEG before handing both to ScreenChange. A capture click picks the file name from
 * boolFst and calls takePicture. The callback then writes the raw bytes to a hidden .temp folder
 * and runs SaveImg. SaveImg decodes the file at reduced size, turns landscape frames upright,
 * crops and scales the result, mirrors front-camera shots and overwrites the same file. The first
 * successful save flips boolFst and stores its path in MyUtils, and the second save opens
 * ScreenChange. The camera starts 100 ms after onResume and stops in onPause.
 */
package obmetia.rerasplitimage.capturefunway;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import obmetia.rerasplitimage.capturefunway.addsmaterial.AppDetailClass;

import com.google.android.cameraview.CameraView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ScreenCamera extends Activity {
    CameraView cameraView;
    /**
     * Set up in initImageLoader; ScreenChange also calls ImageLoader.getInstance() and relies on
     * this configuration having already run here.
     */
    private ImageLoader imgLdr;
    Typeface face_font;
    /**
     * Shared by onResume ("Loading...") and the capture flow ("Capturing..."); it is not
     * cancelable, so each path that shows it must dismiss it.
     */
    ProgressDialog progress;
    ImageView cptrIv, imgFlip, imgFlash, imgVback , iv1 , iv2;
    TextView title;
    /**
     * Screen width and height in pixels; w sizes the square preview, and id is the camera facing
     * passed to setFacing (back or front).
     */
    int w, inth, id;
    /**
     * strFname is chosen at capture time and read later, when the picture arrives; strFldrPath is
     * the app folder on external storage, which holds the .temp subfolder.
     */
    String strFname, strFldrPath;
    /**
     * False until the first image is saved, true afterwards; it picks both the file name and which
     * MyUtils path SaveImg fills.
     */
    boolean boolFst;
    AdView adViewtop;
    /**
     * Created in onResume and kept so that onPause can cancel a pending camera start.
     */
    Handler handlerStart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_screen);

        // The banner is built in code and added to the container with the id adMobView, so the
        // layout only needs to provide that RelativeLayout.
        View containerlayout = findViewById(R.id.adMobView);
        adViewtop = new AdView(this);
        adViewtop.setAdSize(AdSize.SMART_BANNER);
        adViewtop.setAdUnitId(AppDetailClass.ad_banner);
        ((RelativeLayout)containerlayout).addView(adViewtop);
        AdRequest adRequesttop = new AdRequest.Builder().build();
        adViewtop.loadAd(adRequesttop);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // For example, with an app name of X this gives <external storage>/X; captures go in its
        // .temp subfolder.
        strFldrPath = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name);
        w = getResources().getDisplayMetrics().widthPixels;
        inth = getResources().getDisplayMetrics().heightPixels;
        // init must run first, because operations, initImageLoader and setLayout all use the views
        // and camera that init looks up.
        init();
        operations();
        initImageLoader();
        setLayout();
    }

    public void init() {
        face_font = Typeface.createFromAsset(getAssets(), "font/robotoregular.ttf");
        progress = new ProgressDialog(this);
        progress.setCancelable(false);
        title = findViewById(R.id.title);
        title.setTypeface(face_font);
        imgVback = findViewById(R.id.back);
        cptrIv = findViewById(R.id.capture);
        imgFlip = findViewById(R.id.flip);
        imgFlash = findViewById(R.id.flash);
        iv1 = findViewById(R.id.img1);
        iv2 = findViewById(R.id.img2);

        cameraView = findViewById(R.id.camera_surface);
        // The camera starts with flash off, which matches the flash_off icon that the flip handler
        // restores.
        cameraView.setFlash(CameraView.FLASH_OFF);
        cameraView.setAutoFocus(true);
        boolFst = false;
        id = CameraView.FACING_BACK;
    }

    public void operations() {
        imgVback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imgFlip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles between back and front; the flash is reset to off, and its icon with it.
                if (id == CameraView.FACING_BACK) {
                    id = CameraView.FACING_FRONT;
                } else id = CameraView.FACING_BACK;
                cameraView.setFlash(CameraView.FLASH_OFF);
                imgFlash.setImageResource(R.drawable.flash_off);
                cameraView.setFacing(id);
            }
        });

        cptrIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress.setMessage("Capturing...");
                progress.show();
                // The first shot writes image1.jpg and the second writes image2.jpg. If the first
                // save fails, boolFst stays false and the next shot retries image1.jpg.
                if (boolFst)
                    strFname = "image2.jpg";
                else
                    strFname = "image1.jpg";
                cameraView.takePicture();
            }
        });

        imgFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Steps through the cycle off → auto → on → off; any mode other than off or auto
                // goes back to off.
                int flash = cameraView.getFlash();
                if (flash == CameraView.FLASH_OFF)
                    cameraView.setFlash(CameraView.FLASH_AUTO);

                else if (CameraView.FLASH_AUTO == flash)
                    cameraView.setFlash(CameraView.FLASH_ON);

                else
                    cameraView.setFlash(CameraView.FLASH_OFF);
                // The icon follows the mode read back from the camera, not the mode requested, so
                // the two stay in step.
                flash = cameraView.getFlash();

                if (flash == CameraView.FLASH_OFF)
                    imgFlash.setImageResource(R.drawable.flash_off);

                else if (CameraView.FLASH_AUTO == flash)
                    imgFlash.setImageResource(R.drawable.flash_auto);

                else
                    imgFlash.setImageResource(R.drawable.flash_on);
            }
        });

        cameraView.addCallback(callback);
    }

    /**
     * Does the bitmap work for one captured file off the main thread, then shows the result in iv1
     * on the main thread.
     */
    class SaveImg extends AsyncTask<String, String, String> {

        File file;

        @Override
        public void onPostExecute(String s) {
            progress.dismiss();
            iv2.setVisibility(View.GONE);
            ImageLoader.getInstance()
                    .displayImage("file:///" + file.getAbsolutePath(), iv1, new DisplayImageOptions.Builder().build()
                    );
            super.onPostExecute(s);
        }

        /**
         * file is the raw capture that was just written; doInBackground overwrites it with the
         * processed square.
         */
        SaveImg(File file) {
            super();
            this.file = file;
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... arg0) {

            // Decoding at sample size w keeps the shorter side at least one screen width, so the
            // later resize to w does not enlarge the picture.
            Bitmap selectedImage = decodeSampled(file.getAbsolutePath(), w);

            if (boolFst) {
                MyUtils.img2Str = file.getAbsolutePath();
                // A landscape frame is turned 90° so that its width becomes the shorter side.
                // Otherwise itCrop's width×width square would run past the bottom edge.
                if (selectedImage.getWidth() > selectedImage.getHeight())
                    selectedImage = bMapRotat(selectedImage, 90);
                // For example, a 1500×2000 bitmap is cropped to its top 1500×1500 square; bmapResz
                // then scales that square to w×w.
                selectedImage = bmapResz(itCrop(selectedImage, selectedImage.getWidth()));
                // Second image done: both paths in MyUtils are set, so ScreenChange can load them.
                // A failed save stays here for another shot.
                if (pictureSave(selectedImage, file)) {
                    startActivity(new Intent(getApplicationContext(), ScreenChange.class));
                    finish();
                }
            } else {
                // This path is stored before the save, so it is set even when pictureSave fails.
                MyUtils.img1Str = file.getAbsolutePath();
                if (selectedImage.getWidth() > selectedImage.getHeight())
                    selectedImage = bMapRotat(selectedImage, 90);
                selectedImage = bmapResz(itCrop(selectedImage, selectedImage.getWidth()));
                // Only a successful write moves on to the second shot.
                boolFst = pictureSave(selectedImage, file);
            }

            return null;
        }
    }


    /**
     * Only onPictureTaken does real work; the open and close callbacks just log.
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
        public void onPictureTaken(CameraView cameraView, final byte[] data) {
            Log.d("Camera", "onPictureTaken " + data.length);
            Toast.makeText(cameraView.getContext(), "Captured", Toast.LENGTH_SHORT).show();

            // The Handler is bound to the looper of the thread that runs this callback, so the
            // file write runs later on that same thread.
            final Handler uiHandler = new Handler();

            uiHandler.post(new Runnable() {

                @Override
                public void run() {
                    // The raw JPEG bytes are written unchanged; SaveImg reads them back from this
                    // file.
                    File folder = new File(strFldrPath + "/" + ".temp");
                    folder.mkdirs();
                    File imageFile = new File(folder.getAbsolutePath(), strFname);
                    OutputStream imgStream = null;
                    try {
                        imgStream = new FileOutputStream(imageFile);
                        imgStream.write(data);
                        imgStream.close();
                        new SaveImg(imageFile).execute();
                    } catch (Exception e) {
                        // SaveImg does not run, so its onPostExecute will not close the dialog.
                        progress.dismiss();
                        Toast.makeText(ScreenCamera.this, "Capture Failed", Toast.LENGTH_SHORT).show();
                    } finally {
                        // This close covers the case where write throws before the close inside
                        // try. Closing a FileOutputStream a second time has no effect.
                        if (imgStream != null) {
                            try {
                                imgStream.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * Fits the bitmap inside a w×w box while keeping its aspect ratio.
     */
    public Bitmap bmapResz(Bitmap bmap) {
        int targetWidth = w;
        int targetHeight = targetWidth;
        int sourceWidth = bmap.getWidth();
        int sourceHeight = bmap.getHeight();
        if (sourceWidth < sourceHeight) {
            // Portrait example with w = 1080 and a 1000×2000 source: calculatedWidth =
            // 1080·1000/2000 = 540, which is not above 1080, so the result is 540×1080.
            int calculatedWidth = targetHeight * sourceWidth / sourceHeight;
            if (calculatedWidth > targetWidth) {
                targetHeight = targetWidth * targetHeight / calculatedWidth;
            } else {
                targetWidth = calculatedWidth;
            }
        } else {
            // Landscape or square example with w = 1080 and a 1500×1500 source: calculatedHeight =
            // 1080·1500/1500 = 1080, so the result is 1080×1080.
            int calculatedHeight = targetWidth * sourceHeight / sourceWidth;
            if (calculatedHeight > targetHeight) {
                targetWidth = targetHeight * targetWidth / calculatedHeight;
            } else {
                targetHeight = calculatedHeight;
            }
        }
        return Bitmap.createScaledBitmap(bmap, targetWidth, targetHeight, true);
    }


    /**
     * Decodes the file at the largest power-of-two reduction that keeps its shorter side at least
     * side pixels, so a high-resolution photo is not decoded at full size only to be scaled down.
     */
    public static Bitmap decodeSampled(String path, int side) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Example with a 4000×3000 photo and side 1080: the check 3000/2 = 1500 ≥ 1080 gives
        // sample size 2, then 3000/4 = 750 stops the loop. The decode is about 2000×1500.
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= side) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Takes the top-left imgWidth×imgWidth square. The bitmap must be at least imgWidth wide and
     * tall, or createBitmap throws.
     */
    public static Bitmap itCrop(Bitmap bmap, int imgWidth) {
        return Bitmap.createBitmap(bmap, 0, 0, imgWidth, imgWidth);
    }


    /**
     * Rotates about the origin; createBitmap with the matrix sizes the output to hold the whole
     * rotated image, so 90° swaps width and height.
     */
    public static Bitmap bMapRotat(Bitmap image, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
    }

    /**
     * The horizontal scale of -1 mirrors the image left to right. createBitmap places the flipped
     * result back inside positive coordinates.
     */
    public static Bitmap bMapLr(Bitmap image) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
    }


    @Override
    public void onResume() {
        super.onResume();
        progress.setMessage("Loading...");
        progress.show();
        // The 100 ms delay lets the activity finish resuming before the camera opens, and the
        // loading dialog covers the wait.
        handlerStart = new Handler();
        handlerStart.postDelayed(new Runnable() {
            @Override
            public void run() {
                cameraView.start();
                progress.dismiss();
            }
        }, 100);
    }

    @Override
    public void onPause() {
        // Stops the camera before the superclass pause, which releases it for other apps, and drops
        // a start still waiting from onResume so it cannot reopen the camera while paused.
        handlerStart.removeCallbacksAndMessages(null);
        cameraView.stop();
        super.onPause();
    }

    /**
     * Returns whether the image was written.
     */
    public boolean pictureSave(Bitmap myImage , File imageFile) {

        // The front camera's capture is mirrored here so that the saved file matches what the
        // preview showed.
        if (cameraView.getFacing() == CameraView.FACING_FRONT)
            myImage = bMapLr(myImage);
        // The old file is deleted before writing; here it is the raw capture that was just
        // decoded.
        if (imageFile.exists()) imageFile.delete();
        try (FileOutputStream fos = new FileOutputStream(imageFile)) {
            myImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            return true;
        } catch (Exception e) {
            Log.e("Save : ", "Failed");
            return false;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the banner, which holds this activity.
        adViewtop.destroy();
        super.onDestroy();
    }

    /**
     * Memory and disc caching plus resetViewBeforeLoading become the defaults for every
     * displayImage call that does not pass its own options.
     */
    private void initImageLoader() {
        imgLdr = ImageLoader.getInstance();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .resetViewBeforeLoading(true)
                        .build())
                .build();

        imgLdr.init(config);
    }


    /**
     * The preview is a w×w square in the centre. iv1 and iv2 cover its left and right halves, and
     * the button sizes scale from a 1080×1920 design.
     */
    public void setLayout() {
        RelativeLayout.LayoutParams cameraLayoutparams = new RelativeLayout.LayoutParams(
                w, w);
        cameraLayoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        cameraView.setLayoutParams(cameraLayoutparams);

        // Each thumbnail is half the square wide and a full square tall; iv1 takes the left edge
        // and iv2 is aligned to the right.
        RelativeLayout.LayoutParams ivLayoutparams = new RelativeLayout.LayoutParams(
                w / 2, w);
        ivLayoutparams.addRule(RelativeLayout.CENTER_VERTICAL);
        iv1.setLayoutParams(ivLayoutparams);


        RelativeLayout.LayoutParams iv2Layoutparams = new RelativeLayout.LayoutParams(
                w / 2, w);
        iv2Layoutparams.addRule(RelativeLayout.CENTER_VERTICAL);
        iv2Layoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iv2.setLayoutParams(iv2Layoutparams);

        // Design pixels are scaled by screen ratio, for example 63·720/1080 = 42 px wide on a
        // 720-pixel-wide screen.
        RelativeLayout.LayoutParams iullparams = new RelativeLayout.LayoutParams(
                63 * w / 1080, 63 * inth / 1920);
        iullparams.addRule(RelativeLayout.CENTER_VERTICAL);
        iullparams.setMargins(40 * w / 1080, 0, 0, 0);
        imgVback.setLayoutParams(iullparams);

        RelativeLayout.LayoutParams clicParams = new RelativeLayout.LayoutParams(
                170 * w / 1080, 170 * inth / 1920);
        clicParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        cptrIv.setLayoutParams(clicParams);

        RelativeLayout.LayoutParams sparams = new RelativeLayout.LayoutParams(
                124 * w / 1080, 85 * inth / 1920);
        sparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imgFlip.setLayoutParams(sparams);
        imgFlash.setLayoutParams(sparams);

    }
}
