package com.cyrerex.supr.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrerex.supr.R;
import com.cyrerex.supr.callVideo.VideoCallManager;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.ConversationTimeBean;
import com.cyrerex.supr.pojo.SeniorReservedInfo;
import com.cyrerex.supr.pojo.ThreeMangClassroom;
import com.cyrerex.supr.requestHandlers.MineReqHandler;
import com.cyrerex.supr.requestHandlers.ReservationReqHandler;
import com.cyrerex.supr.requestHandlers.TopicReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.core.BaseFragment;
import com.cyrerex.supr.ui.core.ThreeMangCtrl;
import com.cyrerex.supr.ui.home.senior.PrivateLetterMessageActivity;
import com.cyrerex.supr.ui.home.topic.AppointmentDetailsActivity;
import com.cyrerex.supr.utils.MathsUtil;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.TimeZoneUtil;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.Util;
import com.cyrerex.supr.widget.AbPullToRefreshView;

import java.util.Date;
import java.util.List;

public class MineReservedToDealAdapter extends BaseAdapter {
    public static final int                   HISTORY        = -1;
    public static final int                   WAITING        = 0;
    public static final int                   QUXIAO         = 1;
    public static final int                   COMPLETE       = 2;
    public static final int                   FINISH         = 3;
    public static final int                   DEALING        = 4;

    List<SeniorReservedInfo>                  waittodealinfos;
    Context                                   mContext;

    private int                               status;
    private BaseFragment baseFragment;

    private long                              mExitTime;

    private SharedPreferences                 mPrefer;
    private SharedPreferences.Editor          mEditor;
    private String                            timeString;

    private static final int                  INTERVAL       = 10000;
    private TopicReqHandler<ThreeMangClassroom> topicReqHandler;
    private String                            currentEaseName;
    private BaseActivity baseActivity;
    private AbPullToRefreshView abPullToRefreshView;

    public MineReservedToDealAdapter() {}

    public MineReservedToDealAdapter(Context context, List<SeniorReservedInfo> waittoDealwith, int staut) {
        this(context, waittoDealwith, staut, null, (BaseFragment) null);
    }

