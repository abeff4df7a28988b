/*
 * Lists style thumbnails as bitmaps, with a single chosen item outlined. Each bind scales the
 * thumbnail and its overlay frame to the screen width and rounds both. The bind strokes the frame
 * dark when the position equals int_pos and white otherwise. A click forwards the position to the
 * hosting ScreenChange through effectSet, then updates int_pos and refreshes the whole list. The
 * adapter only works when its context is a ScreenChange activity, since the click handler casts
 * it.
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
import obmetia.rerasplitimage.capturefunway.ScreenChange;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class Styles_Adapter extends RecyclerView.Adapter<Styles_Adapter.MyViewHolder> {

    Context context;
    ArrayList<Bitmap> filteredBitmaps;
    /**
     * Selected position; it is 0 until the first click, so item 0 starts outlined.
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

    public Styles_Adapter(Context context, ArrayList<Bitmap> filteredBitmaps) {
        this.context = context;
        this.filteredBitmaps = filteredBitmaps;
    }

    @Override
    public void onBindViewHolder(Styles_Adapter.MyViewHolder holder, final int position) {
        Bitmap mBitmap = filteredBitmaps.get(position);
        holder.effect_image.setImageBitmap(mBitmap);

        // Only the width is read, so every size depends on screen width alone, whatever the screen
        // height.
        int int_width = context.getResources().getDisplayMetrics().widthPixels;

        // sizes are scaled relative to a 1080 px wide screen
        int int_wd = (int_width * 150) / 1080;

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(int_wd, int_wd);

        // pixel is the unit for the margins, the corner radius and the rounding of the frame; a
        // 720 px screen gives 7200/1080 = 6.
        int pixel = (int_width * 10) / 1080;

        // The last thumbnail also gets a right margin of two units, so it does not end flush with
        // the strip edge.
        if (position == filteredBitmaps.size() - 1) {
            rlp.setMargins( pixel * 2, (int) (pixel * 1.5f), pixel * 2, pixel);
        } else {
            rlp.setMargins( pixel * 2, (int) (pixel * 1.5f),0, pixel);
        }

        holder.effect_image.setLayoutParams(rlp);
        // The overlay uses the same params as the thumbnail, so the outline matches the
        // thumbnail's size and position.
        holder.sel.setLayoutParams(rlp);

        int pix_4 = (int_width * 3) / 1080;

        Drawable d1 = holder.sel.getBackground();

        // This cast assumes the overlay's background, in its current state, is a GradientDrawable.
        GradientDrawable gd = (GradientDrawable) d1.getCurrent();

        gd.setCornerRadii(new float[]{pixel, pixel, pixel, pixel, pixel, pixel, pixel, pixel});

        holder.effect_image.setCornerRadius(pixel);

        // The frame on a 720 px screen is 2 px wide, because 720*3/1080 truncates from 2.67.
        if (int_pos == position) {
            gd.setStroke(pix_4, Color.parseColor("#626262"));
        } else {
            gd.setStroke(pix_4, Color.WHITE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ScreenChange) context).effectSet(position);
                // The position stored here is the one captured when this item was bound, and the
                // full refresh redraws every frame's stroke from it.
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
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.styles_edptr, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(itemView);
        // Disabling recycling makes the RecyclerView create a fresh holder rather than reuse one
        // taken off screen.
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }
}
