/*
 * Lets the user pick tags from a two-level list loaded by a network request, then writes the picks
 * directly into a static list owned by the page that opened it. The caller names itself with the
 * TAG_FROM_WHO extra and passes already-picked tag names, a country and a school; initData builds
 * the adapter from these, so it has to run before initWidget attaches that adapter. When the tag
 * list arrives, tags whose names match the passed-in names are marked chosen. Tapping the
 * target-school group opens a school picker whose result updates both this page and the adapter.
 * Submit rebuilds the caller's list and finishes with RESULT_OK, while back and cancel finish with
 * RESULT_CANCELED without touching it.
 */
package com.cyrerex.supr.quiz;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.ChildTag;
import com.cyrerex.supr.pojo.LabelManagerItem;
import com.cyrerex.supr.pojo.TagItem;
import com.cyrerex.supr.pojo.TagList;
import com.cyrerex.supr.requestHandlers.QuizReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.dynamic.CreateDynamicActivity;
import com.cyrerex.supr.ui.home.topic.PositioningCountryActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择标签页面
 */
public class LabelChooseActivity extends BaseActivity implements ExpandableListView.OnChildClickListener, View.OnClickListener, ExpandableListView.OnGroupClickListener {
	private RelativeLayout choose_label_back; // 返回
	private TextView chooselabel_sumbit; // 提交标签
	private TextView chooselabel_cancl; // 取消选择标签
	/**
	 * Names passed in under TagNameList, compared by exact equals against each child tag name.
	 */
	private List<String> chooseedList;// 从来源页面传递来的已选择的标签
	private List<TagItem> datas = new ArrayList<TagItem>(); // 所有标签
	private ExpandableListView mTagDataELV; // 标签列表视图
	private Context mContext;

	private LabelExpandableAdapter adapter;

	private long mCountryId;// 国家Id
	private long mSchoolId; // 学校Id
	private String mSchoolName;// 学校名称

	/**
	 * Intent extra key whose value is one of the FROM_* strings below; that value picks which
	 * caller's static list dealResultData fills and whether the three-tag cap applies.
	 */
	public static String TAG_FROM_WHO = "FromWho";// 页面传递的标识

	public static String FROM_CREATE_DYNAMIC_ACTIVITY = "CreateDynamicActivity";// 来历为发布动态页面

	public static String FROM_NEW_QUESTION_ACTIVITY = "NewQuestionActivity";// 来历为提问页面

	public static String FROM_LABEL_MANAGER_ACTIVITY = "LabelManagerActivity";// 来历为标签管理页面

	public static String FROM_QUERY_QUESTION_ACTIVITY = "QueryQuestionActivity";// 来历为查询问题页面

	/**
	 * Result extra key, set only for the question page and only when exactly one child of the
	 * country group is chosen.
	 */
	public static String ONLY_ONE_COUNTRY_NAME_KEY = "ONLY_ONE_COUNTRY_NAME_KEY"; // 仅仅只有一个国家被选中的情况下，需要将该国家的名称告知，以便对其进行搜索

	private String mFromWho;

	private RelativeLayout mTopBarRL;
	/**
	 * 标签的异步处理类
	 */
	private QuizReqHandler<TagList> reqHandler = new QuizReqHandler<TagList>() {

		@Override
		protected void onSuccess(TagList data) {
			// Counts answers of either kind, so onFailure can tell the first answer from later
			// ones.
			requestTime++;
			if (data.getCode() == 0) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
				// 更新数据
				datas.addAll(data.getDatas());
				// Must follow the addAll: it turns on each tag already in datas whose name is in
				// chooseedList, and never turns one off.
				modifyIsChecked();
				adapter.notifyDataSetChanged();
			} else {
				ToastUtil.toastShort(mContext, mContext.getString(R.string.data_error_str));
			}

		}

