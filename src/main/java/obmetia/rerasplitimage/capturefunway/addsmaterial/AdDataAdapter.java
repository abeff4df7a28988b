/*
 * Shows the promoted-app list as a grid of cells with a name and an icon, and opens that app's
 * Google Play details page when a cell is tapped. The adapter holds no data of its own: every cell
 * reads the static AppDetailClass lists at its position, so callers fill those lists and then call
 * notifyDataSetChanged. The item count comes from Applink alone, so Appname and Appicon must hold
 * at least as many entries.
 */
package obmetia.rerasplitimage.capturefunway.addsmaterial;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import obmetia.rerasplitimage.capturefunway.R;

import com.bumptech.glide.Glide;

public class AdDataAdapter extends RecyclerView.Adapter<AdDataAdapter.ViewHolder> {

    /**
     * Used by Glide and to start the store intent; the no-argument constructor leaves it null, so
     * only the Context constructor gives an adapter that can bind cells.
     */
    private Context context;
    public AdDataAdapter() {
    }
    public AdDataAdapter(Context context) {
        this.context = context;
    }



    @Override
    public AdDataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adv_item, parent, false);
        return new AdDataAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(AdDataAdapter.ViewHolder holder, final int position) {

        holder.appName.setText(AppDetailClass.Appname.get(position));
        holder.appName.setSelected(true);
        Glide.with(context).load(AppDetailClass.Appicon.get(position)).into(holder.appIcone);

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String applink=AppDetailClass.Applink.get(position);
                // The package name is URL-encoded before it is appended: com.example.app passes
                // through unchanged, while a space or & would be escaped.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + Uri.encode(applink))));
            }
        });


    }

    @Override
    public int getItemCount() {
        return AppDetailClass.Applink.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView appName;
        private ImageView appIcone;
        RelativeLayout relativeLayout;

        public ViewHolder(View view) {
            super(view);
            appName=view.findViewById(R.id.appName1);
            appIcone=view.findViewById(R.id.appIcon1);
            relativeLayout=view.findViewById(R.id.rel);
        }
    }
}
