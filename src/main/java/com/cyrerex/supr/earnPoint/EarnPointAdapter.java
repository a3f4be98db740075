/*
 * Shows the list of point-earning tasks and turns each row's tap into an action. getView binds a
 * recycled row through a Holder: bindData picks the icon, hint, colours and status text from the
 * item's source and status, and bindListener decides what a tap does. A tap either opens the
 * screen that matches the item's source, or, for an unclaimed reward (status 0), sends a claim
 * request through adoptRewardRequest. The item list is shared with the hosting activity, which
 * refills it. A successful claim mutates that same list and pushes the new point total back to
 * EarnPointMainAty.
 */
package com.cyrerex.supr.earnPoint;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.correctSpoken.StuPraticeEngAty;
import com.cyrerex.supr.coupon.RecommendCouponActivity;
import com.cyrerex.supr.pojo.EarnPointItem;
import com.cyrerex.supr.pojo.GetRewardModel;
import com.cyrerex.supr.quiz.StuHomeQuizActivity;
import com.cyrerex.supr.requestHandlers.LearnPointRequest;
import com.cyrerex.supr.ui.home.MyLanguageRecordActivity;
import com.cyrerex.supr.ui.home.MySchoolRecordActivity;
import com.cyrerex.supr.ui.home.StudentChooseSchoolMethodActivity;
import com.cyrerex.supr.ui.home.StudentLanguagePlanActivity;
import com.cyrerex.supr.ui.home.topic.StudentDetailsActivity;
import com.cyrerex.supr.utils.DensityUtil;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.List;

public class EarnPointAdapter extends BaseAdapter{
	
	Context ctx;
	/**
	 * The same list object the activity clears and refills, so the activity's reloads show up here
	 * after notifyDataSetChanged.
	 */
	List<EarnPointItem> data;
	LayoutInflater inflater;
	
