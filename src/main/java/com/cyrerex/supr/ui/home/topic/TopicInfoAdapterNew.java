/*
 * Feeds a list view with recommended topic rows. Each row shows a shortened senior name, a title,
 * a school, a major, an icon chosen by type and mode, and a background picture loaded through
 * ImageLoader. getView reuses row views and keeps a ViewHolder in each view's tag. Every field is
 * written on each bind, with an empty string or a null drawable for missing data, so a recycled
 * row never keeps the previous item's values.
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.RecomTopicInfo;
import com.cyrerex.supr.widget.ThreeTwoImageView;

import java.util.List;

public class TopicInfoAdapterNew extends BaseAdapter {

	/**
	 * The caller's list is kept as given and must be non-null, because getCount calls size on it
	 * directly and getItem indexes it without a range check.
	 */
	private List<? extends RecomTopicInfo> topicInfos;
	private Context mContext;	
	private LayoutInflater inflater;

	
	public TopicInfoAdapterNew(Context context, List<? extends RecomTopicInfo> topicInfos) {
		this.mContext = context;	
		this.topicInfos = topicInfos;
		inflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return topicInfos.size();
	}

	@Override
	public RecomTopicInfo getItem(int position) {
		return topicInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an id does not stay with its item if the list is reordered.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no row is available for reuse. A new row is inflated and gets a
		// fresh holder as its tag, so later reuse can skip the view lookups.
		if(convertView == null){
			convertView  = inflater.inflate(R.layout.home_topic_list_item_new, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		
		// A name longer than four characters is cut to its first four plus a dot, so a six-letter
		// name becomes four letters and ".". A null or empty name clears the field.
		String seniorName = getItem(position).getSeniorName();
		if(seniorName!=null && !"".equals(seniorName)){
			if(seniorName.length()>4){
				holder.getTopic_senior_name().setText(seniorName.substring(0,4)+".");
			}else{
				holder.getTopic_senior_name().setText(seniorName);
			}
			
		}else{
			holder.getTopic_senior_name().setText("");
		}	
		
		if(getItem(position).getTitle()!=null && !"".equals(getItem(position).getTitle())){
			holder.getTopic_new_title().setText(getItem(position).getTitle()+" ");
		}else{
			holder.getTopic_new_title().setText("");
		}
		
		
		
		// A type of 1 gets the topic icon. A type of 0 picks its icon by mode: 0 or 1 gives the
		// public course icon and 2 gives the arena icon. Any other combination clears the image,
		// so a recycled row drops its old icon.
		if(1 == getItem(position).getType()){
			holder.getHome_image().setImageResource(R.drawable.topic_detail_icon);
		}else if(getItem(position).getType()==0){
			if(getItem(position).getMode()==0||getItem(position).getMode()==1){
				holder.getHome_image().setImageResource(R.drawable.public_course_icon);
			}else if(getItem(position).getMode()==2){
				holder.getHome_image().setImageResource(R.drawable.arena_icon);
			}else{
				holder.getHome_image().setImageDrawable(null);
			}
		}else{
			holder.getHome_image().setImageDrawable(null);
		}
		
		
		if(getItem(position).getSchoolName()!=null && !"".equals(getItem(position).getSchoolName())){
			holder.getTopic_senior_school().setText(getItem(position).getSchoolName()+"  ");
		}else{
			holder.getTopic_senior_school().setText("");
		}
		if(getItem(position).getMajorName()!=null && !"".equals(getItem(position).getMajorName())){
			holder.getTopic_senior_major().setText(getItem(position).getMajorName());
		}else{
			holder.getTopic_senior_major().setText("");
		}
		
		// The picture is requested again on every bind, including binds of recycled rows. The URL
		// and the "loop" argument go straight to the shared ImageLoader.
		ImageLoader.getInstance().DisplayImage(getItem(position).getRecmdPicUrl(), holder.getTopic_title_background_image(), "loop");
		
		
		
		
		return convertView;
	}
	
	/**
	 * Each getter calls findViewById only the first time it is asked and returns the stored
	 * reference after that.
	 */
	private class ViewHolder {
		private View baseView;
		private ThreeTwoImageView topic_title_background_image;// 课程背景图片
		private TextView topic_new_title;//课程名称
		private TextView topic_senior_name;//学长名字
		private TextView topic_senior_school;//学长学校
		private TextView topic_senior_major;//学长专业
		
		private ImageView home_image;
		
		
		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}
		public ThreeTwoImageView getTopic_title_background_image() {
			if (topic_title_background_image == null) {
				topic_title_background_image = (ThreeTwoImageView) baseView.findViewById(R.id.topic_title_background_image);
			}
			return topic_title_background_image;
		}
		
		public TextView getTopic_new_title() {
			if (topic_new_title == null) {
				topic_new_title = (TextView) baseView.findViewById(R.id.topic_new_title);
			}
			return topic_new_title;
		}
		public TextView getTopic_senior_name() {
			if (topic_senior_name == null) {
				topic_senior_name = (TextView) baseView.findViewById(R.id.topic_senior_name);
			}
			return topic_senior_name;
		}
		public TextView getTopic_senior_school() {
			if (topic_senior_school == null) {
				topic_senior_school = (TextView) baseView.findViewById(R.id.topic_senior_school);
			}
			return topic_senior_school;
		}
		public TextView getTopic_senior_major() {
			if (topic_senior_major == null) {
				topic_senior_major = (TextView) baseView.findViewById(R.id.topic_senior_major);
			}
			return topic_senior_major;
		}
		
		
		public ImageView getHome_image() {
			if (home_image == null) {
				home_image = (ImageView) baseView.findViewById(R.id.home_image);
			}
			return home_image;
		}
		
	}
	

}
