/*
 * Shows the student's own profile page: name, avatar, region, balance, counters and unread dots.
 * Taps on its rows open the related screens. On each resume a logged-in user's info is requested
 * through reqHandler. A success fills the views via updateView and stores the data in the local
 * cache, and a failed request falls back to that cached copy. Changing the avatar is a chain:
 * ChangeImagePopupWindow returns a file path, upYunRequester fetches upload parameters,
 * UpYunUpFileAsyncTask uploads the file, and mNotifyHandler sends the resulting URL list to the
 * server.
 */
package com.cyrerex.supr.ui.home.topic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.cyrerex.supr.R;
import com.cyrerex.supr.bitmap.helper.BitmapCreate;
import com.cyrerex.supr.coupon.MyCouponActivity;
import com.cyrerex.supr.coupon.RecommendCouponActivity;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pic.download.util.FileUtil;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pic.download.util.ImageUtil;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.StudentItem;
import com.cyrerex.supr.pojo.UpYun;
import com.cyrerex.supr.requestHandlers.NotifyHeadUrlReqHandler;
import com.cyrerex.supr.requestHandlers.ReqHandlerHelper;
import com.cyrerex.supr.requestHandlers.SettingReqHandler;
import com.cyrerex.supr.requestHandlers.UserInfoReqHandler;
import com.cyrerex.supr.ui.core.ActivityManager;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.LoginActivity;
import com.cyrerex.supr.ui.home.MyPublicCourseActivity;
import com.cyrerex.supr.ui.home.StudentAlbumActivity;
import com.cyrerex.supr.ui.home.StudentBasicInfoAndAlbumActivity;
import com.cyrerex.supr.ui.home.mine.ChangeImagePopupWindow;
import com.cyrerex.supr.ui.home.reservation.MyReservationActivity;
import com.cyrerex.supr.utils.CheckHasRegisteredUtil;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.upyun.utils.DbCacheHelp;
import com.upyun.utils.UpYunUpFileAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StudentMineActivity extends BaseActivity {

    private ImageView student_mine_photo;
    private TextView student_mine_name;
    private TextView student_mine_city;
    private TextView student_wealth_nums;
    private TextView student_myappoint_nums;
    private TextView student_mycollect_nums;
    private TextView album_num_tv;
    private TextView student_appoint_nums;
    private ImageView mHomePageIV;
    private ImageView mHeadMaskIV;

    private RelativeLayout student_mainhome_interface;
    private RelativeLayout student_mine_wealth;
    private RelativeLayout student_shoucang;
    private RelativeLayout student_wdyuyue;
    private RelativeLayout student_setting;
    private RelativeLayout album_rl;

    private ImageView shoucang_dian;
    /**
     * True only until the first onResume that sees a logged-in user, which uses the no-argument
     * request(); every later resume calls request(false).
     */
    private boolean isFristIn = true;

    /**
     * Written in onActivityResult and read later in upYunRequester's success callback, so the
     * upload always sends the file most recently picked.
     */
    private String path;// 头像路径
    /**
     * Assigned to this in setView, which initWidget calls; every registration check in widgetClick
     * passes it.
     */
    private Activity mActivity;

    /**
     * Read before caching a successful response; while it is false, the response is written to the
     * database cache.
     */
    private boolean isCacheData = false;
    /**
     * Stays -99 until updateView copies the server value, so opening settings before the first
     * successful response passes -99 along with an unset phone and applyId.
     */
    private Integer updateStatus = -99;
    private String phone;//手机号（设置界面用）
    private long applyId;//申请Id

    private TextView publishClassNum;
    private RelativeLayout publishClassRl;
    private ImageView myclassPoint;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 上传任务没有完成，用户就切换到其他页面，所以在这里要停止任务
        if(mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
        // 删除压缩的头像图片缓存目录
        File mImageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ChaoJiXueZhang/ZoomHeadPic/");
        // The delete helper only runs when the folder exists, so a page that never changed its
        // avatar skips it.
        if(mImageFile.exists())
            FileUtil.delAllFiles(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ChaoJiXueZhang/ZoomHeadPic/");
    }

    /**
     * Receives the student info request sent from onResume. Code 0 is success, code 1 with a
     * studentId of 0 sends the user back to login, and any other code only shows a data error
     * toast.
     */
    private UserInfoReqHandler<StudentItem> reqHandler = new UserInfoReqHandler<StudentItem>() {
        protected void onSuccess(StudentItem data) {
            if (data.getCode() == 0) {
                if (!isCacheData) {
                    // Saved under MINE_STU_INFO so that useCacheData can redraw the page from this
                    // copy when a later request fails.
                    DbCacheHelp.getInstance().CacheData(DbCacheHelp.MINE_STU_INFO, data);
                    isCacheData = false;
                }
                updateView(data);
            } else if (data.getCode() == 1 && data.getStudentId() == 0) {
                ToastUtil.toastShort(StudentMineActivity.this, "已升级为学长，请重新登录");

                // Per the toast, the account was upgraded. Chat logout, memory cache, database
                // cache and finishAllActivity all run before the login screen opens, so the new
                // session starts without the old account's data.
                EMChatManager.getInstance().logout(null);
                CacheData.getInstance().cleanCache();
                DbCacheHelp.getInstance().deleteAll();
                ActivityManager.create().finishAllActivity();
                startActivity(new Intent(StudentMineActivity.this, LoginActivity.class));
            } else {
                ToastUtil.toastShort(StudentMineActivity.this, getResources().getString(R.string.data_error_str));
            }
        }

        protected void onFailure(int statusCode) {
            ToastUtil.toastShort(StudentMineActivity.this, getResources().getString(R.string.net_error_str));
            // After the error toast the last cached profile is shown, if one exists.
            useCacheData();
        }

        protected void finish() {
            super.finish();
        }
    };

    /**
     * Copies one StudentItem into the views and keeps updateStatus, phone and applyId for the
     * settings row; it is used for both fresh and cached data.
     */
    private void updateView(StudentItem data) {
        // The header URL is stored globally even when the avatar view below is left alone.
        CacheData.getInstance().setHeader(data.getHeaderPic());
        student_mine_name.setText(data.getName());
        // After a local avatar change the tag is "HasChanged", so server data arriving later
        // cannot replace the picture the user just chose.
        if (!"HasChanged".equals(student_mine_photo.getTag())) {
            ImageLoader.getInstance().DisplayImage(data.getHeaderPic() + "-ratio200", student_mine_photo, "head");
        }
        StringBuilder regionSb = new StringBuilder();
        // A literal "null" string is treated like an empty value. Zone "A" with an empty school
        // gives "A " (trailing space); empty zone with school "B" gives "B".
        if (!TextUtils.isEmpty(data.getZone()) && !data.getZone().equalsIgnoreCase("null")) {
            regionSb.append(data.getZone()).append(" ");
        }
        if (!TextUtils.isEmpty(data.getShool()) && !data.getShool().equalsIgnoreCase("null")) {
            regionSb.append(data.getShool());
        }
        student_mine_city.setText(regionSb.toString());

        //学币
        int balanceInt = (int) data.getBalance();
        // A whole balance drops its decimals: 12.0 fails no check and shows "12学币", while 12.5
        // casts to 12, differs, and shows "12.5学币".
        if (balanceInt == data.getBalance()) {
            student_wealth_nums.setText(balanceInt + "学币");
        } else {
            student_wealth_nums.setText(data.getBalance() + "学币");
        }

        //公开课有小红点说明没读过  没有小红点就是读过了
        if (data.getMyPublicNews() == 0) {
            myclassPoint.setVisibility(View.VISIBLE);
        } else {
            myclassPoint.setVisibility(View.GONE);
        }

        //消息点  0代表没读过有小红点
        if (data.getPoint() == 0) {
            shoucang_dian.setVisibility(View.VISIBLE);
        } else {
            shoucang_dian.setVisibility(View.GONE);
        }

        student_myappoint_nums.setText(data.getMyAppointNum() + "");
        student_mycollect_nums.setText(data.getMyCollectionNum() + "");
        student_appoint_nums.setText(data.getConcernNum() + "");

        publishClassNum.setText(data.getPublishClassNum() + "");


        // Zero photos shows an upload prompt instead of "0张".
        if (data.getAlbumNum() == 0) {
            album_num_tv.setText(getString(R.string.up_pic_for_senior));
        } else {
            album_num_tv.setText(data.getAlbumNum() + "张");
        }
        // These three are only read by the settings case in widgetClick.
        updateStatus = data.getUpdateStatus();
        phone = data.getPhone();
        applyId = data.getApplyId();
    }

    @Override
    protected void setRootView() {
        setContentView(R.layout.studentminepage);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Each case corresponds to one view given this activity as its listener in setListener.
        switch (v.getId()) {
            case R.id.home_page_iv://  个人主页
                Intent intent = new Intent(this, StudentBasicInfoAndAlbumActivity.class);
                // The home page button is hidden in setView when userId is "-1", so this parse
                // runs when a user id is present.
                intent.putExtra("UserId", Long.parseLong(CacheData.getInstance().getUserId()));
                startActivity(intent);
                break;
            case R.id.mine_coupon://  优惠券
                MobclickAgent.onEvent(this, "I_COUPON");
                // Every row except the home page and settings is gated by hasRegistered; when it
                // returns false, no screen is started here.
                if (CheckHasRegisteredUtil.hasRegistered(mActivity)) {
                    startActivity(new Intent(this, MyCouponActivity.class));
                }
                break;
            case R.id.album_rl://   相册
                MobclickAgent.onEvent(this, "event_student_album");
                if (CheckHasRegisteredUtil.hasRegistered(mActivity)) {
                    startActivity(new Intent(this, StudentAlbumActivity.class));
                }
                break;
            case R.id.senior_share://  邀请好友
                MobclickAgent.onEvent(this, "RECOM_TO_GET_MONEY");
                if (CheckHasRegisteredUtil.hasRegistered(mActivity)) {
                    startActivity(new Intent(this, RecommendCouponActivity.class));
                }
                break;
            case R.id.student_mine_photo://头像更换  
                if (CheckHasRegisteredUtil.hasRegistered(mActivity)) {
                    Intent phoIntent = new Intent();
                    phoIntent.setClass(this, ChangeImagePopupWindow.class);
                    // Request code 4 is the value onActivityResult switches on to pick up the
                    // chosen image.
                    this.startActivityForResult(phoIntent, 4);
                }
                break;
            case R.id.student_mine_name:// 登录注册
                // The return value is ignored; only the call's own effect is wanted when the name
                // text is tapped.
                CheckHasRegisteredUtil.hasRegistered(mActivity);
                break;
            case R.id.student_mainhome_interface://  我预约过的
                MobclickAgent.onEvent(this, "event_concern");
                if (CheckHasRegisteredUtil.hasRegistered(mActivity)) {
                    startActivity(new Intent(this, MyAppointedActivity.class));
                }
                break;
            case R.id.student_mine_wealth://  我的学币
                MobclickAgent.onEvent(this, "event_money");
                if (CheckHasRegisteredUtil.hasRegistered(mActivity)) {
                    startActivity(new Intent(this, StudentWealthActivity.class));
                }
                break;
            case R.id.student_shoucang://  我收藏的
                MobclickAgent.onEvent(this, "event_conllection");
                if (CheckHasRegisteredUtil.hasRegistered(mActivity)) {
                    startActivity(new Intent(this, CollectionActivity.class));
                }
                break;
            case R.id.student_wdyuyue://  我的预约
                MobclickAgent.onEvent(this, "event_my_appointment");
                if (CheckHasRegisteredUtil.hasRegistered(mActivity)) {
                    startActivity(new Intent(this, MyReservationActivity.class));
                }
                break;
            case R.id.student_wd_gongkaike://  我的公开课
                MobclickAgent.onEvent(this, "event_my_class");
                if (CheckHasRegisteredUtil.hasRegistered(mActivity)) {
                    Intent myPublicCourseIntent = new Intent(StudentMineActivity.this, MyPublicCourseActivity.class);
                    startActivity(myPublicCourseIntent);
                }
                break;
            case R.id.student_setting://  设置
                MobclickAgent.onEvent(this, "event_setting");
                // Settings opens without a registration check and receives whatever updateStatus,
                // applyId and phone the last updateView left.
                Intent mIntent = new Intent();
                mIntent.setClass(this, SettingActivity.class);
                mIntent.putExtra("updateStatus", updateStatus);
                mIntent.putExtra("applyId", applyId);
                mIntent.putExtra("phone",phone);
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initWidget() {
        // Views are bound before setView runs, since setView changes their visibility and text.
        super.initWidget();

        mHomePageIV = (ImageView) findViewById(R.id.home_page_iv);
        student_mine_photo = (ImageView) findViewById(R.id.student_mine_photo);
        mHeadMaskIV = (ImageView) findViewById(R.id.head_mask_iv);
        student_mine_name = (TextView) findViewById(R.id.student_mine_name);
        student_mine_city = (TextView) findViewById(R.id.student_mine_city);
        student_wealth_nums = (TextView) findViewById(R.id.student_wealth_nums);
        student_myappoint_nums = (TextView) findViewById(R.id.student_myappoint_nums);
        student_mycollect_nums = (TextView) findViewById(R.id.student_mycollect_nums);
        album_num_tv = (TextView) findViewById(R.id.album_num_tv);
        student_appoint_nums = (TextView) findViewById(R.id.student_appoint_nums);
        student_mainhome_interface = (RelativeLayout) findViewById(R.id.student_mainhome_interface);
        student_mine_wealth = (RelativeLayout) findViewById(R.id.student_mine_wealth);
        student_shoucang = (RelativeLayout) findViewById(R.id.student_shoucang);
        student_wdyuyue = (RelativeLayout) findViewById(R.id.student_wdyuyue);
        student_setting = (RelativeLayout) findViewById(R.id.student_setting);
        album_rl = (RelativeLayout) findViewById(R.id.album_rl);
        shoucang_dian = (ImageView) findViewById(R.id.shoucang_dian);
        publishClassNum = (TextView) findViewById(R.id.student_gongkaike_nums);
        publishClassRl = (RelativeLayout) findViewById(R.id.student_wd_gongkaike);
        myclassPoint = (ImageView) findViewById(R.id.myclass_point);
        setView();
    }

    private void setView() {
        mActivity = this;
        String userId = CacheData.getInstance().getUserId();
        // "-1" is the user id that marks the logged-out state, the same check onResume makes
        // before requesting data.
        if ("-1".equals(userId)) {
            // 处于注销状态
            mHomePageIV.setVisibility(View.GONE); // 个人主页隐藏
            mHeadMaskIV.setVisibility(View.GONE); // 头像遮罩层隐藏
            student_mine_name.setText(getString(R.string.login_now)); // 设置立即登录
        } else {
            mHomePageIV.setVisibility(View.VISIBLE); // 个人主页显示
            mHeadMaskIV.setVisibility(View.VISIBLE); // 头像遮罩层显示
        }
    }

    @Override
    protected void setListener() {
        // This activity is the listener for each view, and each id registered here has a matching
        // case in widgetClick.
        super.setListener();
        student_mainhome_interface.setOnClickListener(this);
        student_mine_wealth.setOnClickListener(this);
        student_shoucang.setOnClickListener(this);
        student_wdyuyue.setOnClickListener(this);
        student_setting.setOnClickListener(this);
        publishClassRl.setOnClickListener(this);


        student_mine_photo.setOnClickListener(this);
        album_rl.setOnClickListener(this);
        findViewById(R.id.senior_share).setOnClickListener(this);
        mHomePageIV.setOnClickListener(this);
        student_mine_name.setOnClickListener(this);
        findViewById(R.id.mine_coupon).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int postion, int result, Intent intent) {
        super.onActivityResult(postion, result, intent);
        switch (postion) {
            case 4://  头像选择结果
                if (result == RESULT_OK) {
                    Bundle bundle = intent.getExtras();
                    // The extra "photoName" carries the picked file's path, and path keeps it for
                    // the upload that follows.
                    path = bundle.getString("photoName");

                    // Decodes at 80 by 80 and rounds the corners; either step may return null, in
                    // which case the old picture stays in the view.
                    Bitmap bitmap = BitmapCreate.bitmapFromFile(path, 80, 80);
                    if (bitmap != null) {
                        bitmap = ImageUtil.getRoundedCornerBitmap(bitmap);
                        if (bitmap != null) {
                            student_mine_photo.setImageBitmap(bitmap);
                        }
                    }
                    // The tag is set even when decoding failed, so updateView stops loading the
                    // server avatar for this page instance.
                    student_mine_photo.setTag("HasChanged");

                    // Starts the upload chain by asking for student upload parameters; the picked
                    // file itself is only sent in upYunRequester's success callback.
                    upYunRequester.setCategory(SettingReqHandler.SETTING_CATEGORY.GET_UPYUN_STU);
                    upYunRequester.request(false);
                }
                break;
        }
    }

    /**
     * Last step of the avatar chain: reports the uploaded URL list to the server. Only a non-zero
     * code or a failed request produces a toast; success is silent.
     */
    private NotifyHeadUrlReqHandler<BaseModel> mNotifyHandler = new NotifyHeadUrlReqHandler<BaseModel>() {
        @Override
        protected void onSuccess(BaseModel data) {
            if (data.getCode() != 0) {
                ToastUtil.toastShort(StudentMineActivity.this, getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int statusCode) {
            ToastUtil.toastShort(StudentMineActivity.this, getString(R.string.net_error_str));
        }

        @Override
        protected void finish() {
            super.finish();
        }
    };

    /**
     * Held so onDestroy can cancel an upload still running when the page closes; it is replaced on
     * each new upload.
     */
    private UpYunUpFileAsyncTask mTask;
    /**
     * Fetches the upload parameters and, on code 0, uploads the file at path; any other code shows
     * no message and no upload starts.
     */
    private SettingReqHandler<UpYun> upYunRequester = new SettingReqHandler<UpYun>() {

        @Override
        protected void onSuccess(UpYun data) {
            if (data.getCode() == 0) {
                List<String> strList = new ArrayList<String>();
                strList.add(path);
                UpYunUpFileAsyncTask.DoAfterUpPicOk doAfter = new UpYunUpFileAsyncTask.DoAfterUpPicOk() {
                    public void doAfter(boolean isUpOk, List<String> urlList) {
                        if (isUpOk) {
                            // An upload reported as OK still counts as failed when the list is
                            // null, empty, or its first entry is null or "".
                            if (urlList == null || urlList.size() == 0 || (urlList.get(0) == null || "".equals(urlList.get(0)))) {
                                ToastUtil.toastShort(StudentMineActivity.this, "修改头像失败");
                            } else {
                                StringBuilder urlBuff = new StringBuilder();
                                // Only the global header cache gets the fixed image host prefixed
                                // to the first returned path; the server notification below
                                // receives the raw urlList.
                                urlBuff.append("http://image-cdn.example").append(urlList.get(0).toString());
                                CacheData.getInstance().setHeader(urlBuff.toString());

                                // The request type is set on each call, before the URL list and
                                // the request itself.
                                mNotifyHandler.setmReqType("/user/updateStuHeaderNew");
                                mNotifyHandler.setmHeadUrlList(urlList);
                                mNotifyHandler.request(false);
                            }
                        } else {
                            ToastUtil.toastShort(StudentMineActivity.this, "修改头像失败");
                        }
                    }
                };
                // Gets the upload parameters, the one-element path list and the user id as a
                // string; the callback above runs once the upload ends.
                mTask = new UpYunUpFileAsyncTask(StudentMineActivity.this, data, strList, true, doAfter, ReqHandlerHelper.getUserId() + "");
                mTask.execute();
            }
        }

        @Override
        protected void onFailure(int statusCode) {
            ToastUtil.toastShort(StudentMineActivity.this, getResources().getString(R.string.net_error_str));
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);

        // Logged-out users ("-1") trigger no request, so the page keeps the state setView gave it.
        String userId = CacheData.getInstance().getUserId();

        if (!"-1".equals(userId)) {
            // 已登录
            reqHandler.setCategory(UserInfoReqHandler.ACCOUNT_CATEGORY.GET_STUDENT);

            // The flag is cleared before the request so that only this first resume takes the
            // no-argument path.
            if (isFristIn) {
                isFristIn = false;
                reqHandler.request();
            } else {
                reqHandler.request(false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page timing that onResume began with onPageStart, using the same class name
        // key.
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    /**
     * Redraws from the last profile saved under MINE_STU_INFO; when nothing has been cached, the
     * views keep their current content.
     */
    private void useCacheData() {
        StudentItem data = DbCacheHelp.getInstance().getCacheData(DbCacheHelp.MINE_STU_INFO, StudentItem.class);
        if (data != null) {//使用缓存数据
            updateView(data);
        }
    }
}
