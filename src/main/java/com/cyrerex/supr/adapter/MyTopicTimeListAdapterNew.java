/*
 * Shows ConversationTime slots like MyTopicTimeListAdapter, but uses the time_item_new layout and
 * converts each slot from its GMT times to the device's local time. The weekday is recomputed from
 * the stored week and the GMT start time. Start and end are built from the arrays
 * TimeZoneUtil.getLocalTime returns. Clicking any row opens TopicActivity with the adapter's
 * conversation id and an extra flag for this list.
 */
package com.cyrerex.supr.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.ConversationTime;
import com.cyrerex.supr.ui.home.topic.TopicActivity;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.TimeZoneUtil;

import java.util.List;

public class MyTopicTimeListAdapterNew extends BaseAdapter {
    private Context mContext;
    private List<ConversationTime> conversationTimes;
    private LayoutInflater inflater;
    /**
     * Shared by every row; the two-argument constructor leaves it at the long default of 0.
     */
    private long conversationId;

    public MyTopicTimeListAdapterNew(Context context,
                                     List<ConversationTime> conversationTimes, long conversationId) {
        mContext = context;
        this.conversationTimes = conversationTimes;
        this.conversationId = conversationId;
        inflater = LayoutInflater.from(this.mContext);
    }

    public MyTopicTimeListAdapterNew(Context context,
                                     List<ConversationTime> conversationTimes) {
        mContext = context;
        this.conversationTimes = conversationTimes;
        inflater = LayoutInflater.from(mContext);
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
        View v = convertView;
        ViewHolder holder;

        if (v == null) {
            v = inflater.inflate(R.layout.time_item_new, null);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // A time-zone shift can move the start across midnight, so the weekday comes from
        // TimeZoneUtil instead of the stored week. A result of -1 falls back to the stored week
        // unchanged.
        int w = TimeZoneUtil.getLocalDayOfWeek(getItem(position).getWeek(),
                getItem(position).getGmtStartTime());
        if (w == -1) {
            w = getItem(position).getWeek();
        }

        StringBuilder timeBuilder = new StringBuilder();
        // getLocalTime is called separately for each part. Elements 3 and 4 of its array go
        // through getGoodHourOrMinute and are joined by a colon, once for the start and once for
        // the end. The text ends with a marker saying the times are local.
        timeBuilder
                .append(SystemTool.getWeek(w))
                .append(TimeZoneUtil.getGoodHourOrMinute(TimeZoneUtil
                        .getLocalTime(getItem(position).getGmtStartTime())[3]))
                .append(":")
                .append(TimeZoneUtil.getGoodHourOrMinute(TimeZoneUtil
                        .getLocalTime(getItem(position).getGmtStartTime())[4]))
                .append("-")
                .append(TimeZoneUtil.getGoodHourOrMinute(TimeZoneUtil
                        .getLocalTime(getItem(position).getGmtEndTime())[3]))
                .append(":")
                .append(TimeZoneUtil.getGoodHourOrMinute(TimeZoneUtil
                        .getLocalTime(getItem(position).getGmtEndTime())[4]))
                .append("（本地）");
        holder.getCaretopic_time().setText(timeBuilder.toString());
        // Set on every bind so recycled rows keep a listener. Unlike MyTopicTimeListAdapter, this
        // listener also puts IsFromMyTopic as true into the intent.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TopicActivity.class);
                intent.putExtra("conversationId", conversationId);
                intent.putExtra("IsFromMyTopic", true);
                mContext.startActivity(intent);
            }
        });
        return v;
    }

    private class ViewHolder {
        private TextView caretopic_time;
        private View baseView;

        public ViewHolder(View v) {
            this.baseView = v;
        }

        public TextView getCaretopic_time() {
            if (caretopic_time == null)
                caretopic_time = (TextView) baseView
                        .findViewById(R.id.caretopic_time);
            return caretopic_time;
        }
    }
}
