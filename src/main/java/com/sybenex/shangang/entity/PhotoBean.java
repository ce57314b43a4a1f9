/*
 * One picture entry in a photo list. All four fields are unchecked strings with getters and
 * setters, so a type other than the two defined codes is stored as given, and whoever loads the
 * picture must itself tell a local path from a web address.
 */
package com.sybenex.shangang.entity;

import java.io.Serializable;

/**
 * 图片：路径（本地文件或网址）、名称、类型（"1" 服务器上的图片，"2" 本界面新加的图片）和时间。
 * Serializable, because MorePhotoAdapter hands the whole list to MultigraphPhotoActivity.
 */
public class PhotoBean implements Serializable {
    private String filePath;
    private String photoName;
    private String type;
    private String time;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
