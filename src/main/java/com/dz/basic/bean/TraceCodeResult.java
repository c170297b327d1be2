/*
 * Result of a trace-code lookup. It holds a status code and message, product details, video, live,
 * shop and public-account links, and lists of outbound, inspection, work-log and query records.
 */
package com.dz.basic.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TraceCodeResult implements Serializable{
	public String code;
	public String msg;
	public String commonForExtendQRCode;
	public ProductBody product;//产品信息
	public String enVideoUrl;//产品视频地址
	public String liveTurl;//直播地址
	public String enTaobaoUrl;//淘宝地址
	public String enMicroUrl;//微店地址
	public String enMicroMallUrl;//微信商城地址
	public String weixinImg;//微信公众号地址
	public ArrayList<ProductOutWarehouse> pios;//出库信息
	public ArrayList<GaugingInfo> gaugingInfos;//质检报告
	public ArrayList<Journal> journalses;//作业日志
	public ArrayList<QueryTraceInfoRecords> records;//查询记录
}
