/*
 * Renders each ConversationTime of one collected conversation as a text row in local time,
 * formatted by type. Type 1 shows a weekday and a time range, type 0 shows a full date and a time
 * range, and any other type leaves the row blank. Every row shares one conversation id, so tapping
 * any row opens the same screen: TopicActivity for type 1, CoursesActivityNew for type 0. A long
 * press posts CollectionActivity.DELETE with that id to the supplied handler. Rows are recycled
 * through a ViewHolder stored as the view tag.
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.ConversationTime;
import com.cyrerex.supr.ui.home.CoursesActivityNew;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.TimeZoneUtil;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.List;

/**课程收藏时间
 */
public class CollectionTopicTimeListViewAdapter extends BaseAdapter{
    private List<ConversationTime> conversationTimes;

    /**
     * Chooses both the text format and the click target; values other than 0 and 1 leave the text
     * empty and show a toast when tapped.
     */
    private int type;

    private Context mContext;

    private LayoutInflater inflater;

    /**
     * Shared by every row, so the click and long-press actions do not depend on position.
     */
    private long mConversationId;// 课程的id

    private Handler mHandler;

    public CollectionTopicTimeListViewAdapter(Context context, List<ConversationTime> times, long conversationId, Handler handler, int type) {
        mContext = context;
        this.conversationTimes = times;
        mConversationId = conversationId;
        this.mHandler = handler;
        inflater = LayoutInflater.from(mContext);

        this.type = type;
    }

    private class ViewHolder {
        private View baseView;
        private TextView caretopic_time;

        /**
         * 有参构造函数
         */
        public ViewHolder(View baseView) {
            this.baseView = baseView;
        }

        public TextView getCaretopic_time() {
            // The TextView is looked up once per inflated view and then cached, so recycled rows
            // skip findViewById.
            if (caretopic_time == null) {
                caretopic_time = (TextView) baseView.findViewById(R.id.caretopic_time);
            }
            return caretopic_time;
        }


    }



    @Override
    public int getCount() {
        return conversationTimes.size();
    }

    @Override
    public ConversationTime getItem(int position) {
        return conversationTimes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View baseView = convertView;
        ViewHolder holder;
        if (baseView == null) {
            // Inflating with a null parent means layout params declared on the root of the row
            // layout are not applied.
            baseView = inflater.inflate(R.layout.collection_time_item, null);
            holder = new ViewHolder(baseView);
            baseView.setTag(holder);
        } else {
            holder = (ViewHolder) baseView.getTag();
        }

        if (type ==1) {
            int w = TimeZoneUtil.getLocalDayOfWeek(getItem(position).getWeek(), getItem(position).getGmtStartTime());

            // When getLocalDayOfWeek returns -1, the stored week value is shown unchanged.
            if (w == -1) {
                w = getItem(position).getWeek();
            }

            // Indices 3 and 4 of the getLocalTime result are used as hour and minute, as the type
            // 0 branch also does. The text is the label, two spaces, the weekday text, then start
            // and end times, with no space before the start hour.
            holder.getCaretopic_time().setText("本地" +"  " + SystemTool.getWeek(w)
                    + TimeZoneUtil.getGoodHourOrMinute(TimeZoneUtil.getLocalTime(getItem(position).getGmtStartTime())[3]) + ":"
                    + TimeZoneUtil.getGoodHourOrMinute(TimeZoneUtil.getLocalTime(getItem(position).getGmtStartTime())[4]) + "-"
                    + TimeZoneUtil.getGoodHourOrMinute(TimeZoneUtil.getLocalTime(getItem(position).getGmtEndTime())[3]) + ":"
                    + TimeZoneUtil.getGoodHourOrMinute(TimeZoneUtil.getLocalTime(getItem(position).getGmtEndTime())[4]));
        } else if (type == 0 ){
            // Each field calls getLocalTime again on the same input. Only the date from
            // gmtStartTime is shown, and the end contributes just hour and minute, so an end
            // falling on another local day shows only its time.
            int year = TimeZoneUtil.getLocalTime(getItem(position).getGmtStartTime())[0];
            int month = TimeZoneUtil.getLocalTime(getItem(position).getGmtStartTime())[1];
            int day = TimeZoneUtil.getLocalTime(getItem(position).getGmtStartTime())[2];
            int starthour = TimeZoneUtil.getLocalTime(getItem(position).getGmtStartTime())[3];
            int startminute = TimeZoneUtil.getLocalTime(getItem(position).getGmtStartTime())[4];
            int endhour = TimeZoneUtil.getLocalTime(getItem(position).getGmtEndTime())[3];
            int endminute = TimeZoneUtil.getLocalTime(getItem(position).getGmtEndTime())[4];
            StringBuilder builder = new StringBuilder();
            builder.append("本地").append(" ")
                    .append(year).append("-")
                    .append(TimeZoneUtil.getGoodHourOrMinute(month)).append("-")
                    .append(TimeZoneUtil.getGoodHourOrMinute(day)).append(" ")
                    .append(TimeZoneUtil.getGoodHourOrMinute(starthour)).append(":")
                    .append(TimeZoneUtil.getGoodHourOrMinute(startminute)).append("-")
                    .append(TimeZoneUtil.getGoodHourOrMinute(endhour)).append(":")
                    .append(TimeZoneUtil.getGoodHourOrMinute(endminute));
            holder.getCaretopic_time().setText(builder.toString());
        } else {
            holder.getCaretopic_time().setText("");
        }
        // A new listener is set on every bind; it reads the adapter's type and mConversationId
        // fields, not anything tied to position.
        baseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if(type == 1) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, TopicActivity.class);
                        intent.putExtra("conversationId",mConversationId );
                        mContext.startActivity(intent);
                    } else if (type == 0) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, CoursesActivityNew.class);
                        intent.putExtra("conversationId",mConversationId );
                        mContext.startActivity(intent);
                    } else {
                        ToastUtil.toastShort(mContext, mContext.getString(R.string.data_exception_str));
                    }
            }
        });


        // Asks the activity to confirm a cancel through its handler. A zero id sends nothing.
        // Returning true consumes the long press, so the click listener does not run on release.
        baseView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mConversationId!=0) {
                    Message message = mHandler.obtainMessage(CollectionActivity.DELETE);
                    message.getData().putLong("conversationId",mConversationId);
                    mHandler.sendMessage(message);
                }
                return true;
            }
        });
        return baseView;
    }


}
