/*
 * Lists countries by Chinese name and marks the ones whose id is in a given list of chosen country
 * ids. Each row's holder finds its text and check image once and caches them. getView then colours
 * the text and shows or hides the check, depending on whether the row's id is in that list.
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
import com.cyrerex.supr.pojo.CountryData;

import java.util.List;

public class AllCountryAdapter extends BaseAdapter{
	 private Context context;
	 List<CountryData> allCountry;
	 /**
	  * May be null, in which case no row is marked.
	  */
	 List<Integer> dreamCountryId;
	 private LayoutInflater inflater;
	 
	 public AllCountryAdapter(Context context,List<CountryData> allCountry,List<Integer> dreamCountryId){
		 this.context=context;
		 this.allCountry=allCountry;
		 this.dreamCountryId=dreamCountryId;
	 }

	 @Override
	 public int getCount() {
	  return allCountry.size();
	 }

	 @Override
	 public CountryData getItem(int position) {
	  return allCountry.get(position);
	 }

	 @Override
	 public long getItemId(int position) {
	  return position;
	 }

	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
	  ViewHolder holder;
	  if (convertView==null) {
	    // The inflater is only created here, on the first row that has no recycled view.
	    inflater = LayoutInflater.from(context);
	    convertView=inflater.inflate(R.layout.currentrecorditem, null);
	    holder=new ViewHolder(convertView);
	    convertView.setTag(holder);
	  }else {
	    holder=(ViewHolder) convertView.getTag();
	  }
	  holder.getCurrenttext().setText(getItem(position).getCountryCname());
	  // The id goes through its string form to become an int, so an id whose text is not a whole
	  // number throws NumberFormatException.
	  int countryId=Integer.parseInt(getItem(position).getCountryId()+"");
	  boolean isClick=false;
	  if(dreamCountryId!=null){
		  // Linear scan that stops at the first match: for ids {3, 7}, a row with id 7 shows the
		  // check and a row with id 5 does not.
		  for(int i=0;i<dreamCountryId.size();i++){
			   if(dreamCountryId.get(i)==countryId){
			    isClick=true;
			    break;
			   }else{
				   isClick=false;
			   }
		  }
		  if(isClick){
			  holder.getCurrentimageclick().setVisibility(View.VISIBLE);
			  holder.getCurrenttext().setTextColor(context.getResources().getColor(R.color.blue_click_on));
		  }else{
			  // Both branches set visibility and colour, because a recycled row may still carry
			  // the marked look from an earlier position.
			  holder.getCurrentimageclick().setVisibility(View.GONE);
			  holder.getCurrenttext().setTextColor(context.getResources().getColor(R.color.common_text_color));
		  }
	  }else{
		  holder.getCurrentimageclick().setVisibility(View.GONE);
		  holder.getCurrenttext().setTextColor(context.getResources().getColor(R.color.common_text_color));
	  }
	  return convertView;
	 }

	 private class ViewHolder {
	  private View baseView;
	  private TextView currenttext;
	  private ImageView currentimageclick;

	  public ViewHolder(View baseView) {
	   this.baseView=baseView;
	  }
	  private TextView getCurrenttext() {
	   if (currenttext==null) {
	    currenttext=(TextView) baseView.findViewById(R.id.currenttext);
	   }
	   return currenttext;
	  }

	  private ImageView getCurrentimageclick() {
	   if (currentimageclick==null) {
	    currentimageclick=(ImageView) baseView.findViewById(R.id.currentimageclick);
	   }
	   return currentimageclick;
	  }

	 }
}
