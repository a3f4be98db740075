/*
 * Adapts a list of appointment records into rows of a ListView, one per booking, for an
 * appointment-and-topic screen used from either a fragment or an activity. getView fills each row
 * from the AppointInfo at that position. It uses the adapter-wide type code (0 pending, 3
 * confirmed, 4 rejected, -1 expired) plus the item's status, refund and coupon fields to choose
 * the status text and which action buttons show. setListener then binds click handlers that start
 * network requests, open other screens or remove the item from the shared list. When that list
 * becomes empty, refreshData asks the owning fragment or activity to reload.
 */
package com.cyrerex.supr.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.callVideo.VideoCallManager;
import com.cyrerex.supr.earnPoint.EarnPointMainAty;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.AppointInfo;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.MyLeftMoneyGetData;
import com.cyrerex.supr.pojo.ThreeMangClassroom;
import com.cyrerex.supr.requestHandlers.ReservationReqHandler;
import com.cyrerex.supr.requestHandlers.TopicReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.core.BaseFragment;
import com.cyrerex.supr.ui.home.senior.PrivateLetterMessageActivity;
import com.cyrerex.supr.ui.home.topic.AppointmentDetailsActivity;
import com.cyrerex.supr.ui.home.topic.ServiceEndActivity;
import com.cyrerex.supr.ui.home.topic.TopicActivity;
import com.cyrerex.supr.utils.DialogUtils;
import com.cyrerex.supr.utils.MathsUtil;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 预约话题公用adapter
 */
public class MineTopicAdapter extends BaseAdapter {

	/**
	 * Scratch copy of the current row's status, overwritten on every getView call and then read by
	 * both the status-text branch and the button switch for that same row.
	 */
	private int statu;
	private int type;
	private Context mContext;
	/**
	 * The caller's list itself, not a copy: cancel and delete remove items from it directly, so
	 * the owner sees the same shrinking list.
	 */
	private List<AppointInfo> appointInfos;
    /**
     * Scratch copy of the current row's appraise flag, overwritten on every getView call.
     */
    private int ifAppraise;
    private BaseActivity baseActivity;
	private AbPullToRefreshView abPullToRefreshView;
    /**
     * Chat name of the row whose video button was pressed last; the shared topicReqHandler reads
     * it when its classroom response arrives.
     */
    private String currentEaseName;
	/**
	 * Only one of baseFragment and baseActivity is set, depending on which constructor ran;
	 * refreshData checks the fragment first.
	 */
	private BaseFragment baseFragment;

    public MineTopicAdapter() {

	}

	/**
	 * Used when the list lives in a fragment. It builds the shared classroom request handler here,
	 * so the speech-video button works only with this or the activity constructor.
	 */
	public MineTopicAdapter(Context context,
			List<AppointInfo> appointInfos,int type,AbPullToRefreshView abPullToRefreshView,BaseFragment baseFragment) {
		this.mContext = context;
		this.appointInfos = appointInfos;
		this.baseFragment=baseFragment;
		this.abPullToRefreshView=abPullToRefreshView;
		this.type=type;
		// Handles the classroom response. A code of 0 starts the video call with the chat name
		// saved by the last video click; any other code shows a data-error toast.
		topicReqHandler=new TopicReqHandler<ThreeMangClassroom>() {
			@Override
			protected void onSuccess(ThreeMangClassroom data) {
				if(data.getCode()==0){
					try {
						// Skips the call when SystemTool reports a fast double click, so repeated
						// responses or taps do not open two calls.
						if(!SystemTool.isFastDoubleClick())
						VideoCallManager.goVideoCall(data, mContext, currentEaseName);
					} catch (Exception e) {
						// Any exception thrown while starting the call is caught, and only a toast
						// is shown.
						ToastUtil.toastShort(mContext,"进入课堂失败");
						e.printStackTrace();
					}

				}else{
					ToastUtil.toastShort(mContext, mContext.getString(R.string.data_error_str));
				}

			}

			@Override
			protected void onFailure(int errorCode) {
				ToastUtil.toastShort(mContext,mContext.getString(R.string.net_error_str));
			}

			@Override
			protected void finish() {
				super.finish();
			}
		};
	}

