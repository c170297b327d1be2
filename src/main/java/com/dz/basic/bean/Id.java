/*
 * Holds one batch entry: batch code, variety name, location, entry time, grower name, image path,
 * two free extension strings, and an int field named Porcess. Porcess defaults to 0, unlike the
 * String fields, which default to null.
 */
package com.dz.basic.bean;

import java.io.Serializable;

/**
 * Fields are capitalised, so most setters assign by the bare field name. The field named Id shares
 * the class name but resolves to the field inside expressions.
 */
public class Id implements Serializable {
	private String Id;// ID
	private String BatchCode;//批次码
	private String VarietyName;//品种名
	private String PickAddress;//所在地
	private String OrchardTime;//入园时间
	private String PeasantName;//农户名
	private String ImgNameS;//图片地址
	private String ExtendColumn;
	private String ExtendRecord;
	private int Porcess;

	public int getPorcess() {
		return Porcess;
	}

	public void setPorcess(int porcess) {
		Porcess = porcess;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getBatchCode() {
		return BatchCode;
	}

	public void setBatchCode(String batchCode) {
		BatchCode = batchCode;
	}

	public String getVarietyName() {
		return VarietyName;
	}

	public void setVarietyName(String varietyName) {
		VarietyName = varietyName;
	}

	public String getPickAddress() {
		return PickAddress;
	}

	public void setPickAddress(String pickAddress) {
		PickAddress = pickAddress;
	}

	public String getOrchardTime() {
		return OrchardTime;
	}

	public void setOrchardTime(String orchardTime) {
		OrchardTime = orchardTime;
	}

	public String getPeasantName() {
		return PeasantName;
	}

	/**
	 * Here the parameter has exactly the field's name, so "this." is required; without it the
	 * assignment would only overwrite the parameter.
	 */
	public void setPeasantName(String PeasantName) {
		this.PeasantName = PeasantName;
	}

	public String getImgNameS() {
		return ImgNameS;
	}

	public void setImgNameS(String imgNameS) {
		ImgNameS = imgNameS;
	}

	public String getExtendColumn() {
		return ExtendColumn;
	}

	public void setExtendColumn(String extendColumn) {
		ExtendColumn = extendColumn;
	}

	public String getExtendRecord() {
		return ExtendRecord;
	}

	public void setExtendRecord(String extendRecord) {
		ExtendRecord = extendRecord;
	}

}
