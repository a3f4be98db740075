/*
 * Shows a student's photo album in a grid, lets the user view, delete and add pictures, and
 * uploads new ones to the server. After the album request succeeds, a sentinel "add" entry is
 * appended as the last list item, so the list size minus one is the real picture count. New
 * pictures come from the camera or a picker activity, pass through onActivityResult, and reach
 * uploadPic. Each picture is compressed into one shared temp file before its upload request. A
 * multi-picture batch is chained through the upload success callback, and mCurUploadIndex tracks
 * progress.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.StudentAlbumAdapter;
import com.cyrerex.supr.pic.download.util.FileUtil;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.GetStudentAlbumPicGetData;
import com.cyrerex.supr.pojo.LocalUpStudentAlbumPicGetData;
import com.cyrerex.supr.pojo.StudentAlbumPic;
import com.cyrerex.supr.requestHandlers.DelStudentAlbumPicReqHandler;
import com.cyrerex.supr.requestHandlers.GetStudentAlbumPicReqHandler;
import com.cyrerex.supr.requestHandlers.LocalUpStudentAlbumPicReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.FileUtils;
import com.cyrerex.supr.utils.GetSendBitmapUtil;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** 学生相册页 */
public class StudentAlbumActivity extends BaseActivity
{
	private SharedPreferences.Editor mEditor;

	private SharedPreferences mPrefer;
	
	/**
	 * Album pictures plus the trailing "add" sentinel; every index check below relies on the
	 * sentinel being last.
	 */
	private List<StudentAlbumPic> mStudentAlbumPicList = new ArrayList<StudentAlbumPic>();

	private Bitmap mAddIconBmp;

	private RelativeLayout mFromAlbumBtn;

	private RelativeLayout mCaptureBtn;

	private RelativeLayout mCancelBtn;

	private RelativeLayout mBackRL;

	/**
	 * Grid position of the "add" tile when the chooser was opened; goToCapture uses it to name the
	 * capture file.
	 */
	private int mClickPos;

	private RelativeLayout mGetPicWholeRL;
	
	private GridView mPicGV;

	private StudentAlbumAdapter mPicAdapter;

	private Activity mActivity;

	private RelativeLayout mHeadRL;
	
	private final int REQUEST_CODE_CAPTURE = 1;

	private final int REQUEST_CODE_FILE = 2;
	
	private String mSdCardDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath();

	/**
	 * Every upload compresses into this single file, so only one compression and upload may use it
	 * at a time.
	 */
	private String mTempCompressPicPath = mSdCardDir
			+ "/ChaoJiXueZhang/"
			+ "StudentAlbumActivity1024.jpg";
	
	private Runnable mRun1,mRun2,mRun3;
	
	private Handler mHandler = new Handler();
	
	/**
	 * 用来记录当前正要删除的项在列表中的位置
	 */
	private int mCurDelIndex;

	private ProgressDialog mPd;

	/**
	 * -1 marks a single upload; 0 starts a batch, and uploadPicOneByOne increments it first, so
	 * during a batch it holds the 1-based number of the picture being sent.
	 */
	private int mCurUploadIndex = -1;

	private Vibrator mVibrator;

	private List<String> mCurPathList;
	