	/**
	 * Same as the fragment constructor, except that the owner is an activity; the classroom
	 * handler body is identical.
	 */
	public MineTopicAdapter(Context context,
			List<AppointInfo> appointInfos,int type,AbPullToRefreshView abPullToRefreshView,BaseActivity baseActivity) {
		this.mContext = context;
		this.appointInfos = appointInfos;
		this.baseActivity=baseActivity;
		this.abPullToRefreshView=abPullToRefreshView;
		this.type=type;
		topicReqHandler=new TopicReqHandler<ThreeMangClassroom>() {
			@Override
			protected void onSuccess(ThreeMangClassroom data) {
				if(data.getCode()==0){
					try {
						if(!SystemTool.isFastDoubleClick())
						VideoCallManager.goVideoCall(data, mContext, currentEaseName);
					} catch (Exception e) {
						ToastUtil.toastShort(mContext,"进入课堂失败");
						e.printStackTrace();
					}

				}else{
					ToastUtil.toastShort(mContext, mContext.getString(R.string.data_error_str));
				}

			}

			@Override
			protected void onFailure(int errorCode) {
				ToastUtil.toastShort(mContext,mContext.getString(R.string.net_error_str));
			}

			@Override
			protected void finish() {
				super.finish();
			}
		};
	}
	
	@Override
	public int getCount() {
		// The row count follows the live list, so removing items and then calling
		// notifyDataSetChanged shrinks the ListView.
		return appointInfos.size();
	}

	@Override
	public AppointInfo getItem(int position) {
		return appointInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids are not stable once items are removed.
		return position;
	}
    /**
     * One handler is shared by every row; each video click sets its appointment id and the current
     * chat name again before requesting.
     */
    private TopicReqHandler<ThreeMangClassroom> topicReqHandler;

    public TopicReqHandler<ThreeMangClassroom> getTopicReqHandler() {
		return topicReqHandler;
	}
	
