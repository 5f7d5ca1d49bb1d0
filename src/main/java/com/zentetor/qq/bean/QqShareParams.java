/*
 * Plain holder of the title, summary and image URL that QqShareHelper.share puts into the shared
 * text, one per line; each stays null until set.
 */
package com.zentetor.qq.bean;

/**
 * 说明：QQ 分享卡片的参数
 */
public class QqShareParams {

    private String title;
    private String summary;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
