/*
 * Binds a list of the user's topics to rows that show a title, content, a fee in yuan and a nested
 * list of conversation times. Each row opens TopicActivity when tapped, asks PublicPopupDialog to
 * confirm before sending a delete request through MineReqHandler, and hands an edit intent to the
 * hosting MineTopicActivity. On a successful delete, the item is removed from the list passed to
 * the constructor, so that list is shared with the caller.
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.MyTopicTimeListAdapterNew;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.TopicDatas;
import com.cyrerex.supr.requestHandlers.MineReqHandler;
import com.cyrerex.supr.ui.helper.MyListView;
import com.cyrerex.supr.ui.home.mine.MineTopicActivity;
import com.cyrerex.supr.utils.MathsUtil;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.List;

/**
 * 我的话题ListView适配器
 */
public class MyTopicListviewAdapter extends BaseAdapter {

    private android.content.Context mContext;
    private android.view.LayoutInflater inflater;

    /**
     * The caller's list is held by reference, not copied, and delete responses remove items from
     * it directly.
     */
    private List<TopicDatas> topicDatas;

    /**
     * The context must be a MineTopicActivity, because the update button casts it to that type.
     */
    public MyTopicListviewAdapter(Context context, List<TopicDatas> topicDatas) {
        mContext = context;
        this.topicDatas = topicDatas;
        inflater = android.view.LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return topicDatas.size();
    }

    @Override
    public TopicDatas getItem(int position) {
        return topicDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift after a deletion.
        return position;
    }

    @Override
    public View getView(int position, View convertView, android.view.ViewGroup parent) {
        // A recycled convertView already carries its ViewHolder in its tag, so lookups are only
        // done for newly inflated rows.
        android.view.View rowView = convertView;
        ViewHolder holder;
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.seniortopic_listitem, null);
            holder = new ViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        // Every field and listener is rebound on each call, because a recycled row may still show
        // another position's data.
        holder.getMy_topic_title().setText(getItem(position).getTitle());
        holder.getMy_topic_introducation().setText(getItem(position).getContent());
        // The fee is formatted by MathsUtil and then the currency suffix is appended.
        holder.getMy_topic_money().setText(MathsUtil.DoubleTrimTailZeroToString(getItem(position).getConsultFee()) + "元");
        
     // 话题时间
        MyTopicTimeListAdapterNew timeAdapter = new MyTopicTimeListAdapterNew(mContext, getItem(position).getConversationTimes(), getItem(position).getConversationId());
        // A new time adapter is built on every bind, using this topic's times and its conversation
        // id.
        holder.getMy_topic_listview().setAdapter(timeAdapter);
        rowView.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, TopicActivity.class);
				// IsFromMyTopic tells TopicActivity that it was opened from the user's own topic
				// list.
				intent.putExtra("conversationId", getItem(position).getConversationId());
				intent.putExtra("IsFromMyTopic", true);
				mContext.startActivity(intent);
			}
		});
        
//      修改和删除点击  
        holder.getTv_delet().setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The item is captured when the button is tapped, so the delete targets this
				// object even if positions have changed by the time the response arrives.
				final TopicDatas item = getItem(position);
				new PublicPopupDialog();
				// The callback only acts when what is 1; any other value leaves the list
				// unchanged.
				PublicPopupDialog.showInformation(mContext, null, mContext.getResources().getString(R.string.str_confirm_delete),
                          new PublicPopupDialog.ClickItemCallback() {

                              @Override
                              public void OnItemClick(int what, Object obj) {
                                  switch (what) {
                                      case 1: {									
                                          MineReqHandler<BaseModel> handler=new MineReqHandler<BaseModel>(){

    										@Override
    										protected void onSuccess(BaseModel data) {
    											// Code 0 removes the item and refreshes the list.
    											// Code 2 shows the topic_isyuyued message and keeps
    											// the item. Any other code does nothing.
    											if (data.getCode()==0) {
    												// remove(Object) matches the item by equals, so the
    												// first equal entry is dropped.
    												topicDatas.remove(item);
    												MyTopicListviewAdapter.this.notifyDataSetChanged();
    											}else if(data.getCode()==2){
    												ToastUtil.toastShortTest(mContext, mContext.getResources().getString(R.string.topic_isyuyued));
    											}
    										}

    										@Override
    										protected void onFailure(int errorCode) {
    											// Any request failure shows the same network error
    											// toast, whatever the errorCode is.
    											ToastUtil.toastShortTest(mContext, mContext.getResources().getString(R.string.net_error_str));
    										}
                                      		
                                      };
                                      // The category selects the delete operation, and the
                                      // conversation id names the topic; both are set before
                                      // request().
                                      handler.setCategory(MineReqHandler.Mine_CATEGORY.GET_MY_TOPIC_DELETE);
                                      handler.setConversationId(item.getConversationId());
                                      handler.request();
                                          break;
                                      }
                                  }
                              }
                          }
				);
			}
		});
        
        holder.getTv_update().setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, UpdataTopicActivity.class);
				intent.putExtra("conversationId", getItem(position).getConversationId());
				((MineTopicActivity)mContext).updateTopic(intent);
			}
		});
        
        return rowView;
    }

    /**
     * Holds the row's root view and looks up each child view on first access, then caches it for
     * reuse with recycled rows.
     */
    private class ViewHolder {

        private android.view.View baseView;

        private TextView my_topic_title;
        private TextView my_topic_introducation;
        private TextView my_topic_money;
        private MyListView my_topic_listview;
        
        private TextView tv_delet;
        private TextView tv_update;

        public ViewHolder(View baseView) {
            this.baseView = baseView;
        }

        public TextView getMy_topic_title() {
            // Every getter follows this pattern: a lookup by id only while the field is still
            // null.
            if (my_topic_title == null) {
                my_topic_title = (TextView) baseView.findViewById(R.id.my_topic_title);
            }
            return my_topic_title;
        }

        public TextView getMy_topic_introducation() {
            if (my_topic_introducation == null) {
                my_topic_introducation = (TextView) baseView.findViewById(R.id.my_topic_introducation);
            }
            return my_topic_introducation;
        }

        public TextView getMy_topic_money() {
            if (my_topic_money == null) {
                my_topic_money = (TextView) baseView.findViewById(R.id.topic_money_num_tv);
            }
            return my_topic_money;
        }
        
        public MyListView getMy_topic_listview() {
            if (my_topic_listview == null) {
                my_topic_listview = (MyListView) baseView.findViewById(R.id.my_topic_listview);
            }
            return my_topic_listview;
        }
        
        public TextView getTv_delet() {
            if (tv_delet == null) {
                // The delete and update buttons map to the generic ids seniortopiclisttext1 and
                // seniortopiclisttext2 in seniortopic_listitem.
                tv_delet = (TextView) baseView.findViewById(R.id.seniortopiclisttext1);
            }
            return tv_delet;
        }
        
        public TextView getTv_update() {
            if (tv_update == null) {
                tv_update = (TextView) baseView.findViewById(R.id.seniortopiclisttext2);
            }
            return tv_update;
        }
    }

}
