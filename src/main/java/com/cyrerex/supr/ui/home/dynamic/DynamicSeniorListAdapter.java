/*
 * Binds a list of SeniorHomeList entries to rows, each showing the entry's day of month, its month
 * and its title. getView reuses recycled rows through a ViewHolder stored in the row's tag, and
 * the holder looks each TextView up only on first use. The day and month are both formatted from
 * the same getDdate value.
 */
package com.cyrerex.supr.ui.home.dynamic;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.SeniorHomeList;
import com.cyrerex.supr.ui.helper.MyGridView;
import com.cyrerex.supr.utils.SystemTool;

import java.util.List;

public class DynamicSeniorListAdapter extends BaseAdapter {

	private Context mContext;
	private List<SeniorHomeList> seniorHomeLists;
	private Handler mHandler;	
	
	public DynamicSeniorListAdapter(Context context,List<SeniorHomeList> seniorHomeLists,Handler handler) {
		mContext = context;
		this.seniorHomeLists = seniorHomeLists;
		mHandler = handler;
	}

	@Override
	public int getCount() {
		return seniorHomeLists.size();
	}

	@Override
	public SeniorHomeList getItem(int position) {
		return seniorHomeLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever the list changes and are not stable.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflation only happens when there is no recycled row; the holder kept in the tag lets
		// later calls skip both inflating and view lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.dynamic_senior_adapt, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The day ("dd") and month ("M月") patterns are both applied to the same getDdate value
		// through SystemTool.dataFormat.
		viewHolder.getDateDay().setText(SystemTool.dataFormat(getItem(position).getDdate(), "dd"));
		viewHolder.getDateMonth().setText(SystemTool.dataFormat(getItem(position).getDdate(), "M月"));
		viewHolder.getInfo().setText(getItem(position).getDtitle());
		
		return convertView;
	}

	/**
	 * Each getter calls findViewById once for its row view and then returns the cached reference.
	 */
	private class ViewHolder {
		private View baseView;
		private ImageView isLiked;
		private TextView dateDay,dateMonth,info,likeCount;
		private MyGridView gridView;
		
		public ViewHolder(View view) {
			baseView = view;
		}

		public TextView getDateDay() {
			if (dateDay == null) {
				dateDay = (TextView) baseView.findViewById(R.id.date_day);
			}
			return dateDay;
		}

		public TextView getDateMonth() {
			if (dateMonth == null) {
				dateMonth = (TextView) baseView.findViewById(R.id.date_month);
			}
			return dateMonth;
		}

		public TextView getInfo() {
			if (info == null) {
				info = (TextView) baseView.findViewById(R.id.info);
			}
			return info;
		}

	
	}

}
