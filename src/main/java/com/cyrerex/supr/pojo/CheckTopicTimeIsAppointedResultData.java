/*
 * BaseModel subclass holding a settable list of CheckTopicTimeIsAppointedResultItem entries; it
 * mirrors CheckTopicTimeIsAppointedData but has no conversationId and uses the result item type.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class CheckTopicTimeIsAppointedResultData extends BaseModel {


    private static final long serialVersionUID = 1L;

    List<CheckTopicTimeIsAppointedResultItem> conversationTimes;

    public List<CheckTopicTimeIsAppointedResultItem> getConversationTimes() {
        return conversationTimes;
    }

    public void setConversationTimes(List<CheckTopicTimeIsAppointedResultItem> conversationTimes) {
        this.conversationTimes = conversationTimes;
    }
}
