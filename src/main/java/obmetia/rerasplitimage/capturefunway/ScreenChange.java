/*
 * Combines the two captured squares into one split picture and saves it. The second image fills
 * the square in imageView1. The first sits in imageView inside fadingEdgeLayout, whose width
 * follows the finger's x position, so dragging moves the seam, and the seek bar sets the fade size
 * on the one edge enabled there. effectSet runs ChangesApply, which filters both decoded originals
 * off the main thread. Done renders the touch layout to a bitmap, writes it as JPEG to the app
 * folder and passes its path to StoreDisp.
 */
package obmetia.rerasplitimage.capturefunway;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import obmetia.rerasplitimage.capturefunway.addsmaterial.TransProgDilog;
import obmetia.rerasplitimage.capturefunway.edptrs.Styles_Adapter;
import obmetia.rerasplitimage.capturefunway.faddingview.FadingEdgeLayout;

import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenChange extends AppCompatActivity {

    ImageView imageView , imageView1, imgVback, imgVdone, imgVblend, imgVefct;
    int intW, intH ;
    Typeface faceFont;
    SeekBar seekBar;
    TextView txtTitle ;
    FadingEdgeLayout fadingEdgeLayout ;
    public String pathFldr;
    TransProgDilog pd;
    ProgressDialog progressDialog;
    /**
     * These are the unfiltered decodes of the two capture files. Every filter starts from them, so
     * choosing a new filter replaces the previous one instead of stacking on it.
     */
    Bitmap bmap1, bmap2 ;
    RelativeLayout touchRlayout, relativeLayout;
    Styles_Adapter styles_adapter;
    RecyclerView.LayoutManager layoutManager;
    private InterstitialAd mInterstitialAd;

    RecyclerView listEfct;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_pic);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        intW = getResources().getDisplayMetrics().widthPixels;
        intH = getResources().getDisplayMetrics().heightPixels;
        pathFldr = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name);

        init();
        Editing();
        layoutSet();

    }

    public void init(){
        faceFont = Typeface.createFromAsset(getAssets(), "font/robotoregular.ttf");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Applying...");
        progressDialog.setCancelable(false);
        txtTitle = findViewById(R.id.title);

        txtTitle.setTypeface(faceFont);
        imgVback = findViewById(R.id.back);
        imgVdone = findViewById(R.id.done);
        imgVblend = findViewById(R.id.blend);
        imgVefct= findViewById(R.id.effect);
        imageView = findViewById(R.id.img1);
        imageView1 = findViewById(R.id.img2);
        seekBar = findViewById(R.id.blend_seek);
        touchRlayout = findViewById(R.id.touch_lay);
        relativeLayout = findViewById(R.id.seek_lay);
        fadingEdgeLayout = findViewById(R.id.fade_lay);
        listEfct = findViewById(R.id.effect_list);

        seekBar.setMax(100);
        seekBar.setProgress(0);
        DisplayImageOptions opt = new DisplayImageOptions.Builder().build();
        // Both paths come from MyUtils, so ScreenCamera must have saved both images before this
        // activity starts.
        ImageLoader.getInstance().displayImage("file:///" + MyUtils.img1Str, imageView, opt);
        ImageLoader.getInstance().displayImage("file:///" + MyUtils.img2Str, imageView1, opt);

        bmap1 = BitmapFactory.decodeFile(MyUtils.img1Str);
        bmap2 = BitmapFactory.decodeFile(MyUtils.img2Str);

        // Only the fourth edge is enabled. A fade size of 0 starts it with no fade, which matches
        // the seek bar's starting progress of 0.
        fadingEdgeLayout.setFadeEdges(false,false,false,true);

        fadingEdgeLayout.setFadeSizes(0,0,0,0);

        try {
            // The effect list depends on ScreenMain's static lists; if building it throws, the
            // screen still works without filters.
            styles_adapter = new Styles_Adapter(ScreenChange.this, ScreenMain.bmapArrLst);
            listEfct.setAdapter(styles_adapter);
            layoutManager = new LinearLayoutManager(ScreenChange.this, LinearLayoutManager.HORIZONTAL, false);
            listEfct.setLayoutManager(layoutManager);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }


    public void Editing(){

        imgVback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imgVdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    touchRlayout.postInvalidate();

                    // Turning the cache off and on again discards any stale cache, so
                    // buildDrawingCache renders the layout as it looks now, seam, fade and filters
                    // included.
                    touchRlayout.setDrawingCacheEnabled(false);
                    touchRlayout.setDrawingCacheEnabled(true);
                    touchRlayout.buildDrawingCache();
                    Bitmap bitmap = Bitmap.createBitmap(touchRlayout.getDrawingCache());
                    File folder = new File(pathFldr);
                    folder.mkdirs();
                    // The timestamp in the name keeps each save from overwriting an earlier one.
                    File imageFile = new File(folder.getAbsolutePath(), "img_" + System.currentTimeMillis() + ".jpg");
                    imgSave(bitmap, imageFile);
                } catch (Exception ex) {
                    Toast.makeText(ScreenChange.this, "Save Failed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        touchRlayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                float f = event.getX();

                // The container's width becomes the touch x in pixels while its height stays intW.
                // Because imageView keeps a fixed intW square, this changes how much of the first
                // image shows, not its scale.
                RelativeLayout.LayoutParams  effctparams = new RelativeLayout.LayoutParams((int) f,intW);
                effctparams.addRule(RelativeLayout.CENTER_VERTICAL);
                fadingEdgeLayout.setLayoutParams(effctparams);
                return true;
            }
        });

        imgVblend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // noPress resets both icons; the blend and effect panels are then made mutually
                // exclusive by hiding the other one.
                noPress();
                listEfct.setVisibility(View.GONE);
                if (relativeLayout.getVisibility() == View.GONE){
                    relativeLayout.setVisibility(View.VISIBLE);
                    imgVblend.setImageResource(R.drawable.soften);
                }
                else
                    relativeLayout.setVisibility(View.GONE);
            }
        });

        imgVefct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noPress();
                relativeLayout.setVisibility(View.GONE);
                if (listEfct.getVisibility() == View.GONE) {
                    listEfct.setVisibility(View.VISIBLE);
                    imgVefct.setImageResource(R.drawable.filter);
                }
                else
                    listEfct.setVisibility(View.GONE);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress runs from 0 to 100 and sets the fade size on the enabled edge only,
                // directly in those units.
                fadingEdgeLayout.setFadeSizes(0,0,0,progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
    public void layoutSet(){
        // The touch area is a centred intW square that holds both images. The fading container
        // starts at half width, so the seam begins in the middle.
        RelativeLayout.LayoutParams laypar = new RelativeLayout.LayoutParams(intW, intW);
        laypar.addRule(RelativeLayout.CENTER_IN_PARENT);
        touchRlayout.setLayoutParams(laypar);
        imageView1.setLayoutParams(new RelativeLayout.LayoutParams(intW, intW));
        laypar = new RelativeLayout.LayoutParams(intW/2, intW );
        laypar.addRule(RelativeLayout.CENTER_VERTICAL);
        fadingEdgeLayout.setLayoutParams(laypar);
        // FrameLayout params are used because imageView sits inside fadingEdgeLayout rather than
        // in a RelativeLayout.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(intW, intW));

        RelativeLayout.LayoutParams imgVbP = new RelativeLayout.LayoutParams(
                63 * intW / 1080, 63 * intH / 1920);
        imgVbP.addRule(RelativeLayout.CENTER_VERTICAL);
        imgVbP.setMargins(40 * intW / 1080, 0, 0, 0);
        imgVback.setLayoutParams(imgVbP);

        RelativeLayout.LayoutParams fabLL = new RelativeLayout.LayoutParams(
                104 * intW / 1080, 105 * intH / 1920);
        fabLL.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        fabLL.addRule(RelativeLayout.CENTER_VERTICAL);
        fabLL.setMargins(0, 0, 40 * intW / 1080, 0);
        imgVdone.setLayoutParams(fabLL);

        RelativeLayout.LayoutParams imgVbP2 = new RelativeLayout.LayoutParams(
                408 * intW / 1080, 174 * intH / 1920);
        imgVbP2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imgVbP2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imgVbP2.setMargins(0, 0, 0, 35 * intH / 1920);
        imgVefct.setLayoutParams(imgVbP2);
        imgVblend.setLayoutParams(imgVbP2);
        Bitmap bmap = BitmapFactory.decodeResource(getResources(), R.drawable.thumb);
        // The thumb is scaled by the screen-to-1080 ratio and made square; for example, a
        // 60-pixel-tall thumb on a 720-pixel-wide screen becomes 40×40.
        int sW = intW * bmap.getHeight() / 1080;
        Bitmap resized = Bitmap.createScaledBitmap(bmap, sW, sW, true);
        Drawable drawableImage = new BitmapDrawable(getResources(), resized);
        seekBar.setThumb(drawableImage);

    }

    /**
     * position indexes ScreenMain.pictureArrLst, the same list order the effect adapter is built
     * from.
     */
    public void effectSet(int position)
    {
        new ChangesApply(position).execute();
    }
    /**
     * Filters both originals with the same entry in the background; the dialog blocks input until
     * onPostExecute shows the results.
     */
    private class ChangesApply extends AsyncTask<Void, String, String> {
        Bitmap bitmap1, bitmap2 ;
        int pos;
        private ChangesApply(int position){
            pos = position;
        }
            @Override
            public void onPreExecute () {
                progressDialog.show();
                super.onPreExecute();
            }
            @Override
            public String doInBackground (Void...params){

                // The result goes into new fields, so bmap1 and bmap2 stay unfiltered for the next
                // choice.
                bitmap1 = ScreenMain.getBitmapWithFilterApplied(ScreenChange.this, bmap1, ScreenMain.pictureArrLst.get(pos));
                bitmap2 = ScreenMain.getBitmapWithFilterApplied(ScreenChange.this, bmap2, ScreenMain.pictureArrLst.get(pos));
                return null;
            }
            @Override
            public void onPostExecute (String result){
                progressDialog.dismiss();
                imageView.setImageBitmap(bitmap1);
                imageView1.setImageBitmap(bitmap2);
                super.onPostExecute(result);
            }
        }

    public void imgSave(Bitmap bitmap, File file) {

        // A leftover file with the same name is removed before the new JPEG is written.
        if (file.exists()) file.delete();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();

            // The media scan makes the new JPEG visible to gallery apps. StoreDisp receives the
            // path under the "path" extra, and this screen closes only after a successful write.
            MediaScannerConnection.scanFile(ScreenChange.this, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
            Intent in = new Intent(getApplicationContext() , StoreDisp.class);
            in.putExtra("path" , file.getAbsolutePath());
            startActivity(in);
            finish();

        } catch (Exception e) {
            Log.e("Save : ", "Failed");
            Toast.makeText(ScreenChange.this, "Save Failed", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Puts both toolbar icons back to their default images before either panel toggles.
     */
    public void noPress()
    {
        imgVblend.setImageResource(R.drawable.soften);
        imgVefct.setImageResource(R.drawable.filter);
    }


}
