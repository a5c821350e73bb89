/*
 * Plain bean for a system share: ZYShare uses the title as subject and chooser heading, the
 * description and videoUri as the text, photoUri as the stream, and type only in its log.
 */
package com.zendalia.service.entity;

/**
 * 系统分享参数
 */
public class ShareParams {
    private String type;
    private String title;
    /**
     * Must parse as a content Uri that the receiving app can read.
     */
    private String photoUri;
    private String videoUri;
    private String description;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public String getVideoUri() {
        return videoUri;
    }

    public void setVideoUri(String videoUri) {
        this.videoUri = videoUri;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
