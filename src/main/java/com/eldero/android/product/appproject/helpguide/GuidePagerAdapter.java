/*
 * Supplies a ViewPager with one full-page image for each entry in a fixed drawable list. Each page
 * is inflated when the pager asks for it and removed when the pager discards it. The page count,
 * the image at each position and getResIds all read the same array, so its length sets how many
 * guide pages exist.
 */
package com.eldero.android.product.appproject.helpguide;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.android.product.R;

public class GuidePagerAdapter extends PagerAdapter {

    private int[] resIds = new int[]{R.drawable.new_guide_one, R.drawable.new_guide_two, R.drawable.new_guide_three};
    private Context context;

    public GuidePagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live array, not a copy; HelpGuideActivity uses its length to find the last page.
     */
    public int[] getResIds() {
        return resIds;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return resIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false so the view can be added explicitly below; position
        // indexes resIds directly and must stay below getCount.
        ImageView image = (ImageView) LayoutInflater.from(context).inflate
                (R.layout.general_imageview, container, false);
        image.setImageResource(resIds[position]);
        container.addView(image);
        return image;
    }
}
