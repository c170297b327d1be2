/*
 * Barcode product details kept as private text. Only code has a getter, and the field names match
 * the keys of MyCommon.getTitleMap, which gives each one a display title.
 */
package com.dz.basic.bean;

/**
 * 一维码(商品条码)溯源信息，旧溯源接口返回type为0、1、2时的data
 */
public class SourProductOdcinfo {

	private String id;					//id

	private String code;				//商品条码

	private String goodsName;			//商品名称

	private String trademark;			//商品品牌

	private String spec;				//商品规格

	private String price;				//参考价格

	private String manuName;			//生产厂商

	private String manuAddress;			//厂商地址

	private String note;				//备注信息

	private String img;					//商品图片

	private String flag;				//标记（不显示）

	public String getCode() {
		return code;
	}
}
