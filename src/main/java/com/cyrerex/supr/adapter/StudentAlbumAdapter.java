/*
 * Backs an album grid in which each cell shows either a thumbnail loaded through ImageLoader or
 * the add bitmap passed to the constructor. A picture whose compressed URL is the literal "add"
 * gets the add bitmap. The list is held by reference, and setmAlbumPicList only swaps it without
 * calling notifyDataSetChanged.
 */
package com.cyrerex.supr.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.StudentAlbumPic;

import java.util.List;

public class StudentAlbumAdapter extends BaseAdapter{
	private Bitmap mAddBmp;
	private List<StudentAlbumPic> mAlbumPicList;
	private LayoutInflater mLayoutInflater;
	
	public StudentAlbumAdapter(Activity context,List<StudentAlbumPic> albumPicList,Bitmap addBmp){
		mLayoutInflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		mAlbumPicList = albumPicList;
		mAddBmp = addBmp;
	}
	
	public List<StudentAlbumPic> getmAlbumPicList() {
		return mAlbumPicList;
	}

	public void setmAlbumPicList(List<StudentAlbumPic> mAlbumPicList) {
		this.mAlbumPicList = mAlbumPicList;
	}

	@Override
	public int getCount() {
		// A list of exactly 10 entries shows only its first 9 cells. Every other size, including
		// sizes above 10, is shown in full.
		return mAlbumPicList.size()==10?9:mAlbumPicList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the StudentAlbumPic, so callers must index the list
		// themselves.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TaskDetailHolder taskDetailHolder = new TaskDetailHolder();
		// convertView is ignored, so every call inflates a new cell and builds a new holder, and
		// the tag set below is never read back.
		View view = mLayoutInflater.inflate(R.layout.album_gv_item, null);
			taskDetailHolder.imageView = (ImageView)view.findViewById(R.id.pic_iv);
			taskDetailHolder.coverIV = (ImageView)view.findViewById(R.id.cover_iv);
			view.setTag(taskDetailHolder);
		String url = mAlbumPicList.get(position).getCompressPicUrl();
		
		// "add" is a marker value, not a URL, so it is kept out of ImageLoader and shown as the
		// local bitmap.
		if(!"add".equals(url)){
			ImageLoader.getInstance().DisplayImage(url, taskDetailHolder.imageView, "thumbnail");
		}else{
			taskDetailHolder.imageView.setImageBitmap(mAddBmp);
		}
		// The cover overlay is hidden in every cell this adapter binds.
		taskDetailHolder.coverIV.setVisibility(View.GONE);
		return view;
	}
	
	class TaskDetailHolder{
		ImageView imageView;
		ImageView coverIV;
	}

}
