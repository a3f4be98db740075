/*
 * Binds ReplayBean replies to reviewitem rows and supports a collapsed mode. In mode "1" the
 * adapter reports 11 rows: positions 0 to 9 show replies, and position 10 hides its content and
 * shows the display_reviewitem_tv expander. Tapping the expander posts a runnable 100 ms later
 * that switches the mode to "0" and refreshes, so the full list appears. Tapping an avatar opens a
 * senior topic page or a student profile. getHandler and getShowRun return the handler and the
 * most recently posted runnable.
 */
package com.cyrerex.supr.ui.home.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.ReplayBean;
import com.cyrerex.supr.ui.home.StudentBasicInfoAndAlbumActivity;
import com.cyrerex.supr.ui.seniorslide.SeniorTopicActivityTest;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.List;

/**
 * 回复评论条目加载的adapter
 *
 */
public class ReviewAdapter extends BaseAdapter {

    private Context context;
    private String mode;
    private LayoutInflater inflater;
    private List<ReplayBean> list;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public ReviewAdapter(Context context, List<ReplayBean> list, String mode) {
        this.context = context;
        this.list = list;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // Mode "1" always gives 11 rows, whatever the list size. Mode "0", any other value and
        // null all use the list size.
        return "0".equals(mode) ? list.size() : "1".equals(mode) ? 11 : list
                .size();
    }

    @Override
    public ReplayBean getItem(int position) {
        return list.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The inflater is created lazily, the first time a new row is needed.
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.reviewitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Mode "0" and every unknown mode behave the same; only mode "1" treats position 10 as the
        // expander.
        if ("0".equals(mode)) {
            show(holder, position);
        } else if ("1".equals(mode)) {
            if (position == 10) {
                hide(holder);
            } else {
                show(holder, position);
            }
        } else {
            show(holder, position);
        }
        // Listeners are set again on every bind because a recycled row now stands for a different
        // position.
        setLinser(holder, position);
        return convertView;
    }

    /**
     * Holds each child view after its first lookup, so a recycled row does not repeat
     * findViewById.
     */
    public class ViewHolder {
        private View baseView;
        private ImageView review_headimg;
        private TextView review_name;
        private TextView review_content;
        private TextView review_time;
        private TextView display_reviewitem_tv;
        private LinearLayout review_lv;

        public ViewHolder(View baseView) {
            this.baseView = baseView;
        }

        public ImageView getReview_headimg() {
            if (review_headimg == null) {
                review_headimg = (ImageView) baseView
                        .findViewById(R.id.review_headimg);
            }
            return review_headimg;
        }

        public TextView getReview_name() {
            if (review_name == null) {
                review_name = (TextView) baseView.findViewById(R.id.review_name);
            }
            return review_name;
        }

        public TextView getReview_content() {
            if (review_content == null) {
                review_content = (TextView) baseView
                        .findViewById(R.id.review_content);
            }
            return review_content;
        }

        public TextView getReview_time() {
            if (review_time == null) {
                review_time = (TextView) baseView.findViewById(R.id.review_time);
            }
            return review_time;
        }

        public TextView getDisplay_reviewitem_tv() {
            if (display_reviewitem_tv == null) {
                display_reviewitem_tv = (TextView) baseView
                        .findViewById(R.id.display_reviewitem_tv);
            }
            return display_reviewitem_tv;
        }

        public LinearLayout getReview_lv() {
            if (review_lv == null) {
                review_lv = (LinearLayout) baseView.findViewById(R.id.review_lv);
            }
            return review_lv;
        }
    }

    private void show(ViewHolder holder, int position) {
        // 当文本过长时,截取后拼接
        // 显示名字
        String name = getItem(position).getUserName();
        // Names longer than 10 characters keep their first 10 plus "...", so a 12-character name
        // shows as 13 characters. A null user name throws at length().
        if (name.length() > 10) {
            name = name.substring(0, 10) + "...";
        } else {
            name = getItem(position).getUserName();
        }
        holder.getReview_name().setText(name);
        // A "reply to" prefix is added when a parent senior id or student id is positive or a
        // parent user name is present. A null getpUserName() is shown as an empty name.
        if (getItem(position).getpSeniorId() > 0 || getItem(position).getpStudentId() > 0 || StringUtils.isNoEmpty(getItem(position).getpUserName())) {
            String pname = getItem(position).getpUserName();
            if (pname == null) {
                pname = "";
            } else if (pname.length() > 10) {
                pname = pname.substring(0, 10) + "...";
            } else {
                pname = getItem(position).getpUserName();
            }
            // Produces text such as "回复 Tom : comment". A null parent name leaves an empty slot
            // between the prefix and the colon.
            holder.getReview_content().setText("回复 " + pname + " : " + this.getItem(position).getComment());
        } else {
            holder.getReview_content().setText(this.getItem(position).getComment());
        }

        // 加载头像
        ImageLoader.getInstance().DisplayImage(getItem(position).getHeadUrl() + "-ratio200",
                holder.getReview_headimg(), "head");
        // 显示时间
        if (StringUtils.isNoEmpty(getItem(position).getReplyTime())) {
            holder.getReview_time().setText(getItem(position).getReplyTime());
        } else {
            holder.getReview_time().setText("");
        }
        // Visibility is restored here because a recycled row may last have been hidden by hide()
        // at position 10.
        holder.getReview_lv().setVisibility(View.VISIBLE);
        holder.getDisplay_reviewitem_tv().setVisibility(View.GONE);
    }

    private void hide(ViewHolder holder) {
        // 修改原本加载的内容的显示
        holder.getReview_lv().setVisibility(View.GONE);
        holder.getDisplay_reviewitem_tv().setVisibility(View.VISIBLE);
    }

    /**
     * A Handler built with no arguments uses the Looper of the thread that creates the adapter, so
     * the posted runnable runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable showRun;

    public void setLinser(ViewHolder holder, final int position) {
        holder.getDisplay_reviewitem_tv().setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // The mode and position are checked again at click time, because the mode
                        // may have changed since the row was bound.
                        if ("1".equals(mode) && position == 10) {
                            ToastUtil.toastShort(context, "加载数据中...");
                            // Each click replaces showRun, so only the runnable from the latest
                            // click stays reachable through getShowRun.
                            showRun = new Runnable() {
                                @Override
                                public void run() {
                                    setMode("0");
                                    notifyDataSetChanged();
                                }
                            };
                            handler.postDelayed(showRun, 100);
                        }
                    }
                });
        holder.getReview_headimg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // A positive cseniorId takes priority and is passed as the long "seniorId" in
                    // a Bundle. Otherwise a positive replyUserId is passed as "UserId". If neither
                    // is positive, a data-error toast is shown.
                    if(getItem(position).getCseniorId() > 0) {
                        Intent intent = new Intent(context, SeniorTopicActivityTest.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("seniorId", getItem(position).getCseniorId());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else if (getItem(position).getReplyUserId() > 0){
                        Intent intent1 = new Intent(context, StudentBasicInfoAndAlbumActivity.class);
                        intent1.putExtra("UserId", getItem(position).getReplyUserId());
                        context.startActivity(intent1);
                    } else {
                        ToastUtil.toastShort(context, context.getString(R.string.data_exception_str));
                    }

            }
        });
    }

    public Handler getHandler() {
        return handler;
    }


    public Runnable getShowRun() {
        return showRun;
    }

}
