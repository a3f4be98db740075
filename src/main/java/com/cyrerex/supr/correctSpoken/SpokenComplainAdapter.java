/*
 * Lists complaint item names and marks the selected row by showing an arrow beside it. Rows reuse
 * views through a ComplainHolder cached in the view tag. The caller chooses the marked row with
 * setclickPosition, which does not notify the list, so the caller must trigger a redraw for the
 * change to show.
 */
package com.cyrerex.supr.correctSpoken;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.SpokenComplainItem;

import java.util.List;

public class SpokenComplainAdapter extends BaseAdapter {

	List<SpokenComplainItem> data;
	Context ctx;
	/**
	 * Index of the row that shows the arrow; it starts at 0, so the first row is marked until set
	 * otherwise.
	 */
	private int clickPosition;

	public SpokenComplainAdapter(List<SpokenComplainItem> data, Context ctx) {
		this.data = data;
		this.ctx = ctx;
	}

	public void setclickPosition(int i) {
		this.clickPosition = i;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// ----------------------常规ViewHolder所需要写的代码片段
		ComplainHolder holder = null;
		if (view == null) {
			view = View.inflate(ctx, R.layout.spoken_complain_item, null);
			holder = new ComplainHolder();
			holder.arrow = (ImageView) view.findViewById(R.id.arrow);
			holder.text = (TextView) view.findViewById(R.id.complain_text);
			view.setTag(holder);
		} else {
			holder = (ComplainHolder) view.getTag();
		}
		// ----------------------常规ViewHolder所需要写的代码片段

		holder.text.setText(data.get(position).getDataName());

		// Recycled rows may carry an arrow from another position, so visibility is set in both
		// cases.
		if (clickPosition == position)
			holder.arrow.setVisibility(View.VISIBLE);
		else
			holder.arrow.setVisibility(View.GONE);
		return view;
	}

	/**
	 * Holds the two child views so recycled rows skip the lookups.
	 */
	class ComplainHolder {
		ImageView arrow;
		TextView text;
	}

}
