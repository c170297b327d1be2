/*
 * Records one log entry tied to an enterprise, a user and a product: where and when it was
 * uploaded, its type, any agricultural input with dose, unit and safety interval, images, and a
 * remark. Every value is an unvalidated String. The long constructor fills all fields except
 * productName, which only its setter assigns. The no-argument constructor leaves everything null.
 */
package com.dz.basic.bean;

import java.io.Serializable;

public class Journal implements Serializable {
	/**
	 * id
	 */
	private String id;
	/**
	 * A second identifier kept beside id; the two are independent, and nothing here derives one
	 * from the other.
	 */
	private String idForCL;
	/**
	 * 企业ID
	 */
	private String enterpriseId;
	/**
	 * 用户id
	 */
	private String userId;
	/**
	 * 地址
	 */
	private String address;
	/**
	 * 产品信息ID
	 */
	private String assProductId;
	/**
	 * 经度
	 */
	private String longitude;
	/**
	 * 纬度
	 */
	private String latitude;
	/**
	 * 上传时间
	 */
	private String uploadTime;
	/**
	 * 类别
	 */
	private String type;
	/**
	 * 产品名称
	 */
	private String productName;

	/**
	 * productName is reachable only through this getter and setter; the constructor never sets it
	 * and toString leaves it out.
	 */
	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * 农资代码
	 */
	private String agriculturalInputsId;
	/**
	 * 计量
	 */
	private String dosage;
	/**
	 * 量纲
	 */
	private String dosageUnit;
	/**
	 * 安全间隔时间
	 */
	private String intervalTime;
	/**
	 * 图片
	 */
	private String imgNames;
	/**
	 * 备注
	 */
	private String conmment;
	/**
	 * Free-form extra value, set by the constructor and its setter but absent from toString
	 * output.
	 */
	private String otherColumn;
	
	public Journal() {
	}


	/**
	 * Parameter order differs from field order: enterpriseId comes before idForCL here, while the
	 * fields declare idForCL first. Both are Strings, so a swapped call still compiles; match this
	 * signature, not the field list.
	 */
	public Journal(String id, String enterpriseId, String idForCL, String userId, String address, String assProductId, String longitude, String latitude, String uploadTime, String type, String agriculturalInputsId, String dosage, String dosageUnit, String intervalTime, String imgNames, String conmment, String otherColumn) {
		this.id = id;
		this.enterpriseId = enterpriseId;
		this.idForCL = idForCL;
		this.userId = userId;
		this.address = address;
		this.assProductId = assProductId;
		this.longitude = longitude;
		this.latitude = latitude;
		this.uploadTime = uploadTime;
		this.type = type;
		this.agriculturalInputsId = agriculturalInputsId;
		this.dosage = dosage;
		this.dosageUnit = dosageUnit;
		this.intervalTime = intervalTime;
		this.imgNames = imgNames;
		this.conmment = conmment;
		this.otherColumn = otherColumn;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIdForCL() {
		return idForCL;
	}

	public void setIdForCL(String idForCL) {
		this.idForCL = idForCL;
	}

	public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAssProductId() {
        return assProductId;
    }

    public void setAssProductId(String assProductId) {
        this.assProductId = assProductId;
    }

    /**
     * Stored as text; parse before any numeric use and handle null.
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

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAgriculturalInputsId() {
		return agriculturalInputsId;
	}

	public void setAgriculturalInputsId(String agriculturalInputsId) {
		this.agriculturalInputsId = agriculturalInputsId;
	}

	/**
	 * The amount and its unit live in separate fields, so a caller needs getDosageUnit as well to
	 * interpret this number.
	 */
	public String getDosage() {
		return dosage;
	}

	public void setDosage(String dosage) {
		this.dosage = dosage;
	}

	public String getDosageUnit() {
		return dosageUnit;
	}

	public void setDosageUnit(String dosageUnit) {
		this.dosageUnit = dosageUnit;
	}

	public String getIntervalTime() {
		return intervalTime;
	}

	public void setIntervalTime(String intervalTime) {
		this.intervalTime = intervalTime;
	}

	public String getImgNames() {
		return imgNames;
	}

	public void setImgNames(String imgNames) {
		this.imgNames = imgNames;
	}

	public String getConmment() {
		return conmment;
	}

	public void setConmment(String conmment) {
		this.conmment = conmment;
	}

	public String getOtherColumn() {
		return otherColumn;
	}

	public void setOtherColumn(String otherColumn) {
		this.otherColumn = otherColumn;
	}

	@Override
	public String toString() {
		// Labels the interval value IntervalTime, with a capital I, and ends at conmment, so this
		// text omits productName and otherColumn. Null fields print as the word null.
		return "Journal [id=" + id + ", idForCL=" + idForCL + ", enterpriseId=" + enterpriseId + ", userId=" + userId
				+ ", address=" + address + ", assProductId=" + assProductId + ", longitude=" + longitude + ", latitude="
				+ latitude + ", uploadTime=" + uploadTime + ", type=" + type + ", agriculturalInputsId="
				+ agriculturalInputsId + ", dosage=" + dosage + ", dosageUnit=" + dosageUnit + ", IntervalTime="
				+ intervalTime + ", imgNames=" + imgNames + ", conmment=" + conmment + "]";
	}


}
