/*
 * Adapter that turns a caller-owned list of DynamicItem records into rows for a list view. getView
 * inflates a row or reuses a recycled one, then fills it from the item at that position: avatar,
 * name, relative time, subject, school, and like and reply counts. It also makes a tap on the row
 * open DynamicInfoActivity for that item's id. The list is kept by reference, so changes the
 * caller makes appear after notifyDataSetChanged.
 */
package com.cyrerex.supr.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.DynamicItem;
import com.cyrerex.supr.ui.helper.MyGridView;
import com.cyrerex.supr.ui.home.dynamic.DynamicInfoActivity;
import com.cyrerex.supr.utils.SystemTool;

import java.util.List;

public class DynamicListAdapter extends BaseAdapter {
	private Context mContext;

	/**
	 * The caller's list itself, not a copy; getCount and getItem read it on every call, so its
	 * current size and contents are what the view shows.
	 */
	private List<DynamicItem> dynamicDatas;
	private LayoutInflater inflater;
	
	public DynamicListAdapter(Context context,List<DynamicItem> mydynamicDatas){

		mContext =context;

		dynamicDatas =mydynamicDatas;
		
		inflater =LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		return dynamicDatas.size();
	}

	@Override
	public DynamicItem getItem(int position) {
		return dynamicDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder slideViewHolder =null;
		View view =convertView;
		// A null convertView means a fresh row: it is inflated and its holder stored as the tag. A
		// recycled row brings back the holder stored earlier, so view lookups are not repeated.
		if(view==null){
			// Inflating with a null parent means the layout params written on the XML root are not
			// applied to the row.
			view= inflater.inflate(R.layout.dynamic_item1, null);
			slideViewHolder =new ViewHolder(view);
			view.setTag(slideViewHolder);
		}else{
			slideViewHolder =(ViewHolder)view.getTag();
		}	

		// Because rows are recycled, every field is rewritten on each bind, starting with the
		// avatar URL handed to the shared image loader for the small photo view.
		ImageLoader.getInstance().DisplayImage(getItem(position).getSeniorHeader(), slideViewHolder.getDyniamic_small_photo(), "head");
		slideViewHolder.getDynamic_senior_name().setText(getItem(position).getSeniorName());
		// The creation date becomes display text through SystemTool.getTimeLogic rather than being
		// shown raw.
		slideViewHolder.getDynamic_senior_time().setText(SystemTool.getTimeLogic(getItem(position).getCreateDate()));

		slideViewHolder.getDynamic_senior_content().setText(getItem(position).getSubject());
		slideViewHolder.getDynamic_senior_college().setText(getItem(position).getSchoolCname());
		// Counts are turned into strings first, because setText with a bare int would be taken as
		// a string resource id; for example, likeNum 12 shows "12".
		slideViewHolder.getSupport_num().setText(new StringBuilder(String.valueOf(getItem(position).getLikeNum())).toString());
		slideViewHolder.getReceive_info().setText(new StringBuilder(String.valueOf(getItem(position).getReplyNum())).toString());
		// A new listener replaces the one left from the row's previous position; the final
		// position captured here makes the tap open the item bound in this call.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					Intent SeniorIntent =new Intent();
					SeniorIntent.setClass(mContext, DynamicInfoActivity.class);
                    Bundle dynamicInfoBundle =new Bundle();
                    // Only the item's id travels to the detail screen, as a long under the key
                    // "dynamicId".
                    dynamicInfoBundle.putLong("dynamicId",getItem(position).getDynamicId());
                    SeniorIntent.putExtras(dynamicInfoBundle);
					mContext.startActivity(SeniorIntent);
			}
		});
		return view;
	}

	/**
	 * Caches the child views of one row; each getter looks its view up on the first call and
	 * returns the kept reference afterwards.
	 */
	private class ViewHolder {
		private View baseView;
		private ImageView dynamic_imageview ,dyniamic_small_photo;
		private RelativeLayout gridview_item,imageview_item;
		
		
		/**
		 * Only the row is stored; lookups wait until a getter is first called.
		 */
		public ViewHolder (View view){
			baseView =view;
		}
		private MyGridView myGridView ;
		private TextView dynamic_senior_name,dynamic_senior_time,dynamic_senior_content,support_num,receive_info,dynamic_senior_college;
		
		public RelativeLayout getGridview_item(){
			if(gridview_item ==null){
				gridview_item = (RelativeLayout)baseView.findViewById(R.id.gridview_item);
			}
			return gridview_item;
		}
		public RelativeLayout getImageview_item(){
			if(imageview_item ==null){
				imageview_item = (RelativeLayout)baseView.findViewById(R.id.imageview_item);
			}
			return imageview_item;
		}
		public ImageView getDynamic_imageview(){
			if(dynamic_imageview==null){
				dynamic_imageview= (ImageView)baseView.findViewById(R.id.dynamic_imageview);
			}
			return dynamic_imageview;
		}
		public ImageView getDyniamic_small_photo(){
			if(dyniamic_small_photo==null){
				// The field spelling differs from the id it holds, which is
				// R.id.dynamic_small_photo.
				dyniamic_small_photo= (ImageView)baseView.findViewById(R.id.dynamic_small_photo);
			}
			return dyniamic_small_photo;
		}
		
		public MyGridView getMyGridView() {
			if(myGridView==null){
				myGridView =(MyGridView) baseView.findViewById(R.id.homeMenuGridView);
			}
			return myGridView;
		}
		public TextView getDynamic_senior_name() {
			if(dynamic_senior_name ==null){
				dynamic_senior_name = (TextView)baseView.findViewById(R.id.dynamic_senior_name);
			}
			return dynamic_senior_name;
		}
		public TextView getDynamic_senior_time() {
			if(dynamic_senior_time ==null){
				dynamic_senior_time = (TextView)baseView.findViewById(R.id.dynamic_senior_time);
			}
			return dynamic_senior_time;
		}
		public TextView getDynamic_senior_content() {
			if(dynamic_senior_content ==null){
				dynamic_senior_content = (TextView)baseView.findViewById(R.id.dynamic_senior_content);
			}
			return dynamic_senior_content;
		}
		public TextView getSupport_num() {
			if(support_num ==null){
				support_num = (TextView)baseView.findViewById(R.id.support_num);
			}
			return support_num;
		}
		public TextView getReceive_info() {
			if(receive_info ==null){
				receive_info = (TextView)baseView.findViewById(R.id.receive_info);
			}
			return receive_info;
		}
		public TextView getDynamic_senior_college() {
			if(dynamic_senior_college ==null){
				dynamic_senior_college = (TextView)baseView.findViewById(R.id.dynamic_senior_college);
			}
			return dynamic_senior_college;
		}
	}
	
}
