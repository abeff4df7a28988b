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
import androidx.viewpager.widget.ViewPager;

import obmetia.rerasplitimage.capturefunway.addsmaterial.AppDetailClass;
import obmetia.rerasplitimage.capturefunway.edptrs.ViewPagerAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class WorkDisp extends Activity {
    int intW, intH;
    ViewPager viewPager;
    ViewPagerAdapter viewPagerAdapter;
    TextView txt_title;
    Typeface fontFace;
    ImageView ivBk, dltIv, imgVushare;
    /**
     * Page index taken when delete or share is tapped; the YES handler reads it later, after the
     * dialog closes.
     */
    int curItm;
    AdView adView;

    /**
     * Rebuilds the adapter over the shortened list and chooses the page to show after a delete at
     * pos. Example: with three images, deleting index 2 leaves size 2, and pos 2 > 1, so page 1,
     * the new last image, shows. Deleting index 1 of three keeps pos 1 in range, so the image that
     * shifted into slot 1 shows. An empty list leaves the screen.
     */
    public void setViewPager(int pos) {
        viewPagerAdapter = new ViewPagerAdapter(this, WorkEdit.pImg);
        viewPager.setAdapter(viewPagerAdapter);
        if (WorkEdit.pImg.size() == 0) {
            onBackPressed();
        } else {
            if (pos > WorkEdit.pImg.size() - 1) {
                viewPager.setCurrentItem(pos - 1);
            } else {
                if (pos == 0) {
                    viewPager.setCurrentItem(0);

                } else {
                    viewPager.setCurrentItem(pos);

                }
            }

        }
    }

    public void setLayout() {
        // Sizes are fractions of a 1080 by 1920 reference; on a 1440 px wide screen the back icon
        // is 1440*63/1080 = 84 px wide.
        RelativeLayout.LayoutParams paramsDlt = new RelativeLayout.LayoutParams(intW * 63 / 1080, intH * 63 / 1920);
        paramsDlt.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsDlt.setMargins(intW * 40 / 1080, 0, 0, 0);
        ivBk.setLayoutParams(paramsDlt);

        RelativeLayout.LayoutParams paramss = new RelativeLayout.LayoutParams(intW * 408 / 1080, intH * 174 / 1920);
        paramss.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramss.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramss.setMargins(0, 0, 0, intH * 35 / 1920);
        imgVushare.setLayoutParams(paramss);
        dltIv.setLayoutParams(paramss);

    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disply_edited_wrk);

        // The banner is built in code and added to the adMobView container, which the cast
        // requires to be a RelativeLayout; its unit id comes from AppDetailClass.ad_banner.
        View adContainer1 = findViewById(R.id.adMobView);
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AppDetailClass.ad_banner);
        ((RelativeLayout) adContainer1).addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        intW = this.getResources().getDisplayMetrics().widthPixels;
        intH = this.getResources().getDisplayMetrics().heightPixels;

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
        dltIv = findViewById(R.id.delete);
        imgVushare = findViewById(R.id.share);
        ivBk = findViewById(R.id.back);
        viewPager = findViewById(R.id.viewPager);
        viewPagerAdapter = new ViewPagerAdapter(this, WorkEdit.pImg);
        viewPager.setAdapter(viewPagerAdapter);
        // Opens on the image tapped in WorkEdit's grid, whose position WorkEdit stores in the
        // static int_pos before starting this screen.
        viewPager.setCurrentItem(WorkEdit.int_pos);
        txt_title = findViewById(R.id.title);
        fontFace = Typeface.createFromAsset(getAssets(), "font/robotoregular.ttf");
        txt_title.setTypeface(fontFace);
        ivBk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        dltIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taken before the dialog so that the YES handler deletes the page that was
                // visible at tap time.
                curItm = viewPager.getCurrentItem();
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(WorkDisp.this);
                alertDialog.setTitle("Confirm Delete !");
                alertDialog.setMessage("Are you sure to delete Image??");
                alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        File fileAdd = new File(WorkEdit.pImg.get(curItm));
                        // A failed delete is told, and the entry stays.
                        if (fileAdd.exists() && !fileAdd.delete()) {
                            Toast.makeText(WorkDisp.this, "Delete Failed", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(WorkDisp.this, "Delete Succussfully", Toast.LENGTH_SHORT).show();
                        MediaScannerConnection.scanFile(WorkDisp.this,
                                new String[]{fileAdd.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
                        // The entry is removed only after the file is deleted or was already
                        // missing. Removing by int index shifts later entries down, which the page
                        // choice in setViewPager relies on.
                        WorkEdit.pImg.remove(curItm);
                        setViewPager(curItm);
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
        imgVushare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curItm = viewPager.getCurrentItem();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                // The current page is read fresh on each tap, since the user may have swiped since
                // the last one.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + new File(WorkEdit.pImg.get(curItm)).getAbsolutePath()));
                startActivity(Intent.createChooser(intent, "Share Image"));
            }
        });

        // Runs after every view is found, because it sets their layout params.
        setLayout();
    }

    @Override
    public void onDestroy() {
        // Releases the banner, which holds this activity.
        adView.destroy();
        super.onDestroy();
    }
}
