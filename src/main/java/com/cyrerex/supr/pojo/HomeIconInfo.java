/*
 * Describes one home icon: an id, a type, the main icon URL, and an alternate icon given as a type
 * code plus a string. Every field has a getter only.
 */
package com.cyrerex.supr.pojo;

public class HomeIconInfo {
    private long  id;
    private int   type;
    private String iconUrl;
    private int    uncheckedType;//未达标状态的icon类型(1, "本地索引", 2, "网址")
    /**
     * Read together with uncheckedType, which sets how this string is used.
     */
    private String uncheckedUrl;//  (1, "本地索引图片名字", 2, "网址instent")

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getUncheckedType() {
        return uncheckedType;
    }

    public String getUncheckedUrl() {
        return uncheckedUrl;
    }
}
