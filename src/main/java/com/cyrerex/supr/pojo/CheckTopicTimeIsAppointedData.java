/*
 * Pairs one conversationId with a list of CheckTopicTimeIsAppointedItem time slots, each with a
 * getter and setter. The list setter stores the caller's list reference, so later changes to that
 * list show through getConversationTimes.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class CheckTopicTimeIsAppointedData {

    long conversationId;
    List<CheckTopicTimeIsAppointedItem> conversationTimes;

    public List<CheckTopicTimeIsAppointedItem> getConversationTimes() {
        return conversationTimes;
    }

    public void setConversationTimes(List<CheckTopicTimeIsAppointedItem> conversationTimes) {
        this.conversationTimes = conversationTimes;
    }

    public long getConversationId() {
        return conversationId;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }
}
