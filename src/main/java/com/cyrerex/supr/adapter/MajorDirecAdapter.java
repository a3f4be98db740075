/*
 * Backs a list widget with a list of DrctItem, one text row per item. getView inflates direc_item
 * only when no recycled row is passed in, keeps a ViewHolder in the row's tag for reuse, and
 * colours each row by the item's isSelected flag: "1" gives blue_text on back_color, anything else
 * gives right_text on white.
 */
package com.cyrerex.supr.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.DrctItem;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.List;

public class MajorDirecAdapter extends BaseAdapter {
    private Activity mActivity;
    /**
     * Kept by reference, so the caller's later changes show on the next redraw; getCount and
     * getView index straight into it.
     */
    private List<DrctItem> mDataList;

    public MajorDirecAdapter(Activity activity, List<DrctItem> DataList) {
        this.mActivity = activity;
        this.mDataList = DataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public DrctItem getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the slot, not the item, if the list is
        // reordered.
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder vh;
        View baseView = view;
        // A null view means no recycled row; otherwise the holder saved by setTag is reused.
        if (baseView == null) {
            baseView = LayoutInflater.from(mActivity).inflate(R.layout.direc_item, null);
            vh = new ViewHolder(baseView);
            baseView.setTag(vh);
        } else {
            vh = (ViewHolder) baseView.getTag();
        }
        vh.getTv().setText(mDataList.get(position).getDirectionCname());
        if ("1".equals(mDataList.get(position).getIsSelected())) {
            vh.getTv().setTextColor(mActivity.getResources().getColor(R.color.blue_text));
            vh.getBaseView().setBackgroundColor(mActivity.getResources().getColor(R.color.back_color));
        } else if ("0".equals(mDataList.get(position).getIsSelected())) {
            vh.getBaseView().setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            vh.getTv().setTextColor(mActivity.getResources().getColor(R.color.right_text));
        } else {
            vh.getBaseView().setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            vh.getTv().setTextColor(mActivity.getResources().getColor(R.color.right_text));
            ToastUtil.toastShort(mActivity, "类型异常");
        }
        return baseView;
    }

    private class ViewHolder {
        private View baseView;
        private TextView tv;
        private ImageView iv;

        public ViewHolder(View baseView) {
            this.baseView = baseView;
        }

        /**
         * Looks the view up on first call and caches it, so later binds skip findViewById.
         */
        public TextView getTv() {
            if (tv == null) {
                tv = (TextView) baseView.findViewById(R.id.text_tv);
            }
            return tv;
        }

        public ImageView getIv() {
            if (iv == null) {
                iv = (ImageView) baseView.findViewById(R.id.arrow_iv);
            }
            return iv;
        }

        public View getBaseView() {
            return baseView;
        }

    }

}
