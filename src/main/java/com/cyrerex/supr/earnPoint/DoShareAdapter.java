/*
 * Renders share tasks as rows that show a category label and icon chosen by item type, plus a
 * status of completed or to-do. Clicking a row's bottom layout starts the matching share screen
 * for types 0 and 1. For type 2 or any other type it starts a list activity for result with
 * request code 0x123. It then reports the row position through DoTaskCallBack, so the host knows
 * which row a later result belongs to. The constructor casts the context to Activity, so the
 * adapter can only be created from an Activity.
 */
package com.cyrerex.supr.earnPoint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.constant.GlobalValue;
import com.cyrerex.supr.pojo.PointShareItem;
import com.cyrerex.supr.shareapi.ShareTaskActivity;

import java.util.List;

public class DoShareAdapter extends BaseAdapter{
	Context ctx;
	List<PointShareItem> data;
	Activity mActivity;
	LayoutInflater inflater;
	
	DoTaskCallBack callBack;
	
	public void setCallBack(DoTaskCallBack callBack) {
		this.callBack = callBack;
	}
	
	public DoShareAdapter(Context ctx, List<PointShareItem> data) {
		this.ctx = ctx;
		this.data = data;
		// Throws ClassCastException if ctx is not an Activity, because mActivity is needed to
		// launch screens from click handlers.
		this.mActivity = (Activity)ctx;
		
		inflater = LayoutInflater.from(ctx);
		
	}
	
	@Override
	public int getCount() {
		
		
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the position itself rather than the PointShareItem, and getItemId always returns
		// 0, so callers read items straight from the backing list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}
	
	private void bindData(Holder h, int position) {
		PointShareItem item = data.get(position);
		// These defaults apply to any type other than 0, 1 or 2, such as the type 3 language-plan
		// item that DoShareAty builds.
		int icon = R.drawable.do_task_icon2;
		String fenLei = "语言规划";
		if(item.getType() == 0) {
			icon = R.drawable.do_task_icon9;
			fenLei = "公开课";
		}else if(item.getType() == 1){
			icon = R.drawable.do_task_icon8;
			fenLei = "话题";
		}else if(item.getType() == 2) {
			icon = R.drawable.do_task_icon7;
			fenLei = "选校方案";
		}
		
		h.title.setText(fenLei);
		h.content.setText(item.getTitle());
		h.icon.setImageResource(icon);
		
		// canShare 0 shows a gray "completed" status with no arrow. Any other value shows a blue
		// "do task" status.
		if(item.getCanShare() == 0) {
			h.arrow.setVisibility(View.GONE);
			h.status.setText("已完成");
			h.status.setTextColor(ctx.getResources().getColor(R.color.gray_text_color));
		}else {
			h.arrow.setVisibility(View.VISIBLE);
			h.status.setText("做任务");
			h.status.setTextColor(ctx.getResources().getColor(R.color.blue_text));
		}
		
	}

	
	private void bindListener(Holder h, final int position) {
		final PointShareItem item = data.get(position);
		 h.bottemLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only canShare exactly 1 reacts to a click, so a row whose value is neither 0 nor
				// 1 displays as to-do but does nothing when clicked.
				if(item.getCanShare() == 1) {
					int requestCode = 0x123;
			    	StringBuilder shareContent = new StringBuilder();
			    	if(item.getType() == 0){
			    		shareContent.append("公开课 | ").append(item.getTitle());
			    		// The share link is GlobalValue.EARN_POINT_TOPIC followed by the item's
			    		// conversation id. Type 0 and type 1 differ only in the title prefix and
			    		// the summary string.
			    		ShareTaskActivity.gotoShareActivity(mActivity, shareContent.toString(), ctx.getResources().getString(R.string.earn_point4),
								R.drawable.share_icon, new StringBuilder().append(GlobalValue.EARN_POINT_TOPIC).append(item.getConversationId()).toString());
			    	}
			    	else if(item.getType() == 1) {
			    		shareContent.append("学长在线解答 |").append(item.getTitle());
			    		ShareTaskActivity.gotoShareActivity(mActivity, shareContent.toString(), ctx.getResources().getString(R.string.earn_point5),
								R.drawable.share_icon, new StringBuilder().append(GlobalValue.EARN_POINT_TOPIC).append(item.getConversationId()).toString());
			    	}else if(item.getType() == 2) {
			    		Intent intent = new Intent(ctx, TaskToPlanListAty.class);
			    		mActivity.startActivityForResult(intent, requestCode);
			    	}else {
			    		Intent intent = new Intent(ctx, TaskToLangListAty.class);
			    		mActivity.startActivityForResult(intent, requestCode);
			    	}
			    	
			    	
			    	// Runs after the launch for every shareable type, so the host stores the
			    	// position before any result can arrive.
			    	if(callBack != null)
			    		callBack.doTask(position);
			    	
				}
				
			}
		});
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder h = null;
		// Recycles row views through the Holder stored as the tag. The listener is rebound on each
		// call because a recycled view may now show a different position.
		if(convertView == null) {
			h = new Holder();
			convertView = inflater.inflate(R.layout.do_share_item, null);
			h.title = (TextView)convertView.findViewById(R.id.title);
			h.content = (TextView)convertView.findViewById(R.id.content);
			h.status = (TextView)convertView.findViewById(R.id.status_text);
			h.arrow = (ImageView)convertView.findViewById(R.id.arrow);
			h.icon = (ImageView)convertView.findViewById(R.id.icon);
			h.bottemLayout = (RelativeLayout)convertView.findViewById(R.id.bottem_layout);
			h.rootLayout = (RelativeLayout)convertView.findViewById(R.id.root);
			convertView.setTag(h);
		}else {
			h = (Holder)convertView.getTag();
		}
		
		bindData(h, position);
		bindListener(h, position);
		
		
		return convertView;
	}

	class Holder {
		TextView title, content;
		TextView status;
		ImageView arrow;
		ImageView icon;
		RelativeLayout rootLayout, bottemLayout;
	}
}
