/*
 * Holds a product record from the trace-code reply and renders it in several ways: two ordered
 * maps for the certificate and goods sections, and multi-line texts for the other-info, query,
 * certificate and full views. Every renderer sends each field through the same two helpers, which
 * drop null or empty values. Missing fields therefore give a shorter result rather than blank
 * rows, and when every field is empty the maps are empty and the texts are "". The order of calls
 * inside each method is the display order.
 */
package com.dz.basic.bean;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * 产品信息体。溯源码接口中有几个字段另作他用：boxId为产品图片(以|分隔)，status为资质证书图片，
 * email为视频地址，innerCode为合格证图片，id为多原料信息(JSON数组)，这些不出现在文字信息里。
 * 文字信息只列出非空字段。
 */
public class ProductBody implements Serializable {

	public String code;					//返回状态码
	public String error;				//错误码
	public String info;					//返回信息
	public String ext;					//扩展信息

	public String id;					//多原料信息
	public String name;					//产品名称
	public String traceId;				//溯源码
	public String outCode;				//外码
	public String innerCode;			//合格证图片
	public String boxId;				//箱码/产品图片
	public String batchId;				//合格证标题(批次号)
	public String model;				//产品型号
	public String spec;					//产品规格
	public String weight;				//产品重量
	public String retailPrice;			//零售价格
	public String batch;				//生产批次
	public String date;					//生产日期
	public String expiration;			//保质期
	public String uploadTime;			//上传时间
	public String manufacture;			//生产商
	public String factoryAddr;			//工厂地址(产地)
	public String phone;				//联系电话
	public String email;				//联系邮箱/视频地址
	public String inspector;			//质检员
	public String quality;				//质量等级
	public String license;				//生产许可证
	public String standardNumber;		//执行标准
	public String barCode;				//条形码
	public String serialNumber;			//产品序列号
	public String materialInfo;			//原料信息
	public String asidForInfo;			//辅料信息
	public String productBasicInfo;		//产品基本信息
	public String comments;				//备注
	public String status;				//资质证书图片
	public String imgUrl;				//产品图片
	public String extendColumnMateria;	//扩展字段 "名称:值,名称:值"
	public String extendRecord;			//扩展记录 "名称:值,名称:值"
	public DataSource dataSource;		//数据来源

	public String getExtendColumnMateria() {
		return extendColumnMateria;
	}

	public String getExtendRecord() {
		return extendRecord;
	}

	public String getManufacture() {
		return manufacture;
	}

	public String getFactoryAddr() {
		return factoryAddr;
	}

	/**
	 * 合格证信息：key为标题(带"："),value为内容
	 */
	public LinkedHashMap<String, String> tohegezheng() {
		// A LinkedHashMap keeps insertion order, so rows come out batch first, then date and so
		// on; a HashMap would lose that order.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		put(map, "生产批次：", batch);
		put(map, "生产日期：", date);
		put(map, "保质期：", expiration);
		put(map, "质检员：", inspector);
		put(map, "质量等级：", quality);
		put(map, "生产许可证：", license);
		put(map, "执行标准：", standardNumber);
		return map;
	}

