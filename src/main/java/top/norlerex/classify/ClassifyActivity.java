/*
 * Builds a two-pane product category screen: a left list of top-level categories and a right list
 * of second-level groups, each holding a three-column grid of third-level entries. On start it
 * fills the screen from JSON cached in shared preferences under classifyKey and classifyHintKey,
 * then always requests fresh categories and a search hint, whose replies arrive on handler.
 * selectedPosition is the shared state: the left-row highlight, the banner and the right-hand list
 * are all derived from categories.get(selectedPosition). Choosing a category rebuilds the right
 * adapter, and pull-to-refresh re-requests only the categories.
 */
package top.norlerex.classify;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;

import common.GlideUtil;
import common.MessageBox;
import common.MyConstant;
import common.MySharedPreferences;
import common.MyUtil;
import common.recycleview.BaseRecyclerAdapter;
import common.recycleview.BaseRecyclerHolder;

import java.util.ArrayList;
import java.util.List;

import model.Banner;
import model.ClassifyOne;
import model.ClassifyThree;
import model.ClassifyTwo;

import net.OkHttpCommon_impl;

import top.norlerex.R;
import top.norlerex.search.SearchGoodsActivity;
import top.norlerex.search.SearchKeywordActivity;

/**
 * 商品分类
 */
public class ClassifyActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Shows the first banner of the selected category; it is hidden when that category has none.
     */
    @BindView(R.id.iv_banner)
    ImageView iv_banner;
    @BindView(R.id.rvCategory)
    RecyclerView rvCategory;
    /**
     * Second- and third-level list; its scroll position decides whether pull-to-refresh is
     * allowed.
     */
    @BindView(R.id.rvTea)
    RecyclerView rvTea;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.tv_search)
    TextView tv_search;

    /**
     * Replaced wholesale by the cache parse and by each network reply, never edited in place.
     */
    private List<ClassifyOne> categories = new ArrayList<>();//一级分类
    private BaseRecyclerAdapter<ClassifyOne> categoryAdapter;

    /**
     * Assigned from the selected category's getChild(), so it follows selectedPosition.
     */
    private List<ClassifyTwo> subCategories = new ArrayList<>();//二级分类和三级分类
    private BaseRecyclerAdapter<ClassifyTwo> teaAdapter;

    private Banner currentBanner;//当前的banner
    /**
     * Starts at 0 and survives a refresh unless the new list is too short, in which case the
     * handler resets it to 0.
     */
    private int selectedPosition;//当前选中分类index
    /**
     * Used when no hint is cached or the cache read fails.
     */
    private String searchHint = "请输入关键词";//搜索提示

    @Override
    protected void initTop() {
        ll_search.setOnClickListener(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Passes this activity as the refresh listener, so a pull calls onRefresh.
        MyUtil.setupSwipeRefresh(mActivity, swipe, true, this);
        iv_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when there are no categories or the selected one has no
                // banner.
                if (categories != null && selectedPosition < categories.size() && categories.get(selectedPosition) != null && categories.size() > 0 && categories.get(selectedPosition).getBanner().size() > 0) {
                    MyUtil.handleBannerSkip(ClassifyActivity.this, categories.get(selectedPosition).getBanner().get(0));
                }
            }
        });
        // The loading view stays up unless the cache yields categories; otherwise the network
        // reply ends it through hideLoading or showNone.
        showLoading();
        try {
            // The "[]" default makes an empty cache parse to an empty list; if parsing throws,
            // categories keeps its initial empty list and searchHint its default.
            categories = JSON.parseArray(MySharedPreferences.getStringValue(sp, MyConstant.classifyKey, "[]"), ClassifyOne.class);
            searchHint = MySharedPreferences.getStringValue(sp, MyConstant.classifyHintKey, "请输入关键词");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (categories != null && categories.size() > 0) {
            setupCategoryAdapter();
            // May be null here, which is why the right adapter is built only for a non-empty list.
            subCategories = categories.get(selectedPosition).getChild();
            if (categories.get(selectedPosition).getBanner().size() > 0) {//显示banner
                currentBanner = categories.get(selectedPosition).getBanner().get(0);
                GlideUtil.loadUrlWithPlaceholder(ClassifyActivity.this, iv_banner, currentBanner.getPath(), R.mipmap.icon_poster_default);
                iv_banner.setVisibility(View.VISIBLE);
            } else {
                iv_banner.setVisibility(View.GONE);
            }
            if (subCategories != null && subCategories.size() > 0) {
                setupTeaAdapter();
            }
            hideLoading();
        }
        tv_search.setHint(searchHint);
        // Both requests run even when the cache filled the screen, so fresh data then replaces the
        // cached view.
        loadCategories();
        loadSearchHint();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_classify;
    }

    //一级分类
    private void setupCategoryAdapter() {
        // A new adapter is built on each call around the current categories list object.
        categoryAdapter = new BaseRecyclerAdapter<ClassifyOne>(this, categories, R.layout.item_classification_one) {
            @Override
            public void convert(BaseRecyclerHolder helper, ClassifyOne item, int position, boolean isScrolling) {
                helper.setText2(R.id.tv_name, item.getName());
                TextView textView = helper.findView(R.id.tv_name);
                // The selection is read at bind time: the selected row gets a white background, a
                // visible vertical bar and red 14sp text, and every other row gets light grey, a
                // hidden bar and dark 13sp text.
                if (selectedPosition == position) {
                    helper.findView(R.id.ll_all).setBackgroundColor(getResources().getColor(R.color.white));
                    helper.findView(R.id.viewLineVertical).setVisibility(View.VISIBLE);
                    textView.setTextColor(getResources().getColor(R.color.toolbar_default_bg_red));
                    textView.setTextSize(14);
                } else {
                    helper.findView(R.id.ll_all).setBackgroundColor(getResources().getColor(R.color.light_grey));
                    helper.findView(R.id.viewLineVertical).setVisibility(View.INVISIBLE);
                    textView.setTextColor(getResources().getColor(R.color.text_dark_black));
                    textView.setTextSize(13);
                }
            }
        };
        //点击一级分类
        categoryAdapter.setOnItemClickListener2(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Tapping the selected row again or an index past the list is ignored; for
                // example, with 0 selected, tapping 2 sets selectedPosition to 2 and shows
                // category 2's banner and children.
                if (selectedPosition != position && categories.size() > position) {
                    selectedPosition = position;
                    if (categories.get(selectedPosition).getBanner().size() > 0) {//显示banner
                        currentBanner = categories.get(selectedPosition).getBanner().get(0);
                        GlideUtil.loadUrlWithPlaceholder(ClassifyActivity.this, iv_banner, currentBanner.getPath(), R.mipmap.icon_poster_default);
                        iv_banner.setVisibility(View.VISIBLE);
                    } else {
                        iv_banner.setVisibility(View.GONE);
                    }
                    // A null child list becomes an empty list, so the right adapter never receives
                    // null.
                    if (categories.get(position).getChild() == null) {
                        subCategories = new ArrayList<>();
                    } else {
                        subCategories = categories.get(position).getChild();
                    }
                    // Repaints every row, so the old row loses its highlight and the new row gains
                    // it.
                    categoryAdapter.notifyDataSetChanged();
                    // Rebuilt rather than notified because the old adapter still holds the
                    // previous category's list.
                    setupTeaAdapter();
                }
            }
        });
        // 布局管理器 RV
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvCategory.setLayoutManager(linearLayoutManager);
        rvCategory.setAdapter(categoryAdapter);
    }

    //二、三级分类
    private void setupTeaAdapter() {
        // Each second-level row shows its title only when it has children and binds a fresh grid
        // adapter over getChild(); every ClassifyTwo must have a non-null child list, because
        // size() is called on it.
        teaAdapter = new BaseRecyclerAdapter<ClassifyTwo>(this, subCategories, R.layout.item_classification_two) {
            @Override
            public void convert(BaseRecyclerHolder holder, ClassifyTwo classifyTwo, int position, boolean isScrolling) {
                if (classifyTwo.getChild().size() > 0) {
                    holder.setText2(R.id.tv_name, classifyTwo.getName());
                    holder.findView(R.id.tv_name).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(R.id.tv_name).setVisibility(View.GONE);
                }
                RecyclerView rvTeaName = holder.findView(R.id.rvTea);
                BaseRecyclerAdapter<ClassifyThree> teaNameAdapter = new BaseRecyclerAdapter<ClassifyThree>(mActivity, classifyTwo.getChild(), R.layout.item_gridview_tea_name) {
                    @Override
                    public void convert(BaseRecyclerHolder helper, ClassifyThree item, int position, boolean isScrolling) {
                        helper.setText2(2131297342, item.getName());
                        helper.setImage(R.id.img, item.getPath());
                    }
                };
                // Three columns, so seven children lay out as rows of 3, 3 and 1.
                rvTeaName.setLayoutManager(new GridLayoutManager(mActivity, 3));
                teaNameAdapter.setOnItemClickListener2(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(final RecyclerView parent, final View view, final int position) {
                        // Opens goods search for the tapped third-level entry, passing its id and
                        // its name as the search hint.
                        Intent intent = new Intent(mActivity, SearchGoodsActivity.class);
                        intent.putExtra("categoryId", classifyTwo.getChild().get(position).getCategoryId());
                        intent.putExtra("hint", classifyTwo.getChild().get(position).getName());
                        startActivity(intent);
                    }
                });
                rvTeaName.setAdapter(teaNameAdapter);
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ClassifyActivity.this, RecyclerView.VERTICAL, false);
        rvTea.setLayoutManager(linearLayoutManager);
        rvTea.setAdapter(teaAdapter);
        // Each rebuild installs a new listener in place of the previous one.
        rvTea.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 列表滚到顶部时才允许下拉刷新
                int topRowVerticalPosition = recyclerView == null || recyclerView.getChildCount() == 0 ? 0 : recyclerView.getChildAt(0).getTop();
                swipe.setEnabled(topRowVerticalPosition >= 0);
            }
        });
    }

    //加载一级分类
    private void loadCategories() {
        // Replies arrive on handler with what codes 1 and -1; with isConvertToList and clz set,
        // case 1 reads a ClassifyOne list under "list".
        OkHttpCommon_impl http = new OkHttpCommon_impl<>(mContext, getClass(), handler, -1, 1, null);
        // The same key that initView reads the cached categories from.
        http.cacheName = MyConstant.classifyKey;
        http.clz = ClassifyOne.class;
        http.myPage = null;
        http.isConvertToList = true;
        http.TAG = getClass() + "商品分类\t";
        ArrayMap<String, Object> params = new ArrayMap<>();
        String url = "http://api.shop.example/shop-app/app/commonCategory/categoryList";
        http.request(params, url);
    }

    //加载搜索提示
    private void loadSearchHint() {
        // Codes 2 and -2 with clz null and no list conversion; case 2 reads a plain string under
        // "value".
        OkHttpCommon_impl http = new OkHttpCommon_impl<>(mContext, getClass(), handler, -2, 2, null);
        http.cacheName = MyConstant.classifyHintKey;
        http.clz = null;
        http.myPage = null;
        http.isConvertToList = false;
        http.TAG = getClass() + "获得分类的hint \t";
        ArrayMap<String, Object> params = new ArrayMap<>();
        String url = "http://api.shop.example/shop-app/app/groupBuyProduct/groupBuyProductCount";
        http.request(params, url);
    }

    /**
     * Created during field initialisation on the main thread, so it handles replies there;
     * onDestroy clears its queue.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Rebuilds both adapters even if the cache already built them.
                    categories = (List<ClassifyOne>) msg.getData().getSerializable("list");
                    if (categories != null && categories.size() > 0) {
                        // For example, if selection 5 was kept and the new reply has 3 categories,
                        // it falls back to 0.
                        if (selectedPosition >= categories.size()) selectedPosition = 0;
                        setupCategoryAdapter();
                        subCategories = categories.get(selectedPosition).getChild();
                        if (subCategories == null) subCategories = new ArrayList<>();
                        if (categories.get(selectedPosition).getBanner().size() > 0) {//显示banner
                            currentBanner = categories.get(selectedPosition).getBanner().get(0);
                            GlideUtil.loadUrlWithPlaceholder(ClassifyActivity.this, iv_banner, currentBanner.getPath(), R.mipmap.icon_poster_default);
                            iv_banner.setVisibility(View.VISIBLE);
                        } else {
                            iv_banner.setVisibility(View.GONE);
                        }
                        setupTeaAdapter();
                        hideLoading();
                    } else {
                        // An empty or null reply shows the empty state.
                        showNone();
                    }
                    break;
                case -1:
                    String errMsg = msg.getData().getString("err");
                    MessageBox.showShort(mActivity, errMsg);
                    // A failure replaces the screen only when nothing is shown; cached content
                    // stays up behind the toast.
                    if (categories == null || categories.size() < 1)
                        showNone(errMsg);
                    break;
                case 2:
                    searchHint = msg.getData().getString("value");
                    tv_search.setHint(searchHint);
                    break;
                default:
                    break;

            }
            // Stops the refresh spinner after every message, including hint replies and unmatched
            // codes.
            swipe.setRefreshing(false);
            super.handleMessage(msg);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued replies so none reach views after destroy.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View view) {
        // Only the search bar registers this listener, through initTop.
        switch (view.getId()) {
            case R.id.ll_search:
                startActivity(new Intent(this, SearchKeywordActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected String setUmengTitle() {
        return "商品分类";
    }

    @Override
    public void onRefresh() {
        // Refresh reloads only the categories; the hint is fetched once in initView.
        loadCategories();
    }
}
