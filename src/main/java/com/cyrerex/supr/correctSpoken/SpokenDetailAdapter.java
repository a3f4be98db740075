/*
 * Builds one row per correction in the detail list, showing the corrector's avatar, name, country,
 * school and major tag, a time, and the correction's recordings. Rows reuse their views through
 * ViewHolder. Each position gets one VoiceListAdapter for its recordings, kept in
 * voiceAdapterCache until notifyDataSetChanged clears it. The list is shared with the activity,
 * which appends to it, so getCount always reads its current size.
 */
package com.cyrerex.supr.correctSpoken;

import android.content.Context;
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
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.SpokenDetailItem;
import com.cyrerex.supr.pojo.VoiceModel;
import com.cyrerex.supr.utils.TimeUtils;
import com.cyrerex.supr.widget.FixedListView;

import java.util.List;

public class SpokenDetailAdapter extends BaseAdapter {

	Context ctx;
	List<SpokenDetailItem> data;
	/**
	 * Keyed by list position. An adapter keeps the voice list it was first built with, so the
	 * cache is cleared whenever the data set changes.
	 */
	SparseArray<VoiceListAdapter> voiceAdapterCache = new SparseArray<VoiceListAdapter>();
	/**
	 * Natural height of a sample voice row, measured once in the constructor.
	 */
	int itemHeight;

	public SpokenDetailAdapter(Context ctx, List<SpokenDetailItem> data) {
		this.ctx = ctx;
		this.data = data;
		initHeigh();
	}

	private void initHeigh() {
		// 测试itemlistview的高度
		View view = LayoutInflater.from(ctx).inflate(
				R.layout.voice_item_test, null);
		view.measure(0, 0);
		int width = view.getMeasuredWidth();

		itemHeight = view.getMeasuredHeight();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the correction item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		voiceAdapterCache.clear();
		super.notifyDataSetChanged();
	}

	private VoiceListAdapter createVoiceAdapter(int position,
			List<VoiceModel> data, ListView listView) {
		// A cached adapter is returned as it is, even when data or listView differ from the first
		// call for this position.
		VoiceListAdapter adapter = voiceAdapterCache.get(position);
		if (adapter == null) {
			adapter = new VoiceListAdapter(ctx, data, listView);
			voiceAdapterCache.put(position, adapter);
		}
		return adapter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// t0, t1 and t2 time the view creation and the data binding for the debug log below.
		long t0 = System.currentTimeMillis();
		// A new row is inflated only when no recycled view is passed in; otherwise the holder
		// comes from the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.spoken_detail_item, parent, false);
			holder = new ViewHolder();
			holder.seniorName = (TextView) convertView.findViewById(R.id.name);
			holder.tag = (TextView) convertView.findViewById(R.id.senior_tag);
			holder.remarks = (TextView) convertView.findViewById(R.id.remark);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.correctStatus = (TextView) convertView
					.findViewById(R.id.correct_status);
			holder.itemListView = (FixedListView) convertView
					.findViewById(R.id.detail_item_listview);
			holder.headImg = (ImageView) convertView.findViewById(R.id.head_img);
			holder.headMask = (ImageView) convertView.findViewById(R.id.expert_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		long t1 = System.currentTimeMillis();
		long time1_0 =  t1 - t0;

		// 頭像

		SpokenDetailItem model = data.get(position);
		ImageLoader.getInstance().DisplayImage(model.getHeadPicUrl(), holder.headImg,"head");
		// 昵称
		holder.seniorName.setText(model.getName());
		// 学长标签
		holder.tag.setText(model.getCountryCname() + " | " + model.getSchoolCname() + " | " + model.getMajorCname());
		// 领取时间
		if (model.getCorrectingStatus() == 0) {
			// 设置为创建时间
			holder.time.setText(TimeUtils.parseTime2(model
					.getCreateDate()));
			// For status 0 the row shows the creation date and the status label; any other status
			// shows the correcting time and hides the label.
			holder.correctStatus.setVisibility(View.VISIBLE);
		} else {
			holder.time.setText(TimeUtils.parseTime2(model
					.getCorrectingTime()));
			holder.correctStatus.setVisibility(View.GONE);
		}

		// The adapter is fetched or built even for an empty recording list, but it is attached
		// only when there is at least one recording.
		VoiceListAdapter newAdapter = createVoiceAdapter(position, model.getCorrectingVoices(), holder.itemListView);

		if (model.getCorrectingVoices().size() > 0) {
			holder.itemListView.setVisibility(View.VISIBLE);
			holder.itemListView.setAdapter(newAdapter);
		} else {
			holder.itemListView.setVisibility(View.GONE);
		}

		long t2 = System.currentTimeMillis();
		long time2_1 = t2 - t1;
		Log.d("SpokenDetail",
				  "spokendetailAdapter.getView position:" + position
				+ "time:" + time2_1
				+ "--createview time" + time1_0
				);
		return convertView;
	}

	/**
	 * Keeps the row's widgets so that a recycled view skips findViewById.
	 */
	class ViewHolder {
		TextView seniorName, tag;
		TextView remarks;
		TextView time, correctStatus;
		ImageView headImg,headMask;
		FixedListView itemListView;

	}

}
