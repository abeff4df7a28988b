/*
 * Pages through images by file path, one page per entry in arrImg. instantiateItem inflates a
 * page, starts an asynchronous load of the file into it, adds the page to the container and
 * returns the page view as the pager's key object. isViewFromObject matches views by identity
 * against that key, and destroyItem removes the same view, so these three methods must keep using
 * the view itself.
 */
package obmetia.rerasplitimage.capturefunway.edptrs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import obmetia.rerasplitimage.capturefunway.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter{

    Context context;
    LayoutInflater inflater;
    ImageView imageView;
    ArrayList<String> arrImg;

    public ViewPagerAdapter(Context context, ArrayList<String> arrImg) {
        this.context = context;
        this.arrImg = arrImg;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrImg.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is not attached during inflation because it is added to the container
        // explicitly below.
        View viewLayout = inflater.inflate(R.layout.edptr_screen, container, false);
        String strImage = arrImg.get(position);
        ImageView imageView = viewLayout.findViewById(R.id.imageView);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .build();
        // The file-scheme prefix makes the loader read the path from local storage.
        ImageLoader.getInstance().displayImage("file:///" + strImage, imageView, options);
        container.addView(viewLayout);
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view returned by instantiateItem, so it can be cast back and
        // removed directly.
        container.removeView((View) object);
    }

}
