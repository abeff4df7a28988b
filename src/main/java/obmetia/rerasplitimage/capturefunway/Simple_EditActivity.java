/*
 * Editing screen for the captured image. init decodes the file at MyUtils.img1Str into image1,
 * shows it in a screen-wide square view, and fills a horizontal filter list from
 * ScreenMain.bmapArrLst. effectSet(pos) runs the filter at that index of ScreenMain.pictureArrLst
 * on image1 in a background task and shows the result. The done button snapshots the square touch
 * layout and saves it as a timestamped JPEG in the app folder. It then registers the file with the
 * media scanner and opens StoreDisp with its path.
 */
package obmetia.rerasplitimage.capturefunway;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import obmetia.rerasplitimage.capturefunway.edptrs.SimpleAdapter;
import obmetia.rerasplitimage.capturefunway.faddingview.FadingEdgeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;

public class Simple_EditActivity extends AppCompatActivity {
    ImageView ivefct, ivback, ivdone;
    TextView titleTxtVu;
    /**
     * The unfiltered source passed to every filter. It is never reassigned here, so each effect
     * starts from the original rather than stacking on the last one.
     */
    Bitmap image1;
    ImageView imgVu1;
    Typeface fontFamily;
    FadingEdgeLayout fadingEdgeLayout;
    ProgressDialog progressDialog;
    RecyclerView efct_lst;
    RecyclerView.LayoutManager layoutManager;
    RelativeLayout layoutRTuch, relativeLayout;
    SimpleAdapter simpleAdapter;
    int intW, intH;
    /**
     * `<external storage>/<app name>`, the folder where finished images are written.
     */
    public String pathFold;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_activity_edit);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        intW = this.getResources().getDisplayMetrics().widthPixels;
        intH = this.getResources().getDisplayMetrics().heightPixels;
        pathFold = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name);

        init();
        Changes();
        layoutSet();
    }

    /**
     * Each call starts a new task; the dialog shown in onPreExecute is not cancelable.
     */
    public void effectSet(int pos) {
        new effectApply(pos).execute();
    }

    private class effectApply extends AsyncTask<Void, String, String> {
        int pos;
        Bitmap bit1;

        private effectApply(int pos) {
            this.pos = pos;
        }

        @Override
        public void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... arg0) {
            // Runs off the UI thread and only stores its result in bit1, which onPostExecute puts
            // on the image view on the UI thread.
            bit1 = ScreenMain.getBitmapWithFilterApplied(Simple_EditActivity.this, image1, ScreenMain.pictureArrLst.get(pos));
            return null;
        }

        @Override
        public void onPostExecute(String strr) {
            progressDialog.dismiss();
            imgVu1.setImageBitmap(bit1);
            super.onPostExecute(strr);
        }
    }

    /**
     * On success it scans the file, opens StoreDisp with the "path" extra and finishes this
     * screen. On failure it only shows a toast and stays, so the user can try again.
     */
    public void pictureSave(Bitmap bitmap, File file) {
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            // The scan makes the new JPEG visible to media providers such as the gallery.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);

            startActivity(new Intent(getApplicationContext(), StoreDisp.class).putExtra("path", file.getAbsolutePath()));
            finish();
        } catch (Exception e) {
            Log.e("Save : ", "Failed");
            Toast.makeText(this, "Save Failed", Toast.LENGTH_SHORT).show();
        }
    }

    public void unClick() {
        ivefct.setImageResource(R.drawable.filter);
    }

    public void init() {
        fontFamily = Typeface.createFromAsset(this.getAssets(), "font/robotoregular.ttf");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Applying...");
        progressDialog.setCancelable(false);
        titleTxtVu = findViewById(R.id.title);
        titleTxtVu.setTypeface(fontFamily);
        ivback = findViewById(R.id.back);
        ivdone = findViewById(R.id.done);
        ivefct = findViewById(R.id.effect);
        imgVu1 = findViewById(R.id.img1);
        layoutRTuch = findViewById(R.id.touch_lay);
        relativeLayout = findViewById(R.id.seek_lay);
        fadingEdgeLayout = findViewById(R.id.fade_lay);
        efct_lst = findViewById(R.id.effect_list);
        DisplayImageOptions options = new DisplayImageOptions.Builder().build();
        // Display goes through the ImageLoader singleton initialised by the camera screen. The
        // same file is decoded separately into image1 for filtering.
        ImageLoader.getInstance().displayImage("file:///" + MyUtils.img1Str, imgVu1, options);
        image1 = BitmapFactory.decodeFile(MyUtils.img1Str);
        // All fade edges are turned off and their sizes set to zero, so the image shows without
        // fading.
        fadingEdgeLayout.setFadeEdges(false, false, false, false);
        fadingEdgeLayout.setFadeSizes(0, 0, 0, 0);
        // If building the adapter fails, the stack trace is printed and the filter list stays
        // empty.
        try {
            simpleAdapter = new SimpleAdapter(this, ScreenMain.bmapArrLst);
            efct_lst.setAdapter(simpleAdapter);
            layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            efct_lst.setLayoutManager(layoutManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void Changes() {

        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the cache off and on discards any older snapshot, so buildDrawingCache
                // captures the currently shown filtered image. A separate bitmap is then made from
                // the cache for saving.
                layoutRTuch.postInvalidate();
                layoutRTuch.setDrawingCacheEnabled(false);
                layoutRTuch.setDrawingCacheEnabled(true);
                layoutRTuch.buildDrawingCache();
                Bitmap cache = Bitmap.createBitmap(layoutRTuch.getDrawingCache());
                File file = new File(pathFold);
                file.mkdirs();
                // The name uses the current time in milliseconds, `img_<millis>.jpg`, so each save
                // creates a new file.
                File newFile = new File(file.getAbsolutePath(), "img_" + System.currentTimeMillis() + ".jpg");
                pictureSave(cache, newFile);
            }
        });

        ivefct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unClick();

                // Toggles the filter list between VISIBLE and GONE on each tap.
                if (efct_lst.getVisibility() == View.GONE) {
                    efct_lst.setVisibility(View.VISIBLE);
                    ivefct.setImageResource(R.drawable.filter);
                } else {
                    efct_lst.setVisibility(View.GONE);
                }
            }
        });
    }

    public void layoutSet() {
        // The touch layout is a centred square of screen width, the area captured by the done
        // button.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(intW, intW);
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layoutRTuch.setLayoutParams(layoutParams2);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(intW, intW);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        fadingEdgeLayout.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(intW, intW);
        imgVu1.setLayoutParams(layoutParams1);

        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams((intW * 63) / 1080, (intH * 63) / 1920);
        layoutParams5.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams5.setMargins((intW * 40) / 1080, 0, 0, 0);
        ivback.setLayoutParams(layoutParams5);

        // Sizes scale from a 1080x1920 design; on a 720x1280 screen the done button is 69 by 70.
        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams((intW * 104) / 1080, (intH * 105) / 1920);
        layoutParams6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams6.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams6.setMargins(0, 0, (intW * 40) / 1080, 0);
        ivdone.setLayoutParams(layoutParams6);

        RelativeLayout.LayoutParams layoutParams9 = new RelativeLayout.LayoutParams((intW * 408) / 1080, (intH * 174) / 1920);
        layoutParams9.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams9.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams9.setMargins(0, 0, 0, (intH * 35) / 1920);
        ivefct.setLayoutParams(layoutParams9);
    }
}
