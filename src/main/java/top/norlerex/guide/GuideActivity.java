/*
 * Shows a three-page first-run guide in a ViewPager backed by GuideAdapter. Each page is built
 * from the same layout and numbered by its view id. Tapping the first or second page advances the
 * pager. Tapping the third page or its enter text clears the first-run flag in the "data"
 * preferences, opens MainActivityWholesaler when isLoginStatus is set and LoginActivity otherwise,
 * then closes the guide. onDestroy writes the same flag, so leaving the guide by any route marks
 * it as seen.
 */
package top.norlerex.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import com.hyphenate.easeui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import common.ImageLoaderUtil;
import common.MyConstant;
import common.MySharedPreferences;
import common.MyUtil;

import java.util.ArrayList;
import java.util.List;

import top.norlerex.login.LoginActivity;
import top.norlerex.login.MainActivityWholesaler;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager viewPager;
	private int currentPage = 0;// 当前页
	private List<View> pages = new ArrayList<View>();// 页面集合

	View guidePage1;
	View guidePage2;
	View guidePage3;

	ImageLoader imageLoader = ImageLoader.getInstance();
	ImageLoaderUtil imageLoaderUtil = new ImageLoaderUtil();

	@Override
	protected int setLayout() {
		return 2131427366;
	}

	@Override
	protected void initTop() {
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// 初始化添加三张引导页
		initPager();
	}

	/**
	 * 初始化引导页
	 */
	private void initPager() {
		guidePage1 = this.createGuidePage(1);
		guidePage2 = this.createGuidePage(2);
		guidePage3 = this.createGuidePage(3);

		pages.add(guidePage1);
		pages.add(guidePage2);
		pages.add(guidePage3);

		viewPager = (ViewPager)findViewById(R.id.vPager);
		viewPager.setOnClickListener(this);
		// The adapter holds this same list object, so all pages must be added before this call.
		viewPager.setAdapter(new GuideAdapter(pages));// 设置适配器

		// 设置页面滚动监听处理事件
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				currentPage = page;
			}

			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// 设置页面显示当前页
		viewPager.setCurrentItem(currentPage);
	}

	/**
	 * 添加引导页
	 *
	 * @param page 引导页在集合中的页数
     */
	private View createGuidePage(int page) {
		View guidePage = getLayoutInflater().inflate(2131427597, null);
		// Ids 1 to 3 double as navigation targets: onClick passes the tapped page's id to
		// setCurrentItem, so tapping page 1 shows index 1, the second page.
		guidePage.setId(page);
		guidePage.setOnClickListener(this);

		ImageView guideBackgroundView = (ImageView) guidePage.findViewById(2131296561);
		ImageView guideView;
		TextView tvEnter;
		int bgDrawable;

		if (page == 1) {
			guideView = (ImageView) guidePage.findViewById(2131296571);
			bgDrawable = 2131558583;
		} else if (page == 2) {
			guideView = (ImageView) guidePage.findViewById(2131296572);
			bgDrawable = 2131558584;
		} else {
			// Only the last page shows the enter text and listens for its clicks; on the other
			// pages the text keeps its layout visibility.
			guideView = (ImageView) guidePage.findViewById(2131296573);
			tvEnter = (TextView) guidePage.findViewById(2131297116);
			tvEnter.setVisibility(View.VISIBLE);
			tvEnter.setOnClickListener(this);
			bgDrawable = 2131558585;
		}

		imageLoader.displayImage("drawable://", guideBackgroundView, imageLoaderUtil.getBackgroundDisplayOptions(0, bgDrawable, false));
		imageLoader.displayImage("drawable://", guideView, imageLoaderUtil.getDisplayOptions(0, 2131231171, true));
		return guidePage;
	}

	@SuppressLint("ResourceType")
	@Override
	public void onClick(View v) {
		// guidePage3 has id 3, so a tap anywhere on the last page exits just like a tap on the
		// enter text.
		if (v.getId() == guidePage3.getId() || v.getId() == 2131297116) {
			MySharedPreferences.putBooleanValue(getSharedPreferences("data", Context.MODE_PRIVATE), MyConstant.isFirstRun211Key, false);
			if (isLoginStatus) {
				startActivity(new Intent(mContext, MainActivityWholesaler.class));
			} else {
				startActivity(new Intent(mContext, LoginActivity.class));
			}
			finish();
		} else {
			// Ignores any id above the page count, so only the page views with ids 1 and 2 reach
			// setCurrentItem.
			if (v.getId() <= pages.size()) {
				viewPager.setCurrentItem(v.getId());
			}
		}
	}

	@Override
	protected String setUmengTitle() {
		return "首次打开功能向导";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so the no-title request is made ahead of the base class's
		// setup.
		MyUtil.requestNoTitle(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Frees the image loader's memory cache that holds the guide images.
		imageLoader.clearMemoryCache();
		MySharedPreferences.putBooleanValue(getSharedPreferences("data", Context.MODE_PRIVATE), MyConstant.isFirstRun211Key, false);
		super.onDestroy();
	}
}
