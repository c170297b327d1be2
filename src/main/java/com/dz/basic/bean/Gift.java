/*
 * Serializable holder for one gift that can be redeemed with points. Every value, counts and
 * prices included, is kept as text, and only buyNum has a setter.
 */
package com.dz.basic.bean;

import java.io.Serializable;

/**
 * 积分兑换的礼品
 */
public class Gift implements Serializable {

	public String id;				//礼品ID

	public String giftName;			//礼品名称

	public String describe;			//礼品描述

	public String integration;		//兑换所需积分(单个)

	public String currentNum;		//库存数量

	public String totalNum;			//总数量

	public String price;			//市场价

	public String imgUrls;			//图片地址,JSON数组文本

	public String buyNum;			//选择兑换的数量(本地使用)

	public String getId() {
		return id;
	}

	public String getGiftName() {
		return giftName;
	}

	public String getDescribe() {
		return describe;
	}

	public String getIntegration() {
		return integration;
	}

	public String getCurrentNum() {
		return currentNum;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public String getPrice() {
		return price;
	}

	public String getImgUrls() {
		return imgUrls;
	}

	public String getBuyNum() {
		return buyNum;
	}

	/**
	 * The one setter: buyNum is a local choice, while the other public fields are assigned
	 * directly by whatever fills the object.
	 */
	public void setBuyNum(String buyNum) {
		this.buyNum = buyNum;
	}
}
