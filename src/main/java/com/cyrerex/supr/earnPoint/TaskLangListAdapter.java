/*
 * Binds LanguagePlanShortInfo records to rows of the task_plan_list_item layout and reuses
 * recycled rows through a Holder stored as the view tag. Each row shows the consultant, the
 * language, three counts and the submit time. The status text turns blue with an arrow while
 * shareStatus is 1, and gray otherwise. Tapping the bottom area of an unshared row sends a
 * LearnPointRequest with choice type 1, and a zero response code opens TaskToPlanAty for a result.
 * Once the request has been issued, the registered DoTaskCallBack is given the row position.
 */
package com.cyrerex.supr.earnPoint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.LanguagePlanShortInfo;
import com.cyrerex.supr.requestHandlers.LearnPointRequest;
import com.cyrerex.supr.utils.TimeUtils;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.List;

/**
 * getItem returns null and getItemId returns 0 for every position, so callers look records up in
 * the list they supplied, as getView does.
 */
public class TaskLangListAdapter extends BaseAdapter {

	Context ctx;
	/**
	 * Held by reference: the activity clears and appends to this same list, then calls
	 * notifyDataSetChanged.
	 */
	List<LanguagePlanShortInfo> languageData;
	/**
	 * Null until setCallBack is called; without it, taps still send the request but no position is
	 * reported.
	 */
	DoTaskCallBack callBack;
	LayoutInflater inflater;

	public TaskLangListAdapter(Context ctx,
			List<LanguagePlanShortInfo> languageData) {
		this.ctx = ctx;
		this.languageData = languageData;
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return languageData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setCallBack(DoTaskCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means there is no recycled row, so one is inflated and its child
		// views are looked up once into a Holder; later binds only read the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.task_plan_list_item, null);
			holder.teacher = (TextView) convertView.findViewById(R.id.teacher);
			holder.major = (TextView) convertView.findViewById(R.id.major);
			holder.country = (TextView) convertView.findViewById(R.id.country);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.planNum = (TextView) convertView.findViewById(R.id.plan_num);
			holder.phoneNum = (TextView) convertView
					.findViewById(R.id.phone_num);
			holder.evaNum = (TextView) convertView.findViewById(R.id.eva_num);
			holder.doTask = (TextView) convertView
					.findViewById(R.id.status_text);
			holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
			holder.bottemLayout = (RelativeLayout) convertView.findViewById(R.id.bottem_layout);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Final copies let the click listener below capture this row's position and record, not
		// whatever the recycled view shows later.
		final int clickPosition = position;
		final LanguagePlanShortInfo info = languageData.get(position);
		holder.teacher.setText("规划老师: "+info.getConsultanceName());
		holder.country.setText("语种: " + info.getLanguageName());
		// Hidden on every bind, so the row layout shared with school plans shows only the language
		// fields.
		holder.major.setVisibility(View.GONE);
		// Counts are concatenated with an empty string because setText with an int would treat it
		// as a string resource id.
		holder.evaNum.setText(info.getReviewNum()+"");
		holder.phoneNum.setText(info.getCallNum()+"");
		holder.planNum.setText(info.getChoiceNum()+"");
		holder.time.setText(TimeUtils.parseTime2(info.getStuSubmitTime()));

		// Only status 1 counts as pending; any other value, including 2, renders the row as
		// already shared.
		if (info.getShareStatus() == 1) {// 1未分享
			holder.arrow.setVisibility(View.VISIBLE);
			holder.doTask.setText("做任务");
			holder.doTask.setTextColor(ctx.getResources().getColor(R.color.blue_text));
		} else {
			holder.arrow.setVisibility(View.GONE);
			holder.doTask.setText("已分享");
			holder.doTask.setTextColor(ctx.getResources().getColor(R.color.gray_text_color));
		}

		// A fresh listener is attached on each bind, replacing the one bound to the row's previous
		// record.
		holder.bottemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checked again at tap time, so tapping a row already marked shared does nothing.
				if (info.getShareStatus() == 1) {// 1未分享 2已经分享
					LearnPointRequest<BaseModel> shareRequest = new LearnPointRequest<BaseModel>(
							21) {

						@Override
						protected void onSuccess(BaseModel data) {
							if (data.getCode() == 0) {
								// type 1 and the record travel to TaskToPlanAty; ctx must be an
								// Activity, otherwise this cast throws.
								Intent intent = new Intent(ctx, TaskToPlanAty.class).putExtra("type", 1).putExtra("info", info);
								((Activity) ctx).startActivityForResult(intent, 291);
							} else {
								ToastUtil.toast(data.getMsg());
							}
						}

						@Override
						protected void onFailure(int errorCode) {
							ToastUtil.toast(R.string.net_error_str);
						}
					};
					shareRequest.setChoiceType(1);
					shareRequest.unCancleRequest();
					// Runs right after the request is issued, whatever its outcome, so the host
					// knows which row to mark when TaskToPlanAty returns.
					if (callBack != null) {
						callBack.doTask(clickPosition);
					}
				}
			}
		});
		return convertView;
	}

	class Holder {
		TextView teacher;
		TextView major;
		TextView country;
		TextView time;
		TextView planNum;
		TextView phoneNum;
		TextView evaNum;
		TextView doTask;
		ImageView arrow;
		RelativeLayout bottemLayout;
	}

}
