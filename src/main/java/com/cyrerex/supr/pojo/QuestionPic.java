/*
 * Describes one question picture: two image strings, originalImg and handleImg, and an integer
 * width and height, all read-only through getters.
 */
package com.cyrerex.supr.pojo;

/**
 * 问题图片
 * 
 */
public class QuestionPic extends BaseModel {

    private static final long serialVersionUID = 1L;

    private String originalImg;
    private String handleImg;
    /**
     * width and height default to 0 when absent, so a caller that computes an aspect ratio from
     * them must guard against dividing by zero.
     */
    private int width;
    private int height;

    public String getOriginalImg() {
        return originalImg;
    }

    public String getHandleImg() {
        return handleImg;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
