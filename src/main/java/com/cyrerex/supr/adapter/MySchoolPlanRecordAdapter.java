/*
 * Binds a list of SchoolPlanShortInfo records to rows of the school_plan_record_item layout.
 * getView reuses a recycled row when one is passed in and gets its ViewHolder from the view tag;
 * otherwise it inflates a new row and tags it with a fresh holder. Each bind then sets every
 * section's text and visibility from the record: extension count, plan flag, consultant and star
 * rating, chosen country, major and submit time, and the status area. Because rows are recycled,
 * each branch sets visibility both ways, so no state carries over from the record the row showed
 * before.
 */
package com.cyrerex.supr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.SchoolPlanShortInfo;
import com.cyrerex.supr.utils.TimeUtils;

import java.util.List;

public class MySchoolPlanRecordAdapter extends BaseAdapter {

    /**
     * Backing list, held by reference and not copied; after changing it, the caller must call
     * notifyDataSetChanged for the rows to follow.
     */
    private List<SchoolPlanShortInfo> infoList;
    private Context mContext;
    private LayoutInflater inflater;

    public MySchoolPlanRecordAdapter(Context c, List<SchoolPlanShortInfo> infoList) {
        this.mContext = c;
        this.infoList = infoList;
        inflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return infoList.size();
    }

    @Override
    public SchoolPlanShortInfo getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not stay with a record across inserts or
        // removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.school_plan_record_item, null);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        SchoolPlanShortInfo info = getItem(position);
        // An extension count of 0 hides both the phone title and the count. Any other value,
        // negative included, shows them with the number as text; for example, 2 shows "2".
        if(info.getExtNum() == 0){
            holder.getPhoneNumTV().setText(info.getExtNum()+"");
            holder.getPhoneNumTV().setVisibility(View.GONE);
            holder.getPhoneTitleTV().setVisibility(View.GONE);
        }else{
            holder.getPhoneNumTV().setText(info.getExtNum()+"");
            holder.getPhoneNumTV().setVisibility(View.VISIBLE);
            holder.getPhoneTitleTV().setVisibility(View.VISIBLE);
        }
        //规划书
        if(info.getProgram() == null || "".equals(info.getProgram()+"")){
            // A null or empty program shows plan count 0 and hides both plan views. Any other
            // program shows the count as 1, so the plan count text is only ever 0 or 1.
            holder.getPlanNumTV().setText("0");
            holder.getPlanTitleTV().setVisibility(View.GONE);
            holder.getPlanNumTV().setVisibility(View.GONE);
        }else{
            holder.getPlanNumTV().setText("1");
            holder.getPlanTitleTV().setVisibility(View.VISIBLE);
            holder.getPlanNumTV().setVisibility(View.VISIBLE);
        }

        //老师名字
        if("".equals(info.getConsultanceName()+"")){
            // An empty consultant name hides both the teacher row and the evaluation row.
            // Otherwise the name is written and both rows are shown.
            holder.getTeacherRL().setVisibility(View.GONE);
            holder.getEvaluateRL().setVisibility(View.GONE);
        }else{
            holder.getTeacherRL().setVisibility(View.VISIBLE);
            holder.getTeacherNameTV().setText(info.getConsultanceName());
            //评价
            holder.getEvaluateRL().setVisibility(View.VISIBLE);
        }
        //设置评星
        int starNum = info.getEvaluate();

