package obmetia.rerasplitimage.capturefunway;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class StoreDisp extends Activity {
    /**
     * Screen size in pixels, read in onCreate and used by setLayout to scale views against a 1080
     * by 1920 reference.
     */
    int intW, intH;
    ImageView imageView, dltImgV, imgVshr, bkImgVu;
    TextView txtTitle;
    String strPth;
    Typeface fontFace;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_images);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        intW = this.getResources().getDisplayMetrics().widthPixels;
        intH = this.getResources().getDisplayMetrics().heightPixels;

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
        fontFace = Typeface.createFromAsset(getAssets(), "font/robotoregular.ttf");
        dltImgV = findViewById(R.id.delete);
        imgVshr = findViewById(R.id.share);
        imageView = findViewById(R.id.img);
        bkImgVu = findViewById(R.id.back);
        txtTitle = findViewById(R.id.title);
        txtTitle.setTypeface(fontFace);
        // The extra is read without a default, so a missing extra leaves strPth null.
        strPth = getIntent().getStringExtra("path");

        // The path becomes a file URI string for the shared ImageLoader, using default display
        // options; the singleton must already be initialised, as WorkEdit.initImageLoader does.
        ImageLoader.getInstance().displayImage("file:///" + strPth, imageView, new DisplayImageOptions.Builder().build());

        bkImgVu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        dltImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(StoreDisp.this);
                alertDialog.setTitle("Confirm Delete !");
                alertDialog.setMessage("Are you sure to delete Image??");
                alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The file is deleted only if it still exists; a failed delete is told and
                        // the screen stays. Otherwise the toast, media scan and return follow.
                        File fileAdd = new File(strPth);
                        if (fileAdd.exists() && !fileAdd.delete()) {
                            Toast.makeText(StoreDisp.this, "Delete Failed", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(StoreDisp.this, "Delete Succussfully", Toast.LENGTH_SHORT).show();
                        // Rescanning the path after the delete lets the media store drop its entry
                        // for the image.
                        MediaScannerConnection.scanFile(StoreDisp.this,
                                new String[]{fileAdd.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
                        // Going back closes this screen, since the image it shows is gone.
                        onBackPressed();
                    }
                });
                alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
        imgVshr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                // The URI is built from the raw absolute file path; the chooser lets the user pick
                // the receiving app.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + new File(strPth).getAbsolutePath()));
                startActivity(Intent.createChooser(intent, "Share Image"));
            }
        });

        setLayout();
    }

    /**
     * Worked example on a 720 by 1280 screen: the back icon is 720*63/1080 = 42 by 1280*63/1920 =
     * 42 px, with a 720*40/1080 = 26 px left margin. Share and delete get the same params object,
     * so both have the same size and the same bottom-centre position.
     */
    public void setLayout() {
        // Multiplying before dividing keeps integer precision; dividing first would make 63/1080
        // zero.
        RelativeLayout.LayoutParams paramsDlt = new RelativeLayout.LayoutParams(intW * 63 / 1080, intH * 63 / 1920);
        paramsDlt.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsDlt.setMargins(intW * 40 / 1080, 0, 0, 0);
        bkImgVu.setLayoutParams(paramsDlt);

        RelativeLayout.LayoutParams paramssh = new RelativeLayout.LayoutParams(intW * 408 / 1080, intH * 174 / 1920);
        paramssh.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramssh.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramssh.setMargins(0, 0, 0, intH * 35 / 1920);
        imgVshr.setLayoutParams(paramssh);
        dltImgV.setLayoutParams(paramssh);

    }
}
