/*
 * Fills a list of PlanItem rows in one of four modes set by type: even values use the plan layout
 * and odd values the language layout. Modes 0 and 1 only show entries, while 2 and 3 add a status
 * text and a source label per item. getView reuses rows through a PlanItemHolder tag, and bindData
 * fills it and wires two click handlers that open screens through startPager. A row click records
 * clickPosition, which updateStatus later uses to mark that item as commented and redraw.
 */
package com.cyrerex.supr.evaluateplan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.PlanItem;
import com.cyrerex.supr.ui.home.StudentBasicInfoAndAlbumActivity;
import com.cyrerex.supr.utils.TimeUtils;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.List;

public class EvaluatePlanAdapter extends BaseAdapter {
	/**
	 * Must be an Activity in modes 2 and 3, because startPager casts it to start the comment
	 * screens for a result.
	 */
	Context ctx;
	/**
	 * Holds the caller's list itself, so outside changes appear after notifyDataSetChanged.
	 */
	List<PlanItem> data;
	int type = 0;

	/**
	 * Index of the last tapped row; it stays -1 until a row is tapped.
	 */
	int clickPosition = -1;

	/**
	 * Request codes for the plan and language comment screens. Their results are delivered to the
	 * hosting Activity, not to this adapter.
	 */
	public static int MY_CHOOSE_PLAN_REQUEST = 2;
	public static int MY_LANGUAGE_TRAIN_REQUEST = 4;

