/*
 * Shows the people who signed up, one row each, with avatar, name and sign-up time. getView
 * recycles rows through a ViewHolder stored as the view's tag and whose getters find child views
 * lazily, then passes each row to normalDisplay. normalDisplay fills the fields and forces the
 * normal visibility state, the reverse of what clickDisplayAll sets. mMode is held only as a value
 * read and written through its getter and setter.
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
import com.cyrerex.supr.pojo.SignUpPersonInfo;
import com.cyrerex.supr.utils.TimeUtils;

import java.util.List;

public class SignUpPersonInfoAdapter extends BaseAdapter {

	private Context mContext;
	private String mMode;
	private List<SignUpPersonInfo> mSignUpPersonInfoList;
	private LayoutInflater inflater;

	public SignUpPersonInfoAdapter(Context mContext,
			List<SignUpPersonInfo> signUpPersonInfoList) {
		this.mContext = mContext;
		this.mSignUpPersonInfoList = signUpPersonInfoList;
		this.inflater = LayoutInflater.from(mContext);
	}

	public SignUpPersonInfoAdapter(Context mContext,
			List<SignUpPersonInfo> signUpPersonInfoList, String mode) {
		this.mContext = mContext;
		this.mSignUpPersonInfoList = signUpPersonInfoList;
		this.inflater = LayoutInflater.from(mContext);
	}

	public String getmMode() {
		return mMode;
	}

	public void setmMode(String mMode) {
		this.mMode = mMode;
	}

	@Override
	public int getCount() {
		return mSignUpPersonInfoList.size();
	}

	@Override
	public SignUpPersonInfo getItem(int position) {
		return mSignUpPersonInfoList.get(position);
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
			rowView = inflater.inflate(R.layout.adapter_sign_up_info, null);
			holder = new ViewHolder(rowView);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		
			// Every row takes the normal state, so a recycled row that clickDisplayAll had
			// switched gets its head, name and time back.
			normalDisplay(holder, position);
		return rowView;
	}

	private void normalDisplay(ViewHolder holder, int position) {
		// The avatar URL gets the "-ratio200" suffix and loads under the "head" category, the same
		// as the senior lists.
		ImageLoader.getInstance().DisplayImage(getItem(position).getHeadPic()+"-ratio200", holder.getHeadIV(), "head");
		holder.getNickNameIV().setText(getItem(position).getSeniorName());
		// Turns the creation date into display text with TimeUtils.getTimeString.
		holder.getTimeTV().setText(TimeUtils.getTimeString(getItem(position).getCreateDate()));
		holder.getHeadIV().setVisibility(View.VISIBLE);
		holder.getNickNameIV().setVisibility(View.VISIBLE);
		holder.getTimeTV().setVisibility(View.VISIBLE);
		// Hides the display-all text that clickDisplayAll shows, so one row never shows both
		// states.
		holder.getDisplayAllTV().setVisibility(View.GONE);
	}

	private void clickDisplayAll(ViewHolder holder) {
		// The head is INVISIBLE rather than GONE, so it keeps its space and the row's height and
		// alignment hold, while the name and time collapse.
		holder.getHeadIV().setVisibility(View.INVISIBLE);
		holder.getNickNameIV().setVisibility(View.GONE);
		holder.getTimeTV().setVisibility(View.GONE);
		holder.getDisplayAllTV().setVisibility(View.VISIBLE);
	}

	private class ViewHolder {

		private View baseView;
		private ImageView headIV;
		private TextView nickNameTV, displayAllTV, timeTV;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public ImageView getHeadIV() {
			if (headIV == null) {
				headIV = (ImageView) baseView.findViewById(R.id.head_iv);
			}
			return headIV;
		}

		/**
		 * Despite the IV in its name, it returns the nickname TextView, found lazily like the
		 * other getters.
		 */
		public TextView getNickNameIV() {
			if (nickNameTV == null) {
				nickNameTV = (TextView) baseView.findViewById(R.id.nick_name_tv);
			}
			return nickNameTV;
		}

		public TextView getDisplayAllTV() {
			if (displayAllTV == null) {
				displayAllTV = (TextView) baseView.findViewById(R.id.display_all_tv);
			}
			return displayAllTV;
		}

		public TextView getTimeTV() {
			if (timeTV == null) {
				timeTV = (TextView) baseView.findViewById(R.id.time_tv);
			}
			return timeTV;
		}
	}

}
