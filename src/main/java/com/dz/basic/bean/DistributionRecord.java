/*
 * Holds one circulation record of a traced product, with public String fields, a nested
 * DataSource, and two ways to render it as indented lines of Chinese-labelled text. Both renderers
 * skip null or empty fields and map traceType codes 1 to 5 to labels. Neither prints traceId,
 * businessCardId or dataSource.
 */
package com.dz.basic.bean;

public class DistributionRecord {
		/**
		 * traceId	溯源码
		 */
		public  String traceId;

		/**
		 * productCount	商品数量
		 */
		public  String productCount;

		/**
		 * unit	计量单位
		 */
		public  String unit;

		/**
		 * inqueryCount	查询次数
		 */
		public  String inqueryCount;

		/**
		 * uploadTime	上传时间
		 */
		public  String uploadTime;

		/**
		 * traceType	"1:入库 2:出库 3:采购 4:销售 5:销向顾客"
		 */
		public  String traceType;

		/**
		 * businessCardId	商务卡ID
		 */
		public  String businessCardId;

		/**
		 * businessTime	交易时间
		 */
		public  String businessTime;

		/**
		 * dataSource	{} 数据来源
		 */
		public  DataSource dataSource;


		/**
		 * Short form: the unit is appended straight after the count with no label, and
		 * inqueryCount and uploadTime are left out. Count "10" and unit "kg" give "\n\t商品数量：10kg";
		 * with no count, the unit stands alone with no leading newline.
		 */
		public String toString_v2(){
			StringBuilder b = new StringBuilder();
			if ((productCount != null) && (productCount.length() > 0)){
				b.append("\n\t商品数量：" + productCount);
			}
			if ((unit != null) && (unit.length() > 0)){
				b.append("" + unit);
			}
			if ((traceType != null) && (traceType.length() > 0)){
				// A traceType outside 1 to 5 adds no line, and because the literals differ, at
				// most one of these checks matches.
				if (traceType.equals("1")){
					b.append("\n\t流通类型：入库");
				}
				if (traceType.equals("2")){
					b.append("\n\t流通类型：出库");
				}
				if (traceType.equals("3")){
					b.append("\n\t流通类型：采购");
				}
				if (traceType.equals("4")){
					b.append("\n\t流通类型：销售");
				}
				if (traceType.equals("5")){
					b.append("\n\t流通类型：销向顾客");
				}
			}
			if ((businessTime != null) && (businessTime.length() > 0)){
				b.append("\n\t交易时间：" + businessTime);
			}
			return b.toString();
		}

		/**
		 * Full form: each non-empty field becomes its own line starting with a newline and a tab,
		 * in the order count, unit, type, query count, business time, upload time. A record with
		 * all of these empty returns no text.
		 */
		public String toString(){
			StringBuilder b = new StringBuilder();
			if ((productCount != null) && (productCount.length() > 0)){
				b.append("\n\t商品数量：" + productCount);
			}
			if ((unit != null) && (unit.length() > 0)){
				b.append("\n\t计量单位：" + unit);
			}
			if ((traceType != null) && (traceType.length() > 0)){
				if (traceType.equals("1")){
					b.append("\n\t流通类型：入库");
				}
				if (traceType.equals("2")){
					b.append("\n\t流通类型：出库");
				}
				if (traceType.equals("3")){
					b.append("\n\t流通类型：采购");
				}
				if (traceType.equals("4")){
					b.append("\n\t流通类型：销售");
				}
				if (traceType.equals("5")){
					b.append("\n\t流通类型：销向顾客");
				}
			}
			if ((inqueryCount != null) && (inqueryCount.length() > 0)){
				b.append("\n\t查询次数：" + inqueryCount);
			}
			if ((businessTime != null) && (businessTime.length() > 0)){
				b.append("\n\t交易时间：" + businessTime);
			}
			if ((uploadTime != null) && (uploadTime.length() > 0)){
				b.append("\n\t上传时间：" + uploadTime);
			}
			return b.toString();
		}
}