    public MineReservedToDealAdapter(Context context, List<SeniorReservedInfo> waittoDealwith, int staut, AbPullToRefreshView abPullToRefreshView, BaseFragment baseFragment) {
        this.mContext = context;
        this.waittodealinfos = waittoDealwith;
        this.status = staut;
        this.baseFragment = baseFragment;
        this.abPullToRefreshView = abPullToRefreshView;
        mPrefer = mContext.getSharedPreferences("SharedPreferences",
                mContext.MODE_PRIVATE);
        mEditor = mPrefer.edit();
        topicReqHandler = new TopicReqHandler<ThreeMangClassroom>() {
            @Override
            protected void onSuccess(ThreeMangClassroom data) {
                if (data.getCode() == 0) {
                    try {
                        if(!SystemTool.isFastDoubleClick()){
                            VideoCallManager.goVideoCall(data, mContext,
                                    currentEaseName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.toastShort(
                            mContext,
                            mContext.getResources().getString(R.string.data_error_str));
                }
            }

            @Override
            protected void onFailure(int errorCode) {
                ToastUtil.toastShort(
                        mContext,
                        mContext.getResources().getString(R.string.net_error_str));
            }

            @Override
            protected void finish() {
                super.finish();
            }
        };
    }

    public MineReservedToDealAdapter(Context context, List<SeniorReservedInfo> waittoDealwith, int staut, AbPullToRefreshView abPullToRefreshView, BaseActivity baseActivity) {
        this.mContext = context;
        this.waittodealinfos = waittoDealwith;
        this.status = staut;
        this.baseActivity = baseActivity;
        this.abPullToRefreshView = abPullToRefreshView;
        mPrefer = mContext.getSharedPreferences("SharedPreferences",
                mContext.MODE_PRIVATE);
        mEditor = mPrefer.edit();
        topicReqHandler = new TopicReqHandler<ThreeMangClassroom>() {
            @Override
            protected void onSuccess(ThreeMangClassroom data) {
                if (data.getCode() == 0) {
                    try {
                        if(!SystemTool.isFastDoubleClick()){
                            VideoCallManager.goVideoCall(data, mContext,
                                    currentEaseName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.toastShort(
                            mContext,
                            mContext.getResources().getString(R.string.data_error_str));
                }
            }

            @Override
            protected void onFailure(int errorCode) {
                ToastUtil.toastShort(
                        mContext,
                        mContext.getResources().getString(R.string.net_error_str));
            }

            @Override
            protected void finish() {
                super.finish();
            }
        };
    }

    @Override
    public int getCount() {
        return waittodealinfos.size();
    }

    @Override
    public Object getItem(int position) {
        return waittodealinfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public TopicReqHandler<ThreeMangClassroom> getTopicReqHandler() {
        return topicReqHandler;
    }

    /** Classes are entered through VideoCallManager here, so there is no meeting controller. */
    public ThreeMangCtrl getThreeMangCtrl() {
        return null;
    }

    @Override
    public View getView(final int clicknum, View convertView, final ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.towait_item, null);
            // 提高效率
            holder = new ViewHolder();
            init(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        setData(holder, clicknum);

        // bind the click listeners
        OnChilkListern(holder, clicknum);
        return convertView;
    }

    private class ViewHolder {
        LinearLayout ll_item;
        LinearLayout ll_waittodealwith;
        LinearLayout ll_accept;
        LinearLayout ll_jj;
        LinearLayout ll_towait;

        TextView promissed_title;
        TextView promissed_introducation;
        TextView promissed_tv;
        TextView peomissed_money;
        TextView tv_time;
        TextView tv_time_out;
        TextView senior_name_promissed;
        TextView overseas_studies;
        TextView liuxue_promissed;
        TextView direction;
        TextView promissed_skilled;
        TextView tv_ed_bg;
        ImageView senior_photo_promised;
        TextView myappointment_accept;
        TextView private_message;
        TextView towait_no;

        TextView accept_null;
        TextView accept_private_message;
        TextView accept_sanmang;
        TextView delete;

        TextView jj_private_message;
    }

    // find the view by ID
    private void init(ViewHolder holder, View convertView) {
        //bind ll
        holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
        holder.ll_waittodealwith = (LinearLayout) convertView.findViewById(R.id.ll_waittodealwith);
        holder.ll_accept = (LinearLayout) convertView.findViewById(R.id.ll_accept);
        holder.ll_jj = (LinearLayout) convertView.findViewById(R.id.ll_jj);
        holder.ll_towait = (LinearLayout) convertView.findViewById(R.id.ll_towait);


        //bind textview
        holder.promissed_title = (TextView) convertView.findViewById(R.id.promissed_title);
        holder.promissed_introducation = (TextView) convertView.findViewById(R.id.promissed_introducation);
        holder.promissed_tv = (TextView) convertView.findViewById(R.id.promissed_tv);
        holder.peomissed_money = (TextView) convertView.findViewById(R.id.peomissed_money);
        holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        holder.tv_time_out = (TextView) convertView.findViewById(R.id.tv_time_out);
        holder.senior_name_promissed = (TextView) convertView.findViewById(R.id.senior_name_promissed);
        holder.overseas_studies = (TextView) convertView.findViewById(R.id.overseas_studies);
        holder.liuxue_promissed = (TextView) convertView.findViewById(R.id.liuxue_promissed);
        holder.direction = (TextView) convertView.findViewById(R.id.direction);
        holder.promissed_skilled = (TextView) convertView.findViewById(R.id.promissed_skilled);
        holder.tv_ed_bg = (TextView) convertView.findViewById(R.id.tv_ed_bg);
        holder.senior_photo_promised = (ImageView) convertView.findViewById(R.id.senior_photo_promised);
        holder.myappointment_accept = (TextView) convertView.findViewById(R.id.myappointment_accept);
        holder.private_message = (TextView) convertView.findViewById(R.id.private_message);
        holder.towait_no = (TextView) convertView.findViewById(R.id.towait_no);

        holder.accept_null = (TextView) convertView.findViewById(R.id.accept_null);
        holder.accept_private_message = (TextView) convertView.findViewById(R.id.accept_private_message);
        holder.accept_sanmang = (TextView) convertView.findViewById(R.id.accept_sanmang);
        holder.delete = (TextView) convertView.findViewById(R.id.delete);

        holder.jj_private_message = (TextView) convertView.findViewById(R.id.jj_private_message);

        // show the action bar matching the list status
        switch (status) {
            case HISTORY:
                holder.ll_jj.setVisibility(View.VISIBLE);
                break;
            case WAITING:
                holder.ll_waittodealwith.setVisibility(View.VISIBLE);
                break;
            case QUXIAO:
                break;
            case COMPLETE:
                break;
            case FINISH:
                holder.ll_accept.setVisibility(View.VISIBLE);
                break;
            case DEALING:
                holder.ll_jj.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    // Set the data to the UI
    private void setData(final ViewHolder holder, int clicknum) {
        final SeniorReservedInfo info = waittodealinfos.get(clicknum);

        holder.promissed_title.setText(info.getTitle() + "");
        holder.promissed_introducation.setText(info.getContent() + "");
        ConversationTimeBean time = info.getAppointTime();
        int[] i = TimeZoneUtil.getLocalTime(time.getGmtStartTime());
        String starttime = TimeZoneUtil.getGoodHourOrMinute(i[1]) + "月"
                + TimeZoneUtil.getGoodHourOrMinute(i[2]) + "日 " +
                TimeZoneUtil.getGoodHourOrMinute(i[3]) + ":" + TimeZoneUtil.getGoodHourOrMinute(i[4]);

        int[] j = TimeZoneUtil.getLocalTime(time.getGmtEndTime());
        String endtime = " " +
                TimeZoneUtil.getGoodHourOrMinute(j[3]) + ":" + TimeZoneUtil.getGoodHourOrMinute(j[4]);

        holder.promissed_tv.setText(starttime + "-" + endtime + "（本地）");
        holder.peomissed_money.setText(MathsUtil.DoubleTrimTailZeroToString(info.getConsultFee()) + " 元");

        //0=  未退款，1 通过，2 驳回
        Integer refundStatus = info.getRefundStatus();
        //1=学生取消，2=己方取消
        Integer abolishType = info.getAbolishType();
        //当前时间
        long currttime = new Date().getTime();
        //开始时间差
        int s = (int)((time.getGmtStartTime()-currttime)/1000);
        int sss = s/60;
        int mm = sss % 60;
        int hh = sss / 60 % 24;
        int dd = sss / 60/ 24;
        if (dd == 0) {
            if (hh == 0) {
                if (mm == 0) {
                    timeString = s % 60 + " 秒 ";
                } else {
                    timeString = mm + " 分 " + s % 60 + " 秒";
                }
            } else {
                timeString = hh + " 时 " + mm + " 分 " + s % 60 + " 秒";
            }
        } else {
            timeString = dd + " 天 " + hh + " 时 " + mm + " 分 " + s % 60 + " 秒";
        }
        //2=已经结束; 1=取消，退款; 0=預約中; 3=已接受，可提前進入課堂調試設備; 4=拒絕了

        switch (info.getStatus()) {
            case 0:
                if (currttime < time.getGmtStartTime()) {
                    holder.tv_time.setText(timeString);
                    holder.tv_time_out.setVisibility(View.GONE);
                    holder.ll_towait.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_time_out.setText("学生取消了此次预约");
                    holder.tv_time_out.setVisibility(View.VISIBLE);
                    holder.ll_towait.setVisibility(View.GONE);
                }
                break;
            case 1:
                holder.tv_time_out.setVisibility(View.VISIBLE);
                holder.ll_towait.setVisibility(View.GONE);
                if (abolishType == 1) {
                    if (refundStatus == 1) {
                        holder.tv_time_out.setText("退款成功，已将退款打到学生的支付账户");
                    } else if (refundStatus == 2) {
                        holder.tv_time_out.setText("经核实，学生的退款原因不符合退款条件，不予退款");
                    } else {
                        holder.tv_time_out.setText("学生取消了此次预约");
                    }
                } else if (abolishType == 2) {
                    if (refundStatus == 1) {
                        holder.tv_time_out.setText("退款成功，已将退款打到学生的支付账户");
                    } else if (refundStatus == 2) {
                        holder.tv_time_out.setText("经核实，学生的退款原因不符合退款条件，不予退款");
                    } else {
                        holder.tv_time_out.setText("您取消了此次预约");
                    }
                }

                break;
            case 2:
                holder.tv_time_out.setVisibility(View.VISIBLE);
                holder.ll_towait.setVisibility(View.GONE);

                if (refundStatus == 1) {
                    holder.tv_time_out.setText("退款成功，已将退款打到学生的支付账户");
                } else if (refundStatus == 2) {
                    holder.tv_time_out.setText("经核实，学生的退款原因不符合退款条件，不予退款");
                } else if (refundStatus == 0) {
                    holder.tv_time_out.setText("学生申请了退款");
                } else if (info.getIfAppraise() == 0) {
                    holder.tv_time_out.setText("对方已评价");

                } else if (info.getIfAppraise() == 1) {
                    holder.tv_time_out.setText("通话结束，等待对方评价");
                }
                break;
            case 3:
                if (currttime < time.getGmtStartTime() - 1800000) {
                    holder.tv_time.setText(timeString);
                    holder.tv_time_out.setVisibility(View.GONE);
                    holder.ll_towait.setVisibility(View.VISIBLE);
                } else if (currttime > time.getGmtStartTime() - 1800000 && currttime < time.getGmtStartTime()) {
                    holder.tv_time_out.setText("预约还未开始，您可提前30分钟进入课堂调试设备");
                    holder.tv_time_out.setVisibility(View.VISIBLE);
                    holder.ll_towait.setVisibility(View.GONE);
                } else {
                    holder.tv_time_out.setVisibility(View.VISIBLE);
                    holder.ll_towait.setVisibility(View.GONE);
                    if (currttime > time.getGmtStartTime() && currttime < time.getGmtEndTime()) {
                        holder.tv_time_out.setText("预约时间已到，可以发起语音视频");
                    }
                }

                break;
            case 4:
                holder.tv_time_out.setVisibility(View.VISIBLE);
                holder.ll_towait.setVisibility(View.GONE);
                if (refundStatus == 1) {
                    holder.tv_time_out.setText("退款成功，已将退款打到学生的支付账户");
                } else if (refundStatus == 2) {
                    holder.tv_time_out.setText("经核实，学生的退款原因不符合退款条件，不予退款");
                }
                else {
                    holder.tv_time_out.setText("您拒绝了该话题的预约");
                }
                break;
        }

        if(info.getUsertype() == 4){
            holder.overseas_studies.setText("留学院系：");
            holder.direction.setText("留学专业：");
        }

        holder.senior_name_promissed.setText(info.getSeniorName());

        holder.liuxue_promissed.setText(info.getSchoolName() + "");
        if(info.getSchoolName() == null || info.getSchoolName().equals("")){
            holder.liuxue_promissed.setText("暂无");
        }

        holder.promissed_skilled.setText(info.getMajorName() + "");
        if(info.getMajorName() == null || info.getMajorName().equals("")){
            holder.promissed_skilled.setText("暂无");
        }

        holder.tv_ed_bg.setText(info.getDegreeName() + "");
        if(info.getDegreeName() == null || info.getDegreeName().equals("")){
            holder.tv_ed_bg.setText("暂无");
        }

        if (info.getSeniorHeader() != null) {
            ImageLoader.getInstance().DisplayImage(
                    info.getSeniorHeader() + "-ratio200", holder.senior_photo_promised, "head");
        } else {
            ImageLoader.getInstance().DisplayImage(
                    "", holder.senior_photo_promised, "head");
        }

    }
    
    //to the listener
    private void OnChilkListern(final ViewHolder holder, final int position) {

        //item
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AppointmentDetailsActivity.class);
                intent.putExtra("appointmentId", waittodealinfos.get(position).getAppointmentId());
                mContext.startActivity(intent);
            }
        });
        //私信
        holder.private_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String chatName   = waittodealinfos.get(position).getEaseName();
                String personName = waittodealinfos.get(position).getSeniorName();
                String headerUrl = waittodealinfos.get(position).getSeniorHeader();
                PrivateLetterMessageActivity.gotoSingleChatActivity(mContext,
                        chatName, personName, headerUrl, true, waittodealinfos.get(position).getHonor());
            }
        });
        //拒绝
        holder.towait_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SeniorReservedInfo appointment = waittodealinfos.get(position);

                new PublicPopupDialog().showInformation(mContext, null, "确定拒绝此预约吗？", new PublicPopupDialog.ClickItemCallback() {
                    @Override
                    public void OnItemClick(int what, Object obj) {
                        switch (what) {
                            case 1:
                                ReservationReqHandler<BaseModel> reservationReqHandler = new ReservationReqHandler<BaseModel>() {
                                    @Override
                                    protected void onSuccess(BaseModel data) {
                                        switch (data.getCode()) {
                                            case 0:
                                                ToastUtil.toastShort(
                                                        mContext,
                                                        "拒绝成功");
                                                waittodealinfos.remove(appointment);
                                                refreshData();
                                                notifyDataSetChanged();
                                                break;
                                            case 1:
                                                ToastUtil.toastLong(
                                                        mContext,
                                                        "交互失败，请重新获取数据");
                                                break;
                                            case 2:
                                                ToastUtil.toastLong(
                                                        mContext,
                                                        "用户已注销，请重试");
                                                break;
                                            case 3:
                                            case 4:
                                                ToastUtil.toastLong(
                                                        mContext,
                                                        "数据异常，请稍后重试");
                                                break;
                                            case 5:
                                                ToastUtil.toastLong(
                                                        mContext,
                                                        "对方已取消预约");
                                                waittodealinfos.remove(appointment);
                                                refreshData();
                                                notifyDataSetChanged();
                                                break;
                                            default:
                                                ToastUtil.toastLong(
                                                        mContext,
                                                        "拒绝预约失败！");
                                                break;
                                        }
                                    }

                                    @Override
                                    protected void onFailure(int errorCode) {
                                        ToastUtil.toastShortTest(
                                                mContext,
                                                mContext.getResources().getString(R.string.net_error_str));
                                    }
                                };
                                reservationReqHandler.setAccounCategory(ReservationReqHandler.RESERVATION_CATEGORT.POST_ME_APPOINT_CALCEL);
                                reservationReqHandler.setAppId(appointment.getAppointId());
                                reservationReqHandler.setOperateType(4);
                                reservationReqHandler.request();
                                break;
                        }
                    }
                });
            }
        });

