/*
 * Backs the member list on the group screen: getView creates or reuses a row with a Holder, and
 * bindData fills it from the member at that position. Members with a non-zero identity get a
 * label. The others get a toggle, but only after setAdminIsMe(true). The toggle sends a request
 * with the member's user id and the group id, then copies the returned isBlack onto the stored
 * member and redraws. Tapping a row opens a senior page when the member has a senior id, otherwise
 * a student page keyed by user id.
 */
package com.cyrerex.supr.ui.home.groupChat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.GroupMember;
import com.cyrerex.supr.requestHandlers.GroupMessageRequest;
import com.cyrerex.supr.ui.home.StudentBasicInfoAndAlbumActivity;
import com.cyrerex.supr.ui.seniorslide.SeniorTopicActivityTest;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.List;

class  groupInfoAdapter extends BaseAdapter {

    /**
     * This is the activity's list by reference: members are appended there and read here, and the
     * toggle callback writes isBlack into its entries.
     */
    List<GroupMember> data;
    Context context;
    private boolean adminIsMe;
    private String groupId;
    /**
     * Only stores the flag; rows use it on their next bind, so a notifyDataSetChanged is needed
     * for visible rows to change.
     */
    public void setAdminIsMe(boolean adminIsMe) {
        this.adminIsMe = adminIsMe;
    }

    public groupInfoAdapter(List<GroupMember> data , Context context ,String groupId) {
        this.data = data;
        this.context = context;
        this.groupId = groupId;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder ;
        // Child views are found once per new row and kept in the Holder stored in the tag; reused
        // rows read them back.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.group_member_layout,null);
            holder = new Holder();
            holder.headImg= (ImageView) convertView.findViewById(R.id.image);
            holder.indentify= (TextView) convertView.findViewById(R.id.identity);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.prohibit = (TextView) convertView.findViewById(R.id.prohibit);
            holder.root = (RelativeLayout) convertView.findViewById(R.id.root);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        bindData(holder,position);
        return convertView;
    }

    private void setBlackStatus(TextView prohibit, GroupMember member, int position){
        // isBlack 0 shows "禁言" in color_ff8888, and any other value shows "取消禁言" in blue_click.
        // The listener is reattached on every bind so it carries this row's position and member.
        if(member.getIsBlack() == 0){
            prohibit.setText("禁言");
            prohibit.setTextColor(context.getResources().getColor(R.color.color_ff8888));
        }
        else{
            prohibit.setText("取消禁言");
            prohibit.setTextColor(context.getResources().getColor(R.color.blue_click));
        }
        prohibit.setOnClickListener(getBlackOnclick(position, member));
    }

    private View.OnClickListener getBlackOnclick(final int position, final GroupMember member) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GroupMessageRequest<GroupMember> groupMessageRequest = new GroupMessageRequest<GroupMember>(18) {
                    @Override
                    protected void onSuccess(GroupMember memberData) {
                        if (memberData != null) {
                              // Updates the entry at the captured position, then redraws so
                              // setBlackStatus shows the new state; a null reply changes nothing.
                              data.get(position).setIsBlack(memberData.getIsBlack());
                            notifyDataSetChanged();
                        }

                    }
                    @Override
                    protected void onFailure(int code) {
                        ToastUtil.toast(R.string.net_error_str);
                    }
                };
                groupMessageRequest.setBlackInfo(member.getUserId() ,groupId);
                groupMessageRequest.request();
            }
        };

    }

    private View.OnClickListener getGroupMemberDetail(final GroupMember member){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // A non-zero senior id opens SeniorTopicActivityTest with it in a Bundle under
                // "seniorId"; zero opens StudentBasicInfoAndAlbumActivity with the user id under
                // "UserId".
                if(member.getSeniorId() != 0){
                    intent.setClass(context, SeniorTopicActivityTest.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("seniorId", member.getSeniorId());
                    intent.putExtras(bundle);
                }else{
                    intent.setClass(context, StudentBasicInfoAndAlbumActivity.class);
                    intent.putExtra("UserId", member.getUserId());
                }

                context.startActivity(intent);
            }
        };
    }

    private void bindData(Holder holder ,int position){
        GroupMember member = data.get(position);
        // Hides the toggle first so every path below starts from GONE, and a recycled row never
        // keeps a previous member's toggle.
        holder.prohibit.setVisibility(View.GONE);
        holder.name.setText(member.getName());
        ImageLoader.getInstance().DisplayImage(member.getHeadUrl() + "-ratio200", holder.headImg, "head");
        holder.root.setOnClickListener(getGroupMemberDetail(member));

        // Identity 1 gets one label and color and any other non-zero value gets the other; these
        // rows never show the toggle, so members with an identity cannot be toggled here.
        if(member.getIdentity() !=0 ){
            holder.indentify.setVisibility(View.VISIBLE);
            holder.prohibit.setVisibility(View.GONE);
            if(member.getIdentity() == 1){
                holder.indentify.setText("管理员");
                holder.indentify.setTextColor(Color.parseColor("#f78515"));
            }else{
                holder.indentify.setText("主讲人");
                holder.indentify.setTextColor(Color.parseColor("#00a0ea"));
            }
        }else{
            holder.indentify.setVisibility(View.GONE);
            // The toggle appears only for identity-0 members, and only when the activity found the
            // current user to be the identity-1 member.
            if(adminIsMe){
                holder.prohibit.setVisibility(View.VISIBLE);
                setBlackStatus(holder.prohibit ,member ,position);
            }else{
                holder.prohibit.setVisibility(View.GONE);
            }
        }
    }

    class Holder{
        ImageView headImg;
        TextView indentify;
        TextView name;
        TextView prohibit;
        RelativeLayout root;
    }
}
