/*
 * Binds a list of the user's answered questions to rows with up to three labels, the question
 * text, a reply count, a status line and an optional three-column image grid. Rows are reused
 * through a ViewHolder stored as the view tag, and each holder finds its child views only on first
 * access. Tapping a row, or an empty spot in its image grid, opens QueryQuestionActivity for that
 * row's questionId.
 */
package com.cyrerex.supr.quiz;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.DynamicImageAdapter;
import com.cyrerex.supr.pojo.AnswerImage;
import com.cyrerex.supr.pojo.MineAnswer;
import com.cyrerex.supr.widget.ExpandGridView;
import com.cyrerex.supr.widget.QuestionTextView;

import java.util.ArrayList;
import java.util.List;

public class MineAnswerListAdapter extends BaseAdapter {
	private ArrayList<String> originalList;
	private ArrayList<String> handleList;
	private LayoutInflater inflater;
	private Context mContext;
	private List<MineAnswer> datas;

	public MineAnswerListAdapter(Context context, List<MineAnswer> datas) {
		this.mContext = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null or empty list counts as zero rows, so getItem is never asked for a position.
		if (datas != null && datas.size() > 0) {
			return datas.size();
		}
		return 0;
	}

	@Override
	public MineAnswer getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row inflates the layout and stores its holder as the tag; a recycled row gets its
		// holder back from that tag.
		if (convertView == null) {
			inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.answer_list_adpater_item,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MineAnswer bean = getItem(position);
		String tagName = bean.getTagName();
		// Trimmed before splitting so leading or trailing spaces do not add labels. For example, "
		// math physics " becomes "math physics", splits into 2 labels, and the third label view is
		// hidden.
		tagName = tagName.trim();
		if (TextUtils.isEmpty(tagName)) {
			holder.getQuiz_label1().setVisibility(View.GONE);
			holder.getQuiz_label2().setVisibility(View.GONE);
			holder.getQuiz_label3().setVisibility(View.GONE);
		} else {
			// Splits on single spaces and shows at most the first three parts; any further parts
			// are not shown.
			String[] tags = tagName.split(" ");
			if (tags.length >= 3) {
				holder.getQuiz_label1().setVisibility(View.VISIBLE);
				holder.getQuiz_label2().setVisibility(View.VISIBLE);
				holder.getQuiz_label3().setVisibility(View.VISIBLE);

				holder.getQuiz_label1().setText(tags[0]);
				holder.getQuiz_label2().setText(tags[1]);
				holder.getQuiz_label3().setText(tags[2]);
			} else if (tags.length >= 2) {
				holder.getQuiz_label1().setVisibility(View.VISIBLE);
				holder.getQuiz_label2().setVisibility(View.VISIBLE);
				holder.getQuiz_label3().setVisibility(View.GONE);

				holder.getQuiz_label1().setText(tags[0]);
				holder.getQuiz_label2().setText(tags[1]);
			} else if (tags.length >= 1) {
				holder.getQuiz_label1().setVisibility(View.VISIBLE);
				holder.getQuiz_label2().setVisibility(View.GONE);
				holder.getQuiz_label3().setVisibility(View.GONE);

				holder.getQuiz_label1().setText(tags[0]);
			} else {
				holder.getQuiz_label1().setVisibility(View.GONE);
				holder.getQuiz_label2().setVisibility(View.GONE);
				holder.getQuiz_label3().setVisibility(View.GONE);
			}
		}

		holder.getProblem_title().setTextContent(bean.getReward(),
				bean.getContent(), 15);

		holder.getAnswer_num_comment().setText(getItem(position).getReplyNum());
		StringBuilder builder = new StringBuilder();

		// Reset to gray first because a reused row may still carry the red or blue from another
		// question.
		holder.getQuestion_status().setTextColor(
				mContext.getResources().getColor(R.color.gray_text));

		// isFinish 0 shows open in red, 1 shows closed in gray, and any other value shows ended
		// together with the accepted state.
		if (bean.getIsFinish() == 0) {// 开放中
			builder.append("开放中");
			holder.getQuestion_status().setTextColor(Color.parseColor("#FF0000"));
		} else if (bean.getIsFinish() == 1) {// 已关闭
			builder.append("已关闭 ");
		} else {
			builder.append("已结束 | ");
			if (bean.getIsAccept() == 0) {
				builder.append("未被采纳");
			} else if (getItem(position).getIsAccept() == 1) {
				builder.append("已被采纳");
				holder.getQuestion_status().setTextColor(
						mContext.getResources().getColor(R.color.blue_text));
			}
		}
		holder.getQuestion_status().setText(builder.toString());
		List<AnswerImage> imgs = getItem(position).getPics();

		// New lists are made for each row because the DynamicImageAdapter built below keeps these
		// instances, so the next row must not refill them.
		handleList = new ArrayList<String>();
		originalList = new ArrayList<String>();
		handleList.clear();
		originalList.clear();
		if (imgs.size() > 0) {
			for (int i = 0; i < imgs.size(); i++) {
				handleList.add(imgs.get(i).getHandleImg());
				originalList.add(imgs.get(i).getOriginalImg());
			}

			DynamicImageAdapter adapter = new DynamicImageAdapter(mContext,
					handleList, originalList);

			holder.getPic_problem_gv().setVisibility(View.VISIBLE);
			holder.getPic_problem_gv().setNumColumns(3);
			holder.getPic_problem_gv().setAdapter(adapter);

			// A touch on an empty part of the grid opens the question as well, so taps between
			// images behave like a row tap.
			holder.getPic_problem_gv()
					.setOnTouchInvalidPositionListener(
							new ExpandGridView.OnTouchInvalidPositionListener() {
								@Override
								public boolean onTouchInvalidPosition(
										int motionEvent) {
									QueryQuestionActivity.goQueryQuestion(mContext,false, datas.get(
											position).getQuestionId());
									return false;
								}
							});
		} else {
			handleList.clear();
			originalList.clear();
			holder.getPic_problem_gv().setVisibility(View.GONE);
		}

		// Set again on every bind because position is captured, so a reused row opens the question
		// it now shows.
		holder.getRoot().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QueryQuestionActivity.goQueryQuestion(mContext,false, datas.get(position)
						.getQuestionId());
			}
		});

		return convertView;
	}

	/**
	 * Each getter looks up its view in baseView on first call and caches it, so later binds of a
	 * reused row skip the lookup.
	 */
	private class ViewHolder {
		private View baseView;
		private LinearLayout rootLayout;
		private QuestionTextView problem_title;
		private ExpandGridView pic_problem_gv;
		private TextView question_status;
		private TextView answer_num_comment;
		private TextView quiz_label1, quiz_label2, quiz_label3;

		public ViewHolder(View parentView) {
			this.baseView = parentView;
		}

		public LinearLayout getRoot() {
			if (rootLayout == null) {
				rootLayout = (LinearLayout) baseView
						.findViewById(R.id.senior_dynamic_info);
			}
			return rootLayout;
		}

		public QuestionTextView getProblem_title() {
			if (problem_title == null) {
				problem_title = (QuestionTextView) baseView
						.findViewById(R.id.problem_title);
			}
			return problem_title;
		}

		public ExpandGridView getPic_problem_gv() {
			if (pic_problem_gv == null) {
				pic_problem_gv = (ExpandGridView) baseView
						.findViewById(R.id.pic_problem_gv);
			}
			return pic_problem_gv;
		}

		public TextView getQuestion_status() {
			if (question_status == null) {
				question_status = (TextView) baseView.findViewById(R.id.is_open);
			}
			return question_status;
		}

		public TextView getAnswer_num_comment() {
			if (answer_num_comment == null) {
				answer_num_comment = (TextView) baseView
						.findViewById(R.id.answer_num_comment);
			}
			return answer_num_comment;
		}

		public TextView getQuiz_label1() {
			if (quiz_label1 == null) {
				quiz_label1 = (TextView) baseView
						.findViewById(R.id.question_label1);
			}
			return quiz_label1;
		}

		public TextView getQuiz_label2() {
			if (quiz_label2 == null) {
				quiz_label2 = (TextView) baseView
						.findViewById(R.id.question_label2);
			}
			return quiz_label2;
		}

		public TextView getQuiz_label3() {
			if (quiz_label3 == null) {
				quiz_label3 = (TextView) baseView
						.findViewById(R.id.question_label3);
			}
			return quiz_label3;
		}
	}
}
