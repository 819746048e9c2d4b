/*
 * Shows the pictures from the album buckets in one grid, lets the user pick up to a limit, and
 * returns the picked items to the caller. initView gathers items from AlbumHelper into the
 * adapter's shared list, sorts them newest first and wires grid taps to the handler. Each tap
 * posts a -3 message carrying the position, and the handler counts the current selections before
 * toggling. goSend then collects the selected items and finishes with them as a serialized list in
 * the result Intent.
 */
package pic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import base.BaseActivity;

import common.MessageBox;
import common.MyUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.MyPage;

public class MorePicActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener
{
	SwipeRefreshLayout refreshLayout;
	MorePicAdapter adapter;

	AlbumHelper albumHelper;
	List<ImageBucket> buckets;
	
	private GridView gridView;

	MyPage page = new MyPage();

	/**
	 * Selection limit read from the "num" extra; with no extra it stays 0, so no item can be
	 * selected.
	 */
	int maxCount = 0;

	public static Bitmap placeholder;

	/**
	 * Copies the selected items into a new list in adapter order; with none selected it shows a
	 * prompt and stays open instead of finishing.
	 */
	public void goSend(View v)
	{
		List<ImageItem> list = new ArrayList<ImageItem>();
		if (adapter != null)
		{
			for (int i = 0; i < adapter.items.size(); i++)
			{
				ImageItem item = adapter.items.get(i);
				if (item.isSelected())
				{
					list.add(item);
				}
			}
		}
		if(list.size() > 0)
		{
			Intent intent = new Intent();// 创建新的Intent
			Bundle bundle2 = new Bundle();// 创建一个Bundle
			bundle2.putSerializable("list", (Serializable) list);
			intent.putExtras(bundle2);
			// The caller's requestCode extra is used as the result code, defaulting to 0.
			setResult(getIntent().getIntExtra("requestCode", 0), intent);
			finish();
		}else
		{
			MessageBox.showShort(this, "请选择图片");
		}
	
	}

	/**
	 * Created during construction, so it runs on that thread's looper and every adapter list
	 * change from messages happens there; each message also stops the refresh spinner and ends the
	 * page loading flag.
	 */
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			refreshLayout.setRefreshing(false);
			switch (msg.what)
			{
			// Appends a serialized list stored under "list"; on the first load the existing items
			// are cleared first, so later messages only add.
			case -1:
				List<ImageItem> tlist = (List<ImageItem>) msg.getData().getSerializable("list");
				if (page.isFirstLoading())
				{
					page.setFirstLoading(false);
					adapter.items.clear();
					adapter.notifyDataSetChanged();
				}
				for (int i = 0; i < tlist.size(); i++)
				{
					adapter.items.add(tlist.get(i));
				}
				adapter.notifyDataSetChanged();
				break;
			case -2:
				MessageBox.showShort(MorePicActivity.this, msg.getData().getString("err"));
				break;
			case -3: // 切换选中状态，选中数量不能超过上限
				// The count is taken before the toggle, so it is the number already selected.
				int count = 0;
				for (int i = 0; i < adapter.items.size(); i++)
				{
					ImageItem item = adapter.items.get(i);
					if(item.isSelected())
					{
						count++;
					}
				}
				ImageItem item = adapter.items.get(msg.arg1);
				MyUtil.logInfo(item.clickCount + "点击-----原图："+item.getOriginalPath()+"缩略图："+item.getThumbPath());
				// Deselecting is always allowed, whatever the count.
				if(item.isSelected())
				{
					item.setSelected(item.isSelected() ? false : true);
					adapter.notifyDataSetChanged();
				}else
				{
					// Example: maxCount 3 with 3 already selected, so a tap on an unselected item
					// shows the limit message and changes nothing.
					if(count < maxCount)
					{
						item.setSelected(item.isSelected() ? false : true);
						adapter.notifyDataSetChanged();
					}else
					{
						MessageBox.showLong(MorePicActivity.this, "图片不能超过"
								+ maxCount + "张");
					}
				}
				break;
			}
			page.endBlnLoading();
			super.handleMessage(msg);
		}
	};

	@Override
	protected int setLayout()
	{
		return 2131427626;
	}

	@Override
	protected void initTop()
	{
		setTitle("选择图片");
	}

	@Override
	protected void initView(Bundle savedInstanceState)
	{
		placeholder  =  BitmapFactory.decodeResource(this.getResources(), 2131558563);
		
		maxCount = this.getIntent().getIntExtra("num", 0);

		gridView = (GridView) findViewById(2131296525);
		
		refreshLayout = (SwipeRefreshLayout) findViewById(2131297081);
		MyUtil.setupSwipeRefresh(MorePicActivity.this, refreshLayout, false, MorePicActivity.this);

		adapter = new MorePicAdapter(MorePicActivity.this, handler);
		
		albumHelper = AlbumHelper.getInstance();
		albumHelper.init(getApplicationContext());
		buckets = albumHelper.getBuckets(true);
		
		for (int i = 0; i < buckets.size(); i++)
		{
			ImageBucket tf = buckets.get(i);
			MyUtil.logInfo("文件夹："+tf.folderName+" 图片数量："+tf.getImages().size());
			// Skips buckets with no images and folders whose name contains "drawable-"; the rest
			// have their selection flags reset before their items are added.
			if(tf.images != null && tf.images.size() >= 1 && !tf.folderName.contains("drawable-"))
			{
				for (int j = 0; j < tf.images.size(); j++)
				{
					tf.images.get(j).setSelected(false);
				}
				
				adapter.items.addAll(tf.images);
			}
		}
		// 按添加时间倒序排列
		Comparator comparator = new Comparator()
		{
			// Orders by dateAdded descending: 5 against 9 returns 1, putting 9 first; equal times
			// return 0.
			public int compare(Object first, Object second)
			{
				int tmpInt = 0;
				ImageItem u1 = (ImageItem) first;
				ImageItem u2 = (ImageItem) second;
				if (u1.dateAdded < u2.dateAdded) {
					tmpInt = 1;
				} else if (u1.dateAdded != u2.dateAdded && u1.dateAdded > u2.dateAdded) {
					tmpInt = -1;
				}
				return tmpInt;
			}
		};
		Collections.sort(adapter.items, comparator);

		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				// Selection is not changed here; the position goes to the handler so counting and
				// toggling happen in one place.
				Message d = new Message();
				d.what = -3;
				d.arg1 = position;
				handler.sendMessage(d);
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Drops pending messages so none reach the handler after the activity is destroyed.
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onRefresh()
	{
		// Pull to refresh only hides the spinner.
		refreshLayout.setRefreshing(false);
	}

	@Override
	protected String setUmengTitle()
	{
		return "多图片选择";
	}
}
