/*
 * Shows picture thumbnails in a grid and, on a tap, opens PicListDetailActivity with originalList
 * and the tapped picture's index in it. When picUrlList has five entries against four originals,
 * the third cell is treated as a gap and hidden. handlerList is picUrlList without that entry, so
 * its indices line up with originalList. handlerList is rebuilt on every getView call, and the
 * click listeners read it when the tap happens.
 */
package com.cyrerex.supr.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.ui.home.PicListDetailActivity;
import com.cyrerex.supr.widget.QuizItemImageView;

import java.util.ArrayList;

public class QuizImageAdapter extends BaseAdapter {
    
    private ArrayList<String> picUrlList;
    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<String> originalList;
    private ArrayList<String> handlerList;

    public  QuizImageAdapter(Context context,ArrayList<String> picUrlList,ArrayList<String> originalList){
        this.mContext = context;
        this.picUrlList = picUrlList;
        this.originalList = originalList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public int getCount() {
        return picUrlList.size();
    }

    @Override
    public Object getItem(int position) {
        return picUrlList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

    	// A copy rather than the same list, so removing the gap entry leaves picUrlList and the
    	// cell positions unchanged.
    	handlerList=new ArrayList<String>();
    	handlerList.clear();
    	handlerList.addAll(picUrlList);
    	// Example: urls a, b, x, c, d with four originals give a, b, c, d, so a tap on c at
    	// position 3 sends Index 2.
    	if(handlerList.size()==5 && originalList.size()==4)
        {
        	handlerList.remove(2);
        }
    	
        boolean isShow = true;     
        if(picUrlList.size()==5 && originalList.size()==4 && position==2)
        {
        	isShow = false;  
        }
        else
        {
        	isShow = true;     	
        }
        
    	GridViewHolder gridViewHolder;
        if(convertView==null){
        	convertView = inflater.inflate(R.layout.quiz_image_item, null);
        	gridViewHolder = new GridViewHolder();
        	gridViewHolder.picIV = (QuizItemImageView) convertView.findViewById(R.id.quiz_piv);
        	convertView.setTag(gridViewHolder);
        }else{
        	gridViewHolder = (GridViewHolder) convertView.getTag();
        }
        // The image still loads for the hidden cell; only its visibility changes below.
        ImageLoader.getInstance().DisplayImage(picUrlList.get(position),
				gridViewHolder.picIV,
				"thumbnail");
        if (!isShow) {
        	gridViewHolder.picIV.setVisibility(View.GONE);
		}
        else
        {
        	gridViewHolder.picIV.setVisibility(View.VISIBLE);
            gridViewHolder.picIV.setOnClickListener(new View.OnClickListener() {     
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,PicListDetailActivity.class);
                    intent.putStringArrayListExtra("SharePicInfoList", originalList);
                    // indexOf finds the first equal URL, so when URLs repeat, every copy sends the
                    // first index.
                    intent.putExtra("Index", handlerList.indexOf(picUrlList.get(position)));
                    mContext.startActivity(intent);
                }
            });
		}       
        return convertView;
    }
    
    class GridViewHolder{
    	QuizItemImageView picIV;
    }
}
