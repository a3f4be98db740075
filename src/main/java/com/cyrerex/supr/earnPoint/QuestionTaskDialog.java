package com.cyrerex.supr.earnPoint;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cyrerex.supr.R;
import com.cyrerex.supr.widget.CustomImageView;

/**
 * The "ask a question" task picture, shown once over the student quiz home (the dialog form of
 * NewQuestionPop). A tap anywhere closes it.
 */
public class QuestionTaskDialog extends Dialog {

	public QuestionTaskDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.question_task_dialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		CustomImageView image = (CustomImageView) findViewById(R.id.question_task_image);
		image.setRatio(1, 1);
		image.setImageResource(R.drawable.new_question_pic1);
		findViewById(R.id.question_task_root).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setCanceledOnTouchOutside(true);
	}
}
