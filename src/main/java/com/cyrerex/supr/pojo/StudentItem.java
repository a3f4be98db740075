package com.cyrerex.supr.pojo;

/**
 * Carries a student's profile and account summary: identity and location strings, contact data,
 * point and coupon counts, two double balances, activity counters and status codes. Every field is
 * private with no setter, so only reflection-based code such as a deserializer can fill them. To
 * the rest of the app the object is read-only.
 */
public class StudentItem extends BaseModel {
	private static final long serialVersionUID = 1L;

	private long studentId;
	private String name;
	private String headerPic;
	private String province;
	private String city;
	private String shool;
	private String phone;
	private String zone;
	/**
	 * Boxed Long, so getApplyId can return null, and assigning it to a long without a null check
	 * throws NullPointerException.
	 */
	private Long applyId;
	private int userPoint;//现有积分
	private int couponCount;//优惠券数量
	private int myPublicNews;//我有多少条发布动态
	private int concernNum;
	private long publishClassNum;// 我发布的班有多少个
	private double balance; // 学邦币
	private double studyCurrency; // 现金
	private long myAppointNum; // 学员约课数_总计
	private long myCollectionNum; // 我是收藏数
	private int albumNum; // 我的相册数
	/**
	 * Plain int with no range check here; the codes listed below are interpreted only by callers.
	 */
	private int updateStatus; // true且每个modifyTag都为0：正常；
				// true且modifyTag=1：海外信息已提交修改等待审核；
				// true且modifyTag=2：海外信息已完成修改等待审核；
				//true且modifyTag=3：海外信息审核失败，重新提交
                //为0或其他时代表正常
	private int point;// 我的消息

	public int getUserPoint() {
		return userPoint;
	}

	public int getCouponCount() {
		return couponCount;
	}

    public int getMyPublicNews() {
        return myPublicNews;
    }

    public long getPublishClassNum() {
        return publishClassNum;
    }

    public int getPoint() {
		return point;
	}

	public String getZone() {
		return zone;
	}

	public long getStudentId() {
		return studentId;
	}

	public String getName() {
		return name;
	}

	public String getHeaderPic() {
		return headerPic;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getShool() {
		return shool;
	}

	public int getConcernNum() {
		return concernNum;
	}

	public double getBalance() {
		return balance;
	}

	public double getStudyCurrency() {
		return studyCurrency;
	}

	public long getMyAppointNum() {
		return myAppointNum;
	}

	public long getMyCollectionNum() {
		return myCollectionNum;
	}

	public int getAlbumNum() {
		return albumNum;
	}

	public String getPhone() {
		return phone;
	}

	public int getUpdateStatus() {
		return updateStatus;
	}

	public Long getApplyId() {
		return applyId;
	}

}
