/*
 * Sends the app's account, order, vehicle, carrier, location and registration requests to the
 * freight backend and hands each reply to a response handler. Most methods add string fields to
 * the `params` and `client` members inherited from BaseManagerBase, then post or get to a fixed
 * endpoint or a NetURL constant, leaving all reply handling to the caller's handler. Four methods
 * instead build their own local client and params so they never touch the shared ones:
 * modifyDriverMessageInfo, getSaveMyCarMessageInfo, getSaveCaccierMessageInfo and
 * getTransDialogMessageInfo_car. The three save methods among them call setDialog before posting,
 * treat the reply themselves, and cast mContext to one specific activity that they clear and
 * finish on success. Files go up through params.put(String, File), and several later methods take
 * a RequestParams the caller has already filled.
 */
package com.sybenex.shangang.manager;

import android.content.Context;

import com.sybenex.shangang.activity.CarrierInformationActivity;
import com.sybenex.shangang.activity.MyCarInformationActivity;
import com.sybenex.shangang.activity.MyPersonalInformationActivity;
import com.sybenex.shangang.base.BaseManagerBase;
import com.sybenex.shangang.base.MyApplication;
import com.sybenex.shangang.consts.NetURL;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.RegisterMessage;
import com.sybenex.shangang.http.AsyncHttpClient;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.http.RequestParams;
import com.sybenex.shangang.http.ResponseHandlerInterface;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the inherited members, instances hold two fields of their own: mLoadingDialog, which
 * setDialog writes and the save handlers' onFinish dismisses, and ary, which the
 * getTransDialogMessageInfo_car reply handler writes.
 */
public class LoginManager extends BaseManagerBase {

	private String TAG = "LoginManager";

	/**
	 * All three arguments go straight to BaseManagerBase. The mContext, params and client used
	 * throughout this class are inherited members and are not declared here.
	 */
	public LoginManager(Context mContext, boolean isDebugable, String tag) {
		super(mContext, isDebugable, tag);
	}

	/**
	 * 登录
	 * 
	 * @param loginName
	 *            登录名或手机号
	 * @param password
	 *            密码
	 * @param channelId
	 *            推送用到的通道id
	 * @param channelIdType
	 *            通道id类型1安卓，2ios
	 */
	public void login(String loginName, String password, String channelId,
			String channelIdType, ResponseHandlerInterface responseHandler) {
		// The four login fields go into the shared params, and the form is posted to the login
		// endpoint. Nothing is checked here, so whatever the server answers reaches only the
		// caller's handler.
		params.add("loginName", loginName); // 手机号
		params.add("password", password);
		params.add("channelId", channelId);
		params.add("channelIdType", channelIdType);
		client.post("http://freight.example/api/user/login", params,
				responseHandler);
	}

