/*
 * Feeds a ListView rows whose text comes from Reason, CommonEntity or String items, shown in
 * plain, single-choice or multi-choice form. The two flags pick the row layout at inflation time
 * and decide when the check icon is shown. getView reuses recycled rows through a holder kept in
 * the view tag.
 */
package common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import model.CommonEntity;
import model.Reason;

public class MyProgressDialog_Adapter extends BaseAdapter{

	/**
	 * Each element must be a Reason, a CommonEntity or a String; any other type fails the String
	 * cast in getView.
	 */
	public List<?> items = new ArrayList<Object>();
	Context context;
	class ViewHander{
		TextView titleView;
		ImageView checkIcon;
	}
	/**
	 * Read when rows are inflated, so set these before the list first draws; recycled rows keep
	 * the layout they were built with.
	 */
	public boolean singleChoice = false;//单选
	public String selectedContent = null;
	public boolean multiChoice = false;//多选
	
	public MyProgressDialog_Adapter(Context context){
		this.context = context;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHander viewHander;
		// Only new rows choose a layout; a recycled convertView keeps whichever layout it was
		// first inflated with.
		if(convertView==null){//是否第一次加载		
			if(singleChoice || multiChoice){		
				view = LayoutInflater.from(context)	
				        .inflate(R.layout.mylistview_item_choice, null);		
			}else{			
				view = LayoutInflater.from(context)	
				        .inflate(R.layout.mylistview_item, null);			
			}					
			viewHander = (ViewHander) MyUtil.getFromWeakReference(new ViewHander());
			viewHander.titleView = (TextView) view.findViewById(R.id.mylistview_item_title);
			viewHander.checkIcon = (ImageView) view.findViewById(R.id.mylistview_item_checkIcon);
			view.setTag(viewHander);
		}else{//复用已有的视图
			viewHander = (ViewHander) convertView.getTag();
			view = convertView;
		}

		String content;
		if(items.get(position) instanceof Reason){
			content = ((Reason)items.get(position)).getContent();
		}else if(items.get(position) instanceof CommonEntity){
			CommonEntity entity = (CommonEntity) items.get(position);
			content = entity.getName();
			// In multi-choice each entity's own check flag drives the icon; INVISIBLE keeps the
			// icon's space in the row.
			if(multiChoice){//多选
				if(entity.isCheck()){
					viewHander.checkIcon.setVisibility(View.VISIBLE);
				}else{
					viewHander.checkIcon.setVisibility(View.INVISIBLE);
				}
			}
		}else{
			content = (String) items.get(position);
		}

		// Single choice marks only the row whose text equals selectedContent, so a null
		// selectedContent marks none; GONE drops the icon's space, unlike the multi-choice case.
		if(singleChoice && !multiChoice){
			viewHander.titleView.setText(content);
			if(content.equals(selectedContent)){
				viewHander.checkIcon.setVisibility(View.VISIBLE);
			}else{
				viewHander.checkIcon.setVisibility(View.GONE);
			}
		}else{
			viewHander.titleView.setText(content);
		}		
		return view;		
	}


}
