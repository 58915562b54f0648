/*
 * Groups one reward-list response: a status code, a message, cycle and invite counters, a string
 * of invited ids, and the Gift entries. The gifts list starts empty rather than null, so callers
 * can add to it or loop over it before any setter runs.
 */
package com.talnora.os.bean;

import java.util.ArrayList;

public class GiftInfo {
    /**
     * 
     * "code": 状态码 "cycleTimes": "周期到次数"
     * "message": ""
     * "invitedCount": 总邀请好友数量
     * "today_count": 用于界面小红点显示,当大于0时才有小红点显示
     * "invitedFbids": 当前周被邀请人,多个用|分割
     * "gifts":[]
     */

    private int code;
    private String cycleTimes;
    private int invitedCount;
    private int todayCount;
    private String invitedFbids;
    private String message;
    
    private ArrayList<Gift> gifts = new ArrayList<Gift>();

    
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getCycleTimes() {
        return cycleTimes;
    }

    public void setCycleTimes(String cycleTimes) {
        this.cycleTimes = cycleTimes;
    }

    public int getInvitedCount() {
        return invitedCount;
    }

    public void setInvitedCount(int invitedCount) {
        this.invitedCount = invitedCount;
    }

    public String getInvitedFbids() {
        return invitedFbids;
    }

    public void setInvitedFbids(String invitedFbids) {
        this.invitedFbids = invitedFbids;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTodayCount() {
        return todayCount;
    }

    public void setTodayCount(int todayCount) {
        this.todayCount = todayCount;
    }

    /**
     * Returns the live list, so changes made by the caller alter this object's gifts.
     */
    public ArrayList<Gift> getGifts() {
        return gifts;
    }

    /**
     * Stores the passed reference without copying, so later changes to that list show through
     * getGifts, and passing null makes getGifts return null.
     */
    public void setGifts(ArrayList<Gift> gifts) {
        this.gifts = gifts;
    }
}
