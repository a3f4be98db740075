/*
 * Shows a list of ConversationTime slots as single-line rows of the time_item layout. Each row
 * reads weekday label, start time, a dash and end time. getView recycles rows through a tagged
 * ViewHolder that caches the one TextView. Every row opens TopicActivity for the one conversation
 * id held by the adapter.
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

import java.util.List;

public class MyTopicTimeListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ConversationTime> conversationTimes;
    private LayoutInflater inflater;
    /**
     * Shared by every row. With the two-argument constructor it stays at the long default of 0, so
     * a click still starts TopicActivity but passes 0.
     */
    private long conversationId;

    public MyTopicTimeListAdapter(Context context,
                                  List<ConversationTime> conversationTimes, long conversationId) {
        this.mContext = context;
        this.conversationTimes = conversationTimes;
        this.conversationId = conversationId;
        inflater = LayoutInflater.from(this.mContext);
    }

    public MyTopicTimeListAdapter(Context context,
                                  List<ConversationTime> conversationTimes) {
        this.mContext = context;
        this.conversationTimes = conversationTimes;
        inflater = LayoutInflater.from(this.mContext);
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
        // The id is the position, so it is not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;

        if (v == null) {
            v = inflater.inflate(R.layout.time_item, null);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        StringBuilder timeBuilder = new StringBuilder();
        // SystemTool.getWeek turns the weekday number into a label. The start and end times are
        // appended exactly as the record holds them, with no time-zone conversion.
        timeBuilder.append(SystemTool.getWeek(getItem(position).getWeek()))
                .append(getItem(position).getStartTime()).append("-")
                .append(getItem(position).getEndTime());
        holder.getCaretopic_time().setText(timeBuilder.toString());
        // The listener is set on every bind rather than once at inflation, so a recycled row
        // always carries a listener. It does not use the position, since the extra is the same for
        // all rows.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TopicActivity.class);
                intent.putExtra("conversationId", conversationId);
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
            // The lookup runs once per row view; later binds reuse the cached TextView.
            if (caretopic_time == null)
                caretopic_time = (TextView) baseView
                        .findViewById(R.id.caretopic_time);
            return caretopic_time;
        }
    }
}
