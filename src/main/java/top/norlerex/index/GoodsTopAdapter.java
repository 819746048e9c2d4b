/*
 * Pages a fixed list of ImageViews inside a ViewPager, using each ImageView itself as the page
 * key: instantiateItem adds the view at position to the pager and returns it, isViewFromObject
 * matches by identity, and destroyItem removes the view at that position.
 */
package top.norlerex.index;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class GoodsTopAdapter extends PagerAdapter {
    public List<ImageView> images;

    public GoodsTopAdapter(List<ImageView> mListViews) {
        this.images = mListViews;

    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView(images.get(position));
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public int getCount() {

        return images.size();
    }

    @Override
    public Object instantiateItem(View view, int position) {
        ((ViewPager) view).addView(images.get(position), 0);
        return images.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // Returning null means no adapter state is saved, so restoreState has nothing to read.
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }
}
