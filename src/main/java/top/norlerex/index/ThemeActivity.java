/*
 * Shows one theme. It requests the theme by the id passed in the launching intent, and the handler
 * stores the reply in themeAll and fills a list of modules. Each row shows a title, an image and a
 * grid of that module's products. Pull-to-refresh repeats the same request, and the rows are
 * refilled in place.
 */
package top.norlerex.index;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import base.BaseActivity;

import butterknife.BindView;

import common.MessageBox;
import common.MyUtil;
import common.recycleview.BaseRecyclerAdapter;
import common.recycleview.BaseRecyclerHolder;

import java.util.ArrayList;
import java.util.List;

import model.ThemeAll;
import model.ThemeModules;

import net.OkHttpCommon_impl;

import top.norlerex.R;
import top.norlerex.index.adapter.ThemeGoodsAdapter;

import widget.LoadMoreRecyclerView;
import widget.NoScrollGridView;

public class ThemeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView recyclerView;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.view_bottom)
    View view_bottom;

    private String themeId = "";
    private ThemeAll themeAll = null;
    private List<ThemeModules> modules = new ArrayList<>();
    private BaseRecyclerAdapter<ThemeModules> adapter;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Stops the refresh spinner for every message, success or error, so a pull-to-refresh
            // ends whichever way the request finishes.
            swipe.setRefreshing(false);
            switch (msg.what) {
                case -2:
                    String obj = msg.getData().getString("err");
                    MessageBox.showShort(mActivity, obj);
                    showNone(obj);
                    break;
                case 1:
                    // A successful reply carries one ThemeAll under "value"; a null one leaves the
                    // screen unchanged.
                    themeAll = (ThemeAll) msg.getData().getSerializable("value");
                    if (themeAll != null) {
                        showTheme();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sets the title from the theme, refills modules, then updates or creates the adapter. An
     * empty module list shows the empty state instead of hiding the loading view.
     */
    private void showTheme() {
        setTitle(themeAll.getInfo());
        // 保留列表实例，已创建的 adapter 才能看到新数据
        modules.clear();
        modules.addAll(themeAll.getModules());
        setupAdapter();
        if (modules.size() <= 0) {
            showNone();
        } else {
            hideLoading();
        }
    }

    /**
     * The adapter and layout manager are created once, on the first reply. Later replies, such as
     * those from a refresh, only notify the adapter of the refilled list.
     */
    private void setupAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new BaseRecyclerAdapter<ThemeModules>(mActivity, modules, R.layout.item_theme_view) {
                @Override
                public void convert(BaseRecyclerHolder holder, final ThemeModules moduless, int position, boolean isScrolling) {
                    holder.setText2(R.id.tv_modules, (CharSequence) moduless.getModuleInfo());
                    holder.setImage(R.id.img_modules, moduless.getImgPath());
                    NoScrollGridView gridView = (NoScrollGridView) holder.findView(R.id.gridview);
                    gridView.setAdapter(new ThemeGoodsAdapter(ThemeActivity.this.mActivity, moduless.getModuleProducts()));
                }
            };
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Sends themeId as the only parameter. isConvertToList is false because this reply is a single
     * ThemeAll, and no cacheName is set.
     */
    private void requestTheme() {
        OkHttpCommon_impl<ThemeAll> common = new OkHttpCommon_impl<ThemeAll>(mContext, getClass(), handler, -2, 1, null);
        common.cacheName = null;
        common.clz = ThemeAll.class;
        common.myPage = null;
        common.isConvertToList = false;
        common.TAG = getClass() + " 主题";
        ArrayMap<String, String> args = new ArrayMap<>();
        args.put("themeId", themeId);
        common.request(args, "https://api.shop.example/shop-app/app/commonTheme/moduleProductsV2");
    }

    @Override
    protected void initTop() {
        setTitle(setUmengTitle());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Reads themeId from the launching intent's "themeId" extra; this must happen before
        // requestTheme, which sends it.
        themeId = getIntent().getStringExtra("themeId");
        MyUtil.setupSwipeRefresh(this, swipe, true, this);
        view_bottom.setVisibility(View.GONE);
        requestTheme();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_theme;
    }

    @Override
    public void onRefresh() {
        requestTheme();
    }

    @Override
    protected String setUmengTitle() {
        return "主题";
    }

}
