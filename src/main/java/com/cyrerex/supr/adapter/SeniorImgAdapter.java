package com.cyrerex.supr.adapter;

import android.content.Context;

import com.cyrerex.supr.pojo.SeniorLoopPicInfo;

import java.util.List;

/**
 * The senior banner: one picture per SeniorLoopPicInfo, looping (see LoopPicAdapter).
 */
public class SeniorImgAdapter extends LoopPicAdapter<SeniorLoopPicInfo> {

	public SeniorImgAdapter(Context context, List<SeniorLoopPicInfo> list) {
		super(context, list);
	}

	@Override
	protected String getPicUrl(SeniorLoopPicInfo item) {
		return item.getPicUrl();
	}
}
