/*
 * Binds LanguagePlanShortInfo records to rows of the language_plan_record_item layout. Each
 * getView call reuses or inflates a row and then sets the counts, the consultant block, the star
 * rating, the apply time, the close or review labels and the language name. It sets visibility
 * both ways in every branch because a recycled row still carries the previous item's state. The
 * ViewHolder finds each child view by id on first use and keeps it for later binds.
 */
package com.cyrerex.supr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.LanguagePlanShortInfo;
import com.cyrerex.supr.utils.TimeUtils;

import java.util.List;

public class MyLanguagePlanRecordAdapter extends BaseAdapter {

	/**
	 * Held by reference and read on every call. Replacing or changing it needs
	 * notifyDataSetChanged to refresh the list.
	 */
	private List<LanguagePlanShortInfo> infoList;
	private LayoutInflater inflater;
	private Context mContext;

	public MyLanguagePlanRecordAdapter(Context context,
			List<LanguagePlanShortInfo> infoList) {
		this.mContext = context;
		this.infoList = infoList;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return infoList.size();
	}

	@Override
	public LanguagePlanShortInfo getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		ViewHolder holder = null;

		// With no recycled row, a new one is inflated and its holder stored as the tag. A recycled
		// row gives back its holder through getTag.
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.language_plan_record_item, null);
			holder = new ViewHolder(rowView);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		LanguagePlanShortInfo info = getItem(position);
		// 调查电话的显示
		if (info.getCallNum() == 0) {
			holder.getPhoneNumTV().setText(info.getCallNum() + "");
			holder.getPhoneNumTV().setVisibility(View.GONE);
			holder.getPhoneTitleTV().setVisibility(View.GONE);
		} else {
			holder.getPhoneNumTV().setText(info.getCallNum() + "");
			holder.getPhoneNumTV().setVisibility(View.VISIBLE);
			holder.getPhoneTitleTV().setVisibility(View.VISIBLE);
		}

		// 规划备选的显示
		if (info.getChoiceNum() == 0) {
			holder.getPlanNumTV().setText("0");
			holder.getPlanTitleTV().setVisibility(View.GONE);
			holder.getPlanNumTV().setVisibility(View.GONE);
		} else {
			holder.getPlanNumTV().setText(info.getChoiceNum() + "");
			holder.getPlanTitleTV().setVisibility(View.VISIBLE);
			holder.getPlanNumTV().setVisibility(View.VISIBLE);
		}

		// 顾问姓名:有顾问就显示，没顾问则隐藏
		if (info.getConsultanceName() == null
				|| "".equals(info.getConsultanceName())) {
			holder.getTeacherRL().setVisibility(View.GONE);
			holder.getEvaluateRL().setVisibility(View.GONE);
		} else {
			holder.getTeacherRL().setVisibility(View.VISIBLE);
			holder.getTeacherNameTV().setText(info.getConsultanceName());

			holder.getEvaluateRL().setVisibility(View.VISIBLE);
		}

		// 评价：starNum
		int starNum = info.getEvaluate();
		for (int i = 0; i < holder.getStarLL().getChildCount(); i++) {
			// Every child of star_layout must be an ImageView, or this cast throws.
			ImageView iv = (ImageView) holder.getStarLL().getChildAt(i);
			iv.setImageResource(R.drawable.gray_star);
		}
		for (int i = 0; i < starNum; i++) {
			if (i < holder.getStarLL().getChildCount()) {
				ImageView iv = (ImageView) holder.getStarLL().getChildAt(i);
				iv.setImageResource(R.drawable.orange_star);
			}
		}
		// 申请时间：
		holder.getApplyTimeContentTV().setText(
				TimeUtils.parseTime2(info.getStuSubmitTime()));

		// 顾问正在审核的个数
		if (info.getApplyStatus() == 1) {
			holder.getCloseTV().setVisibility(View.VISIBLE);
			holder.getReviewTitleTV().setVisibility(View.GONE);
			holder.getReviewNumTV().setVisibility(View.GONE);
		} else {
			holder.getCloseTV().setVisibility(View.GONE);
			holder.getReviewNumTV().setText(info.getReviewNum() + "");
			if (info.getCallNum() > 0 || info.getChoiceNum() > 0) {
				holder.getReviewTitleTV().setVisibility(View.GONE);
				holder.getReviewNumTV().setVisibility(View.GONE);
			} else {
				holder.getReviewTitleTV().setVisibility(View.GONE);
				holder.getReviewNumTV().setVisibility(View.GONE);
			}

		}
		// 语种名
		holder.getLanguageKindNameTV().setText(info.getLanguageName());
		return rowView;
	}

	/**
	 * Each getter searches baseView by id only when its field is still null and returns the kept
	 * view afterwards. Each row therefore pays for one lookup per widget, on first use.
	 */
	private class ViewHolder {
		private View baseView;
		private TextView phoneTitleTV;
		private TextView phoneNumTV;
		private TextView planTitleTV;
		private TextView planNumTV;
		private RelativeLayout teacherRL;
		TextView teacherTitleTV;
		TextView teacherNameTV;
		private RelativeLayout evaluateRL;
		TextView evaluateTitleTV;
		LinearLayout starLL;
		private TextView languageKingNameTV;
		private TextView applyTimeContentTV;
		private TextView reviewTitleTV;
		private TextView reviewNumTV;
		private TextView closeTV;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		/**
		 * Lazy lookup: the first call finds the view and later calls return the same reference.
		 */
		public TextView getPhoneTitleTV() {
			if (phoneTitleTV == null) {
				phoneTitleTV = (TextView) baseView
						.findViewById(R.id.phone_title_tv);
			}
			return phoneTitleTV;
		}

		public TextView getPhoneNumTV() {
			if (phoneNumTV == null) {
				phoneNumTV = (TextView) baseView
						.findViewById(R.id.phone_num_tv);
			}
			return phoneNumTV;
		}

		public TextView getPlanTitleTV() {
			if (planTitleTV == null) {
				planTitleTV = (TextView) baseView
						.findViewById(R.id.plan_title_tv);
			}
			return planTitleTV;
		}

		public TextView getPlanNumTV() {
			if (planNumTV == null) {
				planNumTV = (TextView) baseView.findViewById(R.id.plan_num_tv);
			}
			return planNumTV;
		}

		public RelativeLayout getTeacherRL() {
			if (teacherRL == null) {
				teacherRL = (RelativeLayout) baseView
						.findViewById(R.id.teacher_rl);
			}
			return teacherRL;
		}

		public TextView getTeacherTitleTV() {
			if (teacherTitleTV == null) {
				teacherTitleTV = (TextView) baseView
						.findViewById(R.id.teacher_title_tv);
			}
			return teacherTitleTV;
		}

		public TextView getTeacherNameTV() {
			if (teacherNameTV == null) {
				teacherNameTV = (TextView) baseView
						.findViewById(R.id.teacher_name_tv);
			}
			return teacherNameTV;
		}

		public RelativeLayout getEvaluateRL() {
			if (evaluateRL == null) {
				evaluateRL = (RelativeLayout) baseView
						.findViewById(R.id.evaluate_rl);
			}
			return evaluateRL;
		}

		public TextView getEvaluateTitleTV() {
			if (evaluateTitleTV == null) {
				evaluateTitleTV = (TextView) baseView
						.findViewById(R.id.evaluate_title_tv);
			}
			return evaluateTitleTV;
		}

		/**
		 * The returned layout's children are read as ImageView stars by getView.
		 */
		public LinearLayout getStarLL() {
			if (starLL == null) {
				starLL = (LinearLayout) baseView
						.findViewById(R.id.star_layout);
			}
			return starLL;
		}

		public TextView getLanguageKindNameTV() {
			if (languageKingNameTV == null) {
				languageKingNameTV = (TextView) baseView
						.findViewById(R.id.language_kind_name_tv);
			}
			return languageKingNameTV;
		}

		public TextView getApplyTimeContentTV() {
			if (applyTimeContentTV == null) {
				applyTimeContentTV = (TextView) baseView
						.findViewById(R.id.apply_time_content_tv);
			}
			return applyTimeContentTV;
		}

		public TextView getReviewTitleTV() {
			if (reviewTitleTV == null) {
				reviewTitleTV = (TextView) baseView
						.findViewById(R.id.review_title_tv);
			}
			return reviewTitleTV;
		}

		public TextView getReviewNumTV() {
			if (reviewNumTV == null) {
				reviewNumTV = (TextView) baseView
						.findViewById(R.id.review_num_tv);
			}
			return reviewNumTV;
		}

		public TextView getCloseTV() {
			if (closeTV == null) {
				closeTV = (TextView) baseView.findViewById(R.id.close_tv);
			}
			return closeTV;
		}

	}

}
