/*
 * Lists coupons for the user to pick from, showing the amount, type labels and expiry date.
 * getView creates or recycles a row and caches its four text views in a Holder. bindData then
 * fills them from the CouponBean at that position.
 */
package com.cyrerex.supr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.CouponBean;
import com.cyrerex.supr.utils.TimeUtils;

import java.util.List;

/**
 * 选择优惠券Adapter
 *
 */
public class ChooseCouponAdapter extends BaseAdapter{
	private Context context;
	private List<CouponBean> data;
	
	public ChooseCouponAdapter(Context context, List<CouponBean> data){
		this.context = context;
		this.data = data;
	}

	/**
	 * position is not used; every row comes from the same layout and is returned unattached to any
	 * parent.
	 */
	private View createView(int position){
		View view = LayoutInflater.from(context).inflate(R.layout.choose_coupon_item, null, false);
		return view;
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
		CouponBean bean = data.get(position);
		// Appending an empty string makes the amount text, so setText shows the number itself
		// rather than treating it as a resource id.
		holder.numText.setText(bean.getCouponMoney() + "");
		String type;
		String detail;
		// Types 0, 1 and 2 map to open class, topic and question coupons. Any other value,
		// negatives included, falls back to the study-coin labels.
		switch (bean.getCouponType()) {
		case 0:
			type = "公开课";
			detail  = "公开课优惠券";
			break;
		
		case 1:
			type = "话题";
			detail  = "话题优惠券";
			break;
			
		case 2:
			type = "提问";
			detail  = "提问优惠券";
			break;

		default:
			type = "学币";
			detail  = "学币优惠券";
			break;
		}
		holder.detailText.setText(detail);
		holder.typeText.setText(type);
		// The label reads "valid until: " followed by the toString of whatever TimeUtils.parseTime
		// returns for the expiry value.
		holder.timeText.setText("有效期至： " + TimeUtils.parseTime(bean.getExpirationDate()).toString());
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView == null){
			holder = new Holder();
			convertView = createView(position);
			holder.typeText = (TextView)convertView.findViewById(R.id.type);
			holder.numText = (TextView)convertView.findViewById(R.id.coupon_num);
			holder.detailText = (TextView)convertView.findViewById(R.id.coupon_type2);
			holder.timeText = (TextView)convertView.findViewById(R.id.coupon_time);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		bindData(position, holder);
		return convertView;
	}
	
	class Holder{
		TextView typeText;
		TextView numText;
		TextView detailText;
		TextView timeText;
		TextView footText;
	}
}
