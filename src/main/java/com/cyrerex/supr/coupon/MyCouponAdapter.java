/*
 * Adapts the coupon list shared with MyCouponActivity into two row kinds: coupon cards and a
 * trailing footer that opens the coupon history. isRedBag decides the kind for each position, and
 * createView, getItemViewType and getView all use it, so the ListView hands a recycled row only to
 * a position of the same kind. bindData then fills either the coupon fields or the footer's click
 * handler from the Holder cached in the row's tag. setRedBagNum must be kept in step with the
 * list, because the footer test compares positions against it.
 */
package com.cyrerex.supr.coupon;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.constant.GlobalValue;
import com.cyrerex.supr.pojo.CouponBean;
import com.cyrerex.supr.shareapi.ShareActivity;
import com.cyrerex.supr.utils.TimeUtils;

import java.util.List;

public class MyCouponAdapter extends BaseAdapter {

	Context context;
	List<CouponBean> data;
	/**
	 * Server-reported coupon total; the footer is recognised by this value matching the last
	 * index.
	 */
	private int redBagNum;
	private final static int REDBAG_LAYOUT = 0;
	private final static int FOOT_LAYOUT = 1;

	public MyCouponAdapter(Context context, List<CouponBean> data) {
		super();
		this.context = context;
		this.data = data;
	}

	private boolean isRedBag(int position) {
		boolean isRedBag = true;
		// A position is the footer only if it is the last one and equals redBagNum. For example,
		// redBagNum 3 and a list of size 4 make position 3 the footer, while positions 0 to 2 are
		// coupons.
		if (data.size() - 1 == position && redBagNum == position) {
			isRedBag = false;
		}
		return isRedBag;
	}

	private View createView(int position) {
		View convertView;
		if (isRedBag(position)) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.coupon_item, null, false);
		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_coupon_foot, null, false);
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		int type = 0;
		if (isRedBag(position)) {
			type = REDBAG_LAYOUT;
		} else {
			type = FOOT_LAYOUT;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Two types match the two kinds returned by getItemViewType, so the ListView keeps
		// separate recycle pools for cards and the footer.
		return 2;
	}

	public void setRedBagNum(int redBagNum) {
		this.redBagNum = redBagNum;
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
		return position;
	}

	private void bindData(int position, Holder holder) {
		if (isRedBag(position)) {
			final CouponBean couponBean = data.get(position);
			// Any exception while setting the amount is only logged, so the rest of the card is
			// still bound.
			try {
				holder.numText.setText((int) couponBean.getCouponMoney() + "");
			} catch (final Exception e) {
				e.printStackTrace();
			}
			String type = "";
			String detail = "";
			switch (couponBean.getCouponType()) {
			case 0:
				type = "公开课";
				detail = "公开课优惠券";
				break;
			case 1:
				type = "话题";
				detail = "话题优惠券";
				break;
			case 2:
				type = "提问";
				detail = "提问优惠券";
				break;
			case 3:
				type = "学币";
				detail = "学币优惠券";
				break;

			// Type 4 and any type above 3 land here, and the agent name is shown as the detail
			// line.
			default:
				type = "机构";
				detail = couponBean.getAgentName();
				break;
			}
			holder.detailText.setText(detail);
			holder.typeText.setText(type);
			holder.timeText.setText(new StringBuilder("有效期至： ")
					.append(TimeUtils.parseTime(couponBean.getExpirationDate()).toString()));

			// Only type 4 gets the purple styling and the agency extras. Both branches set every
			// background and visibility, because a recycled card may still show the previous
			// coupon's state.
			if (couponBean.getCouponType() == 4) {
				holder.couponLayout1
						.setBackgroundResource(R.drawable.purple_coupon1);
				holder.couponLayout2
						.setBackgroundResource(R.drawable.purple_coupon2);
				holder.typeText
						.setBackgroundResource(R.drawable.coupon_type_back3);
				holder.angecyText1.setVisibility(View.VISIBLE);
				holder.angecyText1.setText(couponBean.getCouponName());
				holder.angecyText2.setVisibility(View.VISIBLE);

				if (couponBean.getIsActivation() == 0) {// 未激活
					holder.angecyStatus.setVisibility(View.VISIBLE);
					holder.angecyShare.setVisibility(View.GONE);
				} else {
					holder.angecyStatus.setVisibility(View.GONE);
					holder.angecyShare.setVisibility(View.VISIBLE);
					// Activated coupons get a share button whose link is COUPON_SHARE followed by
					// this coupon's couponStuId. The listener is replaced on each bind, so it
					// refers to the bean currently shown.
					holder.angecyShare.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ShareActivity.gotoShareActivity(
									context,
									context.getString(R.string.coupon_text2),
									context.getString(R.string.coupon_text3),
									R.drawable.share_icon, GlobalValue.COUPON_SHARE+couponBean.getCouponStuId());
						}
					});
				}
			} else {
				holder.couponLayout1
						.setBackgroundResource(R.drawable.red_coupon1);
				holder.couponLayout2
						.setBackgroundResource(R.drawable.red_coupon2);
				holder.typeText
						.setBackgroundResource(R.drawable.coupon_type_back2);
				holder.angecyText1.setVisibility(View.GONE);
				holder.angecyText2.setVisibility(View.GONE);
				holder.angecyShare.setVisibility(View.GONE);
				holder.angecyStatus.setVisibility(View.GONE);
			}

		} else {
			// The footer needs only a click handler, which opens HistoryCouponActivity from the
			// adapter's context.
			holder.footText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, HistoryCouponActivity.class);
					context.startActivity(intent);
				}
			});
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = createView(position);
			// Only the views of the chosen layout are looked up, so each Holder has either the
			// coupon fields or footText set, and the other group stays null.
			if (isRedBag(position)) {
				holder.typeText = (TextView) convertView.findViewById(R.id.type);
				holder.numText = (TextView) convertView
						.findViewById(R.id.coupon_num);
				holder.detailText = (TextView) convertView.findViewById(R.id.coupon_type2);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.coupon_time);
				holder.angecyShare = (ImageView) convertView
						.findViewById(R.id.share);
				holder.angecyStatus = (TextView) convertView
						.findViewById(R.id.angecy_status);
				holder.angecyText1 = (TextView) convertView
						.findViewById(R.id.agency_text);
				holder.angecyText2 = (TextView) convertView
						.findViewById(R.id.agency_text2);
				holder.couponLayout1 = (RelativeLayout) convertView
						.findViewById(R.id.coupon_layout1);
				holder.couponLayout2 = (RelativeLayout) convertView
						.findViewById(R.id.coupon_layout2);
			} else {
				holder.footText = (TextView) convertView
						.findViewById(R.id.foot_text);
			}
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		bindData(position, holder);
		return convertView;
	}

	class Holder {
		TextView typeText;// 优惠券类型 如公开课
		TextView numText;// 优惠券额度
		TextView detailText;// 优惠券说明
		TextView timeText;
		ImageView angecyShare;
		TextView angecyStatus;
		TextView footText;
		RelativeLayout couponLayout1;
		RelativeLayout couponLayout2;
		TextView angecyText1;
		TextView angecyText2;
	}

}
