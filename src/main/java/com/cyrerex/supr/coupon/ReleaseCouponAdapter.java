/*
 * Binds released-coupon records to list rows. getView inflates a row only when no recycled view is
 * given, caching its child views in a Holder stored as the view tag. bindDada then fills every
 * field from the coupon at that position and wires the send icon to open ChooseGroupActivity with
 * the coupon's id and promo code. The list is the caller's own instance, so changes made to it
 * appear after notifyDataSetChanged.
 */
package com.cyrerex.supr.coupon;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.ReleaseCoupon;
import com.cyrerex.supr.utils.TimeUtils;

import java.util.List;

public class ReleaseCouponAdapter extends BaseAdapter {
    Context context;
    List<ReleaseCoupon> data;

    public ReleaseCouponAdapter(Context mContext, List<ReleaseCoupon> list) {
        this.context = mContext;
        this.data = list;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the coupon; code that needs the record must index data
        // directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.release_coupon_item, null);
            holder.typeText = (TextView) convertView.findViewById(R.id.coupon_type);
            holder.timeText = (TextView) convertView.findViewById(R.id.coupon_time);
            holder.numText = (TextView) convertView.findViewById(R.id.coupon_num);
            holder.valueText = (TextView) convertView.findViewById(R.id.coupon_value);
            holder.codeText = (TextView) convertView.findViewById(R.id.coupon_code);
            holder.releaseImg = (ImageView) convertView.findViewById(R.id.release_coupon);
            convertView.setTag(holder);
        } else holder = (Holder) convertView.getTag();
        bindDada(position, holder);
        return convertView;
    }

    class Holder {
        TextView typeText;
        TextView valueText;
        TextView timeText;
        TextView numText;
        TextView codeText;
        ImageView releaseImg;
    }

    private void bindDada(int position,Holder holder){
        final ReleaseCoupon bean = data.get(position);
        String typeText;
        // Maps couponType 0, 1 and 2 to their own labels; any other value, including negatives,
        // gets the last label.
        switch (bean.getCouponType()){
            case 0:
                typeText = "公开课优惠券";
                break;
            case 1:
                typeText = "话题优惠券";
                break;
            case 2:
                typeText = "提问优惠券";
                break;
            default:typeText = "学币优惠券";break;
        }
        holder.typeText.setText(typeText);
        holder.valueText.setText("¥" + bean.getCouponMoney());
        // Shows used over total, e.g. a useNum of 3 and a couponTotal of 10 give "(3/10)".
        holder.numText.setText("(" + bean.getUseNum() +
                "/" + bean.getCouponTotal() + ")");
        StringBuilder timeBuilder = new StringBuilder();
        // A positive dayNum is shown as a day count, e.g. 30 gives the 30-day text; zero or a
        // negative value falls back to the formatted expirationDate.
        if(bean.getDayNum() > 0){
            timeBuilder.append("有效期: ").append(bean.getDayNum()).append("天");
        }else {
            timeBuilder.append("有效期至： ").append(TimeUtils.parseTime(bean.getExpirationDate()));
        }
        holder.timeText.setText(timeBuilder.toString());
        //促销码
        if(!TextUtils.isEmpty(bean.getPromoCode())) {
            holder.codeText.setText(bean.getPromoCode());
            // Visibility is set in both branches because rows are recycled; a row reused from a
            // coupon that had a code would otherwise keep showing it.
            holder.codeText.setVisibility(View.VISIBLE);
        } else holder.codeText.setVisibility(View.GONE);

        // The listener is replaced on every bind, so a recycled row opens the chooser for its
        // current coupon, which is captured through the final bean.
        holder.releaseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseGroupActivity.goChooseGroupActivity(context,
                        bean.getCouponStuId() + "",bean.getPromoCode());
            }
        });
    }
}