	/**
	 * 通过注册码注册
	 * 
	 * @param userName
	 *            用户名
	 * @param password
	 *            密码
	 * @param phone
	 *            手机号
	 * @param verifyCode
	 *            验证码
	 * @param idCard
	 *            身份证号
	 * @param idCardPhotoPath
	 *            身份证照片路径
	 * @param carrierGroupingCd
	 *            承运商分组码
	 */
	public void resginter(String userName, String password, String phone,
			String verifyCode, String idCard, String idCardPhotoPath,
			String carrierGroupingCd, ResponseHandlerInterface responseHandler) {
		params.add("userName", userName);
		params.add("password", password);
		params.add("phone", phone);
		params.add("verifyCode", verifyCode);
		params.add("idCard", idCard);
		params.add("carrierGroupingCd", carrierGroupingCd);
		// The ID photo is attached only for a path that is neither null nor "". If put throws
		// FileNotFoundException, the stack trace is printed and the registration is still posted
		// with only the text fields.
		if (idCardPhotoPath != null && !"".equals(idCardPhotoPath)) {
			try {
				params.put("idCardPhoto", new File(idCardPhotoPath));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		client.post("http://freight.example/api/user/register", params,
				responseHandler);
	}

	/**
	 * 忘记密码
	 * 
	 * @param newPassword
	 *            密码
	 * @param phone
	 *            手机号
	 * @param verifyCode
	 *            验证码
	 * @param aginPassword
	 *            重复密码
	 */
	public void forget(String newPassword, String phone, String verifyCode,
			String aginPassword, ResponseHandlerInterface responseHandler) {
		// Both newPassword and aginPassword are sent as given. No comparison between them happens
		// in this method.
		params.add("newPassword", newPassword);
		params.add("phone", phone);
		params.add("verifyCode", verifyCode); // 验证码
		params.add("aginPassword", aginPassword);
		client.post("http://freight.example/api/user/findPwd", params,
				responseHandler);
	}

	/**
	 * 重置密码
	 * 
	 * @param userCode
	 *            用户编码
	 * @param oldPassword
	 *            旧密码
	 * @param newPassword
	 *            新密码
	 */
	public void rest(String userCode, String oldPassword, String newPassword,
			ResponseHandlerInterface responseHandler) {
		// The user is identified by userCode alone. The old password travels alongside the new one
		// so the change can be checked against the stored value.
		params.add("userCode", userCode);
		params.add("oldPassword", oldPassword);
		params.add("newPassword", newPassword);
		client.post("http://freight.example/api/user/modifyPassword", params,
				responseHandler);
	}

	/**
	 * 个人信息获取
	 * 
	 * @param userCode
	 *            必填
	 * @param responseHandler
	 *            必填
	 **/
	public void getDriverMessageInfo(String userCode,
			AsyncHttpResponseHandler responseHandler) {
		// userCode is the only field added. The caller's handler receives the driver profile reply
		// unparsed.
		params.add("userCode", userCode);
		client.post("http://freight.example/api/user/getDriverMessageInfo",
				params, responseHandler);
	}

	/**
	 * 省份获取
	 * 
	 * @param responseHandler
	 *            必填
	 **/
	public void getProvinceMessageInfo(
			AsyncHttpResponseHandler responseHandler) {
		// No params argument is passed to this GET, so only the bare province list endpoint is
		// requested.
		client.get("http://freight.example/api/common/getProvList",
				responseHandler);
	}

	/**
	 * 城市获取
	 * 
	 * @param responseHandler
	 *            必填
	 * @param provCode
	 *            省份code
	 * */
	public void getCitiesMessageInfo(String provCode,
			AsyncHttpResponseHandler responseHandler) {
		// The province, city and area lookups chain by code. The provCode chosen from the province
		// reply selects the cities, and a cityCode from this reply then feeds getAreasMessageInfo.
		params.add("provCode", provCode);
		client.post("http://freight.example/api/common/getCityList", params,
				responseHandler);
	}

	/**
	 * 区域获取
	 * 
	 * @param responseHandler
	 *            必填
	 * @param cityCode
	 *            城市Code
	 * */
	public void getAreasMessageInfo(String cityCode,
			AsyncHttpResponseHandler responseHandler) {
		// cityCode is expected to come from the city list reply of getCitiesMessageInfo.
		params.add("cityCode", cityCode);
		client.post("http://freight.example/api/common/getAreaList", params,
				responseHandler);
	}

	/**
	 * 抢单任务获取
	 * 
	 * @param responseHandler
	 *            必填
	 * @param userCode
	 *            用户code
	 * @param goodsOrderType
	 *            运输品种
	 * @param orderCount
	 *            显示条数
	 * @param page
	 *            页数
	 * */
	public void getGrapMessageInfo(String goodsOrderType, String orderCount,
			String page, String userCode, String flowDirection,
			String beginTime, String endTime, String billNo,
			String cgZyContractNo, AsyncHttpResponseHandler responseHandler) {
		// Every argument is a String, so the compiler cannot catch swapped positions. Callers must
		// follow the signature order (goodsOrderType, orderCount, page, userCode, flowDirection,
		// beginTime, endTime, billNo, cgZyContractNo), not the order in which the fields are
		// added.
		params.add("goodsOrderType", goodsOrderType);
		params.add("orderCount", orderCount);
		params.add("page", page);
		params.add("userCode", userCode);
		params.add("flowDirection", flowDirection);
		params.add("billNo", billNo);
		params.add("beginTime", beginTime);
		params.add("endTime", endTime);
		params.add("cgZyContractNo", cgZyContractNo);
		client.post("http://freight.example/api/user/getGoodsOrder", params,
				responseHandler);
	}

	/**
	 * 历史任务获取
	 * 
	 * @param responseHandler
	 *            必填
	 * @param sourceType
	 *            来源
	 * @param userCode
	 *            用户code
	 * @param page
	 *            页数
	 * @param orderCount
	 *            显示条数
	 * */
	public void getHistory(String userCode, String sourceType, String page,
			String orderCount, AsyncHttpResponseHandler responseHandler) {
		// These three fields are added before the source check, so they are in params whichever
		// branch runs.
		params.add("userCode", userCode);
		params.add("page", page);
		params.add("orderCount", orderCount);

		// sourceType picks the endpoint. "tanscom" posts to NetURL.TRACK_TANSCOM with type "2",
		// and "tansper" posts to the personal history endpoint without a type. Any other value,
		// null included, sends no request, although the three fields above have already been
		// added.
		if ("tanscom".equals(sourceType)) {
			params.add("type", "2");// type定死为2
			client.post(NetURL.TRACK_TANSCOM, params, responseHandler);
		} else if ("tansper".equals(sourceType)) {
			client.post("http://freight.example/api/user/getHistoryMyOrder",
					params, responseHandler);
		}
	}

	/**
	 * 历史任务获取
	 * 
	 * @param responseHandler
	 *            必填
	 * @param sourceType
	 *            来源
	 * @param billNo
	 *            运单号
	 * @param carCode
	 *            车牌号
	 * @param startDate
	 *            开始时间
	 * @param endDate
	 *            终止时间
	 * @param userCode
	 *            用户code
	 * @param page
	 *            页数
	 * @param orderCount
	 *            显示条数
	 * */
	public void getHistory(String userCode, String sourceType, String page,
			String orderCount, String billNo, String carCode,
			String startDate, String endDate,
			AsyncHttpResponseHandler responseHandler) {
		// This overload skips the sourceType branch and always posts to NetURL.TRACK_TANSCOM with
		// type "2", the same as the "tanscom" path. It also adds bill number, car code and a
		// startDate/endDate range as filters.
		params.add("userCode", userCode);
		params.add("page", page);
		params.add("orderCount", orderCount);
		params.add("type", "2");// type定死为2
		params.add("billNo", billNo);
		params.add("carCode", carCode);
		params.add("startDate", startDate);
		params.add("endDate", endDate);

		client.post(NetURL.TRACK_TANSCOM, params, responseHandler);

	}

	/**
	 * 跟踪任务获取
	 * 
	 * @param responseHandler
	 *            必填
	 * @param status
	 *            状态
	 * @param userCode
	 *            用户code
	 * @param startDate
	 *            开始时间
	 * @param endDate
	 *            终止时间
	 * @param billNo
	 *            运单号
	 * @param carNo
	 *            车牌号
	 * @param page
	 *            页数
	 * @param orderCount
	 *            显示条数
	 * */
	public void getTrackMessageInfo(String userCode, String status,
			String page, String orderCount, String billNo, String carNo,
			String startDate, String endDate,
			AsyncHttpResponseHandler responseHandler) {

		// The order of String parameters here (userCode, status, page, orderCount, billNo, carNo,
		// startDate, endDate) differs from getHistory's, so callers must match positions
		// carefully.
		params.add("userCode", userCode);
		params.add("status", status);
		params.add("billNo", billNo); // 运单号
		params.add("carNo", carNo);
		params.add("startDate", startDate);
		params.add("endDate", endDate);
		params.add("page", page);
		params.add("orderCount", orderCount);
		client.post("http://freight.example/api/user/getScheOrder", params,
				responseHandler);

	}

	/**
	 * 抢单报价
	 * 
	 * @param responseHandler
	 *            必填
	 * @param userCode
	 *            用户code
	 * @param goodsOrderNo
	 *            运单号
	 * @param priceOrderUnit
	 *            厎价格单--类型--元/吨
	 * @param priceOrderTotal
	 *            运费总价
	 * */
	public void offer(String userCode, String goodsOrderNo,
			String priceOrderUnit, String priceOrderTotal,
			AsyncHttpResponseHandler responseHandler) {

		// Unit price and total are both passed through as strings exactly as the caller formatted
		// them. No total is computed from the unit price in this method.
		params.add("userCode", userCode);
		params.add("goodsOrderNo", goodsOrderNo);
		params.add("priceOrderTotal", priceOrderTotal);
		params.add("priceOrderUnit", priceOrderUnit);
		client.post("http://freight.example//api/user/priceOrder", params,
				responseHandler);

	}

	/***
	 * 常用路线提交
	 * 
	 * @param responseHandler
	 * 
	 * @param userCode
	 *            用户code
	 * @param fromProvCode
	 *            来源省份code
	 * @param fromCityCode
	 *            来源城市code
	 * @param fromAreaCode
	 *            来源区域code
	 * @param toProvCode
	 *            去路省份code
	 * @param toCityCode
	 *            去路城市code
	 * @param toAreaCode
	 *            去路区域code
	 * */
	public void getRoadMessageInfo(String userCode, String fromProvCode,
			String fromCityCode, String fromAreaCode, String toProvCode,
			String toCityCode, String toAreaCode,
			AsyncHttpResponseHandler responseHandler) {

		// The route is described by three origin codes and three destination codes, in the same
		// province/city/area code scheme returned by the region lookups above.
		params.add("userCode", userCode);
		params.add("fromProvCode", fromProvCode);
		params.add("fromCityCode", fromCityCode);
		params.add("fromAreaCode", fromAreaCode);
		params.add("toProvCode", toProvCode);
		params.add("toCityCode", toCityCode);
		params.add("toAreaCode", toAreaCode);
		// modifyType "0" marks this call as a submission. getDeleteMyRoadMessageInfo posts to the
		// same endpoint with modifyType "1" and a routeCode instead of the six location codes.
		params.add("modifyType", "0");
		client.post("http://freight.example/api/user/submitCommonRoute",
				params, responseHandler);

	}

	/**
	 * 个人信息保存
	 * 
	 * @param userCode
	 *            用户code
	 * @param provCode
	 *            省份code
	 * @param cityCode
	 *            城市Code
	 * @param areaCode
	 *            区域code
	 * @param address
	 *            文字地址
	 * @param drivingLicensePath
	 *            行驶证地址
	 * @param idCardPhotoPath
	 *            身份证号照片
	 * */
	public void modifyDriverMessageInfo(String userCode, String provCode,
			String cityCode, String areaCode, String address,
			String drivingLicensePath, String idCardPhotoPath) {

		// The loading dialog is shown before the request starts. The onFinish callback below
		// dismisses it through the mLoadingDialog field.
		setDialog();
		// These local client and params shadow the inherited fields. The request therefore carries
		// only the fields put here and leaves the shared params untouched.
		AsyncHttpClient client = new AsyncHttpClient();
		// 1000 * 60 gives 60000, which is one minute when read as milliseconds. That allows time
		// for the photo uploads.
		client.setTimeout(1000 * 60);
		RequestParams params = new RequestParams();

		// One try covers all the puts. If attaching the driving licence throws
		// FileNotFoundException, the ID photo put is skipped too, and the request is still posted
		// with the text fields only.
		try {
			params.put("userCode", userCode);
			params.put("provCode", provCode);
			params.put("cityCode", cityCode);
			params.put("areaCode", areaCode);
			params.put("address", address);
			// An empty or null path means no new licence image was picked, so the drivingLicense
			// part is left out.
			if (drivingLicensePath != null
					&& !drivingLicensePath.equals("")) {
				params.put("drivingLicense", new File(drivingLicensePath));
			}
			if (idCardPhotoPath != null && !idCardPhotoPath.equals("")) {
				params.put("idCardPhoto", new File(idCardPhotoPath));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The handler here is anonymous, so the outcome is shown to the user directly instead of
		// being handed back to a caller.
		client.post("http://freight.example/api/user/modifyDriverMessageInfo",
				params,
				new AsyncHttpResponseHandler() {
					@Override
					public List<DictItemBean> onSuccess(int statusCode,
							Header[] headers, byte[] responseBody) {
						// new String(byte[]) decodes with the platform default charset.
						String txt = new String(responseBody);
						try {
							// The text is parsed as JSON before IsForNet is consulted. A body that
							// is not JSON therefore throws here and ends in the "修改失败"
							// (modification failed) toast.
							JSONObject json = new JSONObject(txt);
							// On success, the toast "修改成功" (modified successfully) is shown, then
							// mContext is cast to MyPersonalInformationActivity, its bitmaps are
							// cleared and it is finished. mContext must be that activity;
							// otherwise the ClassCastException lands in the catch below and the
							// failure toast follows the success toast.
							if (CommonMainParser.IsForNet(txt)) {
								MyToastView.showToast("修改成功",
										mContext);
								((MyPersonalInformationActivity) mContext)
										.clearBitmap();
								((MyPersonalInformationActivity) mContext)
										.finish();
							} else {
								// When IsForNet rejects the reply, the server's "msg" text is
								// shown. A reply without "msg" makes getString throw, which leads
								// to the failure toast instead.
								String msg = json.getString("msg");
								MyToastView.showToast(msg, mContext);
							}

						} catch (Exception e) {
							e.printStackTrace();
							MyToastView.showToast("修改失败", mContext);

						}
						// No DictItemBean list is built from this reply, so null is returned.
						return null;
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						// Failures are only passed to the base handler, with no toast here.
						// Closing the dialog is left to onFinish.
						super.onFailure(statusCode, headers, responseBody,
								error);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// This dismisses whatever dialog mLoadingDialog refers to at this moment.
						// If setDialog ran again in the meantime, that is the newer dialog.
						mLoadingDialog.dismiss();
					}
				});
	}

	// 加载狂
	private LoadingDialog mLoadingDialog;

	/**
	 * Each call creates and shows a fresh cancellable dialog with the text "正在加载" (loading) and
	 * stores it in mLoadingDialog, replacing any earlier reference. Because it shows a dialog, it
	 * must run on the UI thread.
	 */
	public void setDialog() {
		mLoadingDialog = new LoadingDialog(mContext);
		mLoadingDialog.setText("正在加载");
		mLoadingDialog.setCancelEnable(true);

		mLoadingDialog.show();
	}

	/**
	 * 我的车辆信息获取
	 * 
	 * @param responseHandler
	 *            必填
	 * @param userCode
	 *            必填
	 * @param carNo
	 *            必填
	 * @param queryType
	 *            必填
	 * */
	public void getMyCarMessageInfo(String userCode, String carNo,
			int queryType, AsyncHttpResponseHandler responseHandler) {
		// queryType picks the lookup. 2 queries one car by carNo, and 1 queries the user's car by
		// userCode. Any other value sends nothing, and the unused argument for each branch is
		// never added.
		if (queryType == 2) { // 带入页面
			params.add("carNo", carNo);
			client.post(
					"http://freight.example/api/user/getCarMessageInfoByCar",
					params, responseHandler);
		} else if (queryType == 1) { // 抢单页面使用
			params.add("userCode", userCode);
			client.post("http://freight.example/api/user/getCarMessageInfo",
					params, responseHandler);
		}
	}

	/**
	 * 多车信息获取
	 * 
	 * @param responseHandler
	 *            必填
	 * @param userCode
	 *            必填
	 * @param orderCount
	 *            必填
	 * @param page
	 *            必填
	 * 
	 * */
	public void getMultiCarInfo(String userCode, String page,
			String orderCount, AsyncHttpResponseHandler responseHandler) {
		// This is paged like the order lists: page selects the page and orderCount the number of
		// rows per page.
		params.add("userCode", userCode);
		params.add("page", page);
		params.add("orderCount", orderCount);
		client.post("http://freight.example/api/user/getMultiCarInfo", params,
				responseHandler);
	}

	/**
	 * 车辆信息保存(normal)
	 * 
	 * @param responseHandler
	 *            必填
	 * @param carCode
	 *            必填
	 * @param operationType
	 *            必填
	 * @param userCode
	 *            必填
	 * @param carNo
	 *            必填
	 * @param carNoColor
	 *            必填
	 * @param carOwnerName
	 *            必填
	 * @param carOwnerMobile
	 *            必填
	 * @param carKindCode
	 *            必填
	 * @param kindDescribe
	 *            必填
	 * @param transportNum
	 *            必填
	 * @param trailer
	 *            必填
	 * @param drivingLicenseHeadPath
	 *            必填
	 * @param userCarPhotoPath
	 *            必填
	 * @param operatingLicensePath
	 *            必填
	 * @param environmentalLabelPath
	 *            必填
	 * @param trailerLicensePath
	 *            必填
	 * @param vehicleListPath
	 *            必填
	 * @param drivingLicenseHeadUrl
	 *            可能出现
	 * @param userCarPhotoUrl
	 *            可能出现
	 * @param operatingLicenseUrl
	 *            可能出现
	 * @param environmentalLabelUrl
	 *            可能出现
	 * @param trailerLicenseUrl
	 *            可能出现
	 * @param vehicleListUrl
	 *            可能出现
	 * */
	public void submitMyCarMessageInfoNormal(String carCode,
			String operationType, String userCode, String carNo,
			String carNoColor, String carOwnerName, String carOwnerMobile,
			String carKindCode, String kindDescribe, String transportNum,
			String trailer, String drivingLicenseHeadPath,
			String userCarPhotoPath, String operatingLicensePath,
			String environmentalLabelPath, String trailerLicensePath,
			String vehicleListPath, String drivingLicenseHeadUrl,
			String userCarPhotoUrl, String operatingLicenseUrl,
			String environmentalLabelUrl, String trailerLicenseUrl,
			String vehicleListUrl, String vin, String engineNumber,
			String drivingRegisterDate, String gaolanFlag, String carBrand,
			AsyncHttpResponseHandler responseHandler) {
		// These sixteen text fields are always added, even when null. Only the six image fields
		// below choose between a file and a URL.
		params.add("carCode", carCode);
		params.add("operationType", operationType);
		params.add("userCode", userCode);
		params.add("carNo", carNo);
		params.add("carNoColor", carNoColor);
		params.add("carOwnerName", carOwnerName);
		params.add("carOwnerMobile", carOwnerMobile);
		params.add("carKindCode", carKindCode);
		params.add("kindDescribe", kindDescribe);
		params.add("transportNum", transportNum);
		params.add("trailer", trailer);
		params.add("vin", vin);
		params.add("engineNumber", engineNumber);
		params.add("drivingRegisterDate", drivingRegisterDate);
		params.add("gaolanFlag", gaolanFlag);
		params.add("carBrand", carBrand);
		// Each of the six image keys carries either a new local file, when CommonUtils.isNull does
		// not flag its path, or otherwise the existing image URL string. The server thus gets one
		// value per key. If one File put throws, every key after it is left out; for example, a
		// failure on operatingLicense drops environmentalLabel, trailerLicense and vehicleList.
		try {
			if (!CommonUtils.isNull(drivingLicenseHeadPath)) {
				params.put("drivingLicenseHead", new File(drivingLicenseHeadPath));
			} else {
				params.put("drivingLicenseHead", drivingLicenseHeadUrl);
			}
			if (!CommonUtils.isNull(userCarPhotoPath)) {
				params.put("userCarPhoto", new File(userCarPhotoPath));
			} else {
				params.put("userCarPhoto", userCarPhotoUrl);
			}
			if (!CommonUtils.isNull(operatingLicensePath)) {
				params.put("operatingLicense", new File(operatingLicensePath));
			} else {
				params.put("operatingLicense", operatingLicenseUrl);
			}
			if (!CommonUtils.isNull(environmentalLabelPath)) {
				params.put("environmentalLabel",
						new File(environmentalLabelPath));
			} else {
				params.put("environmentalLabel", environmentalLabelUrl);
			}
			if (!CommonUtils.isNull(trailerLicensePath)) {
				params.put("trailerLicense", new File(trailerLicensePath));
			} else {
				params.put("trailerLicense", trailerLicenseUrl);
			}
			if (!CommonUtils.isNull(vehicleListPath)) {
				params.put("vehicleList", new File(vehicleListPath));
			} else {
				params.put("vehicleList", vehicleListUrl);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Posts the whole vehicle record, text fields plus the six image keys, to the
		// add-multi-car endpoint.
		client.post("http://freight.example/api/user/addMultiCar", params,
				responseHandler);
	}

	/**
	 * 车辆信息保存
	 * 
	 * @param userCode
	 *            必填
	 * @param carNo
	 *            必填
	 * @param carKindCode
	 *            车辆类别(0:自有车，1:外协车)
	 * @param carLengthCode
	 *            车辆长度
	 * @param carWeight
	 *            车辆载重
	 * @param carOwnerName
	 *            必填
	 * @param carOwnerMobile
	 *            必填
	 * @param carCode
	 *            车辆码
	 * @param carRegistrationPath
	 *            必填凭证上传地址
	 * */
	public void getSaveMyCarMessageInfo(String userCode, String carNo,
			String carKindCode, String carLengthCode, String carWeight,
			String carOwnerName, String carOwnerMobile, String carCode,
			String carRegistrationPath) {
		// Same pattern as modifyDriverMessageInfo: the dialog goes up first, a local client and
		// params with a 60000 timeout are used, and this handler treats the reply itself.
		setDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(1000 * 60);
		RequestParams params = new RequestParams();
		// put(String, String) is outside the try because only the File overload declares
		// FileNotFoundException.
		params.put("userCode", userCode);
		params.put("carNo", carNo);
		params.put("carKindCode", carKindCode);
		params.put("carLengthCode", carLengthCode);
		params.put("carWeight", carWeight);
		params.put("carOwnerName", carOwnerName);
		params.put("carOwnerMobile", carOwnerMobile);
		// carCode is added only when it is not null, while "" is still sent. This lets a first
		// save go without a car code.
		if (carCode != null) {
			params.put("carCode", carCode);
		}
		try {
			// The registration image is optional, and a failed attach still lets the text fields
			// be saved.
			if (carRegistrationPath != null && !carRegistrationPath.equals("")) {
				params.put("carRegistration", new File(carRegistrationPath));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		client.post("http://freight.example/api/user/modifyCarMessageInfo",
				params,
				new AsyncHttpResponseHandler() {

					// These handler fields only hold values parsed from one reply while it is
					// processed.
					private String carCode_01;
					private String carNo_01;
					private MyApplication apps;

					@Override
					public List<DictItemBean> onSuccess(int statusCode,
							Header[] headers, byte[] responseBody) {
						String txt = new String(responseBody);
						// Only an IsForNet success gives feedback. On any other reply nothing is
						// shown, and onFinish just dismisses the dialog.
						if (CommonMainParser.IsForNet(txt)) {
							MyToastView.showToast("保存成功", mContext);
							try {
								// The carCode and carNo from the reply's "result" object are
								// copied into MyApplication, where other code can read the current
								// car. If "result" is missing, the JSONException leaves those app
								// fields unchanged, but the activity is still cleared and finished
								// after the try.
								JSONObject json = new JSONObject(txt)
										.getJSONObject("result");
								carCode_01 = CommonUtils.getStringNodeValue(
										json, "carCode");
								carNo_01 = CommonUtils.getStringNodeValue(json,
										"carNo");
								apps = (MyApplication) mContext
										.getApplicationContext();
								apps.carCode = carCode_01;
								apps.carNo = carNo_01;
							} catch (JSONException e) {
								e.printStackTrace();
							}
							((MyCarInformationActivity) mContext)
									.clearBitmap();
							((MyCarInformationActivity) mContext).finish();
						}

						return null;
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// This dialog is the one created by setDialog at the start of
						// getSaveMyCarMessageInfo, unless a later setDialog replaced the field.
						mLoadingDialog.dismiss();
					}

				});
	}

	/**
	 * 常用路线删除
	 * 
	 * @param responseHandler
	 *            必填 ,delete
	 * @param userCode
	 *            必填
	 * @param routeCode
	 *            必填
	 * */
	public void getDeleteMyRoadMessageInfo(String userCode, String routeCode,
			AsyncHttpResponseHandler responseHandler) {
		// modifyType "1" turns the shared route endpoint into a delete of the route given by
		// routeCode.
		params.add("modifyType", "1");
		params.add("userCode", userCode);
		params.add("routeCode", routeCode);
		client.post("http://freight.example/api/user/submitCommonRoute",
				params, responseHandler);
	}

	/**
	 * 常用路线获取
	 * 
	 * @param userCode
	 *            必填
	 * 
	 * */
	public void getMyRoadMessageInfo(String userCode,
			AsyncHttpResponseHandler responseHandler) {
		// Returns the routes saved through getRoadMessageInfo. Their routeCode values are what
		// getDeleteMyRoadMessageInfo expects.
		params.add("userCode", userCode);
		client.post("http://freight.example/api/user/getCommonRoute", params,
				responseHandler);
	}

	/**
	 * 联系人列表获取
	 * 
	 * @param userCode
	 *            必填
	 * 
	 * */
	public void getTransDialogMessageInfo(String userCode,
			AsyncHttpResponseHandler responseHandler) {
		// The contact list comes back in the caller's handler. getTransDialogMessageInfo_car below
		// hits the same endpoint but keeps the reply in ary.
		params.add("userCode", userCode);
		client.post("http://freight.example/api/user/getRelatedPersons",
				params, responseHandler);
	}

	/**
	 * 是否认证
	 * 
	 * @param userCode
	 *            必填
	 * 
	 * */
	public void authentication(String userCode,
			AsyncHttpResponseHandler responseHandler) {
		// The verification status for userCode is decided by the server and reaches the caller's
		// handler unparsed.
		params.add("userCode", userCode);
		client.post("http://freight.example/api/user/isChecked", params,
				responseHandler);
	}

	/**
	 * 转单(个人)
	 * 
	 * @param userCode
	 *            必填
	 * @param toUserCode
	 *            必填
	 * @param toUserName
	 *            必填
	 * @param userName
	 *            必填
	 * @param transDetailOrderCode
	 *            必填
	 * 
	 * */
	public void getPerson(String userCode, String toUserCode,
			String toUserName, String transDetailOrderCode, String userName,
			AsyncHttpResponseHandler responseHandler) {
		// The signature takes transDetailOrderCode before userName, the reverse of the order used
		// when adding fields. Both are Strings, so positions must be matched by hand.
		params.add("userCode", userCode);
		params.add("toUserCode", toUserCode);
		params.add("toUserName", toUserName);
		params.add("userName", userName);
		params.add("transDetailOrderCode", transDetailOrderCode);
		client.post("http://freight.example/api/user/retaryMyOrder", params,
				responseHandler);
	}

	/**
	 * 获取版本号
	 * 
	 * */
	public void downLoad(AsyncHttpResponseHandler responseHandler) {
		// Reaches the same version endpoint as getVison but through the overload without params,
		// so no form fields are passed.
		client.post("http://freight.example/api/user/versionUpdate",
				responseHandler);
	}

	/**
	 * Holds the last "linkman" array parsed by getTransDialogMessageInfo_car's handler. It keeps
	 * that value across calls until a later successful reply overwrites it.
	 */
	private JSONArray ary;

	/**
	 * Posts userCode with its own local client and params. The boolean is then computed from ary:
	 * true only when ary holds at least one contact at the moment of the check.
	 */
	public boolean getTransDialogMessageInfo_car(String userCode) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userCode", userCode);
		client.post("http://freight.example/api/user/getRelatedPersons",
				params,
				new AsyncHttpResponseHandler() {
					@Override
					public List<DictItemBean> onSuccess(int statusCode,
							Header[] headers, byte[] responseBody) {
						String txt = new String(responseBody);
						JSONObject json;
						// Only an IsForNet success is parsed. The array is taken from
						// result.linkman, and a missing key leaves ary as it was.
						if (CommonMainParser.IsForNet(txt)) {
							try {
								JSONObject jsonObject = new JSONObject(txt);
								json = jsonObject.getJSONObject("result");

								ary = json.getJSONArray("linkman");

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						return null;
					}
				});
		// the request is asynchronous, so ary may not be set yet
		if (ary != null && ary.length() > 0) {
			return true;
		} else {
			return false;
		}
	}

	// userCode 用户编码
	// posX 当前位置经度
	// posY 当前位置纬度
	// currentLocationName 当前位置名称
	// createTime 提交时间
	// reserved 备用字段
	// goodsOrderNo 任务单号
	// carCode 车辆唯一编码
	// carNo 车牌号
	/**
	 * 定位
	 * 
	 */
	public void dingWei(String userCode, String posX, String posY,
			String currentLocationName, String reserved, String goodsOrderNo,
			String carCode, String carNo,
			AsyncHttpResponseHandler responseHandler) {
		// A position report consists of the user, longitude posX, latitude posY and a place name,
		// plus a timestamp made on the device.
		params.add("userCode", userCode);
		params.add("posX", posX);
		params.add("posY", posY);
		params.add("currentLocationName", currentLocationName);
		// createTime comes from the device clock, not the server. SimpleDateFormat uses the
		// default time zone, and this pattern gives a 19-character 24-hour timestamp.
		long time = System.currentTimeMillis();
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = new Date(time);
		String times = dateFormat.format(date);
		params.add("createTime", times);
		// The order, car code and car number are each added only when non-null and non-empty, so
		// reports made outside a task omit them entirely.
		if (goodsOrderNo != null && !"".equals(goodsOrderNo)) {
			params.add("goodsOrderNo", goodsOrderNo);
		}
		if (carCode != null && !"".equals(carCode)) {
			params.add("carCode", carCode);
		}
		if (carNo != null && !"".equals(carNo)) {
			params.add("carNo", carNo);
		}
		client.post("http://freight.example/api/user/submitMyLocation",
				params, responseHandler);
	}

	// 提取系统时间
	/**
	 * 提取系统时间
	 * 
	 */
	public void currentTime(AsyncHttpResponseHandler responseHandler) {
		// No fields are added here, so the post carries only what is already in the shared params.
		client.post("http://freight.example/api/user/getSysTimeNow", params,
				responseHandler);
	}

	/**
	 * 获取版本号
	 * 
	 * */
	public void getVison(AsyncHttpResponseHandler responseHandler) {
		// Unlike downLoad, this passes the shared params along with the version request.
		client.post("http://freight.example/api/user/versionUpdate", params,
				responseHandler);
	}

	/**
	 * 找线
	 * 
	 */
	public void findLine(String userCode, String transDetailOrderCode,
			AsyncHttpResponseHandler responseHandler) {
		// The location history is selected by user and transport detail order.
		params.add("userCode", userCode);
		params.add("transDetailOrderCode", transDetailOrderCode);// 订单号
		client.post("http://freight.example/api/user/getMyLocation", params,
				responseHandler);
	}

	/**
	 * 提取数据 lastTime 提取最后单据的最后时间
	 */
	public void tuiSong(String userCode, String lastTime,
			AsyncHttpResponseHandler responseHandler) {
		// lastTime is the time of the last document the caller already holds. Per the javadoc, it
		// asks for counts of orders after it.
		params.add("userCode", userCode);
		params.add("lastTime", lastTime);
		client.post("http://freight.example/api/user/getOrderCount", params,
				responseHandler);
	}

	/**
	 * 提取排队信息 userCode 提取排队信息
	 */
	public void getQueuing(String userCode,
			AsyncHttpResponseHandler responseHandler) {
		// The queue status is looked up by userCode alone.
		params.add("userCode", userCode);
		client.post("http://freight.example/api/user/getQueuing", params,
				responseHandler);
	}

	// type 跟踪人的类型
	// orderCount 条数
	// page 页数
	// userCode 用户编码
	// status 状态0：待调度，1：待接收，2：待装货，3：已过磅，4:已卸货
	public void getCompanyTransOrder(String type, String orderCount,
			String page, String userCode, String status,
			AsyncHttpResponseHandler responseHandler) {
		// Both getCompanyTransOrder overloads post to NetURL.TRACK_TANSCOM, the same endpoint used
		// by getHistory. Here the caller supplies type instead of the fixed "2".
		params.add("type", type);
		params.add("orderCount", orderCount);
		params.add("page", page);
		params.add("userCode", userCode);
		params.add("status", status);
		client.post(NetURL.TRACK_TANSCOM, params, responseHandler);
	}

	// type 跟踪人的类型
	// orderCount 条数
	// page 页数
	// userCode 用户编码
	// billNo 运单号
	// carNo 车牌号
	// startDate 开始时间
	// endTime 结束时间
	// status 状态0：待调度，1：待接收，2：待装货，3：已过磅，4:已卸货
	public void getCompanyTransOrder(String type, String orderCount,
			String page, String userCode, String billNo, String carNo,
			String startDate, String endTime, String status,
			AsyncHttpResponseHandler responseHandler) {
		// This overload adds bill, car and date filters. It names the end of the range "endTime",
		// whereas getHistory's filtered overload sends "endDate" to the same endpoint.
		params.add("type", type);
		params.add("orderCount", orderCount);
		params.add("page", page);
		params.add("userCode", userCode);
		params.add("billNo", billNo);
		params.add("carNo", carNo);
		params.add("startDate", startDate);
		params.add("endTime", endTime);
		params.add("status", status);
		client.post(NetURL.TRACK_TANSCOM, params, responseHandler);
	}

	public void getCompanyCars(String userCode,
			AsyncHttpResponseHandler responseHandler) {
		// Lists cars for the user at NetURL.COMPANY_CARS.
		params.add("userCode", userCode);
		client.post(NetURL.COMPANY_CARS, params, responseHandler);
	}

	// corpCode：企业编码
	// carType：车辆类型 0：自有车 1：外协车 2：合作车
	// carCode：车辆编码
	// driverName：司机姓名
	public void getDriverList(String corpCode, String carType, String carCode,
			String driverName, AsyncHttpResponseHandler responseHandler) {
		// The driver list is filtered by company, car type, car code and driver name, and the
		// caller's values pass through unchanged.
		params.add("corpCode", corpCode);
		params.add("carType", carType);
		params.add("carCode", carCode);
		params.add("driverName", driverName);
		client.post(NetURL.COMPANYDriverList, params, responseHandler);
	}

	// corpCode：企业编码
	// carNo：车牌号
	public void getCompanyDispatchCars(String corpCode, String carNo,
			AsyncHttpResponseHandler responseHandler) {
		// Cars the company can dispatch, optionally narrowed by carNo.
		params.add("corpCode", corpCode);
		params.add("carNo", carNo);
		client.post(NetURL.COMPANYCarList, params, responseHandler);
	}

	// corpCode：企业编码
	// userCode：登录用户编码
	// userType：用户类型
	// carNo：车牌号
	public void getChangeCarList(String corpCode, String userCode,
			String userType, String carNo,
			AsyncHttpResponseHandler responseHandler) {
		// Candidate cars for a swap. The result supplies the newCarCode that getChangeCar expects.
		params.add("corpCode", corpCode);
		params.add("userCode", userCode);
		params.add("userType", userType);
		params.add("carNo", carNo);
		client.post(NetURL.changeCarList, params, responseHandler);
	}

	// transOrderNo：运输订单编号
	// userCode：企业编码
	// oldCarCode：原车辆编码
	// newCarCode：新车辆编码
	public void getChangeCar(String transOrderNo, String userCode,
			String oldCarCode, String newCarCode,
			AsyncHttpResponseHandler responseHandler) {
		// Replaces oldCarCode with newCarCode on the transport order, usually with a code chosen
		// from getChangeCarList.
		params.add("transOrderNo", transOrderNo);
		params.add("userCode", userCode);
		params.add("oldCarCode", oldCarCode);
		params.add("newCarCode", newCarCode);
		client.post(NetURL.CHANGECAR, params, responseHandler);
	}

	public void getCompanyDrivers(String carCode, String userCode,
			AsyncHttpResponseHandler responseHandler) {
		// Drivers are looked up for one car of the user.
		params.add("carCode", carCode);
		params.add("userCode", userCode);
		client.post(NetURL.COMPANY_DRIVER, params, responseHandler);
	}

	public void getScheduleListDetails(String transOrderCode,
			AsyncHttpResponseHandler responseHandler) {
		// Fetches the details of the transport order given by transOrderCode.
		params.add("transOrderCode", transOrderCode);
		client.post("http://freight.example/api/user/checkOrderList", params,
				responseHandler);
	}

	public void revokeTransDetailOrder(String carCode, String driverUserCode,
			String transDetailOrderCode, String transOrderCode,
			AsyncHttpResponseHandler responseHandler) {
		// The car, the driver, the detail order and its parent order all identify the dispatch to
		// revoke.
		params.add("carCode", carCode);
		params.add("driverUserCode", driverUserCode);
		params.add("transDetailOrderCode", transDetailOrderCode);
		params.add("transOrderCode", transOrderCode);
		client.post("http://freight.example/api/user/revokeTransDetailOrder",
				params, responseHandler);
	}

	public void submitCompanyOrder(String transOrderCode, String carCode,
			String carNo, String driverUserCode, String driverName,
			String weight, String quantity,
			AsyncHttpResponseHandler responseHandler) {
		// Java picks between the two submitCompanyOrder overloads by argument count. This one
		// sends seven order fields, without userCode or dispatchType.
		params.add("transOrderCode", transOrderCode);
		params.add("carCode", carCode);
		params.add("carNo", carNo);
		params.add("driverUserCode", driverUserCode);
		params.add("driverName", driverName);
		params.add("weight", weight);
		params.add("quantity", quantity);
		client.post(NetURL.SUBMIT_COMPANYORDER, params, responseHandler);
	}

	public void submitCompanyOrder(String userCode, String transOrderCode,
			String carCode, String carNo, String driverUserCode,
			String driverName, String weight, String quantity,
			String dispatchType, AsyncHttpResponseHandler responseHandler) {
		// This overload also sends userCode and dispatchType to the same
		// NetURL.SUBMIT_COMPANYORDER endpoint.
		params.add("userCode", userCode);
		params.add("transOrderCode", transOrderCode);
		params.add("carCode", carCode);
		params.add("carNo", carNo);
		params.add("driverUserCode", driverUserCode);
		params.add("driverName", driverName);
		params.add("weight", weight);
		params.add("quantity", quantity);
		params.add("dispatchType", dispatchType);
		client.post(NetURL.SUBMIT_COMPANYORDER, params, responseHandler);
	}

	/**
	 * 承运商获取
	 * 
	 * @param responseHandler
	 *            userCode 必填
	 * */
	public void getCarrierInformation(String userCode,
			AsyncHttpResponseHandler responseHandler) {

		// Carrier details for the given user. getCompanyMessageInfo below reads the userCode from
		// preferences instead.
		params.add("userCode", userCode);
		client.post("http://freight.example/api/user/getCompanyMessageInfo",
				params, responseHandler);
	}

	/**
	 * 承运商信息保存
	 */
	public void getSaveCaccierMessageInfo(String userCode, String corpName,
			String phone, String provCode, String cityCode, String areaCode,
			String address, String licensePath, String taxPath, String orgPath) {
		// Same pattern as the other save methods: a dialog, a local client and params, and a 60000
		// timeout. The three certificate files are each optional.
		setDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(1000 * 60);
		RequestParams params = new RequestParams();

		try {
			params.put("userCode", userCode);
			params.put("corpName", corpName);
			params.put("phone", phone);
			params.put("provCode", provCode);
			params.put("cityCode", cityCode);
			params.put("areaCode", areaCode);
			params.put("address", address);
			// If the licence file throws on put, the tax and org files are skipped as well,
			// because all three share one try.
			if (licensePath != null && !licensePath.equals("")) {
				params.put("license", new File(licensePath));
			}
			if (taxPath != null && !taxPath.equals("")) {
				params.put("tax", new File(taxPath));
			}
			if (orgPath != null && !orgPath.equals("")) {
				params.put("org", new File(orgPath));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		client.post("http://freight.example/api/user/submitCompanyMessageInfo",
				params,
				new AsyncHttpResponseHandler() {
					@Override
					public List<DictItemBean> onSuccess(int statusCode,
							Header[] headers, byte[] responseBody) {
						String txt = new String(responseBody);
						// Only an IsForNet success shows "修改成功" (modified successfully) and closes
						// the screen. mContext must then be a CarrierInformationActivity for the
						// casts. Other replies close just the dialog.
						if (CommonMainParser.IsForNet(txt)) {
							MyToastView.showToast("修改成功",
									mContext);
							((CarrierInformationActivity) mContext)
									.clearBitmap();
							((CarrierInformationActivity) mContext).finish();
						}
						return null;
					}

					@Override
					public void onFinish() {
						super.onFinish();
						mLoadingDialog.dismiss();
					}
				});
	}

	/**
	 * 承运商注册码注册
	 * 
	 * @param username
	 *            用户名
	 * @param fpassword
	 *            密码
	 */
	public void carrierResginter(String username, String fpassword,
			String corpname, String corpnameAbbr, String linkmanMobile,
			String linkman, String smsCode,
			ResponseHandlerInterface responseHandler) {
		// The carrier registration fields are sent as entered, including the SMS code for the
		// server to check.
		params.add("username", username);
		params.add("fpassword", fpassword);
		params.add("corpname", corpname);
		params.add("corpnameAbbr", corpnameAbbr);
		params.add("linkmanMobile", linkmanMobile);
		params.add("linkman", linkman);
		params.add("smsCode", smsCode);
		client.post("http://freight.example/api/user/companyRegister", params,
				responseHandler);
	}

	/**
	 * 搜索司机
	 * 
	 * @param userCode
	 *            用户编码
	 * @param carNO
	 *            车牌号码
	 * @param driverName
	 *            司机姓名
	 * @param carOwnerName
	 *            车辆所有人
	 */

	public void getDriver(String userCode, String carNO, String driverName,
			String carOwnerName, ResponseHandlerInterface responseHandler) {
		// Takes the same four filters as getIndividualDriver. The two differ only in the endpoint
		// they post to.
		params.add("userCode", userCode);
		params.add("carNO", carNO);
		params.add("driverName", driverName);
		params.add("carOwnerName", carOwnerName);
		client.post("http://freight.example/api/user/searchDrivers", params,
				responseHandler);
	}
	/**
	 * 搜索（多车）司机
	 * 
	 * @param userCode
	 *            用户编码
	 * @param carNO
	 *            车牌号码
	 * @param driverName
	 *            司机姓名
	 * @param carOwnerName
	 *            车辆所有人
	 */
	
	public void getIndividualDriver(String userCode, String carNO, String driverName,
			String carOwnerName, ResponseHandlerInterface responseHandler) {
		// Searches the company driver endpoint with the same fields as getDriver.
		params.add("userCode", userCode);
		params.add("carNO", carNO);
		params.add("driverName", driverName);
		params.add("carOwnerName", carOwnerName);
		client.post("http://freight.example/api/user/searchCompanyDrivers",
				params, responseHandler);
	}

	/**
	 * 提交（多车）的司机
	 * 
	 * @param userCode
	 *            承运人分组码
	 * @param carNO
	 *            车牌号码
	 * @param driverName
	 *            司机姓名
	 * @param driverCode
	 *            司机编码
	 */

	public void submitIndividualDriver(String userCode, String carNO,
			String carCode, String driverName, String driverCode,
			ResponseHandlerInterface responseHandler) {
		// Accepts a driver onto a car. getCompanyDrivers and getDriver supply the codes this
		// needs.
		params.add("userCode", userCode);
		params.add("carNO", carNO);
		params.add("carCode", carCode);
		params.add("driverName", driverName);
		params.add("driverCode", driverCode);
		client.post("http://freight.example/api/user/acceptDrivers", params,
				responseHandler);
	}

	/**
	 * 操作司机
	 * 
	 * @param userCode
	 *            承运人分组码
	 * @param carNO
	 *            车牌号码
	 * @param driverName
	 *            司机姓名
	 * @param driverCode
	 *            司机编码
	 * @param type
	 *            操作类型
	 * 
	 *            1:加入 2:删除
	 */
	public void submitOperation(String userCode, String type, String carNO,
			String carCode, String driverName, String driverCode,
			ResponseHandlerInterface responseHandler) {
		// type goes as a string, with the values listed in the javadoc. Everything else matches
		// submitIndividualDriver.
		params.add("userCode", userCode);
		params.add("type", type);
		params.add("carNO", carNO);
		params.add("carCode", carCode);
		params.add("driverName", driverName);
		params.add("driverCode", driverCode);
		client.post("http://freight.example/api/user/cropDrivers", params,
				responseHandler);
	}

	/**
	 * 驾驶员接单验证码发送
	 * 
	 * @param verifyCode
	 *            验证码
	 * @param dispatchOrderNo
	 *            订单编码
	 * @param transOrderNo
	 *            运输订单编号
	 */
	public void submitSendVerficationCode(String verifyCode,
			String dispatchOrderNo, String transOrderNo,
			AsyncHttpResponseHandler responseHandler) {
		// The verification code is bound to both the dispatch order and its transport order.
		params.add("verifyCode", verifyCode);
		params.add("dispatchOrderNo", dispatchOrderNo);
		params.add("transOrderNo", transOrderNo);
		client.post("http://freight.example/api/user/makeSurePutOrder",
				params, responseHandler);
	}

	// 添加默认车
	public void addDefaultCar(String userCode, String carCode,
			AsyncHttpResponseHandler responseHandler) {
		// addDefaultCar and delDefaultCar send identical fields to paired endpoints.
		params.add("userCode", userCode);
		params.add("carCode", carCode);
		client.post("http://freight.example/api/user/addDefault_car", params,
				responseHandler);
	}

	// 删除默认车
	public void delDefaultCar(String userCode, String carCode,
			AsyncHttpResponseHandler responseHandler) {
		// This removes the default-car mark set by addDefaultCar for the same userCode and
		// carCode.
		params.add("userCode", userCode);
		params.add("carCode", carCode);
		client.post("http://freight.example/api/user/delDefault_car", params,
				responseHandler);

	}

	// 获取车辆信息
	public void getCarInformation(String carNo, String userCode,
			AsyncHttpResponseHandler responseHandler) {
		// Looks up one car by plate number for this user.
		params.add("carNo", carNo);
		params.add("userCode", userCode);
		client.post("http://freight.example/api/user/getCarInformation",
				params, responseHandler);
	}
	
	
	/**
	 * 二次上传
	 * 
	 * @param transOrderDetailNo
	 *            运输订单明细编号
	 * @param secondCheckSheetPhoto
	 *            回单图片（base64）
	 */
	public void secondUpload(String transOrderDetailNo,
			String secondCheckSheetPhoto,
			AsyncHttpResponseHandler responseHandler) {
		// The photo travels as a plain string form field, already base64-encoded by the caller,
		// not as a file part.
		params.add("transOrderDetailNo", transOrderDetailNo);
		params.add("secondCheckSheetPhoto", secondCheckSheetPhoto);
		client.post("http://freight.example/api/user/secondUploadCheckSheetPhoto", params,responseHandler);

	}
	
	/**
	 * @param billNo 运单号
	 * @param pageNo 当前页数
	 * @param pageSize 当前条数
	 */
	public void getlinup(String goodsOrderType, String billNo,
			String pageSize, String pageNo, String userCode, String flowDirection,
			String beginTime, String endTime, AsyncHttpResponseHandler responseHandler) {
		// Sent as a GET. Paging uses pageSize and pageNo here, not the page and orderCount of the
		// older lists. The signature order (goodsOrderType, billNo, pageSize, pageNo, userCode,
		// ...) must be followed.
		params.add("goodsOrderType",goodsOrderType);
		params.add("pageSize", pageSize);
		params.add("pageNo", pageNo);
		params.add("userCode", userCode);
		params.add("flowDirection", flowDirection);
		params.add("billNo", billNo);
		params.add("beginTime", beginTime);
		params.add("endTime", endTime);
		client.get("http://freight.example/api/goodsOrder/newGoodsOrderLineUpList", params,responseHandler);
	}
	
	
	public void corpByDriverUserCode(String userCode,
			AsyncHttpResponseHandler responseHandler){
		// corpByDriverUserCode and carByDriverUserCode each send only userCode as a GET, to
		// separate lookups.
		params.add("userCode", userCode);
		client.get("http://freight.example/api/goodsOrder/corpByDriverUserCode", params,responseHandler);
	}
	
	public void carByDriverUserCode(String userCode,
			AsyncHttpResponseHandler responseHandler){
		params.add("userCode", userCode);
		client.get("http://freight.example/api/goodsOrder/carByDriverUserCode", params,responseHandler);
	}
	
	public void flowList(String corpCode,String userCode,
			AsyncHttpResponseHandler responseHandler){
		// The company and user codes select the flow list. Its flowCode values feed
		// driverFlowReport.
		params.add("corpCode", corpCode);
		params.add("userCode", userCode);
		client.get("http://freight.example/api/goodsOrder/flowList", params,responseHandler);
	}
	public void driverFlowReport(String userCode, String corpCode,String carCode,String sysTime,String flowCode,AsyncHttpResponseHandler responseHandler){
		// userCode comes first in the signature but is added last. The order of adding does not
		// change which value goes with which key.
		params.add("corpCode", corpCode);
		params.add("carCode", carCode);
		params.add("sysTime", sysTime);
		params.add("flowCode", flowCode);
		params.add("userCode", userCode);
		client.get("http://freight.example/api/goodsOrder/driverFlowReport", params,responseHandler);
	}
	//再次黑名单
	public void goodsOrderCorpConfirm(String userCode,String goodsOrderNo,String carNo,String driverCode,AsyncHttpResponseHandler responseHandler){
		// Sent as a GET with the order, car, user and driver codes.
		params.add("goodsOrderNo", goodsOrderNo);
		params.add("carNo", carNo);
		params.add("userCode", userCode);
		params.add("driverCode", driverCode);
		client.get("http://freight.example/api/goodsOrder/goodsOrderCorpConfirm", params,responseHandler);
	}
	public void driverNewFlowReport(String userCode,String goodsOrderNo,String carCode,AsyncHttpResponseHandler responseHandler){
		// The order, car and user together identify the report.
		params.add("goodsOrderNo", goodsOrderNo);
		params.add("carCode", carCode);
		params.add("userCode", userCode);
		client.get("http://freight.example/api/goodsOrder/driverNewFlowReport", params,responseHandler);
	}
	//地磅完成后保存
	public void arriveInfo(String transOrderDetailNo,String arrivalQuantityForm,String arrivalWeightForm,String arrivalDateForm,AsyncHttpResponseHandler responseHandler){
		// The arrival quantity, weight and date are passed as the caller's form strings with no
		// parsing here.
		params.add("transOrderDetailNo", transOrderDetailNo);
		params.add("arrivalQuantityForm", arrivalQuantityForm);
		params.add("arrivalWeightForm", arrivalWeightForm);
		params.add("arrivalDateForm", arrivalDateForm);
		client.get("http://freight.example//api/user/arrivalDataMaintain", params,responseHandler);
	}
	public void getBookEntryList(String pageNo,String pageSize,String userCode,String status,String dispatchTimeBegin,
			String dispatchTimeEnd,String billNo,String cgZyContractNo,AsyncHttpResponseHandler responseHandler){
		// A paged book entry list filtered by status, dispatch time range, bill and contract
		// number.
		params.add("pageNo", pageNo);
		params.add("pageSize", pageSize);
		params.add("userCode", userCode);
		params.add("status", status);
		params.add("dispatchTimeBegin", dispatchTimeBegin);
		params.add("dispatchTimeEnd", dispatchTimeEnd);
		params.add("billNo", billNo);
		params.add("cgZyContractNo", cgZyContractNo);
		client.get("http://freight.example//api/bookEntry/getBookEntryList", params,responseHandler);
	}
	public void queryBulkSuppliers(String queryFlag,String supplyName,String supplyCode,String contrctNo,AsyncHttpResponseHandler responseHandler){
		// queryFlag is passed through alongside the name, code and contract filters.
		params.add("queryFlag", queryFlag);
		params.add("supplyName", supplyName);
		params.add("supplyCode", supplyCode);
		params.add("contrctNo", contrctNo);
		client.get("http://freight.example//api/bookEntry/queryBulkSuppliers", params,responseHandler);
	}
	public void lookPhotos(String bizeId,AsyncHttpResponseHandler responseHandler){
		// bizeType is fixed to "bookEntry", so only book entry photos for bizeId are requested.
		params.add("bizeId", bizeId);
		params.add("bizeType", "bookEntry");
		client.get("http://freight.example//api/bookEntry/lookPhotos", params,responseHandler);
	}
 /**
  * getMessageList
  * String corpCode, String pageNo 页数, String pageSize 页码, String readFlag 区别已读未读||
  * @param corpCode
  * @param pageNo
  * @param pageSize
  * @param readFlag
  * @param responseHandler
  */
public void getMessageList(String corpCode,String pageNo,
		String pageSize,String readFlag,AsyncHttpResponseHandler responseHandler) {
	// readFlag chooses between read and unread messages for the company, paged by pageNo and
	// pageSize.
	params.add("corpCode", corpCode);
	params.add("pageNo", pageNo);
	params.add("pageSize", pageSize);
	params.add("readFlag", readFlag);
	client.post("http://freight.example/api/message/getMessageList", params, responseHandler);
}
/**
 * 验证码查询
 * goodsOrderCode 验证码单号
 * @param goodsOrderCode
 * @param responseHandler
 */
public void verifyCodeDisplay(String goodsOrderCode,AsyncHttpResponseHandler responseHandler) {
	// Looks up by goodsOrderCode through a GET on the newGoods path.
	params.add("goodsOrderCode", goodsOrderCode);
	client.get("http://freight.example/newGoods/getGoodOrderNumByCorp", params, responseHandler);
}

/**
 * 上传文件（识别图片）
 * @param appCode 应用编码
 * @param businessId 业务id（文件服务获取）
 * @param filePath 本地文件路径
 * @param fileType 文件类型
 * @param type 上传类型
 * @param responseHandler
 */
public void setUnloadFile(String appCode, String businessId, String filePath, String fileType,
		String type, AsyncHttpResponseHandler responseHandler) {
	// This goes to a separate file-service host. filePath must not be null, because new File(null)
	// throws a NullPointerException that the FileNotFoundException catch does not handle.
	params.add("appCode", appCode);
	params.add("businessId", businessId);
	params.add("fileType", fileType);
	params.add("type", type);
	try {
		params.put("file", new File(filePath));
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	}
	client.post("http://gateway.fileservice.example/file/sys/file/setUnloadFile", params, responseHandler);
}

/**
 * 车辆排队
 * @param userCode 用户编码
 * @param carNo 车牌号
 * @param businessType 业务类型名称
 * @param businessCode 业务类型编码
 * @param responseHandler
 */
public void lineUp(String userCode, String carNo, String businessType, String businessCode,
		AsyncHttpResponseHandler responseHandler) {
	// Queues the car under the given business type name and code.
	params.add("userCode", userCode);
	params.add("carNo", carNo);
	params.add("businessType", businessType);
	params.add("businessCode", businessCode);
	client.post("http://freight.example/api/user/lineUp", params, responseHandler);
}

/**
 * 承运商注册（注册信息全部提交）
 * @param registerMessage 注册信息
 * @param responseHandler
 */
public void companyRegisterNew(RegisterMessage registerMessage, AsyncHttpResponseHandler responseHandler) {
	// Each RegisterMessage getter becomes one form field. The three "Pic" values go as strings,
	// not files, so they must already be in whatever form the server takes as text.
	params.add("userName", registerMessage.getUserName());
	params.add("phone", registerMessage.getPhone());
	params.add("password", registerMessage.getPassword());
	// ruleFlag is converted with String.valueOf so it can be added as a string field.
	params.add("ruleFlag", String.valueOf(registerMessage.getRuleFlag()));
	params.add("verifyCode", registerMessage.getVerifyCode());
	params.add("redisKey", registerMessage.getRedisKey());
	params.add("corpName", registerMessage.getCorpName());
	params.add("legalPerson", registerMessage.getLegalPerson());
	params.add("legalPersonIdCard", registerMessage.getLegalPersonIdCard());
	params.add("legalPersonMobile", registerMessage.getLegalPersonMobile());
	params.add("fixedTelephone", registerMessage.getFixedTelephone());
	params.add("companyType", registerMessage.getCompanyType());
	params.add("companyTypeCode", registerMessage.getCompanyTypeCode());
	params.add("unionSocietyCode", registerMessage.getUnionSocietyCode());
	params.add("registeredCapital", registerMessage.getRegisteredCapital());
	params.add("provName", registerMessage.getProvName());
	params.add("cityName", registerMessage.getCityName());
	params.add("areaName", registerMessage.getAreaName());
	params.add("detailedAddress", registerMessage.getDetailedAddress());
	params.add("businessScope", registerMessage.getBusinessScope());
	params.add("faxNumber", registerMessage.getFaxNumber());
	params.add("zipCode", registerMessage.getZipCode());
	params.add("linkman", registerMessage.getLinkman());
	params.add("linkmanEmail", registerMessage.getLinkmanEmail());
	params.add("linkmanIdCard", registerMessage.getLinkmanIdCard());
	params.add("accountName", registerMessage.getAccountName());
	params.add("accountBankCode", registerMessage.getAccountBankCode());
	params.add("accountBankName", registerMessage.getAccountBankName());
	params.add("bankAccount", registerMessage.getBankAccount());
	params.add("businessLicensePic", registerMessage.getBusinessLicensePic());
	params.add("legalPersonIdCardPic", registerMessage.getLegalPersonIdCardPic());
	params.add("authorizationLetterPic", registerMessage.getAuthorizationLetterPic());
	client.post("http://freight.example/api/user/companyRegisterNew", params, responseHandler);
}

/**
 * 校验短信验证码
 * @param verifyCode 验证码
 * @param uidCode 获取验证码时的唯一识标
 * @param responseHandler
 */
public void verifyMsgCode(String verifyCode, String uidCode, AsyncHttpResponseHandler responseHandler) {
	// uidCode ties this check to the earlier send that produced the SMS code.
	params.add("verifyCode", verifyCode);
	params.add("uidCode", uidCode);
	client.post("http://freight.example/api/user/verifyMsgCode", params, responseHandler);
}

/**
 * 查询银行（按名称或联行号）
 * @param bankName 银行名称
 * @param bankCode 联行号
 * @param responseHandler
 */
public void getBankList(String bankName, String bankCode, AsyncHttpResponseHandler responseHandler) {
	// Either bankName or bankCode may narrow the search, and both are sent.
	params.add("bankName", bankName);
	params.add("bankCode", bankCode);
	client.post("http://freight.example/api/user/getBankList", params, responseHandler);
}

/**
 * 司机注册（注册信息为 JSON）
 * @param info JSON 格式的注册信息
 * @param responseHandler
 */
public void driverRegisterNew(String info, AsyncHttpResponseHandler responseHandler) {
	// Unlike the form posts, this sends info as a raw UTF-8 JSON body with content type
	// application/json, and the shared params are not used. info must not be null, or getBytes
	// throws.
	client.post(mContext, NetURL.REGISTER, new ByteArrayEntity(info.getBytes(StandardCharsets.UTF_8)),
			"application/json", responseHandler);
}

/**
 * 承运商信息获取（新版，CarrierInfoActivity）
 * 返回 {code "200", message, result}，result 为承运商信息（CarrierInfo）及其证件文件 sysFileLogListVos
 * 用户为登录时保存的 userCode
 * @param responseHandler
 */
public void getCompanyMessageInfo(AsyncHttpResponseHandler responseHandler) {
	// userCode is read from the private preferences file "userCode" under the key "userCode". If
	// login never stored it, the default null is what gets added.
	params.add("userCode", mContext.getSharedPreferences("userCode", Context.MODE_PRIVATE).getString("userCode", null));
	client.post(NetURL.GET_CARRIER_INFORMATION, params, responseHandler);

}

/**
 * 获取支付信息（车辆在线自动审核的支付）
 * @param responseHandler
 */
public void getSelectPaymentApi(AsyncHttpResponseHandler responseHandler) {
	// No fields are added, so the request carries only what is already in the shared params.
	client.post("http://freight.example/api/user/getSelectPaymentApi", params, responseHandler);
}

/**
 * 电子签收：校验签收验证码
 * @param transOrderNo 运单主键
 * @param signCode 签收验证码
 * @param responseHandler
 */
public void singVerification(String transOrderNo, String signCode, AsyncHttpResponseHandler responseHandler) {
	// Pairs the transport order with the sign code the recipient gave.
	params.add("transOrderNo", transOrderNo);
	params.add("signCode", signCode);
	client.post("http://freight.example/api/user/singVerification", params, responseHandler);
}

/**
 * 电子签收：提交签收（transOrderDetailNo 运单主键，points 签收位置）
 * @param requestParams
 * @param responseHandler
 */
public void submitSign(RequestParams requestParams, AsyncHttpResponseHandler responseHandler) {
	// This and the methods below that take a RequestParams send exactly what the caller built. The
	// inherited params is not involved.
	client.post("http://freight.example/api/user/submitSign", requestParams, responseHandler);
}

/**
 * 异常上报（orderNumber, exceptionDescription, nowRoleName, dispatched, roleName）
 * @param requestParams
 * @param responseHandler
 */
public void submitReporte(RequestParams requestParams, AsyncHttpResponseHandler responseHandler) {
	client.post("http://freight.example/api/user/submitReporte", requestParams, responseHandler);
}

/**
 * 确认异常上报（orderNumber, exceptionDescription, nowRoleName, roleName）
 * @param requestParams
 * @param responseHandler
 */
public void sureSubmitReporte(RequestParams requestParams, AsyncHttpResponseHandler responseHandler) {
	client.post("http://freight.example/api/user/sureSubmitReporte", requestParams, responseHandler);
}

/**
 * 获取某个单据的异常上报（orderNumber, nowRoleName, type 1上报 2确认）
 * @param requestParams
 * @param responseHandler
 */
public void getReporting(RequestParams requestParams, AsyncHttpResponseHandler responseHandler) {
	// The reports of one document are fetched with a GET, using the caller-built params.
	client.get("http://freight.example/api/user/getReporting", requestParams, responseHandler);
}

/**
 * 提交评价
 * @param requestParams
 * @param responseHandler
 */
public void submitEvaluate(RequestParams requestParams, AsyncHttpResponseHandler responseHandler) {
	// The caller's params are posted unchanged to the evaluation endpoint.
	client.post("http://freight.example/api/user/submitEvaluate", requestParams, responseHandler);
}

/**
 * 获取评价
 * @param userCategory 评价人类别
 * @param billNo 提单号
 * @param userCode 用户编码
 * @param responseHandler
 */
public void getEvaluate(String userCategory, String billNo, String userCode, AsyncHttpResponseHandler responseHandler) {
	// Evaluations are selected by evaluator category, bill number and user, using a GET.
	params.add("userCategory", userCategory);
	params.add("billNo", billNo);
	params.add("userCode", userCode);
	client.get("http://freight.example/api/user/getEvaluate", params, responseHandler);
}

/**
 * 提交出库量（transOrderCode, warehouseName, outboundWeight, outboundTime）
 * @param requestParams
 * @param responseHandler
 */
public void submitOutbound(RequestParams requestParams, AsyncHttpResponseHandler responseHandler) {
	// The outbound quantity fields come entirely from the caller's params.
	client.post("http://freight.example/api/user/submitOutbound", requestParams, responseHandler);
}

/**
 * 获取出库量（transOrderCode 运输单编码）
 * @param requestParams
 * @param responseHandler
 */
public void getOUTBOUND(RequestParams requestParams, AsyncHttpResponseHandler responseHandler) {
	// A GET that reads back what submitOutbound stored for a transport order.
	client.get("http://freight.example/api/user/getOUTBOUND", requestParams, responseHandler);
}

/**
 * 车辆在线审核提交（carKindCode, carNo, fuelType, reqsn, vin, networkStatus, photos）
 * @param requestParams
 * @param responseHandler
 */
public void saveAutoAudit(RequestParams requestParams, AsyncHttpResponseHandler responseHandler) {
	// The audit fields, photos included, are posted exactly as the caller put them into
	// requestParams.
	client.post("http://freight.example/api/user/saveAutoAudit", requestParams, responseHandler);
}

}
