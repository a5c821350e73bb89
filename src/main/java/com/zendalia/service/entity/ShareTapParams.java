/*
 * Plain bean for the shareTap flow: several photos as a list plus title, description, a hashtag
 * id, an app id and a group label, none of them checked here.
 */
package com.zendalia.service.entity;

import java.util.List;

/**
 * Taptap分享参数
 */
public class ShareTapParams {
    /**
     * A list, unlike ShareParams, so one share can carry several images; it is null until set.
     */
    private List<String> photoUri;
    private String title;
    private String description;
    private String hashTagId;
    private String appId;
    private String groupLabel;

    public List<String> getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(List<String> photoUri) {
        this.photoUri = photoUri;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHashTagId() {
        return hashTagId;
    }

    public void setHashTagId(String hashTagId) {
        this.hashTagId = hashTagId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getGroupLabel() {
        return groupLabel;
    }

    public void setGroupLabel(String groupLabel) {
        this.groupLabel = groupLabel;
    }
}