	/**
	 * 商品信息：key为标题(带"："),value为内容
	 */
	public LinkedHashMap<String, String> toshangpingxinxi() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		put(map, "产品型号：", model);
		put(map, "产品规格：", spec);
		put(map, "产品重量：", weight);
		put(map, "零售价格：", retailPrice);
		put(map, "条形码：", barCode);
		put(map, "产品序列号：", serialNumber);
		put(map, "联系电话：", phone);
		return map;
	}

	/**
	 * 其他信息，每行"标题~内容"，没有时为""
	 */
	public String toqitaxinxi() {
		// Here the separator is "~" rather than "：", so a record whose only filled field is
		// comments "abc" gives "备注~abc\n".
		StringBuilder sb = new StringBuilder();
		line(sb, "原料信息~", materialInfo);
		line(sb, "辅料信息~", asidForInfo);
		line(sb, "基本信息~", productBasicInfo);
		line(sb, "备注~", comments);
		return sb.toString();
	}

	/**
	 * 查询结果的产品信息页，每行"标题~内容"
	 */
	public String toQueryString() {
		StringBuilder sb = new StringBuilder();
		line(sb, "产品名称~", name);
		line(sb, "产品型号~", model);
		line(sb, "产品规格~", spec);
		line(sb, "产品重量~", weight);
		line(sb, "零售价格~", retailPrice);
		line(sb, "条形码~", barCode);
		line(sb, "产品序列号~", serialNumber);
		line(sb, "生产商~", manufacture);
		line(sb, "产地~", factoryAddr);
		line(sb, "联系电话~", phone);
		line(sb, "原料信息~", materialInfo);
		line(sb, "辅料信息~", asidForInfo);
		line(sb, "备注~", comments);
		// The null check is needed because calling toString on a missing dataSource would throw
		// before line could drop the value.
		if (dataSource != null) {
			line(sb, "所属企业~", dataSource.toString());
		}
		return sb.toString();
	}

	/**
	 * 合格证，每行"标题：内容"；showCode为true时第一行是溯源码(外码优先)
	 */
	public String toCertificateInfo(boolean showCode) {
		StringBuilder sb = new StringBuilder();
		if (showCode) {
			// outCode wins when it is non-empty; otherwise traceId is used, and if that is empty
			// too no code line is written. For example, outCode "" and traceId "T1" give
			// "溯源码：T1\n".
			line(sb, "溯源码：", outCode != null && outCode.length() > 0 ? outCode : traceId);
		}
		line(sb, "产品名称：", name);
		line(sb, "生产批次：", batch);
		line(sb, "生产日期：", date);
		line(sb, "保质期：", expiration);
		line(sb, "质检员：", inspector);
		line(sb, "质量等级：", quality);
		line(sb, "生产许可证：", license);
		line(sb, "执行标准：", standardNumber);
		line(sb, "生产商：", manufacture);
		line(sb, "产地：", factoryAddr);
		return sb.toString();
	}

	/**
	 * 全部产品文字信息，每行"标题：内容"，产品图片路径放在最后
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		line(sb, "产品名称：", name);
		line(sb, "溯源码：", traceId);
		line(sb, "产品型号：", model);
		line(sb, "产品规格：", spec);
		line(sb, "产品重量：", weight);
		line(sb, "零售价格：", retailPrice);
		line(sb, "生产批次：", batch);
		line(sb, "生产日期：", date);
		line(sb, "保质期：", expiration);
		line(sb, "生产商：", manufacture);
		line(sb, "产地：", factoryAddr);
		line(sb, "联系电话：", phone);
		line(sb, "质检员：", inspector);
		line(sb, "质量等级：", quality);
		line(sb, "生产许可证：", license);
		line(sb, "执行标准：", standardNumber);
		line(sb, "条形码：", barCode);
		line(sb, "产品序列号：", serialNumber);
		line(sb, "原料信息：", materialInfo);
		line(sb, "辅料信息：", asidForInfo);
		line(sb, "备注：", comments);
		if (dataSource != null) {
			line(sb, "所属企业：", dataSource.toString());
		}
		// The title carries its own newline, so the image paths start on the next line and the
		// text still ends with a newline.
		line(sb, "产品图片：\n", imgUrl);
		return sb.toString();
	}

	/**
	 * Appends title, value and a newline only for a non-null, non-empty value; a value made only
	 * of spaces still counts as present.
	 */
	private static void line(StringBuilder sb, String title, String value) {
		if (value != null && value.length() > 0) {
			sb.append(title).append(value).append("\n");
		}
	}

	/**
	 * Same filter as line; every title is used once per map, so no put replaces an earlier row.
	 */
	private static void put(LinkedHashMap<String, String> map, String title, String value) {
		if (value != null && value.length() > 0) {
			map.put(title, value);
		}
	}
}
