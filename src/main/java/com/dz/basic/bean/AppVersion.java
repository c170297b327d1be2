package com.dz.basic.bean;

/**
 * Every field, including code and version, is a String. Nothing here parses or compares them.
 */
public class AppVersion {
		/**
		 * code	状态码
		 */
		public String code;

		/**
		 * comments	备注
		 */
		public  String comments;

		/**
		 * info	消息
		 */
		public  String info;

		/**
		 * path	当前版本下载路径
		 */
		public  String path;

		/**
		 * error	错误信息
		 */
		public  String error;

		/**
		 * version	版本号
		 */
		public  String version;

}
