/*
 * Shows a list of Fans entries as followed seniors. Each row shows a name, an avatar, up to three
 * country/school/major tags, a rank badge and a star marker. Tapping a row's follow area opens a
 * confirmation dialog. Confirming sends a GET_CONCERN request through DynamicReqHandler. On a
 * concernType of 0, the entry is removed from the same list object the caller passed in, the list
 * is redrawn, a SharedPreferences flag is set, and the optional concernCallback is told once the
 * list becomes empty.
 */
package com.cyrerex.supr.ui.home.dynamic;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.ConcernStatus;
import com.cyrerex.supr.pojo.Fans;
import com.cyrerex.supr.requestHandlers.DynamicReqHandler;
import com.cyrerex.supr.utils.CatsAndDogsUtils;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MineConvernListAdapter extends BaseAdapter {
	private Context mContext;
	private List<Fans> fans;
	private LayoutInflater inflater;
	private boolean isEdit = false;
	/**
	 * Optional listener; it may stay null, and removal then simply skips the empty-list
	 * notification.
	 */
	private concernCallback callBack;

	public MineConvernListAdapter(Context context, List<Fans> fans) {
		mContext = context;
		this.fans = fans;
		inflater = LayoutInflater.from(mContext);
	}

	public void setConcernCallBack(concernCallback callBack) {
		this.callBack = callBack;
	}

	@Override
	public int getCount() {
		return fans.size();
	}

	@Override
	public Fans getItem(int position) {
		return fans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Writes IsNeedRefleshAttenTab = true into the private "SharedPreferences" file, but only
	 * while isEdit is false. commit writes synchronously on the calling thread.
	 */
	private void addTag() {
		if (!isEdit) {
			SharedPreferences mPrefer = mContext.getSharedPreferences("SharedPreferences",Context.MODE_PRIVATE);
			SharedPreferences.Editor mEditor = mPrefer.edit();
			mEditor.putBoolean("IsNeedRefleshAttenTab", true);
			mEditor.commit();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.appointed_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.getAppointsenior_name().setText(
				getItem(position).getUserName());

		// The suffix "-ratio200" is appended to the header URL before loading, and "head" is
		// passed through to ImageLoader with it.
		ImageLoader.getInstance().DisplayImage(
				getItem(position).getUserHeader() + "-ratio200",
				viewHolder.getAppoint_small_photo(), "head");

		// The row's Fans object is captured here so the later response removes that exact object,
		// even if positions have shifted by the time the request completes.
		final Fans target = getItem(position);
		viewHolder.getSenior_appointed().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PublicPopupDialog.showInformation(
								mContext,
								mContext.getResources().getString(
										R.string.str_tishi),
								"您确定要取消关注 ' "
										+ getItem(position).getUserName()
										+ " ' 吗？取消后关注中将不显示该学长话题。",
								new PublicPopupDialog.ClickItemCallback() {
									@Override
									public void OnItemClick(int what,
											Object obj) {
										// Only a result of 1 from the dialog sends the request;
										// any other value does nothing.
										switch (what) {
										case 1:
											DynamicReqHandler<ConcernStatus> requesterCon = new DynamicReqHandler<ConcernStatus>() {
												@Override
												protected void onSuccess(
														ConcernStatus detail) {
													// Only concernType 0 counts as unfollowed; any other
													// value leaves the list unchanged and shows no
													// message.
													if (detail
															.getConcernType() == 0) {
														// This mutates the caller's list by equality, and
														// notifyDataSetChanged must follow so getCount
														// matches the shorter list.
														fans.remove(target);
														ToastUtil
																.toastShort(
																		mContext,
																		"取消关注成功!");
														notifyDataSetChanged();	
														addTag();
														// Fires when this removal leaves the list empty,
														// e.g. when the last of one followed senior is
														// removed.
														if(fans.size()<=0 && callBack != null){
															callBack.noDataCallBack();
														}
													}
												}

												// On a failed request the row stays in place and
												// only the network error string is shown.
												@Override
												protected void onFailure(
														int errorCode) {
													ToastUtil
															.toastShort(
																	mContext,
																	mContext.getResources()
																			.getString(
																					R.string.net_error_str));
												}
											};
											requesterCon
													.setReqCategory(DynamicReqHandler.REQ_CATEGORY.GET_CONCERN);
											requesterCon
													.setSeniorId(target
															.getSeniorId());
											requesterCon.request();
											break;
										}
									}
								});
					}
				});

		// Tags are collected in country, school, major order, skipping null or empty values. For
		// example, country null, school "A", major "B" yields the list [A, B]: slot one shows "A",
		// slot two shows " , B", and slot three is hidden.
		List<String> list = new ArrayList<String>();
		if (getItem(position).getCountryName() != null
				&& !"".equals(getItem(position).getCountryName())) {
			list.add(getItem(position).getCountryName());
		}

		if (getItem(position).getSchoolName() != null
				&& !"".equals(getItem(position).getSchoolName())) {
			list.add(getItem(position).getSchoolName());
		}

		if (getItem(position).getMajorName() != null
				&& !"".equals(getItem(position).getMajorName())) {
			list.add(getItem(position).getMajorName());
		}

		// Every branch sets all three visibilities, because a recycled row may still show tags
		// from a previous item.
		if (list.size() == 0) {
			viewHolder.getSenior_biaoqian_one().setVisibility(View.GONE);
			viewHolder.getSenior_biaoqian_two().setVisibility(View.GONE);
			viewHolder.getSenior_biaoqian_three().setVisibility(View.GONE);
		} else if (list.size() == 1) {
			viewHolder.getSenior_biaoqian_one().setVisibility(View.VISIBLE);
			viewHolder.getSenior_biaoqian_two().setVisibility(View.GONE);
			viewHolder.getSenior_biaoqian_three().setVisibility(View.GONE);
			viewHolder.getSenior_biaoqian_one().setText(list.get(0));
		} else if (list.size() == 2) {
			viewHolder.getSenior_biaoqian_one().setVisibility(View.VISIBLE);
			viewHolder.getSenior_biaoqian_two().setVisibility(View.VISIBLE);
			viewHolder.getSenior_biaoqian_three().setVisibility(View.GONE);
			viewHolder.getSenior_biaoqian_one().setText(list.get(0));
			viewHolder.getSenior_biaoqian_two().setText(" , " + list.get(1));
		} else if (list.size() == 3) {
			viewHolder.getSenior_biaoqian_one().setVisibility(View.VISIBLE);
			viewHolder.getSenior_biaoqian_two().setVisibility(View.VISIBLE);
			viewHolder.getSenior_biaoqian_three().setVisibility(View.VISIBLE);
			viewHolder.getSenior_biaoqian_one().setText(list.get(0));
			viewHolder.getSenior_biaoqian_two().setText(" , " + list.get(1));
			viewHolder.getSenior_biaoqian_three().setText(" , " + list.get(2));
		}
		
		// A result of -1 from getLevelResId falls back to the level_1 drawable; otherwise the
		// returned resource id is used directly.
		if(CatsAndDogsUtils.getLevelResId(getItem(position).getSeniorRank()) == -1){
			viewHolder.getRankIV().setImageResource(R.drawable.level_1);
		}else {
			viewHolder.getRankIV().setImageResource(CatsAndDogsUtils.getLevelResId(getItem(position).getSeniorRank()));
		}
		
		// Only an isStar value of 1 shows the star; any other value hides it, clearing state left
		// over from a reused row.
		if(getItem(position).getIsStar() == 1){
			viewHolder.getStarIV().setVisibility(View.VISIBLE);
		}else {
			viewHolder.getStarIV().setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches each child view after its first findViewById, so a recycled row looks each view up
	 * only once.
	 */
	private class ViewHolder {
		private ImageView appoint_small_photo;
		private TextView appointsenior_name, appointsenior_self,
				senior_biaoqian_one, senior_biaoqian_two, senior_biaoqian_three;
		private RelativeLayout senior_appointed;
		private ImageView starIV;
		private ImageView rankIV;
		private View baseView;

		public ImageView getRankIV() {
			if(rankIV == null){
				rankIV = (ImageView) baseView.findViewById(R.id.rank_iv);
			}
			return rankIV;
		}

		public ImageView getStarIV() {
			if(starIV == null){
				starIV = (ImageView) baseView.findViewById(R.id.star_iv);
			}
			return starIV;
		}

		public ViewHolder(View view) {
			baseView = view;
		}

		public TextView getAppointsenior_name() {
			if (appointsenior_name == null) {
				appointsenior_name = (TextView) baseView
						.findViewById(R.id.appointsenior_name);
			}

			return appointsenior_name;
		}

		public ImageView getAppoint_small_photo() {
			if (appoint_small_photo == null) {
				appoint_small_photo = (ImageView) baseView
						.findViewById(R.id.appoint_small_photo);
			}

			return appoint_small_photo;
		}

		public RelativeLayout getSenior_appointed() {
			if (senior_appointed == null) {
				senior_appointed = (RelativeLayout) baseView
						.findViewById(R.id.senior_appointed);
			}

			return senior_appointed;
		}

		public TextView getSenior_biaoqian_one() {
			if (senior_biaoqian_one == null) {
				senior_biaoqian_one = (TextView) baseView
						.findViewById(R.id.senior_biaoqian_one);
			}

			return senior_biaoqian_one;
		}

		public TextView getSenior_biaoqian_two() {
			if (senior_biaoqian_two == null) {
				senior_biaoqian_two = (TextView) baseView
						.findViewById(R.id.senior_biaoqian_two);
			}

			return senior_biaoqian_two;
		}

		public TextView getSenior_biaoqian_three() {
			if (senior_biaoqian_three == null) {
				senior_biaoqian_three = (TextView) baseView
						.findViewById(R.id.senior_biaoqian_three);
			}

			return senior_biaoqian_three;
		}

	}

	/**
	 * Implemented by the host to react when the last followed entry has been removed.
	 */
	public interface concernCallback {
		void noDataCallBack();
	}
}
