package com.dz.basic.bean;

import java.io.Serializable;

/**
 * For serialization to succeed with proxyAddr set, ProxyAddrBody must also be Serializable.
 */
public class DataSource implements Serializable {
		/**
		 * deviceType	设备类型
		 */
		public  String deviceType;

		/**
		 * deviceId	设备ID
		 */
		public  String deviceId;

		/**
		 * dzDeviceNum	设备编号
		 */
		public  String dzDeviceNum;

		/**
		 * proxyId	代理商ID
		 */
		public  String proxyId;

		/**
		 * proxyName	代理商名称
		 */
		public  String proxyName;

		/**
		 * enterpriceId	企业ID
		 */
		public  String enterpriceId;

		/**
		 * enterpriceName	企业名称
		 */
		public  String enterpriceName;

		/**
		 * proxyAddr	{} 经销商地址
		 */
		public  ProxyAddrBody proxyAddr;


		/**
		 * Returns only enterpriceName. A null or empty name gives "", and no other field,
		 * including proxyAddr, is printed.
		 */
		public String toString(){
			StringBuilder str = new StringBuilder();

			if ((enterpriceName != null) && (enterpriceName.length() > 0)){
				str.append("" + enterpriceName.toString());
			}

			return str.toString();
		}
}
