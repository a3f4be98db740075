/*
 * Holds one topic click record: a type, record and topic ids, user id and name, a subject and a
 * creation value. All fields are package-private and have getters only.
 */
package com.cyrerex.supr.pojo;

public class GetClickTopicInfo  extends BaseModel
{
    long topicType;
    long topicRecordId;
    String userName;
    String subject;
    /**
     * Kept as a raw long; this class does no conversion to a date.
     */
    long createDate;
    long userId;
    long topicId;

    public long getTopicType() {
        return topicType;
    }

    public long getTopicRecordId() {
        return topicRecordId;
    }

    public String getUserName() {
        return userName;
    }

    public String getSubject() {
        return subject;
    }

    public long getCreateDate() {
        return createDate;
    }

    public long getUserId() {
        return userId;
    }

    public long getTopicId() {
        return topicId;
    }
}
