/*
 * Lists senior review entries, one row per SeniorChoiceBean, showing the avatar, name, suggestion,
 * time and a "country | school | major" tag. type decides which date field and voice list are
 * read. A nested voice list is shown only on the row belonging to the current senior. The voice
 * adapters are cached per position, together with the list object each one was built for, so
 * scrolling reuses them while new data gets fresh ones.
 */
package com.cyrerex.supr.evaluateplan;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.correctSpoken.VoiceListAdapter;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.SeniorChoiceBean;
import com.cyrerex.supr.pojo.VoiceModel;
import com.cyrerex.supr.ui.seniorslide.SeniorTopicActivityTest;
import com.cyrerex.supr.utils.TimeUtils;
import com.cyrerex.supr.widget.FixedListView;

import java.util.List;

public class PlanDetailAdapter extends BaseAdapter {
	Context ctx;
	List<SeniorChoiceBean> data;
	/**
	 * 0 reads createDate/voiceBean and 1 reads createTime/voiceList. Any other value leaves the
	 * time text, the status view and the voice list as the recycled row had them.
	 */
	int type = 0;
	//按条目位置缓存语音列表的adapter
	SparseArray<VoiceListAdapter> voiceAdapterCache = new SparseArray<VoiceListAdapter>();
	/**
	 * The exact list instance each cached adapter was built from; it is compared by reference.
	 */
	SparseArray<List<VoiceModel>> voiceDataCache = new SparseArray<List<VoiceModel>>();
	String mySeniorId;
	public PlanDetailAdapter(Context context, List<SeniorChoiceBean> data) {
		this.ctx = context;
		this.data = data;
		mySeniorId=CacheData.getInstance().getSeniorId();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean.
		return position;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	private VoiceListAdapter createVoiceAdapter(int position,List<VoiceModel> data,ListView listView){
		VoiceListAdapter adapter = voiceAdapterCache.get(position);
		// The cached adapter is reused only if it is still set on this same ListView and was built
		// from this exact list. For example, after a reload hands position 2 a new list object, a
		// new adapter replaces the cached one.
		if(adapter==null || listView.getAdapter()!=adapter || voiceDataCache.get(position)!=data){
			adapter = new VoiceListAdapter(ctx, data,listView);
			voiceAdapterCache.put(position, adapter);
			voiceDataCache.put(position, data);
		}
		return adapter;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.spoken_detail_item, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.seniorName = (TextView) convertView.findViewById(R.id.name);
			holder.tag = (TextView) convertView.findViewById(R.id.senior_tag);
			holder.remarks = (TextView) convertView.findViewById(R.id.remark);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.line = convertView.findViewById(R.id.line);
			holder.correctStatus = (TextView) convertView.findViewById(R.id.correct_status);
			holder.itemListView = (FixedListView) convertView.findViewById(R.id.detail_item_listview);
			holder.headImg = (ImageView) convertView.findViewById(R.id.head_img);
			holder.headMask = (ImageView) convertView.findViewById(R.id.expert_iv);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// The divider is hidden above the first row.
		if (position == 0) {
			holder.line.setVisibility(View.GONE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}
		final SeniorChoiceBean model = data.get(position);
		// String.valueOf turns a null picture path into the text "null" before the size suffix is
		// appended.
		ImageLoader.getInstance().DisplayImage(new StringBuilder(String.valueOf(model.getHeadPic())).append("-ratio200").toString(),
				holder.headImg, "head");
		holder.headImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ctx.startActivity(new Intent(ctx,SeniorTopicActivityTest.class).putExtra("seniorId", model.getSeniorId()));
			}
		});
		if (!TextUtils.isEmpty(model.getSuggest())) {
			holder.remarks.setVisibility(View.VISIBLE);
			holder.remarks.setText(model.getSuggest());
		} else {
			holder.remarks.setVisibility(View.GONE);
		}
		holder.seniorName.setText(model.getSeniorName());
		List<VoiceModel> voiceData = null;
		if (type == 0) {
			holder.time.setText(TimeUtils.parseTime2(model.getCreateDate()));
			voiceData = model.getVoiceBean();
		} else if (type == 1) {
			holder.time.setText(TimeUtils.parseTime2(model.getCreateTime()));
			voiceData = model.getVoiceList();
		}
		holder.tag.setText(new StringBuilder().append(model.getCountryCname()).append(" | ")
				.append(model.getSchoolCname()).append(" | ").append(model.getMajorCname()));
		if (type == 0 || type == 1) {
			holder.correctStatus.setVisibility(View.GONE);
			// Only the current senior sees voice items, and only on their own non-empty entry;
			// every other row hides the nested list, which also clears what a recycled row showed.
			if(mySeniorId.equals(model.getSeniorId()+"")&&voiceData != null && !voiceData.isEmpty()){
				 setItemListView(holder,voiceData,position);
			}else{
				 holder.itemListView.setVisibility(View.GONE);
			}
		}
		Log.d("devuser","plandetailAdapter.getView position:"+position+"listview:"+holder.itemListView.toString());
		return convertView;
	}
	
	private  void setItemListView(final ViewHolder holder,final List<VoiceModel> voiceData,final int position){
		holder.itemListView.setVisibility(View.VISIBLE);
		VoiceListAdapter adapter =createVoiceAdapter(position, voiceData, holder.itemListView);
		// Setting the adapter only when it changed avoids resetting the nested list on every
		// getView.
		if(holder.itemListView.getAdapter()!=adapter){
			holder.itemListView.setAdapter(adapter);
		}
	}

	class ViewHolder {
		TextView correctStatus;
		TextView seniorName;
		TextView tag;
		TextView remarks;
		TextView time;
		View line;
		FixedListView itemListView;
		ImageView headImg;
		ImageView headMask;
	}

}
