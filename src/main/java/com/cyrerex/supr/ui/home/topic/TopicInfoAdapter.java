/*
 * Adapts TopicInfo items into topic list rows showing a header photo, a shortened senior name, the
 * title and a wrapping row of school/major tag views. The constructor builds one SpannableString
 * that holds a public course icon as an ImageSpan, and getView appends that shared span to the
 * title of every type 0 item. Each row's fixed child views are looked up once through the
 * ViewHolder stored in its tag. The tag container is emptied and rebuilt on every bind.
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.TopicInfo;
import com.cyrerex.supr.utils.DensityUtil;
import com.cyrerex.supr.widget.AutoChangeLineRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class TopicInfoAdapter extends BaseAdapter {

	/**
	 * Built once in the constructor and appended to many titles. It carries only the icon span,
	 * laid over its four placeholder characters.
	 */
	private SpannableString spannableString;

	private Context mContext;
	private List<TopicInfo> topicInfos;
	private LayoutInflater inflater;

	public TopicInfoAdapter(Context context, List<TopicInfo> topicInfos) {
		mContext = context;
		this.topicInfos = topicInfos;
		inflater = LayoutInflater.from(mContext);
		// Must run before any getView call, because type 0 titles append spannableString.
		getPublicCourseIcon();
	}

	private void getPublicCourseIcon() {

		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.public_course_icon);

		// The height is fixed at 20 and the width keeps the icon's aspect ratio, with both values
		// passed through DensityUtil.sp2px. For example, a 60x30 icon gives 60*20/30 = 40, and the
		// integer division drops any fraction.
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		// 注意此处的bounds要设置正确，否则imagespan获取的是一个大小为0的drawable
		bd.setBounds(
				0,
				0,
				DensityUtil.sp2px(mContext, bd.getIntrinsicWidth() * 20
						/ bd.getIntrinsicHeight()), DensityUtil.sp2px(mContext,
						20));

		ImageSpan imageSpan = new ImageSpan(bd);

		String text = "[f000]";

		// Stripping the brackets leaves "f000", four characters long. The span runs from 0 to
		// text.length() - 2 = 4, so it covers all of them and the icon is drawn in their place.
		spannableString = new SpannableString(text.substring(1,
				text.length() - 1));

		spannableString.setSpan(imageSpan, 0, text.length() - 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	@Override
	public int getCount() {
		return topicInfos.size();
	}

	@Override
	public TopicInfo getItem(int position) {
		return topicInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		ViewHolder holder;
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.topic_list_info_item_new, null);
			holder = new ViewHolder(rowView);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		ImageLoader.getInstance().DisplayImage(
				getItem(position).getSeniorHeader() + "-ratio200",
				holder.getTopic_small_photo(), "head");

		// Names over four characters become the first four plus a period. Null or empty names
		// clear the text.
		String name = getItem(position).getSeniorName();

		if (null != name) {
			if ("".equals(name)) {
				holder.getSenior_name().setText("");
			} else {
				if (name.length() > 4) {
					holder.getSenior_name().setText(
							name.substring(0, 4) + ".");
				} else {
					holder.getSenior_name().setText(name);
				}
			}
		} else {
			holder.getSenior_name().setText("");
		}

		// Type 1 and any type other than 0 show the plain title. Type 0 adds a space and then the
		// icon span.
		if (1 == getItem(position).getType()) {

			holder.getTopic_title().setText(getItem(position).getTitle());

		} else if (getItem(position).getType() == 0) {
			holder.getTopic_title().setText(
					getItem(position).getTitle() + " ");
			holder.getTopic_title().append(spannableString);
		} else {
			holder.getTopic_title().setText(getItem(position).getTitle());
		}

		List<String> list = new ArrayList<String>();

		if (getItem(position).getSchoolName() != null
				&& !"".equals(getItem(position).getSchoolName()))
			list.add(getItem(position).getSchoolName());
		if (getItem(position).getMajorName() != null
				&& !"".equals(getItem(position).getMajorName()))
			list.add(getItem(position).getMajorName());

		// Tags are newly added views rather than reused ones, so a recycled row must be cleared
		// first or its previous tags would remain.
		holder.getPersonInfoClv().removeAllViews();

		for (int i = 0; i < list.size(); i++) {

			if (!(list.get(i) + "").equals("")) {

				RelativeLayout.LayoutParams layoutPramas = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				TextView tv = new TextView(mContext);

				String data = list.get(i);
				// Tags over ten characters keep nine characters plus "...", so an 11-character
				// name shows its first 9 characters followed by "...".
				if (data.length() > 10) {
					data = data.substring(0, 9) + "...";
				}
				tv.setText(data);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				tv.setTextColor(mContext.getResources().getColor(R.color.right_text));
				tv.setBackgroundResource(R.drawable.huati_biaoqian);
				tv.setPadding(
						DensityUtil.dip2px(mContext, 10),
						DensityUtil.dip2px(mContext, 0),
						DensityUtil.dip2px(mContext, 10),
						DensityUtil.dip2px(mContext, 0));
				tv.setGravity(Gravity.CENTER);

				holder.getPersonInfoClv().addView(tv, layoutPramas);
			}
		}
		// With no school or major, the container is hidden so it takes up no space.
		if (list.size() == 0) {
			holder.getPersonInfoClv().setVisibility(View.GONE);
		} else {
			holder.getPersonInfoClv().setVisibility(View.VISIBLE);
		}

		return rowView;
	}

	/**
	 * Finds each child view on first request and keeps it for the life of the row.
	 */
	private class ViewHolder {

		private View baseView;
		private ImageView topic_small_photo;
		private TextView topic_title;
		private TextView senior_name;
		private AutoChangeLineRelativeLayout personInfoClv;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public ImageView getTopic_small_photo() {
			if (topic_small_photo == null) {
				topic_small_photo = (ImageView) baseView
						.findViewById(R.id.topic_small_photo);
			}

			return topic_small_photo;
		}

		public TextView getSenior_name() {
			if (senior_name == null) {
				senior_name = (TextView) baseView
						.findViewById(R.id.screen_senior_name);
			}

			return senior_name;
		}

		public TextView getTopic_title() {
			if (topic_title == null) {
				topic_title = (TextView) baseView
						.findViewById(R.id.screen_topic_title);
			}

			return topic_title;
		}

		public AutoChangeLineRelativeLayout getPersonInfoClv() {
			if (personInfoClv == null) {
				personInfoClv = (AutoChangeLineRelativeLayout) baseView
						.findViewById(R.id.person_info_clv);
			}
			return personInfoClv;
		}

	}

}
