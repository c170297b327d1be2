/*
 * Plain holder for one advert image: its id, image path and link, read through public fields.
 */
package com.dz.basic.bean;

/**
 * 广告图片：图片地址(拼在AD_IP+AD_SERVER后)和点击跳转的链接
 */
public class ImageObj {

	public String id;		//广告图片ID

	public String imgUrl;	//图片地址

	public String linkUrl;	//跳转链接

	public String getId() {
		return id;
	}
}
