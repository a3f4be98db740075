/*
 * Shows a list of PushDataBean notices in one of two row layouts, chosen from the type string
 * given at construction. getView inflates a row through createView only when the list offers no
 * recycled view, and stores a Holder in the view's tag. bindData then fills that holder from the
 * bean at the position. getViewType picks the layout and bindData tests type again on its own, so
 * the two checks must agree on which holder fields exist. Since type never changes after
 * construction, every recycled row has the same layout.
 */
package com.cyrerex.supr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.PushDataBean;
import com.cyrerex.supr.widget.CustomImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {

	private List<PushDataBean> data;
	private String type;
	private Context ctx;
	/**
	 * Shared by every row. It formats in the device's default time zone and drops seconds.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	public NoticeAdapter(Context ctx, List<PushDataBean> data, String type) {
		this.data = data;
		this.ctx = ctx;
		this.type = type;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	private String formatTime(Date date) {
		return dateFormat.format(date);
	}

	private View createView(Holder holder) {
		View view;
		// Layout 0 has an icon but no title or picture; layout 1 has a title and a picture but no
		// icon.
		if (getViewType() == 0) {
			view = LayoutInflater.from(ctx).inflate(R.layout.notice_item, null);
			holder.icon = (ImageView) view.findViewById(R.id.push_icon);
		} else {
			view = LayoutInflater.from(ctx)
					.inflate(R.layout.notice_item2, null);
			holder.activityImage = (CustomImageView) view
					.findViewById(R.id.activity_image);
			holder.title = (TextView) view.findViewById(R.id.title);
		}

		holder.time = (TextView) view.findViewById(R.id.time);
		holder.content = (TextView) view.findViewById(R.id.content);
		// The tag lets getView get this holder back when the list recycles the row.
		view.setTag(holder);
		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = createView(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		bindData(holder, position);
		return convertView;
	}

	private void bindData(Holder holder, int position) {
		PushDataBean bean = data.get(position);
		// Date reads getGmtStartTime as epoch milliseconds.
		holder.time.setText(formatTime(new Date(bean.getGmtStartTime())));
		if ("activity".equals(type)) {
			holder.activityImage.setVisibility(View.VISIBLE);
			holder.activityImage.setRatio(2, 1);
			holder.title.setText(bean.getSubject());
			holder.content.setText(bean.getSummary());
			ImageLoader.getInstance().DisplayImage(bean.getImgUrl(),
					holder.activityImage, "loop");
		} else if ("stuSign".equals(type)) {
			holder.title.setText(bean.getSubject());
			holder.content.setText(bean.getSummary());
			holder.activityImage.setVisibility(View.GONE);
		} else {
			// Every type other than activity and stuSign lands here. It writes holder.icon, which
			// createView fills only for the notification and seniorService layout.
			holder.content.setText(bean.getJpushMsg());
			// Kept for any jpushType no case lists, such as 0, 35 or 42. Listed values map to one
			// of six icons, e.g. 18 to icon1 and 25 to icon5.
			int res = R.drawable.do_task_icon9;
			switch (bean.getJpushType()) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				res = R.drawable.do_task_icon8;
				break;
			case 10:
			case 11:
				res = R.drawable.do_task_icon9;
				break;
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 19:
			case 20:
			case 23:
			case 36:
			case 37:
				res = R.drawable.do_task_icon4;
				break;
			case 18:
				res = R.drawable.do_task_icon1;
				break;
			case 21:
			case 22:
			case 24:
				res = R.drawable.do_task_icon10;
				break;
			case 25:
			case 26:
			case 38:
			case 39:
				res = R.drawable.do_task_icon5;
				break;
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 40:
			case 41:
				res = R.drawable.do_task_icon7;
				break;
			}
			holder.icon.setImageResource(res);
		}
	}

	/**
	 * Calling equals on the literal means a null type safely gives 1.
	 */
	private int getViewType() {
		int res;
		if ("notification".equals(type) || "seniorService".equals(type)) {
			res = 0;
		} else {
			res = 1;
		}
		return res;
	}

	class Holder {
		ImageView icon;
		TextView time;
		TextView content;
		TextView title;
		CustomImageView activityImage;
	}
}
