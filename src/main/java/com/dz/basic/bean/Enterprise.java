/*
 * Holds one enterprise record as a mutable bean of string-valued fields: identity, contact
 * details, registration figures, certificate image paths, map coordinates, and display and save
 * flags. Every value, including counts, money, dates and coordinates, is kept as an unvalidated
 * String, so parsing and range checks are left to callers. Instances are filled either by the
 * all-argument constructor or by the no-argument constructor followed by setters. toString renders
 * the stored fields for logging.
 */
package com.dz.basic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable lets instances go through object streams. With no declared
 * serialVersionUID, the runtime derives one from the class shape. Adding, removing or retyping
 * fields therefore makes earlier serialized copies unreadable.
 */
public class Enterprise implements Serializable{
	/**
	 * 入库ID
	 */
	private String id;
	/**
	 * 企业名称
	 */
	private String enterpriseName;
	/**
	 * 企业地址
	 */
	private String address;
	/**
	 * 企业员工数
	 */
	private String staffNumber;
	/**
	 * 法人姓名
	 */
	private String corporation;
	/**
	 * 成立时间
	 */
	private String foundTime;
	/**
	 * 企业网址
	 */
	private String url;
	/**
	 * 联系人
	 */
	private String contacts;
	/**
	 * 电话号码
	 */
	private String phone;
	/**
	 * 注册资金数额
	 */
	private String capital;
	/**
	 * 经营范围
	 */
	private String businessScope;
	/**
	 * 企业简介
	 */
	private String comments;
	/**
	 *营业执照图片路径
	 */
	private String cerBusiness;
	/**
	 *组织机构图片路径
	 */
	private String cerOrganization;
	/**
	 *税务登记图片路径
	 */
	private String cerTax;
	/**
	 *银行开户许可图片路径
	 */
	private String cerBank;
	/**
	 *生产资质证书图片路径
	 */
	private String cerTaxpayer;
	/**
	 *其它图片图片路径
	 */
	private String cerOther;
	/**
	 *订单号
	 */
	private String orderId;
	/**
	 *是否显示二维码
	 */
	private String isShowBarCode;
	/**
	 *企业类别
	 */
	private String type;
	/**
	 * 经度
	 */
	private String longitude;
	/**
	 * 纬度
	 */
	private String latitude;
	/**
	 * 保存类型
	 */
	private String saveType;
	
	/**
	 *营业执照编号
	 */
	private String businessLicenseNo;
	
	/**
	 * Leaves every field null until its setter runs, so reading an unfilled record gives null, not
	 * empty strings.
	 */
	public Enterprise(){
		
	}

