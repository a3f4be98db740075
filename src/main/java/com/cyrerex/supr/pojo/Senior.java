package com.cyrerex.supr.pojo;

/**
 * Does not extend BaseModel. userId and seniorId are separate ids, and their setters never sync
 * them.
 */
public class Senior {
    /*
     * 实体属性：高级规划师ID<br>
     * 属性说明：长度-36.取值范围-.默认-.注意-. 注明：
     */
    private long userId;
    private long seniorId;
    /*
     * 实体属性：规划师的姓名<br>
     * 属性说明：长度-255.取值范围-.默认-.注意-. 注明：
     */

    private String spname;

    /**
     * image is null until setImage is called.
     */
    private Image image;

    /**
     * @return the userId
     */
    public long getUserId() {
        return userId;
    }

    /**
     * @param userId
     *            the userId to set
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * @return the seniorId
     */
    public long getSeniorId() {
        return seniorId;
    }

    /**
     * @param seniorId
     *            the seniorId to set
     */
    public void setSeniorId(long seniorId) {
        this.seniorId = seniorId;
    }

    /**
     * @return the spname
     */
    public String getSpname() {
        return spname;
    }

    /**
     * @param spname
     *            the spname to set
     */
    public void setSpname(String spname) {
        this.spname = spname;
    }

    /**
     * @return the image
     */
    public Image getImage() {
        return image;
    }

    /**
     * @param image
     *            the image to set
     */
    public void setImage(Image image) {
        this.image = image;
    }

}
