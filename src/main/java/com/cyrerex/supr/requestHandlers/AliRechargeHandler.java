/*
 * Requests an Alipay recharge with an uncached GET carrying a validcode, the user id and the
 * amount. The reply is parsed as AlipayPojo for onSuccess. The category set through
 * setAccounCategory chooses both how params are built and how the reply is handled, and
 * POST_RECHARGE is its only value.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.AlipayPojo;
import com.cyrerex.supr.utils.GsonTool;
import com.cyrerex.supr.utils.ValidPassportUtils;

public abstract class AliRechargeHandler<T> extends AbstractReqHandler {
	
	private static final String REQUEST_RECHARGE_CONVERNS = "/user/recharge/alipay";
	private double amount;
	private RESERVATION_CATEGORT accounCategory;
	
	public AliRechargeHandler() {
		super.init();
	}

	protected abstract void onFailure(int errorNo);

	protected abstract void onSuccess(T message);

	@SuppressWarnings("unchecked")
	protected void success(String res) {
		// A category must be set before request(), because both this switch and the one in
		// buildParams throw NullPointerException on a null enum.
		switch (accounCategory) {
		case POST_RECHARGE:
			if (res != null) {
				T	response = (T) GsonTool
						.fromJson(res,
								AlipayPojo.class);
				onSuccess(response);
			} else {
					abortRequest();
			}
			break;

		default:
			break;
		}
	};

	protected void failure(Throwable t, int errorNo, String strMsg) {
		onFailure(errorNo);
	}

	@Override
	protected HttpParams buildParams() {
		HttpParams params = new HttpParams();
		params.put("validcode", ValidPassportUtils.getPossportNow());
		switch (accounCategory) {
		case POST_RECHARGE:
			// Without a stored user id the base class is told to abort, so no request goes out.
			String id=ReqHandlerHelper.getUserId();
			if (id != null) {
				params.put("userId", ReqHandlerHelper.getUserId() + "");
				// Concatenation turns the double into text, so 50 becomes "50.0" and 12.5 stays
				// "12.5".
				params.put("amount", amount + "");
			} else {
				abortRequest();
			}
			break;

		default:
			break;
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
		return REQUEST_RECHARGE_CONVERNS;
	}

	@Override
	protected REQ_TYPE buildReqType() {
		return REQ_TYPE.GET;
	}
	
	public void setAmount(double amount) {
		this.amount = amount;
	}
	
	public void setAccounCategory(RESERVATION_CATEGORT accounCategory) {
		this.accounCategory = accounCategory;
	}

	public static enum RESERVATION_CATEGORT {
		POST_RECHARGE
	}

}