	/**
	 * Takes 27 positional arguments, nearly all Strings, so the compiler cannot catch two swapped
	 * values. The string values follow the field declaration order, so keep callers aligned with
	 * exactly this signature.
	 */
	public Enterprise(String id, String enterpriseName, String address, String staffNumber, String corporation,
			String foundTime, String url, String contacts, String phone, String capital, String businessScope,
			String comments, String cerBusiness, String cerOrganization, String cerTax, String cerBank,
			String cerTaxpayer, String cerOther, String orderId, String isShowBarCode,List<Enterprise> enterpriseTypes,
			Enterprise enterpriseType,String type,String longitude,String latitude,String saveType
			,String businessLicenseNo) {
		// References are stored as given, with no null or format checks, so an absent argument
		// stays null in the record.
		this.id = id;
		this.enterpriseName = enterpriseName;
		this.address = address;
		this.staffNumber = staffNumber;
		this.corporation = corporation;
		this.foundTime = foundTime;
		this.url = url;
		this.contacts = contacts;
		this.phone = phone;
		this.capital = capital;
		this.businessScope = businessScope;
		this.comments = comments;
		this.cerBusiness = cerBusiness;
		this.cerOrganization = cerOrganization;
		this.cerTax = cerTax;
		this.cerBank = cerBank;
		this.cerTaxpayer = cerTaxpayer;
		this.cerOther = cerOther;
		this.orderId = orderId;
		this.isShowBarCode = isShowBarCode;
		this.type = type;
		this.longitude = longitude;
		this.latitude = latitude;
		this.saveType = saveType;
		this.businessLicenseNo = businessLicenseNo;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEnterpriseName() {
		return enterpriseName;
	}

	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStaffNumber() {
		return staffNumber;
	}

	public void setStaffNumber(String staffNumber) {
		this.staffNumber = staffNumber;
	}

	public String getCorporation() {
		return corporation;
	}

	public void setCorporation(String corporation) {
		this.corporation = corporation;
	}

	public String getFoundTime() {
		return foundTime;
	}

	public void setFoundTime(String foundTime) {
		this.foundTime = foundTime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Capital and staff count come back as text; convert them explicitly, handling null and
	 * non-numeric values, before any arithmetic.
	 */
	public String getCapital() {
		return capital;
	}

	public void setCapital(String capital) {
		this.capital = capital;
	}

	public String getBusinessScope() {
		return businessScope;
	}

	public void setBusinessScope(String businessScope) {
		this.businessScope = businessScope;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getCerBusiness() {
		return cerBusiness;
	}

	public void setCerBusiness(String cerBusiness) {
		this.cerBusiness = cerBusiness;
	}

	public String getCerOrganization() {
		return cerOrganization;
	}

	public void setCerOrganization(String cerOrganization) {
		this.cerOrganization = cerOrganization;
	}

	public String getCerTax() {
		return cerTax;
	}

	public void setCerTax(String cerTax) {
		this.cerTax = cerTax;
	}

	public String getCerBank() {
		return cerBank;
	}

	public void setCerBank(String cerBank) {
		this.cerBank = cerBank;
	}

	public String getCerTaxpayer() {
		return cerTaxpayer;
	}

	public void setCerTaxpayer(String cerTaxpayer) {
		this.cerTaxpayer = cerTaxpayer;
	}

	public String getCerOther() {
		return cerOther;
	}

	public void setCerOther(String cerOther) {
		this.cerOther = cerOther;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * Returns the flag as its raw String; compare it the same way its producer writes it, since no
	 * values are fixed here.
	 */
	public String getIsShowBarCode() {
		return isShowBarCode;
	}

	public void setIsShowBarCode(String isShowBarCode) {
		this.isShowBarCode = isShowBarCode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Coordinates are stored as text; parse them, for example with Double.parseDouble, and guard
	 * null before any distance or map math.
	 */
	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getSaveType() {
		return saveType;
	}

	public void setSaveType(String saveType) {
		this.saveType = saveType;
	}

	public String getBusinessLicenseNo() {
		return businessLicenseNo;
	}

	public void setBusinessLicenseNo(String businessLicenseNo) {
		this.businessLicenseNo = businessLicenseNo;
	}

	@Override
	public String toString() {
		// Lists every stored field in declaration order and prints absent ones as the text null. A
		// new field appears here only if it is added to this expression.
		return "Enterprise [id=" + id + ", enterpriseName=" + enterpriseName + ", address=" + address + ", staffNumber="
				+ staffNumber + ", corporation=" + corporation + ", foundTime=" + foundTime + ", url=" + url
				+ ", contacts=" + contacts + ", phone=" + phone + ", capital=" + capital + ", businessScope="
				+ businessScope + ", comments=" + comments + ", cerBusiness=" + cerBusiness + ", cerOrganization="
				+ cerOrganization + ", cerTax=" + cerTax + ", cerBank=" + cerBank + ", cerTaxpayer=" + cerTaxpayer
				+ ", cerOther=" + cerOther + ", orderId=" + orderId + ", isShowBarCode=" + isShowBarCode + ", type="
				+ type + ", longitude=" + longitude + ", latitude=" + latitude + ", saveType=" + saveType
				+ ", businessLicenseNo=" + businessLicenseNo + "]";
	}
}
