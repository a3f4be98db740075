/*
 * Binds a list of AppointInfo records to rows inflated from R.layout.waiting_item, with one row
 * per list element, in list order. getView reuses a recycled row when the ListView hands one back
 * and keeps a ViewHolder in that row's tag. The holder's getters look up each child view by id
 * once and then cache it. getView then fills the avatar, title, content, senior name, zone, skill,
 * star rating and fee from the item at that position. The adapter keeps the caller's list itself,
 * so later changes to that list reach the screen only after notifyDataSetChanged.
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.bitmap.BabyBitmap;
import com.cyrerex.supr.pojo.AppointInfo;

import java.util.List;

public class MineTopicMeWaitingAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is stored as passed in. getCount and getItem read it on every call, so its current
     * size and order decide the rows.
     */
    private List<AppointInfo> appointInfos;

    public MineTopicMeWaitingAdapter(Context mContext, List<AppointInfo> appointInfos) {
        this.mContext = mContext;
        this.appointInfos = appointInfos;
    }

    @Override
    public int getCount() {
        return appointInfos.size();
    }

    @Override
    public AppointInfo getItem(int position) {
        return appointInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an item that moves to another position gets a different
        // id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no recycled row, so a fresh row is inflated and given
        // a new holder in its tag. Otherwise the holder already in the tag is reused, which
        // assumes every recycled row was built by this method.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.waiting_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //头像
        BabyBitmap.create().display(holder.getSenior_photo_promised(), getItem(position).getSeniorHeader());
        //话题
        holder.getPromissed_title().setText(getItem(position).getTitle());
        // Each field below reads getItem(position) again. The fee is joined to the 元 suffix by
        // string concatenation, so a fee of 200 shows as "200元".
        holder.getPromissed_introducation().setText(getItem(position).getContent());
        //高端学长
        holder.getSenior_name_promissed().setText(getItem(position).getSeniorName());
        //地区
        holder.getLiuxue_promissed().setText(getItem(position).getZone());
        //特长
        holder.getPromissed_skilled().setText(getItem(position).getSkilled());
        //评分
        holder.getPromissed_rating().setRating(getItem(position).getStars());
        //话题费用
        holder.getPeomissed_money().setText(getItem(position).getConsultFee() + "元");
        return convertView;
    }

    /**
     * Caches the child views of one row. Each getter calls findViewById on baseView only while its
     * field is still null, then keeps returning the cached view.
     */
    private class ViewHolder {
        //话题名称
        private TextView promissed_title;
        //话题介绍
        private TextView promissed_introducation;
        //价格
        private TextView peomissed_money;
        //地区
        private TextView liuxue_promissed;
        //专长
        private TextView promissed_skilled;
        //评分
        private RatingBar promissed_rating;
        //高端学长名字
        private TextView senior_name_promissed;
        //话题Listview
        private ListView promissed_listview;
        //头像
        private ImageView senior_photo_promised;
        private View baseView;

        /**
         * baseView is the inflated row. No child is looked up until a getter first asks for it.
         */
        public ViewHolder(View baseView) {
            this.baseView = baseView;
        }

        public TextView getPromissed_title() {
            if (promissed_title == null) {
                // Only the first call on this row does the lookup. Later calls, including those on
                // a recycled row, return the cached field.
                promissed_title = (TextView) baseView.findViewById(R.id.promissed_title);
            }
            return promissed_title;
        }

        public TextView getPromissed_introducation() {
            if (promissed_introducation == null) {
                promissed_introducation = (TextView) baseView.findViewById(R.id.promissed_introducation);
            }
            return promissed_introducation;
        }

        public TextView getPeomissed_money() {
            if (peomissed_money == null) {
                peomissed_money = (TextView) baseView.findViewById(R.id.peomissed_money);
            }
            return peomissed_money;
        }

        public TextView getLiuxue_promissed() {
            if (liuxue_promissed == null) {
                liuxue_promissed = (TextView) baseView.findViewById(R.id.liuxue_promissed);
            }
            return liuxue_promissed;
        }

        public TextView getPromissed_skilled() {
            if (promissed_skilled == null) {
                promissed_skilled = (TextView) baseView.findViewById(R.id.promissed_skilled);
            }
            return promissed_skilled;
        }

        public RatingBar getPromissed_rating() {
            if (promissed_rating == null) {
                promissed_rating = (RatingBar) baseView.findViewById(R.id.promissed_rating);
            }
            return promissed_rating;
        }

        public TextView getSenior_name_promissed() {
            if (senior_name_promissed == null) {
                senior_name_promissed = (TextView) baseView.findViewById(R.id.senior_name_promissed);
            }
            return senior_name_promissed;
        }

        public ListView getPromissed_listview() {
            if (promissed_listview == null) {
                promissed_listview = (ListView) baseView.findViewById(R.id.promissed_listview);
            }
            return promissed_listview;
        }

        public ImageView getSenior_photo_promised() {
            if (senior_photo_promised == null) {
                senior_photo_promised = (ImageView) baseView.findViewById(R.id.senior_photo_promised);
            }
            return senior_photo_promised;
        }
    }
}
