package com.cyrerex.supr.pojo;

public class SeniorAlbumPic {
    /*
     * 实体属性：主键ID<br>
     * 属性说明：长度-18.取值范围-.默认-.注意-. 注明：
     */
    private long imageId;
    /*
     * 实体属性：图片地址<br>
     * 属性说明：长度-2000.取值范围-.默认-.注意-. 注明：
     */
    private String picUrl;
    /*
     * 实体属性：是否封面图<br>
     * 属性说明：长度-4.取值范围-0-否、1-是.默认-0.注意-. 注明：
     */
    private int isCover;

    /**
     * The setter accepts any int. Only 0 and 1 carry meaning per the field note, and 0 is also the
     * Java default.
     */
    public int getIsCover() {
        return isCover;
    }

    public void setIsCover(int isCover) {
        this.isCover = isCover;
    }

    /**
     * @return the compressPicUrl
     */
    public String getCompressPicUrl() {
        // compressPicUrl and picUrl are independent; neither falls back to the other when null.
        return compressPicUrl;
    }

    /**
     * @param compressPicUrl
     *            the compressPicUrl to set
     */
    public void setCompressPicUrl(String compressPicUrl) {
        this.compressPicUrl = compressPicUrl;
    }

    // 压缩图片地址
    private String compressPicUrl;

    /**
     * @return the imageId
     */
    public long getImageId() {
        return imageId;
    }

    /**
     * @param imageId
     *            the imageId to set
     */
    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    /**
     * @return the picUrl
     */
    public String getPicUrl() {
        return picUrl;
    }

    /**
     * @param picUrl
     *            the picUrl to set
     */
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

}