	public EarnPointAdapter(Context ctx,List<EarnPointItem> data){
		this.ctx = ctx;
		this.data = data;
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Claims the reward for one item. On code 0 the item is removed, set to status 2 and appended,
	 * so claimed rows sink to the bottom of the list. Any other code, or a failed request, only
	 * shows the network-error toast and leaves the list unchanged.
	 */
	private void adoptRewardRequest(final EarnPointItem item){
		LearnPointRequest<GetRewardModel> rewardrequest = new LearnPointRequest<GetRewardModel>(19) {

			@Override
			protected void onSuccess(GetRewardModel dataRep) {
				if(dataRep.getCode() == 0 ){
					data.remove(item);
					item.setStatus(2);
					data.add(item);
					notifyDataSetChanged();
					// Only the earn-point screen receives the new total; under any other context
					// the list changes but no total is updated.
					if (ctx instanceof EarnPointMainAty) {
						((EarnPointMainAty)ctx).updatePoint(dataRep.getPoint());
					}
				}else{
					ToastUtil.toast(R.string.net_error_str);
				}
			}

			@Override
			protected void onFailure(int errorCode) {
				ToastUtil.toast(R.string.net_error_str);
			}
		};
		rewardrequest.setAdoptData(item.getPoint(), item.getSource());
		rewardrequest.unCancleRequest();
	}
	
	/**
	 * The item is read from data at click time, not bind time, so a tap uses whatever sits at that
	 * position after a claim has reordered the list.
	 */
	private void bindListener(Holder holder, final int position) {
		holder.root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EarnPointItem item = data.get(position);
				// Sources 6, 8 and 9 are handled whatever their status. For the rest, status 1
				// opens the task screen, status 0 claims the reward, and any other status, such as
				// 2 after a claim, does nothing.
				if(item.getSource()==6){
					// Jump type 0 only shows a toast; 1 opens the school record screen and every
					// other value opens the language record screen.
					if(item.getJumpType()==0){
						ToastUtil.toast("您没有未评价的订单");
					} else if (item.getJumpType()==1) {
						startSingleAty(MySchoolRecordActivity.class);
					} else {
						startSingleAty(MyLanguageRecordActivity.class);
					}
				} else if (item.getSource()==8) {
					startSingleAty(DoShareAty.class);
				} else if (item.getSource()==9) {
					startSingleAty(RecommendCouponActivity.class);
				} else if (item.getStatus() == 1) {
					if(item.getSource()==2){
						ctx.startActivity(new Intent(ctx, StuHomeQuizActivity.class).putExtra("from", 1));
					}else if(item.getSource()==3){
						startSingleAty(StuPraticeEngAty.class);
					}else if(item.getSource()==4){
						startSingleAty(StudentChooseSchoolMethodActivity.class);					
					}else if(item.getSource()==5){
						startSingleAty(StudentLanguagePlanActivity.class);
					}else if(item.getSource()==7){
						ctx.startActivity(new Intent(ctx, StudentDetailsActivity.class).putExtra("from", 1));
					}else{
						Log.d("devtag", "error type");
					}
				}else if(item.getStatus() == 0){
					adoptRewardRequest(item);
				}
			}
		});
		
	}

	private void startSingleAty(Class<?> classType) {
		ctx.startActivity(new Intent(ctx,classType));
	}

	/**
	 * The hint is hidden first because recycled rows may still show one from an earlier item; only
	 * sources 6 and 9 turn it back on. Unknown sources are logged and fall back to the same icon
	 * as source 7.
	 */
	private void bindData(Holder holder,int position) {
		EarnPointItem item = data.get(position);
		holder.hint.setVisibility(View.GONE);
		int iconId ;
		if(item.getSource()==6){
			iconId = R.drawable.do_task_icon6 ;
			holder.hint.setVisibility(View.VISIBLE);
			holder.hint.setText(item.getHint());
		}else if(item.getSource()==8){
			iconId = R.drawable.do_task_icon10;
		}else if(item.getSource()==9){
			 iconId = R.drawable.do_task_icon1;
			holder.hint.setVisibility(View.VISIBLE);
			holder.hint.setText(item.getHint());
		}else if(item.getSource()==2){
			iconId = R.drawable.do_task_icon4;
		}else if(item.getSource()==3){
			iconId = R.drawable.do_task_icon5;
		}else if(item.getSource()==4){
			iconId = R.drawable.do_task_icon7;
		}else if(item.getSource()==5){
			iconId = R.drawable.do_task_icon2;
		}else if(item.getSource()==7){
			iconId = R.drawable.do_task_icon3;
		}else{
			Log.d("devtag", "error type");
			iconId = R.drawable.do_task_icon3;
		}
		holder.icon.setImageResource(iconId);
		holder.title.setText(item.getTitle());
		holder.content.setText(item.getContent());
		holder.price.setText(item.getPoint()+" 学饼");
		// Status 0 (reward waiting to be claimed) shows the reward badge on a light blue
		// background; every other status uses a white background with no badge.
		if (item.getStatus() == 0) {
			holder.reward.setVisibility(View.VISIBLE);
			setRewardMargin(holder.reward);
			holder.root.setBackgroundColor(Color.parseColor("#e6f4fd"));
		} else {
			holder.reward.setVisibility(View.GONE);
			holder.root.setBackgroundColor(ctx.getResources().getColor(R.color.white));
		}
		textViewChange(holder, item.getStatus());
	}

	/**
	 * Moves the badge so its left edge sits 132 dp left of the screen centre. For example, on a
	 * 1080 px wide screen where dip2px(132) returns 396, the margin is 540 - 396 = 144 px. The
	 * cast needs the badge's parent to be a RelativeLayout.
	 */
	private void setRewardMargin(View icon) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon.getLayoutParams();
		params.leftMargin = DensityUtil.getScreenWidth(ctx)/2 - DensityUtil.dip2px(ctx,132);
		icon.setLayoutParams(params);
	}

	/**
	 * Only status 1 gets the arrow and the blue "do task" label; 0 and 2 both get the grey
	 * "completed" label.
	 */
	private void textViewChange(Holder holder,int status) {
		if (status == 1) {
			holder.arrow.setVisibility(View.VISIBLE);
			holder.status.setText("做任务");
			holder.status.setTextColor(ctx.getResources().getColor(R.color.blue_text));
		} else {
			holder.arrow.setVisibility(View.GONE);
			holder.status.setText("已完成");
			holder.status.setTextColor(ctx.getResources().getColor(R.color.gray_text_color));
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView == null){
			holder = new Holder();
			convertView = inflater.inflate(R.layout.earn_point_item, null);
			holder.title = (TextView)convertView.findViewById(R.id.title);
			holder.content = (TextView)convertView.findViewById(R.id.content);
			holder.status = (TextView)convertView.findViewById(R.id.status_text);
			holder.arrow = (ImageView)convertView.findViewById(R.id.arrow);
			holder.icon = (ImageView)convertView.findViewById(R.id.icon);
			holder.price = (TextView)convertView.findViewById(R.id.price);
			holder.hint = (TextView)convertView.findViewById(R.id.hint);
			holder.root = (RelativeLayout)convertView.findViewById(R.id.root);
			holder.reward = (ImageView)convertView.findViewById(R.id.reward_icon);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		bindData(holder,position);
		// The listener is rebound on every call because a recycled row now stands for a different
		// position.
		bindListener(holder,position);
		return convertView;
	}
	
	/**
	 * Caches the row's child views in the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	class Holder{
		TextView title;
		TextView content;
		TextView status;
		ImageView arrow;
		ImageView icon;
		TextView price;
		TextView hint;
		RelativeLayout root;
		ImageView reward;
	}

}
