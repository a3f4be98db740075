/*
 * Lists a country's schools, marks the chosen school, and shows a letter header above the first
 * school of each letter group. getView compares each row's school id with clickSchoolId to decide
 * the highlight. It compares the row's sort letter with the previous row's to decide whether the
 * header shows. Headers only group correctly if mSchoolInfoList is already ordered by sort letter.
 */
package com.cyrerex.supr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.School;

import java.util.List;

public class CollegeOfCountryAdapt extends BaseAdapter{
	private Context mContext;
	private List<School> mSchoolInfoList;
	LayoutInflater inflater ;
	/**
	 * Unboxed in getView, so it has to be non-null whenever a row is bound.
	 */
	Long clickSchoolId;
	
	public CollegeOfCountryAdapt(Context context, List<School> schoolInfoList,Long clickSchoolId){
		this.mContext = context;
		this.mSchoolInfoList = schoolInfoList;
		inflater = LayoutInflater.from(mContext);
		this.clickSchoolId=clickSchoolId;
	}
	
	@Override
	public int getCount() {
		return mSchoolInfoList.size();
	}

	@Override
	public School getItem(int position) {
		return mSchoolInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View rowView = convertView;
		if(rowView == null){
			rowView = inflater.inflate(R.layout.customization_listview_item, null);
			holder = new ViewHolder(rowView);
			rowView.setTag(holder);
		}else{
			holder = (ViewHolder)rowView.getTag();
		}
		holder.getCustomizationText().setText(getItem(position).getSchoolCname());
		// Only the row whose id equals the chosen id gets the tick and highlight colour; every
		// other row is reset, which recycled rows need.
		if(getItem(position).getSchoolId()==clickSchoolId.longValue()){
			holder.getCustomization_click_query().setVisibility(View.VISIBLE);
			holder.getCustomizationText().setTextColor(mContext.getResources().getColor(R.color.blue_click_on));
		}else{
			holder.getCustomization_click_query().setVisibility(View.GONE);
			holder.getCustomizationText().setTextColor(mContext.getResources().getColor(R.color.common_text_color));
		}
		//根据position获取分类的首字母
		String currentStr =getItem(position).getSortLetters();
		//上一个item的首字母
		String previewStr = (position-1)>=0? mSchoolInfoList.get(position - 1).getSortLetters():" ";   
		//如果两个字母相同则会影藏
		if(!previewStr.equals(currentStr)){ 
			// With sort letters A, A, B, headers show at positions 0 and 2; position 0 compares
			// against a single space, so it shows its header unless its own letter is that space.
			holder.getAlpha().setVisibility(View.VISIBLE);
			holder.getAlpha().setText(currentStr);
		}else{
			holder.getAlpha().setVisibility(View.GONE);
		}
		return rowView;
	}
	
	private class ViewHolder{
		private View baseView;
		private TextView customizationText;
		private ImageView customization_click_query;
		private TextView alpha;
		
		public ViewHolder(View baseView){
			this.baseView = baseView;
		}
		
		public TextView getCustomizationText(){
			if(customizationText == null){
				customizationText = (TextView)baseView.findViewById(R.id.customization_text);
			}
			return customizationText;
		}
		public ImageView getCustomization_click_query(){
			if(customization_click_query == null){
				customization_click_query = (ImageView)baseView.findViewById(R.id.customization_click_query);
			}
			return customization_click_query;
		}
		public TextView getAlpha(){
			if(alpha == null){
				alpha = (TextView)baseView.findViewById(R.id.alpha);
			}
			return alpha;
		}
	}

	/**
	 * Only swaps the reference; notifyDataSetChanged still has to be called for the list to
	 * redraw.
	 */
	public void setmSchoolInfoList(List<School> mSchoolInfoList) {
		this.mSchoolInfoList = mSchoolInfoList;
	}
}
