/*
 * Write-only holder that groups one seniorId with two lists of ids, ctagId and schoolIds; the
 * setters keep the very list references they are given.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class AddLabelPojo {
    private long seniorId;

    private List<Long> ctagId;
    private List<Long> schoolIds;

    public void setSeniorId(long seniorId) {
        this.seniorId = seniorId;
    }

    public void setCtagId(List<Long> ctagId) {
        this.ctagId = ctagId;
    }

    public void setSchoolIds(List<Long> schoolIds) {
        this.schoolIds = schoolIds;
    }
}
