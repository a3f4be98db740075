package com.cyrerex.supr.pojo;

/**
 * This class neither extends BaseModel nor implements Serializable, unlike the other reward
 * classes.
 */
public class RewardInfo {

    /**
     * date is a boxed Long, so it is null when unset, while the primitive fields default to 0.
     * Unboxing a null date into a long throws.
     */
    private Long date;

    private String message;

    private long rewardId;

    private int point;

    private String stname;

    private String imgUrl;

    /**
     * @return the date
     */
    public Long getDate() {
        return date;
    }

    /**
     * @param date
     *            the date to set
     */
    public void setDate(Long date) {
        this.date = date;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message
     *            the message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return the rewardId
     */
    public long getRewardId() {
        return rewardId;
    }

    /**
     * @param rewardId
     *            the rewardId to set
     */
    public void setRewardId(long rewardId) {
        this.rewardId = rewardId;
    }

    /**
     * @return the point
     */
    public int getPoint() {
        return point;
    }

    /**
     * @param point
     *            the point to set
     */
    public void setPoint(int point) {
        this.point = point;
    }

    /**
     * @return the stname
     */
    public String getStname() {
        return stname;
    }

    /**
     * @param stname
     *            the stname to set
     */
    public void setStname(String stname) {
        this.stname = stname;
    }

    /**
     * @return the imgUrl
     */
    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * @param imgUrl
     *            the imgUrl to set
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

}
