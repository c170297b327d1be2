/*
 * One lookup of a traced product. toString emits only the non-empty time, location and tool lines,
 * each starting with a newline and tab. It maps inputType codes 1–5 to tool names, so "2" yields
 * "查询工具：移动设备". Any other code adds no tool line, and inputSource is never printed.
 */
package com.dz.basic.bean;

import java.io.Serializable;

public class QueryTraceInfoRecords implements Serializable{
	public String queryTime;
	public String queryAddr;//查询地址
	public String inputType;//查询工具：1.一体机 2.移动设备 3.商品溯源机 4.浏览器 5.其他设备
	public String inputSource;
	
	@Override
	public String toString() {
		StringBuilder builder=new StringBuilder();
		if(queryTime!=null&&queryTime.length()>0){
			builder.append("\n\t查询时间："+queryTime);
		}
		if(queryAddr!=null&&queryAddr.length()>0){
			builder.append("\n\t查询位置："+queryAddr);
		}
		if(inputType!=null&&inputType.length()>0){
			if(inputType.equals("1")){
				builder.append("\n\t查询工具：一体机");
			}
			if(inputType.equals("2")){
				builder.append("\n\t查询工具：移动设备");
			}
			if(inputType.equals("3")){
				builder.append("\n\t查询工具：商品溯源机");
			}
			if(inputType.equals("4")){
				builder.append("\n\t查询工具：浏览器");
			}
			if(inputType.equals("5")){
				builder.append("\n\t查询工具：其他设备");
			}
			
		}
		return builder.toString();
	}
}
