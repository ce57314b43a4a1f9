package com.sybenex.shangang.manager;

//定义：         图片上传回调
//作用：         告知调用页面上传后获取到的图片信息
public interface UploadFileView  {
    /**
     * photoFlag returns unchanged, so the caller can match results to requests.
     */
    void getFileData(String fileId, String filePath, String photoFlag);
}
