/*
 * Edits a pending senior-upgrade application: it loads the saved school, major, phone, area and
 * visa pictures, lets the user change them, and submits the changes. pojoReqHandler fetches the
 * application, fills the fields and starts a chain of DownloadImage calls that adds each stored
 * picture to the grid one at a time. Pictures also come from the camera or from TestPicActivity
 * through onActivityResult. mBmpList and mPathList are kept in step, each ending with an "add"
 * entry. On submit, seniorReqHandler sends the text fields, then uploads every listed picture
 * through UpYunUpFileAsyncTask, and mNotifyHandler registers the uploaded URLs before the activity
 * closes with RESULT_OK.
 */
package com.cyrerex.supr.ui.home.topic;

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
import android.view.LayoutInflater;
import android.view.View;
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
import com.cyrerex.supr.ui.home.mine.MineChooseAreaActivity;
import com.cyrerex.supr.ui.home.mine.MinePersionalDirectionActivity;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AutoExpandGridView;
import com.upyun.utils.UpYunUpFileAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//修改升级学长的资料页面
public class EditUpgradeIdentityActivity extends BaseActivity
{
    /**
     * Holds this activity for the anonymous listeners and handlers below; it is assigned in
     * initWidget, so it stays null until the widgets are set up.
     */
    private EditUpgradeIdentityActivity mActivity;

    private RelativeLayout upgradehead_back; // 标题栏返回
    private RelativeLayout upgradestudent;

    private RelativeLayout rl_Area, rl_School, rl_Profession, rl_Phone; // 居住地，学校，专业方向，电话
    private TextView tv_area, tv_school, tv_profession, tv_phone; // 居住地，学校，专业方向，电话

    /**
     * mApplyId comes from the launching intent and selects the application to load, while
     * updateApplyId comes from the server reply and is the id sent back with the edit request.
     */
    private long mApplyId, mProvinceId, mCityId,
            mCountryId, mCollegeId, mMajorId, mDirectionId, updateApplyId;
    /**
     * Phone number sent on submit; filled from the server reply or from the phone dialog after the
     * pattern check.
     */
    private String phone;

    private Context mContext;
    private ProgressDialog mPDialog;

    private AutoExpandGridView mPicGV;
    private ArrayList<Bitmap> mBmpList;
    private Bitmap mAddIconBmp;

    /**
     * Request codes matched in onActivityResult; the area picker is started with the literal code
     * 0, which case 0 handles.
     */
    private final int REQUEST_CODE_CAPTURE = 1;
    private final int REQUEST_CODE_FILE = 2;
    private final int REQUEST_CODE_COUNTRY_COLLEGE = 3;
    private final int REQUEST_CODE_AREA = 4; // 居住地
    private final int REQUEST_CODE_MAJOR = 5; // 专业方向

    private EditUpdatePicAdapter mPicAdapter;
    /**
     * Runs in parallel with mBmpList, one path per picture, and always ends with an empty string
     * matching the add icon, so its size is the picture count plus one.
     */
    private ArrayList<String> mPathList;
    /**
     * Preferences hold "mCurDealPicAddr", the file the camera was asked to write, so the capture
     * result can be found without relying on the returned intent.
     */
    private SharedPreferences mPrefer;
    private SharedPreferences.Editor mEditor;

    /**
     * Root of external storage; captures and downloaded pictures both go under its
     * ChaoJiXueZhang/CapturePics folder.
     */
    private String mSdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    private Vibrator mVibrator;

    private List<Bitmap> bitmapList;

    /**
     * Progress dialog for the picture download chain, created on first use in onPreStart.
     */
    ProgressDialog mPd;
    /**
     * URLs of the pictures already stored on the server, downloaded in order by DownloadImage.
     */
    private List<String> imageList; // 下载的图片

    /**
     * total is the number of pictures to download and mark the index of the next one, so total -
     * mark is the count still shown as remaining.
     */
    private int total = 0;
    private int mark = 0;

    protected void setRootView()
    {
        setContentView(R.layout.upgradeidentity);
    }

