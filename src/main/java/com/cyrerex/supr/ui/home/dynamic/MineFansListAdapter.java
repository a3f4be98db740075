/*
 * Binds a list of Fans to rows of the fansitem layout, reusing row views through a ViewHolder
 * stored in each row's tag. getView loads the avatar from the header URL with "-ratio200" appended
 * and sets the name. It then calls handleUserMsg, which empties the row's flow layout and refills
 * it through addTag, one styled TextView per tag. Fans whose isSenior is 0 get city and school
 * tags and no introduction; all others show their introduction when present plus one tag per entry
 * of getTags. The constructor keeps the caller's list itself, so later changes to that list show
 * up only after notifyDataSetChanged.
 */
package com.cyrerex.supr.ui.home.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.Fans;
import com.cyrerex.supr.pojo.Tags;
import com.cyrerex.supr.utils.DensityUtil;
import com.cyrerex.supr.widget.AutoChangeLineRelativeLayout;

import java.util.List;

public class MineFansListAdapter extends BaseAdapter {

    private Context mContext;
    private List<Fans> fans;
    private LayoutInflater inflater;

    public MineFansListAdapter(Context mContext, List<Fans> fans) {
        this.mContext = mContext;
        this.fans = fans;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * The count follows the caller's list directly, so a null list throws here.
     */
    public int getCount() {
        return fans.size();
    }

    /**
     * Returns the stored Fans object itself; a position outside 0..size-1 makes List.get throw.
     */
    public Fans getItem(int position) {
        return fans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay fixed when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and given a holder; a recycled row already carries its
        // holder in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fansitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The "-ratio200" suffix is added to every header URL, including a null one, which becomes
        // the string "null-ratio200".
        ImageLoader.getInstance().DisplayImage(getItem(position).getUserHeader() + "-ratio200",
                holder.getAppoint_small_photo(), "head");
        // 设置名字
        holder.getAppointsenior_name().setText(getItem(position).getUserName());
        // 设置个性标签
        handleUserMsg(holder, position);
        return convertView;
    }

    /**
     * Each getter looks up its child view on first use and caches it, so findViewById runs at most
     * once per child per row. The getter names do not match the field names they return, for
     * example getAppointsenior_name returns fanstudent_name.
     */
    private class ViewHolder {
        private View baseView;
        private ImageView fans_small_photo;
        private TextView fanstudent_name;
        private TextView fanssenior_self;
        private AutoChangeLineRelativeLayout personInfoClv;

        public ViewHolder(View baseView) {
            this.baseView = baseView;
        }

        public AutoChangeLineRelativeLayout getPersonInfoClv() {
            if (personInfoClv == null) {
                personInfoClv = (AutoChangeLineRelativeLayout) baseView
                        .findViewById(R.id.person_info_attention);
            }
            return personInfoClv;
        }

        public TextView getAppointsenior_name() {
            if (fanstudent_name == null) {
                fanstudent_name = (TextView) baseView
                        .findViewById(R.id.fanstudent_name);
            }
            return fanstudent_name;
        }

        public TextView getAppointsenior_self() {
            if (fanssenior_self == null) {
                fanssenior_self = (TextView) baseView
                        .findViewById(R.id.fanssenior_self);
            }
            return fanssenior_self;
        }

        public ImageView getAppoint_small_photo() {
            if (fans_small_photo == null) {
                fans_small_photo = (ImageView) baseView
                        .findViewById(R.id.fans_small_photo);
            }
            return fans_small_photo;
        }

    }

    /**
     * Null or empty tags add nothing. Text longer than 10 characters keeps its first 9 plus "...":
     * a 12-character tag shows as 9 characters and an ellipsis, while a 10-character tag is shown
     * whole. Padding is 10dp on the sides and 3dp above and below, converted to pixels through
     * DensityUtil.
     */
    private void addTag(ViewHolder holder, String tag) {
        if (!TextUtils.isEmpty(tag)) {
            RelativeLayout.LayoutParams layoutPramas = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			TextView tv = new TextView(mContext);
			tv.setText(tag.length() > 10 ? tag.substring(0, 9) + "..." : tag);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setTextColor(mContext.getResources().getColor(
					R.color.right_text));
			tv.setBackgroundResource(R.drawable.huati_biaoqian);
			tv.setPadding(DensityUtil.dip2px(mContext, 10),
					DensityUtil.dip2px(mContext, 3),
					DensityUtil.dip2px(mContext, 10),
					DensityUtil.dip2px(mContext, 3));
			tv.setGravity(Gravity.CENTER);
			holder.getPersonInfoClv().addView(tv, layoutPramas);
        }
    }

    private void handleUserMsg(ViewHolder holder, int position) {
        Fans fan = getItem(position);

        // Rows are recycled, so the container must be emptied before any tags are added; otherwise
        // the previous fan's tags would stay and the new ones would be appended after them.
        holder.getPersonInfoClv().setVisibility(View.VISIBLE);
		holder.getPersonInfoClv().removeAllViews();

		if (fan.getIsSenior() == 0) {
			holder.getAppointsenior_self().setVisibility(View.GONE);
			// addTag also skips empty text, so these checks only avoid the call.
			if (!TextUtils.isEmpty(fan.getCityName()))
				addTag(holder, fan.getCityName());
			if (!TextUtils.isEmpty(fan.getSchoolName())) {
				addTag(holder, fan.getSchoolName());
			}
		} else {
			if (TextUtils.isEmpty(fan.getIntroduction())) {
				holder.getAppointsenior_self().setVisibility(View.GONE);
			} else {
				// Padding is reset on every bind, because a recycled view may carry padding set
				// elsewhere.
				holder.getAppointsenior_self().setPadding(0, 0, 0, 0);
				holder.getAppointsenior_self().setText(fan.getIntroduction());
				holder.getAppointsenior_self().setVisibility(View.VISIBLE);
			}

			// getTags must not return null here, or size() throws. Tags are added in list order.
			List<Tags> listTags = fan.getTags();
			int count = listTags.size();
			for (int i = 0; i < count; i++) {
				String tag = listTags.get(i).getTag();
				// 动态生成标签
				addTag(holder, tag);
			}
		}
    }
}
