/*
 * Collects the application data for upgrading a user to a senior (degree, school, school country,
 * major, phone, email, current location) and one to four proof pictures, then submits them.
 * initData reads the "updateStatus" and "applyId" extras; when updateStatus is "0", sendRequest
 * loads an existing application through pojoReqHandler, fills the fields and downloads its
 * pictures one after another. Pictures from the camera, the picker or the download are kept in two
 * parallel lists, mBmpList and mPathList, whose last slot is always the add icon and an empty
 * path. The confirm button validates the fields and sends them through seniorReqHandler. On
 * success the pictures are uploaded with UpYunUpFileAsyncTask, and mNotifyHandler reports their
 * URLs before the activity finishes with RESULT_OK.
 */
package com.cyrerex.supr.updateSenior;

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
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.EditUpdatePicAdapter;
import com.cyrerex.supr.http.Http;
import com.cyrerex.supr.http.HttpCallBack;
import com.cyrerex.supr.pic.download.util.FileUtil;
import com.cyrerex.supr.pic.download.util.ImageUtil;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.UpYun;
import com.cyrerex.supr.pojo.UpdateInfromation;
import com.cyrerex.supr.requestHandlers.NotifyHeadUrlReqHandler;
import com.cyrerex.supr.requestHandlers.SeniorReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.TestPicActivity;
import com.cyrerex.supr.ui.home.mine.MinePersionalDirectionActivity;
import com.cyrerex.supr.ui.home.topic.CurrentRecordActivity;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AutoExpandGridView;
import com.umeng.analytics.MobclickAgent;
import com.upyun.utils.UpYunUpFileAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 升级成学长页面
 */
public class UpdateSeniorActivity extends BaseActivity {
    /**
     * The ids start at -1 meaning "not chosen"; the confirm check treats any value <= 0 as
     * missing, so 0 set elsewhere also counts as unset.
     */
    private long mDirectionId = -1;// 专业方向主键ID
    private long mMajorId = -1;// 专业主键ID
    private long mCollegeId = -1;// 学校主键ID
    private long mCountryId = -1;// 学校所在的国家
    private long degreeId = -1;
    /**
     * Stays 0 unless the starting intent carries a non-zero "applyId"; it is only sent when
     * updateStatus is "0".
     */
    private long mApplyId;

    // 声明全局组件
    // 点击添加图片后出现
    private RelativeLayout mGetPicWholeRL;
    // 添加按钮，打开照相机
    private RelativeLayout mCaptureBtn;
    // 打开相册
    private RelativeLayout mFromAlbumBtn;
    // 取消
    private RelativeLayout mCancelBtn;
    private TextView tv_profession;
    private TextView tv_school;
    private TextView tv_phone;
    private TextView tv_degree;
    private TextView tv_country;
    private TextView tv_email;
    private TextView tv_localarea;
    private String phone;
    private String email;
    private String countryName;
    private String collegeName;
    /**
     * 0 is shown as 国内 and 1 as 国外; it is set only by the local-area dialog or by the loaded
     * application.
     */
    private int currentLocation;
    /**
     * "0" means an existing application is being edited: sendRequest loads it and confirm sends
     * EDIT_UPDATE instead of POST_UPDATE_SENIOR.
     */
    private String updateStatus;
    /**
     * Taken from the loaded application and passed back with EDIT_UPDATE so the server edits that
     * record.
     */
    private long updateApplyId;
    // 标题头部
    private RelativeLayout updatesenior_head;
    private RelativeLayout updatehead_back;

    private RelativeLayout updatehead_confirm;

    private RelativeLayout rl_degree;

    private RelativeLayout rl_school;
    private RelativeLayout rl_country;
    private RelativeLayout rl_profession;
    private RelativeLayout rl_phone;
    private RelativeLayout rl_email;
    private RelativeLayout rl_localarea;

    private Context mContext;
    private Activity mActivity;
    private ProgressDialog mPDialog;

    private SharedPreferences mPrefer;
    private SharedPreferences.Editor mEditor;

    private Vibrator mVibrator;

    // 图片展示列表
    private AutoExpandGridView mPicGV;
    private Bitmap mAddIconBmp;
    /**
     * Parallel to mPathList index by index; both end with a placeholder (add icon / empty string),
     * so size 1 means no pictures and size 5 means four pictures, the most allowed.
     */
    private ArrayList<Bitmap> mBmpList;
    /**
     * Holds local file paths, not URLs; these are the files uploaded after a successful submit, so
     * entries must stay aligned with mBmpList on every add and delete.
     */
    private ArrayList<String> mPathList;
    private EditUpdatePicAdapter mPicAdapter;

    /**
     * Position of the add-icon cell last tapped; passed to goToCapture.
     */
    private int mClickPos;

    private String mSdCardDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath();

