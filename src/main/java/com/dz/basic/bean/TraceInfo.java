/*
 * Aggregate trace answer holding distribution history, data source, query records and status
 * fields. Its toString builds a readable report from whichever parts are present.
 */
package com.dz.basic.bean;

import java.util.ArrayList;

public class TraceInfo {

	/** 防伪结果 */public String antiFakeResult;
	/** 信息 */
	public String info;
	/** 流通履历 */
	public ArrayList<DistributionRecord> distributionRecord;
	/** 数据源 */
	public DataSource dataSource;
	/** 查询记录 */
	public ArrayList<QueryTraceInfoRecords> queryTraceInfoRecords;
	/** 错误 */
	public String error;
	/** 状态码 */
	public String code;
	/** 扩展信息 */
	public String ext;
	
	/**
	 * Appends sections in order: info, distribution history, query records, data source. Null or
	 * empty parts are skipped. antiFakeResult, error, code and ext are never printed. Each query
	 * record's text already begins with a newline, so records come out separated by blank lines.
	 */
	@Override
	public String toString() {
		 StringBuilder builder=new StringBuilder();
		 if(info!=null&&info.length()>0){
			 builder.append("\n信息:"+info.toString());
		 }
		 if(distributionRecord!=null&&distributionRecord.size()>0){
			 builder.append("\n溯源信息：");
			 builder.append("\n流通履历:");
			 for (DistributionRecord d : distributionRecord) {  
				 builder.append("\n"+d.toString());
		     }  
		 }
		 if(queryTraceInfoRecords!=null&&queryTraceInfoRecords.size()>0){
			 builder.append("\n查询记录：");
			 for (QueryTraceInfoRecords q : queryTraceInfoRecords) {  
				 builder.append("\n"+q.toString());
		     }  
		 }
		 if(dataSource!=null){
			 builder.append("\n数据源:"+dataSource.toString());
		 }
		 return builder.toString();
	}
}
