/*
 * Holds one reward entry with string flags for its received and default state, and orders rewards
 * by rewardConCount alone, so a sorted list runs from the smallest count upward.
 */
package com.talnora.os.bean;

public class Gift implements Comparable<Gift> {
	/*
	 * "rewardCode":奖励编号 (用于领取,更新的唯一标示),
	 * "rewardContent":"奖励内容",
	 * "rewardCondition":奖励额度或登入天数, "received":"Y or N",//标示是否已经被领取,
	 * "rewardConCount":奖励额度或登入天数N,//主要用于私人订制奖励显示单位
	 */
	private String received;
	private String rewardCode;
	private String rewardContent;
	private String rewardCondition;
	/**
	 * Numeric count that compareTo sorts on; it is 0 when never set.
	 */
	private int rewardConCount;
	
	private String isDefault;
	private String rewardName;
	public String getIsDefault() {
		return isDefault;
	}
	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
	public String getReceived() {
		return received;
	}
	public void setReceived(String received) {
		this.received = received;
	}
	public String getRewardCode() {
		return rewardCode;
	}
	public void setRewardCode(String rewardCode) {
		this.rewardCode = rewardCode;
	}
	
	public int getRewardConCount() {
		return rewardConCount;
	}
	public void setRewardConCount(int rewardConCount) {
		this.rewardConCount = rewardConCount;
	}
	public String getRewardCondition() {
		return rewardCondition;
	}
	public void setRewardCondition(String rewardCondition) {
		this.rewardCondition = rewardCondition;
	}
	public String getRewardContent() {
		return rewardContent;
	}
	public void setRewardContent(String rewardContent) {
		this.rewardContent = rewardContent;
	}
	public String getRewardName() {
		return rewardName;
	}
	public void setRewardName(String rewardName) {
		this.rewardName = rewardName;
	}
	/**
	 * Returns 1, 0 or -1 from rewardConCount, ascending: counts 3 and 7 give -1, so the reward
	 * with 3 sorts first. A null argument counts as equal instead of throwing.
	 */
	public int compareTo(Gift gift) {
		if(gift ==null){
			return 0;
		}
		int ret=0;
		if(this.rewardConCount>gift.getRewardConCount())
			ret = 1;
		else{
			if(this.rewardConCount==gift.getRewardConCount())
				ret = 0;
			else
				ret=-1;
		}
		return ret;
	}
}
