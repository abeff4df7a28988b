/*
 * Supplies a list widget with one square, rounded thumbnail per image path in arrimg, sized from
 * the screen width. getView inflates a row or reuses the one it is given, and sizes the image
 * view, the selection overlay and the row container in proportion to a 1080 px reference width. It
 * then gives the overlay a rounded, stroked outline and asks the shared ImageLoader to load the
 * file into the image view asynchronously.
 */
package obmetia.rerasplitimage.capturefunway.edptrs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import obmetia.rerasplitimage.capturefunway.R;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PhotosAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> arrimg;
    LayoutInflater layoutInflater = null;

    public PhotosAdapter(Context context, ArrayList<String> arrimg) {
        this.context = context;
        this.arrimg = arrimg;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arrimg = arrimg;
    }


    @Override
    public int getCount() {
        return arrimg.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the path; callers that need the path must read arrimg.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View vi = view;
        // A reused row keeps its views, but its layout params, outline and image are all set again
        // below.
        if (vi == null) {
            vi = layoutInflater.inflate(R.layout.photos_edptr_file, null);
        }

        RoundedImageView mImageView = vi.findViewById(R.id.image);

        ImageView img_select = vi.findViewById(R.id.top_img);
        RelativeLayout main_lay = vi.findViewById(R.id.main_lay);

        final String strImage = arrimg.get(i);

        int int_width = context.getResources().getDisplayMetrics().widthPixels;
        int int_height = context.getResources().getDisplayMetrics().heightPixels;

        // The image side is 500/1080 of the screen width; on a 720 px wide screen that is
        // 720*500/1080 = 333 px after integer truncation.
        int int_wd = (int_width * 500) / 1080;

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(int_wd, int_wd);

        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        mImageView.setLayoutParams(rlp);
        // The overlay gets the same params as the image, so its outline sits exactly over the
        // thumbnail.
        img_select.setLayoutParams(rlp);

        // The container is half the screen wide and as tall as the image, for example 360 by 333
        // px on a 720 px screen.
        RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams((int_width / 2), int_wd);


        // Only the last row also gets a bottom margin, so the list ends with the same gap that
        // separates the rows (16 px on a 720 px screen).
        if (i == arrimg.size() - 1) {
            int pixel = (int_width * 25) / 1080;
            rlp1.setMargins(0,pixel,0,pixel);
        } else {
            rlp1.setMargins(0, (int_width * 25) / 1080, 0, 0);
        }

        main_lay.setLayoutParams(rlp1);


        int pix_2 = (int_width * 4) / 1080;
        int pix_5 = (int_width * 10) / 1080;
        Drawable d1 = img_select.getBackground();
        // getCurrent returns the drawable for the current state, and the cast requires the overlay
        // background to be a GradientDrawable or it throws ClassCastException.
        GradientDrawable gd = (GradientDrawable) d1.getCurrent();
        gd.setCornerRadii(new float[]{pix_5, pix_5, pix_5, pix_5, pix_5, pix_5, pix_5, pix_5});
        gd.setStroke(pix_2, Color.parseColor("#3CBAC5"));
        mImageView.setCornerRadius(pix_5);


        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .build();
        // The path is prefixed with a file scheme so that the loader reads it from local storage.
        ImageLoader.getInstance().displayImage("file:///" + strImage, mImageView, options);
        return vi;
    }

}
