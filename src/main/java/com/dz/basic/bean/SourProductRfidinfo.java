/*
 * Describes one RFID-tagged product: its unique one-item code, tag code and tag id, manufacturing
 * details, quality and licensing documents, price and contact data. All values except productDate
 * are strings, so numbers such as view count, weight or price are carried unparsed. Unlike the
 * other beans in this package, it does not implement Serializable and defines no toString. Both
 * argument constructors skip dataSource, so that field can only be filled through its setter.
 */
package com.dz.basic.bean;

import java.util.Date;

public class SourProductRfidinfo {

    private String id;					//id
    
    /**
     * Set only by setDataSource; neither argument constructor touches it, so it stays null unless
     * the setter is called.
     */
    private String dataSource;					//数据来源
    
    /**
     * Intended to identify a single physical item, unlike tagCode and productTagRfidno, which
     * describe the attached tag.
     */
    private String productUniquerfidCode;		//产品唯一码：一物一码（用来识别产品身份）
	
    private String tagCode;						//产品标签码
	
	private String productTagRfidno;			//产品标签ID
	
	/**
	 * A view count stored as a string, so any arithmetic on it needs parsing, and a null or
	 * non-numeric value must be handled by the caller.
	 */
	private String clickCount;					//产品浏览量
	
	private String productName;					//产品名称
	
	private String manufacturer;				//制造商
	
	private String productSerialNumber;			//产品序列号
	
	/**
	 * The only non-string field; the stored Date reference is kept and returned without copying,
	 * so a caller that mutates it changes this record too.
	 */
	private Date productDate;					//生产日期
	
	private String productBatch;				//生产批次
	
	private String productSpec;					//产品规格
	
	private String productModel;				//产品型号
	
	private String productWeight;				//产品重量
	
	/**
	 * Shelf life is free text, not a computed date, so nothing here relates it to productDate.
	 */
	private String productLife;					//产品有效期
	
	private String productQuality;				//产品质量
	
	private String productMaterialInfo;				//产品部件原料信息
	
	private String productAsidforInfo;				//产品安装输入信息
	
	private String productInspector;				//产品质检报告
	
	private String productLicense;					//产品批文
	
	private String productStandardNumber;			//产品条形码
	
	private String productFactoryAddr;				//工厂地址
	
	/**
	 * Price is a string, so no currency or decimal handling happens in this class.
	 */
	private String productPrice;					//产品价格
	
	private String productPhone;					//产品联系人电话
	
	private String productEmail;					//产品联系人邮箱
	
	private String comments;						//产品备注信息
	
    /**
     * Leaves all fields null, for population through setters.
     */
    public SourProductRfidinfo() {
    }

    /**
     * Short form that fills only id, tag id, name and manufacturer. For example, new
     * SourProductRfidinfo("1", "T9", "Tea", "Mill") leaves productDate, tagCode and the other
     * twenty fields null.
     */
    public SourProductRfidinfo(String id, String productTagRfidno, String productName, String manufacturer) {
        this.id = id;
        this.productTagRfidno = productTagRfidno;
        this.productName = productName;
        this.manufacturer = manufacturer;
    }

