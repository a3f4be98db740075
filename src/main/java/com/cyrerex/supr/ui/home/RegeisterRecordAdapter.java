/*
 * Lists DegreeItem names and marks the item whose id equals degreeId with a visible check image
 * and a highlight text color. getDegreeItem returns the data item, whereas getItem and getItemId
 * both return just the position. setDegreeId only changes the stored id, so rows keep their old
 * marking until the adapter is notified and redraws them.
 */
package com.cyrerex.supr.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.DegreeItem;

import java.util.List;

public class RegeisterRecordAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
    private List<DegreeItem> data;
    long degreeId = 0;
	public RegeisterRecordAdapter(Context context, List<DegreeItem> data ,long degreeId) {
        this.context = context;
        this.data = data;
        this.degreeId = degreeId;
    }
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	public DegreeItem getDegreeItem(int position){
		return data.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setDegreeId(long degreeId){
		this.degreeId = degreeId;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Inflates a row only when none is recycled; a recycled row reuses the ViewHolder stored
		// in its tag.
		if (convertView == null) {
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.currentrecorditem, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
			viewHolder.getCurrenttext().setText(getDegreeItem(position).getDegreeCname());
			// Every row sets both visibility and color, so a recycled row never keeps the marking
			// of its previous item.
			if(getDegreeItem(position).getId() == degreeId){
				viewHolder.getCurrentimageclick().setVisibility(View.VISIBLE);
				viewHolder.getCurrenttext().setTextColor(context.getResources().getColor(R.color.blue_click_on));
			}else{
				viewHolder.getCurrentimageclick().setVisibility(View.GONE);
				viewHolder.getCurrenttext().setTextColor(context.getResources().getColor(R.color.common_text_color));
			}
			return convertView;
	}

	/**
	 * Looks each child view up once, on first access, and keeps it for later binds of the same
	 * row.
	 */
	private class ViewHolder {
		private View baseView;
		private TextView currenttext;
		private ImageView currentimageclick;
		public ViewHolder(View convertView) {
			baseView = convertView;
		}
		private TextView getCurrenttext() {
			if(currenttext == null)
				currenttext = (TextView)baseView.findViewById(R.id.currenttext);
			return currenttext;
		}
		
		private ImageView getCurrentimageclick() {
			if(currentimageclick == null)
				currentimageclick = (ImageView)baseView.findViewById(R.id.currentimageclick);
			return currentimageclick;
		}
	}
}
