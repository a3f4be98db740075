/*
 * Builds and submits a new quiz question made of text, up to three pictures, course and school
 * labels, and a reward picked from a fixed list. Submitting first sends the text and label ids
 * through addReqHandler. On success that handler stores the returned question id and, when
 * pictures exist, passes control to updateView and imageHandler, which compress and upload the
 * pictures one at a time by index. After the last picture, or at once when there are none, payQuiz
 * either finishes with RESULT_OK for a zero reward or opens a payment screen whose result finishes
 * the same way. Picture bitmaps and their file paths are kept in two parallel lists whose last
 * slot is always the add placeholder.
 */
package com.cyrerex.supr.quiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.CreateQuizLabelAdapter;
import com.cyrerex.supr.adapter.CreateQuizPicAdapter;
import com.cyrerex.supr.pic.download.util.ImageUtil;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.LabelManagerItem;
import com.cyrerex.supr.pojo.QuestionidPojo;
import com.cyrerex.supr.requestHandlers.QuizReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.TestPicActivity;
import com.cyrerex.supr.ui.postStatus.Bimp;
import com.cyrerex.supr.utils.GetSendBitmapUtil;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.SoftInputMethodUtil;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.TimeZoneUtil;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AutoExpandGridView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NewQuestionActivity extends BaseActivity
{

    public static final int NEW_QUESTION_REQUEST_CODE = 0x111;

    private Activity mActivity;


    private RelativeLayout mBackRL;
    private EditText mQuestionTextET;
    private AutoExpandGridView mPicGV;
    private AutoExpandGridView mLabelAGV;
    private RelativeLayout mCaptureWholeRL;
    private RelativeLayout mTakePhotoBtn;
    private RelativeLayout mPickPhotoBtn;
    private RelativeLayout mCancelBtn;
    private TextView mDisplayMoneyTV;
    private RelativeLayout mSetMoneyRL;
    private LinearLayout mSetMoneyLL;
    private RelativeLayout mDisplayMoneyRL;
    private TextView mSubmitTV;
    private AutoExpandGridView mMoneyAGV;


    /**
     * Editor of mPrefer; goToCapture writes the pending camera output path through it under the
     * key mCurDealPicAddr.
     */
    private SharedPreferences.Editor mEditor;
    /**
     * Non-cancelable progress dialog shown while pictures upload; updateView and imageHandler set
     * its message to the current picture index over the total.
     */
    private ProgressDialog mPd;
    /**
     * Compressed copies ready for upload; after compressPicToFile(i) returns true,
     * photoList.get(i) is the file it just wrote for picture i.
     */
    private List<Bimp.PostPhoto> photoList;
    /**
     * Id returned by the add-question request; it is sent with each picture upload and to the
     * payment screen.
     */
    private long questionId;
    /**
     * Index of the picture being uploaded, which also equals the number of pictures the server has
     * already accepted.
     */
    private int successNum = 0;
    /**
     * Counts picture upload failures; imageHandler.onFailure gives up once it passes 4 and then
     * resets it to 0.
     */
    private int maxFailTry = 0;


    /**
     * Grid position tapped when the photo-source panel was opened; onItemClick sets it only for
     * the add placeholder's slot.
     */
    private int mClickPos;


    /**
     * Root of external storage; camera files and compressed upload files both go under its
     * ChaoJiXueZhang/CapturePics folder.
     */
    private String mSdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    private final int REQUEST_CODE_CAPTURE = 0x1;
    private final int REQUEST_CODE_FILE = 0x2;
    /**
     * Request code for the payment screen; the label chooser uses the literal 3 instead of a named
     * constant.
     */
    private final int REQUEST_CODE_PAY_QUIZ = 0x7;


    private SharedPreferences mPrefer;

    /**
     * Bitmaps shown in the picture grid; the last element is always mAddIconBmp, so the number of
     * real pictures is size() - 1.
     */
    private ArrayList<Bitmap> mBmpList;

    /**
     * File paths matching mBmpList index by index; the last element is the empty string paired
     * with the add icon, so size() - 1 is the picture count used by the request and the upload
     * loop.
     */
    private ArrayList<String> mPathList;

    private Bitmap mAddIconBmp;

    /**
     * Created with the activity on the main thread, so runnables posted to it from the album
     * worker thread run on the UI thread.
     */
    private Handler mHandler = new Handler();

    private Vibrator mVibrator;

    /**
     * Progress dialog for decoding album picks; mRunnable dismisses it and sets it to null, so
     * onActivityResult recreates it for the next pick.
     */
    private ProgressDialog mPDialog;

    /**
     * Labels chosen for the question, ending with a "+" placeholder of type "2"; type "0" entries
     * are course tags and type "1" entries are schools. It is public and static, replaced in
     * initWidget and set to null in onDestroy.
     */
    public static List<LabelManagerItem> mLabelDatalist;

    private CreateQuizPicAdapter mPicAdapter;
    private CreateQuizLabelAdapter mLabelAdapter;

    /**
     * Reward choices shown in mMoneyAGV, filled in initData.
     */
    private List<Integer> mRewardList;

    /**
     * Selected reward, 0 until the user picks one; zero makes payQuiz skip the payment screen.
     */
    private int mCurReward;

    private QuizRewardAdapter mMoneyAdapter;
    /**
     * Country name returned by the label chooser under ONLY_ONE_COUNTRY_NAME_KEY; null when that
     * result carried no data.
     */
    private String mOnlyOneCountryName;

    @Override
    protected void setRootView()
    {
        setContentView(R.layout.activity_new_question);
    }

    @Override
    protected void widgetClick(View v)
    {
        super.widgetClick(v);
        switch (v.getId())
        {
            case R.id.back_rl:
                finish();
                break;
            case R.id.submit_tv:

                // A null or empty name skips the reminder and submits directly.
                if (mOnlyOneCountryName != null && !"".equals(mOnlyOneCountryName))
                {// 如果选择了一个国家，且为美国、英国、加拿大、澳大利亚、德国、法国、荷兰、瑞典、瑞士，则给予提示
                    if ("美国".equals(mOnlyOneCountryName) || "英国".equals(mOnlyOneCountryName) || "加拿大".equals(mOnlyOneCountryName) ||
                            "澳大利亚".equals(mOnlyOneCountryName) || "德国".equals(mOnlyOneCountryName) || "法国".equals(mOnlyOneCountryName) ||
                            "荷兰".equals(mOnlyOneCountryName) || "瑞典".equals(mOnlyOneCountryName) || "瑞士".equals(mOnlyOneCountryName))
                    {
                        // The reminder dialog postpones submitQuestion until its button is tapped.
                        showRemindOneCountryCurTimeDialog(mOnlyOneCountryName, TimeZoneUtil.getSpeCountryCurHourAndMinute(mOnlyOneCountryName));
                    }
                    else
                    {
                        submitQuestion();
                    }
                }
                else
                {
                    submitQuestion();
                }
                break;
            case R.id.display_money_rl://显示金额
                mSetMoneyRL.setVisibility(View.VISIBLE);
                break;
            case R.id.capture_whole_rl:
                mCaptureWholeRL.setVisibility(View.GONE);
                break;
            case R.id.btn_take_photo:
                goToCapture(mClickPos);
                mCaptureWholeRL.setVisibility(View.GONE);
                break;
            case R.id.btn_pick_photo:
                goToAlbum();
                mCaptureWholeRL.setVisibility(View.GONE);
                break;
            case R.id.btn_cancel:
                mCaptureWholeRL.setVisibility(View.GONE);
                break;
            case R.id.set_money_rl:
                mSetMoneyRL.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 显示现在某一个国家的时间
     */
    private void showRemindOneCountryCurTimeDialog(String countryName, String time)
    {
        final Dialog dialog = new AlertDialog.Builder(this).create();
// 点击提示框以外区域，不会取消提示框
        dialog.setCanceledOnTouchOutside(false);
// 设置点击返回键(物理键)是否取消提示框。false为不取消，true为取消
        dialog.setCancelable(false);
        // The custom layout is set after show(), so it replaces the dialog's default content;
        // since the dialog can be neither cancelled nor dismissed by an outside touch, the know_tv
        // button is the only way to close it.
        dialog.show();

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_remind_one_country_cur_time, null);
        dialog.setContentView(view);

        TextView timeTV = (TextView) view.findViewById(R.id.time_tv);
        TextView knowTV = (TextView) view.findViewById(R.id.know_tv);

        timeTV.setText("现在" + countryName + "时间大约是" + time + "分,");

        knowTV.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancelling and then submitting means acknowledging the reminder always goes on
                // with the question.
                dialog.cancel();
                submitQuestion();
            }
        });
    }

    private void submitQuestion()
    {
        // Taps in quick succession are ignored before any other check runs.
        if (!SystemTool.isFastDoubleClick())
        {
            // Set after a request is sent and cleared by both callbacks of addReqHandler, so a
            // second submit while the first is pending only shows a toast.
            if (mIsUpQuestionTextAndTag)
            {
                ToastUtil.toastShort(mActivity, getString(R.string.request_notback));
            }
            else
            {
                String s = mQuestionTextET.getText().toString().trim();
                // Whitespace-only text trims to empty and is rejected; pictures, labels and reward
                // are not required.
                if ("".equals(s))
                {
                    ToastUtil.toastShort(mActivity, getString(R.string.in_question_content));
                }
                else
                {
                    addReqHandler.setReqCategory(QuizReqHandler.REQ_CATEGORY.ADD_QUIZ);
                    addReqHandler.setContent(s);
                    // The trailing empty path belongs to the add placeholder, so one picture gives
                    // a size of 2 and sends 1.
                    addReqHandler.setPicNum(mPathList.size() - 1);

                    List<Long> tagIdList = new ArrayList<>();
                    // Labels are split by type: course tags send their ctag ids here and schools
                    // send school ids below, while the "+" placeholder of type "2" goes into
                    // neither list.
                    for (int i = 0; i < mLabelDatalist.size(); i++)
                    {
                        if ("0".equals(mLabelDatalist.get(i).getType()))
                        {// 如果是课程tag
                            tagIdList.add(mLabelDatalist.get(i).getCtagId());
                        }
                    }
                    addReqHandler.setTagIds(tagIdList);

                    List<Long> schoolIdList = new ArrayList<>();
                    for (int i = 0; i < mLabelDatalist.size(); i++)
                    {
                        if ("1".equals(mLabelDatalist.get(i).getType()))
                        {// 如果是学校
                            schoolIdList.add(mLabelDatalist.get(i).getSchoolId());
                        }
                    }
                    addReqHandler.setSchoolIds(schoolIdList);

                    addReqHandler.setReward(mCurReward);
                    addReqHandler.request();

                    // Set only after request() is called; an empty-text rejection leaves the flag
                    // false.
                    mIsUpQuestionTextAndTag = true;
                }
            }
        }
    }

    /**
     * True while the add-question request is in flight; read in submitQuestion and cleared in
     * addReqHandler.
     */
    private boolean mIsUpQuestionTextAndTag = false;

    @Override
    protected void initData()
    {
        super.initData();
        mActivity = this;

        mPDialog = new ProgressDialog(mActivity);

        mPd = new ProgressDialog(mActivity);
        // Back cannot dismiss mPd; only updateView and the upload callbacks close it.
        mPd.setCancelable(false);

        photoList = new ArrayList<>();
        mPrefer = getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
        mEditor = mPrefer.edit();

        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        mRewardList = new ArrayList<>();
        // Reward options in grid order; a tap at position p selects mRewardList.get(p), so
        // position 3 gives 20.
        int[] s = new int[]{0, 5, 10, 20, 50, 100};
        for (int m : s)
        {
            mRewardList.add(m);
        }

        // mCurReward is still 0 here, so the adapter starts with the reward value 0.
        mMoneyAdapter = new QuizRewardAdapter(mActivity, mRewardList, mCurReward);
    }

    @Override
    protected void initWidget()
    {
        super.initWidget();
        mBackRL = (RelativeLayout) findViewById(R.id.back_rl);
        mQuestionTextET = (EditText) findViewById(R.id.question_text_et);
        mPicGV = (AutoExpandGridView) findViewById(R.id.pic_gv);
        mLabelAGV = (AutoExpandGridView) findViewById(R.id.label_agv);
        mCaptureWholeRL = (RelativeLayout) findViewById(R.id.capture_whole_rl);
        mTakePhotoBtn = (RelativeLayout) findViewById(R.id.btn_take_photo);
        mPickPhotoBtn = (RelativeLayout) findViewById(R.id.btn_pick_photo);
        mCancelBtn = (RelativeLayout) findViewById(R.id.btn_cancel);
        mDisplayMoneyTV = (TextView) findViewById(R.id.display_money_tv);
        mSetMoneyRL = (RelativeLayout) findViewById(R.id.set_money_rl);
        mSetMoneyLL = (LinearLayout) findViewById(R.id.set_money_ll);
        mDisplayMoneyRL = (RelativeLayout) findViewById(R.id.display_money_rl);
        mSubmitTV = (TextView) findViewById(R.id.submit_tv);
        mMoneyAGV = (AutoExpandGridView) findViewById(R.id.money_agv);

        // Each picture list starts with its placeholder, the add icon paired with an empty path,
        // so the two lists begin aligned at size 1.
        mAddIconBmp = BitmapFactory.decodeResource(getResources(), R.drawable.quiz_add_image);
        mBmpList = new ArrayList<>();
        mBmpList.add(mAddIconBmp);
        mPathList = new ArrayList<>();
        mPathList.add("");

        mActivity = this;
        mPicAdapter = new CreateQuizPicAdapter(mActivity, mBmpList);
        mPicGV.setAdapter(mPicAdapter);

        // The "+" item with ids -1 and type "2" stays last; the tap and long-click handlers treat
        // position size() - 1 as this item.
        mLabelDatalist = new ArrayList<>();
        LabelManagerItem l = new LabelManagerItem();
        l.setCtagName("+");
        l.setCtagId(-1L);
        l.setQtagId(-1L);
        l.setType("2");
        mLabelDatalist.add(l);
        mLabelAdapter = new CreateQuizLabelAdapter(mActivity, mLabelDatalist);
        mLabelAGV.setAdapter(mLabelAdapter);

        mMoneyAGV.setAdapter(mMoneyAdapter);
    }

    void goToAlbum()
    {
        Intent intent = new Intent(mActivity, TestPicActivity.class);
        // Passes how many more pictures fit under the limit of three: with one picture, mBmpList
        // has 2 entries and 4 - 2 = 2 more may be chosen.
        intent.putExtra("MaxNeedPicNum", 4 - mBmpList.size());
        startActivityForResult(intent, REQUEST_CODE_FILE);
    }

    void goToCapture(int pos)
    {
        String parentAddr = mSdCardDir + "/ChaoJiXueZhang/" + "CapturePics/";
        File parentFile = new File(parentAddr);
        if (!parentFile.exists())
        {
            parentFile.mkdirs();
        }
        // Files are named by capture time with no extension. compressPicToFile writes
        // "<index>.jpg" in the same folder, which never clashes with these names.
        String saveAddr = parentAddr + System.currentTimeMillis();
        File saveFile = new File(saveAddr);
        if (saveFile.exists())
        {
            saveFile.delete();
        }

        // commit() writes synchronously before the camera starts; onActivityResult and addImgList
        // read the path back from preferences.
        mEditor.putString("mCurDealPicAddr", saveAddr);
        mEditor.commit();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to saveFile, so the result intent's data is not read
        // for this request.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(saveFile));
        startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    @Override
    protected void setListener()
    {
        super.setListener();
        mPicGV.setOnItemClickListener(mOnItemClickListenerForGV);
        mPicGV.setOnItemLongClickListener(mOnItemLongClickListenerForGV);
        mLabelAGV.setOnItemClickListener(mOnItemClickListenerForLabel);
        mLabelAGV.setOnItemLongClickListener(mOnItemLongClickListenerForLabel);
        mMoneyAGV.setOnItemClickListener(mOnItemClickListenerForReward);

        mBackRL.setOnClickListener(this);
        mCaptureWholeRL.setOnClickListener(this);
        mTakePhotoBtn.setOnClickListener(this);
        mPickPhotoBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mSetMoneyRL.setOnClickListener(this);
        // The listener makes the inner panel consume its taps, and widgetClick has no case for it,
        // so tapping inside the panel does not reach set_money_rl, which would hide it.
        mSetMoneyLL.setOnClickListener(this);
        mSubmitTV.setOnClickListener(this);
        mDisplayMoneyRL.setOnClickListener(this);
    }

    private AdapterView.OnItemClickListener mOnItemClickListenerForGV = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            SoftInputMethodUtil.hide(mActivity);
            // Only the last cell, the add icon, reacts; taps on existing pictures do nothing.
            if (mBmpList.size() - 1 == position)
            {
                // A size of 4 means three pictures plus the icon, which is the limit.
                if (mBmpList.size() >= 4)
                {
                    ToastUtil.toastShort(mActivity, "目前支持最多3张图片");
                }
                else
                {
                    mCaptureWholeRL.setVisibility(View.VISIBLE);
                    mClickPos = position;
                }
            }
        }
    };

    private AdapterView.OnItemLongClickListener mOnItemLongClickListenerForGV = new AdapterView.OnItemLongClickListener()
    {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
        {
            final int pos = position;
            mVibrator.vibrate(50);
            // The add icon cannot be deleted; the long-click is consumed either way by returning
            // true.
            if (mBmpList.size() - 1 != position)
            {
                PublicPopupDialog.showInformation(mActivity, "提示", "确认删除?", new PublicPopupDialog.ClickItemCallback()
                {
                    @Override
                    public void OnItemClick(int what, Object obj)
                    {
                        // Only callback value 1 deletes; the bitmap and its path are removed at
                        // the same index.
                        if (what == 1)
                        {
                            deleteImgList(mBmpList, pos);
                            refreshList(mPicAdapter, mBmpList);
                        }
                    }
                });
            }
            return true;
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListenerForLabel = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            SoftInputMethodUtil.hide(mActivity);
            // Only the trailing "+" item opens the chooser.
            if (mLabelDatalist.size() - 1 == position)
            {
                Intent intent = new Intent(mActivity, LabelChooseActivity.class);
                intent.putExtra(LabelChooseActivity.TAG_FROM_WHO, LabelChooseActivity.FROM_NEW_QUESTION_ACTIVITY);
                // The current course tag names go out as TagNameList.
                ArrayList<String> tagNameList = new ArrayList<>();
                for (int i = 0; i < mLabelDatalist.size(); i++)
                {
                    if ("0".equals(mLabelDatalist.get(i).getType()))
                    {// 如果是课程tag
                        tagNameList.add(mLabelDatalist.get(i).getCtagName());
                    }
                }
                intent.putStringArrayListExtra("TagNameList", tagNameList);

                // Only the first school label counts; its country, school id and name are sent
                // only if all three are set, where a 0 id or a null or empty name counts as unset.
                long countryId = 0;
                long schoolId = 0;
                String schoolName = null;
                for (int i = 0; i < mLabelDatalist.size(); i++)
                {
                    if ("1".equals(mLabelDatalist.get(i).getType()))
                    {
                        countryId = mLabelDatalist.get(i).getCountryId();
                        schoolId = mLabelDatalist.get(i).getSchoolId();
                        schoolName = mLabelDatalist.get(i).getSchoolCname();
                        break;
                    }
                }
                if (countryId != 0 && schoolId != 0 && schoolName != null && !"".equals(schoolName))
                {
                    intent.putExtra("CountryId", countryId);
                    intent.putExtra("SchoolId", schoolId);
                    intent.putExtra("SchoolName", schoolName);
                }

                // Request code 3 is handled by case 3 in onActivityResult.
                startActivityForResult(intent, 3);
            }

        }
    };

    private AdapterView.OnItemLongClickListener mOnItemLongClickListenerForLabel = new AdapterView.OnItemLongClickListener()
    {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
        {
            final int pos = position;
            mVibrator.vibrate(50);
            // Deletion removes the item from the static list and re-binds the adapter to redraw
            // the grid; the "+" item is excluded.
            if (mLabelDatalist.size() - 1 != position)
            {
                PublicPopupDialog.showInformation(mActivity, "提示", "确认删除?", new PublicPopupDialog.ClickItemCallback()
                {
                    @Override
                    public void OnItemClick(int what, Object obj)
                    {
                        if (what == 1)
                        {
                            mLabelDatalist.remove(pos);
                            mLabelAGV.setAdapter(mLabelAdapter);
                        }
                    }
                });
            }
            return true;
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListenerForReward = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The position indexes mRewardList directly, e.g. position 1 gives 5 and the label
            // reads 5元.
            mCurReward = mRewardList.get(position);
            mDisplayMoneyTV.setText(mCurReward + "元");
            mMoneyAdapter.setReward(mCurReward);
            mMoneyAdapter.notifyDataSetChanged();
            mSetMoneyRL.setVisibility(View.GONE);
        }
    };

    private void addImgList(List<Bitmap> dataList, Bitmap bitmap, String path)
    {
        // More than three entries means three pictures plus the icon, so the new bitmap is
        // dropped.
        if (dataList.size() > 3)
        {
            ToastUtil.toastShort(mActivity, "目前支持最多3张图片");
        }
        else
        {
            // The new bitmap takes the icon's slot and the icon is appended again, so it stays
            // last; for example, [icon] becomes [pic, icon].
            dataList.set(dataList.size() - 1, bitmap);
            dataList.add(mAddIconBmp);

            if (path == null)
            {// 如果是拍照得到的
                // A camera capture passes null, so the path stored by goToCapture is read back;
                // the paths list gets the same replace-then-append as the bitmaps.
                mPathList.set(mPathList.size() - 1, mPrefer.getString("mCurDealPicAddr", ""));
                mPathList.add("");
            }
            else
            {
                mPathList.set(mPathList.size() - 1, path);
                mPathList.add("");
            }
        }
    }

    private void deleteImgList(List<Bitmap> dataList, int position)
    {
        // Both lists lose the same index, so each bitmap stays paired with its path.
        dataList.remove(position);
        mPathList.remove(position);
    }

    private void refreshList(CreateQuizPicAdapter taskDetailAdapter, List<Bitmap> dataList)
    {
        taskDetailAdapter.setDataList(dataList);
        taskDetailAdapter.notifyDataSetChanged();
    }

    private void checkSdcardStatus()
    {
        // Only warns; the caller goes on to decode the captured file regardless.
        if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
        {
            ToastUtil.toastShort(getBaseContext(), "尚未安装sdcard，无法获取图片!");
        }
    }

    private QuizReqHandler<QuestionidPojo> addReqHandler = new QuizReqHandler<QuestionidPojo>(){

        @Override
        protected void onSuccess(QuestionidPojo data){
            // A non-zero code shows an error and uploads nothing.
            if(data.getCode() == 0){
                // Kept in a field because every picture upload and the payment screen need it.
                questionId = data.getQuestionId();
                if(mPathList.size() > 1){//如果有图片先上传图片
                    updateView(data);
                }else{
                    payQuiz();
                }
            }else{
                ToastUtil.toastShort(mActivity, getString(R.string.data_error_str));
            }
            // Cleared on every outcome, so the user can submit again.
            mIsUpQuestionTextAndTag = false;
        }

        @Override
        protected void onFailure(int errorCode){
            ToastUtil.toastShort(mActivity, getString(R.string.net_error_str));
            mIsUpQuestionTextAndTag = false;
        }
    };

    /**
     * 开始上传图片到服务器
     */
    private void updateView(QuestionidPojo data){
        if(mPd == null){
            mPd = new ProgressDialog(mActivity);
            mPd.setCancelable(false);
        }
        // Uploading always starts from picture 0; with two pictures the first message reads
        // 图片1/2上传中...
        successNum= 0;
        mPd.setMessage("图片" + (successNum + 1)+"/"+(mPathList.size()-1) + "上传中...");
        mPd.show();

        // A failed compression stops the whole chain with an error toast.
        if (!compressPicToFile(successNum)) {
            mPd.dismiss();
            ToastUtil.toastShort(mActivity, getString(R.string.data_error_str));
            return;
        }
        imageHandler.setReqCategory(QuizReqHandler.REQ_CATEGORY.ADD_QUIZ_IMAGE);
        imageHandler.setQuestionId(questionId);
        // compressPicToFile(successNum) just appended this entry, so it is the freshly written
        // JPEG.
        imageHandler.setImageFile(new File(photoList.get(successNum).getPath()));
        imageHandler.request(false);
    }
    private QuizReqHandler<BaseModel> imageHandler = new QuizReqHandler<BaseModel>(){

        @Override
        protected void onSuccess(BaseModel data){
            if(data.getCode() == 0){
                // successNum counts accepted pictures; with two pictures, the first success makes
                // it 1 and uploads index 1, and the second makes it 2, which equals the count, so
                // payment follows.
                if(++successNum == mPathList.size()-1){
                    mPd.dismiss();
                    payQuiz();
                }else{
                    if (!compressPicToFile(successNum)) {
                        mPd.dismiss();
                        ToastUtil.toastShort(mActivity, getString(R.string.data_error_str));
                        return;
                    }
                    imageHandler.setReqCategory(QuizReqHandler.REQ_CATEGORY.ADD_QUIZ_IMAGE);
                    imageHandler.setQuestionId(questionId);
                    imageHandler.setImageFile(new File(photoList.get(successNum).getPath()));
                    imageHandler.request(false);
                    // The dialog is updated and shown again after the next request is sent, with
                    // the 1-based index of the picture now uploading.
                    if (mPd == null) mPd = new ProgressDialog(mActivity);
                    mPd.setMessage("图片" + (successNum + 1)+"/"+(mPathList.size()-1) + "上传中...");
                    mPd.show();
                }
            }else{
                // A non-zero code ends the chain without retrying or paying.
                if(mPd != null && mPd.isShowing()) mPd.dismiss();
                ToastUtil.toastShort(mActivity, getResources().getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int errorCode){
            // After each failure the same picture index is compressed and sent again; once the
            // count passes 4 the attempt ends with a toast and the counter returns to 0.
            if (++maxFailTry > 4) {
                maxFailTry = 0;
                Toast.makeText(mActivity, "网络连接异常，请重试！", Toast.LENGTH_SHORT).show();
                mPd.dismiss();
            } else {
                if (!compressPicToFile(successNum)) {
                    mPd.dismiss();
                    ToastUtil.toastShort(mActivity, getString(R.string.data_error_str));
                    return;
                }
                imageHandler.setReqCategory(QuizReqHandler.REQ_CATEGORY.ADD_QUIZ_IMAGE);
                imageHandler.setQuestionId(questionId);
                imageHandler.setImageFile(new File(photoList.get(successNum).getPath()));
                imageHandler.request(false);
                if (mPd == null) mPd = new ProgressDialog(mActivity);
                mPd.setMessage("图片" + (successNum + 1) + "/" + (mPathList.size() - 1) + "上传中...");
                mPd.show();
            }
        }

        @Override
        protected void finish(){
            super.finish();
        }
    };

    public void payQuiz(){
        // A zero reward needs no payment, so the question is complete here.
        if(mCurReward == 0){
            ToastUtil.toastShort(mActivity, getString(R.string.quiz_sign_success));
            setBackResult();
        }else {
            // The payment screen returns under REQUEST_CODE_PAY_QUIZ; only RESULT_OK shows success
            // and finishes.
            Intent intent = new Intent(mActivity, CreateQuizPayMoneyActivity.class);
            intent.putExtra("questionId", questionId);
            intent.putExtra("reward", mCurReward);
            startActivityForResult(intent, REQUEST_CODE_PAY_QUIZ);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every non-OK result, including a cancelled camera, picker or payment, is ignored, and
        // super is called only for OK results.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case REQUEST_CODE_CAPTURE:

                    checkSdcardStatus();

                    // Decodes the file the camera wrote at the path saved by goToCapture; a null
                    // bitmap adds nothing.
                    Bitmap tgtBitmap = ImageUtil.centerSquareScaleBitmap(mPrefer.getString("mCurDealPicAddr", ""), mActivity);
                    if (tgtBitmap != null)
                    {
                        addImgList(mBmpList,tgtBitmap, null);
                        refreshList(mPicAdapter,mBmpList);
                    }

                    break;

                case REQUEST_CODE_FILE:
                    // The picker returns its chosen paths under Result; an empty or missing list
                    // does nothing.
                    final List<String> list = data.getStringArrayListExtra("Result");

                    if (null != list && list.size() > 0)
                    {
                        if (mPDialog == null)
                        {
                            mPDialog = new ProgressDialog(mActivity);
                        }
                        mPDialog.setMessage("图片处理中...");
                        mPDialog.show();
                        // Decoding runs off the UI thread; each bitmap is added through mHandler,
                        // so the lists change only on the main thread and in pick order.
                        new Thread(new Runnable(){
                            @Override
                            public void run() {
                                for (int i = 0; i < list.size(); i++) {
                                    final String path = list.get(i);
                                    final Bitmap tgtBitmap = ImageUtil.centerSquareScaleBitmap(path, mActivity);
                                    if (tgtBitmap != null) {
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                addImgList(mBmpList, tgtBitmap, path);
                                            }
                                        });
                                    }
                                    // Posted once per path, after that path's add, so each refresh
                                    // sees the pictures decoded so far; the first run dismisses
                                    // mPDialog and later runs only refresh.
                                    mHandler.post(mRunnable);
                                }
                            }
                        }).start();
                    }
                    break;

                case 3:

                    // Re-binding the adapter redraws the grid from mLabelDatalist as it now
                    // stands.
                    mLabelAGV.setAdapter(mLabelAdapter);

                    if(data == null){
                        mOnlyOneCountryName = null;
                    }else{
                        mOnlyOneCountryName = data.getStringExtra(LabelChooseActivity.ONLY_ONE_COUNTRY_NAME_KEY);
                    }
                    break;
                case REQUEST_CODE_PAY_QUIZ:

                    // Reached only on RESULT_OK from the payment screen; it finishes this screen
                    // with RESULT_OK, as payQuiz does for a zero reward.
                    ToastUtil.toastShort(mActivity, getString(R.string.quiz_sign_success));

                    setBackResult();
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private Runnable mRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // mPDialog is nulled after dismissing, so later posts of this runnable go straight to
            // the refresh.
            if (mPDialog != null && mPDialog.isShowing())
            {
                mPDialog.dismiss();
                mPDialog = null;
            }
            refreshList(mPicAdapter, mBmpList);
        }
    };

    private boolean compressPicToFile(int i)
    {
        // The index must be a real picture: with two pictures, indexes 0 and 1 pass and 2 returns
        // false.
        if (i >= mPathList.size() - 1)
        {
            return false;
        }
        // Entries at or after index i are dropped so the one appended below lands at i, even when
        // a retry compresses the same index again.
        while (photoList.size() > i)
        {
            photoList.remove(photoList.size() - 1);
        }

        File saveFile = new File(mPathList.get(i));
        if (saveFile.exists())
        {
            Bitmap s = GetSendBitmapUtil.getSendBitmap(mPathList.get(i), mActivity);
            // Named by index, so picture i overwrites the file from any earlier upload at the same
            // index.
            String path = mSdCardDir + "/ChaoJiXueZhang/" + "CapturePics/" + i + ".jpg";
            File tgtFile = new File(path);
            File parentFile = tgtFile.getParentFile();
            if (!parentFile.exists())
            {
                parentFile.mkdirs();
            }
            FileOutputStream out = null;
            try
            {
                out = new FileOutputStream(tgtFile);
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            if (out != null)
            {
                // The upload is a JPEG at quality 80 written to tgtFile; the source file at
                // mPathList.get(i) is not written here.
                s.compress(Bitmap.CompressFormat.JPEG, 80, out);
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                Bimp.PostPhoto photo = new Bimp.PostPhoto();
                photo.setPath(path);
                photo.setBitmap(s);
                photoList.add(photo);
                return true;
            }
        }

        // Reached when the source file is missing or the output stream could not be opened.
        return false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Page start and resume are reported to the analytics agent here and paired with the end
        // and pause calls in onPause.
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this); // 统计时长

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops pending refreshes so none runs after the activity is destroyed.
        mHandler.removeCallbacks(mRunnable);
        // The static list is cleared here; initWidget creates a new one for the next instance.
        mLabelDatalist = null;
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes whichever overlay is open, the photo-source panel before the reward
        // panel, and only then leaves the screen.
        if (mCaptureWholeRL.getVisibility() == View.VISIBLE)
        {
            mCaptureWholeRL.setVisibility(View.GONE);
        }
        else if (mSetMoneyRL.getVisibility() == View.VISIBLE)
        {
            mSetMoneyRL.setVisibility(View.GONE);
        }
        else
        {
            super.onBackPressed();
        }
    }

    private void setBackResult()
    {
        // The caller gets RESULT_OK with no data, both after a zero-reward submit and after
        // payment.
        setResult(Activity.RESULT_OK);
        mActivity.finish();
    }

}
