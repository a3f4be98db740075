/*
 * One entry in a zone activity feed, used as the element type of ZoneDynamicList: a title, a long
 * timestamp, an image list and like data. Unlike the other beans it does not extend BaseModel and
 * declares no serialVersionUID.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class ZoneDynamicItem {
    private String dtitle;
    private long ddate;
    private List<Image> dimgs;
    private int likeType;
    private long likedCount;
    
    
    

    public long getLikedCount() {
		return likedCount;
	}

	public void setLikedCount(long likedCount) {
		this.likedCount = likedCount;
	}

	public int getLikeType() {
		return likeType;
	}

	public void setLikeType(int likeType) {
		this.likeType = likeType;
	}

	public String getDtitle() {
        return dtitle;
    }

    public void setDtitle(String dtitle) {
        this.dtitle = dtitle;
    }

    public long getDdate() {
        return ddate;
    }

    public void setDdate(long ddate) {
        this.ddate = ddate;
    }

    public List<Image> getDimgs() {
        return dimgs;
    }

    public void setDimgs(List<Image> dimgs) {
        this.dimgs = dimgs;
    }
}
