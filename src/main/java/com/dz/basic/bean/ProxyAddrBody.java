/*
 * Public-field address holder with province, city and area ids and names; its text form is the
 * full address alone.
 */
package com.dz.basic.bean;

import java.io.Serializable;

public class ProxyAddrBody implements Serializable{
	public String provinceId;
	public String provinceName;
	public String cityId;
	public String cityName;
	public String areaId;
	public String areaName;
	public String fullAddr;//全地址
	public String addr;
	
	@Override
	public String toString() {
		// Prefixing an empty string makes a null fullAddr print as "null" instead of throwing.
		return ""+fullAddr;
	}
}