	/**
	 * Rebinds every field and listener on each call, because recycled row views keep whatever the
	 * previous item set.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		 ViewHolder holder;
		// Inflates only when the ListView has no view to recycle, and caches a ViewHolder in the
		// view tag for later reuse.
		if (rowView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			rowView = inflater.inflate(R.layout.have_promised_item, null);
			holder =new ViewHolder(rowView);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
			// Appends "-ratio200" to the header URL when one exists; a null header passes an empty
			// string, so the loader shows its fallback for the "head" style.
			if (getItem(position).getSeniorHeader() != null) {
				ImageLoader.getInstance().DisplayImage(
						getItem(position).getSeniorHeader() + "-ratio200",
						holder.getSenior_photo_promised(),
						"head");
			} else {
				ImageLoader.getInstance().DisplayImage("",
						holder.getSenior_photo_promised(),
						"head");
			}
			holder.getPromissed_title().setText(getItem(position).getTitle());
			holder.getPromissed_introducation().setText(getItem(position).getContent());
			holder.getSenior_name_promissed().setText(getItem(position).getSpeakerName());
			if (getItem(position).getZone() != null
					&& !getItem(position).getZone().isEmpty()) {
				holder.getLiuxue_promissed().setText(getItem(position).getZone());
			} else {
				holder.getLiuxue_promissed().setText("暂无");
			}
			if (getItem(position).getSkilled() != null
					&& !getItem(position).getSkilled().isEmpty()) {
				holder.getPromissed_skilled().setText(
						getItem(position).getSkilled());
			} else {
				holder.getPromissed_skilled().setText("暂无");
			}
			// Negative star counts are clamped to 0 for the RatingBar.
			if (getItem(position).getStars() >= 0) {
				holder.getPromissed_rating().setRating(getItem(position).getStars());
			} else {
				holder.getPromissed_rating().setRating(0);
			}
			// Formats the fee through MathsUtil, which trims trailing zeros, and appends the
			// currency unit.
			holder.getPeomissed_money().setText(
					MathsUtil.DoubleTrimTailZeroToString(getItem(position)
							.getConsultFee()) + " 元");
			// The GMT millisecond values drive the countdown and the phase checks; the start and
			// end strings are only shown in the time line.
			long gmtStartTime=getItem(position).getAppointTime().getGmtStartTime();
			long gmtEndTime=getItem(position).getAppointTime().getGmtEndTime();
			String endTime=getItem(position).getAppointTime().getEndTime();
			String startTime=getItem(position).getAppointTime().getStartTime();
			// All phase checks in this row compare against this single reading of the device
			// clock.
			long currentTime=new Date().getTime();
			long gmtstart=new Date(gmtStartTime).getTime();
			long gmtend=new Date(gmtEndTime).getTime();
			// The time left before the start is split into days, hours, minutes and seconds. For
			// example, 90,061,000 ms gives 90,061 s, so second is 1, minutes is 1501 % 60 = 1,
			// hour is 25 % 24 = 1 and day is 25 / 24 = 1.
			int second=(int) (((gmtstart -currentTime)/1000)%60);
			int minutes=(int) ((((gmtstart -currentTime)/1000)/60)%60);
			int day =(int) ((((gmtstart -currentTime)/1000)/60)/60/24);
			int hour = (int) ((((gmtstart -currentTime)/1000)/60)/60%24);
			statu=getItem(position).getStatus();
		// For confirmed appointments the text depends on where "now" falls: more than 30 minutes
		// before the start, within 30 minutes before it, between start and end, or after the end.
		if(type==3){
            // more than half an hour (1800000 ms) before the start
            if(gmtstart>currentTime+1800000L){
                holder.getTopic_time_part().setVisibility(View.VISIBLE);
				holder.getTopic_status_time().setText("距离预约时间还剩：");
				holder.getTopic_status_time().setTextColor(mContext.getResources().getColor(R.color.right_text));
				String topictimepart;
				// Leading zero units are dropped. Day 0, hour 0 and minutes 5 gives "5 分钟  s 秒",
				// while any nonzero day prints all four units, even zero ones.
				if (day == 0) {
					if (hour == 0) {
						if (minutes == 0) {
							topictimepart = second + " 秒";
						} else {
                            topictimepart = minutes + " 分钟  " + second + " 秒";
                        }
					} else {
                        topictimepart = hour + " 小时  " + minutes + " 分钟" + second + " 秒";
                    }
				} else {
                    topictimepart = day + " 天 " + hour + " 小时 " + minutes + " 分钟 " + second + " 秒";
                }
				holder.getTopic_time_part().setText(topictimepart);
            }else if(gmtstart<currentTime+1800000L&&gmtstart>currentTime){
				// Within the last half hour before the start, the countdown is hidden and a red
				// notice says the classroom can already be entered.
				holder.getTopic_status_time().setTextColor(mContext.getResources().getColor(R.color.red));
				holder.getTopic_status_time().setText("预约还未开始，您可提前30分钟进入课堂调试设备");
                holder.getTopic_time_part().setVisibility(View.GONE);
            }else if(gmtstart<=currentTime&&currentTime<=gmtend){
				// Both ends are inclusive, so the exact start and end milliseconds count as in
				// session.
				holder.getTopic_status_time().setTextColor(mContext.getResources().getColor(R.color.red));
                holder.getTopic_status_time().setText("预约时间已到，可以发起语音视频");
                holder.getTopic_time_part().setVisibility(View.GONE);
            }else if(currentTime>gmtend){
				// Past the end, the text comes from the appoint_time_finish string resource.
				holder.getTopic_status_time().setTextColor(mContext.getResources().getColor(R.color.red));
                holder.getTopic_status_time().setText(mContext.getString(R.string.appoint_time_finish));
                holder.getTopic_time_part().setVisibility(View.GONE);
            }

		}else if(type==0){
			// Pending rows show a fixed waiting message and no countdown.
			holder.getTopic_status_time().setTextColor(mContext.getResources().getColor(R.color.red));
			holder.getTopic_status_time().setText("等待学长确认");
            holder.getTopic_time_part().setVisibility(View.GONE);
		}else if(type==4){
			// For rejected rows, refund status 1 or 2 picks its own message, and any other value
			// falls back to the rejection message. Whatever the refund status, isCoupon 1 replaces
			// the text with the coupon-paid-in-full message.
			holder.getTopic_status_time().setTextColor(mContext.getResources().getColor(R.color.red));
			holder.getTopic_time_part().setVisibility(View.GONE);
			if(getItem(position).getRefundStatus() ==1){
                if(getItem(position).getIsCoupon() ==1){
                    holder.getTopic_status_time().setText("此单是优惠券全额支付，无法退款");
                }else{
                    holder.getTopic_status_time().setText("退款成功，已将退款打到您的支付账户");
                }
			}else if (getItem(position).getRefundStatus() ==2){
                if(getItem(position).getIsCoupon() ==1){
                    holder.getTopic_status_time().setText("此单是优惠券全额支付，无法退款");
                }else{
                    holder.getTopic_status_time().setText("经核实，您的退款原因不符合退款条件，不予退款");
                }
			}else{
                if(getItem(position).getIsCoupon() ==1){
                    holder.getTopic_status_time().setText("此单是优惠券全额支付，无法退款");
                }else{
                    holder.getTopic_status_time().setText("学长拒绝了您的预约，示例正在安排退款");
                }
			}
		}else if(type== -1){
            holder.getTopic_time_part().setVisibility(View.GONE);
			holder.getTopic_status_time().setTextColor(mContext.getResources().getColor(R.color.red));
			// Cleared first, so a recycled view never keeps old text when none of the branches
			// below match.
			holder.getTopic_status_time().setText("");
			// abolishType 1 is a cancel by the student and 2 a cancel by the senior. Other values
			// leave the status text empty.
			if(statu==1){
                if(getItem(position).getAbolishType()==1){ //预约自己取消
                    if(getItem(position).getIsCoupon() ==1){
                        holder.getTopic_status_time().setText("此单是优惠券全额支付，无法退款");
                    }else{
                        holder.getTopic_status_time().setText("您取消了此次预约,示例正在安排退款,请耐心等待");
                    }
                }else if(getItem(position).getAbolishType()==2){
                    if(getItem(position).getIsCoupon() ==1){
                        holder.getTopic_status_time().setText("此单是优惠券全额支付，无法退款");
                    }else{
                        holder.getTopic_status_time().setText("学长取消了此次预约,示例正在安排退款,请耐心等待");
                    }
                }
			}else if(statu==2){
				// Appraise flag 0 shows already-rated text and 1 shows a prompt to rate; other
				// values leave the text empty.
				if(getItem(position).getIfAppraise()==0){
					holder.getTopic_status_time().setText("已评价");
				}else if(getItem(position).getIfAppraise()==1){
					holder.getTopic_status_time().setText("通话结束，请评价");
				}
				// Refund status 0 on a status-2 row replaces the appraise text with refund-pending
				// text, or with the coupon message.
				if(getItem(position).getRefundStatus() ==0){
                    if(getItem(position).getIsCoupon() ==1){
                        holder.getTopic_status_time().setText("此单是优惠券全额支付，无法退款");
                    }else{
                        holder.getTopic_status_time().setText("您已申请退款，请等待核实");
                    }
				}
			}
			// Checked after the status branches, so refund status 1 or 2 overrides whatever they
			// wrote, for either status value.
			if(getItem(position).getRefundStatus() ==1){
                if(getItem(position).getIsCoupon() ==1){
                    holder.getTopic_status_time().setText("此单是优惠券全额支付，无法退款");
                }else{
                    holder.getTopic_status_time().setText("退款成功，已将退款打到您的支付账户");
                }
			}else if (getItem(position).getRefundStatus() ==2){
                if(getItem(position).getIsCoupon() ==1){
                    holder.getTopic_status_time().setText("此单是优惠券全额支付，无法退款");
                }else{
                    holder.getTopic_status_time().setText("经核实，您的退款原因不符合退款条件，不予退款");
                }
			}
		}
		// Only month and day come from the GMT start time; the start and end strings are appended
		// as given and labelled local.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");
		holder.getHave_promised_time().setText(simpleDateFormat.format(new Date(gmtStartTime))+" "+startTime+" - "+endTime+" (本地)");
		// Stored for the evaluation button label below.
		ifAppraise =getItem(position).getIfAppraise();
		// This switch only sets buttons to VISIBLE or GONE for its own cases. Visibility for the
		// other cases comes from the layout or from an earlier bind of the recycled view.
		switch (type) {
		case 0: //待确认
			holder.getHave_private_message().setVisibility(View.VISIBLE);
			holder.getCancellation_of_application().setVisibility(View.VISIBLE);
			holder.getHave_private_message().setBackgroundResource(R.drawable.control_click_lower_right);
			break;
		case 3://已确认
		    holder.getSpeech_video().setVisibility(View.VISIBLE);
			holder.getHave_private_message().setVisibility(View.VISIBLE);
			holder.getCancellation_of_application().setVisibility(View.VISIBLE);
			break;
		case 4://拒绝
			holder.getNo_promised_delete().setVisibility(View.VISIBLE);
			holder.getNo_promise_again().setVisibility(View.VISIBLE);
			break;
		case -1://已失效
			// Expired rows with status 2 show delete and evaluation but hide re-book; status 1
			// shows delete and re-book and hides evaluation.
			if(statu==2){
				holder.getNo_promised_delete().setVisibility(View.VISIBLE);
	        	 holder.getNo_promise_again().setVisibility(View.GONE);
	        	 holder.getHave_promise_evaluation().setVisibility(View.VISIBLE);
	        	 if(ifAppraise==0){
	        		 holder.getHave_promise_evaluation().setText("查看评价");
	        	 }else if(ifAppraise==1){
	        		 holder.getHave_promise_evaluation().setText("评价");
	        	 }
			}else if(statu==1){
				holder.getNo_promised_delete().setVisibility(View.VISIBLE);
	        	holder.getNo_promise_again().setVisibility(View.VISIBLE);
	        	 holder.getHave_promise_evaluation().setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
		// Listeners are rebound on every bind so a recycled row acts on its current item and not
		// on the one it showed before.
		setListener(holder, position);
		return rowView;
	}

	/**
	 * Reads the item's values once into finals so each click handler works on the item bound here,
	 * even if the list changes later.
	 */
	public void setListener(final ViewHolder viewHolder, final int position ) {
		final  AppointInfo item = getItem(position);
		final String easeName=getItem(position).getEaseName();
		final String nickName=getItem(position).getSpeakerName();
		final String header=getItem(position).getSeniorHeader();
		final long conversationId=getItem(position).getConversationId();
		final long appointId=getItem(position).getAppointmentId();
		final int studentStarNum=getItem(position).getStudentStarNum();
		final String studentContent=getItem(position).getStudentContent();
		final int isAppraise=getItem(position).getIfAppraise();
		// Cancelling takes two requests: first the points balance is fetched, then a dialog built
		// from that balance decides whether to send the cancel request.
		viewHolder.getCancellation_of_application().setOnClickListener(new View.OnClickListener() { //取消申请
			@Override
			public void onClick(View v) {
				// A fresh points handler is made per click, so concurrent clicks on different rows
				// do not share state.
				TopicReqHandler<MyLeftMoneyGetData> mGetCakeReq = new TopicReqHandler<MyLeftMoneyGetData>() {

					@Override
					protected void onSuccess(MyLeftMoneyGetData data) {
						if (data.getCode() == 0) {
							// The balance is compared with a fixed cost of 5 points, but the cost
							// is only enforced when type is 3.
							final int cacheNum = data.getTotalPoint();
							// Built before the dialog and run only when the user confirms. On code
							// 0 the item is removed and the view refreshed; otherwise the server
							// message is shown.
							final ReservationReqHandler<BaseModel> reservationReqHandler = new ReservationReqHandler<BaseModel>() {
								@Override
								protected void onSuccess(BaseModel data) {
									if(data.getCode()==0){
										// Removes by object rather than by position, so it still
										// hits the right item if earlier rows were removed after
										// binding.
										appointInfos.remove(item);
										// refreshData runs before notifyDataSetChanged, so an
										// empty list triggers a reload from the owner first.
										refreshData();
										notifyDataSetChanged();
										ToastUtil.toastShort(mContext, "您已成功取消预约。");
									}else{
										ToastUtil.toastShort(mContext, data.getMsg());
									}
								}
								@Override
								protected void onFailure(int errorCode) {
									ToastUtil.toastShort(mContext,mContext.getString(R.string.net_error_str));
								}
							};
							// Marks the request as an appointment cancel for this appointment id,
							// with operate type 1.
							reservationReqHandler.setAccounCategory(ReservationReqHandler.RESERVATION_CATEGORT.POST_ME_APPOINT_CALCEL);
							reservationReqHandler.setAppId(appointId);
							reservationReqHandler.setOperateType(1);
							// Coupon orders prefix the message with the coupon_pay_all string; the
							// rest of the flow matches the non-coupon branch below.
							if(item.getIsCoupon()==1){
								// With at least 5 points, every type gets a confirm dialog. Only
								// type 3 adds the cost line, e.g. "…5… (现有: 7个)" for a balance of
								// 7.
								if(cacheNum >= 5 ){
									String s=mContext.getString(R.string.coupon_pay_all)+"\n"+"确定取消预约?";
									if(3 == type){
										s=mContext.getString(R.string.coupon_pay_all)+"\n"+"取消预约需消耗"+5+"学饼\n（现有: "+cacheNum+"个）";
									}
									DialogUtils.showDialog(mContext, "提示", s, "取消", "确定", new DialogUtils.ItemClickCallback() {
										@Override
										public void OnItemClick(int what, Object obj) {
											if(what==1){
												reservationReqHandler.request();
											}
										}
									});
								}else{
									// Below 5 points, type 3 cannot cancel: the second button
									// opens the point-earning screen instead of sending the
									// request. Other types still confirm and cancel normally.
									String s=mContext.getString(R.string.coupon_pay_all)+"\n"+"确定取消预约?";
									if(3 == type){
										s=mContext.getString(R.string.coupon_pay_all)+"\n"+"取消预约需消耗"+5+"学饼\n（现有: "+cacheNum+"个）";
										DialogUtils.showDialog(mContext, "提示", s, "取消", "赚学饼", new DialogUtils.ItemClickCallback() {
											@Override
											public void OnItemClick(int what, Object obj) {
												if (what == 1) {
													Intent intent = new Intent(mContext, EarnPointMainAty.class);
													mContext.startActivity(intent);
												}
											}
										});
									}else{
										DialogUtils.showDialog(mContext, "提示", s, "取消", "确定", new DialogUtils.ItemClickCallback() {
											@Override
											public void OnItemClick(int what, Object obj) {
												if(what==1){
													reservationReqHandler.request();
												}
											}
										});
									}
								}
							}else{
								// Non-coupon orders use the same threshold logic, without the
								// coupon prefix.
								if(cacheNum >= 5 ){
									String s="确定取消预约?";
									if(3 == type){
										s="取消预约需消耗"+5+"学饼\n（现有: "+cacheNum+"个）";
									}
									DialogUtils.showDialog(mContext, "提示", s, "取消", "确定", new DialogUtils.ItemClickCallback() {
										@Override
										public void OnItemClick(int what, Object obj) {
											if(what==1){
												reservationReqHandler.request();
											}
										}
									});
								}else{
									String s="确定取消预约?";
									if(3 == type){
										s="取消预约需消耗"+5+"学饼\n（现有: "+cacheNum+"个）";
										DialogUtils.showDialog(mContext, "提示", s, "取消", "赚学饼", new DialogUtils.ItemClickCallback() {
											@Override
											public void OnItemClick(int what, Object obj) {
												if (what == 1) {
													Intent intent = new Intent(mContext, EarnPointMainAty.class);
													mContext.startActivity(intent);
												}
											}
										});
									}else{
										DialogUtils.showDialog(mContext, "提示", s, "取消", "确定", new DialogUtils.ItemClickCallback() {
											@Override
											public void OnItemClick(int what, Object obj) {
												if(what==1){
													reservationReqHandler.request();
												}
											}
										});
									}
								}
							}



						} else {
							ToastUtil.toastShort(mContext, mContext.getString(R.string.data_error_str));
						}
					}

					@Override
					protected void onFailure(int errorCode) {
						ToastUtil.toastShort(mContext,mContext.getString(R.string.net_error_str));
					}
				};
				// Asks for the balance with conversation type 0; request(true) passes a flag whose
				// meaning lives in TopicReqHandler.
				mGetCakeReq.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_MY_LEFT_MONEY);
				mGetCakeReq.setConversationType(0);
				mGetCakeReq.request(true);

			}
		});
	    // Opens a one-to-one chat with the senior using the chat name, nickname and header
	    // captured at bind time.
	    viewHolder.getHave_private_message().setOnClickListener(new View.OnClickListener() {

	       
			@Override
			public void onClick(View v) {
				// The honor value is read by position at click time, unlike the captured fields,
				// so it reflects whatever is at that position then.
				PrivateLetterMessageActivity.gotoSingleChatActivity(mContext, easeName, nickName, header, true,getItem(position).getHonor());
			}
		});
        // Saves this row's chat name before requesting, because the shared handler's success
        // callback reads currentEaseName when the response arrives.
        viewHolder.getSpeech_video().setOnClickListener(new View.OnClickListener() {

           
            @Override
            public void onClick(View v) {
                currentEaseName=easeName;
                topicReqHandler.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_CLASSROOM);
                topicReqHandler.setAppointId(appointId);
                topicReqHandler.request();
            }
        });
        // Re-booking opens the topic screen for the same conversation id.
        viewHolder.getNo_promise_again().setOnClickListener(new View.OnClickListener() {
         
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,TopicActivity.class);
                intent.putExtra("conversationId", conversationId);
                mContext.startActivity(intent);
            }
        });
        // Deleting asks for confirmation first. On server code 0 the item is removed from the
        // list, and if the list is now empty the owner is asked to reload.
        viewHolder.getNo_promised_delete().setOnClickListener(new View.OnClickListener() {
           
            @Override
            public void onClick(View v) {
                PublicPopupDialog.showInformation(mContext, mContext.getString(R.string.app_tip),
                        mContext.getString(R.string.str_confirm_delete), new PublicPopupDialog.ClickItemCallback() {
                    @Override
                    public void OnItemClick(int what, Object obj) {
                         // A callback value of -1 does nothing; only 1 sends the delete request.
                         if(what==-1){
                              
                         }else if(what==1){
                              ReservationReqHandler<BaseModel> reqHandler=new ReservationReqHandler<BaseModel>() {
                                      @Override
                                      protected void onSuccess(BaseModel data) {

                                                  if(data.getCode()==0){
                                                      ToastUtil.toastShort(mContext, "此记录已被删除");
                                                      appointInfos.remove(item);
                                                      refreshData();
                                                      notifyDataSetChanged();
                                                  }else{
                                                      ToastUtil.toastShort(mContext, data.getMsg());
                                                  }


                                      }

                                      @Override
                                      protected void onFailure(int errorCode) {
                                          ToastUtil.toastShort(mContext,mContext.getString(R.string.net_error_str));
                                      }

                                      @Override
                                      protected void finish() {
                                          super.finish();
                                      }
                                  };
                                  reqHandler.setAccounCategory(ReservationReqHandler.RESERVATION_CATEGORT.POST_IS_DELETE);
                                  reqHandler.setAppId(appointId);
                                  reqHandler.request();
                         }
                    }

                });
            }
        });
        // Passes the appraise flag, appointment id and the student's earlier text and stars so the
        // next screen can either show or collect an evaluation.
        viewHolder.getHave_promise_evaluation().setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				Intent buttonIntent=new Intent();
				buttonIntent.setClass(mContext, ServiceEndActivity.class);
				buttonIntent.putExtra("Isappraised", isAppraise);
				buttonIntent.putExtra("appointmentId", appointId);
				buttonIntent.putExtra("studentContent", studentContent);
				buttonIntent.putExtra("studentStarNum", studentStarNum);
				mContext.startActivity(buttonIntent);
			}
		});
        // Tapping the row body opens the appointment details for this conversation and appointment
        // id.
        viewHolder.getHave_promised_item().setOnClickListener(new View.OnClickListener() {
         
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,AppointmentDetailsActivity.class);
                intent.putExtra("conversationId", conversationId);
                intent.putExtra("appointmentId", appointId);
                mContext.startActivity(intent);
            }
        });
	}
	
	/**
	 * Caches child views of one row; each getter calls findViewById once, the first time it is
	 * used, and returns the cached reference after that.
	 */
	private class ViewHolder{
		private View baseView;
		private TextView promissed_title;
		private TextView promissed_introducation;
		private TextView peomissed_money;
		private TextView liuxue_promissed;
		private TextView promissed_skilled;
		private RatingBar promissed_rating;
		private TextView senior_name_promissed;
		private TextView have_promised_time;
		private ImageView senior_photo_promised;
		private TextView topic_status_time;
		private TextView topic_time_part;
		private TextView cancellation_of_application;
		private TextView have_private_message;
		private TextView speech_video;
		private TextView no_promised_delete;
		private TextView no_promise_again;
		private LinearLayout have_promised_item;
		private TextView have_promise_evaluation;
		
		/**
		 * Keeps the inflated row root; every lookup searches only inside this view.
		 */
		public ViewHolder(View baseView){
			this.baseView=baseView;
		}
		
		public TextView getPromissed_title() {
			if(promissed_title==null){
				promissed_title=(TextView) baseView.findViewById(R.id.promissed_title);
			}
			return promissed_title;
		}
		
		public TextView getPromissed_introducation() {
			if(promissed_introducation==null){
				promissed_introducation=(TextView) baseView.findViewById(R.id.promissed_introducation);
			}
			return promissed_introducation;
		}
		
		public TextView getPeomissed_money() {
			if(peomissed_money==null){
				peomissed_money=(TextView) baseView.findViewById(R.id.peomissed_money);
			}
			return peomissed_money;
		}
		
		public TextView getLiuxue_promissed() {
			if(liuxue_promissed==null){
				liuxue_promissed=(TextView) baseView.findViewById(R.id.liuxue_promissed);
			}
			return liuxue_promissed;
		}
		public TextView getPromissed_skilled() {
			if(promissed_skilled==null){
				promissed_skilled=(TextView) baseView.findViewById(R.id.promissed_skilled);
			}
			return promissed_skilled;
		}
		public RatingBar getPromissed_rating() {
			if(promissed_rating==null){
				promissed_rating=(RatingBar) baseView.findViewById(R.id.promissed_rating);
			}
			return promissed_rating;
		}
		
		public TextView getSenior_name_promissed() {
			if(senior_name_promissed==null){
				senior_name_promissed=(TextView) baseView.findViewById(R.id.senior_name_promissed);
			}
			return senior_name_promissed;
		}
		public TextView getHave_promised_time() {
			if(have_promised_time==null){
				have_promised_time=(TextView) baseView.findViewById(R.id.have_promised_time);
			}
			return have_promised_time;
		}
		public ImageView getSenior_photo_promised() {
			if(senior_photo_promised==null){
				senior_photo_promised=(ImageView) baseView.findViewById(R.id.senior_photo_promised);
			}
			return senior_photo_promised;
		}
		public TextView getTopic_status_time() {
			if(topic_status_time==null){
				topic_status_time=(TextView) baseView.findViewById(R.id.topic_status_time);
			}
			return topic_status_time;
		}
		public TextView getTopic_time_part() {
			if(topic_time_part==null){
				topic_time_part=(TextView) baseView.findViewById(R.id.topic_time_part);
			}
			return topic_time_part;
		}
		public TextView getCancellation_of_application() {
			if(cancellation_of_application==null){
				cancellation_of_application=(TextView) baseView.findViewById(R.id.cancellation_of_application);
			}
			return cancellation_of_application;
		}
		public TextView getHave_private_message() {
			if(have_private_message==null){
				have_private_message=(TextView) baseView.findViewById(R.id.have_private_message);
			}
			return have_private_message;
		}
		public TextView getSpeech_video() {
			if(speech_video==null){
				speech_video=(TextView) baseView.findViewById(R.id.speech_video);
			}
			return speech_video;
		}
		public TextView getNo_promised_delete() {
			if(no_promised_delete==null){
				no_promised_delete=(TextView) baseView.findViewById(R.id.no_promised_delete);
			}
			return no_promised_delete;
		}
		public TextView getNo_promise_again() {
			if(no_promise_again==null){
				no_promise_again=(TextView) baseView.findViewById(R.id.no_promise_again);
			}
			return no_promise_again;
		}
		public LinearLayout getHave_promised_item() {
			if(have_promised_item==null){
				have_promised_item=(LinearLayout) baseView.findViewById(R.id.have_promised_item);
			}
			return have_promised_item;
		}

		public TextView getHave_promise_evaluation() {
			if(have_promise_evaluation==null){
				have_promise_evaluation=(TextView) baseView.findViewById(R.id.have_promise_evaluation);
			}
			return have_promise_evaluation;
		}
	}

	/**
	 * Does nothing while items remain. Once the list is empty it calls refreshData on the fragment
	 * if one was given, else on the activity, else nothing happens.
	 */
	public void refreshData(){
		if(appointInfos.size()<1){
			if(baseFragment!=null){
				baseFragment.refreshData();
			}else if(baseActivity!=null){
				baseActivity.refreshData();
			}
		}
	}
}
