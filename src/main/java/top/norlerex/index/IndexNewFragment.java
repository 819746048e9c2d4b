/*
 * Shows the home screen as a row of tabs over a pager, with one IndexFragment for each entry in a
 * home list. On start it first fills the tabs from a JSON list saved in shared preferences, then
 * requests the list over the network. The handler receives the result and rebuilds the tabs
 * through setupTabs, which ends by passing each entry to its fragment. The homeAlls list is the
 * shared state: while it is empty nothing has been shown yet, and that decides whether cached data
 * may be applied and whether an error shows the empty screen. A broadcast receiver lets other
 * screens switch the selected tab by type.
 */
package top.norlerex.index;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseFragment;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;

import common.MessageBox;
import common.MyConstant;
import common.MySharedPreferences;
import common.MyUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import model.HomeAll;
import model.OrderTitle;

import mybroadcast.ChangerTabReceiver;

import net.OkHttpCommon_impl;

import top.norlerex.R;
import top.norlerex.factory.Order.adapter.FragmentAdapter;
import top.norlerex.search.SearchKeywordActivity;

public class IndexNewFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tabs)
    TabLayout mTabLayout;

    private FragmentAdapter fragmentAdapter;
    /**
     * Tab titles and pages are kept index-aligned with homeAlls, so entry i gives title i and
     * fragment i. These lists are cleared and refilled in place, never replaced, because the
     * adapter was built from these same list objects.
     */
    private List<OrderTitle> orderTitles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Holds the entries currently on screen; an empty list means neither the cache nor the network
     * has supplied any yet.
     */
    private List<HomeAll> homeAlls = new ArrayList<>();
    @BindView(R.id.btn_show_none)
    TextView btnShowNone;
    @BindView(R.id.iv_show_none)
    ImageView ivShowNone;
    @BindView(R.id.card_view)
    LinearLayout cardView;
    private ChangerTabReceiver changerReceiver;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            List<HomeAll> list ;
            switch (msg.what) {
                case -2:
                    String obj = msg.getData().getString("err");
                    // The empty screen with a retry button appears only when no tabs exist yet. If
                    // tabs from the cache or an earlier load are visible they stay, and only the
                    // toast reports the error.
                    if (homeAlls.size() <= 0) {
                        showNone(obj);
                        showNoneButton("点击刷新");
                    }
                    MessageBox.showShort(activity, obj);
                    break;
                case 1:
                    list = (List<HomeAll>) msg.getData().getSerializable("list");
                    // An empty server list does not clear the visible tabs; it falls back to the
                    // cache, which itself applies only while nothing is shown.
                    if (list.size() > 0) {
                        homeAlls.clear();
                        homeAlls.addAll(list);
                        setupTabs(homeAlls);
                    }else {
                        loadCachedData();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Rebuilds titles, tab items and fragments from the list, styles the tab strip, then hands
     * data to the fragments. Both callers pass homeAlls itself, which keeps fragments and homeAlls
     * the same length for refreshFragmentData.
     */
    private void setupTabs(List<HomeAll> list) {
        // Tabs and pager are made visible only when there is at least one entry.
        if (list.size() > 0) {
            mTabLayout.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
            hideLoading();
        }

        orderTitles.clear();
        fragments.clear();
        mTabLayout.removeAllTabs();
        for (int i = 0; i < list.size(); i++) {
            orderTitles.add(new OrderTitle(list.get(i).getTypeName(), list.get(i).getType()));
            mTabLayout.addTab(mTabLayout.newTab().setText(orderTitles.get(i).getTitle()));
            //加载fragment
            IndexFragment indexFragment = new IndexFragment(list.get(i).getType());
            fragments.add(indexFragment);
        }
        // Tab style depends on the count: with fewer than two tabs the indicator is hidden, with
        // more than four the tabs scroll, and with two to four they share the width. For example 5
        // entries give MODE_SCROLLABLE and 3 give MODE_FIXED.
        if (orderTitles.size() < 2) {
            mTabLayout.setSelectedTabIndicatorHeight(0);
        } else if (orderTitles.size() > 4) {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        // Keeps up to three pages on each side of the current one alive, so with four or fewer
        // tabs no page is destroyed while swiping.
        mViewPager.setOffscreenPageLimit(3);
        MyUtil.logInfo("缓存fragment个数 ： " + (orderTitles.size() - 1));

        // The adapter and the link between tabs and pager are set up only on the first call. Later
        // calls only notify the adapter, relying on the lists having been refilled in place.
        if (fragmentAdapter == null) {
            fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragments, orderTitles);
            mViewPager.setAdapter(fragmentAdapter);
            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.setTabsFromPagerAdapter(fragmentAdapter);
        } else {
            fragmentAdapter.notifyDataSetChanged();
        }
        mTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        mTabLayout.setSelectedTabIndicatorColor(activity.getResources().getColor(R.color.colorAccent));
        // Overrides the earlier height choice for every count: 0 for fewer than two tabs,
        // otherwise 3dp.
        mTabLayout.setSelectedTabIndicatorHeight(orderTitles.size() < 2 ? 0 : MyUtil.dpToPx(activity, 3));
        // Runs after the tabs are added, since it resizes the tab views that exist when its posted
        // work runs.
        addTabPadding(mTabLayout);

        refreshFragmentData();
    }

    /**
     * Returns the index of the first entry whose type equals the given one, or 1 when none
     * matches. With types [a, b, c], "c" gives 2 and "x" gives 1.
     */
    private int findTabPosition(String type) {
        //未找到该 type 时默认第二个标签
        int position = 1;
        for (int i = 0; i < homeAlls.size(); i++) {
            if (homeAlls.get(i).getType().equals(type)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Relies on fragments and homeAlls being index-aligned. The cast holds because setupTabs adds
     * only IndexFragment instances.
     */
    private void refreshFragmentData() {
        //把每个标签的数据交给对应的 fragment
        for (int i = 0; i < homeAlls.size(); i++) {
            IndexFragment indexFragment = (IndexFragment)fragments.get(i);
            indexFragment.loadHomeAll(homeAlls.get(i));
        }
    }

    /**
     * Reads the saved list as JSON under homeAllListKey, defaulting to "[]" so that a missing
     * entry parses to an empty list. Saved data is applied only while homeAlls is empty, so it
     * does not overwrite tabs already loaded from the network.
     */
    private void loadCachedData() {
        try {
            String data = MySharedPreferences.getStringValue(preferences, MyConstant.homeAllListKey, "[]");
            List<HomeAll> objs = JSON.parseArray(data, HomeAll.class);
            if (null != objs) {
                if (objs.size() > 0) {
                    if (homeAlls.size() <= 0) {
                        homeAlls.clear();
                        homeAlls.addAll(objs);
                        setupTabs(homeAlls);
                    }
                } else {
                    // With no saved entries, tabs and pager stay hidden and the loading state
                    // shows until the network answers.
                    mTabLayout.setVisibility(View.GONE);
                    mViewPager.setVisibility(View.GONE);
                    showLoading();
                }
            } else {
                mTabLayout.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
                showLoading();
            }
        } catch (Exception e) {
            // Preference or parse errors are only logged, and the screen is left as it was.
            e.printStackTrace();
        }
    }

    /**
     * Builds a one-off request that sends no query parameters and reports back to the handler with
     * codes -2 and 1. Its cacheName is the same key that loadCachedData reads, and isConvertToList
     * matches the handler's expectation of a list.
     */
    private void requestHomeData() {
        OkHttpCommon_impl<HomeAll> common = new OkHttpCommon_impl<HomeAll>(context, getClass(), handler, -2, 1, null);
        common.cacheName = MyConstant.homeAllListKey;
        common.clz = HomeAll.class;
        common.myPage = null;
        common.isConvertToList = true;
        common.TAG = getClass() + "首页总标签布局";
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        common.request(arrayMap, "https://api.shop.example/shop-app/app/home/listNewV2");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index_new;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        loadCachedData();
        changerReceiver = new ChangerTabReceiver();
        IntentFilter intentFilter = new IntentFilter(MyConstant.indexSwitchAction);
        getActivity().registerReceiver(changerReceiver, intentFilter);
        changerReceiver.setListener(new ChangerTabReceiver.OnChangerListener() {
            @Override
            public void onChanged(Intent intent) {
                // Any exception while switching is only logged, so a failing switch does not
                // propagate out of the callback.
                try {
                    String type = intent.getStringExtra("type");
                    //找到该 type 对应的标签位置
                    int position = findTabPosition(type);
                    mViewPager.setCurrentItem(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        requestHomeData();
    }

    /**
     * Resizes each tab to the width of its text, with 15dp of margin on both sides. The work is
     * posted to the tab layout's queue so it runs after the tabs just added are attached.
     */
    public void addTabPadding(final TabLayout tabLayout) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    int dp10 = MyUtil.dpToPx(tabLayout.getContext(), 10);
                    int dp5 = MyUtil.dpToPx(tabLayout.getContext(), 5);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        int width = 0;
                        width = mTextView.getWidth();
                        if (width == 0) {
                            // A width of 0 means the text has not been laid out yet. measure(0, 0)
                            // passes unspecified specs, so the measured width is the text's
                            // natural width.
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        //设置tab左右间距
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        // For example, at a density of 2, dp10 is 20px and dp5 is 10px, which
                        // gives 30px margins on each side of a tab exactly as wide as its text.
                        params.leftMargin = dp10 + dp5;
                        params.rightMargin = dp10 + dp5;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected String getUmengTitle() {
        return "示例商城首页tab";
    }

    @Override
    protected void initTop() {
        // Hides the empty-state image. The card opens search and the empty-state button retries
        // the request.
        ivShowNone.setVisibility(View.GONE);
        cardView.setOnClickListener(this);
        btnShowNone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_view:
                Intent intentS = new Intent(getActivity(), SearchKeywordActivity.class);
                startActivity(intentS);
                break;
            case R.id.btn_show_none:
                // Retries from the empty screen; the result goes through the same handler path as
                // the first load.
                requestHomeData();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if initView registered the receiver, since unregistering a receiver
        // that is not registered throws.
        if (changerReceiver != null) {
            getActivity().unregisterReceiver(changerReceiver);
        }
    }
}