	private AdapterView.OnItemClickListener mOnItemClickListenerForGV = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			
				// 点击的不是加号位置
				if (mStudentAlbumPicList.size() - 1 != position)
				{
					// The detail screen gets every real picture URL, with the sentinel excluded,
					// and the tapped position; that position matches the list index because the
					// sentinel is last.
					Intent intent = new Intent(mActivity,
							PicListDetailActivity.class);
					ArrayList<String> l = new ArrayList<String>();
					for (int i = 0; i < mStudentAlbumPicList.size() - 1; i++)
					{
						l.add(mStudentAlbumPicList.get(i).getPicUrl());
					}
					intent.putStringArrayListExtra("SharePicInfoList", l);
					intent.putExtra("Index", position);
					mActivity.startActivity(intent);
				} else
				{
					// Size 10 means 9 real pictures plus the sentinel, so the limit is 9.
					if (mStudentAlbumPicList.size() >= 10)
					{
						ToastUtil.toastShort(mActivity, "目前支持最多9张图片");

					} else
					{
						if (FileUtils.hasSdcard())
						{
							mGetPicWholeRL.setVisibility(View.VISIBLE);

							mClickPos = position;
						} else
						{
							ToastUtil.toastShort(mActivity, "请检查SD卡");
							return;
						}
					}
				}
			
		}
	};
	/**
	 * Returning true consumes the long press, so the item click listener does not also fire.
	 */
	private AdapterView.OnItemLongClickListener mOnItemLongClickListenerForGV = new AdapterView.OnItemLongClickListener()
	{	
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id)
		{
			mCurDelIndex = position;
			tinyShake();
			// 点击的不是加号位置
			if (mStudentAlbumPicList.size() - 1 != position)
			{
				PublicPopupDialog.showInformation(mActivity, "提示", "确认删除?",
						new PublicPopupDialog.ClickItemCallback()
				{
					@Override
					public void OnItemClick(int what, Object obj)
					{
						// Only what == 1 sends the delete; mCurDelIndex is read when the dialog
						// answers, and the success callback later removes that same index.
						if (what == 1)
						{
							mReqDelAlbumPic.setAlbumId(mStudentAlbumPicList
									.get(mCurDelIndex).getAlbumId());
							mReqDelAlbumPic.request();
						}						
					}
				});
			}
			return true;
		}	
	};

	@Override
	protected void initData()
	{
		super.initData();
		mPrefer = this.getSharedPreferences("SharedPreferences",
				Context.MODE_PRIVATE);
		mEditor = mPrefer.edit();

		mVibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	protected void sendRequest()
	{
		super.sendRequest();
		mReqGetAlbumPic.request();
	}

	private DelStudentAlbumPicReqHandler<BaseModel> mReqDelAlbumPic = new DelStudentAlbumPicReqHandler<BaseModel>()
	{
		@Override
		protected void onSuccess(BaseModel data)
		{
			// The local list changes only after the server reports code 0, so a failed delete
			// leaves the grid unchanged.
			if (data.getCode() == 0)
			{
				deleteImgList(mStudentAlbumPicList, mCurDelIndex);
				refreshList(mPicAdapter, mStudentAlbumPicList);
			} else
			{
				ToastUtil.toastShort(mActivity, "删除失败");
			}
		}

		@Override
		protected void onFailure(int errorCode)
		{
			ToastUtil.toastShort(mActivity,
					mActivity.getString(R.string.net_error_str));
		}

		@Override
		protected void finish()
		{

			super.finish();
		}
	};

	private GetStudentAlbumPicReqHandler<GetStudentAlbumPicGetData> mReqGetAlbumPic = new GetStudentAlbumPicReqHandler<GetStudentAlbumPicGetData>()
	{
		@Override
		protected void onSuccess(GetStudentAlbumPicGetData data)
		{
			// Counts completed album requests; onFailure shows the retry popup only while the
			// count is at most 1, which is after the first failed request.
			requestTime++;
			if (data.getCode() == 0)
			{
				if (pop != null && pop.isShowing())
				{
					pop.dismiss();
				}
				mStudentAlbumPicList.addAll(data.getDatas());
			} else
			{
				ToastUtil.toastShort(mActivity,
						mActivity.getString(R.string.data_error_str));
			}

			// The sentinel is appended even when the server returns an error code, so the add tile
			// is always present once a response arrives.
			StudentAlbumPic s = new StudentAlbumPic();
			s.setAlbumId(-1L);
			s.setPicUrl("add");
			s.setCompressPicUrl("add");
			mStudentAlbumPicList.add(s);

			mAddIconBmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.fabu_ic_zengjia);
			// The adapter is created only here, so mPicAdapter stays null until an album response
			// succeeds.
			mPicAdapter = new StudentAlbumAdapter(mActivity,
					mStudentAlbumPicList, mAddIconBmp);
			mPicGV.setAdapter(mPicAdapter);
		}

		@Override
		protected void onFailure(int errorCode)
		{
			requestTime++;
			ToastUtil.toastShort(mActivity,
					mActivity.getString(R.string.net_error_str));
			if ((pop == null || !pop.isShowing())
					&& requestTime <= 1)
			{
				showPopWindow(mHeadRL);
			}
		}

		@Override
		protected void finish()
		{
			super.finish();
		}
	};
	
	private LocalUpStudentAlbumPicReqHandler<LocalUpStudentAlbumPicGetData> mReqUpFile = new LocalUpStudentAlbumPicReqHandler<LocalUpStudentAlbumPicGetData>()
	{

		@Override
		protected void onSuccess(LocalUpStudentAlbumPicGetData data)
		{
			if(data.getCode() == 0)
			{
				// Inserting at size-1 keeps the sentinel last; for example, with 3 pictures plus
				// the sentinel the new item goes to index 3.
				mStudentAlbumPicList.add(mStudentAlbumPicList.size()-1,data.getDatas().get(0));
				mPicAdapter.notifyDataSetChanged();
				// During a batch, each success triggers the next picture; a failure callback or a
				// nonzero code stops the chain after dismissing the dialog.
				if (mCurUploadIndex != -1)
				{
					uploadPicOneByOne();
				}				
			}else
			{
				if (mPd != null && mPd.isShowing())
				{
					mPd.dismiss();
				}
				ToastUtil.toastShort(mActivity, "上传失败");
			}
		}

		@Override
		protected void onFailure(int errorCode)
		{
			if (mPd != null && mPd.isShowing())
			{
				mPd.dismiss();
			}
			ToastUtil.toastShort(mActivity,
					mActivity.getString(R.string.net_error_str));
		}

		@Override
		protected void finish()
		{
			super.finish();
		}
	};

	private void deleteImgList(List<StudentAlbumPic> mStudentAlbumPicList,
			int position)
	{
		mStudentAlbumPicList.remove(position);
	}

	private void refreshList(StudentAlbumAdapter adapter,
			List<StudentAlbumPic> dataList)
	{
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void setRootView()
	{
		this.setContentView(R.layout.activity_student_album);
	}

	@Override
	protected void widgetClick(View v)
	{
		super.widgetClick(v);
		switch (v.getId())
		{
		case R.id.back_rl:
			// setResultPicNum runs before finish, but finish calls setResult again with a new
			// intent, which replaces this one.
			setResultPicNum();
			finish();
			break;
		case R.id.capture_whole_rl:
			mGetPicWholeRL.setVisibility(View.GONE);
			break;
		case R.id.btn_take_photo:
			goToCapture(mClickPos);
			mGetPicWholeRL.setVisibility(View.GONE);
			break;
		case R.id.btn_pick_photo:
			goToAlbum();
			mGetPicWholeRL.setVisibility(View.GONE);
			break;
		case R.id.btn_cancel:

			mGetPicWholeRL.setVisibility(View.GONE);

			break;
		}
	}

	void goToAlbum()
	{
		Intent intent1 = new Intent(this, TestPicActivity.class);
		// Allows the picker enough to reach 9 pictures: with 3 real pictures the list size is 4,
		// so 10 - 4 = 6 more.
		intent1.putExtra("MaxNeedPicNum", (10 - mStudentAlbumPicList.size()));
		startActivityForResult(intent1, REQUEST_CODE_FILE);
	}

	private void goToCapture(int pos)
	{
		String parentAddr = mSdCardDir + "/ChaoJiXueZhang/"
				+ "CapturePics/";
		File parentFile = new File(parentAddr);
		if (!parentFile.exists())
		{
			parentFile.mkdirs();
		}

		// The file is named by the grid position; any old file at that path is deleted so the
		// existence check in onActivityResult reflects this capture only.
		String saveAddr = parentAddr + pos;
		File saveFile = new File(saveAddr);
		if (saveFile.exists())
		{
			saveFile.delete();
		}

		// The target path is stored in preferences rather than a field, so onActivityResult reads
		// it from there even if the activity was recreated while the camera ran.
		mEditor.putString("mCurDealPicAddr", saveAddr);
		mEditor.commit();

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(saveFile));
		startActivityForResult(intent, REQUEST_CODE_CAPTURE);
	}

	@Override
	protected void initWidget()
	{
		super.initWidget();
		mPicGV = (GridView) findViewById(R.id.pic_gv);
		mBackRL = (RelativeLayout) findViewById(R.id.back_rl);
		mHeadRL=(RelativeLayout)findViewById(R.id.head_rl);

		mGetPicWholeRL = (RelativeLayout) findViewById(R.id.capture_whole_rl);
		mCaptureBtn = (RelativeLayout) findViewById(R.id.btn_take_photo);
		mFromAlbumBtn = (RelativeLayout) findViewById(R.id.btn_pick_photo);
		mCancelBtn = (RelativeLayout) findViewById(R.id.btn_cancel);

		mActivity = this;
	}

	@Override
	protected void setListener()
	{
		super.setListener();
		mPicGV.setOnItemClickListener(mOnItemClickListenerForGV);
		mPicGV.setOnItemLongClickListener(mOnItemLongClickListenerForGV);
		mBackRL.setOnClickListener(this);

		mGetPicWholeRL.setOnClickListener(this);

		mCaptureBtn.setOnClickListener(this);
		mFromAlbumBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			case REQUEST_CODE_CAPTURE:
				// The camera writes straight to the EXTRA_OUTPUT file, so success is judged by
				// whether that file exists, not by the returned intent.
				File file = new File(mPrefer.getString("mCurDealPicAddr", ""));
				if (file.exists())
				{
					List<String> l = new ArrayList<String>();
					l.add(mPrefer.getString("mCurDealPicAddr", ""));
					uploadPic(l);
				} else
				{
					ToastUtil.toastShort(mActivity, "拍照异常");
				}
				break;
			case REQUEST_CODE_FILE:

				// Paths come from the picker's "Result" extra; an empty or missing list only shows
				// a toast.
				List<String> list = data.getStringArrayListExtra("Result");// 路径list

				if (list != null && list.size() > 0)
				{
					uploadPic(list);
				} else
				{
					ToastUtil.toastShort(mActivity, "选择图片异常");
				}
				break;
			default:
				break;
			}
		}
	}

	private void uploadPic(List<String> pathList)
	{
		// 待上传图片列表只有一项,即不分批上传
		if (pathList.size() == 1)
		{
			String path = pathList.get(0);
			if (compressOnePicToFile(path))
			{
				mCurUploadIndex = -1;
				mReqUpFile.setPath(mTempCompressPicPath);
				mReqUpFile.request();
			}
		} else
		{
			// 待上传图片列表有多项,即分批上传
			if (pathList.size() > 1)
			{
				// The batch starts at 0 because uploadPicOneByOne increments before it uses the
				// index.
				mCurUploadIndex = 0;
				mCurPathList = pathList;
				uploadPicOneByOne();
			} else
			{
				ToastUtil.toastShort(mActivity, "没有图片需要上传");
			}
		}
	}

	private void uploadPicOneByOne()
	{
		mCurUploadIndex++;
		// With 3 paths, calls with index 1, 2 and 3 upload get(0) to get(2); the fourth call sees
		// 4 > 3 and closes the dialog.
		if (mCurUploadIndex > mCurPathList.size())
		{
			if (mPd != null && mPd.isShowing())
			{
				mPd.dismiss();
				mPd = null;
			}
		} else
		{
			showUploadIndexDialog();
			final String path = mCurPathList.get(mCurUploadIndex - 1);

			// The upload is posted back to the main thread through mHandler once the background
			// compression has written the temp file.
			mRun3 = new Runnable()
			{
				@Override
				public void run()
				{
					mReqUpFile.setPath(mTempCompressPicPath);
					mReqUpFile.request(false);
				}
			};

			// 耗时操作需放在线程里进行
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					// If compression fails, nothing is posted and no callback arrives, so the
					// batch stops at this picture.
					if (compressOnePicToFile(path))
					{
						mHandler.post(mRun3);
					}
				}
			}).start();
		}
	}

	private void showUploadIndexDialog()
	{
		// One dialog is reused for the whole batch, and only its message changes for each picture.
		if (mPd == null)
		{
			mPd = new ProgressDialog(mActivity);
		}
		mPd.show();
		mPd.setMessage("正在上传第" + mCurUploadIndex + "张图片");

	}

	/**
	 * 将图片压缩到规定尺寸,80%压缩到指定文件
	 * 
	 * @param path
	 */
	private boolean compressOnePicToFile(String path)
	{
		// Returns false if the source file is missing or the target cannot be opened; otherwise
		// returns true once compress has been called, whatever compress returns.
		boolean b = false;
		File saveFile = new File(path);
		if (saveFile.exists())
		{
			Bitmap bmp = GetSendBitmapUtil.getSendBitmap(path, mActivity);
			File tgtFile = new File(mTempCompressPicPath);

			File parentFile = tgtFile.getParentFile();
			if (!parentFile.exists())
			{
				parentFile.mkdirs();
			}

			// The previous contents are removed before writing, because each upload reuses this
			// one file.
			if (tgtFile.exists())
			{
				tgtFile.delete();
			}

			FileOutputStream out = null;
			try
			{
				out = new FileOutputStream(tgtFile);
			} catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			if (out != null)
			{
				// JPEG quality 80 applied to the bitmap GetSendBitmapUtil produced from the source
				// path.
				bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
				b = true;
				try
				{
					out.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return b;
	}

	@Override
	public void onBackPressed()
	{

		setResultPicNum();

		super.onBackPressed();
	}

	@Override
	protected void onDestroy()
	{
		// Removes the camera captures and the shared temp file when the activity is destroyed, and
		// cancels pending runnables so none runs afterwards.
		String parentAddr = mSdCardDir + "/ChaoJiXueZhang/"
				+ "CapturePics/";
		File file = new File(parentAddr);
		if (file.exists())
		{
			FileUtil.delAllFiles(parentAddr);
		}
		File file1 = new File(mTempCompressPicPath);
		if (file1.exists())
		{
			file1.delete();
		}

		mHandler.removeCallbacks(mRun1);
		mHandler.removeCallbacks(mRun2);
		mHandler.removeCallbacks(mRun3);
		super.onDestroy();
	}

	private void setResultPicNum()
	{
		// Subtracts the sentinel; if the album never loaded, the list is empty and this gives -1.
		int picNum = mStudentAlbumPicList.size() - 1;
		Intent intent = new Intent();
		intent.putExtra("PicNum", picNum);
		setResult(RESULT_OK, intent);
	}

	private void tinyShake()
	{
		mVibrator.vibrate(50L);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void finish()
	{
		// The same count as setResultPicNum, but under the key "Num"; this call runs on every
		// finish, and its intent replaces any result set earlier.
		setResult(RESULT_OK,new Intent().putExtra("Num", mStudentAlbumPicList.size()-1));
		super.finish();
	}
	
}
