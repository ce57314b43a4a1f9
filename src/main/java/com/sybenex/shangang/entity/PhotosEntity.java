/*
 * Exposes a location photo's upload state, running flag and address through getters only; the
 * class has no setters or constructor that fill them.
 */
package com.sybenex.shangang.entity;

/**
 * 定位照片：上传状态（"1" 已上传，"2" 新增，其它 待传）、是否正在上传（"1" 是）、照片地址。
 */
public class PhotosEntity {
    private String type;
    private String isRunning;
    private String photoNameLs;

    public String getType() {
        return type;
    }

    public String getIsRunning() {
        return isRunning;
    }

    public String getPhotoNameLs() {
        return photoNameLs;
    }
}
