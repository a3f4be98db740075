/*
 * Complaint data extending BaseModel: a list of ComplaintLiU entries, a complaintId and an
 * otherReason string, each with a getter and setter. The three fields are independent, so nothing
 * here keeps otherReason in step with the listed entries or the id.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

/**
 * 投诉列表bean
 */
public class ComplaintDatas extends BaseModel {


    private static final long serialVersionUID = 1L;

    private List<ComplaintLiU> datas;
    private long complaintId;
    private String otherReason;

    public List<ComplaintLiU> getDatas() {
        return datas;
    }

    public void setDatas(List<ComplaintLiU> datas) {
        this.datas = datas;
    }

    public long getComplaintId() {
        return complaintId;
    }

    public void setComplaintId(long complaintId) {
        this.complaintId = complaintId;
    }

    public String getOtherReason() {
        return otherReason;
    }

    public void setOtherReason(String otherReason) {
        this.otherReason = otherReason;
    }
}
