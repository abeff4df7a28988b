/*
 * Shows a strip of filtered bitmap thumbnails and tracks which one is chosen. onBindViewHolder
 * sizes each thumbnail and its selection frame from the screen width. It draws the frame of the
 * item at int_pos with a dark stroke and every other frame with a white stroke. A tap tells the
 * hosting Simple_EditActivity to apply that effect, stores the new index and rebinds all items, so
 * only one frame stays highlighted. The context must be a Simple_EditActivity, or the tap throws
 * ClassCastException.
 */
package obmetia.rerasplitimage.capturefunway.edptrs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import obmetia.rerasplitimage.capturefunway.R;
import obmetia.rerasplitimage.capturefunway.Simple_EditActivity;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class SimpleAdapter extends RecyclerView.Adapter<SimpleAdapter.MyViewHolder> {
    Context context;
    ArrayList<Bitmap> filteredBitmaps;
    /**
     * Index of the highlighted thumbnail; starting at 0 makes the first item appear selected
     * before any tap.
     */
    int int_pos = 0;

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView effect_image;
        public ImageView sel;

        public MyViewHolder(View itemView) {
            super(itemView);
            effect_image = itemView.findViewById(R.id.effect_image);
            sel = itemView.findViewById(R.id.sel);
        }
    }

    public SimpleAdapter(Context context ,ArrayList<Bitmap> filteredBitmaps) {
        this.context = context;
        this.filteredBitmaps = filteredBitmaps;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Bitmap thumbImg = filteredBitmaps.get(position);
        holder.effect_image.setImageBitmap(thumbImg);


        int int_width = context.getResources().getDisplayMetrics().widthPixels;

        // On a 1080 px screen the side is 150 px and pixel is 10, giving margins of 20 left, 15
        // top and 10 bottom. On a 720 px screen these become 100, 12, 9 and 6.
        int int_wd = (int_width * 150) / 1080;

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(int_wd, int_wd);

        int pixel = (int_width * 10) / 1080;

        // Only the last item gets a right margin, so the strip ends with the same gap that
        // precedes each item.
        if (position == filteredBitmaps.size() - 1) {
            rlp.setMargins( pixel * 2, (int) (pixel * 1.5f), pixel * 2, pixel);
        } else {
            rlp.setMargins( pixel * 2, (int) (pixel * 1.5f),0, pixel);
        }


        holder.effect_image.setLayoutParams(rlp);
        // The frame shares the thumbnail's params so that it covers the image exactly.
        holder.sel.setLayoutParams(rlp);

        int pix_4 = (int_width * 3) / 1080;

        Drawable d1 = holder.sel.getBackground();

        // The cast requires the frame's background to resolve to a GradientDrawable; any other
        // drawable throws ClassCastException here.
        GradientDrawable gd = (GradientDrawable) d1.getCurrent();
        gd.setCornerRadii(new float[]{pixel, pixel, pixel, pixel, pixel, pixel, pixel, pixel});

        holder.effect_image.setCornerRadius(pixel);

        // The stroke is reset on every bind, so a rebind after a tap is enough to move the
        // highlight.
        if (int_pos == position) {
            gd.setStroke(pix_4, Color.parseColor("#626262"));
        } else {
            gd.setStroke(pix_4, Color.WHITE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Simple_EditActivity)context).effectSet(position);
                // The activity applies the effect before the index changes. notifyDataSetChanged
                // then rebinds every item, turning the old frame white and the new one dark.
                int_pos = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredBitmaps.size();
    }

    @Override
    public SimpleAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.styles_edptr, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(itemView);
        // Holders are marked non-recyclable, so the RecyclerView creates new holders instead of
        // reusing detached ones.
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }
}
