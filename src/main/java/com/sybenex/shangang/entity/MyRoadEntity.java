/*
 * Describes one saved route from a start to a destination, each end given as province, city and
 * area, with every level held both as a code and as a name, plus the route's id, route code and
 * user code. The six names and the user and route codes have getters, while the id and the six
 * place codes have setters only, so the shown code can store those codes but not read them back
 * from this object.
 */
package com.sybenex.shangang.entity;

/**
 * 常用路线：api/user/getCommonRoute 返回的 routeList 的一项，键名与字段名相同。
 */
public class MyRoadEntity {
	private String id;//路线id
	private String userCode;//用户code
	private String routeCode;//路线code
	/**
	 * Each place level is a code and name pair set through separate setters; no method keeps a
	 * code and its name in step, so they match only if the caller sets both.
	 */
	private String fromProvCode;//起始省份code
	private String fromProvName;//起始省份
	private String fromCityCode;//起始城市code
	private String fromCityName;//起始城市
	private String fromAreaCode;//起始区域code
	private String fromAreaName;//起始区域
	private String toProvCode;//目的省份code
	private String toProvName;//目的省份
	private String toCityCode;//目的城市code
	private String toCityName;//目的城市
	private String toAreaCode;//目的区域code
	private String toAreaName;//目的区域

	public void setId(String id) {
		this.id = id;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getRouteCode() {
		return routeCode;
	}

	public void setRouteCode(String routeCode) {
		this.routeCode = routeCode;
	}

	public void setFromProvCode(String fromProvCode) {
		this.fromProvCode = fromProvCode;
	}

	public String getFromProvName() {
		return fromProvName;
	}

	public void setFromProvName(String fromProvName) {
		this.fromProvName = fromProvName;
	}

	public void setFromCityCode(String fromCityCode) {
		this.fromCityCode = fromCityCode;
	}

	public String getFromCityName() {
		return fromCityName;
	}

	public void setFromCityName(String fromCityName) {
		this.fromCityName = fromCityName;
	}

	public void setFromAreaCode(String fromAreaCode) {
		this.fromAreaCode = fromAreaCode;
	}

	public String getFromAreaName() {
		return fromAreaName;
	}

	public void setFromAreaName(String fromAreaName) {
		this.fromAreaName = fromAreaName;
	}

	public void setToProvCode(String toProvCode) {
		this.toProvCode = toProvCode;
	}

	public String getToProvName() {
		return toProvName;
	}

	public void setToProvName(String toProvName) {
		this.toProvName = toProvName;
	}

	public void setToCityCode(String toCityCode) {
		this.toCityCode = toCityCode;
	}

	public String getToCityName() {
		return toCityName;
	}

	public void setToCityName(String toCityName) {
		this.toCityName = toCityName;
	}

	public void setToAreaCode(String toAreaCode) {
		this.toAreaCode = toAreaCode;
	}

	public String getToAreaName() {
		return toAreaName;
	}

	public void setToAreaName(String toAreaName) {
		this.toAreaName = toAreaName;
	}
}
