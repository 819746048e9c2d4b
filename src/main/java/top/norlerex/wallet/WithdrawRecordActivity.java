/*
 * Hosts the withdrawal records as two tabs, one per record type, each backed by its own
 * WithdrawRecordFragment. initView reads which tab to open from the showIndex extra, and then
 * calls initTabs. initTabs builds the titles, the matching fragments and the pager adapter, links
 * the TabLayout to the ViewPager, and selects that tab.
 */
package top.norlerex.wallet;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import base.BaseActivity;

import butterknife.BindView;

import common.MyUtil;

import java.util.ArrayList;
import java.util.List;

import model.OrderTitle;

import top.norlerex.factory.Order.adapter.FragmentAdapter;

/**
 * 提现记录
 */

public class WithdrawRecordActivity extends BaseActivity {
    /**
     * Intent extra key that callers use to choose the opening tab: 0 for applications, 1 for
     * successful withdrawals.
     */
    public static String showIndexKey = "showIndex";

    @BindView(R.id.tb_order)
    TabLayout mTabLayout;
    @BindView(R.id.vp_order)
    ViewPager mViewPager;

    private int selectedIndex = 0;


    @Override
    protected int setLayout() {
        return 2131427383;
    }

    @Override
    protected String setUmengTitle() {
        return "提现记录";
    }

    @Override
    protected void initTop() {
        setTitle(setUmengTitle());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        selectedIndex = getIntent().getIntExtra(showIndexKey, 0);
        initTabs();
    }

    private void initTabs() {
        mTabLayout = (TabLayout) findViewById(R.id.tb_order);
        // Each OrderTitle pairs a tab title with the type string that its fragment sends to the
        // server. The tab list and the fragment list are both built from it in the same order.
        List<OrderTitle> orderTitles = new ArrayList<>();
        orderTitles.add(new OrderTitle("申请记录", "0"));
        orderTitles.add(new OrderTitle("提现成功", "1"));


        for (int i = 0; i < orderTitles.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(orderTitles.get(i).getTitle()));
        }

        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < orderTitles.size(); i++) {
            fragments.add(new WithdrawRecordFragment(orderTitles.get(i).getType()));
        }
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, orderTitles);
        mViewPager.setAdapter(adapter);

        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(adapter);
        mTabLayout.setSelectedTabIndicatorHeight(MyUtil.dpToPx(this, 1.0F));
        // ViewPager clamps an index outside 0..1 to the nearest page, so an out-of-range extra
        // still opens a valid tab.
        mViewPager.setCurrentItem(selectedIndex);

    }

}