	public EvaluatePlanAdapter(List<PlanItem> data, Context ctx, int type) {
		super();
		this.ctx = ctx;
		this.data = data;
		this.type = type;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the PlanItem; code that needs the item reads
		// data directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Needs a row tap first: with clickPosition still -1, data.get throws
	 * IndexOutOfBoundsException. Status 2 is the value bindData shows as already commented.
	 */
	public void updateStatus() {
		Log.e("EvaluatePlanAdapter", "updateStatus");
		data.get(clickPosition).setAdvisoryStatus(2);
		notifyDataSetChanged();
	}

	class PlanItemHolder {
		ImageView headImg;
		TextView stuName;
		TextView time;
		TextView planFrom;

		TextView language;
		TextView leftLime;

		// choose_plan
		TextView country;
		TextView major;
		TextView planType;
		RelativeLayout rootLayout;
		TextView planStatus;

		RelativeLayout bottemLayout;
	}

	/**
	 * Holder fields that a layout lacks stay null, so bindData must only touch the fields of the
	 * branch for the same type; for example, country exists only for even types.
	 */
	private View createView(PlanItemHolder holder) {
		View view = null;
		if (type % 2 == 0) {
			view = LayoutInflater.from(ctx).inflate(R.layout.plan_item, null);

			holder.headImg = (ImageView) view.findViewById(R.id.head);
			holder.stuName = (TextView) view.findViewById(R.id.name);
			holder.planType = (TextView) view.findViewById(R.id.plan_type);
			holder.planFrom = (TextView) view.findViewById(R.id.plan_type_from);

			holder.country = (TextView) view.findViewById(R.id.country_text);
			holder.major = (TextView) view.findViewById(R.id.major_text);
			holder.rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
			holder.planStatus = (TextView) view.findViewById(R.id.plan_status);
			holder.time = (TextView) view.findViewById(R.id.time_text);
			holder.bottemLayout = (RelativeLayout) view.findViewById(R.id.bottem_layout);
		} else {
			view = LayoutInflater.from(ctx).inflate(R.layout.language_plan_item, null);
			holder.headImg = (ImageView) view.findViewById(R.id.head);
			holder.stuName = (TextView) view.findViewById(R.id.name);
			holder.language = (TextView) view.findViewById(R.id.language);
			holder.leftLime = (TextView) view.findViewById(R.id.left_time);
			holder.planFrom = (TextView) view.findViewById(R.id.plan_type_from);
			holder.rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
			holder.time = (TextView) view.findViewById(R.id.time_text);
			holder.bottemLayout = (RelativeLayout) view.findViewById(R.id.bottem_layout);

		}
		return view;
	}

	/**
	 * Only status 2 gets text; any other status hides the view, so reused rows must be made
	 * visible again before this is called.
	 */
	private void setStatus(TextView textView, int status) {
		if (status == 2) {
			textView.setText("已点评");
		} else {
			textView.setVisibility(View.GONE);
		}

	}

	private void bindData(final int position, PlanItemHolder holder) {
		final PlanItem item = data.get(position);
		ImageLoader.getInstance().DisplayImage(item.getHeadPicUrl() + "-ratio200",
				holder.headImg, "head");
		holder.stuName.setText((item.getStuName()));
		if (type == 0) {
			holder.planFrom.setVisibility(View.GONE);
			holder.planStatus.setVisibility(View.GONE);

			holder.country.setText(item.getCountryName());
			holder.major.setText(item.getMajorName());
			ImageLoader.getInstance().DisplayImage(item.getHeadPicUrl(), holder.headImg,
					"head");
			holder.time.setText(TimeUtils.getTimeStringNew(item.getStuSubmitTime()));
		} else if (type == 1) {
			holder.planFrom.setVisibility(View.GONE);
			holder.time.setText(TimeUtils.getTimeStringNew(item.getStuSubmitTime()));
			holder.language.setText("语种:  " + item.getLanguageName());
			holder.leftLime.setVisibility(View.GONE);
		} else if (type == 2) {
			holder.bottemLayout.setVisibility(View.GONE);
			// Visibility and color are reset on every bind, because a recycled row may have been
			// hidden by setStatus or tinted for a timed-out item.
			holder.planFrom.setVisibility(View.VISIBLE);
			holder.planStatus.setVisibility(View.VISIBLE);
			holder.country.setText(item.getCountryName());
			holder.major.setText(item.getMajorName());

			int status = item.getAdvisoryStatus();
			holder.planStatus.setTextColor(ctx.getResources().getColor(R.color.blue_text));
			// This local shadows the adapter's type field inside the branch and holds the item's
			// own type, which picks the status text and source label.
			int type = item.getType();
			if (type == 0) {
				holder.planFrom.setVisibility(View.GONE);
				String leftTimeString = "";
				// For item type 0, status 0 shows a countdown built from getSurplusTime, status 1
				// shows the timed-out text in a second color, and any other status shows the
				// commented text.
				if (status == 0) {
					leftTimeString = "剩余时间: " + TimeUtils.formatTimeCountDown(item.getSurplusTime());
				} else if (status == 1) {
					holder.planStatus
							.setTextColor(ctx.getResources().getColor(R.color.spoken_bottem_content));
					leftTimeString = "超时未点评";
				} else {
					leftTimeString = "已点评";
				}
				holder.planStatus.setText(leftTimeString);
			} else if (type == 1) {
				holder.planFrom.setText("我推荐的");
				setStatus(holder.planStatus, status);
			} else {
				holder.planFrom.setText("学生求助");
				setStatus(holder.planStatus, status);
			}
		} else {
			// The same resets as in the plan branch, applied to leftLime, which carries the status
			// text here.
			holder.leftLime.setVisibility(View.VISIBLE);
			holder.bottemLayout.setVisibility(View.GONE);
			holder.leftLime.setTextColor(ctx.getResources().getColor(R.color.blue_text));
			int type = item.getType();
			holder.planFrom.setVisibility(View.VISIBLE);
			if (type == 0) {
				holder.planFrom.setText("我要点评");
				holder.planFrom.setVisibility(View.GONE);
				String leftTimeString = "";
				if (item.getAdvisoryStatus() == 0) {
					leftTimeString = "剩余时间: " + TimeUtils.formatTimeCountDown(item.getSurplusTime());
				} else if (item.getAdvisoryStatus() == 1) {
					holder.leftLime.setTextColor(ctx.getResources().getColor(R.color.spoken_bottem_content));
					leftTimeString = "超时未点评";
				} else {
					leftTimeString = "已点评";
				}
				holder.leftLime.setText(leftTimeString);
			} else if (type == 1) {
				holder.planFrom.setText("我推荐的");
				setStatus(holder.leftLime, item.getAdvisoryStatus());
			} else {
				holder.planFrom.setText("学生求助");
				setStatus(holder.leftLime, item.getAdvisoryStatus());
			}

			holder.language.setText("语种:  " + item.getLanguageName());
		}
		// Listeners are set again on each bind, so a recycled row opens the student and item at
		// its current position.
		holder.headImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(ctx, StudentBasicInfoAndAlbumActivity.class);
				intent.putExtra("UserId", data.get(position).getStudentId());
				ctx.startActivity(intent);
			}
		});
		holder.rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				clickPosition = position;
				int status = data.get(position).getAdvisoryStatus();
				int fromType = data.get(position).getType();
				// The adapter's own type field, not the local shadow, picks the target: modes 0
				// and 1 only open detail screens, while modes 2 and 3 route by status.
				if (EvaluatePlanAdapter.this.type == 0) {
					startPager(ChooseSchoolPlanActivity.class, item.getSchoolChoiceId(), fromType, false, 0);
				} else if (EvaluatePlanAdapter.this.type == 1) {
					startPager(LanguageTrainActivity.class, item.getLanguageChoiceId(), 0, false, 0);
				}

				else if (EvaluatePlanAdapter.this.type == 2) {
					if (status == 0) {
						startPager(ChooseSchoolCommentActivity.class, item.getSchoolChoiceId(), fromType, true,
								MY_CHOOSE_PLAN_REQUEST);
					} else if (status == 2) {
						startPager(ChooseSchoolPlanActivity.class, item.getSchoolChoiceId(), fromType, false, 0);
					} else {
						// An item of type 0 that is past its time limit cannot be commented and
						// only shows a toast. Other item types still open the comment screen; for
						// example, status 1 with item type 1 starts ChooseSchoolCommentActivity
						// with request code 2.
						if (fromType == 0) {
							ToastUtil.toast("超过批改时限，无法批改");
						} else {
							startPager(ChooseSchoolCommentActivity.class, item.getSchoolChoiceId(), fromType, true,
									MY_CHOOSE_PLAN_REQUEST);
						}
					}
				}

				else {
					if (status == 0) {
						startPager(LanguageCommentActivity.class, item.getLanguageChoiceId(), fromType, true,
								MY_LANGUAGE_TRAIN_REQUEST);
					} else if (status == 2) {
						startPager(LanguageTrainActivity.class, item.getLanguageChoiceId(), fromType, false, 0);
					} else {
						if (fromType == 0) {
							ToastUtil.toast("超过批改时限，无法批改");
						} else {
							startPager(LanguageCommentActivity.class, item.getLanguageChoiceId(), fromType, true,
									MY_LANGUAGE_TRAIN_REQUEST);
						}
					}
				}
			}
		});
	}

	/**
	 * With forResult false, requestCode is ignored and a plain startActivity is used.
	 */
	private void startPager(Class<?> startClass, long id, int type, boolean forResult, int requestCode) {
		Intent intent = new Intent(ctx, startClass);
		intent.putExtra("id", id);
		intent.putExtra("fromType", type);
		if (forResult) {
			((Activity) ctx).startActivityForResult(intent, requestCode);
		} else {
			ctx.startActivity(intent);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlanItemHolder holder = null;
		// A holder is built only for a fresh view; a reused convertView brings its holder back
		// from the tag, which relies on type never changing for this adapter.
		if (convertView == null) {
			holder = new PlanItemHolder();
			convertView = createView(holder);
			convertView.setTag(holder);
		} else {
			holder = (PlanItemHolder) convertView.getTag();
		}

		bindData(position, holder);

		return convertView;
	}

}
