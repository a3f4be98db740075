/*
 * Backs a list of SuperItem rows: getView inflates or reuses a row and fills it from the item at
 * that position, including the avatar, two badge icons, a level icon, the name, a follow button
 * and up to three tags. getOnclick gives each follow button a click listener. After a repeat-click
 * guard and a registration check, the listener sends a GET_CONCERN request for that row's senior
 * id. On success it writes the returned concern type into the item and calls notifyDataSetChanged,
 * and getView then picks the button background from that flag. The adapter keeps the caller's list
 * reference rather than a copy, so changes made to that list by either side show after the next
 * redraw.
 */
package com.cyrerex.supr.ui.home.dynamic;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.ConcernStatus;
import com.cyrerex.supr.pojo.SuperItem;
import com.cyrerex.supr.requestHandlers.DynamicReqHandler;
import com.cyrerex.supr.utils.CatsAndDogsUtils;
import com.cyrerex.supr.utils.CheckHasRegisteredUtil;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AutoChangeLineRelativeLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SuperListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * This is the caller's list itself: getCount and getItem read it, and the follow callback
     * writes isConcern into its entries.
     */
    private List<SuperItem> superList;
    /**
     * Built once from the context given, then used by getView to inflate rows that have no view to
     * reuse.
     */
    private LayoutInflater inflater;

    public SuperListAdapter(Context context, List<SuperItem> superList) {
        this.mContext = context;
        this.superList = superList;
        this.inflater = LayoutInflater.from(mContext);

    }

    public int getCount() {
        return superList.size();
    }

    public SuperItem getItem(int position) {
        return superList.get(position);
    }

    public long getItemId(int position) {
        // The id is the position itself, so it follows the row slot, not the item in it.
        return position;
    }

    /**
     * Builds a listener bound to one position; getView calls this on every bind, so a recycled
     * row's button always targets the item it currently shows.
     */
    private View.OnClickListener getOnclick(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns at once when SystemTool.isFastDoubleClick() is true, so a quick second
                // tap sends no second request.
                if (SystemTool.isFastDoubleClick()) {
                    return;
                }
                // The context is cast to Activity, so this adapter needs an Activity context; when
                // the check returns false the click does nothing further here.
                if (CheckHasRegisteredUtil.hasRegistered((Activity) mContext)) {
                    DynamicReqHandler<ConcernStatus> requesterCon = new DynamicReqHandler<ConcernStatus>() {
                        protected void onSuccess(ConcernStatus detail) {
                            MobclickAgent.onEvent(mContext, "event_found3");
                            // The returned concernType becomes the item's flag: 0 stores 0 and any
                            // other value stores 1; notifyDataSetChanged reruns getView, which
                            // picks the button background from it.
                            if (detail.getConcernType() == 0) {
                                superList.get(position).setIsConcern(0);
                                notifyDataSetChanged();
                            } else {
                                superList.get(position).setIsConcern(1);
                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        protected void onFailure(int errorCode) {
                            ToastUtil.toastShort(mContext ,mContext.getResources().getString(R.string.net_error_str));
                        }
                    };
                    // The senior id is turned into a string by concatenation and compared with the
                    // cached own senior id; on a match only a toast is shown and no request is
                    // sent.
                    if ((getItem(position).getSeniorId() + "").equals(CacheData.getInstance().getSeniorId())) {
                        ToastUtil.toastShort(mContext, "无法关注自己");
                    } else {
                        // Category and senior id are set on the handler first, then request()
                        // sends it; success and failure come back through the overrides above.
                        requesterCon.setReqCategory(DynamicReqHandler.REQ_CATEGORY.GET_CONCERN);
                        requesterCon.setSeniorId(getItem(position).getSeniorId());

                        requesterCon.request();
                    }
                }

            }
        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A new row is inflated only when there is no view to reuse; its ViewHolder goes into the
        // view tag so a recycled row skips the child lookups.
        if (convertView == null) {
            // The layout is inflated with a null parent, so layout params from the layout file's
            // root are not applied.
            convertView = inflater.inflate(R.layout.dynamic_senior_fragment_adapt, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // "-ratio200" is appended to the header URL before it is handed to ImageLoader for the
        // avatar view.
        ImageLoader.getInstance().DisplayImage(getItem(position).getSeniorHeader() + "-ratio200", vh.getIv(), "head");
        // Every branch here sets both the shown and the hidden state, because a recycled row still
        // carries the previous item's settings.
        if (getItem(position).getHonor() == 1) {
            vh.getmExpertIV().setVisibility(View.VISIBLE);
        } else {
            vh.getmExpertIV().setVisibility(View.GONE);
        }
        // A result of -1 falls back to level_1; any other result is used directly as the drawable
        // id, looked up a second time.
        if (CatsAndDogsUtils.getLevelResId(getItem(position).getSeniorRank()) == -1) {
            vh.getLevelIV().setImageResource(R.drawable.level_1);
        } else {
            vh.getLevelIV().setImageResource(CatsAndDogsUtils.getLevelResId(getItem(position).getSeniorRank()));
        }
        if (getItem(position).getIsStar() == 1) {
            vh.getStarIV().setVisibility(View.VISIBLE);
        } else {
            vh.getStarIV().setVisibility(View.GONE);
        }
        vh.getName().setText(getItem(position).getSeniorName());
        // isConcern 0 picks guanzhu_13 and any other value picks guanzhu_15; the click callback
        // only ever stores 0 or 1.
        if (getItem(position).getIsConcern() == 0) {
            vh.getSenior_contact_tel().setBackgroundResource(R.drawable.guanzhu_13);
        } else {
            vh.getSenior_contact_tel().setBackgroundResource(R.drawable.guanzhu_15);
        }
        vh.getSenior_contact_tel().setOnClickListener(getOnclick(position));

        // Non-empty country, school and major names shown as tags
        List<String> tagList = new ArrayList<String>();

        // Names are tested in a fixed order, country then school then major, so a missing one
        // moves the later ones forward. Example: with no country, the list is [school, major], and
        // these fill views one and two.
        if (getItem(position).getCountryName() != null
                && !"".equals(getItem(position).getCountryName())) {
            tagList.add(getItem(position).getCountryName());
        }
        if (getItem(position).getSchoolName() != null
                && !"".equals(getItem(position).getSchoolName())) {
            tagList.add(getItem(position).getSchoolName());
        }
        if (getItem(position).getMajorName() != null
                && !"".equals(getItem(position).getMajorName())) {
            tagList.add(getItem(position).getMajorName());
        }

        // The tag views are filled from the first one, and views past the list size are hidden;
        // the list holds 0 to 3 names, so exactly one branch runs.
        if (tagList.size() == 0) {
            vh.getSenior_biaoqian_one().setVisibility(View.GONE);
            vh.getSenior_biaoqian_two().setVisibility(View.GONE);
            vh.getSenior_biaoqian_three().setVisibility(View.GONE);

        } else if (tagList.size() == 1) {
            vh.getSenior_biaoqian_one().setVisibility(View.VISIBLE);
            vh.getSenior_biaoqian_two().setVisibility(View.GONE);
            vh.getSenior_biaoqian_three().setVisibility(View.GONE);
            vh.getSenior_biaoqian_one().setText(tagList.get(0));

        } else if (tagList.size() == 2) {
            vh.getSenior_biaoqian_one().setVisibility(View.VISIBLE);
            vh.getSenior_biaoqian_two().setVisibility(View.VISIBLE);
            vh.getSenior_biaoqian_three().setVisibility(View.GONE);
            vh.getSenior_biaoqian_one().setText(tagList.get(0));
            // Tags after the first are prefixed with " , ", so three views read as one
            // comma-separated line, for example "country , school , major".
            vh.getSenior_biaoqian_two().setText(" , " + tagList.get(1));

        } else if (tagList.size() == 3) {
            vh.getSenior_biaoqian_one().setVisibility(View.VISIBLE);
            vh.getSenior_biaoqian_two().setVisibility(View.VISIBLE);
            vh.getSenior_biaoqian_three().setVisibility(View.VISIBLE);
            vh.getSenior_biaoqian_one().setText(tagList.get(0));
            vh.getSenior_biaoqian_two().setText(" , " + tagList.get(1));
            vh.getSenior_biaoqian_three().setText(" , " + tagList.get(2));
        }
        return convertView;
    }

    /**
     * Keeps the row view and finds each child with findViewById on first use, caching it so later
     * binds of the same row skip the lookup.
     */
    private class ViewHolder {
        private View baseView;

        public ViewHolder(View v) {
            baseView = v;
        }

        private ImageView iv;
        private ImageView mExpertIV;
        private TextView name;
        private ImageView levelIV;
        private ImageView starIV;

        private AutoChangeLineRelativeLayout personInfoClv;


        private ImageView lowLevel;

        private TextView school;

        private RelativeLayout contact;
        private ImageView senior_contact_te;

        private TextView senior_biaoqian_one;
        private TextView senior_biaoqian_two;
        private TextView senior_biaoqian_three;

        public ImageView getLevelIV() {
            if (levelIV == null) {
                levelIV = (ImageView) baseView.findViewById(R.id.level_iv);
            }
            return levelIV;
        }

        public ImageView getStarIV() {
            if (starIV == null) {
                starIV = (ImageView) baseView.findViewById(R.id.star_iv);
            }
            return starIV;
        }

        public ImageView getIv() {
            if (iv == null) {
                iv = (ImageView) baseView.findViewById(R.id.senior_home_small_photo);
            }
            return iv;
        }

        public ImageView getmExpertIV() {
            if (mExpertIV == null) {
                mExpertIV = (ImageView) baseView.findViewById(R.id.expert_iv);
            }
            return mExpertIV;
        }

        public TextView getName() {
            if (name == null) {
                name = (TextView) baseView.findViewById(R.id.senior_name);
            }
            return name;
        }

        /**
         * The result is cached in senior_contact_te and looked up by R.id.senior_contact.
         */
        public ImageView getSenior_contact_tel() {
            if (senior_contact_te == null) {
                senior_contact_te = (ImageView) baseView.findViewById(R.id.senior_contact);
            }
            return senior_contact_te;
        }

        public TextView getSenior_biaoqian_one() {
            if (senior_biaoqian_one == null) {
                senior_biaoqian_one = (TextView) baseView.findViewById(R.id.senior_biaoqian_one);
            }
            return senior_biaoqian_one;
        }

        public TextView getSenior_biaoqian_two() {
            if (senior_biaoqian_two == null) {
                senior_biaoqian_two = (TextView) baseView.findViewById(R.id.senior_biaoqian_two);
            }
            return senior_biaoqian_two;
        }

        public TextView getSenior_biaoqian_three() {
            if (senior_biaoqian_three == null) {
                senior_biaoqian_three = (TextView) baseView.findViewById(R.id.senior_biaoqian_three);
            }
            return senior_biaoqian_three;
        }

    }

}
