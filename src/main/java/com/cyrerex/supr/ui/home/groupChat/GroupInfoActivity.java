/*
 * Shows a group's member list. startGroupInfoActivity puts the group id in the "groupId" extra.
 * initData reads it and builds the adapter over dataList, initWidget attaches that adapter to the
 * list view, and sendRequest asks for the members with that group key. On success the members are
 * appended to dataList, the adapter is told whether the current user is the first identity-1
 * member, and the title shows the member count. A static instance field points at the live
 * activity and is cleared when it is destroyed.
 */
package com.cyrerex.supr.ui.home.groupChat;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pojo.GroupInfoBean;
import com.cyrerex.supr.pojo.GroupMember;
import com.cyrerex.supr.requestHandlers.GroupMessageRequest;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupInfoActivity extends BaseActivity {

    private String group;
    private TextView titleText;
    private ListView mListView;
    private groupInfoAdapter adapter;
    /**
     * Shared with the adapter by reference, so appending here and calling notifyDataSetChanged is
     * how rows appear.
     */
    private List<GroupMember> dataList =new ArrayList<GroupMember>();
    /**
     * Set in initData, and reset in onDestroy only while it still refers to this activity, so a
     * later instance is not cleared by an earlier one.
     */
    public static GroupInfoActivity instance;
    private GroupMessageRequest<GroupInfoBean> request = new GroupMessageRequest<GroupInfoBean>(17) {

        @Override
        protected void onSuccess(GroupInfoBean data) {
            // A null result leaves the list and title as they are; otherwise members are appended
            // to, not replacing, the shared list.
            if (data != null) {
                dataList.addAll(data.getDatas());
                setAdminId();
                StringBuilder sb = new StringBuilder();
                // The title becomes the label plus the count in parentheses, e.g. 12 members gives
                // 群成员(12).
                sb.append("群成员").append("(").append(data.getDatas().size()).append(")");
                titleText.setText(sb.toString());
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onFailure(int code) {
            ToastUtil.toast(R.string.net_error_str);
        }
    };

    public static void startGroupInfoActivity(Context ctx ,String groupId){
        Intent intent = new Intent(ctx ,GroupInfoActivity.class);
        intent.putExtra("groupId" ,groupId);
        ctx.startActivity(intent);
    }

    /**
     * Checks only the first member with identity 1, because the loop breaks there whether or not
     * it matches, and compares that member's user id with the cached user id. With no identity-1
     * member the flag stays false.
     */
    private void setAdminId() {
        String userId = CacheData.getInstance().getUserId();
        boolean adminIsme  = false;
        for (GroupMember groupMember : dataList ){
            if(groupMember.getIdentity() == 1){
                if(Long.valueOf(userId) == groupMember.getUserId()){
                    adminIsme = true;
                }
                break;
            }
        }
        adapter.setAdminIsMe(adminIsme);
    }

    @Override
    protected void sendRequest() {
        // Uses the group id read from the intent in initData as the request key.
        request.setGroupKey(group);
        request.request(true);
    }

    @Override
    protected void setRootView() {
        setContentView(R.layout.group_info_layout);
    }

    @Override
    protected void initData() {
        group = getIntent().getStringExtra("groupId");
        adapter = new groupInfoAdapter(dataList,this ,group);
        instance =this;
    }

    @Override
    protected void initWidget() {
        mListView = (ListView) findViewById(R.id.listview);
        titleText = (TextView) findViewById(R.id.message_name);
        findViewById(R.id.senior_message_back).setOnClickListener(this);
        titleText.setText("群成员");
        mListView.setAdapter(adapter);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()){
            case R.id.senior_message_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

}
