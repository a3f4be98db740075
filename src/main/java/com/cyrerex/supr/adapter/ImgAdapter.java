package com.cyrerex.supr.adapter;

import android.content.Context;

import com.cyrerex.supr.pojo.LoopPicInfo;

import java.util.List;

/**
 * The topic and course banner: one picture per LoopPicInfo, looping (see LoopPicAdapter).
 */
public class ImgAdapter extends LoopPicAdapter<LoopPicInfo> {

	public ImgAdapter(Context context, List<LoopPicInfo> list) {
		super(context, list);
	}

	@Override
	protected String getPicUrl(LoopPicInfo item) {
		return item.getUrl();
	}
}
