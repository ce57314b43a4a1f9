/*
 * Two image paths and their two file ids for a trailer's licence, first side then second; the four
 * setters are its only methods, so the values are written here and never read back.
 */
package com.sybenex.shangang.eventBusBean;

//挂车行驶证照片
public class TrailerVehicleLicenseFileBean {
    //第一张照片路径
    private String filePath1;
    //第二张照片路径
    private String filePath2;
    //第一张照片文件id
    private String fileId1;
    //第二张照片文件id
    private String fileId2;

    public void setFilePath1(String filePath1) {
        this.filePath1 = filePath1;
    }

    public void setFilePath2(String filePath2) {
        this.filePath2 = filePath2;
    }

    public void setFileId1(String fileId1) {
        this.fileId1 = fileId1;
    }

    public void setFileId2(String fileId2) {
        this.fileId2 = fileId2;
    }
}
