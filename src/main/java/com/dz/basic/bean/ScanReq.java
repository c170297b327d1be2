/*
 * Private type and message of a prompt-style scan reply; no accessors are declared.
 */
package com.dz.basic.bean;

/**
 * 扫码结果中的提示类返回：{"type":"-1","data":"提示信息"}
 */
public class ScanReq {

	private String type;	//返回类型

	private String data;	//返回信息
}
