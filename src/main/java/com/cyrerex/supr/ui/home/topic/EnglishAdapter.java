/*
 * Lists language scores, showing each row as the language name, a space and the score. Rows are
 * recycled through convertView, with a ViewHolder kept in each view's tag.
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.LanguageScoreBean;

import java.util.List;

/**
 * 对于考试成绩的显示列表适配器
 */
public class EnglishAdapter extends BaseAdapter {

    /**
     * Kept as given and read on every getCount and getView call, so it must be non-null.
     */
    private List<LanguageScoreBean> languageScoreBean;
    private Context mcContext;

    public EnglishAdapter(List<LanguageScoreBean> languageScoreBean, Context mcContext) {
        this.languageScoreBean = languageScoreBean;
        this.mcContext = mcContext;
    }

    @Override
    public int getCount() {
        return languageScoreBean.size();
    }

    @Override
    public LanguageScoreBean getItem(int position){
        return languageScoreBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already carries its holder in the tag, so only a new view is inflated
        // and tagged.
        ViewHolder holder;
        View view = convertView;
        LayoutInflater inflater=LayoutInflater.from(mcContext);
        if (view == null) {
            view = inflater.inflate(R.layout.senior_english_list_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }

        holder.getEnglishone().setText(getItem(position).getLanguageName() + " " +getItem(position).getScore());

        return view;
    }

    private class ViewHolder {
        private TextView englishone;
        private View baseView;

        private ViewHolder(View baseView) {
            this.baseView = baseView;
        }

        /**
         * Looks the TextView up in the row on every call, rather than once at construction.
         */
        public TextView getEnglishone() {
            englishone = (TextView) baseView.findViewById(R.id.englishone);
            return englishone;
        }
    }
}
