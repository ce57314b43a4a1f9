/*
 * Holds one location point: two coordinate strings, a creation time and an address name, filled by
 * the four-argument constructor or by the setters. The coordinates stay as text, so nothing here
 * parses or range-checks them.
 */
package com.sybenex.shangang.entity;

import java.io.Serializable;

public class LocatinEntity implements Serializable {

    public LocatinEntity() {
    }

    /**
     * The argument order is posX, posY, createTime, currentLocationName. Both coordinates are
     * Strings, so swapping them compiles without notice.
     */
    public LocatinEntity(String posX, String posY, String createTime,String currentLocationName) {
        this.posX = posX;
        this.posY = posY;
        this.createTime = createTime;
        this.currentLocationName=currentLocationName;
    }

    private String posX;//坐标
    private String posY;//坐标
    private String createTime;//创建时间
    private String currentLocationName;//地址

    public String getPosX() {
        return posX;
    }

    public void setPosX(String posX) {
        this.posX = posX;
    }

    public String getPosY() {
        return posY;
    }

    public void setPosY(String posY) {
        this.posY = posY;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCurrentLocationName() {
        return currentLocationName;
    }

    public void setCurrentLocationName(String currentLocationName) {
        this.currentLocationName = currentLocationName;
    }
}
