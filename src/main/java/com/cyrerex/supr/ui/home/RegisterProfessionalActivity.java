/*
 * Major selection step of registration: sendRequest fetches the direction list, updateView appends
 * it to list, and the inner adapter highlights the row whose id equals newdirectionId.
 * newdirectionId starts from CacheData.getMajor() and changes on item click; skip/next stores it
 * back with setMajor, records the chosen name only when an item was clicked on this screen, and
 * opens GoAbroadActivity. A network failure shows a toast and, while requestTime is at most 1
 * after being counted, a pop window anchored to the header.
 */
package com.cyrerex.supr.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pojo.ProfessDirection;
import com.cyrerex.supr.pojo.ProfessDirectionList;
import com.cyrerex.supr.requestHandlers.UserInfoReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/*
 * 注册填写主修专业界面
 */

public class RegisterProfessionalActivity extends BaseActivity {

	private RelativeLayout professionaldirection_back;
	private ListView direction_listview;
	private MyProfesslistviewAdapter myAdapter;
	private List<ProfessDirection> list;
	private ProfessDirection directionItem;

	private RelativeLayout professionaldirectionHead;
	private TextView nextText;
	private Set<String> pushDriction = new HashSet<String>();
	private Intent intent;
	/**
	 * -1 means no major chosen; it is also what setMajor receives when nothing was picked.
	 */
	private long newdirectionId = -1;

	/**
	 * A successful response with a nonzero code is ignored: no rows, no toast, and requestTime is
	 * not counted.
	 */
	private UserInfoReqHandler<ProfessDirectionList> handler = new UserInfoReqHandler<ProfessDirectionList>() {
		@Override
		protected void onSuccess(ProfessDirectionList data) {
			if (data.getCode() == 0) {
				requestTime++;
				updateView(data);
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			requestTime++;
			ToastUtil.toastShort(
					RegisterProfessionalActivity.this,
					RegisterProfessionalActivity.this.getResources()
							.getString(R.string.net_error_str));
			if ((pop == null || !pop.isShowing()) && requestTime <= 1)
				showPopWindow(professionaldirectionHead);
		}

	};

	private void updateView(ProfessDirectionList data) {
		// Rows are appended without clearing, so a second successful load would list each
		// direction twice.
		for (ProfessDirection e : data.getDatas()) {
			list.add(e);
		}
		myAdapter.notifyDataSetChanged();
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.professionaldirectionpage);
	}

	@Override
	protected void widgetClick(View view) {
		super.widgetClick(view);
		switch (view.getId()) {
		case R.id.skip:
			// Names are stored only if an item was clicked here; a major restored from the cache
			// saves its id but leaves the cached names as they were.
			pushDriction.clear();
			if (directionItem != null) {
				pushDriction.add(directionItem.getDirectionCname());
				CacheData.getInstance().setPushIntentDriction(pushDriction);
			}
			CacheData.getInstance().setMajor(newdirectionId);
			Intent intent = new Intent(this, GoAbroadActivity.class);
			startActivity(intent);
			break;
		case R.id.professionaldirection_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		handler.setCategory(UserInfoReqHandler.ACCOUNT_CATEGORY.GET_ADD_DIRECTION);
		handler.request();
	}

	@Override
	protected void initData() {
		super.initData();
		intent = getIntent();
		newdirectionId = CacheData.getInstance().getMajor();
	}

	@Override
	protected void initWidget() {
		super.initWidget();

		list = new ArrayList<ProfessDirection>();
		myAdapter = new MyProfesslistviewAdapter(this, list);

		nextText = (TextView) this.findViewById(R.id.skip);
		nextText.setOnClickListener(this);
		nextText.setVisibility(View.VISIBLE);
		// The label stays at the layout's text unless a major was already cached.
		if (newdirectionId != -1) {
			nextText.setText(getString(R.string.str_next_step));
		}
		professionaldirection_back = (RelativeLayout) this
				.findViewById(R.id.professionaldirection_back);
		professionaldirection_back.setOnClickListener(this);
		professionaldirectionHead = (RelativeLayout) this
				.findViewById(R.id.professionaldirection__head);
		direction_listview = (ListView) this
				.findViewById(R.id.direction_listview);
		direction_listview.setAdapter(myAdapter);
		direction_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position indexes list; redraw only when the selection changes so the
						// highlight moves to the new row.
						directionItem = list.get(position);
						long directionId = directionItem.getId();
						if (directionId != newdirectionId) {
							newdirectionId = directionId;
							myAdapter.notifyDataSetChanged();
						}
						nextText.setText(getString(R.string.str_next_step));
					}

				});
	}

	/**
	 * Reads the outer newdirectionId on each getView, so the highlight always follows the current
	 * selection.
	 */
	class MyProfesslistviewAdapter extends BaseAdapter {
		private Context context;
		private List<ProfessDirection> list;
		LayoutInflater layoutInflater;

		public MyProfesslistviewAdapter(Context context, List<ProfessDirection> list) {
			this.context = context;
			this.list = list;
			layoutInflater = LayoutInflater.from(RegisterProfessionalActivity.this);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holder holder;
			// Inflates and caches child views in a Holder on first use; recycled rows reuse them
			// via the tag.
			if (convertView == null) {
				holder = new Holder();
				convertView = layoutInflater.inflate(
						R.layout.professdirectionitem, null);
				holder.directionclick = (RelativeLayout) convertView
						.findViewById(R.id.directionclick);
				holder.directiontext = (TextView) convertView
						.findViewById(R.id.directiontext);
				holder.directionimageclick = (ImageView) convertView
						.findViewById(R.id.directionimageclick);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			holder.directiontext.setText(list.get(position).getDirectionCname());
			// Both branches set visibility and color because a recycled row keeps the state of
			// whatever it showed before.
			if (list.get(position).getId() == newdirectionId) {
				holder.directionimageclick.setVisibility(View.VISIBLE);
				holder.directiontext.setTextColor(context.getResources()
						.getColor(R.color.blue_click_on));
			} else {
				holder.directionimageclick.setVisibility(View.GONE);
				holder.directiontext.setTextColor(context.getResources()
						.getColor(R.color.common_text_color));
			}

			return convertView;
		}

		class Holder {
			RelativeLayout directionclick;
			TextView directiontext;
			ImageView directionimageclick;
		}
	}

}
