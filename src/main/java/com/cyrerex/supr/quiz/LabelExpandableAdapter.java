/*
 * Feeds the tag list's two levels to an ExpandableListView: each TagItem is a group row and each
 * ChildTag a child row showing its name and, when chosen, a check image. It reads the same list
 * the activity changes, so changes appear only after notifyDataSetChanged. School id, school name
 * and country id arrive through setters, and of these only the name affects drawing, by replacing
 * the target-school group's image with the school name. Row views are reused through holders that
 * look up each child view on first use and keep it.
 */
package com.cyrerex.supr.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.ChildTag;
import com.cyrerex.supr.pojo.TagItem;

import java.util.List;

/**
 * 标签列表适配器
 */
public class LabelExpandableAdapter extends BaseExpandableListAdapter {
	private List<TagItem> taglist;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private long mCountryId;
	private long mSchoolId;
	private String mSchoolName;

	private String mFromWho;

	/**
	 * Keeps the given list itself rather than a copy, which is what lets the activity's edits show
	 * on refresh.
	 */
	public LabelExpandableAdapter(Context context, List<TagItem> taglist, String from) {
		mContext = context;
		this.taglist = taglist;
		mLayoutInflater = LayoutInflater.from(context);
		mFromWho = from;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public void setTaglist(List<TagItem> taglist) {
		this.taglist = taglist;
	}

	public void setmLayoutInflater(LayoutInflater mLayoutInflater) {
		this.mLayoutInflater = mLayoutInflater;
	}

	public void setmCountryId(long mCountryId) {
		this.mCountryId = mCountryId;
	}

	public void setmSchoolId(long mSchoolId) {
		this.mSchoolId = mSchoolId;
	}

	public void setmSchoolName(String mSchoolName) {
		this.mSchoolName = mSchoolName;
	}

	public int getGroupCount() {
		return taglist.size();
	}

	public int getChildrenCount(int groupPosition) {
		return taglist.get(groupPosition).getChildTag().size();
	}

	public String getGroup(int groupPosition) {
		return taglist.get(groupPosition).getTagName();
	}

	public ChildTag getChild(int groupPosition, int childPosition) {
		return taglist.get(groupPosition).getChildTag().get(childPosition);
	}

	/**
	 * Ids are plain positions, so they stay tied to the same tag only while the list order does
	 * not change.
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		if (convertView == null) {
			// The holder is stored as the view tag, so a recycled row skips both inflation and
			// view lookups.
			convertView = mLayoutInflater.inflate(R.layout.labelgroupitem, null);
			holder = new GroupViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		// The target-school group always shows a fixed image instead of an arrow, since the
		// activity keeps it from expanding.
		if ("目标学校".equals(getGroup(groupPosition))) {
			holder.getLabel_groupimage().setImageDrawable(mContext.getResources().getDrawable(R.drawable.appointdetail_login));
		} else {
			// 展开/收起箭头
			if (isExpanded) {
				holder.getLabel_groupimage().setImageDrawable(mContext.getResources().getDrawable(R.drawable.list_up));
			} else {
				holder.getLabel_groupimage().setImageDrawable(mContext.getResources().getDrawable(R.drawable.list_down));
			}
		}

		// 标签的组名
		holder.getLabel_groupname().setText(getGroup(groupPosition));

		// 如果已经选择了目标学校则显示学校的名称
		if ("目标学校".equals(getGroup(groupPosition))) {
			// Each branch sets both text and visibility because a recycled row may come from
			// another group; with a school name the image is hidden and the name shown.
			if (null != mSchoolName && !"".equals(mSchoolName)) {
				holder.getSchoolNameTV().setText(mSchoolName);
				holder.getSchoolNameTV().setVisibility(View.VISIBLE);
				holder.getLabel_groupimage().setVisibility(View.GONE);
			} else {
				holder.getSchoolNameTV().setText("");
				holder.getSchoolNameTV().setVisibility(View.GONE);
				holder.getLabel_groupimage().setVisibility(View.VISIBLE);
			}
		} else {
			holder.getSchoolNameTV().setText("");
			holder.getSchoolNameTV().setVisibility(View.GONE);
			holder.getLabel_groupimage().setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.currentrecorditem, null);
			holder = new ChildViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		ChildTag child = getChild(groupPosition, childPosition);
		// 设置名字
		holder.getCurrenttext().setText(child.getCtagName());
		// 设置选中状态
		if (child.isChoose()) {
			// INVISIBLE rather than GONE keeps the image's space, so the row does not shift when
			// the choice toggles.
			holder.getCurrentimageclick().setVisibility(View.VISIBLE);
		} else {
			holder.getCurrentimageclick().setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Children must be selectable for the activity's onChildClick to receive taps.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Looks up each view once on first access and caches it; baseView is the inflated row.
	 */
	private class ChildViewHolder {
		private TextView currenttext; // 标签名字
		private ImageView currentimageclick; // 选中图标

		private View baseView;

		public ChildViewHolder(View baseView) {
			this.baseView = baseView;
		}

		private TextView getCurrenttext() {
			if (null == currenttext) {
				currenttext = (TextView) baseView.findViewById(R.id.currenttext);
			}

			return currenttext;
		}

		private ImageView getCurrentimageclick() {
			if (null == currentimageclick) {
				currentimageclick = (ImageView) baseView.findViewById(R.id.currentimageclick);
			}

			return currentimageclick;
		}

	}

	private class GroupViewHolder {
		private ImageView label_groupimage; // 选中状态图片
		private TextView label_groupname; // 组名
		private TextView schoolNameTV; // 学校名称

		private View baseView;

		public GroupViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public TextView getSchoolNameTV() {
			if (null == schoolNameTV) {
				schoolNameTV = (TextView) baseView.findViewById(R.id.school_name_tv);
			}

			return schoolNameTV;
		}

		public ImageView getLabel_groupimage() {
			if (null == label_groupimage) {
				label_groupimage = (ImageView) baseView.findViewById(R.id.label_groupimage);
			}

			return label_groupimage;
		}

		public TextView getLabel_groupname() {
			if (null == label_groupname) {
				label_groupname = (TextView) baseView.findViewById(R.id.label_groupname);
			}

			return label_groupname;
		}

	}
}
