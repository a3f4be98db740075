/*
 * Binds question rows for a list view. Each row shows the question text, plus a reward icon and
 * colored amount when the reward is nonzero, an optional solved icon, an image grid or a single
 * image, up to three tags, the creation time and reply count, and, for one user type, answer
 * controls. getView reuses recycled row views through ViewHolder, which finds child views lazily
 * and caches them, and then calls setListener to rebind click handlers to the current position.
 * Both icon spans come from drawables scaled to 20sp tall; the reward span is built once and
 * shared by every row.
 */
package com.cyrerex.supr.quiz;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.util.DensityUtil;
import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.AnswerQuestionPicAdapter;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.DynamicImage;
import com.cyrerex.supr.pojo.QuizItemPojo;
import com.cyrerex.supr.ui.home.PicListDetailActivity;
import com.cyrerex.supr.utils.MathsUtil;
import com.cyrerex.supr.utils.TimeUtils;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.DynamicImageView;
import com.cyrerex.supr.widget.ExpandGridView;

import java.util.ArrayList;
import java.util.List;

public class QuizItemAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied; getCount and getItem read it directly, so the owner's changes
	 * to it appear after notifyDataSetChanged.
	 */
	private List<QuizItemPojo> datas;
	private Context mContext;
	private LayoutInflater inflater;

	/**
	 * Reward icon span, built in each constructor and placed at the start of every rewarded title.
	 */
	private SpannableString mRewardSS;
	/**
	 * Null with the two-argument constructor; getView compares it to "2" and "4" to decide on the
	 * solved icon and the answer controls.
	 */
	private String userType;
	private boolean isRewardAndNew;
	/**
	 * Filled by getResolvedImg on its first call and reused after that.
	 */
	private SpannableString resolvedImg;

	/**
	 * Leaves userType null and isRewardAndNew false, so rows built by this adapter never show the
	 * solved icon or the answer controls.
	 */
	public QuizItemAdapter(Context mContext, List<QuizItemPojo> datas) {
		this.mContext = mContext;
		this.datas = datas;
		this.inflater = LayoutInflater.from(mContext);
		getRewardIcon();
	}
	/**
	 * Builds both icon spans up front, so getView only appends spans that already exist.
	 */
	public QuizItemAdapter(Context mContext, List<QuizItemPojo> datas,
			String userType, boolean isRewardAndNew) {
		this.mContext = mContext;
		this.datas = datas;
		this.userType = userType;
		this.inflater = LayoutInflater.from(mContext);
		this.isRewardAndNew = isRewardAndNew;
		getRewardIcon();
		getResolvedImg();
	}

	/**
	 * Decodes the reward drawable and sizes it to 20sp tall, with a width that keeps its aspect
	 * ratio. It then wraps it in an ImageSpan laid over the whole text of mRewardSS.
	 */
	private void getRewardIcon() {
		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.answer_money);
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		
		// Integer arithmetic: a 60x40 drawable gives 20*60/40 = 30sp wide, and the quotient
		// truncates, so 50x30 gives 33. An intrinsic height of 0 would make the division throw.
		int photoWidth = DensityUtil.sp2px(mContext, (20 * bd.getIntrinsicWidth()) / bd.getIntrinsicHeight());
		int photoHigh = DensityUtil.sp2px(mContext, 20.0F);
		bd.setBounds(0, 0, photoWidth, photoHigh);
		
		ImageSpan imageSpan = new ImageSpan(bd);
		String itemValue = "[f000]";
		// substring(1, length-1) drops the first and last characters and leaves the 4-character
		// "f000"; the span end, length-2 = 4, covers exactly that text.
		mRewardSS = new SpannableString(itemValue.substring(
				1, (itemValue.length() - 1)));
		mRewardSS.setSpan(imageSpan, 0,
				itemValue.length() - 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
	
	/**
	 * Builds the solved icon span the same way as the reward span, with the image span running
	 * over all three characters, and returns the cached instance on later calls.
	 */
	private SpannableString getResolvedImg() {
		if (resolvedImg == null) {
			Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.resolved_icon);
			BitmapDrawable bd = new BitmapDrawable(bitmap);
			
			int photoWidth = DensityUtil.sp2px(mContext, (20 * bd.getIntrinsicWidth()) / bd.getIntrinsicHeight());
			int photoHigh = DensityUtil.sp2px(mContext, 20.0F);
			bd.setBounds(0, 0, photoWidth, photoHigh);
			
			ImageSpan imageSpan = new ImageSpan(bd);
			String itemValue = "fff";
			resolvedImg = new SpannableString(itemValue);
			resolvedImg.setSpan(imageSpan, 0, itemValue.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		return resolvedImg;
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public QuizItemPojo getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items before it are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {


		final  ViewHolder holder;
		// A recycled row still carries the previous item's text, visibilities and listeners, so
		// each block below sets every view it touches.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.quiz_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		double reward = getItem(position).getReward();

		String content = getItem(position).getContent();
		//无悬赏
		if (reward == 0.0) {
			holder.getQuiz_title().setText(content);
		} else {
			//有悬赏
			holder.getQuiz_title().setText(mRewardSS);
			holder.getQuiz_title().append(" ");
			holder.getQuiz_title().append(
					Html.fromHtml("<font color = #FD8D8D>"+ MathsUtil.DoubleTrimTailZeroToString(reward) +"</font>"));
			holder.getQuiz_title().append("  ");
			// The content is HTML-escaped before it is wrapped in the font tag, so characters such
			// as < or & in user text show literally and are not parsed as markup.
			holder.getQuiz_title().append(
					Html.fromHtml("<font color= #515151>" + TextUtils.htmlEncode(content) + "</font>"));
		}

		//高级问题并且是解决过的
		if (getItem(position).getIsFinish() != 0 && "2".equals(userType) && isRewardAndNew) {
			holder.getQuiz_title().append("  ");
			holder.getQuiz_title().append(getResolvedImg());
		}

		// getPics is dereferenced directly, so every item must carry a non-null list; an empty
		// list hides both image views.
		final List<DynamicImage> pics = getItem(position).getPics();
		if (pics.size() > 0) {
			// Two or more images use the grid, and exactly one uses the single scaled view.
			if (pics.size() != 1) {
				holder.getPicEGV().setVisibility(View.VISIBLE);
				holder.getOnePicDIV().setVisibility(View.GONE);

				List<DynamicImage> list = pics;
				// Parallel lists: index i in each refers to the same image, as a processed URL and
				// as an original URL.
				ArrayList<String> handleList = new ArrayList<String>();
				ArrayList<String> originalList = new ArrayList<String>();
				
				for (int i = 0; i < list.size(); i++) {
					handleList.add(list.get(i).getHandleImg());
					originalList.add(list.get(i).getOriginalImg());
				}
				// A new grid adapter is created on every bind, so a recycled grid never keeps the
				// previous row's images.
				AnswerQuestionPicAdapter adapter = new AnswerQuestionPicAdapter(
						mContext, handleList, originalList);
				holder.getPicEGV().setAdapter(adapter);
				// Touches on grid space with no cell open the question detail, as a tap on the row
				// does; returning true marks the touch as handled.
				holder.getPicEGV().setOnTouchInvalidPositionListener(new ExpandGridView.OnTouchInvalidPositionListener() {

					@Override
					public boolean onTouchInvalidPosition(int motionEvent) {
						
						QuizItemPojo bean = getItem(position);
						// Ownership is checked by comparing the cached user id with the item's
						// user id as strings.
						boolean isAuth = CacheData.getInstance().getUserId().equals(String.valueOf(bean.getUserId()));
						QueryQuestionActivity.goQueryQuestion(mContext, isAuth, getItem(position).getQuestionId());
						return true;
					}
				});
			} else {
				holder.getPicEGV().setVisibility(View.GONE);
				holder.getOnePicDIV().setVisibility(View.VISIBLE);
				// The width-to-height ratio is stored as the view's tag before DisplayImage runs;
				// for example, 800x400 becomes "2.0". A non-positive height stores an empty
				// string, so no Infinity or NaN ratio is written.
				double width = pics.get(0).getWidth();
				double heigth = pics.get(0).getHeigth();
				String scaxl = "";
				if (heigth > 0) {
					scaxl = width / heigth + "";
				} else {
					scaxl = "";
				}
				holder.getOnePicDIV().setTag(scaxl);
				ImageLoader.getInstance().DisplayImage(
						pics.get(0).getHandleImg(), holder.getOnePicDIV(),
						"thumbnail");

				holder.getOnePicDIV().setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								// Opens the picture viewer with a one-item list holding the
								// original image URL, starting at index 0.
								ArrayList<String> urlList = new ArrayList<String>();
								urlList.add(pics.get(0).getOriginalImg());
								Intent intent = new Intent(mContext,
										PicListDetailActivity.class);
								intent.putStringArrayListExtra("SharePicInfoList",
										urlList);
								intent.putExtra("Index", 0);
								mContext.startActivity(intent);

							}
						});
			}
		} else {
			holder.getPicEGV().setVisibility(View.GONE);
			holder.getOnePicDIV().setVisibility(View.GONE);
		}

		// Only user type "4" shows the answer text, icon and divider; "2", null and every other
		// value hide all three.
		if ("4".equals(userType)) {
			holder.getAnswerTV().setVisibility(View.VISIBLE);
			holder.getAnswerIV().setVisibility(View.VISIBLE);
			holder.getAnswerLineTV().setVisibility(View.VISIBLE);
		} else if("2".equals(userType)) {
			holder.getAnswerTV().setVisibility(View.GONE);
			holder.getAnswerIV().setVisibility(View.GONE);
			holder.getAnswerLineTV().setVisibility(View.GONE);
		} else {
			holder.getAnswerTV().setVisibility(View.GONE);
			holder.getAnswerIV().setVisibility(View.GONE);
			holder.getAnswerLineTV().setVisibility(View.GONE);
		}


		// getTagName must be non-null. The text is split on single spaces and the empty pieces
		// left by repeated spaces are dropped, so "a  b c d" gives a, b, c and d, and only the
		// first three are shown.
		String tagName = getItem(position).getTagName().trim();
		String[] tags = tagName.split(" ");
		List<String> trimtag = new ArrayList<String>();
		for (int i = 0; i < tags.length; i++) {
			String string = tags[i];
			if (!"".equals(string.trim())) {
				trimtag.add(string.trim());
			}
		}
		// Each branch sets the container and all three labels, so a recycled row with fewer tags
		// hides labels that an earlier item filled.
		if (trimtag.size() >= 3) {
			holder.getQuiz_item_label_ll().setVisibility(View.VISIBLE);
			holder.getQuiz_label1().setVisibility(View.VISIBLE);
			holder.getQuiz_label2().setVisibility(View.VISIBLE);
			holder.getQuiz_label3().setVisibility(View.VISIBLE);
			holder.getQuiz_label1().setText(trimtag.get(0));
			holder.getQuiz_label2().setText(trimtag.get(1));
			holder.getQuiz_label3().setText(trimtag.get(2));
		} else if (trimtag.size() == 2) {
			holder.getQuiz_item_label_ll().setVisibility(View.VISIBLE);
			holder.getQuiz_label1().setVisibility(View.VISIBLE);
			holder.getQuiz_label2().setVisibility(View.VISIBLE);
			holder.getQuiz_label3().setVisibility(View.GONE);
			holder.getQuiz_label1().setText(trimtag.get(0));
			holder.getQuiz_label2().setText(trimtag.get(1));
		} else if (trimtag.size() == 1) {
			holder.getQuiz_item_label_ll().setVisibility(View.VISIBLE);
			holder.getQuiz_label1().setVisibility(View.VISIBLE);
			holder.getQuiz_label2().setVisibility(View.GONE);
			holder.getQuiz_label3().setVisibility(View.GONE);
			holder.getQuiz_label1().setText(trimtag.get(0));
		} else {
			holder.getQuiz_item_label_ll().setVisibility(View.GONE);
			holder.getQuiz_label1().setVisibility(View.GONE);
			holder.getQuiz_label2().setVisibility(View.GONE);
			holder.getQuiz_label3().setVisibility(View.GONE);
		}


		holder.getQuiz_time().setText(TimeUtils.getTimeStringNew(getItem(position).getCreateTime()));
		// Concatenating with "" passes a CharSequence, so setText cannot read the count as a
		// string resource id.
		holder.getQuiz_comment().setText(getItem(position).getReplyNum()+"");

		// Runs on every bind, so the listeners capture this row's position and replace the ones
		// set for an earlier item.
		setListener(holder,position);
		return convertView;

	}
	
	/**
	 * 设置监听器,将代码整理
	 * 
	 * @param holder
	 * @param position
	 */
	public void setListener(final ViewHolder holder, final int position) {
		// When the user owns the question, a tap shows a toast; otherwise it opens
		// AnswerQuestionActivity with the question id.
		holder.getAnswerTV().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 设置回答问题页面跳转
				if (CacheData.getInstance().getUserId().equals(new StringBuilder().append(getItem(position).getUserId()).toString())) {

					ToastUtil.toastShort(mContext, mContext.getString(R.string.your_question));

				} else {
					Intent intent = new Intent(mContext,
							AnswerQuestionActivity.class);
					intent.putExtra("questionId", getItem(position).getQuestionId());
					mContext.startActivity(intent);
				}
			}
		});

		// Follows the same rule as the answer text, so both controls lead to the same screen.
		holder.getAnswerIV().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 设置回答问题页面跳转
				if (CacheData.getInstance().getUserId().equals(new StringBuilder().append(getItem(position).getUserId()).toString())) {

					ToastUtil.toastShort(mContext, mContext.getString(R.string.your_question));

				} else {

					// 普通问题回答

					Intent intent = new Intent(mContext, AnswerQuestionActivity.class);
					intent.putExtra("questionId", getItem(position).getQuestionId());
					mContext.startActivity(intent);
				}

			}
		});

		// 全局点击事件
		holder.getBaseView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap anywhere on the row opens the question detail and passes whether the
				// current user owns the question.
				QuizItemPojo bean = getItem(position);
				boolean isAuth = CacheData.getInstance().getUserId().equals(String.valueOf(bean.getUserId()));
				QueryQuestionActivity.goQueryQuestion(mContext, isAuth, getItem(position).getQuestionId());
			}
		});
	}

	/**
	 * Per-row cache of child views: each getter calls findViewById on the row only on first use
	 * and returns the stored view after that, so a recycled row skips repeated lookups.
	 */
	public class ViewHolder {

		private View baseView;

		private LinearLayout quiz_item_label_ll;
		private TextView quiz_title;
		private TextView quiz_label1;
		private TextView quiz_label2;
		private TextView quiz_label3;
		private TextView quiz_time;
		private TextView quiz_comment;
		private TextView answerTV;
		private TextView answerLineTV;
		private ImageView answerIV;
		private ExpandGridView picEGV;
		private DynamicImageView onePicDIV;


		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public View getBaseView() {
			return baseView;
		}

		public LinearLayout getQuiz_item_label_ll() {
			if (quiz_item_label_ll == null) {
				quiz_item_label_ll = (LinearLayout) baseView
						.findViewById(R.id.quiz_item_label_ll);
			}
			return quiz_item_label_ll;
		}

		public TextView getQuiz_title() {
			if (quiz_title == null) {
				quiz_title = (TextView) baseView.findViewById(R.id.title_tv);
			}
			return quiz_title;
		}

		public TextView getQuiz_label1() {
			if (quiz_label1 == null) {
				quiz_label1 = (TextView) baseView
						.findViewById(R.id.quiz_label1);
			}
			return quiz_label1;
		}

		public TextView getQuiz_label2() {
			if (quiz_label2 == null) {
				quiz_label2 = (TextView) baseView
						.findViewById(R.id.quiz_label2);
			}
			return quiz_label2;
		}

		public TextView getQuiz_label3() {
			if (quiz_label3 == null) {
				quiz_label3 = (TextView) baseView
						.findViewById(R.id.quiz_label3);
			}
			return quiz_label3;
		}

		public TextView getQuiz_time() {
			if (quiz_time == null) {
				quiz_time = (TextView) baseView.findViewById(R.id.quiz_time);
			}
			return quiz_time;
		}

		public TextView getQuiz_comment() {
			if (quiz_comment == null) {
				quiz_comment = (TextView) baseView
						.findViewById(R.id.quiz_comment);
			}
			return quiz_comment;
		}

		public TextView getAnswerTV() {
			if (answerTV == null) {
				answerTV = (TextView) baseView
						.findViewById(R.id.answer_tv);
			}
			return answerTV;
		}

		public TextView getAnswerLineTV() {
			if (answerLineTV == null) {
				answerLineTV = (TextView) baseView
						.findViewById(R.id.answer_line_tv);
			}
			return answerLineTV;
		}

		public ImageView getAnswerIV() {
			if (answerIV == null) {
				answerIV = (ImageView) baseView
						.findViewById(R.id.answer_iv);
			}
			return answerIV;
		}

		public ExpandGridView getPicEGV() {
			if (picEGV == null) {
				picEGV = (ExpandGridView) baseView
						.findViewById(R.id.pic_egv);
			}
			return picEGV;
		}

		public DynamicImageView getOnePicDIV() {
			if (onePicDIV == null) {
				onePicDIV = (DynamicImageView) baseView
						.findViewById(R.id.one_div);
			}
			return onePicDIV;
		}
	}
}
