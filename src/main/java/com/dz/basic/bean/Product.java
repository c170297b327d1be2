/*
 * Serializable, read-only product entry for the product list. Every field is private text with a
 * getter and no setter, so values are set only by code that writes the fields directly.
 */
package com.dz.basic.bean;

import java.io.Serializable;

/**
 * 产品列表中的产品
 */
public class Product implements Serializable {

	private String name;			//产品名称

	private String model;			//产品型号

	private String weight;			//产品重量

	private String serialNumber;	//产品序列号

	private String traceId;			//溯源码

	/**
	 * Several paths share this one string, so a caller that wants one image must split on '#' and
	 * also handle a null or empty value.
	 */
	private String imgUrl;			//产品图片,多张以#分隔

	private String batch;			//生产批次

	private String date;			//生产日期

	private String expiration;		//保质期

	private String manufacture;		//生产商

	private String factoryAddr;		//工厂地址

	private String phone;			//联系电话

	private String inspector;		//质检员

	private String email;			//联系邮箱

	private String barCode;			//条形码

	public String getName() {
		return name;
	}

	public String getModel() {
		return model;
	}

	public String getWeight() {
		return weight;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public String getTraceId() {
		return traceId;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getBatch() {
		return batch;
	}

	public String getDate() {
		return date;
	}

	public String getExpiration() {
		return expiration;
	}

	public String getManufacture() {
		return manufacture;
	}

	public String getFactoryAddr() {
		return factoryAddr;
	}

	public String getPhone() {
		return phone;
	}

	public String getInspector() {
		return inspector;
	}

	public String getEmail() {
		return email;
	}

	public String getBarCode() {
		return barCode;
	}
}
