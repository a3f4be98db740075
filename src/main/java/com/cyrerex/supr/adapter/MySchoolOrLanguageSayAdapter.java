/*
 * Shows SeniorChoiceBean reviews, each row with an avatar that opens the senior's page, a name, a
 * status label, a time, a suggestion, a tag line and a nested FixedListView of voice items. The
 * nested list is driven by a VoiceListAdapter. The type field chooses which date and voice list a
 * row reads. Nested adapters are kept per position in voiceAdapterCache, and both setType and
 * notifyDataSetChanged clear that cache so rows rebuild their voice lists from current data.
 */
package com.cyrerex.supr.adapter;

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
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.SeniorChoiceBean;
import com.cyrerex.supr.pojo.VoiceModel;
import com.cyrerex.supr.ui.seniorslide.SeniorTopicActivityTest;
import com.cyrerex.supr.utils.TimeUtils;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.FixedListView;

import java.util.List;

public class MySchoolOrLanguageSayAdapter extends BaseAdapter {
	private Context mContext;
	private List<SeniorChoiceBean> dataList;
	/**
	 * 0 reads createDate and getVoiceBean, and 1 reads createTime and getVoiceList. Any other
	 * value shows a toast on each bind and hides the voice list.
	 */
	private int type = 0;

	public MySchoolOrLanguageSayAdapter(Context mContext,
			List<SeniorChoiceBean> dataList) {
		super();
		this.mContext = mContext;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public SeniorChoiceBean getItem(int position) {
		return dataList.get(position);
	}

	public void setType(int type) {
		this.type = type;
		voiceAdapterCache.clear();
	}

	/**
	 * Clearing before notifying makes the next getView calls build fresh voice adapters from the
	 * changed beans, instead of reusing adapters tied to old positions.
	 */
	@Override
	public void notifyDataSetChanged() {
		voiceAdapterCache.clear();
		super.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Keyed by row position, so entries only match their rows until the data or the type changes.
	 */
	private SparseArray<VoiceListAdapter> voiceAdapterCache = new SparseArray<VoiceListAdapter>();

	private VoiceListAdapter createVoiceAdapter(int pos,
			List<VoiceModel> voiceModels, ListView listView) {
		VoiceListAdapter adapter = voiceAdapterCache.get(pos);
		if (adapter == null) {
			adapter = new VoiceListAdapter(mContext, voiceModels, listView);
			voiceAdapterCache.put(pos, adapter);
		}
		return adapter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// True only for a freshly inflated row. Only then is a newly built voice adapter put into
		// the cache below.
		boolean isRealViewSet = false;
		ViewHolder holder;
		if (convertView == null) {
			isRealViewSet = true;
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_my_school_or_language_say, parent, false);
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
			holder.headMask=(ImageView) convertView.findViewById(R.id.expert_iv);
			convertView.setTag(holder); // convertView, 而不是 listview
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 头像的显示
		final SeniorChoiceBean model = dataList.get(position);
		ImageLoader.getInstance().DisplayImage(
				model.getHeadPic() + "-ratio200", holder.headImg, "head");
		// The listener is replaced on each bind, so it starts SeniorTopicActivityTest with this
		// row's seniorId as the "seniorId" extra.
		holder.headImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mContext.startActivity(new Intent(mContext,
						SeniorTopicActivityTest.class).putExtra("seniorId", model.getSeniorId()));
			}
		});
		holder.seniorName.setText(model.getSeniorName());
		// Status 0 shows the status label and 2 hides it. Any other value only shows a toast,
		// leaving the label as the recycled row had it.
		if (getItem(position).getAdvisoryStatus() == 0) {// 正在点评。。
			holder.correctStatus.setVisibility(View.VISIBLE);
		} else if (getItem(position).getAdvisoryStatus() == 2) {// 点评完成
			holder.correctStatus.setVisibility(View.GONE);
		} else {
			ToastUtil.toastShort(mContext, "状态错误");
		}
		List<VoiceModel> vmodels = null;
		if (type == 0) {// 学校点评 CreateDate
			holder.time.setText(TimeUtils.parseTime2(model.getCreateDate()));
			vmodels = model.getVoiceBean();
		} else if (type == 1) {// 语种点评 CreateTime
			holder.time.setText(TimeUtils.parseTime2(model.getCreateTime()));
			vmodels = model.getVoiceList();
		} else {
			ToastUtil.toastShort(mContext, "类型错误");
		}

		if (vmodels != null && !vmodels.isEmpty()) {
			holder.itemListView.setVisibility(View.VISIBLE);
			// A cached adapter is reused. An adapter built for a recycled row is not cached, so
			// that position builds a new one on its next bind. setAdapter is skipped when the
			// nested list already holds this adapter, which avoids rebinding it.
			VoiceListAdapter adapter = voiceAdapterCache.get(position);
			if (adapter == null) {
				adapter = new VoiceListAdapter(mContext, vmodels,
						holder.itemListView);
				if (isRealViewSet) {
					voiceAdapterCache.put(position, adapter);
				}
			}
			if (holder.itemListView.getAdapter() != adapter) {
				holder.itemListView.setAdapter(adapter);
			}
		} else {
			holder.itemListView.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(model.getSuggest())) {
			holder.remarks.setVisibility(View.VISIBLE);
			holder.remarks.setText(model.getSuggest());
		} else {
			holder.remarks.setVisibility(View.GONE);
		}
		// Joins the country, school and major with " | ". A null value is appended as the text
		// "null".
		holder.tag.setText(new StringBuilder().append(model.getCountryCname())
				.append(" | ").append(model.getSchoolCname()).append(" | ")
				.append(model.getMajorCname()));

		Log.e("schoolAdapter", "position:" + position + "---convertview:"
				+ convertView.toString() + "---Listview:"+ holder.itemListView);

		return convertView;
	}

	class ViewHolder {
		TextView seniorName; // 老师姓名
		TextView tag; // 学校、语种及专业
		TextView remarks; // 备注
		TextView correctStatus; // 点评状态
		TextView time; // 点评时间
		FixedListView itemListView; // 点评详情列表
		ImageView headImg; //老师头像
		ImageView headMask; //老师头像遮罩

	}

}
