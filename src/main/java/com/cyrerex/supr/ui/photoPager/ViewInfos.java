/*
 * Serializable holder for a list of ViewInfo entries, read and replaced as a whole through its
 * getter and setter.
 */
package com.cyrerex.supr.ui.photoPager;

import java.io.Serializable;
import java.util.List;

public class ViewInfos implements Serializable {

    private static final long serialVersionUID = 1L;
    private List<ViewInfo> viewInfo;

    public List<ViewInfo> getViewInfo() {
        return viewInfo;
    }

    public void setViewInfo(List<ViewInfo> viewInfo) {
        this.viewInfo = viewInfo;
    }

}
