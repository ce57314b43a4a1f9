/*
 * Pairs an int resource id with a text caption; ImageCycleView passes the id to displayImage_local
 * and uses the caption as the image's content description.
 */
package com.sybenex.shangang.imagecycleview;

/**
 * 轮播图的一页：本地图片的资源 id 和说明文字。
 */
public class ADInfo {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