    /**
     * Loads the saved application: the request type and mApplyId must be set before request() is
     * called, and the reply arrives in pojoReqHandler.onSuccess.
     */
    protected void sendRequest()
    {
        super.sendRequest();
        pojoReqHandler.setReqType(SeniorReqHandler.REQ_CATEGORY.GET_UPDATE_INFRO);
        pojoReqHandler.setApplyId(mApplyId);
        pojoReqHandler.request();
    }

    /**
     * Routes clicks from the back bar, the submit bar and the four field rows; pickers return
     * through onActivityResult with the request code given here.
     */
    protected void widgetClick(View v)
    {
        super.widgetClick(v);
        switch (v.getId())
        {
            case R.id.upgradehead_back: // 标题头部的返回按钮
                finish();
                break;

            case R.id.upgradestudent: // 确定升级成为学长
                // count holds the picture download failures; once it passes 3 the loaded pictures
                // are incomplete, so submitting is refused and the user is told to go back and
                // reload.
                if(count > 3)
                {
                    ToastUtil.toastLong(mActivity, "数据请求加载失败，请返回重新请求数据");
                }
                else
                {
                    // mPathList always keeps its trailing empty entry, so a size above 1 means at
                    // least one picture is present; a phone number is also required.
                    if (!StringUtils.isEmpty(phone) && !StringUtils.isEmpty(mCollegeId + "") && !StringUtils.isEmpty(mMajorId + "") && mPathList.size() > 1)
                    {
                        // Only the text fields go in this request; pictures are uploaded after it
                        // succeeds, in seniorReqHandler.onSuccess.
                        seniorReqHandler.setReqType(SeniorReqHandler.REQ_CATEGORY.EDIT_UPDATE);
                        seniorReqHandler.setSchoolId(mCollegeId);
                        seniorReqHandler.setMajorId(mMajorId);
                        seniorReqHandler.setPhone(phone);
                        // 修改升级学长申请需要学校id、专业id、电话和申请id
                        seniorReqHandler.setUpdateApplyId(updateApplyId);
                        seniorReqHandler.request();
                    }
                    else
                    {
                        ToastUtil.toastShort(this, "资料不全，无法进行升级操作！");
                    }
                }
                break;

            // Opens the country and school picker with the current ids; its result returns under
            // REQUEST_CODE_COUNTRY_COLLEGE and sets mCollegeId and mCountryId.
            case R.id.rl_school: // 选择学校
                Intent nickIntent = new Intent();
                nickIntent.setClass(mActivity, PositioningCountryActivity.class);
                nickIntent.putExtra("countryId", mCountryId);
                nickIntent.putExtra("schoolId", mCollegeId);
                startActivityForResult(nickIntent, REQUEST_CODE_COUNTRY_COLLEGE);
                break;

            // Opens the major direction picker with the current ids; its result sets mMajorId
            // under REQUEST_CODE_MAJOR.
            case R.id.rl_profession: // 专业方向
                Intent professionIntent = new Intent(mActivity, MinePersionalDirectionActivity.class);
                professionIntent.putExtra("directionId", mDirectionId);
                professionIntent.putExtra("majorId", mMajorId);
                startActivityForResult(professionIntent, REQUEST_CODE_MAJOR);
                break;

            // Sends the shown area text to the picker; the reply under code 0 sets country,
            // province and city ids.
            case R.id.area: // 选择居住地
                Intent areaIntent = new Intent();
                areaIntent.setClass(mActivity, MineChooseAreaActivity.class);
                areaIntent.putExtra("areaName", tv_area.getText().toString().trim());
                startActivityForResult(areaIntent, 0);
                break;

            // Shows an input dialog for the phone; the callback gets what == 1 with the typed text
            // when the user confirms.
            case R.id.rl_phone:
                PublicPopupDialog.showCallNumEdittextInformation(mContext, mContext.getString(R.string.str_regist_phone), mContext.getString(R.string.str_regist_phone),
                        new PublicPopupDialog.ClickItemCallback()
                        {
                            public void OnItemClick(int what, Object obj)
                            {
                                if (what == 1)
                                {
                                    String photoNumber = obj.toString();
                                    // Accepts 3, 4 and 4 digits, with optional brackets around the
                                    // first group and an optional dash or space between groups:
                                    // "138-1234-5678" and "(138)1234 5678" match, "1381234567"
                                    // with ten digits does not.
                                    String expression2 = "^\\(?(\\d{3})\\)?[- ]?(\\d{4})[- ]?(\\d{4})$";
                                    Pattern pattern = Pattern.compile(expression2);
                                    Matcher matcher = pattern.matcher(photoNumber);
                                    if (matcher.matches())
                                    {
                                        // The stored phone is the typed text passed through
                                        // StringUtils.Replace, while the view shows the text as
                                        // typed.
                                        phone = StringUtils.Replace(photoNumber);
                                        tv_phone.setText(photoNumber + "");
                                    }
                                    else
                                    {
                                        ToastUtil.toastShort(mContext, "输入的电话号码格式有误");
                                    }
                                }
                            }
                        });
                break;
        }
    }

