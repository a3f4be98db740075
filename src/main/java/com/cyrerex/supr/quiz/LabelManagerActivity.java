/*
 * Shows the user's quiz labels in a grid that always ends with a "+" tile, and lets the user add
 * labels through LabelChooseActivity or delete one with a long press. The public static labelList
 * backs the grid adapter and is the state that all three request handlers and the click listeners
 * read and change. After the initial list request, listHandler inserts the server labels in front
 * of the "+" tile. After a label choice returns OK, addHandler sends the current label ids and
 * stores the returned qtagIds. A confirmed long press makes deleteHandler remove that label once
 * the server answers.
 */
package com.cyrerex.supr.quiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.CreateQuizLabelAdapter;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.LabelManagerItem;
import com.cyrerex.supr.pojo.LabelManagerList;
import com.cyrerex.supr.pojo.QtagId;
import com.cyrerex.supr.requestHandlers.QuizReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LabelManagerActivity extends BaseActivity {

    /**
     * Request code passed to startActivityForResult for the "+" tile, and the only code
     * onActivityResult acts on.
     */
    public static final int LABEL_CHOOSE = 3;
    /**
     * Static so other code can reach it; its last element is the "+" tile created in setView, and
     * onDestroy sets it to null.
     */
    public static ArrayList<LabelManagerItem> labelList;

    private Activity mActivity;
    private CreateQuizLabelAdapter itemAdapter;
    private GridView label_gridview;
    private RelativeLayout manager_label_back;
    private RelativeLayout mTopbarRL;
    private LinearLayout mContentLL;
    /**
     * Index from the most recent long press. It is read again when the dialog answers, and the
     * item found there is kept in mDelItem until the delete reply arrives.
     */
    private int mDelPos;
    private LabelManagerItem mDelItem;
    private Vibrator mVibrator;

    /**
     * Handles the initial label list: on code 0 the server labels go in front of the "+" tile, on
     * any other code only an error toast is shown.
     */
    private QuizReqHandler<LabelManagerList> listHandler = new QuizReqHandler<LabelManagerList>() {

        @Override
        protected void onSuccess(LabelManagerList data) {
            requestTime++;
            if (data.getCode() == 0) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
                mContentLL.setVisibility(View.VISIBLE);
                // Type "0" marks a plain tag and "1" a school tag, decided only by whether
                // schoolCname is null or empty; later loops rely on these two values.
                for (int i = 0; i < data.getDatas().size(); i++) {
                    if (data.getDatas().get(i).getSchoolCname() == null
                            || "".equals(data.getDatas().get(i).getSchoolCname()))
                        data.getDatas().get(i).setType("0");
                    else
                        data.getDatas().get(i).setType("1");
                }
                // Inserting at index 0 keeps the "+" tile last, which the click, long-click and
                // add loops assume. For example, [+] plus two labels A, B becomes [A, B, +].
                labelList.addAll(0, data.getDatas());
                // Setting the same adapter again makes the grid redraw from the changed list.
                label_gridview.setAdapter(itemAdapter);
                if (data.getDatas().size() == 0) {
                    ToastUtil.toastShort(mActivity, getString(R.string.have_no_tag));
                }
            } else {
                ToastUtil.toastShort(mActivity, getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            requestTime++;
            ToastUtil.toastShort(mActivity, getString(R.string.net_error_str));
            // The retry popup is offered only when none is showing and requestTime is at most 1
            // after the increment above, so later failures show only the toast.
            if (pop == null || !pop.isShowing()) {
                if (requestTime<= 1) {
                    showPopWindow(mTopbarRL);
                }
            }
        }
    };

    private QuizReqHandler<QtagId> addHandler = new QuizReqHandler<QtagId>() {

        @Override
        protected void onSuccess(QtagId data) {
            if (data.getCode() == 0) {
                // Stops one short of the end to skip the "+" tile, and assumes the reply lists one
                // qtagId per label in the same order as labelList.
                for (int i = 0; i < labelList.size() - 1; i++) {// 最后的（+）除外
                    labelList.get(i).setQtagId(data.getQtagIds().get(i).getQtagId());// 设置qtagId
                }
                label_gridview.setAdapter(itemAdapter);
            } else {
                ToastUtil.toastShort(mActivity, getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            ToastUtil.toastShort(mActivity, getString(R.string.net_error_str));
        }
    };

    private QuizReqHandler<BaseModel> deleteHandler = new QuizReqHandler<BaseModel>() {

        @Override
        protected void onSuccess(BaseModel data) {
            if (data.getCode() == 0) {
                // Removes the item that was confirmed for deletion.
                labelList.remove(mDelItem);
                // Re-set so the grid redraws without the removed label.
                label_gridview.setAdapter(itemAdapter);
            } else {
                ToastUtil.toastShort(mActivity, getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            ToastUtil.toastShort(mActivity, getString(R.string.net_error_str));
        }
    };

    @Override
    protected void setRootView() {
        setContentView(R.layout.labelmanagerpage);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.manager_label_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        mActivity = this;
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        mTopbarRL = (RelativeLayout) findViewById(R.id.manager_label_head);
        mContentLL = (LinearLayout) findViewById(R.id.content_ll);

        manager_label_back = (RelativeLayout) findViewById(R.id.manager_label_back);
        manager_label_back.setOnClickListener(this);

        label_gridview = (GridView) findViewById(R.id.label_gridview);

        setView();
    }

    /**
     * Builds a fresh list holding only the "+" tile, marked by type "2" and ids of -1, so the grid
     * shows it before any data arrives.
     */
    private void setView() {
        labelList = new ArrayList<LabelManagerItem>();
        LabelManagerItem itemDemo = new LabelManagerItem();
        itemDemo.setType("2");// 2为（+）型标识
        itemDemo.setCtagName("+");
        itemDemo.setCtagId(-1);// -1为（+）型标识
        itemDemo.setQtagId(-1);
        labelList.add(itemDemo);
        // Uses mActivity, so initData must have run before this.
        itemAdapter = new CreateQuizLabelAdapter(mActivity, labelList, 1);
        label_gridview.setAdapter(itemAdapter);
    }

    @Override
    protected void sendRequest() {
        super.sendRequest();
        listHandler.setReqCategory(QuizReqHandler.REQ_CATEGORY.LABEL_MANAGER);
        listHandler.request();
    }

    @Override
    protected void setListener() {
        super.setListener();
        label_gridview.setOnItemClickListener(mOnItemClickListenerForLabel);
        label_gridview.setOnItemLongClickListener(mOnItemLongClickListenerForLabel);
    }

    /**
     * 标签的点击事件
     */
    private AdapterView.OnItemClickListener mOnItemClickListenerForLabel = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the last position, the "+" tile, reacts to a plain click; label tiles do
            // nothing.
            if (labelList.size() - 1 == position) {// +增加标签
                Intent intent = new Intent(mActivity, LabelChooseActivity.class);
                intent.putExtra(LabelChooseActivity.TAG_FROM_WHO, LabelChooseActivity.FROM_LABEL_MANAGER_ACTIVITY);

                ArrayList<String> tagNameList = new ArrayList<String>();
                for (int i = 0; i < labelList.size(); i++) {
                    // Passes the names of plain tags only, so school tags are left out of
                    // TagNameList.
                    if ("0".equals(labelList.get(i).getType())) {// 判断是普通标签则加入tagNameList
                        tagNameList.add(labelList.get(i).getCtagName());
                    }
                }
                intent.putStringArrayListExtra("TagNameList", tagNameList);

                long countryId = 0, schoolId = 0;
                String schoolCname = null;
                // Takes the first school tag found; its country, school and name are sent only
                // when both ids are nonzero and the name is non-empty.
                for (int i = 0; i < labelList.size(); i++) {
                    if ("1".equals(labelList.get(i).getType())) {// 判断是学校标签
                        countryId = labelList.get(i).getCountryId();
                        schoolId = labelList.get(i).getSchoolId();
                        schoolCname = labelList.get(i).getSchoolCname();
                        break;
                    }
                }
                if (countryId != 0 && schoolId != 0 && schoolCname != null && !"".equals(schoolCname)) {
                    intent.putExtra("CountryId", countryId);
                    intent.putExtra("SchoolId", schoolId);
                    intent.putExtra("SchoolName", schoolCname);
                }
                startActivityForResult(intent, LABEL_CHOOSE);
            }
        }
    };

    /**
     * 删除标签的点击事件
     */
    private AdapterView.OnItemLongClickListener mOnItemLongClickListenerForLabel = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Stored because the dialog callback runs later and reads the position from this
            // field.
            mDelPos = position;
            // Short vibration, in milliseconds, as feedback for the long press.
            mVibrator.vibrate(50);
            // A long press on the "+" tile still vibrates but opens no dialog.
            if (labelList.size() - 1 != position) {// 不是添加型标签
                // 标签删除请求
                PublicPopupDialog.showInformation(mActivity, "提示", "确认删除?", new PublicPopupDialog.ClickItemCallback() {

                    @Override
                    public void OnItemClick(int what, Object obj) {
                        // Only a callback with what equal to 1 sends the delete; any other value
                        // leaves the list unchanged.
                        if (what == 1) {
                            mDelItem = labelList.get(mDelPos);
                            deleteHandler.setReqCategory(QuizReqHandler.REQ_CATEGORY.DELETE_LABEL);
                            deleteHandler.setQtagId(labelList.get(mDelPos).getQtagId());
                            deleteHandler.request(true);
                        }
                    }
                });
            }
            // Returning true consumes the long press, so onItemClick does not also fire for it.
            return true;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The returned Intent is not read here; the request is built from labelList as it stands
        // when the result arrives.
        if (resultCode == RESULT_OK) {// 获取有效的新标签,存储并发表
            switch (requestCode) {
                case LABEL_CHOOSE:

                    List<Long> idList = new ArrayList<Long>();
                    List<Long> schoolIdList = new ArrayList<Long>();
                    // Skips the "+" tile; any item whose type is neither "0" nor "1" only shows an
                    // error toast and is not sent.
                    for (int i = 0; i < labelList.size() - 1; i++) {// 最后(+)不管
                        if ("0".equals(labelList.get(i).getType())) {
                            idList.add(labelList.get(i).getCtagId());
                        } else if ("1".equals(labelList.get(i).getType())) {
                            schoolIdList.add(labelList.get(i).getSchoolId());
                        } else
                            ToastUtil.toastShort(mActivity, getString(R.string.data_error_str));
                    }

                    // Plain tags go by ctagId and school tags by schoolId in two separate lists.
                    addHandler.setReqCategory(QuizReqHandler.REQ_CATEGORY.ADD_LABEL);
                    addHandler.setCtagIdList(idList);
                    addHandler.setSchoolIds(schoolIdList);
                    addHandler.request();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so the list does not outlive this screen.
        labelList = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are reported with the class name in onResume and onPause.
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }
}
