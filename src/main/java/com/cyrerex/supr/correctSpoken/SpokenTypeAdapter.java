package com.cyrerex.supr.correctSpoken;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.SpokenTypeModel;

import java.util.List;

/**
 * Cells of the spoken-test grids, showing each model's part name. Mode 0 is the exam-type grid,
 * whose chosen cell (clickTypePosition, 0 at first) is highlighted; mode 1 is a book grid.
 */
public class SpokenTypeAdapter extends BaseAdapter {

	Context ctx;
	int mode;
	List<SpokenTypeModel> data;
	private int clickTypePosition;

	public SpokenTypeAdapter(Context context, int mode, List<SpokenTypeModel> data) {
		this.ctx = context;
		this.mode = mode;
		this.data = data;
	}

	/** The type cell to highlight; shown after the grid redraws. */
	public void setClickTypePosition(int position) {
		this.clickTypePosition = position;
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
		TextView name;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.spoken_type_item, parent, false);
			name = (TextView) convertView.findViewById(R.id.spoken_type_name);
			convertView.setTag(name);
		} else {
			name = (TextView) convertView.getTag();
		}
		name.setText(data.get(position).getPartName());
		boolean selected = mode == 0 && position == clickTypePosition;
		name.setBackgroundResource(selected ? R.color.features_spoken_type_selected_bg
				: R.color.features_spoken_type_bg);
		name.setTextColor(ctx.getResources().getColor(
				selected ? R.color.features_spoken_type_selected_text : R.color.features_spoken_type_text));
		return convertView;
	}
}
