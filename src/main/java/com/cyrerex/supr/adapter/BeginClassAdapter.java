/*
 * Lists open classes, with each row showing a cover image, a title, a shortened name, and a line
 * with country, school and major. Row views are found once per holder and cached. getView sets
 * every field on each bind, so recycled rows do not keep older content.
 */
package com.cyrerex.supr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.BeginClassInfo;
import com.cyrerex.supr.widget.TwoOneImageView;

import java.util.List;

public class BeginClassAdapter extends BaseAdapter{
	private Context context;
	
	private LayoutInflater inflater ;
	private List<BeginClassInfo> infoList;
	
	public BeginClassAdapter(Context context, List<BeginClassInfo> infoList){
		this.context = context;
		this.infoList = infoList;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return infoList.size();
	}

	@Override
	public BeginClassInfo getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View row = convertView;
		if(row == null){
			row = inflater.inflate(R.layout.begin_class_item, null);
			holder = new ViewHolder(row);
			row.setTag(holder);
		}else{
			holder = (ViewHolder)row.getTag();
		}
		// The image loads only for a non-empty path. Otherwise the image view is cleared.
		if(getItem(position).getFilePath() != null && !"".equals(getItem(position).getFilePath())){
			ImageLoader.getInstance().DisplayImage(getItem(position).getFilePath(), holder.getBgTOIV(), "loop");
		}else{
			// Clearing matters because a recycled row would otherwise keep the image of an earlier
			// class.
			holder.getBgTOIV().setImageDrawable(null);
		}
		holder.getTitleTV().setText(getItem(position).getTitle());
		String name = getItem(position).getSeniorName();
		if(name != null && !"".equals(name)){
			// Names over five characters are cut to the first five plus two dots, so "abcdefgh"
			// shows as "abcde.." while "abcde" is shown whole.
			if(name.length() > 5){
				holder.getNameTV().setText(name.substring(0, 5) + "..");
			}else{
				holder.getNameTV().setText(name);
			}
		}else{
			// An empty text is set for a null or empty name so a recycled row does not keep the
			// previous name.
			holder.getNameTV().setText("");
		}
		
		// Country, school and major names are joined by two spaces each, for example "A  B  C".
		holder.getCountryTV().setText(getItem(position).getCountryCname() 
				+ "  " + getItem(position).getSchoolCname() + "  " + getItem(position).getMajorCname());
		
		return row;
	}
	
	private class ViewHolder{
		private View baseView;
		private TwoOneImageView bgTOIV;
		private TextView titleTV;
		private TextView nameTV;
		private TextView countryTV;
		public ViewHolder(View baseView){
			this.baseView = baseView;
		}
		
		/**
		 * Each getter finds its view on first use and keeps it, so later binds of the same row
		 * skip findViewById.
		 */
		public TwoOneImageView getBgTOIV(){
			if(bgTOIV == null){
				bgTOIV = (TwoOneImageView)baseView.findViewById(R.id.bg_toiv);
			}
			return bgTOIV;
		}
		
		public TextView getTitleTV(){
			if(titleTV == null){
				titleTV = (TextView)baseView.findViewById(R.id.title_tv);
			}
			return titleTV;
		}
		
		public TextView getNameTV(){
			if(nameTV == null){
				nameTV = (TextView)baseView.findViewById(R.id.name_tv);
			}
			return nameTV;
		}
		
		public TextView getCountryTV(){
			if(countryTV == null){
				countryTV = (TextView)baseView.findViewById(R.id.country_tv);
			}
			return countryTV;
		}
		
	}

}
