/*
 * Holds app-wide strings for the app name and running message, plus request codes for camera,
 * album and cropping.
 */
package com.sybenex.shangang.consts;

public class Constant  {
    public static final String APPNAME="示例运输";
    public static final String APPISRUNNING="示例运输正在运行";
    //调用自定义相机 1
    public static final  int  SELECT_PIC_BY_TACK_PHOTO=1;
    //调用自定义相册 2
    public static final  int  SELECT_PIC_BY_PICK_PHOTO=2;
    //相片裁剪标记 3
    public static final int REQUESTCODE_CUTTING = 3;
}
