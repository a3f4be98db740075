/*
 * Runs six server calls through one handler, chosen by the type field. setType picks the call, and
 * a matching entry setter fills the fields that call reads. Both must be set before the request is
 * built, because buildUrl, buildReqType and buildParams each switch on type to choose the path,
 * the HTTP method and the parameters. success switches on the same type to choose the Gson target
 * class, then hands the parsed object to onSuccess. Failures reach onFailure as an error number
 * only.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.AlipayPojo;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.EvaluationJson;
import com.cyrerex.supr.pojo.GetWealthJson;
import com.cyrerex.supr.pojo.QueryEvaInfoList;
import com.cyrerex.supr.pojo.QueryUserIdBean;
import com.cyrerex.supr.pojo.RewardRequestBean;
import com.cyrerex.supr.pojo.WeixinKey;
import com.cyrerex.supr.utils.GsonTool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class RewardReqHandler<T> extends AbstractReqHandler {
	
	/**
	 * Sent as the lastParam string only by TYPE_QUERY_EVA; it stays -1 until a setQueryEva
	 * overload runs.
	 */
	private long lastParam = -1;//上一次最后一条评价id
	/**
	 * Sent as the flag string only by TYPE_QUERY_EVA, for example lastParam 0 with flag 4 for the
	 * first load.
	 */
	private int flag = -1; //1代表向下滚动,即往内存中添加数据 2代表向上滚动,即往内存中添加数据 3代表下拉刷新 4:代表第一次启动时候, (lastparam传0)
	private int score = 0;//评价星星数
	/**
	 * Shared by the reward-status, evaluation and both payment calls; the payment calls parse it
	 * with Long.valueOf, so it must hold digits there.
	 */
	private String toUserId; //接受者id
	private String fromId; //发送者id
	
	//以下4个参数描述是关于GetWealth的
	private double applyAmount;//提现金额
	private String accountNumber;//提现账号
	private String username;// 提现用户名称
	private String userId;//用户id
	
	/**
	 * Copied into the payment JSON as given; the endpoint is chosen by type, not by this value.
	 */
	private int payType;//支付类型   1 微信 ,2 支付宝
	private double totalFee; //付款总金额  单位:元
	/**
	 * Read only by TYPE_QUERY_USER_ID.
	 */
	private String easeName;//环信Id
	
	/**
	 * 给导师提现的入口方法
	 * @param applyAmount double,申请提现的金额,单位元
	 * @param accountNumber String,申请人提现账号，类型为支付宝账号/手机号/ulife账号
	 * @param username String, 申请人提现姓名，看账号类型而定。
	 * @param userId
	 */
	public void setGetWealthData(double applyAmount,String accountNumber,String username,String userId){
		this.applyAmount = applyAmount;
		this.accountNumber = accountNumber;
		this.username = username;
		this.userId = userId;
	}
	
	/**
	 * 查询辅导详情的入口方法
	 * @param fromId String,  当前用户
	 * @param toId String,查询的id
	 * @param flag int,首先根据0，也就是lastparam值进行判断,如果等于0,则说明是第一次从头部开始获取数据，需要导航或者学生或者导师传递过来的id，需要传递 4标记, 如果lastparam不等于0，则根据阈值数进行判断，如果当内存的数据大于阈值数，则需要传递3标记，如果内存的数据不大于阈值数，则需要传递2标记,下拉刷新的话传1
	 * @param lastParam long，目前存在内存中第一条的id，如果ID=0的话，需要传过来的导航或者学生或者导师id
	 */
	public void setQueryEva(String fromId,String toId,int flag,long lastParam){
		// Overwrites the same sender and receiver fields that setRewardId and setAilPayInfo also
		// write, so the last setter called wins.
		this.fromId = fromId;
		this.toUserId = toId;
		this.flag = flag;
		this.lastParam = lastParam;
	}
	
	/**
	 * 查询一个人是否需要显示打赏的入口方法
	 * @param fromId  String 当前用户ID
	 * @param toId    String 查询的id
	 */

	public void setRewardId(String fromId, String toId){
		this.fromId = fromId;
		this.toUserId = toId;
	}
	
	/**
	 * 支付宝请求入口方法
	 * @param score 打赏星级
	 * @param touserId 打赏人id
	 * @param totalFee 打赏价格
	 * @param payType 支付方式
	 */
	public void setAilPayInfo(int score,String touserId,double totalFee,int payType){
		// Both TYPE_AIL_PAY and TYPE_WECHAT_PAY read these fields, so this setter serves either
		// payment type.
		this.score = score;
		this.toUserId = touserId;
		this.totalFee = totalFee;
		this.payType = payType;
	}
	
	//以下是请求方法的非入口传参方法
	
	public void setType(int type){
		// Must match one of the TYPE_ constants. With the default 0, buildUrl returns null,
		// buildParams adds nothing and buildReqType picks POST.
		this.type = type;
	}
	
	/**
	 * Changes only the paging values and keeps the sender and receiver ids from an earlier
	 * setQueryEva call.
	 */
	public void setQueryEva(int flag,long lastParam){
		this.flag = flag;
		this.lastParam = lastParam;
	}
	
	public void setEaseName(String easeName){
		this.easeName = easeName;
	}
	
	
	public static final int TYPE_REWARD = 1;//打赏状态请求方法
	public static final int TYPE_QUERY_USER_ID = 2;//查询用户ID请求方法
	public static final int TYPE_AIL_PAY = 3;//支付宝支付请求方法
	public static final int TYPE_WECHAT_PAY = 4;//微信支付请求方法
	public static final int TYPE_QUERY_EVA = 5;//查看辅导详情请求方法
	public static final int TYPE_GET_WEALTH = 6;//给导师提现的请求方法
	
	private static final String REWARD_REQUEST_URL = "/letter/appraise/isAppraise";
	private static final String QUERY_USER_ID_URL = "/letter/appraise/getUserIdByEaseName";
	private static final String QUERY_AILPAY_URL = "/letter/appraise/appraiseRewardByAlipay";
	private static final String QUERY_chat_URL = "/letter/appraise/appraiseRewardByWechat";
	private static final String QUERY_QUERY_EVA_URL = "/letter/appraise/lookAppraiseInfo";
	private static final String GET_WEALTH_URL = "/withdrawal/apply";
	
	private int type;
	
	public RewardReqHandler(){
		// Runs the inherited init before any field of this handler is set.
		super.init();
	}
	

	@Override
	protected void success(String res) {
		// A null reply calls neither onSuccess nor onFailure. The unchecked casts require the
		// subclass's T to match the class for the type, for example RewardRequestBean for
		// TYPE_REWARD.
		if(res != null){
			switch (type) {
			case TYPE_REWARD:
				T bean = (T)GsonTool.fromJson(res, RewardRequestBean.class);
				onSuccess(bean);
				break;
			case TYPE_QUERY_USER_ID:
				T bean1 = (T)GsonTool.fromJson(res, QueryUserIdBean.class);
				onSuccess(bean1);
				break;
			case TYPE_AIL_PAY:
				T bean2 = (T)GsonTool.fromJson(res, AlipayPojo.class);
				onSuccess(bean2);
				break;
			case TYPE_WECHAT_PAY:
				T bean3 = (T)GsonTool.fromJson(res, WeixinKey.class);
				onSuccess(bean3);
				break;
			case TYPE_QUERY_EVA:
				T bean4 = (T)GsonTool.fromJson(res, QueryEvaInfoList.class);
				onSuccess(bean4);
				break;
			case TYPE_GET_WEALTH:
				T bean5 = (T)GsonTool.fromJson(res, BaseModel.class);
				onSuccess(bean5);
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void failure(Throwable t, int errorNo, String strMsg) {
		// The Throwable and the message are dropped; subclasses see only the error number.
		onFailure(errorNo);
	}

	@Override
	protected HttpParams buildParams() {
		HttpParams params = new HttpParams();
		// The user id is only checked for presence; the payment calls take the sender id from
		// CacheData instead.
		String uid = ReqHandlerHelper.getUserId();
		if(uid == null){
			// When there is no user id, the method still returns the empty params after aborting.
			abortRequest();
		}
		else{
			switch (type) {
			case TYPE_REWARD://是否需要打赏
				params.put("fromUserId", fromId);
				params.put("toUserId", toUserId);
				break;
			case TYPE_QUERY_USER_ID://查询所评价内容的用户id
				params.put("easeName", easeName);
				break;
			case TYPE_AIL_PAY://打赏
				EvaluationJson json_ai = new EvaluationJson();
				json_ai.setScore(score);
				json_ai.setFromUserId(Long.valueOf(CacheData.getInstance().getUserId()));
				json_ai.setPayType(payType);
				json_ai.setTotalFee(totalFee);
				json_ai.setToUserId(Long.valueOf(toUserId));
				
				// Sent as plain JSON, unlike the withdrawal body, which is URL-encoded.
				params.put("reqJson", GsonTool.toJson(json_ai));
				break;
			case TYPE_WECHAT_PAY://打赏
				EvaluationJson json = new EvaluationJson();
				json.setScore(score);
				json.setFromUserId(Long.valueOf(CacheData.getInstance().getUserId()));
				json.setPayType(payType);
				json.setTotalFee(totalFee);
				json.setToUserId(Long.valueOf(toUserId));
				
				params.put("reqJson", GsonTool.toJson(json));
				break;
			case TYPE_QUERY_EVA://查看辅导详情
				params.put("fromUserId", fromId);
				params.put("toUserId", toUserId);
				// Numbers become decimal strings, so lastParam 0 and flag 4 are sent as "0" and
				// "4".
				params.put("lastParam", lastParam+"");
				params.put("flag", flag+"");
				break;
			case TYPE_GET_WEALTH://导师申请提现
				GetWealthJson getWealthJson = new GetWealthJson();
				getWealthJson.setAccountNumber(accountNumber);
				getWealthJson.setApplyAmount(applyAmount);
				getWealthJson.setUserId(userId);
				getWealthJson.setUsername(username);
				String jsonStr = GsonTool.toJson(getWealthJson);
				String encodedStr = null;
				try {
					// Percent-encodes the JSON, for example "{" becomes "%7B" and a space becomes
					// "+". UTF-8 is required on every Java platform, so the catch is not expected
					// to run.
					encodedStr = URLEncoder.encode(jsonStr, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				params.put("reqJson", encodedStr);
				break;

			default:
				break;
			}
		}
		return params;
	}

	@Override
	protected HttpConfig buildHttpConfig() {
		HttpConfig httpConfig = new HttpConfig();
		httpConfig.setUseCache(false);
		return httpConfig;
	}

	@Override
	protected String buildUrl() {
		// Stays null when type matches none of the constants.
		String url = null;
		switch (type) {
		case TYPE_REWARD:
			url = REWARD_REQUEST_URL;
			break;
		case TYPE_QUERY_USER_ID:
			url = QUERY_USER_ID_URL;
			break;
		case TYPE_AIL_PAY:
			url = QUERY_AILPAY_URL;
			break;
		case TYPE_WECHAT_PAY:
			url = QUERY_chat_URL;
			break;
		case TYPE_QUERY_EVA:
			url = QUERY_QUERY_EVA_URL;
			break;
		case TYPE_GET_WEALTH:
			url = GET_WEALTH_URL;
			break;

		default:
			break;
		}
		return url;
	}

	@Override
	protected REQ_TYPE buildReqType() {
		// This local variable shadows the field, which is why the switch reads this.type; the
		// three read-only calls use GET and everything else, including an unset type, uses POST.
		REQ_TYPE type;
		switch (this.type) {
			case TYPE_REWARD:
			case TYPE_QUERY_USER_ID:
			case TYPE_QUERY_EVA:
				type = REQ_TYPE.GET;
				break;
			default:
				type = REQ_TYPE.POST;
		}
		return type;
	}
	
	/**
	 * 请求失败回调方法
	 * @param errorNo 错误号 （0为异常或者code非200）
	 */
	protected abstract void onFailure(int errorNo);
	/**
	 * //请求成功回调方法
	 * @param bean T 自定义的纯净结果（splitter处理完）；异常或者code非200自动截取返回0错误，请调出
	 */
	protected abstract void onSuccess(T bean);

}