    /**
     * Full form that takes every field except dataSource, in declaration order from
     * productUniquerfidCode onward.
     */
    public SourProductRfidinfo(String id, String productUniquerfidCode, String tagCode, String productTagRfidno,
			String clickCount, String productName, String manufacturer, String productSerialNumber, Date productDate,
			String productBatch, String productSpec, String productModel, String productWeight, String productLife,
			String productQuality, String productMaterialInfo, String productAsidforInfo, String productInspector,
			String productLicense, String productStandardNumber, String productFactoryAddr, String productPrice,
			String productPhone, String productEmail, String comments) {
		// Only calls Object's constructor; the assignments that follow copy each argument
		// reference unchanged.
		super();
		this.id = id;
		this.productUniquerfidCode = productUniquerfidCode;
		this.tagCode = tagCode;
		this.productTagRfidno = productTagRfidno;
		this.clickCount = clickCount;
		this.productName = productName;
		this.manufacturer = manufacturer;
		this.productSerialNumber = productSerialNumber;
		this.productDate = productDate;
		this.productBatch = productBatch;
		this.productSpec = productSpec;
		this.productModel = productModel;
		this.productWeight = productWeight;
		this.productLife = productLife;
		this.productQuality = productQuality;
		this.productMaterialInfo = productMaterialInfo;
		this.productAsidforInfo = productAsidforInfo;
		this.productInspector = productInspector;
		this.productLicense = productLicense;
		this.productStandardNumber = productStandardNumber;
		this.productFactoryAddr = productFactoryAddr;
		this.productPrice = productPrice;
		this.productPhone = productPhone;
		this.productEmail = productEmail;
		this.comments = comments;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getProductUniquerfidCode() {
		return productUniquerfidCode;
	}
	public void setProductUniquerfidCode(String productUniquerfidCode) {
		this.productUniquerfidCode = productUniquerfidCode;
	}
	public String getTagCode() {
		return tagCode;
	}
	public void setTagCode(String tagCode) {
		this.tagCode = tagCode;
	}
	public String getProductTagRfidno() {
		return productTagRfidno;
	}
	public void setProductTagRfidno(String productTagRfidno) {
		this.productTagRfidno = productTagRfidno;
	}
	/**
	 * Returns the raw count string; callers comparing or incrementing views must convert it
	 * themselves.
	 */
	public String getClickCount() {
		return clickCount;
	}
	public void setClickCount(String clickCount) {
		this.clickCount = clickCount;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getManufacturer() {
		return manufacturer;
	}
	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}
	public String getProductSerialNumber() {
		return productSerialNumber;
	}
	public void setProductSerialNumber(String productSerialNumber) {
		this.productSerialNumber = productSerialNumber;
	}
	/**
	 * Hands back the same Date instance held by this object, not a copy.
	 */
	public Date getProductDate() {
		return productDate;
	}
	/**
	 * Stores the caller's Date instance directly, so later changes to that instance show up here.
	 */
	public void setProductDate(Date productDate) {
		this.productDate = productDate;
	}
	public String getProductBatch() {
		return productBatch;
	}
	public void setProductBatch(String productBatch) {
		this.productBatch = productBatch;
	}
	public String getProductSpec() {
		return productSpec;
	}
	public void setProductSpec(String productSpec) {
		this.productSpec = productSpec;
	}
	public String getProductModel() {
		return productModel;
	}
	public void setProductModel(String productModel) {
		this.productModel = productModel;
	}
	public String getProductWeight() {
		return productWeight;
	}
	public void setProductWeight(String productWeight) {
		this.productWeight = productWeight;
	}
	public String getProductLife() {
		return productLife;
	}
	public void setProductLife(String productLife) {
		this.productLife = productLife;
	}
	public String getProductQuality() {
		return productQuality;
	}
	public void setProductQuality(String productQuality) {
		this.productQuality = productQuality;
	}
	public String getProductMaterialInfo() {
		return productMaterialInfo;
	}
	public void setProductMaterialInfo(String productMaterialInfo) {
		this.productMaterialInfo = productMaterialInfo;
	}
	public String getProductAsidforInfo() {
		return productAsidforInfo;
	}
	public void setProductAsidforInfo(String productAsidforInfo) {
		this.productAsidforInfo = productAsidforInfo;
	}
	public String getProductInspector() {
		return productInspector;
	}
	public void setProductInspector(String productInspector) {
		this.productInspector = productInspector;
	}
	public String getProductLicense() {
		return productLicense;
	}
	public void setProductLicense(String productLicense) {
		this.productLicense = productLicense;
	}
	public String getProductStandardNumber() {
		return productStandardNumber;
	}
	public void setProductStandardNumber(String productStandardNumber) {
		this.productStandardNumber = productStandardNumber;
	}
	public String getProductFactoryAddr() {
		return productFactoryAddr;
	}
	public void setProductFactoryAddr(String productFactoryAddr) {
		this.productFactoryAddr = productFactoryAddr;
	}
	public String getProductPrice() {
		return productPrice;
	}
	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}
	public String getProductPhone() {
		return productPhone;
	}
	public void setProductPhone(String productPhone) {
		this.productPhone = productPhone;
	}
	public String getProductEmail() {
		return productEmail;
	}
	public void setProductEmail(String productEmail) {
		this.productEmail = productEmail;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}

	/**
	 * The only accessors for dataSource, placed after the others; this getter returns null unless
	 * setDataSource was called.
	 */
	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}
    
}
