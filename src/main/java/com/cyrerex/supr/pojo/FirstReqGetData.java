/*
 * Holds three lists, one of LoopPicInfo and two of SpecInfo, exposed only through getters that
 * return the stored list itself, or null if it was never assigned.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class FirstReqGetData extends BaseModel {

    private List<LoopPicInfo> conversationList;
    private List<SpecInfo> specTopic;
    private List<SpecInfo> secondSpecTopic;

    public List<LoopPicInfo> getConversationList() {
        return conversationList;
    }

    public List<SpecInfo> getSpecTopic() {
        return specTopic;
    }

    public List<SpecInfo> getSecondSpecTopic() {
        return secondSpecTopic;
    }
}
