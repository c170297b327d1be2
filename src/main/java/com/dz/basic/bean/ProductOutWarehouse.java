/*
 * Holds one outbound shipment record: the carrier and haulier, the shipper, merchant and
 * franchiser as Enterprise objects, the delivery and receipt times as plain strings, the receipt
 * status, the consignee and a remark. It is a mutable bean with no checks, so callers fill it
 * through the full constructor or the setters. Any field may be left null. toString prints every
 * field in declaration order, and the three parties are rendered through Enterprise's own
 * toString.
 */
package com.dz.basic.bean;

import java.io.Serializable;

/**
 * 
 * 出库信息
 */
public class ProductOutWarehouse implements Serializable {

	/**
	 * Record identifier; the class never generates or validates it, so uniqueness is up to whoever
	 * sets it.
	 */
	private String id;
    private String carrier;				//承运商
    private String haulier;				//承运人
    /**
     * The three party fields hold Enterprise references as given, so one Enterprise object may be
     * shared by several records.
     */
    private Enterprise shipper;			//发货商
    private Enterprise merchant;		//经销商
    private Enterprise franchiser;		//加盟商 
    /**
     * Times are kept as raw strings and never parsed here, so their format is whatever the
     * producer supplied.
     */
    private String deliverTime;			//发货时间
    private String receiveStatus;		//接收状态
    private String receiveTime;			//接收时间
    private String consignee;			//收货人
    private String receiveComments;		//备注
    
	/**
	 * Leaves every field null, for callers that populate the record through setters afterwards.
	 */
	public ProductOutWarehouse() {
	}
	
	
	/**
	 * @param id
	 * @param carrier
	 * @param haulier
	 * @param shipper
	 * @param merchant
	 * @param franchiser
	 * @param deliverTime
	 * @param receiveStatus
	 * @param receiveTime
	 * @param consignee
	 * @param receiveComments
	 */
	public ProductOutWarehouse(String id,String carrier,String haulier,Enterprise shipper,Enterprise merchant,
			Enterprise franchiser,String deliverTime,String receiveStatus,String receiveTime,String consignee,String receiveComments) {
		// The chained super() only reaches Object; each argument is then stored as is, with no
		// copying and no null checks.
		super();
		this.id = id;
		this.carrier = carrier;
		this.haulier = haulier;
		this.shipper = shipper;
		this.merchant = merchant;
		this.franchiser = franchiser;
		this.deliverTime = deliverTime;
		this.receiveStatus = receiveStatus;
		this.receiveTime = receiveTime;
		this.consignee = consignee;
		this.receiveComments = receiveComments;
		
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCarrier() {
		return carrier;
	}
	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}
	public String getHaulier() {
		return haulier;
	}
	public void setHaulier(String haulier) {
		this.haulier = haulier;
	}
	public Enterprise getShipper() {
		return shipper;
	}
	public void setShipper(Enterprise shipper) {
		this.shipper = shipper;
	}
	public Enterprise getMerchant() {
		return merchant;
	}
	public void setMerchant(Enterprise merchant) {
		this.merchant = merchant;
	}
	public Enterprise getFranchiser() {
		return franchiser;
	}
	public void setFranchiser(Enterprise franchiser) {
		this.franchiser = franchiser;
	}
	public String getDeliverTime() {
		return deliverTime;
	}
	public void setDeliverTime(String deliverTime) {
		this.deliverTime = deliverTime;
	}
	public String getReceiveStatus() {
		return receiveStatus;
	}
	public void setReceiveStatus(String receiveStatus) {
		this.receiveStatus = receiveStatus;
	}
	public String getReceiveTime() {
		return receiveTime;
	}
	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}
	public String getConsignee() {
		return consignee;
	}
	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}
	public String getReceiveComments() {
		return receiveComments;
	}
	public void setReceiveComments(String receiveComments) {
		this.receiveComments = receiveComments;
	}

	/**
	 * String concatenation writes a null field as the text "null", and the label starts with a
	 * lowercase "productOutWarehouse".
	 */
	@Override
	public String toString() {
		return "productOutWarehouse [id=" + id + ", carrier=" + carrier + ", haulier=" + haulier + ", shipper="
				+ shipper + ", merchant=" + merchant + ", franchiser=" + franchiser + ", deliverTime=" + deliverTime
				+ ", receiveStatus=" + receiveStatus + ", receiveTime=" + receiveTime + ", consignee=" + consignee
				+ ", receiveComments=" + receiveComments + "]";
	}
	    
}