        // Every star is first reset to gray, so a recycled row does not keep the previous record's
        // rating.
        for (int i = 0; i < holder.getStarLL().getChildCount(); i++) {
            ((ImageView)holder.getStarLL().getChildAt(i)).setImageResource(R.drawable.gray_star);
        }
        // The first evaluate-count stars then turn orange, and the index check caps the rating at
        // the number of star children. With 5 stars, a rating of 7 gives 5 orange, a rating of 3
        // gives 3 orange and 2 gray, and 0 or less leaves all gray.
        for (int i = 0; i < starNum; i++) {
            if(i < holder.getStarLL().getChildCount())
            ((ImageView)holder.getStarLL().getChildAt(i)).setImageResource(R.drawable.orange_star);
        }
        //意愿国家，主修，申请时间
        holder.getWillCountryNameTV().setText(info.getChoiceCountry());
        holder.getApplyMajorNameTV().setText(info.getChoiceMajor());
        holder.getApplyTimeContentTV().setText(TimeUtils.parseTime2(info.getStuSubmitTime()));
        //申请状态
        if(info.getApplyStatus() == 1){
            // Status 1 shows the close marker and hides the review title and count.
            holder.getCloseTV().setVisibility(View.VISIBLE);
            holder.getReviewTitleTV().setVisibility(View.GONE);
            holder.getReviewNumTV().setVisibility(View.GONE);
        }else{
            // Any other status hides the close marker and writes the advisory count into the
            // review count view. The nested check on extension count and program then sets the
            // visibility of the review views.
            holder.getCloseTV().setVisibility(View.GONE);
            holder.getReviewNumTV().setText(info.getAdvisoryNum()+"");
            if(info.getExtNum()>0 || (info.getProgram()!=null && !"".equals(info.getProgram()+""))){
                holder.getReviewTitleTV().setVisibility(View.GONE);
                holder.getReviewNumTV().setVisibility(View.GONE);
            }else{
                holder.getReviewTitleTV().setVisibility(View.GONE);
                holder.getReviewNumTV().setVisibility(View.GONE);
            }
        }
        return v;
    }

    /**
     * Wraps one inflated row. It looks up each child view by id the first time its getter is
     * called and caches it in a field, so later binds of the same recycled row skip findViewById.
     */
    private class ViewHolder {
        /**
         * Root of the row this holder was made for; every lookup searches only inside it.
         */
        private View baseView;

        private TextView phoneTitleTV;
        private TextView phoneNumTV;
        private TextView planTitleTV;
        private TextView planNumTV;
        private RelativeLayout teacherRL;
        TextView teacherTitleTV;
        TextView teacherNameTV;
        private RelativeLayout evaluateRL;
        TextView evaluateTitleTV;
        /**
         * Each child of this container is cast to ImageView when the stars are drawn, so it must
         * hold only ImageView children.
         */
        LinearLayout starLL;

        private TextView willCountryNameTV;
        private TextView applyMajorNameTV;
        private TextView applyTimeContentTV;

        private TextView reviewTitleTV;
        private TextView reviewNumTV;
        private TextView closeTV;

        public ViewHolder(View v) {
            this.baseView = v;
        }
        public TextView getPhoneTitleTV(){
            // Null means the view has not been looked up yet; every getter below follows the same
            // pattern.
            if(phoneTitleTV == null){
                phoneTitleTV = (TextView) baseView.findViewById(R.id.phone_title_tv);
            }
            return phoneTitleTV;
        }
        public TextView getPhoneNumTV(){
            if(phoneNumTV == null){
                phoneNumTV = (TextView) baseView.findViewById(R.id.phone_num_tv);
            }
            return phoneNumTV;
        }
        public TextView getPlanTitleTV(){
            if(planTitleTV == null){
                planTitleTV = (TextView) baseView.findViewById(R.id.plan_title_tv);
            }
            return planTitleTV;
        }
        public TextView getPlanNumTV(){
            if(planNumTV == null){
                planNumTV = (TextView) baseView.findViewById(R.id.plan_num_tv);
            }
            return planNumTV;
        }

        public RelativeLayout getTeacherRL(){
            if(teacherRL == null){
                teacherRL = (RelativeLayout) baseView.findViewById(R.id.teacher_rl);
            }
            return teacherRL;
        }
        public TextView getTeacherTitleTV(){
            if(teacherTitleTV == null){
                teacherTitleTV = (TextView) baseView.findViewById(R.id.teacher_title_tv);
            }
            return teacherTitleTV;
        }
        public TextView getTeacherNameTV(){
            if(teacherNameTV == null){
                teacherNameTV = (TextView) baseView.findViewById(R.id.teacher_name_tv);
            }
            return teacherNameTV;
        }
        public RelativeLayout getEvaluateRL(){
            if(evaluateRL == null){
                evaluateRL = (RelativeLayout) baseView.findViewById(R.id.evaluate_rl);
            }
            return evaluateRL;
        }
        public TextView getEvaluateTitleTV(){
            if(evaluateTitleTV == null){
                evaluateTitleTV = (TextView) baseView.findViewById(R.id.evaluate_title_tv);
            }
            return evaluateTitleTV;
        }
        public LinearLayout getStarLL(){
            if(starLL == null){
                starLL = (LinearLayout) baseView.findViewById(R.id.star_layout);
            }
            return starLL;
        }
        public TextView getWillCountryNameTV(){
            if(willCountryNameTV == null){
                willCountryNameTV = (TextView) baseView.findViewById(R.id.will_country_name_tv);
            }
            return willCountryNameTV;
        }
        public TextView getApplyMajorNameTV(){
            if(applyMajorNameTV == null){
                applyMajorNameTV = (TextView) baseView.findViewById(R.id.apply_major_name_tv);
            }
            return applyMajorNameTV;
        }
        public TextView getApplyTimeContentTV(){
            if(applyTimeContentTV == null){
                applyTimeContentTV = (TextView) baseView.findViewById(R.id.apply_time_content_tv);
            }
            return applyTimeContentTV;
        }
        public TextView getReviewTitleTV(){
            if(reviewTitleTV == null){
                reviewTitleTV = (TextView) baseView.findViewById(R.id.review_title_tv);
            }
            return reviewTitleTV;
        }
        public TextView getReviewNumTV(){
            if(reviewNumTV == null){
                reviewNumTV = (TextView) baseView.findViewById(R.id.review_num_tv);
            }
            return reviewNumTV;
        }
        public TextView getCloseTV(){
            if(closeTV == null){
                closeTV = (TextView) baseView.findViewById(R.id.close_tv);
            }
            return closeTV;
        }
    }
}
