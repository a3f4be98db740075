/*
 * Combines two groups of fields in one record: subject, summary, video and cover URLs, topic tags
 * and accessory beans in the first; title, content, conversation times, fee, senior details, tags,
 * stars and a conversation id in the second; plus an int type and a collectionId. The first group
 * and type have only getters, while title through collectionId have getters and setters, so only
 * the second group and collectionId can be changed through this class's methods.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class CollectionInfos {
    private String subject;
    private String summary;
    private String videoUrl;
    private String coverUrl;
    private List<String> topicTags;
    private List<TopicAccessoryBean> topicAccessoryBeans;
    private int type;
    private String title;
    private String content;
    /**
     * List setters such as setConversationTimes and setTags keep the passed list itself, so later
     * edits to that list are visible through the getters.
     */
    private List<ConversationTime> conversationTimes;
    private double consultFee;
    private String seniorHeader;
    private String seniorName;
    private String skilled;
    private List<Tags> tags;
    /**
     * stars is a float, so a value like 4.5 is kept exactly while 4.3 is stored as the nearest
     * float.
     */
    private float stars;
    private long conversationId;
    private long collectionId;

    public String getSubject() {
        return subject;
    }

    public String getSummary() {
        return summary;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public List<String> getTopicTags() {
        return topicTags;
    }

    public List<TopicAccessoryBean> getTopicAccessoryBeans() {
        return topicAccessoryBeans;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;

    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;

    }

    public List<ConversationTime> getConversationTimes() {
        return conversationTimes;
    }

    public void setConversationTimes(List<ConversationTime> conversationTimes) {
        this.conversationTimes = conversationTimes;

    }

    public double getConsultFee() {
        return consultFee;
    }

    public void setConsultFee(double consultFee) {
        this.consultFee = consultFee;

    }

    public String getSeniorHeader() {
        return seniorHeader;
    }

    public void setSeniorHeader(String seniorHeader) {
        this.seniorHeader = seniorHeader;

    }

    public String getSeniorName() {
        return seniorName;
    }

    public void setSeniorName(String seniorName) {
        this.seniorName = seniorName;

    }

    public List<Tags> getTags() {
        return tags;
    }

    public void setTags(List<Tags> tags) {
        this.tags = tags;

    }

    public String getSkilled() {
        return skilled;
    }

    public void setSkilled(String skilled) {
        this.skilled = skilled;

    }

    public float getStars() {
        return stars;
    }

    public void setStars(float stars) {
        this.stars = stars;

    }

    public long getConversationId() {
        return conversationId;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public long getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(long collectionId) {
        this.collectionId = collectionId;
    }
}
