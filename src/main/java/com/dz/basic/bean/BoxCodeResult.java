package com.dz.basic.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * For serialization to succeed with product and inOuts set, ProductBody and ProductOutWarehouse
 * must also be Serializable.
 */
public class BoxCodeResult implements Serializable {

	/**
	 * code	服务器返回的状态码
	 */
	public String code;
	
	/**
	 * msg	服务器返回的信息
	 */
	public String msg;
	
	/**
	 * ProductBody:{} 产品信息体，里面包含一堆字段
	 */
	public ProductBody product;
	
	/**
	 * inOuts:[] 产品流通信息集合，里面包含多个流通信息体
	 */
	public ArrayList<ProductOutWarehouse> inOuts;

}
