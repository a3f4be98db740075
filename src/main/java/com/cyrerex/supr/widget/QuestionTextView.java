package com.cyrerex.supr.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.utils.MathsUtil;

/**
 * The text of a question. A question with a reward starts with the reward icon and the amount
 * in red, then the question in grey; one without a reward shows the question alone.
 */
public class QuestionTextView extends TextView {

	public QuestionTextView(Context context) {
		super(context);
	}

	public QuestionTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuestionTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Shows content after the reward (if not 0), at textSize sp; the icon is as high as the text. */
	public void setTextContent(double reward, String content, int textSize) {
		setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		if (reward == 0.0) {
			setText(content);
			return;
		}
		setText(rewardIcon(textSize));
		append(" ");
		append(Html.fromHtml("<font color = #FD8D8D>" + MathsUtil.DoubleTrimTailZeroToString(reward) + "</font>"));
		append("  ");
		append(Html.fromHtml("<font color= #515151>" + (content == null ? "" : TextUtils.htmlEncode(content)) + "</font>"));
	}

	private SpannableString rewardIcon(int textSize) {
		Drawable icon = getResources().getDrawable(R.drawable.answer_money);
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
				getResources().getDisplayMetrics());
		int intrinsicHeight = icon.getIntrinsicHeight();
		int width = intrinsicHeight > 0 ? height * icon.getIntrinsicWidth() / intrinsicHeight : height;
		icon.setBounds(0, 0, width, height);
		SpannableString ss = new SpannableString("f000");
		ss.setSpan(new ImageSpan(icon), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}
}