    /**
     * Sets up preferences, the vibrator and the picture dialog, and reads "applyId" from the
     * launching intent extras, so the intent must carry extras.
     */
    protected void initData()
    {
        super.initData();
        mContext = this;
        mPrefer = getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
        mEditor = mPrefer.edit();
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // A zero applyId leaves mApplyId at its default.
        if (0 != getIntent().getExtras().getLong("applyId"))
        {
            mApplyId =getIntent().getExtras().getLong("applyId");
        }
        bitmapList = new ArrayList<Bitmap>();
        bitmapList.add(mAddIconBmp);
        mPDialog = new ProgressDialog(mContext);
    }

    /**
     * Finds the views, attaches this activity as their click listener, and seeds the picture grid
     * with only the add icon.
     */
    protected void initWidget()
    {
        super.initWidget();
        upgradehead_back = (RelativeLayout) findViewById(R.id.upgradehead_back); // 头部
        upgradehead_back.setOnClickListener(this);
        upgradestudent = (RelativeLayout) findViewById(R.id.upgradestudent); // 确定成为学长
        upgradestudent.setOnClickListener(this);
        rl_Area = (RelativeLayout) findViewById(R.id.area); // 选择居住地的区域
        rl_Area.setOnClickListener(this);
        rl_School = (RelativeLayout) findViewById(R.id.rl_school); // 选择学校
        rl_School.setOnClickListener(this);
        rl_Profession = (RelativeLayout) findViewById(R.id.rl_profession); // 选择专业方向
        rl_Profession.setOnClickListener(this);
        rl_Phone = (RelativeLayout) findViewById(R.id.rl_phone); // 电话
        rl_Phone.setOnClickListener(this);

        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_school = (TextView) findViewById(R.id.tv_school);
        tv_profession = (TextView) findViewById(R.id.tv_profession);
        tv_phone = (TextView) findViewById(R.id.tv_phone);

        mPicGV = (AutoExpandGridView) findViewById(R.id.pic_gv);
        // The add icon fills the last grid cell; clicking that cell starts picture selection.
        mAddIconBmp = BitmapFactory.decodeResource(getResources(), R.drawable.fabu_ic_zengjia);
        mBmpList = new ArrayList<Bitmap>();
        mBmpList.add(mAddIconBmp);
        // The empty path pairs with the add icon, keeping both lists the same length from the
        // start.
        mPathList = new ArrayList<String>();
        mPathList.add("");
        mPicAdapter = new EditUpdatePicAdapter(this, mBmpList);
        mPicGV.setAdapter(mPicAdapter);
        mActivity = this;
        mPicGV.setOnItemClickListener(mOnItemClickListenerForGV);
        mPicGV.setOnItemLongClickListener(mOnItemLongClickListenerForGV);
    }

