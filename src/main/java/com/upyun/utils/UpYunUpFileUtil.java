/*
 * Keeps a context, an UpYun upload configuration and a list of file paths, each set once in the
 * constructor and held in package-visible fields.
 */
package com.upyun.utils;

import android.content.Context;

import com.cyrerex.supr.pojo.UpYun;

import java.util.List;

public class UpYunUpFileUtil {
	
	
	Context mContext;
	UpYun mUpYun;
	List<String> mFilePathList;

	public UpYunUpFileUtil(Context context, UpYun upyun, List<String> filePathList) {
		super();
		
		mContext = context;
		mUpYun = upyun;
		mFilePathList = filePathList;
	}
	
	
	public void uploadFile(){
			
	}

}
