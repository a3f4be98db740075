/*
 * Holds one order's review state: the order type, review and reward times, the fee, a flag code
 * and a score, each with a plain getter and setter. The meanings of the codes are documented on
 * the fields, but the setters accept any value, so codes outside those lists pass through
 * unchecked.
 */
package com.cyrerex.supr.pojo;

public class QueryEvaInfo extends BaseModel{
	private static final long serialVersionUID = 9067674154896385265L;
	
	/**订单类型(1：方案，2:高端定制)*/
	int type;
	/**评价时间据时间戳默认0，未评价*/
	long appraiseTime;
	/**打赏时间，0：未打赏 据时间戳*/
	long rewardTime;
	/**订金，保留0位小数*/
	double totalFee;
	/**flag = 1:已完成不可评价（90天）flag = 2：不可置顶flag = 3：点评flag = 4：置顶flag = 0:重新回答(!1:等待回答，2是否True)*/
	int flag;
	/**评价综合分*/
	int score;
	
	
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public long getAppraiseTime() {
		return appraiseTime;
	}
	public void setAppraiseTime(long appraiseTime) {
		this.appraiseTime = appraiseTime;
	}
	public long getRewardTime() {
		return rewardTime;
	}
	public void setRewardTime(long rewardTime) {
		this.rewardTime = rewardTime;
	}
	/**
	 * totalFee is a double, so an amount such as 0.1 is not held exactly. This class stores the
	 * value as given and does no rounding.
	 */
	public double getTotalFee() {
		return totalFee;
	}
	public void setTotalFee(double totalFee) {
		this.totalFee = totalFee;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
}
