/*
 * Lists question models as expandable rows, each showing its name and title, with the content
 * toggled by tapping the arrow area. The expanded flag lives on the model, so getView restores the
 * static arrow and content state on every bind, while a tap animates the arrow and then flips the
 * flag. Tapping the content or the row layout opens FinishOralLanguageActivity for that question.
 * The context must be a ChooseSubjectActivity, because it is cast to one.
 */
package com.cyrerex.supr.correctSpoken;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.SpokenQuestionModel;
import com.cyrerex.supr.ui.home.FinishOralLanguageActivity;

import java.util.List;

public class SpokenSbjAdapter extends BaseAdapter {

	Context ctx;
	List<SpokenQuestionModel> data;
	
	public SpokenSbjAdapter(Context context, List<SpokenQuestionModel> data){
		this.ctx = context;
		this.data = data;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return  position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * isExpend is the state before the tap. If the row was collapsed (false), the arrow turns from
	 * 0 to 180 degrees and the content appears. If it was expanded (true), the arrow turns from
	 * 180 to 360 degrees and the content is hidden. setFillAfter keeps the final angle after the
	 * 500 ms run.
	 */
	private void startArrowAnimation(final ViewHolder holder, final boolean isExpend){
		int fromDegree;
		int toDegree;
		if(isExpend){
			fromDegree = 180;
			toDegree = 360;
		}else{
			fromDegree = 0;
			toDegree = 180;
		}
		RotateAnimation ani  = new RotateAnimation(fromDegree, toDegree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		ani.setDuration(500);
		ani.setFillAfter(true);
		ani.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Visibility changes only in onAnimationEnd, so the content appears or vanishes
				// after the rotation has finished, not when it starts.
				if(!isExpend){
					holder.content.setVisibility(View.VISIBLE);
				}else{
					holder.content.setVisibility(View.GONE);
				}
			}
		});
		// Cancels any running rotation first, so quick repeated taps restart from the given start
		// angle. The angles are those of the down arrow, which a rebind may have swapped for the
		// up one.
		holder.arrow.clearAnimation();
		holder.arrow.setImageResource(R.drawable.spoken_down);
		holder.arrow.startAnimation(ani);
	}
	
	/**
	 * Clears any leftover rotation and uses separate up and down drawables, so a recycled row
	 * shows the correct arrow for its model without animating.
	 */
	private void showHideContent(boolean isExpend, ViewHolder holder){
		holder.arrow.clearAnimation();
		if(isExpend){
			holder.content.setVisibility(View.VISIBLE);
			holder.arrow.setImageResource(R.drawable.spoken_up);
		}else{
			holder.content.setVisibility(View.GONE);
			holder.arrow.setImageResource(R.drawable.spoken_down);
		}
	}
	
	/**
	 * The result returns to the activity's onActivityResult with request code 291, and the extras
	 * carry the model and the activity's getIsUse value.
	 */
	private void gotoCreateSpoken(SpokenQuestionModel model){
		Intent intent = new Intent(ctx, FinishOralLanguageActivity.class);
        intent.putExtra("SpokenQuestionModel", model);
        intent.putExtra("IsUse", ((ChooseSubjectActivity)ctx).getIsUse());
        ((Activity)ctx).startActivityForResult(intent, 291);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(R.layout.spoken_sbj_item, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.question = (TextView) convertView.findViewById(R.id.question);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.sbjLayout = (RelativeLayout) convertView.findViewById(R.id.sbj_layout);
			holder.arrow = (ImageView) convertView.findViewById(R.id.image_arrow);
			holder.arrowLayout = (LinearLayout) convertView.findViewById(R.id.arrow_layout);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// A final copy is needed because the anonymous arrow listener below captures the holder.
		final ViewHolder holder_ = holder;
		final SpokenQuestionModel model = data.get(position);
		showHideContent(model.isExpend(), holder);
		holder.title.setText(model.getQuestionName());
		holder.content.setText(model.getQuestionContent());
		holder.question.setText(model.getQuestionTitle());
		
		// Listeners are set again on every bind so they capture this position's model rather than
		// the model a recycled row showed before.
		holder.content.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoCreateSpoken(model);
			}
		});
		holder.sbjLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoCreateSpoken(model);
			}
		});
		holder.arrowLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The old flag is passed to the animation before it is flipped; doing it the other
				// way round would animate in the wrong direction.
				startArrowAnimation(holder_, model.isExpend());
				model.setExpend(!model.isExpend());
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		TextView title;
		TextView question;
		TextView content;
		RelativeLayout sbjLayout;
		ImageView arrow;
		LinearLayout arrowLayout;
	}
}
