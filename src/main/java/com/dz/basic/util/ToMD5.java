/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16-byte digest as hex text; if hashing
 * throws, it prints the trace and returns an empty string.
 */
package com.dz.basic.util;

import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public class ToMD5 {

	/**
	 * 返回32位小写十六进制MD5值，字符串按UTF-8取字节
	 */
	public static String MD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] b = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < b.length; i++) {
				// The & 0xff turns the signed byte into 0..255, so a byte of -1 prints as "ff" and
				// not as a sign-extended value.
				sb.append(String.format("%02x", b[i] & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
