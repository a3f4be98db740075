/*
 * Renders past coupons as list rows: getView inflates the coupon_used_item layout when no recycled
 * row is given, caches its child views in a Holder stored as the row's tag, and then bindData
 * fills them from the CouponBean at that position. The list is held by reference, so the rows
 * reflect changes to it once the adapter is notified.
 */
package com.cyrerex.supr.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.CouponBean;
import com.cyrerex.supr.utils.TimeUtils;

import java.util.List;

public class HistoryCouponAdapter extends BaseAdapter{
	Context context;
	List<CouponBean> data;

	public HistoryCouponAdapter(Context context, List<CouponBean> data) {
		super();
		this.context = context;
		this.data = data;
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
	
	private void bindData(int position, Holder holder){
		CouponBean couponBean = data.get(position);
		// The money value is cast to int before it becomes text, so any fractional part is
		// dropped; for example, 12.9 shows as 12.
		holder.numText.setText((int) couponBean.getCouponMoney()+"");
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

		// Every coupon type other than 0, 1 or 2 falls here, so type 3 and any unknown type get
		// the same label in this list.
		default:
			type = "学币";
			detail = "学币优惠券";
			break;
		}
		holder.detailText.setText(detail);
		holder.typeText.setText(type);
		holder.timeText.setText(new StringBuilder("有效期至： ").append(TimeUtils.parseTime(couponBean.getExpirationDate()).toString()));
		
		// Only an isUse value of exactly 1 counts as used; 0 or any other value shows the unused
		// stamp.
		if(couponBean.getIsUse() == 1){
			holder.typeImg.setImageResource(R.drawable.coupon_used);
		}else{
			holder.typeImg.setImageResource(R.drawable.coupon_unused);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are looked up once. Later binds read the same views back from the tag.
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.coupon_used_item, null);
			holder.typeText = (TextView) convertView.findViewById(R.id.type);
			holder.numText = (TextView) convertView.findViewById(R.id.coupon_num);
			holder.detailText = (TextView) convertView.findViewById(R.id.coupon_type2);
			holder.timeText = (TextView) convertView.findViewById(R.id.coupon_time);
			holder.typeImg = (ImageView) convertView.findViewById(R.id.coupon_img);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		bindData(position, holder);
		return convertView;
	}

	class Holder{
		TextView typeText;// 优惠券类型 如公开课
		TextView numText;// 优惠券额度
		TextView detailText;// 优惠券说明
		TextView timeText;//日期
		ImageView typeImg;//使用标志
	}
}
