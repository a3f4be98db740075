/*
 * Feeds a list of saved items whose integer type picks one of two row layouts: types 0 and 1 are
 * topic rows, and types 2 and 3 are document and video rows. getCollectType folds each type into a
 * view type. createView inflates the matching layout, bindView caches only that layout's widgets
 * in a ViewHolder, and bindData fills them on every call to getView. The Handler is not used here;
 * it is only handed to the nested time-slot adapter of each topic row.
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.coupon.ShareWebActivity;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.CollectionInfos;
import com.cyrerex.supr.pojo.TopicAccessoryBean;
import com.cyrerex.supr.ui.helper.MyListView;
import com.cyrerex.supr.utils.MathsUtil;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.Util;
import com.cyrerex.supr.widget.AutoChangeLineRelativeLayout;

import java.util.List;

//收藏的话题的Adapter

public class MineCollectionListviewAdapter extends BaseAdapter {

	private Context mContext;
	private List<CollectionInfos> collectionInfos;
	private LayoutInflater inflater;
	/**
	 * Passed unchanged to every CollectionTopicTimeListViewAdapter built in bindData.
	 */
	private Handler mHandler;

	public MineCollectionListviewAdapter(Context mContext,
			List<CollectionInfos> collectionInfos, Handler mHandler) {
		super();
		this.mContext = mContext;
		this.collectionInfos = collectionInfos;
		this.mHandler = mHandler;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return collectionInfos.size();
	}

	@Override
	public CollectionInfos getItem(int position) {

		return collectionInfos.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Two view types because getCollectType folds the four known item types into 0 or 1.
	 */
	@Override
	public int getViewTypeCount() {

		return 2;

	}

	@Override
	public int getItemViewType(int position) {

		return getCollectType(position);

	}

	/**
	 * The ListView only offers a convertView of the same view type as this position, so the holder
	 * taken from the tag always has the widgets that bindData touches for this row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder holder;

		// if view is null, then create and add tag
		if (rowView == null) {
			rowView = createView(position);

			holder = new ViewHolder();

			bindView(holder, rowView, position);

			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		// show data through rowview
		bindData(holder, position);

		return rowView;
	}

	/**
	 * Branches on the raw type: 0 and 1 fill the topic layout, 2 shows documents and tags, 3 shows
	 * tags and a video cover. Any other value only shows a data-error toast and leaves the
	 * recycled row's old content in place.
	 */
	private void bindData(ViewHolder holder, int position) {

		final CollectionInfos info = getItem(position);
		if (info.getType() == 0 || info.getType() == 1) {

			// A new nested adapter is built on every bind, so a recycled row never keeps the
			// previous item's time list.
			CollectionTopicTimeListViewAdapter listViewAdapter = new CollectionTopicTimeListViewAdapter(
					mContext, getItem(position).getConversationTimes(),
					info.getConversationId(), mHandler, info.getType());

			holder.caretopic_time.setAdapter(listViewAdapter);

			holder.collectiontopic_title.setText(info.getTitle());
			// An empty or null content shows the placeholder text instead of a blank line.
			if (TextUtils.isEmpty(info.getContent())) {
				holder.collectionmsg.setText("暂无");
			} else {
				holder.collectionmsg.setText(info.getContent());
			}

			// The fee is formatted through MathsUtil, and the currency unit 元 is appended.
			holder.caretopic_money.setText(MathsUtil
					.DoubleTrimTailZeroToString(info.getConsultFee()) + "元");

		} else if (info.getType() == 2) {
			// 图文资料布局显示的内容

			holder.collectiontopic_title.setText(info.getSubject());
			holder.collectionmsg.setText(info.getSummary());
			createTagLayout(holder, info.getTopicTags());// 显示标签的布局

			// The play area is hidden before the document list is handled, because a recycled
			// media row may have come from a video item.
			List<TopicAccessoryBean> fileList = info.getTopicAccessoryBeans();
			// 设置文件列表的显示
			holder.playLayout.setVisibility(View.GONE);
			try {
				// The document rows show only for one to five files. With no files or six or more,
				// the whole block is hidden.
				if (fileList.isEmpty() || fileList.size() >= 6) {

					// 如果文档列表是空 或者 文档数量超过5个则隐藏整个文档列表
					holder.docLayout.setVisibility(View.GONE);
				} else {
					// 首先隐藏所有文档名布局
					holder.docLayout.setVisibility(View.VISIBLE);
					// Every child row is hidden first, so a recycled view never keeps rows from a
					// longer list. For example, three files after a row that showed five leave
					// children 3 and 4 hidden and show only children 0 to 2.
					for (int j = 0; j < holder.docLayout.getChildCount(); ++j) {
						holder.docLayout.getChildAt(j).setVisibility(View.GONE);
					}

					// 文档列表的个数不多于5个才显示
					for (int i = 0; i < fileList.size(); ++i) {
						final TopicAccessoryBean fileBean = fileList.get(i);
						LinearLayout childLine = (LinearLayout) holder.docLayout
								.getChildAt(i);

						childLine.setVisibility(View.VISIBLE);
						((TextView) childLine.getChildAt(1)).setText(TextUtils
								.concat(fileBean.getFileName(),
										fileBean.getFileExt()));
					}
				}
			} catch (Exception e) {
				// Any exception while filling the rows is only printed, and the rest of the row
				// still renders.
				e.printStackTrace();
			}
		} else if (info.getType() == 3) {
			// 视频

			holder.collectiontopic_title.setText(info.getSubject());
			holder.collectionmsg.setText(info.getSummary());
			createTagLayout(holder, info.getTopicTags());// 显示标签的布局
			// 设置文件列表的显示
			holder.docLayout.setVisibility(View.GONE);
			holder.playLayout.setVisibility(View.VISIBLE);
			// The cover image loads asynchronously through the shared ImageLoader, with the "loop"
			// argument.
			ImageLoader.getInstance().DisplayImage(info.getCoverUrl(),
					holder.videoBg,"loop");

			// The listener is replaced on each bind, so it always opens the video URL of the item
			// now shown.
			holder.videoPlay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 播放视频
					ShareWebActivity.gotoWebActivity(mContext, info.getVideoUrl(),
							"视频");
				}
			});
		} else {
			// 数据异常
			ToastUtil.toastShort(mContext,
					mContext.getString(R.string.data_exception_str));
		}
	}

	/**
	 * Clears the wrap-around container and adds one styled TextView per tag. An empty list hides
	 * the container, so no gap is left.
	 */
	private void createTagLayout(ViewHolder holder, List<String> tags) {
		holder.tagLayout.removeAllViews();
		if (!tags.isEmpty()) {

			holder.tagLayout.setVisibility(View.VISIBLE);
			// 标签
			for (String tag : tags) {
				TextView text = new TextView(mContext);
				// Size is given in scaled pixels, so it follows the user's font setting.
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12); // 12sp
				text.setText(tag);
				text.setTextColor(mContext.getResources().getColor(
						R.color.color_70));
				text.setBackgroundResource(R.drawable.gray_siyuan);
				text.setPadding(
						Util.getDimenToPixel(mContext,
								R.dimen.query_question_text_padding_left),
						Util.getDimenToPixel(mContext,
								R.dimen.query_question_text_padding_top),
						Util.getDimenToPixel(mContext,
								R.dimen.query_question_text_padding_left),
						Util.getDimenToPixel(mContext,
								R.dimen.query_question_text_padding_top));
				// Wrap-content chips, with right, top and bottom margins taken from dimension
				// resources.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				layoutParams.rightMargin = Util.getDimenToPixel(mContext,
						R.dimen.query_question_text_margin_left);
				layoutParams.topMargin = Util.getDimenToPixel(mContext,
						R.dimen.query_question_text_margin_top);
				layoutParams.bottomMargin = Util.getDimenToPixel(mContext,
						R.dimen.query_question_text_margin_top);
				holder.tagLayout.addView(text, layoutParams);
			}
		} else {
			holder.tagLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The layout is chosen by view type and inflated with no parent, so it has default layout
	 * params.
	 */
	private View createView(int position) {
		View rootView;
		if (getCollectType(position) == 1) {
			rootView = inflater.inflate(R.layout.collection_doc_item, null);
		} else {
			rootView = inflater.inflate(R.layout.collection_item, null);
		}
		return rootView;
	}

	/**
	 * Only the widgets of the chosen layout are looked up. The media fields stay null for topic
	 * rows, and the fee and time-list fields stay null for media rows.
	 */
	private void bindView(ViewHolder holder, View rootView, int position) {
		holder.collectiontopic_title = (TextView) rootView
				.findViewById(R.id.collectiontopic_title);
		holder.collectionmsg = (TextView) rootView
				.findViewById(R.id.collectionmsg);

		if (getCollectType(position) == 1) {
			holder.tagLayout = (AutoChangeLineRelativeLayout) rootView
					.findViewById(R.id.tag_layout);
			holder.docLayout = (LinearLayout) rootView
					.findViewById(R.id.doc_layout);
			holder.playLayout = (RelativeLayout) rootView
					.findViewById(R.id.play_layout);
			holder.videoBg = (ImageView) rootView.findViewById(R.id.video_bg);
			holder.videoPlay = (ImageView) rootView
					.findViewById(R.id.video_play);
		} else {
			holder.caretopic_money = (TextView) rootView
					.findViewById(R.id.caretopic_money);
			holder.caretopic_time = (MyListView) rootView
					.findViewById(R.id.collect_time);

		}

	}

	private class ViewHolder {
		TextView collectiontopic_title;
		TextView collectionmsg;
		// 图文资料使用的标签容器
		AutoChangeLineRelativeLayout tagLayout;
		// 文档列表使用的
		LinearLayout docLayout;
		RelativeLayout playLayout;
		ImageView videoBg, videoPlay;

		TextView caretopic_money;
		MyListView caretopic_time;
	}

	// 类型0、1为话题布局,2、3为图文资料/视频布局
	private int getCollectType(int position) {
		// Integer division maps types 0 and 1 to view type 0, and types 2 and 3 to view type 1.
		return collectionInfos.get(position).getType() / 2;
	}
}
