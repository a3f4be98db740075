/*
 * Binds SchoolPlanShortInfo records to rows of the task_plan_list_item layout, keeping each row's
 * child views in a Holder tag so that recycled rows skip the lookups. A row shows the consultant,
 * the intended country, the major, two counts, the submit time, and a 0/1 flag for whether a
 * program text exists. An unshared row (shareStatus 1) gets blue "做任务" text and an arrow. Tapping
 * its bottom area sends a LearnPointRequest with choice type 0, opens TaskToPlanAty with type 0 on
 * a zero code, and reports the position to the DoTaskCallBack.
 */
package com.cyrerex.supr.earnPoint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.SchoolPlanShortInfo;
import com.cyrerex.supr.requestHandlers.LearnPointRequest;
import com.cyrerex.supr.utils.TimeUtils;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.List;

/**
 * getItem and getItemId give fixed values (null and 0), so records are read directly from
 * schoolData.
 */
public class TaskPlanListAdapter extends BaseAdapter {

	Context ctx;
	/**
	 * The same list object the owner passes in; changes the owner makes show up after
	 * notifyDataSetChanged.
	 */
	List<SchoolPlanShortInfo> schoolData;
	/**
	 * Optional listener; when it is unset, taps skip the position report but still send the share
	 * request.
	 */
	DoTaskCallBack callBack;
	LayoutInflater inflater;

	public TaskPlanListAdapter(Context ctx,
			List<SchoolPlanShortInfo> schoolData) {
		this.ctx = ctx;
		this.schoolData = schoolData;
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return schoolData.size();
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
		// Inflation and findViewById run only for new rows; a reused row recovers its views from
		// the Holder saved in its tag.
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
		// Captured as finals so the listener created in this bind refers to this record even after
		// the row view is recycled.
		final int clickPosition = position;
		final SchoolPlanShortInfo info = schoolData.get(position);
		holder.teacher.setText("规划老师: "+info.getConsultanceName());
		holder.country.setText("意向国家: " + info.getChoiceCountry());
		holder.major.setText("申请专业: " + info.getChoiceMajor());
		// Appending to an empty string makes setText take text rather than an int resource id.
		holder.evaNum.setText(info.getAdvisoryNum()+"");
		holder.phoneNum.setText(info.getExtNum()+"");
		holder.time.setText(TimeUtils.parseTime2(info.getStuSubmitTime()));
		// The plan count is derived, not read: a program that is empty after trimming shows "0",
		// anything else "1". For example, "  " shows 0 and "A" shows 1.
		String plan = "0";
		if (!TextUtils.isEmpty(info.getProgram().trim())) {
			plan = "1";
		}
		holder.planNum.setText(plan);

		// Status 1 is the only pending state; every other value takes the gray, arrow-less shared
		// look.
		if (info.getShareStatus() == 1) {// 1未分享
			holder.arrow.setVisibility(View.VISIBLE);
			holder.doTask.setText("做任务");
			holder.doTask.setTextColor(ctx.getResources().getColor(R.color.blue_text));
		} else {
			holder.arrow.setVisibility(View.GONE);
			holder.doTask.setText("已分享");
			holder.doTask.setTextColor(ctx.getResources().getColor(R.color.gray_text_color));
		}

		// Each bind sets a new listener, so the handler always matches the record currently shown
		// in the row.
		holder.bottemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A row that became shared since it was bound ignores the tap.
				if (info.getShareStatus() == 1) {// 1未分享 2已经分享
					LearnPointRequest<BaseModel> shareRequest = new LearnPointRequest<BaseModel>(
							21) {

						@Override
						protected void onSuccess(BaseModel data) {
							if (data.getCode() == 0) {
								// type 0 is passed along with the record; the context is cast to
								// Activity to receive the result, so a non-Activity context would
								// throw here.
								Intent intent = new Intent(ctx, TaskToPlanAty.class).putExtra("type", 0).putExtra("info", info);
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
					shareRequest.setChoiceType(0);
					shareRequest.unCancleRequest();
					// Called immediately after issuing the request rather than on success, so the
					// host records the tapped row before any result can come back.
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
