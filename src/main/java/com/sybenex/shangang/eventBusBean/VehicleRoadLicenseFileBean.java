/*
 * Pairs one uploaded file's id with its path, both plain Strings that stay null until set.
 */
package com.sybenex.shangang.eventBusBean;

public class VehicleRoadLicenseFileBean {
    private String fileId1;
    private String filePath1;

    public String getFileId1() {
        return fileId1;
    }

    public void setFileId1(String fileId1) {
        this.fileId1 = fileId1;
    }

    public String getFilePath1() {
        return filePath1;
    }

    public void setFilePath1(String filePath1) {
        this.filePath1 = filePath1;
    }

}
