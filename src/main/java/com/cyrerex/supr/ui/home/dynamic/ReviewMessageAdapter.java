/*
 * Binds a list of DynamicReviewDean review entries into list rows showing the reviewer's avatar, a
 * name cut to ten characters, the reply time, and either the review text with a preview of the
 * reviewed topic or a fixed deleted notice. getView inflates review_list_item only when no
 * recycled row is passed in, and stores a ViewHolder in the row's tag. The holder looks up each
 * child view on the first call to its getter and caches it. The topic-subject TextView carries a
 * global layout listener that removes itself and cuts the text to four lines after layout. getView
 * registers that listener again each time it rebinds the subject.
 */
package com.cyrerex.supr.ui.home.dynamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.DynamicReviewDean;
import com.cyrerex.supr.utils.StringUtils;

import java.util.List;

public class ReviewMessageAdapter extends BaseAdapter {

	private Context mContext;
	private List<DynamicReviewDean> reviewList;
	/**
	 * Assigned in getView on each fresh inflation rather than in the constructor.
	 */
	LayoutInflater inflater;

	/**
	 * Keeps the caller's list reference without copying it, so later changes to that list show
	 * after notifyDataSetChanged.
	 */
	public ReviewMessageAdapter(Context mContext,
			List<DynamicReviewDean> reviewList) {
		this.mContext = mContext;
		this.reviewList = reviewList;
	}

	@Override
	public int getCount() {
		return reviewList.size();
	}

	@Override
	public DynamicReviewDean getItem(int position) {
		return reviewList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// holder attached; otherwise the holder stored in the tag is reused.
		if (convertView == null) {
			inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.review_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The "-ratio200" suffix is appended to every avatar URL before loading.
		ImageLoader.getInstance().DisplayImage(getItem(position).getHeadurl()+"-ratio200", holder.getReviewer_photo(),
				"head");
		String userName=getItem(position).getUserName();
		// Names longer than ten characters keep their first ten plus "..."; a 15-character name
		// becomes 10 characters followed by "...", while a 10-character name is shown whole.
		if (userName.length()>10) {
			userName=userName.substring(0,10)+"...";
			}else{
			userName=getItem(position).getUserName();	
			}
		holder.getReviewer_name().setText(userName);
		holder.getReviewer_time().setText(getItem(position).getReplyTime());
		// An isDelete of 0 shows the review content and a topic preview; an isDelete of 1 shows
		// the deleted notice instead.
		if (getItem(position).getIsDelete() == 0) {
			holder.getReviewer_content().setText(getItem(position).getContent());
			// The image preview is used only for topicType 0 with a non-empty image URL; every
			// other case shows the topic subject as text.
			if (getItem(position).getTopicType() == 0
					&& StringUtils.isNoEmpty(getItem(position).getImageUrl())) {
				holder.getDynamic_firstimg().setVisibility(View.VISIBLE);
				holder.getDynamic_firsttext().setVisibility(View.GONE);
				ImageLoader.getInstance().DisplayImage(
						getItem(position).getImageUrl(),
						holder.getDynamic_firstimg(), "thumbnail");
			} else {
				holder.getDynamic_firstimg().setVisibility(View.GONE);
				holder.getDynamic_firsttext().setVisibility(View.VISIBLE);
				holder.getDynamic_firsttext().setText(getItem(position).getTopicSubject());
				ViewTreeObserver firsttextObserver = holder.getDynamic_firsttext().getViewTreeObserver();
				// Removing before adding keeps the same listener from being registered twice when
				// the previous layout pass has not yet fired and removed it.
				firsttextObserver.removeGlobalOnLayoutListener(holder.firsttextLayoutListener);
				firsttextObserver.addOnGlobalLayoutListener(holder.firsttextLayoutListener);

			}

		} else if (getItem(position).getIsDelete() == 1) {
			// Both preview views are hidden so a recycled row does not keep the previous entry's
			// image or subject.
			holder.getDynamic_firstimg().setVisibility(View.GONE);
			holder.getDynamic_firsttext().setVisibility(View.GONE);
			holder.getReviewer_content().setText("该动态已被删除");
		}

		return convertView;
	}

	/**
	 * Caches the child views of one row so findViewById runs at most once per view per row.
	 */
	public class ViewHolder {

		public ViewHolder(View convertView) {
			this.convertView = convertView;
		}

		/**
		 * Root of the row; every getter searches within it.
		 */
		private View convertView;

		// 头像
		private ImageView reviewer_photo;

		public ImageView getReviewer_photo() {
			if (reviewer_photo == null)
				reviewer_photo = (ImageView) convertView
						.findViewById(R.id.reviewer_photo);
			return reviewer_photo;
		}

		// 名字
		private TextView reviewer_name;

		public TextView getReviewer_name() {
			if (reviewer_name == null)
				reviewer_name = (TextView) convertView
						.findViewById(R.id.reviewer_name);
			return reviewer_name;
		}

		// 内容
		private TextView reviewer_content;

		public TextView getReviewer_content() {
			if (reviewer_content == null)
				reviewer_content = (TextView) convertView
						.findViewById(R.id.reviewer_content);
			return reviewer_content;
		}

		private ImageView dynamic_firstimg;

		public ImageView getDynamic_firstimg() {
			if (dynamic_firstimg == null)
				dynamic_firstimg = (ImageView) convertView
						.findViewById(R.id.dynamic_firstimg);
			return dynamic_firstimg;
		}

		// 时间
		private TextView reviewer_time;

		public TextView getReviewer_time() {
			if (reviewer_time == null)
				reviewer_time = (TextView) convertView
						.findViewById(R.id.reviewer_time);
			return reviewer_time;
		}

		private TextView dynamic_firsttext;

		/**
		 * Shared between getDynamic_firsttext, which creates it, and getView, which re-registers
		 * it on each rebind.
		 */
		private ViewTreeObserver.OnGlobalLayoutListener firsttextLayoutListener;

		public TextView getDynamic_firsttext() {
			// Views are looked up once and cached per holder, so this layout listener is created
			// only once per holder.
			if (dynamic_firsttext == null) {
				dynamic_firsttext = (TextView) convertView
						.findViewById(R.id.dynamic_firsttext);
				
				// Truncate the topic text to four lines once it has been laid out
				ViewTreeObserver observer = dynamic_firsttext
						.getViewTreeObserver();
				firsttextLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

							@Override
							public void onGlobalLayout() {
								ViewTreeObserver onser = dynamic_firsttext
										.getViewTreeObserver();
								// The listener removes itself on the first layout pass. getView adds
								// it again whenever the topic text is rebound on a recycled row.
								onser.removeGlobalOnLayoutListener(this);
								// Text of four lines or fewer is left as it is.
								if (dynamic_firsttext.getLineCount() > 4) {
									TextView textView = dynamic_firsttext;
									// getLineEnd(3) is the end offset of the fourth line, since
									// line indexes start at 0.
									int lineEndIndex = textView.getLayout().getLineEnd(3);
									// If the fourth line ends at offset 120, the text becomes its
									// first 118 characters plus "...".
									CharSequence textString = textView.getText().subSequence(0, lineEndIndex - 2) + "...";
									dynamic_firsttext.setText(textString);
									}

								}
						};
				observer.addOnGlobalLayoutListener(firsttextLayoutListener);

			}
			return dynamic_firsttext;
		}
	}

}
