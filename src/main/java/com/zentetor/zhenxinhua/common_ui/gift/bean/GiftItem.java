/*
 * Holds the data for one gift banner: who sent which gift to whom, how long to show it, and two
 * counters that are set after construction rather than passed in. Copies come from clone(), a
 * shallow field-by-field copy through Object.clone. A copy's counters can change without touching
 * the original. The String fields are shared between copies, which is harmless because strings are
 * immutable.
 */
package com.zentetor.zhenxinhua.common_ui.gift.bean;

/**
 * 说明：礼物横幅的一条数据：送礼人、收礼人、礼物、本次数量与累计数量
 */
public class GiftItem implements Cloneable {

    private String sendUserId;
    private String receiveUserId;
    private String sendUserName;
    private String sendUserImg;
    private String receiveUserName;
    private String receiveUserImg;
    private String giftId;
    private String giftName;
    private String giftImg;
    /** Seconds the banner stays on screen; 0 or less means the default. */
    private int showTime;
    private boolean reward;
    /**
     * The constructor does not set this, so it is 0 until setGiftCount is called.
     */
    private int giftCount;
    /**
     * Also left at 0 by the constructor until setTotalCount is called, kept separate from
     * giftCount so a running total can differ from the count sent this time.
     */
    private int totalCount;

    /**
     * Takes every field except the two counts, which callers must set afterwards.
     */
    public GiftItem(String sendUserId, String receiveUserId, String sendUserName, String sendUserImg,
                    String receiveUserName, String receiveUserImg, String giftId, String giftName,
                    String giftImg, int showTime, boolean reward) {
        this.sendUserId = sendUserId;
        this.receiveUserId = receiveUserId;
        this.sendUserName = sendUserName;
        this.sendUserImg = sendUserImg;
        this.receiveUserName = receiveUserName;
        this.receiveUserImg = receiveUserImg;
        this.giftId = giftId;
        this.giftName = giftName;
        this.giftImg = giftImg;
        this.showTime = showTime;
        this.reward = reward;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public String getReceiveUserId() {
        return receiveUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public String getSendUserImg() {
        return sendUserImg;
    }

    public String getReceiveUserName() {
        return receiveUserName;
    }

    public String getReceiveUserImg() {
        return receiveUserImg;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public int getShowTime() {
        return showTime;
    }

    public boolean isReward() {
        return reward;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Works only because the class implements Cloneable; without it Object.clone would throw
     * CloneNotSupportedException. The result is typed Object, so callers cast it back to GiftItem.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
