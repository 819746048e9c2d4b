/*
 * Shows two order-progress tabs, each backed by a ProgressCardFragment in a ViewPager linked to a
 * TabLayout, and enlarges the label of the selected tab. setupTabs runs from initView. It builds
 * the title list and adds one tab and one card fragment per title, passing each fragment that
 * title's type. FragmentAdapter then ties pages and tabs together. Finally it sets label sizes,
 * 50dp for the selected tab and 12dp for the rest, and a tab listener keeps those sizes in step as
 * the selection moves.
 */
package top.norlerex.progress;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseFragment;

import butterknife.BindView;

import common.MyUtil;

import java.util.ArrayList;
import java.util.List;

import model.OrderTitle;

import top.norlerex.R;
import top.norlerex.factory.Order.adapter.FragmentAdapter;

public class ProgressFragment extends BaseFragment {
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tablayout)
    TabLayout mTabLayout;
    @Override
    protected int getLayoutId() {
        return R.layout.frag_progress;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setupTabs();
    }

    @Override
    protected void initTop() {
    }

    @Override
    protected String getUmengTitle() {
        return "进度Fragment主页";
    }

    private void setupTabs() {
        List<OrderTitle> tabsList = new ArrayList<>();
        tabsList.add(new OrderTitle("已下单","1"));
        tabsList.add(new OrderTitle("生产中","2"));

        for (int i=0;i<tabsList.size();i++){
            mTabLayout.addTab(mTabLayout.newTab().setText(tabsList.get(i).getTitle()));
        }
        if (tabsList.size()<2){
            mTabLayout.setSelectedTabIndicatorHeight(0);
        }

        List<Fragment> data = new ArrayList<>();
        for (int i=0;i<tabsList.size();i++){
            // Fragments are added in title order, so page i matches tab i and receives that
            // title's type, "1" or "2".
            data.add(new ProgressCardFragment(getActivity(),tabsList.get(i).getType()));
        }

        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(),data,tabsList);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(adapter);

        mTabLayout.setSelectedTabIndicatorHeight(MyUtil.dpToPx(getActivity(),1));
        for (int i=0;i<mTabLayout.getTabCount();i++){
            // The label is reached by child position: the TabLayout's child 0 is cast to the strip
            // of tab views, and child 1 of each tab view to its TextView. Any other view
            // arrangement makes these casts throw ClassCastException.
            TextView tv = (TextView) ((LinearLayout)((LinearLayout) mTabLayout.getChildAt(0)).getChildAt(i)).getChildAt(1);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyUtil.dpToPx(getActivity(),12));
        }
        // Tab 0 starts out selected, so its label starts at the selected size.
        TextView tv = (TextView) ((LinearLayout)((LinearLayout) mTabLayout.getChildAt(0)).getChildAt(0)).getChildAt(1);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyUtil.dpToPx(getActivity(),50));
        /*
         * 设置监听
         * */
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Sizes go through dpToPx and are set in pixels, so they scale with screen
                // density; selecting grows a label to 50dp and unselecting shrinks it back to
                // 12dp.
                TextView tv = (TextView) ((LinearLayout)((LinearLayout) mTabLayout.getChildAt(0)).getChildAt(tab.getPosition())).getChildAt(1);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyUtil.dpToPx(getActivity(),50));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv = (TextView) ((LinearLayout)((LinearLayout) mTabLayout.getChildAt(0)).getChildAt(tab.getPosition())).getChildAt(1);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyUtil.dpToPx(getActivity(),12));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

}
