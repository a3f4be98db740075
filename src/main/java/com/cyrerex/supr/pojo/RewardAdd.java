package com.cyrerex.supr.pojo;

/**
 * Carries only the reward id, which stays 0 until setRewardId is called.
 */
public class RewardAdd extends BaseModel {
    private static final long serialVersionUID = -6501275983682816135L;

    private long rewardId;

    /**
     * @return the rewardId
     */
    public long getRewardId() {
        return rewardId;
    }

    /**
     * @param rewardId
     *            the rewardId to set
     */
    public void setRewardId(long rewardId) {
        this.rewardId = rewardId;
    }

}
