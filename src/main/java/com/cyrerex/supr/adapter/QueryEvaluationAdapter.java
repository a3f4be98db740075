/*
 * Lists QueryEvaInfo entries, each either an evaluation or a reward, under a heading built from
 * the nickName given at construction. getView creates or reuses a row holding an EvaluationHolder.
 * BindData then hides both detail sections and shows one: flag 0 goes to setEvaluationData, which
 * draws stars for the score, and any other flag goes to setRewardData, which shows the fee. Both
 * helpers format the name into a string resource and print a time as yyyy-MM-dd HH:mm.
 */
package com.cyrerex.supr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.QueryEvaInfo;
import com.cyrerex.supr.utils.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class QueryEvaluationAdapter extends BaseAdapter {


	private List<QueryEvaInfo> data;
	Context context;
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	String name;

	public QueryEvaluationAdapter(Context context, List<QueryEvaInfo> mData,
			String nickName) {
		this.context = context;
		data = mData;
		name = nickName;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private void setRewardData(EvaluationHolder holder, QueryEvaInfo bean) {
		holder.textLayout.setVisibility(View.VISIBLE);
		// The resource text must hold a format specifier for the name; a null name prints as null.
		String src = String.format(getString(R.string.evaluation_item_reward),
				name);
		holder.introduceText.setText(src);
		// The int cast drops any fractional part of the fee before it is shown.
		holder.numText.setText(new StringBuilder().append((int)bean.getTotalFee())
				.toString());
		holder.timeText.setText(format.format(new Date(bean.getRewardTime())));
	}

	private void setEvaluationData(EvaluationHolder holder, QueryEvaInfo bean) {
		// Clears stars left by an earlier bind of a recycled row; without this, a reused row would
		// show more stars than its score.
		holder.starLayout.removeAllViews();
		holder.starLayout.setVisibility(View.VISIBLE);
		String src = String.format(getString(R.string.evaluation_item_eva),
				name);
		holder.introduceText.setText(src);
		holder.timeText.setText(format.format(new Date(bean.getAppraiseTime())));
		int score=bean.getScore();
		// One star per point: a score of 3 adds three 20dp images, and zero or a negative score
		// adds none. The right margin of 15 is in pixels, not dp.
		for (int i = 0; i < score; i++) {
			ImageView image = new ImageView(context);
			image.setBackgroundResource(R.drawable.htxq_jieshu_img_quanxing);
			LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 20));
			params.rightMargin = 15;
			image.setLayoutParams(params);
			holder.starLayout.addView(image);
		}
	}

	private String getString(int id) {
		return context.getResources().getString(id);
	}

	private void BindData(EvaluationHolder holder, int position) {
		QueryEvaInfo bean = data.get(position);
		// Both sections start hidden, so a recycled row shows only the one that the chosen helper
		// turns on.
		holder.starLayout.setVisibility(View.GONE);
		holder.textLayout.setVisibility(View.GONE);
		if (bean.getType() == 2) {
			holder.TypeText.setText("学生");
		} else {
			holder.TypeText.setText("学长");
		}
		if (bean.getFlag() == 0) {
			setEvaluationData(holder, bean);
		} else {
			setRewardData(holder, bean);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EvaluationHolder holder = null;
		View rowView = convertView;
		if (rowView == null) {
			rowView = LayoutInflater.from(context).inflate(
					R.layout.query_eva_item, null);
			holder = new EvaluationHolder();
			rowView.setTag(holder);
			holder.starLayout = (LinearLayout) rowView
					.findViewById(R.id.star_layout);
			holder.textLayout = (LinearLayout) rowView
					.findViewById(R.id.text_layout);
			holder.introduceText = (TextView) rowView
					.findViewById(R.id.introduce);
			holder.timeText = (TextView) rowView.findViewById(R.id.time);
			holder.numText = (TextView) rowView.findViewById(R.id.num_text);
			holder.TypeText = (TextView) rowView.findViewById(R.id.type);
		} else {
			holder = (EvaluationHolder) rowView.getTag();
		}
		BindData(holder, position);
		return rowView;
	}

	class EvaluationHolder {
		LinearLayout starLayout;
		LinearLayout textLayout;
		TextView introduceText;
		TextView timeText;
		TextView numText;
		TextView TypeText;
	}

}
