/*
 * Response envelope with code and message, carrying an object list and a string list.
 */
package com.dz.basic.bean;

import java.util.ArrayList;

public class RequestArr {
	public String code;
	public String msg;
	public ArrayList<Object> data;
	public ArrayList<String> datas;
}