    /**
     * Each request code routes one picker result in onActivityResult, so the values must stay
     * distinct from each other and from CURRENTRECORD.
     */
    private final int REQUEST_CODE_CAPTURE = 1;
    private final int REQUEST_CODE_FILE = 2;
    private final int REQUEST_CODE_COUNTRY_COLLEGE = 3;
    private final int REQUEST_CODE_COUNTRY_COUNTRY = 4;
    private final int REQUEST_CODE_MAJOR = 5;

    private final int CURRENTRECORD = 16;

    // 进度条
    ProgressDialog mPd;
    // 图片
    private int total = 0;
    /**
     * Index of the next picture to download; also used to compute "remaining" in the progress
     * message as total - mark.
     */
    private int mark = 0;
    //下载图片失败的次数
    private int count = 0;
    /**
     * Remote picture URLs of a loaded application; total is its size.
     */
    private List<String> imageList;

    // 是否发送了【极速变学长】请求，避免重复发请求
    private int isSendUpgradeMsg = 0;

    //选择所在地区
    private AlertDialog alertDialog;
    private Window window;
    private DisplayMetrics metric;
    private View view;
    private int width;

    /**
     * Downloads picture i, then the success or give-up callback calls this with i + 1, so pictures
     * arrive one at a time in list order and the chain stops once i reaches total. Each is saved
     * as download<i>.jpg under CapturePics, and that local path is what is later uploaded again on
     * submit.
     */
    private void DownloadImage(final int i) {
        if (i < total) {
            String urlpath = imageList.get(i);
            File file = new File(mSdCardDir + "/ChaoJiXueZhang/" + "CapturePics/download" + i
                    + ".jpg");
            File f = file.getParentFile();
            if (!f.exists()) {
                f.mkdirs();
            }
            if (!file.exists()) {
                file = new File(mSdCardDir + "/ChaoJiXueZhang/" + "CapturePics/download" + i
                        + ".jpg");
            }
            // Every call builds its own Http, so each retry or next picture is a separate
            // download.
            Http http = new Http();
            http.download(urlpath, file, new HttpCallBack() {
                @Override
                public void onSuccess(File f) {
                    super.onSuccess(f);
                    try {
                        // Example with total 3: after picture 0 succeeds mark is 1 and the message
                        // says 2 remain; after picture 2, mark equals total and the dialog is
                        // dismissed.
                        mark = i + 1;
                        if (mark == total) {
                            mPd.dismiss();
                        } else {
                            mPd.setMessage("正在下载图片，共" + total + "张" + "，"
                                    + "还剩" + (total - mark) + "张");
                        }
                        // The file is cropped to a centred square bitmap for the grid, the same
                        // way camera and album pictures are.
                        Bitmap bitmap = ImageUtil.centerSquareScaleBitmap(
                                f.getAbsolutePath(), mActivity);
                        // Passing the real path keeps mPathList pointing at the downloaded file
                        // rather than the camera path in preferences.
                        addImgList(mBmpList, bitmap,
                                f.getAbsolutePath());
                        refreshList(mPicAdapter, mBmpList);
                        // Starts the next download only after this one is stored, which keeps
                        // mBmpList in the same order as imageList.
                        DownloadImage(mark);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    try {
                        count++;
                        // count is shared by every image and is reset when an image is given up.
                        // Once more than three failures have happened, that image is skipped with
                        // a toast and the chain moves on to the next one.
                        if(count > 3){
                            ToastUtil.toastShort(mActivity, "图片下载失败！");
                            count = 0;
                            mark = i + 1;
                            if (mark == total) {
                                mPd.dismiss();
                            }
                            DownloadImage(mark);
                        }else{
                            // Retries the same index; with count below four this repeats the same
                            // picture.
                            DownloadImage(i);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPreStart() {
                    try {
                        // Created lazily on the first download and reused for every later one in
                        // the chain.
                        if (mPd == null) {
                            mPd = new ProgressDialog(mContext);
                        }
                        mPd.show();
                        mPd.setMessage("正在下载图片，共" + total + "张" + "，"
                                + "还剩" + (total - mark) + "张");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    protected void setRootView() {
        setContentView(R.layout.updatesenior);

    }

    // 页面上控件点击事件
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // 返回
            case R.id.updatehead_back:
                this.finish();
                break;
            // 申请升级学长
            case R.id.updatehead_confirm:
                // Set to 1 when a submit is sent and reset to 0 in both seniorReqHandler
                // callbacks, so only one submit can be in flight.
                if (isSendUpgradeMsg == 1) {
                    ToastUtil.toastShort(mContext, "请勿频繁操作");
                    return;
                }

                // Two alternative rule sets are checked, and either passing is enough to submit.
                boolean isTrue = false;
                boolean isPHD = false;
                // Requires email, phone, school, degree, country and major; mPathList size 2 to 5
                // means one to four pictures, since the last entry is the placeholder.
                if (StringUtils.isEmpty(email) || StringUtils.isEmpty(phone) || mCollegeId <= 0
                        || degreeId <= 0 || mCountryId <= 0
                        || mMajorId <= 0
                        || StringUtils.isEmpty(currentLocation + "")
                        || mPathList.size() <= 1 || mPathList.size() >= 6) {
                    isTrue = false;
                } else {
                    isTrue = true;
                }

                // Same as above but with degreeId 6 or 7 in place of a major; those degrees hide
                // the major row and clear mMajorId.
                if (StringUtils.isEmpty(email) || StringUtils.isEmpty(phone)
                        || mCollegeId <= 0 || (degreeId != 6 && degreeId != 7)
                        || mCountryId <= 0
                        || StringUtils.isEmpty(currentLocation + "")
                        || mPathList.size() <= 1 || mPathList.size() >= 6) {
                    isPHD = false;
                } else {
                    isPHD = true;
                }

                // Example: degreeId 6 with no major fails isTrue but passes isPHD, so submit goes
                // ahead.
                if (!isTrue && !isPHD) {

                    ToastUtil
                            .toastShort(mContext,"资料不全，无法进行升级操作！");
                    return;
                }
                // Any status other than "0" creates a new application; "0" edits the loaded one,
                // which needs updateApplyId from pojoReqHandler.
                if(!updateStatus.equals("0")){
                    seniorReqHandler
                            .setReqType(SeniorReqHandler.REQ_CATEGORY.POST_UPDATE_SENIOR);
                }else{
                    seniorReqHandler
                            .setReqType(SeniorReqHandler.REQ_CATEGORY.EDIT_UPDATE);
                    seniorReqHandler.setUpdateApplyId(updateApplyId);
                }

                // mMajorId is sent even when it is -1 for the degrees that do not need one.
                seniorReqHandler.setSchoolId(mCollegeId);
                seniorReqHandler.setEmail(email);
                seniorReqHandler.setCurrentLocation(currentLocation);
                seniorReqHandler.setDegreeId(degreeId);
                seniorReqHandler.setMajorId(mMajorId);
                seniorReqHandler.setPhone(phone);
                seniorReqHandler.request();
                // Set after request() is called; the confirm branch refuses further taps until a
                // callback resets it.
                isSendUpgradeMsg = 1;
                // Stored as country name followed by school name, written before the server
                // answers.
                mEditor.putString("senior_school", countryName + collegeName);
                mEditor.commit();
                break;
            case R.id.rl_degree:
                // The current degree is passed so the picker can show it; the result comes back
                // under CURRENTRECORD.
                Intent intent = new Intent(this, CurrentRecordActivity.class);
                intent.putExtra("degreeId", degreeId);
                startActivityForResult(intent, CURRENTRECORD);
                break;
            case R.id.rl_country:
                Intent intent2 = new Intent();
                intent2.setClass(mActivity, OnlyCountryActivity.class);
                intent2.putExtra("countryId", mCountryId);
                startActivityForResult(intent2, REQUEST_CODE_COUNTRY_COUNTRY);
                break;
            case R.id.rl_school:
                // The school picker receives the degree and country, which is why changing either
                // of them clears the chosen school in onActivityResult.
                Intent intent3 = new Intent();
                intent3.setClass(mActivity,
                        AbroadCollegeActivity.class);
                intent3.putExtra("collegeId", mCollegeId);
                intent3.putExtra("countryId", mCountryId);
                intent3.putExtra("degreeId", degreeId);
                startActivityForResult(intent3,
                        REQUEST_CODE_COUNTRY_COLLEGE);
                break;
            case R.id.rl_profession:
                // The result only updates mMajorId and the label; mDirectionId is passed in but
                // not read back.
                Intent mIntent = new Intent(mActivity,
                        MinePersionalDirectionActivity.class);
                mIntent.putExtra("directionId", mDirectionId);
                mIntent.putExtra("majorId", mMajorId);
                startActivityForResult(mIntent, REQUEST_CODE_MAJOR);
                break;
            // phoneandemail
            case R.id.rl_phone:
                PublicPopupDialog.showCallNumEdittextInformation(mContext,
                        mContext.getString(R.string.str_regist_phone),
                        mContext.getString(R.string.str_regist_phone),
                        new PublicPopupDialog.ClickItemCallback() {

                            @Override
                            public void OnItemClick(int what, Object obj) {
                                switch (what) {
                                    case 1:
                                        String mph = obj.toString();
                                        // Accepts 11 digits grouped 3-4-4, with optional
                                        // parentheses around the first group and an optional dash
                                        // or space between groups, e.g. "(138) 1234-5678".
                                        String phone = "^\\(?(\\d{3})\\)?[- ]?(\\d{4})[- ]?(\\d{4})$";
                                        Pattern p1 = Pattern.compile(phone);
                                        Matcher m1 = p1.matcher(mph);
                                        if (m1.matches()) {
                                            // The local String named phone shadows the field, so
                                            // the field is reached through
                                            // UpdateSeniorActivity.this; the label shows the text
                                            // as typed, while the field keeps it after
                                            // StringUtils.Replace.
                                            UpdateSeniorActivity.this.phone = StringUtils.Replace(mph);
                                            tv_phone.setText(mph + "");
                                        } else {
                                            ToastUtil.toastShort(mContext, "输入的电话号码格式有误");
                                        }
                                        break;
                                }
                            }
                        });
                break;
            /**
             * 邮箱弹窗
             */
            case R.id.rl_email:
                PublicPopupDialog.showEmailEdittextInformation(mContext,
                        mContext.getString(R.string.str_regist_email),
                        mContext.getString(R.string.str_regist_email),
                        new PublicPopupDialog.ClickItemCallback() {

                            @Override
                            public void OnItemClick(int what, Object obj) {
                                switch (what) {
                                    case 1:
                                        String memail = obj.toString();
                                        // The pattern is compiled without CASE_INSENSITIVE, so
                                        // only lowercase letters and digits match; the local part
                                        // may contain '.', '_' or '-' between them, followed by
                                        // '@', one or more dot-ended domain labels and a final
                                        // label.
                                        String email = "^[a-z0-9]+([._\\-]*[a-z0-9])*@([a-z0-9]+[-a-z0-9]*[a-z0-9]+\\.){1,63}[a-z0-9]+$";
                                        Pattern p1 = Pattern.compile(email);
                                        Matcher m1 = p1.matcher(memail);
                                        if (m1.matches()) {
                                            UpdateSeniorActivity.this.email = StringUtils.Replace(memail);
                                            tv_email.setText(memail + "");
                                        } else {
                                            ToastUtil.toastShort(mContext, "输入的邮箱格式有误");
                                        }
                                        break;
                                }
                            }
                        }

                );
                break;
            /**
             * 选择现在所处的国家
             */
            case R.id.rl_localarea:
                // The window is set up after show(), because showing a created AlertDialog
                // installs its default content, which setContentView then replaces.
                alertDialog = new AlertDialog.Builder(mContext).create();
                alertDialog.show();
                alertDialog.setCanceledOnTouchOutside(true);
                window = alertDialog.getWindow();
                window.setGravity(Gravity.CENTER);
                metric = new DisplayMetrics();
                this.getWindowManager().getDefaultDisplay().getMetrics(metric);
                // Dialog width is 80% of the screen, e.g. 1080 px wide gives 864 px.
                width = metric.widthPixels;
                window.setLayout(width * 80 / 100,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Reuses the choosesexpage layout and relabels its two options as 国内 and 国外.
                window.setContentView(R.layout.choosesexpage);
                view = window.getDecorView();
                TextView man = (TextView) view.findViewById(R.id.man);
                TextView woman = (TextView) view.findViewById(R.id.woman);
                man.setText("国内");
                woman.setText("国外");
                // 选择国内
                view.findViewById(R.id.choose_man).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                tv_localarea.setText("国内");
                                alertDialog.dismiss();
                                // 国内 stores 0 and 国外 stores 1, the same mapping pojoReqHandler
                                // uses when showing a loaded value.
                                currentLocation = 0;
                            }
                        });
                // 选择国外
                view.findViewById(R.id.choose_woman).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                tv_localarea.setText("国外");
                                alertDialog.dismiss();
                                currentLocation = 1;
                            }
                        });
                // 取消
                view.findViewById(R.id.choosesex_cancel).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                alertDialog.dismiss();
                            }
                        });
                break;

        }
    }

