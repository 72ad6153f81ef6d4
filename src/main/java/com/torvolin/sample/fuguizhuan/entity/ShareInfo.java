/*
 * Serializable holder of share settings: four flags for which share targets apply, plus icon URL,
 * title and link URL. Plain getters and setters read and write the private fields with no checks.
 * With only the default constructor, flags start false and strings start null until their setters
 * run.
 */
package com.torvolin.sample.fuguizhuan.entity;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    /**
     * Fixed so serialized instances can still be read after the class changes, as long as this
     * value stays the same. Changing it makes older serialized data fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -7060210544600464481L;
    private boolean isShareByWechat;
    private boolean isShareByMoments;
    private boolean isShareByQQ;
    private boolean isShareByQZone;

    private String iconUrl;
    private String title;
    private String url;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShareByMoments() {
        return isShareByMoments;
    }

    public boolean isShareByQQ() {
        return isShareByQQ;

    }

    public boolean isShareByQZone() {
        return isShareByQZone;
    }

    public boolean isShareByWechat() {
        return isShareByWechat;
    }



    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }


    public void setShareByMoments(boolean shareByMoments) {
        isShareByMoments = shareByMoments;
    }

    public void setShareByQQ(boolean shareByQQ) {
        isShareByQQ = shareByQQ;
    }

    public void setShareByQZone(boolean shareByQZone) {
        isShareByQZone = shareByQZone;
    }

    public void setShareByWechat(boolean shareByWechat) {
        isShareByWechat = shareByWechat;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public void setUrl(String url) {
        this.url = url;
    }

}
