package com.sybenex.shangang.entity;

import java.io.Serializable;

/**
 * 收纳的司机和车辆：api/user/searchDrivers、api/user/searchCompanyDrivers 返回的 drivers 的一项。
 * 选择模式下整个对象作为 "carDate" 交回调用的界面，所以可序列化。
 */
public class ReceiveEntity implements Serializable {
	private String carNo;//车牌号
	private String carCode;//车辆code
	private String carWeight;//车载吨位
	private String carKind;//车种类型
	private String carLength;//车长
	private String carOwnerName;//车主姓名
	private String carOwnerMobile;//车主电话
	private String driverName;//司机姓名
	private String userCode;//司机code
	private String driverMobile;//司机电话
	private String cropStatus;//冻结状态 0：未冻结 1：已冻结
	private String idCard;//身份证号

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public String getCarCode() {
		return carCode;
	}

	public void setCarCode(String carCode) {
		this.carCode = carCode;
	}

	public String getCarWeight() {
		return carWeight;
	}

	public void setCarWeight(String carWeight) {
		this.carWeight = carWeight;
	}

	public String getCarKind() {
		return carKind;
	}

	public void setCarKind(String carKind) {
		this.carKind = carKind;
	}

	public String getCarLength() {
		return carLength;
	}

	public void setCarLength(String carLength) {
		this.carLength = carLength;
	}

	public String getCarOwnerName() {
		return carOwnerName;
	}

	public void setCarOwnerName(String carOwnerName) {
		this.carOwnerName = carOwnerName;
	}

	public String getCarOwnerMobile() {
		return carOwnerMobile;
	}

	public void setCarOwnerMobile(String carOwnerMobile) {
		this.carOwnerMobile = carOwnerMobile;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getDriverMobile() {
		return driverMobile;
	}

	public void setDriverMobile(String driverMobile) {
		this.driverMobile = driverMobile;
	}

	public String getCropStatus() {
		return cropStatus;
	}

	public void setCropStatus(String cropStatus) {
		this.cropStatus = cropStatus;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}
}
