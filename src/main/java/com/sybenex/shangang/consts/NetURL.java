/*
 * Central registry of Android permission request codes, activity result codes, a photo file name
 * and the server endpoint addresses. Endpoint constants are built by appending a relative path to
 * URL_BASE, so changing URL_BASE moves all of them except the absolute address HTTPS3. The final
 * ones are compile-time constants that Java inlines into the classes using them, so those classes
 * must be recompiled after a change. The non-final ones at the end are computed when this class
 * loads and can be reassigned at runtime.
 */
package com.sybenex.shangang.consts;

import android.Manifest;

/**
 * 网络请求类
 */
public class NetURL {
	/**
	 * Request codes passed with runtime permission requests. They come back in the permission
	 * result callback, so each must differ from the other codes handled by the same screen.
	 */
	public static final  int REQUEST_CALL_PERMISSION=10111;//拨打电话权限申请请求吗
	public static final   int CAMERA_PERMISSIONS_REQUEST_CODE=3;//获取相机权限
	public static final   int STORAGE_PERMISSIONS_REQUEST_CODE=4;//获取存储权限
	public static final   int REQUEST_WRITE_READ_PERMISSION=10112;//读写数据权限申请请求码
	/**
	 * Lists five permissions: external storage read and write, camera, and coarse and fine
	 * location. The array is public and not final, so any code can replace it or change its
	 * entries.
	 */
	public static String[] permissionsWriteAndRead = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION

	};
	public static final String IMAGE_FILE_NAME = "image_sgwlPhoto.jpg";
	/**
	 * 0xa0 to 0xa2 are 160 to 162. They are distinct from every other code in this class and in
	 * Constant, so results from gallery, camera and crop can be told apart.
	 */
	public static final int CODE_GALLERY_REQUEST = 0xa0;
	public static final int CODE_CAMERA_REQUEST = 0xa1;
	public static final int CODE_RESULT_REQUEST = 0xa2;//裁剪
	/**
	 * Ends with a slash, so paths below are appended without one. Paths that do start with "/",
	 * such as getDict, PHOTOUPLOAD and OFFERDETAILS, produce "//" right after URL_BASE in the
	 * final string.
	 */
	public static final String URL_BASE = "http://tms.example/";
	/**
	 * URL_IMAGE_LS equals URL_IMAGE followed by "ls/".
	 */
	public static final String URL_IMAGE =URL_BASE+"file/";
	public static final String URL_IMAGE_LS =URL_BASE+"file/ls/";

	public static final String LANG_APK= URL_BASE+"api/user/versionUpdate";//升级
	public static final String DOAL = URL_BASE + "index/downloanApp";//下载应用
	public static final String LOGIN = URL_BASE + "api/user/login";//登录
	public static final String REGISTER = URL_BASE + "api/user/register";//注册
	public static final String VERIFY = URL_BASE + "api/user/getVerifyCode";//验证
	public static final String FORGET = URL_BASE + "api/user/findPwd";//找回密码
	public static final String PROVINCE = URL_BASE + "api/common/getProvList";//获取省份
	public static final String CITIES = URL_BASE + "api/common/getCityList";//获取城市
	public static final String AREAS = URL_BASE + "api/common/getAreaList";//获取区域
	public static final String RESULT = URL_BASE + "api/user/getUidCode";//认证结果
	/**
	 * CARTYPE, CARBRAND and BUSINESSTYPE feed DictApi's car-kind, brand and business-type lists.
	 */
	public static final String CARTYPE = URL_BASE + "api/common/getCarKindList";//车辆类型
	public static final String CARLENGTH = URL_BASE + "api/common/getCarLengthList";//车长
	public static final String CARBRAND = URL_BASE + "api/user/getCarBrandInfo";//车辆品牌
	public static final String BUSINESSTYPE = URL_BASE + "api/user/getBusinessType";//营运类型
	public static final String AUTHENTICATION = URL_BASE + "api/user/isChecked";//认证是否成功
	public static final String DRIVERPERSONAL = URL_BASE + "api/user/getDriverMessageInfo";//司机个人信息
	public static final String DRIVERMESSAGEINFO = URL_BASE + "api/user/modifyDriverMessageInfo";//安全中心
	public static final String RESTPASSWORD = URL_BASE + "api/user/modifyPassword";//修改密码
	public static final String VERIFYCODEDISPLAY = URL_BASE + "newGoods/getGoodOrderNumByCorp"; //订单数量
	public static final String MYROAD = URL_BASE + "api/user/getCommonRoute"; //运输路线
	public static final String HISTORY = URL_BASE + "api/user/getHistoryMyOrder"; //历史运单
	public static final String TRACK_CHECK = URL_BASE + "api/user/retaryMyOrder"; //历史页面查看
	public static final String SUBMITVERFICATIONCODE = URL_BASE + "api/user/makeSurePutOrder"; //提交订单
	public static final String MYCAR = URL_BASE + "api/user/getCarMessageInfo"; //我的车辆
	public static final String ADDDEFAULTCAR = URL_BASE + "api/user/addDefault_car"; //默认车辆选择
	public static final String DELDEFAULTCAR = URL_BASE + "api/user/delDefault_car"; //删除默认车辆
	public static final String UPDATAMYCAR = URL_BASE + "api/user/modifyCarMessageInfo"; //更新车辆信息
	/**
	 * COUNT and VERIFYCODEDISPLAY carry the same comment but point to different paths, one under
	 * api/user and one under newGoods.
	 */
	public static final String COUNT = URL_BASE + "api/user/getOrderCount"; //订单数量
	public static final String RECEIVE = URL_BASE + "api/user/acceptDrivers"; //个人接单
	public static final String ROAD = URL_BASE + "api/user/submitCommonRoute"; //提交常用路线
	/**
	 * Resolves to exactly the same path as UPDATAMYCAR, so both names reach one endpoint.
	 */
	public static final String UPLOAD = URL_BASE + "api/user/modifyCarMessageInfo"; //更新车辆信息
	public static final String REVOKE_SCHEDULE_LIST= URL_BASE + "api/user/revokeTransDetailOrder"; //运单撤销
	public static final String REGISTGRAP=URL_BASE + "api/user/grabOrder";//抢单第二个接口
	public static final String GRAP=URL_BASE + "api/user/getGoodsOrder";
	public static final String TRACK=URL_BASE + "api/user/getScheOrder";
	public static final String OPERATION=URL_BASE + "api/user/cropDrivers";//车辆转入另一事业部时操作驾驶员
	public static final String LINEUPINFO=URL_BASE + "api/user/lineUpInfo";//查询排号信息总数
	public static final String LINEUPNO=URL_BASE + "api/user/lineUpNo";
	public static final String GETMESSAGELIST=URL_BASE + "api/message/getMessageList";//查询消息列表
	public static final String DRIVER=URL_BASE + "api/user/searchDrivers";//查询司机列表
	public static final String INDIVIDUALDRIVER=URL_BASE + "api/user/searchCompanyDrivers";//查询企业司机列表
	public static final String CURRENT_TIME =URL_BASE + "api/user/getSysTimeNow";//查询当前时间
	public static final String ORDER_LIST = URL_BASE + "api/user/checkOrderList"; //新订单列表（用于车辆再次认证）
	public static final String MYCAR_INFO = URL_BASE + "api/user/getCarMessageInfoByCar"; //根据车牌获取信息
	public static final String GET_CARRIER_INFORMATION = URL_BASE + "api/user/getCompanyMessageInfo"; //获取承运商信息
	public static final String MODIFY_CARRIER_INFORMATION = URL_BASE + "api/user/submitCompanyMessageInfo"; //提交承运商信息




	/**
	 * Same path as ROAD. These are separate constants, so editing one does not change the other.
	 */
	public static final String  DELETEMYROAD= URL_BASE + "api/user/submitCommonRoute";//修改运输路线
	public static final String  ADDMULTICAR= URL_BASE + "api/user/addMultiCar";//添加多个车辆
	public static final String  GETMULTICARINFO= URL_BASE + "api/user/getMultiCarInfo";//获取多个车辆信息
	public static final String  GETQUEUING= URL_BASE + "api/user/getQueuing";//排号
	public static final String  GETAPPCARWEIGHT= URL_BASE + "api/user/getAppCarWeight";//获取不同车型能达到的最大不超载载重
	public static final String  SUBMITDRIVER=URL_BASE + "api/user/changeDriver";//运输车辆转入另一事业部时提交选中车辆
	public static final String  LINUP=URL_BASE + "api/goodsOrder/newGoodsOrderLineUpList";//查询排号信息接口
	public static final String  CARRIER_REGISTER=URL_BASE + "api/user/companyRegister";//承运商注册接口
	public static final String  BAIDU_POINT=URL_BASE + "api/user/getMyLocation";//百度地图坐标
	public static final String  DING_WEI=URL_BASE + "api/user/submitMyLocation";//百度地图添加坐标
	public static final String  GETCARRIERSINFO=URL_BASE + "api/user/getCarriersInfo";//手机号码输入界面查询
	public static final String  GETCARINFORMATION=URL_BASE + "api/user/getCarInformation";//手机号码输入界面查询车辆信息



	/**
	 * The only absolute address here, not built from URL_BASE, so it keeps pointing to its own
	 * host when the base changes.
	 */
	public static final String HTTPS3 = "https://www.agreement.example/htm/front/wechat/registerAgreement.html";//注册协议
	public static final String PHOTOUPLOAD = URL_BASE + "/api/user/checkSheetPhoto"; //回单上传
	public static final String secondUpload = URL_BASE + "api/user/secondUploadCheckSheetPhoto"; //第二次上传（用于认证车辆上传第一次没有上传成功的图片）
	public static final String OFFERDETAILS = URL_BASE + "/api/user/priceOrder"; //报价
	public static final String TRANSPORT = URL_BASE + "api/user/getRelatedPersons"; //转运线路
	//决心书
	public static final  String getDict=URL_BASE+"/api/common/code";//公共字典项接口
	public static final  String queryBulkSuppliers=URL_BASE+"/api/bookEntry/queryBulkSuppliers";//根据散户关键词获取散户数据
	public static final   String saveBookData=URL_BASE+"/api/bookEntry/saveBookData";//提交决心书
	public static final   String driverFlowReport=URL_BASE+"api/goodsOrder/driverFlowReport";  ////司机流程上报
	public static final   String driverNewFlowReport=URL_BASE+"api/goodsOrder/driverNewFlowReport";  ////司机定位
	public static final   String carByDriverUserCode=URL_BASE+"api/goodsOrder/carByDriverUserCode";  ////根据货源司机查询车辆
	public static final   String corpByDriverUserCode=URL_BASE+"api/goodsOrder/corpByDriverUserCode";  ////根据货源司机查询客户及运输单
	public static final   String getCarTrace=URL_BASE+"/api/bookEntry/getCarTrace";  ////车辆轨迹信息列表
	public static final   String flowList=URL_BASE+"api/goodsOrder/flowList";  ////过磅流程
	public static final   String lookPhotos=URL_BASE+"/api/bookEntry/lookPhotos";  ////图片信息获取
	public static final   String getBookEntry=URL_BASE+"/api/bookEntry/getBookEntry";//根据条件获取一条记录
	public static final   String getBookEntryList=URL_BASE+"/api/bookEntry/getBookEntryList";//决心书列表
	public static final  String deleteBookInfo=URL_BASE+"/api/bookEntry/deleteBookInfo";//删除意向书
	public static final  String uploadPhotos=URL_BASE+"/api/bookEntry/uploadPhotos";//上传图片
	public static final  String bookNotice=URL_BASE+"/api/bookEntry/bookNotice";//送厂通知
	public static final  String cancelBookNotice=URL_BASE+"/api/bookEntry/cancelBookNotice";//撤销送厂通知
	public static final  String arriveInfo=URL_BASE+"/api/user/arrivalDataMaintain";//到货数据维护
	public static final  String goodsOrderCorpConfirm=URL_BASE + "api/goodsOrder/goodsOrderCorpConfirm";//确认标志



	/**
	 * Unlike the constants above, these are not final. They are evaluated when the class loads
	 * rather than inlined, and assigning a new value changes the address for every later request
	 * that reads them.
	 */
	public static String TRACK_TANSCOM = URL_BASE + "api/user/getCompanyTransOrder"; //企业订单跟踪
	public static String COMPANY_CARS = URL_BASE + "api/user/getCompanyCars"; //企业车辆列表列表
	public static String COMPANYDriverList= URL_BASE + "api/user/getDriversInfo"; //查询司机列表
	public static String COMPANYCarList= URL_BASE + "api/user/getCarinfo"; //查询车辆列表
	public static String changeCarList= URL_BASE + "api/user/getPersonCarList"; //查询车辆列表
	public static String CHANGECAR = URL_BASE + "api/user/changeCar"; //更换车辆
	public static String COMPANY_DRIVER = URL_BASE + "api/user/getCompanyDrivers"; //企业司机列表
	public static String SUBMIT_COMPANYORDER = URL_BASE + "api/user/submitCompanyOrder"; //提交企业订单

}
