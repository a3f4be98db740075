/*
 * Lists friends with a head picture, a name, and remark and delete controls, setting up each
 * control per row. Tapping the head opens the friend's profile, tapping the name opens a chat, and
 * tapping the remark opens an edit screen for a result. Delete asks for confirmation first, then
 * sends a request through a handler made per row. A success reply removes that friend from the
 * list and redraws it, and other outcomes show a toast.
 */
package com.cyrerex.supr.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.FriendInfo;
import com.cyrerex.supr.requestHandlers.DelFriendReqHandler;
import com.cyrerex.supr.ui.home.FriendRemarkActivity;
import com.cyrerex.supr.ui.home.StudentBasicInfoAndAlbumActivity;
import com.cyrerex.supr.ui.home.senior.PrivateLetterMessageActivity;
import com.cyrerex.supr.utils.DialogUtils;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.List;

public class FriendAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, so the delete reply removes from the caller's own list.
	 */
	private List<FriendInfo> data;

	public FriendAdapter(Context c, List<FriendInfo> d) {
		context = c;
		data = d;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public FriendInfo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FriendInfo item = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating against the parent without attaching lets the row keep the layout
			// parameters set in its XML.
			convertView = inflater.inflate(R.layout.friend_item, parent, false);
			holder = new ViewHolder();
			holder.frontRL = (RelativeLayout) convertView.findViewById(R.id.front);
			holder.headIV = (ImageView) convertView.findViewById(R.id.head_iv);
			holder.nameTV = (TextView) convertView.findViewById(R.id.name_tv);
			holder.remarkTV = (TextView) convertView.findViewById(R.id.remark_tv);
			holder.delTV = (TextView) convertView.findViewById(R.id.del_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The suffix is added to every head URL before loading it with the head tag.
		ImageLoader.getInstance().DisplayImage(item.getHeadPic() + "-ratio200", holder.headIV, "head");
		// Listeners are set again on every call so a recycled row acts on its current friend, not
		// the one it was built for.
		holder.headIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, StudentBasicInfoAndAlbumActivity.class);
				intent.putExtra("UserId", item.gettUserId());
				context.startActivity(intent);
			}
		});
		holder.nameTV.setText(item.getStudentName());
		holder.remarkTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FriendRemarkActivity.class);
				intent.putExtra("FriendId", item.getFriendId());
				intent.putExtra("Remark", item.getRemark());
				((Activity) context).startActivityForResult(intent, 1);
			}
		});
		holder.delTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogUtils.showDialog(context, "提示", "确定要从联系人中删除？", "取消", "确定", new DialogUtils.ItemClickCallback() {
					
					@Override
					public void OnItemClick(int what, Object obj) {
						// Only the callback value 1 sends the request; any other value does
						// nothing.
						if(what == 1) {
							// Each request gets its own handler so onSuccess removes this row's
							// friend.
							DelFriendReqHandler<BaseModel> req = newDelReq(item);
							req.setFriendId(item.getFriendId());
							// The position passed here is the row's position at the time it was
							// drawn.
							req.setIndex(position);
							req.request();
						}
					}
				});
			}
		});
		holder.nameTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PrivateLetterMessageActivity.gotoSingleChatActivity(context, item.getEaseName(), item.getStudentName(), item.getHeadPic(), false, 0);
			}
		});
		return convertView;
	}

	class ViewHolder {
		RelativeLayout frontRL;
		ImageView headIV;
		TextView nameTV, remarkTV, delTV;
	}

	/**
	 * A handler for one delete request. Its reply removes the given friend, whatever rows were
	 * removed since.
	 */
	private DelFriendReqHandler<BaseModel> newDelReq(final FriendInfo item) {
		return new DelFriendReqHandler<BaseModel>() {

			@Override
			protected void onSuccess(BaseModel response) {
				// Code 0 means success: the friend's row is removed and the list redrawn.
				// Any other code shows the data error toast and keeps the row.
				if (response.getCode() == 0) {
					// List.remove(Object) drops the first element equal to item by equals, and the
					// redraw then shifts the following rows up.
					data.remove(item);
					notifyDataSetChanged();
				} else {
					ToastUtil.toastShort(context, context.getString(R.string.data_error_str));
				}
			}

			@Override
			protected void onFailure(int errorCode) {
				// The error code is not shown; every failure gives the same network error toast.
				ToastUtil.toastShort(context, context.getString(R.string.net_error_str));
			}
		};
	}

}
