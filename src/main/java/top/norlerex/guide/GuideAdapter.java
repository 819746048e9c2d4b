/*
 * Pages a fixed list of prebuilt views. Each view is added to the ViewPager when its position is
 * instantiated, serves as its own key, and is removed again when destroyed. No state is saved or
 * restored.
 */
package top.norlerex.guide;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class GuideAdapter extends PagerAdapter{
	
	
    public List<View> pages;       

    //Constructor  
    public GuideAdapter (List<View> pages){  
        this.pages = pages;  
    }  
  
    @Override  
    public void destroyItem(View container, int position, Object object) {  
        ((ViewPager)container).removeView(pages.get(position));  
    }  
  
    @Override  
    public void finishUpdate(View container) {}  
  
    @Override  
    public int getCount() {  
        return pages.size();  
    }  
  
    @Override  
    public Object instantiateItem(View container, int position) {  
        ((ViewPager)container).addView(pages.get(position),0);  
        return pages.get(position);  
    }  
  
    @Override  
    public boolean isViewFromObject(View container, Object object) {  
        return container == object;
    }  
  
    @Override  
    public void restoreState(Parcelable state,ClassLoader loader) {}  
  
    @Override  
    public Parcelable saveState() {  
        return null;  
    }  
  
    @Override  
    public void startUpdate(View container) {}  
}