    /**
     * Lets the user take a photo or pick stored pictures for the add cell at pos; each choice
     * starts an activity whose result is handled in onActivityResult.
     */
    void showSelectCaptureOrPicDialog(final int pos)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.seleced_dialog, null);
        final Dialog dialog = builder.create();
        // The custom view is set after show() because an AlertDialog builds its own layout when
        // first shown, which would replace a view set earlier.
        dialog.show();
        dialog.setContentView(view);

        Button mCaptureBtn, mImagesBtn;

        mCaptureBtn = (Button) view.findViewById(R.id.btn_capture);
        mImagesBtn = (Button) view.findViewById(R.id.btn_images);

        mCaptureBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String parentAddr = mSdCardDir + "/ChaoJiXueZhang/" + "CapturePics/";
                File parentFile = new File(parentAddr);
                if (!parentFile.exists())
                {
                    parentFile.mkdirs();
                }
                // The file is named after the grid position of the add cell plus the current
                // time, so a capture never reuses the file of a picture still shown.
                String saveAddr = parentAddr + pos + "_" + System.currentTimeMillis();

                File saveFile = new File(saveAddr);
                if (saveFile.exists())
                {
                    saveFile.delete();
                }
                // commit() writes the path at once so it is there when the camera result comes
                // back and addImgList reads it.
                mEditor.putString("mCurDealPicAddr", saveAddr);
                mEditor.commit();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT the camera writes its picture to saveFile.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(saveFile));
                startActivityForResult(intent, REQUEST_CODE_CAPTURE);
                dialog.dismiss();
            }
        });

        mImagesBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(mActivity, TestPicActivity.class);
                startActivityForResult(intent, REQUEST_CODE_FILE);
                dialog.dismiss();
            }
        });
    }


    /**
     * Long press on a picture asks for confirmation, then removes it from both lists and refreshes
     * the grid.
     */
    private AdapterView.OnItemLongClickListener mOnItemLongClickListenerForGV = new AdapterView.OnItemLongClickListener()
    {

        @Override
        public boolean onItemLongClick(AdapterView<?> arg0, View view, final int position, long arg3)
        {
            tinyShake();
            // The last position is the add icon, which cannot be deleted; for two pictures the
            // list is [p0, p1, icon], so only positions 0 and 1 open the dialog.
            if (mBmpList.size() - 1 != position)
            {
                PublicPopupDialog.showInformation(mActivity, "提示", "确认删除?", new PublicPopupDialog.ClickItemCallback()
                {

                    @Override
                    public void OnItemClick(int what, Object obj)
                    {
                        if (what == 1)
                        {
                            deleteImgList(mBmpList, position);
                            refreshList(mPicAdapter, mBmpList);
                        }
                    }
                });
            }
            // Returning true consumes the long press, so no normal click follows it.
            return true;
        }
    };

    /**
     * Only the add cell reacts to a tap; tapping a picture does nothing.
     */
    private AdapterView.OnItemClickListener mOnItemClickListenerForGV = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
        {
            if (mBmpList.size() - 1 == position)
            {
                showSelectCaptureOrPicDialog(position);
            }
        }
    };

    /**
     * Gives a 50 ms vibration as feedback for the long press.
     */
    private void tinyShake()
    {
        mVibrator.vibrate(50);
    }

    /**
     * Removes the same index from the bitmap and path lists so they stay aligned.
     */
    private void deleteImgList(List<Bitmap> dataList, int position)
    {
        dataList.remove(position);
        mPathList.remove(position);
    }

    /**
     * Hands the list to the adapter and redraws the grid; needed after every change to mBmpList.
     */
    private void refreshList(EditUpdatePicAdapter taskDetailAdapter, List<Bitmap> dataList)
    {
        taskDetailAdapter.setDataList(dataList);
        taskDetailAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                // Area picker result: country, province and city ids are stored and the label
                // shows the country and city names.
                case 0: // 选择城市=========================
                    mCountryId = data.getExtras().getLong("countryId");
                    tv_area.setText(data.getExtras().getString("countryName") // 国家名和城市名
                            + " - " + data.getExtras().getString("cityName"));
                    mProvinceId = data.getExtras().getLong("provinceId"); // 省id
                    mCityId = data.getExtras().getLong("cityId");
                    break;

                case REQUEST_CODE_CAPTURE:
                    // Only shows a warning when storage is not mounted; decoding is still tried.
                    checkSdcardStatus();
                    // Reads back the path saved before the camera started; a null bitmap means
                    // nothing is added.
                    Bitmap tgtBitmap = ImageUtil.centerSquareScaleBitmap(mPrefer.getString("mCurDealPicAddr", ""), mActivity);
                    if (tgtBitmap != null)
                    {
                        addImgList(mBmpList, tgtBitmap, null);
                        refreshList(mPicAdapter, mBmpList);
                    }
                    break;

                case REQUEST_CODE_FILE:
                    // TestPicActivity returns the chosen file paths under "Result"; an empty or
                    // missing list does nothing.
                    final List<String> list = data.getStringArrayListExtra("Result");
                    if (list != null && list.size() > 0)
                    {
                        if (mPDialog == null)
                        {
                            mPDialog = new ProgressDialog(mContext);
                        }
                        mPDialog.setMessage("图片处理中...");
                        mPDialog.show();
                        new Thread(new Runnable()
                        {
                            public void run()
                            {
                                // Decoding runs off the main thread. After each path, the list
                                // change and the adapter refresh are posted to the main thread
                                // through mHandler, so the grid updates picture by picture.
                                for (int i = 0; i < list.size(); i++)
                                {
                                    String path = list.get(i);
                                    Bitmap tgtBitmap1 = ImageUtil.centerSquareScaleBitmap(path, mActivity);
                                    if (tgtBitmap1 != null)
                                    {
                                        final Bitmap bmp = tgtBitmap1;
                                        final String bmpPath = path;
                                        mHandler.post(new Runnable()
                                        {
                                            public void run()
                                            {
                                                addImgList(mBmpList, bmp, bmpPath);
                                            }
                                        });
                                    }
                                    // The refresh is posted after the add for the same path, so it
                                    // runs after it on the main thread.
                                    mHandler.post(mRunnable);
                                }
                                mPDialog.dismiss();
                            }
                        }).start();
                    }
                    break;

                case REQUEST_CODE_COUNTRY_COLLEGE: // 启动选择学校
                    Bundle b = data.getExtras();
                    // School picker result: the school and its country replace the current ids and
                    // the label shows the school name.
                    mCollegeId = b.getLong("CollegeId");
                    mCountryId = b.getLong("countryId");
                    tv_school.setText(b.getString("CollegeName")); // 拿到学校名字
                    break;

                case REQUEST_CODE_MAJOR: // 启动选择专业方向
                    Bundle b1 = data.getExtras();
                    // Major picker result: the chosen id is stored in mMajorId and its name shown.
                    mMajorId = b1.getLong("persionId");
                    tv_profession.setText(b1.getString("persionName")); // 拿到专业的名字
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Warns with a toast when external storage is not mounted; it does not stop the caller.
     */
    private void checkSdcardStatus()
    {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            ToastUtil.toastShort(getBaseContext(), "尚未安装sdcard，无法获取图片!");
        }
    }


    // 在最后位置放入图片,如果path不为null，则按照该路径存入，否则使用拍照保存的路径
    private void addImgList(List<Bitmap> dataList, Bitmap bitmap, String path)
    {
        dataList.set(dataList.size() - 1, bitmap);// 把最后一个（添加图标）替换为图片，再重新添加图标
        dataList.add(mAddIconBmp);
        if (path == null)
        {
            mPathList.set(mPathList.size() - 1, mPrefer.getString("mCurDealPicAddr", ""));
            mPathList.add(""); // 在路径的集合中也进行添加
        }
        else
        {
            mPathList.set(mPathList.size() - 1, path); // 修改前一个mPathList中的长路径
            mPathList.add(""); // 在路径的集合中也进行添加
        }
    }

    /**
     * Deletes the whole capture folder when the activity is destroyed, which removes both camera
     * captures and downloaded pictures.
     */
    protected void onDestroy()
    {
        File file = new File(mSdCardDir + "/ChaoJiXueZhang/" + "CapturePics/");
        if (file.exists())
        {
            FileUtil.delAllFiles(mSdCardDir + "/ChaoJiXueZhang/" + "CapturePics/");
        }
        super.onDestroy();
    }

    /**
     * Created with the activity, so its posts run on the main thread where the lists and adapter
     * are changed.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable()
    {
        public void run()
        {
            refreshList(mPicAdapter, mBmpList);
        }
    };

    /**
     * Receives the saved application; on code 0 it fills the ids and labels, then starts
     * downloading the stored pictures from index 0.
     */
    private SeniorReqHandler<UpdateInfromation> pojoReqHandler = new SeniorReqHandler<UpdateInfromation>()
    {

        @Override
        protected void onSuccess(UpdateInfromation data)
        {

            if (data.getCode() == 0)
            {
                mCountryId = data.getCountryId();
                updateApplyId = data.getUpdateApplyId();
                // updateApplyId from here is required by the later edit request.
                phone = data.getPhone();
                mMajorId = data.getMajorId();
                mDirectionId = data.getDirectionId();
                mCollegeId = data.getSchoolId();
                tv_phone.setText(phone);
                tv_school.setText(data.getSchoolCname());
                tv_profession.setText(data.getMajorCname());
                // The area label is built from the country and city names; province and city ids
                // are only set by the area picker.
                tv_area.setText(data.getCountryCname() + " " + data.getCityCname());
                // 下载图片
                imageList = data.getVisaImages();
                // Downloads start only when the reply has at least one picture; mark is reset so
                // counting starts at the first.
                if (imageList != null)
                {
                    total = imageList.size();
                    mark = 0;
                    if (total > 0)
                    {
                        DownloadImage(mark);
                    }
                }
            }
            else
            {
                ToastUtil.toastShort(mActivity, mActivity.getResources().getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int errorCode)
        {
            ToastUtil.toastShort(mActivity, mActivity.getResources().getString(R.string.net_error_str));
        }

        @Override
        protected void finish()
        {
            super.finish();
        }
    };

    /**
     * 下载学长认证回传的图片
     *
     * @param i 要下载的图片下标
     */
    private void DownloadImage(final int i)
    {
        // The chain stops once i reaches total.
        if (i < total)
        {
            String url = imageList.get(i);

            // Each picture is saved as download<i>.jpg in the capture folder, whose parent
            // directories are created first.
            File file = new File(mSdCardDir + "/ChaoJiXueZhang/" + "CapturePics/" + "download" + i + ".jpg");
            File f = file.getParentFile();
            if (!f.exists())
            {
                f.mkdirs();
            }
            if (!file.exists())
            {
                file = new File(mSdCardDir + "/ChaoJiXueZhang/" + "CapturePics/" + "download" + i + ".jpg");
            }
            Http http = new Http();
            http.download(url, file, new HttpCallBack()
            {
                @Override
                public void onSuccess(File t)
                {
                    super.onSuccess(t);
                    try
                    {
                        // Example with total 3: after index 0 mark becomes 1 and the dialog shows
                        // 2 remaining; after index 2 mark equals 3 and the dialog closes.
                        mark = i + 1;
                        if (mark == total)
                        {
                            mPd.dismiss();
                        }
                        else
                        {
                            mPd.setMessage("正在下载图片，共" + total + "张，还剩" + (total - mark) + "张");
                        }
                        Bitmap bitmap = ImageUtil.centerSquareScaleBitmap(t.getAbsolutePath(), EditUpgradeIdentityActivity.this);
                        // Downloaded pictures are stored with their file path, so a later submit
                        // uploads them along with new ones.
                        addImgList(mBmpList, bitmap, t.getAbsolutePath());
                        refreshList(mPicAdapter, mBmpList);
                        // Continues the chain; with mark equal to total the call returns without
                        // work.
                        DownloadImage(mark);

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg)
                {
                    super.onFailure(t, errorNo, strMsg);
                    try
                    {
                        // Failures are counted across the whole chain, not per picture: the same
                        // index is retried until the fourth failure, which ends the chain and also
                        // blocks submitting.
                        count++;
                        if (count > 3)
                        {
                            ToastUtil.toastShort(mActivity, "图片下载失败！");
                        }
                        else
                        {
                            DownloadImage(i);
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPreStart()
                {
                    // Runs before each download; it creates the progress dialog once and shows the
                    // total and remaining counts.
                    try
                    {
                        if (mPd == null)
                        {
                            mPd = new ProgressDialog(EditUpgradeIdentityActivity.this);
                        }
                        mPd.show();
                        mPd.setMessage("正在下载图片，共" + total + "张，还剩" + (total - mark) + "张");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Final step of the submit flow: registers the uploaded picture URLs with the application and,
     * on code 0, closes the activity with RESULT_OK.
     */
    private NotifyHeadUrlReqHandler<BaseModel> mNotifyHandler = new NotifyHeadUrlReqHandler<BaseModel>()
    {
        @Override
        protected void onSuccess(BaseModel data)
        {
            if (data.getCode() == 0)
            {
                ToastUtil.toastShort(mActivity, "提交升级学长的材料成功！");
                setResult(RESULT_OK);
                mActivity.finish();
            }
            else
            {
                ToastUtil.toastShort(mActivity, getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int errorCode)
        {
            ToastUtil.toastShort(mActivity, getString(R.string.net_error_str));
        }

        @Override
        protected void finish()
        {
            super.finish();
        }
    };


    /**
     * Shared by DownloadImage failure handling and the submit check in widgetClick.
     */
    private int count = 0;
    // 提交修改，若有图片则先上传图片
    private SeniorReqHandler<UpYun> seniorReqHandler = new SeniorReqHandler<UpYun>()
    {

        @Override
        protected void onSuccess(final UpYun data)
        {
            if (data.getCode() == 0)
            {
                // A size other than 1 means pictures exist; the copy leaves out the trailing empty
                // path, so [a, b, ""] uploads a and b.
                if (mPathList.size() != 1)
                {
                    // 需要修改图片了
                    final List<String> doList = new ArrayList<String>();
                    for (int i = 0; i < mPathList.size() - 1; i++)
                    {
                        doList.add(mPathList.get(i));
                    }
                    UpYunUpFileAsyncTask.DoAfterUpPicOk doAfter = new UpYunUpFileAsyncTask.DoAfterUpPicOk()
                    {

                        @Override
                        public void doAfter(boolean isUpOk, List<String> urlList)
                        {
                            // Upload success alone is not enough: an empty URL list is also
                            // reported as a failure.
                            if (isUpOk)
                            {
                                if (urlList != null && urlList.size() != 0)
                                {
                                    // The URLs are sent under the application id from this reply;
                                    // the activity finishes only when that call succeeds.
                                    mNotifyHandler.setmReqType("/senior/addUpApplyImgNew");
                                    mNotifyHandler.setmHeadUrlList(urlList);
                                    mNotifyHandler.setParamId(data.getApplyId());
                                    mNotifyHandler.request(false);
                                }
                                else
                                {
                                    ToastUtil.toastShort(mActivity, "提交升级学长的材料失败！");
                                }
                            }
                            else
                            {
                                ToastUtil.toastShort(mActivity, "提交升级学长的材料失败！");
                            }
                        }
                    };
                    // The UpYun reply, the paths and the application id as text are handed to the
                    // upload task, which reports back through doAfter.
                    UpYunUpFileAsyncTask task = new UpYunUpFileAsyncTask(mActivity, data, doList, true, doAfter, data.getApplyId() + "");
                    task.execute();
                }
                else
                {
                    // Without pictures the edit is already complete, so the activity closes with
                    // RESULT_OK right away.
                    ToastUtil.toastShort(mActivity, "提交升级学长的材料成功！");
                    setResult(RESULT_OK);
                    mActivity.finish();
                }
            }
            else
            {
                ToastUtil.toastShort(EditUpgradeIdentityActivity.this, getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int errorCode)
        {
            ToastUtil.toastShort(EditUpgradeIdentityActivity.this, getString(R.string.net_error_str));
        }

        @Override
        protected void finish()
        {
            super.finish();
        }
    };
}
