/*
 * Serves a fixed list of fragments and their OrderTitle labels to a ViewPager, one page per entry,
 * with titles read by the same index. After notifyDataSetChanged it reports every page as gone
 * once, so the pager rebuilds them all.
 */
package top.norlerex.factory.Order.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import model.OrderTitle;

public class FragmentAdapter extends FragmentStatePagerAdapter {
	private FragmentManager fragmentManager;
	private List<Fragment> fragments;
	private List<OrderTitle> titles;
	
	/**
	 * Number of upcoming getItemPosition calls that must still answer POSITION_NONE.
	 */
	private int flag = 0;

	public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<OrderTitle> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
		this.fragmentManager = fm;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// With three fragments, notifyDataSetChanged sets flag to 3, so the next three calls
		// return POSITION_NONE and later calls fall back to the default answer.
		if (flag > 0) {
			flag--;
			return POSITION_NONE;
		} else {
			return super.getItemPosition(object);
		}
	}
	
	@Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).getTitle();
    }
	@Override
	public void notifyDataSetChanged() {
		flag = getCount();
		super.notifyDataSetChanged();
	}

}
