/*
 * Binds point-history rows. The top message is split around the item's number, so the text before
 * the number becomes the type label and the number shows in its own view.
 */
package com.cyrerex.supr.earnPoint;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.StuPointItem;
import com.cyrerex.supr.utils.TimeUtils;

import java.util.List;

public class StuPointAdapter extends BaseAdapter{
	Context ctx;
	List<StuPointItem> dataList;
	LayoutInflater inflater;
	
	public  StuPointAdapter(Context ctx,List<StuPointItem> dataList){
		this.ctx = ctx;
		this.dataList = dataList;
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return dataList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView == null){
			holder = new Holder();
			convertView = inflater.inflate(R.layout.stu_point_item, null);
			holder.time = (TextView)convertView.findViewById(R.id.time);
			holder.pointType = (TextView)convertView.findViewById(R.id.type);
			holder.pointNum = (TextView)convertView.findViewById(R.id.num);
			holder.content = (TextView)convertView.findViewById(R.id.content);
			holder.point = (TextView)convertView.findViewById(R.id.point);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		StuPointItem item = dataList.get(position);
		// split treats the number's text as a regex; plain digits match literally. "签到+5学饼" with
		// number 5 gives ["签到+", "学饼"], so the number is shown. "abc5" gives only ["abc"] because
		// trailing empty parts are dropped, so the number is hidden. With no match, the whole
		// message becomes the type.
		String[] pointMessage = item.getUpMessage().split(item.getNumber()+"");
		if(pointMessage.length>1){
			holder.point.setVisibility(View.VISIBLE);
			holder.pointNum.setVisibility(View.VISIBLE);
			holder.pointNum.setText(item.getNumber()+"");
		}else{
			holder.point.setVisibility(View.GONE);
			holder.pointNum.setVisibility(View.GONE);
		}
		holder.pointType.setText(pointMessage[0]);
		holder.time.setText(TimeUtils.parseTime2(item.getCreateDate()));
		holder.content.setText(item.getDownMessage());
		return convertView;
	}
	
	class Holder{
		TextView time;
		TextView content;
		TextView pointType;
		TextView point;
		TextView pointNum;
	}

}
