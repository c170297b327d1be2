/*
 * Read-only record of one gift redemption, with private text fields for quantity, points spent,
 * delivery and receipt state, and consignee details. Only receiveStatus has a setter, so it is the
 * one value the app can change after the record is filled in.
 */
package com.dz.basic.bean;

/**
 * 礼品兑换记录
 */
public class GiftInOut {

	private String id;					//兑换记录ID

	private String giftName;			//礼品名称

	private String changeNum;			//兑换数量

	private String integration;			//消耗积分

	private String convertTime;			//兑换时间

	private String deliverTime;			//发货时间

	private String deliverStatus;		//发货状态 0未发货 1已发货

	private String receiveStatus;		//收货状态 0未收货 1已收货

	private String receiveTime;			//收货时间

	private String carrier;				//承运公司

	private String haulier;				//快递单号

	private String consignee;			//收货人

	private String consigneeAddress;	//收货地址

	private String consigneePhone;		//收货人电话

	public String getId() {
		return id;
	}

	public String getGiftName() {
		return giftName;
	}

	public String getChangeNum() {
		return changeNum;
	}

	public String getIntegration() {
		return integration;
	}

	public String getConvertTime() {
		return convertTime;
	}

	public String getDeliverTime() {
		return deliverTime;
	}

	public String getDeliverStatus() {
		return deliverStatus;
	}

	public String getReceiveStatus() {
		return receiveStatus;
	}

	/**
	 * Changes only the status; receiveTime has no setter and keeps whatever value it already had,
	 * so the two can disagree after a local update.
	 */
	public void setReceiveStatus(String receiveStatus) {
		this.receiveStatus = receiveStatus;
	}

	public String getReceiveTime() {
		return receiveTime;
	}

	public String getCarrier() {
		return carrier;
	}

	public String getHaulier() {
		return haulier;
	}

	public String getConsignee() {
		return consignee;
	}

	public String getConsigneeAddress() {
		return consigneeAddress;
	}

	public String getConsigneePhone() {
		return consigneePhone;
	}
}