        //接受
        holder.myappointment_accept.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ((System.currentTimeMillis() - mExitTime) > INTERVAL) {
                    mExitTime = System.currentTimeMillis();
                    final long appointmentlong = waittodealinfos.get(position).getAppointId();

                    MineReqHandler<BaseModel> req = new MineReqHandler<BaseModel>() {
                        @Override
                        protected void onSuccess(BaseModel data) {
                            if (data.getCode() == 0) {
                                for (SeniorReservedInfo waitodeal : waittodealinfos) {
                                    if (waitodeal.getAppointId() == appointmentlong) {
                                        waittodealinfos.remove(waitodeal);
                                        refreshData();
                                        notifyDataSetChanged();
                                        break;
                                    }
                                }
                            } else if (data.getCode() == 4) {
                                ToastUtil.toastLong(
                                        mContext,
                                        "该预约已被对方取消");
                                for (SeniorReservedInfo waitodeal : waittodealinfos) {
                                    if (waitodeal.getAppointId() == appointmentlong) {
                                        waittodealinfos.remove(waitodeal);
                                        refreshData();
                                        notifyDataSetChanged();
                                        break;
                                    }
                                }
                            } else {
                                ToastUtil.toastLong(
                                        mContext,
                                        mContext.getResources().getString(R.string.data_error_str));
                            }

                        }

                        @Override
                        protected void onFailure(int errorCode) {
                            ToastUtil.toastLong(
                                    mContext,
                                    mContext.getResources().getString(R.string.net_error_str));
                        }
                    };
                    req.setCategory(MineReqHandler.Mine_CATEGORY.GET_APPOINT_ME_DEGREE);
                    req.setAppointId(appointmentlong);
                    req.request();
                }
            }
        });

        //取消
        holder.accept_null.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final SeniorReservedInfo appointment = waittodealinfos.get(position);

                new PublicPopupDialog().showInformation(mContext, null, "您确定取消此预约吗？", new PublicPopupDialog.ClickItemCallback() {
                    @Override
                    public void OnItemClick(int what, Object obj) {
                        switch (what) {
                            case 1:
                                ReservationReqHandler<BaseModel> reservationReqHandler = new ReservationReqHandler<BaseModel>() {
                                    @Override
                                    protected void onSuccess(BaseModel data) {
                                        switch (data.getCode()) {
                                            case 0:
                                                ToastUtil.toastShort(
                                                        mContext,
                                                        "取消成功");
                                                waittodealinfos.remove(appointment);
                                                refreshData();
                                                notifyDataSetChanged();
                                                break;
                                            case 1:
                                                ToastUtil.toastLong(
                                                        mContext,
                                                        "交互失败，请重新获取数据");
                                                break;
                                            case 2:
                                                ToastUtil.toastLong(
                                                        mContext,
                                                        "用户已注销，请重试");
                                                break;
                                            case 3:
                                            case 4:
                                                ToastUtil.toastLong(
                                                        mContext,
                                                        "数据异常，请稍后重试");
                                                break;
                                            case 5:
                                                ToastUtil.toastLong(
                                                        mContext,
                                                        "对方已取消预约");
                                                waittodealinfos.remove(appointment);
                                                refreshData();
                                                notifyDataSetChanged();
                                                break;
                                            default:
                                                ToastUtil.toastLong(
                                                        mContext,
                                                        "取消预约失败！");
                                                break;
                                        }
                                    }

                                    @Override
                                    protected void onFailure(int errorCode) {
                                        ToastUtil.toastShortTest(
                                                mContext,
                                                mContext.getResources().getString(R.string.net_error_str));
                                    }
                                    @Override
                                    protected void finish() {
                                        super.finish();
                                    }
                                };
                                reservationReqHandler.setAccounCategory(ReservationReqHandler.RESERVATION_CATEGORT.POST_ME_APPOINT_CALCEL);
                                reservationReqHandler.setAppId(appointment.getAppointId());
                                reservationReqHandler.setOperateType(1);
                                reservationReqHandler.request();
                                break;
                        }
                    }
                });
            }

        });

        //私信
        holder.accept_private_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivateLetterMessageActivity.gotoSingleChatActivity(mContext,
                        waittodealinfos.get(position).getEaseName(), waittodealinfos.get(position).getSeniorName(),
                        waittodealinfos.get(position).getSeniorHeader(), true, waittodealinfos.get(position).getHonor());
            }
        });

        //进入三芒课堂
        holder.accept_sanmang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final long appointmentlong = waittodealinfos.get(position).getAppointId();
                currentEaseName   = waittodealinfos.get(position).getEaseName();
                topicReqHandler
                        .setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_CLASSROOM);
                topicReqHandler.setAppointId(appointmentlong);
                topicReqHandler.request();
            }
        });

        //删除记录
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final SeniorReservedInfo appointment = waittodealinfos.get(position);

                new PublicPopupDialog().showInformation(mContext, null, "确定删除此记录吗？", new PublicPopupDialog.ClickItemCallback() {
                    @Override
                    public void OnItemClick(int what, Object obj) {
                        switch (what) {
                            case 1:
                                ReservationReqHandler<BaseModel> reservationReqHandler = new ReservationReqHandler<BaseModel>() {
                                    @Override
                                    protected void onSuccess(BaseModel data) {
                                        if(data.getCode() == 0){
                                            ToastUtil.toastShort(mContext, "此记录已被删除");
                                            waittodealinfos.remove(appointment);
                                            refreshData();
                                            notifyDataSetChanged();
                                        } else {
                                            ToastUtil.toastShort(mContext, "删除失败");
                                        }
                                    }

                                    @Override
                                    protected void onFailure(int errorCode) {
                                        ToastUtil.toastShortTest(mContext, mContext.getResources().getString(R.string.net_error_str));
                                    }
                                    @Override
                                    protected void finish() {
                                        super.finish();
                                    }
                                };
                                reservationReqHandler.setAccounCategory(ReservationReqHandler.RESERVATION_CATEGORT.POST_IS_DELETE);
                                reservationReqHandler.setAppId(appointment.getAppointId());
                                reservationReqHandler.request();
                                break;
                        }
                    }
                });
            }
        });

        //已结束记录私信
        holder.jj_private_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Util.canGoChat(waittodealinfos.get(position).getSeniorName(), waittodealinfos.get(position).getEaseName())) {
                    Toast.makeText(mContext, R.string.private_letter_unused, Toast.LENGTH_SHORT).show();
                } else if (waittodealinfos.get(position).getEaseName().equals(CacheData.getInstance().getEasonName())) {
                    Toast.makeText(mContext, R.string.chat_for_self, Toast.LENGTH_SHORT).show();
                } else {
                    String chatName   = waittodealinfos.get(position).getEaseName();
                    String personName = waittodealinfos.get(position).getSeniorName();
                    String headerUrl = waittodealinfos.get(position).getSeniorHeader();
                    PrivateLetterMessageActivity.gotoSingleChatActivity(mContext,
                            chatName, personName, headerUrl, true, waittodealinfos.get(position).getHonor());
                }
            }
        });

    }

    public void refreshData(){
        if(waittodealinfos.size()<1){
            if(baseFragment!=null){
                baseFragment.refreshData();
            }else if(baseActivity!=null){
                baseActivity.refreshData();
            }
        }
    }
}
