/*
 * Binds spoken-test records to the rows of a ListView. getView inflates a row or reuses a recycled
 * one and caches its views in a Holder. bindData then fills in the title, remarks, tags and
 * release time, and chooses which button and status labels to show from the type passed to the
 * constructor. The list is held by reference, so the owner changes it and calls
 * notifyDataSetChanged; StuAllEngFragment uses type 0.
 */
package com.cyrerex.supr.correctSpoken;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.SpokenItemModel;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.TimeUtils;

import java.util.List;

public class SpokenListAdapter extends BaseAdapter {

	Context context;
	List<SpokenItemModel> data;
	/**
	 * Selects the label rules in bindData: 0, 1 and 2 each have their own branch, and any other
	 * value takes the final else branch.
	 */
	private int type;


	public SpokenListAdapter(Context ctx,int type, List<SpokenItemModel> data) {
		this.context = ctx;
		this.type=type;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the model, so callers read the model from their own
		// list, as StuAllEngFragment does with dataList.get(position).
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Uses GONE rather than INVISIBLE for false, so hidden views also give up their space in the
	 * row.
	 */
	private void setViewVisible(boolean b, View...view) {
	    int visible = b ? View.VISIBLE:View.GONE;
		for(View v : view){
			v.setVisibility(visible);
		}

	}

	/**
	 * Title and remarks are set to shown or hidden on every bind, so a recycled row never keeps
	 * the text or visibility of the item it showed before.
	 */
	private void bindData(int position, Holder holder){
		SpokenItemModel model = data.get(position);
		if (!TextUtils.isEmpty(model.getQuestionTitle())) {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(StringUtils.headAndTailNewLineGone(model.getQuestionTitle()));
		}else{
			holder.title.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(model.getRemarks())) {
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(model.getRemarks());
		}else{
			holder.content.setVisibility(View.GONE);
		}
		holder.tagText1.setText(model.getPartName());
		holder.tagText2.setText(model.getMaterialName());
		holder.tagText3.setText(model.getQuestionName());
		holder.time.setText(TimeUtils.getTimeStringNew(model.getReleaseTime()));

		// Both labels are hidden first, and only testStatus 2 brings the button back as 已批改; for
		// example, testStatus 1 leaves both hidden.
		if (type==0) {
			setViewVisible(false, holder.correctBtn,holder.statusText);
			if (model.getTestStatus()==2) {
				holder.correctBtn.setText("已批改");
				holder.correctBtn.setVisibility(View.VISIBLE);
			}
		}

		else if (type==1) {
			// The button stays visible with whatever text the row already holds, and the status
			// label is hidden.
			holder.correctBtn.setVisibility(View.VISIBLE);
			holder.statusText.setVisibility(View.GONE);
		}
		else if (type==2) {
			// Both labels start visible, then the test status narrows the button: 2 gives 已批改, 3
			// gives 已关闭, and any other value hides it.
			setViewVisible(true, holder.correctBtn,holder.statusText);

			if (model.getTestStatus()==2) {
				holder.correctBtn.setText("已批改");
			}else if (model.getTestStatus()==3) {
				holder.correctBtn.setText("已关闭");
			}else {
				holder.correctBtn.setVisibility(View.GONE);
			}

			// This is checked after the button text, so for objection 1 with testStatus 3 the 已关闭
			// set above is replaced by 已批改 next to 批改不合格.
			if (model.getObjectionStatus()==0) {
				holder.statusText.setText("异议处理中");
			}else if (model.getObjectionStatus()==1&&model.getTestStatus()==3) {
				holder.statusText.setText("批改不合格");
				holder.correctBtn.setText("已批改");
			}else {
				holder.statusText.setVisibility(View.GONE);
			}
		}
		else {
			// Any other type hides the time row and shows either a countdown or a result, chosen
			// by correctingStatus: 0, 1, or anything else.
			setViewVisible(false, holder.time,holder.timeImg);
			setViewVisible(true, holder.correctBtn,holder.statusText);
			/*待批改*/
			if (model.getCorrectingStatus() == 0) {
				holder.statusText.setText("剩余批改时间: "+TimeUtils.formatTimeCountDown(model.getTimeDiff()));
				holder.correctBtn.setVisibility(View.GONE); /*隐藏状态的显示*/
			} 
			/*已批改*/
			else if(model.getCorrectingStatus() == 1){ 
				holder.correctBtn.setText("已批改");
				holder.statusText.setVisibility(View.GONE);
			}
			/*超时未批改*/
			else{					  	
				holder.correctBtn.setText("超时未批改");
				holder.statusText.setVisibility(View.GONE);
			}

			/*批改不合格*/
			if (model.getObjectionStatus()==1) {
				holder.statusText.setVisibility(View.VISIBLE);
				holder.statusText.setText("批改不合格");
				holder.correctBtn.setVisibility(View.GONE);
			}
			
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// The Holder is stored in the row's tag so a recycled row skips the findViewById lookups.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.spoken_item, null);
			holder = new Holder();
			holder.tagText1 = (TextView) convertView.findViewById(R.id.tag1);
			holder.tagText2 = (TextView) convertView.findViewById(R.id.tag2);
			holder.tagText3 = (TextView) convertView.findViewById(R.id.tag3);
			holder.title = (TextView) convertView.findViewById(R.id.spoken_title);
			holder.content= (TextView) convertView.findViewById(R.id.spoken_content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.correctBtn= (TextView) convertView.findViewById(R.id.correct_btn);
			holder.statusText= (TextView) convertView.findViewById(R.id.spoken_status);
			holder.timeImg= (ImageView) convertView.findViewById(R.id.time_img);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		bindData(position, holder);
		return convertView;
	}

	class Holder{
		TextView tagText1;
		TextView tagText2;
		TextView tagText3;
		TextView title;
		TextView content;
		TextView time;
		ImageView timeImg;
		TextView correctBtn;
		TextView statusText;
	}
}