    // 初始化数据
    @Override
    protected void initData() {
        super.initData();
        mContext = this;
        mActivity = this;
        mPrefer = getSharedPreferences("SharedPreferences",
                Context.MODE_PRIVATE);
        mEditor = mPrefer.edit();
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        mPDialog = new ProgressDialog(mContext);
        // Read here because sendRequest and the confirm button call equals on it and so depend on
        // this value.
        updateStatus = getIntent().getStringExtra("updateStatus");
        // Calls getExtras() directly, so the activity must be started with at least one extra.
        if (0 != getIntent().getExtras().getLong("applyId")) {
            mApplyId = getIntent().getExtras().getLong("applyId");
        }
    }

    // 初始化控件
    @Override
    protected void initWidget() {
        super.initWidget();

        // 初始化全局控件
        mGetPicWholeRL = (RelativeLayout) findViewById(R.id.capture_whole_rl);
        mCaptureBtn = (RelativeLayout) findViewById(R.id.btn_take_photo);
        mFromAlbumBtn = (RelativeLayout) findViewById(R.id.btn_pick_photo);
        mCancelBtn = (RelativeLayout) findViewById(R.id.btn_cancel);

        updatesenior_head = (RelativeLayout) findViewById(R.id.updatesenior_head);
        updatehead_back = (RelativeLayout) findViewById(R.id.updatehead_back);
        updatehead_confirm = (RelativeLayout) findViewById(R.id.updatehead_confirm);
        // 学历
        rl_degree = (RelativeLayout) findViewById(R.id.rl_degree);
        rl_school = (RelativeLayout) findViewById(R.id.rl_school);
        //学校所在的国家
        rl_country = (RelativeLayout) findViewById(R.id.rl_country);
        rl_profession = (RelativeLayout) findViewById(R.id.rl_profession);
        rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
        rl_email = (RelativeLayout) findViewById(R.id.rl_email);
        rl_localarea = (RelativeLayout) findViewById(R.id.rl_localarea);
        // 所在专业
        tv_profession = (TextView) findViewById(R.id.tv_profession);
        tv_school = (TextView) findViewById(R.id.tv_school);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_degree = (TextView) findViewById(R.id.tv_degree);
        tv_country = (TextView) findViewById(R.id.tv_country);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_localarea = (TextView) findViewById(R.id.tv_localarea);

        // 点击事件绑定
        updatehead_confirm.setOnClickListener(UpdateSeniorActivity.this);
        updatehead_back.setOnClickListener(UpdateSeniorActivity.this);
        rl_degree.setOnClickListener(UpdateSeniorActivity.this);
        rl_school.setOnClickListener(UpdateSeniorActivity.this);
        rl_country.setOnClickListener(UpdateSeniorActivity.this);
        rl_profession.setOnClickListener(UpdateSeniorActivity.this);
        rl_phone.setOnClickListener(UpdateSeniorActivity.this);
        rl_email.setOnClickListener(UpdateSeniorActivity.this);
        rl_localarea.setOnClickListener(UpdateSeniorActivity.this);

        // 初始化图片展示相关组件
        mPicGV = (AutoExpandGridView) findViewById(R.id.pic_gv);
        mAddIconBmp = BitmapFactory.decodeResource(getResources(),
                R.drawable.fabu_ic_zengjia);
        // Starts with only the add icon and an empty path, the placeholder pair that addImgList
        // replaces and re-appends.
        mBmpList = new ArrayList<Bitmap>();
        // 首先添加一个添加图标到列表中
        mBmpList.add(mAddIconBmp);
        mPathList = new ArrayList<String>();
        mPathList.add("");

        mPicAdapter = new EditUpdatePicAdapter(mActivity, mBmpList);
        mPicGV.setAdapter(mPicAdapter);
        // A tap on the add icon opens the picture panel, and a long press on a picture offers to
        // delete it.
        mPicGV.setOnItemClickListener(mOnItemClickListenerForGV);
        mPicGV.setOnItemLongClickListener(mOnItemLongClickListenerForGV);

        // 添加事件处理
        mGetPicWholeRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mGetPicWholeRL.setVisibility(View.GONE);
            }
        });
        // The panel is hidden after starting the camera or picker so it is gone when the result
        // returns.
        mCaptureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                goToCapture(mClickPos);
                mGetPicWholeRL.setVisibility(View.GONE);
            }
        });
        mFromAlbumBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                goToAlbum();
                mGetPicWholeRL.setVisibility(View.GONE);
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mGetPicWholeRL.setVisibility(View.GONE);
            }
        });

    }

    private void goToAlbum() {
        Intent intent = new Intent(mActivity, TestPicActivity.class);
        // Asks the picker for at most the free slots: with two pictures mBmpList has size 3, so 2
        // more are allowed, keeping the total at four.
        intent.putExtra("MaxNeedPicNum", 5 - mBmpList.size());
        startActivityForResult(intent, REQUEST_CODE_FILE);
    }

    private void goToCapture(int pos) {
        String parentAddr = mSdCardDir + "/ChaoJiXueZhang/" + "CapturePics/";
        File parentFile = new File(parentAddr);
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }

        // The file is named after the capture time, so it never reuses a file still held by an
        // earlier picture. Any old file with that name is deleted first, so the result reflects
        // the new capture.
        String saveAddr = parentAddr + "capture" + System.currentTimeMillis();
        File saveFile = new File(saveAddr);
        if (saveFile.exists()) {
            saveFile.delete();
        }

        // The target path is saved in preferences because the camera result carries no path; the
        // CAPTURE result and addImgList read it back from there.
        mEditor.putString("mCurDealPicAddr", saveAddr);
        mEditor.commit();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to this file instead of returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(saveFile));
        startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    // 加载数据
    @Override
    protected void sendRequest() {
        super.sendRequest();
        // Only editing loads data; a new application starts empty.
        if(updateStatus.equals("0")){
            pojoReqHandler
                    .setReqType(SeniorReqHandler.REQ_CATEGORY.GET_UPDATE_INFRO);
            pojoReqHandler.setApplyId(mApplyId);
            pojoReqHandler.request();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns before data is read, so the branches below can assume a
        // result was delivered.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CAPTURE:
                // Only shows a toast when storage is not mounted; decoding is still attempted and
                // a null bitmap is skipped.
                checkSdcardStatus();
                Bitmap tgtBitmap = ImageUtil.centerSquareScaleBitmap(
                        mPrefer.getString("mCurDealPicAddr", ""), mActivity);
                if (tgtBitmap != null) {
                    addImgList(mBmpList, tgtBitmap, null);
                    refreshList(mPicAdapter, mBmpList);
                }
                break;
            case REQUEST_CODE_FILE:
               // Arrives under REQUEST_CODE_FILE from TestPicActivity as a list of chosen file
               // paths.
               final List<String> list = data
                        .getStringArrayListExtra("Result");
                if (list != null && list.size() > 0) {
                    if (mPDialog == null) {
                        mPDialog = new ProgressDialog(mContext);
                    }
                    mPDialog.setMessage("图片处理中...");
                    mPDialog.show();

                    // Decoding runs off the main thread. Each picture is added and refreshed
                    // through mHandler, so the lists and adapter are only touched on the main
                    // thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < list.size(); i++) {
                                final String path = list.get(i);
                                final Bitmap tgtBitmap1 = ImageUtil
                                        .centerSquareScaleBitmap(path,
                                                mActivity);
                                if (tgtBitmap1 != null) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            addImgList(mBmpList, tgtBitmap1, path);
                                        }
                                    });
                                }
                                // Posted after the add, so each refresh runs on the main thread
                                // once that picture is in the list.
                                mHandler.post(mRunnable);
                            }

                            mPDialog.dismiss();
                        }
                    }).start();

                }
                break;
            case CURRENTRECORD:
                String str_currentrecord = data.getExtras().getString(
                        "currentrecord");
                // A different degree clears the school, since the school picker is filtered by
                // degree.
                if (degreeId != data.getExtras().getLong("degreeId")) {
                    mCollegeId = -1;
                    tv_school.setText("");
                }
                degreeId = data.getExtras().getLong("degreeId");
                if (str_currentrecord.equals("")) {
                    tv_degree.setText("");
                } else {
                    tv_degree.setText(str_currentrecord);
                    // Degrees 6 and 7 hide the major row and reset the major and direction ids,
                    // matching the isPHD rule on submit.
                    if (degreeId == 6 || degreeId == 7) {
                        rl_profession.setVisibility(View.GONE);
                        mMajorId = -1l;
                        mDirectionId = -1l;
                    } else {
                        rl_profession.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case REQUEST_CODE_COUNTRY_COLLEGE:
                // The school picker also returns its country, so both ids and names are replaced
                // together.
                mCollegeId = data.getLongExtra("collegeId", -1);
                mCountryId = data.getLongExtra("countryId", -1);
                collegeName = data.getStringExtra("collegeName");
                // This sets the countryName field used for "senior_school".
                countryName = data.getStringExtra("countryName");
                if (collegeName.equals("")) {
                    tv_school.setText("");
                } else {
                    tv_school.setText(collegeName);
                    tv_country.setText(countryName);
                }
                break;
            case REQUEST_CODE_COUNTRY_COUNTRY:
                // A different country clears the school; setting 0 fails the same <= 0 check as
                // -1.
                if (mCountryId != data.getLongExtra("countryId", -1)) {
                    tv_school.setText("");
                    mCollegeId = 0;
                }
                mCountryId = data.getLongExtra("countryId", -1);
                countryName = data.getStringExtra("countryName");
                if (countryName.equals("")) {
                    tv_country.setText("");
                } else {
                    tv_country.setText(countryName);
                }
                break;
            case REQUEST_CODE_MAJOR:
                Bundle b = data.getExtras();
                // The major id arrives under "persionId" and its name under "persionName".
                mMajorId = b.getLong("persionId");
                tv_profession.setText(b.getString("persionName"));
                break;
            default:
                break;
        }
    }

    // 请求数据
    private SeniorReqHandler<UpdateInfromation> pojoReqHandler = new SeniorReqHandler<UpdateInfromation>() {

        @Override
        protected void onSuccess(UpdateInfromation data) {
            // Counted on success and failure alike, so the failure popup only appears for the
            // first response.
            requestTime++;
            // Code 0 is success; any other code only shows the data error toast and leaves the
            // fields unchanged.
            if (data.getCode() == 0) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
                mCountryId = data.getCountryId();
                updateApplyId = data.getUpdateApplyId();
                phone = data.getPhone();
                mMajorId = data.getMajorId();
                mDirectionId = data.getDirectionId();
                mCollegeId = data.getSchoolId();
                email = data.getEmail();
                degreeId = data.getDegreeId();
                // Same 6/7 rule as the degree picker, so the major row is hidden for those loaded
                // degrees too.
                if (degreeId == 6 || degreeId == 7) {
                    rl_profession.setVisibility(View.GONE);
                } else {
                    rl_profession.setVisibility(View.VISIBLE);
                }
                currentLocation = data.getCurrentLocation();
                if(currentLocation==0){
                    tv_localarea.setText("国内");
                }else if(currentLocation == 1){
                    tv_localarea.setText("国外");
                }
                tv_degree.setText(data.getDegreeCname());
                tv_phone.setText(phone);
                countryName = data.getCountryCname();
                collegeName = data.getSchoolCname();
                tv_country.setText(data.getCountryCname());
                tv_email.setText(data.getEmail());
                tv_school.setText(data.getSchoolCname());
                tv_profession.setText(data.getMajorCname());
                // 图片下载
                imageList = data.getVisaImages();
                if (imageList != null) {
                    total = imageList.size();
                    mark = 0;
                    if (total > 0) {
                        DownloadImage(mark);
                    }
                }
            } else {
                ToastUtil.toastShort(mActivity,
                        mActivity.getResources().getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            requestTime++;
            // The popup and network toast show only if no popup is already up and this is the
            // first response.
            if ((pop == null || !pop.isShowing())
                    && requestTime <= 1) {
                showPopWindow(updatesenior_head);
                ToastUtil.toastShort(mActivity,
                        mActivity.getResources().getString(R.string.net_error_str));
            }
        }

        @Override
        protected void finish() {
            super.finish();
        }
    };

    private NotifyHeadUrlReqHandler<BaseModel> mNotifyHandler = new NotifyHeadUrlReqHandler<BaseModel>() {

        @Override
        protected void onSuccess(BaseModel data) {
            if (data.getCode() == 0) {
                ToastUtil.toastShort(mActivity, "提交升级学长的材料成功！");
                // Marks the whole submit as done so the caller gets RESULT_OK only after the
                // picture URLs are recorded.
                setResult(RESULT_OK);
                mActivity.finish();
            } else {
                ToastUtil.toastShort(mActivity,
                        getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            ToastUtil.toastShort(mActivity,
                    getString(R.string.net_error_str));
        }

        @Override
        protected void finish() {
            super.finish();
        }
    };

    private SeniorReqHandler<UpYun> seniorReqHandler = new SeniorReqHandler<UpYun>() {
        @Override
        protected void onSuccess(final UpYun data) {
            // 成功后，将上次【极速变为学长】的变量重置
            isSendUpgradeMsg = 0;
            // Code 0 returns the new or edited application id and the UpYun settings that the
            // picture upload needs.
            if (data.getCode() == 0) {
                // Size 1 means only the placeholder is present, so there are no pictures to
                // upload.
                if (mPathList.size() != 1) {
                    List<String> pathList = new ArrayList<String>();
                    // Stops before the last entry to drop the empty placeholder, e.g. [a, b, ""]
                    // gives [a, b].
                    for (int i = 0; i < mPathList.size() - 1; i++) {
                        pathList.add(mPathList.get(i));
                    }
                    // 图片上传成功后回调接口
                    UpYunUpFileAsyncTask.DoAfterUpPicOk doAfter = new UpYunUpFileAsyncTask.DoAfterUpPicOk() {

                        @Override
                        public void doAfter(boolean isUpOk,
                                            List<String> urlList) {
                            if (isUpOk) {
                                if (urlList != null && urlList.size() != 0) {
                                    // After every picture is uploaded, the returned URLs are
                                    // attached to the application id from this response.
                                    mNotifyHandler
                                            .setmReqType("/senior/addUpApplyImgNew");
                                    mNotifyHandler.setmHeadUrlList(urlList);
                                    mNotifyHandler.setParamId(data.getApplyId());
                                    mNotifyHandler.request(false);
                                } else {
                                    ToastUtil.toastShort(
                                            mActivity,"提交升级学长的材料失败！");
                                }
                            } else {
                                ToastUtil.toastShort(mActivity, "提交升级学长的材料失败！");
                            }
                        }
                    };
                    // The upload runs asynchronously; this handler returns at once and the result
                    // comes through doAfter.
                    UpYunUpFileAsyncTask task = new UpYunUpFileAsyncTask(
                            mActivity, data, pathList, true, doAfter, data
                            .getApplyId() + "");
                    task.execute();
                    // Written as soon as the upload starts, before doAfter knows whether it
                    // worked.
                    mEditor.putInt("Update_success", 1);
                    mEditor.commit();
                } else {
                    ToastUtil.toastShort(mActivity, "提交升级学长的材料成功！");
                    setResult(RESULT_OK);
                    mActivity.finish();
                }
            } else {
                ToastUtil.toastShort(mContext,
                        mContext.getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            ToastUtil.toastShort(mContext,
                    mContext.getString(R.string.net_error_str));
            // 失败后，将上次【极速变为学长】的变量重置
            isSendUpgradeMsg = 0;
        }

        @Override
        protected void finish() {
            super.finish();
        }
    };

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            refreshList(mPicAdapter, mBmpList);
        }
    };
    /**
     * Created when the activity is constructed, so posted runnables run on that thread's looper,
     * the main thread for an activity.
     */
    private Handler mHandler = new Handler();

    // GridView控件的点击事件
    private AdapterView.OnItemClickListener mOnItemClickListenerForGV = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Only the last cell, the add icon, reacts to a tap; picture cells respond to long
            // press instead.
            if (mBmpList.size() - 1 == position) {
                // Size 5 means four pictures plus the icon, which is the limit.
                if (mBmpList.size() >= 5) {
                    ToastUtil.toastShort(mActivity, "目前支持最多4张图片");
                } else {
                    mGetPicWholeRL.setVisibility(View.VISIBLE);
                    mClickPos = position;
                }
            }
        }
    };

    private AdapterView.OnItemLongClickListener mOnItemLongClickListenerForGV = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       final int pos, long id) {
            // Vibrates on every long press, including on the add icon, before the position is
            // checked.
            tinyShake();
            // 最后一项是添加图标，不可删除
            if (mBmpList.size() - 1 != pos) {
                PublicPopupDialog.showInformation(mActivity, "提示", "确认删除?",
                        new PublicPopupDialog.ClickItemCallback() {

                            @Override
                            public void OnItemClick(int what, Object obj) {
                                if (what == 1) {
                                    deleteImgList(mBmpList, pos);
                                    refreshList(mPicAdapter, mBmpList);
                                }
                            }
                        });
            }
            // Returning true consumes the long press so the normal click is not also delivered.
            return true;
        }
    };

    /**
     * 判断SDCard状态
     */
    private void checkSdcardStatus() {
        String state = Environment.getExternalStorageState();
        // Any state other than MEDIA_MOUNTED, including read-only, leads to the toast.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.toastShort(getBaseContext(), "尚未安装sdcard，无法获取图片!");
        }
    }

    /**
     * 弹出拍照、相册对话框
     */
    void showSelectCaptureOrPicDialog(final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.seleced_dialog,
                null);
        Dialog dialog = builder.create();
        dialog.show();
        dialog.setContentView(view);
        Button mCaptureBtn = (Button) view.findViewById(R.id.btn_capture);
        Button mImagesBtn = (Button) view.findViewById(R.id.btn_images);

        mCaptureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

        mImagesBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

    }

    private void tinyShake() {
        // 50 ms vibration as touch feedback.
        mVibrator.vibrate(50);
    }

    private void deleteImgList(List<Bitmap> dataList, int position) {
        // Removes the same index from both lists to keep them aligned; the placeholder at the end
        // is never passed here.
        dataList.remove(position);
        mPathList.remove(position);
    }

    private void refreshList(EditUpdatePicAdapter taskDetailAdapter,
                             List<Bitmap> dataList) {
        // The adapter receives the list again before being notified, so the grid redraws from the
        // current contents.
        taskDetailAdapter.setDataList(dataList);
        taskDetailAdapter.notifyDataSetChanged();
    }

    /**
     * 把图片加到列表中，并记录对应的图片路径<br>
     * path为null时表示来自拍照，路径取"mCurDealPicAddr"中保存的地址
     *
     * @param dataList
     * @param bitmap
     * @param path
     */
    private void addImgList(List<Bitmap> dataList, Bitmap bitmap,
                            String path) {
        // Above four entries the list already holds four pictures and the icon, so the new picture
        // is dropped with a toast.
        if (dataList.size() > 4) {
            ToastUtil.toastShort(mActivity, "目前支持最多4张图片");
            return;
        }
        // Replaces the icon slot with the picture and appends the icon again: [icon] becomes [bmp,
        // icon].
        dataList.set(dataList.size() - 1, bitmap);
        dataList.add(mAddIconBmp);

        // mPathList goes through the same replace-and-append, so both lists grow by one and stay
        // aligned.
        if (path == null) {
            mPathList.set(mPathList.size() - 1,
                    mPrefer.getString("mCurDealPicAddr", ""));
            mPathList.add("");
        } else {
            mPathList.set(mPathList.size() - 1, path);
            mPathList.add("");
        }

    }

    @Override
    protected void onDestroy() {
        // Deletes every capture and downloaded copy in CapturePics when the page is destroyed.
        File file = new File(mSdCardDir+"/ChaoJiXueZhang/" +"CapturePics/");
        if(file.exists()){
            FileUtil.delAllFiles(mSdCardDir+"/ChaoJiXueZhang/" +"CapturePics/");
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause bracket each visit for page tracking.
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume so each visit is closed.
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

}
