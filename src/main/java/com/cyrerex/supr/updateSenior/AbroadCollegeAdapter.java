/*
 * Shows a list of schools as reusable rows. getView fills each row with the school's
 * getSchoolCname text. Only a school whose id equals the id passed in gets a visible check mark
 * and the highlight color. The list is held, not copied, so later changes to it show after
 * notifyDataSetChanged.
 */
package com.cyrerex.supr.updateSenior;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.School;

import java.util.List;

/**
 * The schools of a country, a page at a time as the server sends them (so without the letter
 * headers of adapter.CollegeOfCountryAdapt, whose rows it shares). The school picked before,
 * clickSchoolId, is marked.
 */
public class AbroadCollegeAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<School> mSchoolList;
	private long mClickSchoolId;

	public AbroadCollegeAdapter(Activity activity, List<School> schoolList, long clickSchoolId) {
		mActivity = activity;
		mSchoolList = schoolList;
		mClickSchoolId = clickSchoolId;
	}

	@Override
	public int getCount() {
		return mSchoolList.size();
	}

	@Override
	public School getItem(int position) {
		return mSchoolList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled one is offered, and its ViewHolder is kept as
		// the tag so reuse skips findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.customization_listview_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.customization_text);
			holder.check = (ImageView) convertView.findViewById(R.id.customization_click_query);
			// The shared layout's letter header is hidden once, at inflation. Recycled rows stay
			// hidden because nothing here shows it again.
			convertView.findViewById(R.id.alpha).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		School school = getItem(position);
		holder.name.setText(school.getSchoolCname());
		// Both branches set visibility and color, because a recycled row may still carry another
		// school's marked state.
		if (school.getSchoolId() == mClickSchoolId) {
			holder.check.setVisibility(View.VISIBLE);
			holder.name.setTextColor(mActivity.getResources().getColor(R.color.blue_click_on));
		} else {
			holder.check.setVisibility(View.GONE);
			holder.name.setTextColor(mActivity.getResources().getColor(R.color.common_text_color));
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView name;
		ImageView check;
	}
}
