/*
 * Response envelope with code, message and a single string payload.
 */
package com.dz.basic.bean;

public class RequestObject {
	public String code;
	public String msg;
	public String data;
}
