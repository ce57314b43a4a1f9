/*
 * One callback that returns an uploaded photo's id and path along with both flags.
 */
package com.sybenex.shangang.manager;

//定义：         司机上传信息第二页图片上传回调配置
//作用：         告知各功能页面获取到的图片信息，让各功能页面继续监听
public interface TransSecondUploadFileView  {
    void getFileData(String fileId, String filePath, String photoFlag,String clickFlag);
}