		@Override
		protected void onFailure(int errorCode) {
			requestTime++;
			ToastUtil.toastShort(mContext, mContext.getString(R.string.net_error_str));
			// The retry pop-up appears only when none is showing and this is the first answer
			// received, that is when requestTime is 1.
			if ((pop == null || !pop.isShowing()) && requestTime <= 1)
				showPopWindow(mTopBarRL);
		}
	};

	/** 修改某些项是否被选中 */
	private void modifyIsChecked() {
		for (int i = 0; i < datas.size(); i++) {
			for (int j = 0; j < datas.get(i).getChildTag().size(); j++) {
				if (isFrontPageChoosed(datas.get(i).getChildTag().get(j).getCtagName())) {
					datas.get(i).getChildTag().get(j).setChoose(true);
				}
			}
		}
	}

	/** 检测是否在首页中已经被选中了 */
	private boolean isFrontPageChoosed(String name) {
		for (int i = 0; i < chooseedList.size(); i++) {
			if (chooseedList.get(i).equals(name)) {
				return true;
			}
		}
		return false;
	}

	/** 当前已经被选中了的标签数目，主要用来控制只能选择三个标签 */
	private int getHasChoosedTagNum() {
		// Example: two child tags chosen plus a school with id 12 and a name gives 3, which
		// already reaches the cap in onChildClick.
		int result = 0;
		for (int i = 0; i < datas.size(); i++) {
			for (int j = 0; j < datas.get(i).getChildTag().size(); j++) {
				if (datas.get(i).getChildTag().get(j).isChoose()) {
					result++;
				}
			}
		}

		// 如果学校也被选中，相当于选中了一个标签
		if (0 != mSchoolId && mSchoolName != null && !"".equals(mSchoolName)) {
			// The school counts only when its id is non-zero and its name is non-empty; either one
			// alone adds nothing.
			result += 1;
		}

		return result;
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.label_choose_page);
	}

	@Override
	protected void initData() {
		super.initData();

		mContext = this;
		chooseedList = new ArrayList<String>();
		chooseedList = getIntent().getStringArrayListExtra("TagNameList");

		mCountryId = getIntent().getLongExtra("CountryId", 0);
		// A school id of 0 is read elsewhere as no school picked.
		mSchoolId = getIntent().getLongExtra("SchoolId", 0l);
		mSchoolName = getIntent().getStringExtra("SchoolName");

		mFromWho = getIntent().getStringExtra(TAG_FROM_WHO);

		// The adapter holds datas itself, so changes to datas and its ChildTag flags show up after
		// notifyDataSetChanged without handing over a new list.
		adapter = new LabelExpandableAdapter(mContext, datas, mFromWho);
		adapter.setmCountryId(mCountryId);
		adapter.setmSchoolName(mSchoolName);
		adapter.setmSchoolId(mSchoolId);

	}

	@Override
	protected void initWidget() {
		super.initWidget();

		choose_label_back = (RelativeLayout) findViewById(R.id.choose_label_back);
		mTagDataELV = (ExpandableListView) findViewById(R.id.chooselabel_list);
		// Removes the default expand indicator; the adapter draws its own arrow in each group row.
		mTagDataELV.setGroupIndicator(null);
		chooselabel_sumbit = (TextView) findViewById(R.id.chooselabel_sumbit);
		chooselabel_cancl = (TextView) findViewById(R.id.chooselabel_cancl);

		mTopBarRL = (RelativeLayout) findViewById(R.id.choose_label_head);
		// 监听
		choose_label_back.setOnClickListener(this);
		chooselabel_sumbit.setOnClickListener(this);
		chooselabel_cancl.setOnClickListener(this);

		mTagDataELV.setOnChildClickListener(this);
		mTagDataELV.setOnGroupClickListener(this);

		// 添加适配器
		mTagDataELV.setAdapter(adapter);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Positions index datas directly, which works because the adapter reads this same list.
		ChildTag curChild = datas.get(groupPosition).getChildTag().get(childPosition);
		// 改变选择状态
		if (curChild.isChoose()) {
			// 已经被选中,所以再次点击的时候，需要将状态置为false
			curChild.setChoose(false);
			adapter.notifyDataSetChanged();
		} else if ((FROM_NEW_QUESTION_ACTIVITY.equals(mFromWho) || FROM_QUERY_QUESTION_ACTIVITY.equals(mFromWho) || FROM_CREATE_DYNAMIC_ACTIVITY.equals(mFromWho))
				&& getHasChoosedTagNum() >= 3) {
			// Deselecting is never blocked; the cap of three, school included, applies only for
			// the question, query and dynamic pages, so the label-manager page has no limit.
			ToastUtil.toastShort(mContext, getString(R.string.max_3_tags));
		} else {
			curChild.setChoose(true);
			adapter.notifyDataSetChanged();
		}

		// Returning false leaves the click to the list view's default handling.
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// “目标学校”组是不可以展开的，如果点击该组则直接跳转到下一页
		if ("目标学校".equals(datas.get(groupPosition).getTagName())) {
			// Opening the picker is refused only when the cap is reached and no school is set yet;
			// changing an already set school does not raise the count, so it stays allowed.
			if ((FROM_NEW_QUESTION_ACTIVITY.equals(mFromWho) || FROM_QUERY_QUESTION_ACTIVITY.equals(mFromWho) || FROM_CREATE_DYNAMIC_ACTIVITY.equals(mFromWho))
					&& getHasChoosedTagNum() >= 3 && 0 == mSchoolId && (mSchoolName == null || "".equals(mSchoolName))) {
				ToastUtil.toastShort(mContext, mContext.getString(R.string.max_3_tags));
				return true;
			}

			Intent nickIntent = new Intent();
			nickIntent.setClass(mContext, PositioningCountryActivity.class);
			nickIntent.putExtra("countryId", mCountryId);
			nickIntent.putExtra("schoolId", mSchoolId);
			// Request code 3 is the one onActivityResult checks, so both must change together.
			startActivityForResult(nickIntent, 3);
			// Returning true consumes the click, so this group never expands.
			return true;
		} else {
			// Other groups fall through to the list view's default expand and collapse.
			return false;
		}
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		reqHandler.setReqCategory(QuizReqHandler.REQ_CATEGORY.LABELLIST);
		reqHandler.request();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_label_back:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.chooselabel_cancl: // 取消
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.chooselabel_sumbit: // 提交
			// 返回数据给来源页面
			dealResultData();

			// dealResultData has already written the caller's static list, so the result intent
			// only carries the optional country name.
			if (FROM_NEW_QUESTION_ACTIVITY.equals(mFromWho)) {
				// 来历为提问页面
				int countryNum = 0;
				String countryName = "";
				// 仅仅只有一个国家被选中的情况下，需要将该国家的名称告知，以便对其进行搜索
				for (int i = 0; i < datas.size(); i++) {

					// Only children of the group named 国家类 are counted, and countryName keeps the
					// last chosen one; for example two chosen countries give countryNum 2 and a
					// plain RESULT_OK.
					if ("国家类".equals(datas.get(i).getTagName())) {
						for (int j = 0; j < datas.get(i).getChildTag().size(); j++) {
							if (datas.get(i).getChildTag().get(j).isChoose()) {
								countryNum++;
								countryName = datas.get(i).getChildTag().get(j).getCtagName();
							}
						}
					}

				}
				if (countryNum == 1) {
					Intent intent = new Intent();
					intent.putExtra(ONLY_ONE_COUNTRY_NAME_KEY, countryName.trim());
					setResult(RESULT_OK, intent);
				} else {
					setResult(RESULT_OK);
				}
			} else {
				setResult(RESULT_OK);
			}

			finish();
			break;
		}
	}

	/**
	 * Clears and then refills one static list chosen by mFromWho; a value matching none of the
	 * first three FROM_* strings, null included, goes to QueryQuestionActivity.tagItemList.
	 * Entries go in this order: a type 1 school item if a school is set, then a type 0 item for
	 * each chosen tag in group then child order, then a type 2 "+" item with ids -1, which is
	 * appended for the question, label-manager and dynamic pages but not for the query list.
	 */
	private void dealResultData() {
		// 先从页面中清楚旧的数据
		if (FROM_NEW_QUESTION_ACTIVITY.equals(mFromWho)) {
			NewQuestionActivity.mLabelDatalist.clear();
		} else if (FROM_LABEL_MANAGER_ACTIVITY.equals(mFromWho)) {
			LabelManagerActivity.labelList.clear();
		} else if (FROM_CREATE_DYNAMIC_ACTIVITY.equals(mFromWho)) {
			CreateDynamicActivity.mLabelDatalist.clear();
		} else {
			QueryQuestionActivity.tagItemList.clear();
		}

		// 首先传递的数据是目标学校，如果目标学校不为空的话
		if (0 != mSchoolId && mSchoolName != null && !"".equals(mSchoolName)) {
			LabelManagerItem item = new LabelManagerItem();
			item.setType("1");
			item.setSchoolId(mSchoolId);
			item.setSchoolCname(mSchoolName);
			item.setCountryId(mCountryId);

			if (FROM_NEW_QUESTION_ACTIVITY.equals(mFromWho)) {
				NewQuestionActivity.mLabelDatalist.add(item);
			} else if (FROM_LABEL_MANAGER_ACTIVITY.equals(mFromWho)) {
				LabelManagerActivity.labelList.add(item);
			} else if (FROM_CREATE_DYNAMIC_ACTIVITY.equals(mFromWho)) {
				CreateDynamicActivity.mLabelDatalist.add(item);
			} else {
				QueryQuestionActivity.tagItemList.add(item);
			}

		}

		for (int i = 0; i < datas.size(); i++) {
			for (int j = 0; j < datas.get(i).getChildTag().size(); j++) {
				if (datas.get(i).getChildTag().get(j).isChoose()) {
					LabelManagerItem item = new LabelManagerItem();
					item.setType("0");
					item.setCtagId(datas.get(i).getChildTag().get(j).getCtagId());
					item.setCtagName(datas.get(i).getChildTag().get(j).getCtagName());

					if (FROM_NEW_QUESTION_ACTIVITY.equals(mFromWho)) {
						NewQuestionActivity.mLabelDatalist.add(item);
					} else if (FROM_LABEL_MANAGER_ACTIVITY.equals(mFromWho)) {
						LabelManagerActivity.labelList.add(item);
					} else if (FROM_CREATE_DYNAMIC_ACTIVITY.equals(mFromWho)) {
						CreateDynamicActivity.mLabelDatalist.add(item);
					} else {
						QueryQuestionActivity.tagItemList.add(item);
					}

				}
			}
		}

		// 最有添加一个“添加”标签
		LabelManagerItem item = new LabelManagerItem();
		item.setCtagName("+");
		item.setCtagId(-1);
		item.setQtagId(-1);
		item.setType("2");
		if (FROM_NEW_QUESTION_ACTIVITY.equals(mFromWho)) {
			NewQuestionActivity.mLabelDatalist.add(item);
		} else if (FROM_LABEL_MANAGER_ACTIVITY.equals(mFromWho)) {
			LabelManagerActivity.labelList.add(item);
		} else if (FROM_CREATE_DYNAMIC_ACTIVITY.equals(mFromWho)) {
			CreateDynamicActivity.mLabelDatalist.add(item);
		}
	}

	/** 页面得到焦点 */
	@Override
	protected void onResume() {
		super.onResume();
		// Reports this page start to the Umeng analytics SDK under the class name; onPause sends
		// the matching end.
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	/** 页面失去焦点 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int postion, int result, Intent intent) {
		super.onActivityResult(postion, result, intent);

		// The first parameter is the request code despite its name; only 3, the school picker, is
		// handled.
		switch (postion) {
		case 3:
			if (result == RESULT_OK) {
				// 正确选择了
				mCountryId = intent.getLongExtra("countryId", -1);
				mSchoolName = intent.getStringExtra("CollegeName");
				mSchoolId = intent.getLongExtra("CollegeId", -1);

				adapter.setmCountryId(mCountryId);
				adapter.setmSchoolName(mSchoolName);
				adapter.setmSchoolId(mSchoolId);

				// Redraws so the target-school group row shows the new school name.
				adapter.notifyDataSetChanged();

			}
			break;
		}
	}
}
