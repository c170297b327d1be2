/*
 * Constants built once, when the class loads. The server base comes from the "server.url" system
 * property, every host alias points at it, and each endpoint path is one of two service prefixes
 * plus a method name. Because the values are static final, setting the property after Global is
 * first used has no effect. The mutable statics at the end hold data fetched at run time and
 * shared across screens.
 */
package com.dz.basic.common;

import com.dz.basic.bean.ImageObj;
import com.dz.basic.bean.RequestObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Server addresses and request paths. The server comes from the system property "server.url"
 * (default: this machine's loopback), so no address is fixed in the code.
 */
public class Global {
	public static final String SERVER = System.getProperty("server.url", "http://127.0.0.1:8686");
	public static final String LOCAL_IP = SERVER;
	public static final String TRACE_IP = SERVER;
	public static final String AD_IP = SERVER;
	public static final String DOMAIN_NAME = SERVER.replaceFirst("^https?://", "").replaceFirst("[:/].*$", "");
	public static final String LOCAL_SERVER = "/myMongo3/";
	public static final String AD_SERVER = "/adServer/";
	/**
	 * Unlike the paths below, this is a full URL; the others are relative and need a base such as
	 * LOCAL_IP put in front by the caller.
	 */
	public static final String SHARE_ADDRESS = LOCAL_IP + LOCAL_SERVER + "share.html";

	public static final String DO_LOGIN = LOCAL_SERVER + "apiAppUser_login.do";
	public static final String DO_QQ_REG = LOCAL_SERVER + "apiAppUser_qqRegister.do";
	public static final String DO_SEND_SMS = LOCAL_SERVER + "apiAppUser_sendSms.do";
	public static final String DO_REG_BIND = LOCAL_SERVER + "apiAppUser_regBind.do";
	public static final String DO_MODIFY_PWD = LOCAL_SERVER + "apiAppUser_modifyPwd.do";
	public static final String DO_MODIFY_INFO = LOCAL_SERVER + "apiAppUser_modifyInfo.do";
	public static final String DO_UPLOAD_IMG = LOCAL_SERVER + "apiAppUser_uploadImg.do";
	public static final String DO_OPINION = LOCAL_SERVER + "apiOpinion_add.do";
	public static final String DO_GET_ABOUT = LOCAL_SERVER + "apiAbout_find.do";
	public static final String GET_VERSION = LOCAL_SERVER + "apiVersion_find.do";
	public static final String ADD_INTEGRATION = LOCAL_SERVER + "apiAppUser_addIntegration.do";
	public static final String GET_GIFT = LOCAL_SERVER + "apiGift_findAll.do";
	public static final String DO_EXCHANGE = LOCAL_SERVER + "apiGift_exchange.do";
	public static final String DO_GET_EXCHANGERECORDS = LOCAL_SERVER + "apiGiftInOut_findByUser.do";
	public static final String DO_CONFIRM = LOCAL_SERVER + "apiGiftInOut_confirm.do";
	public static final String GET_PRODUCT = LOCAL_SERVER + "apiProduct_findAll.do";
	public static final String DO_QUERY_TRACECODE = LOCAL_SERVER + "apiTraceCode_query.do";
	public static final String DO_QUERY_BOXCODE = LOCAL_SERVER + "apiBoxCode_query.do";
	public static final String GET_TRACEINFO = LOCAL_SERVER + "apiTraceInfo_find.do";
	/**
	 * This path has no service prefix, so only a base address is put before it.
	 */
	public static final String TRACE_TRACE = "/trace/servlet/TraceServlet";
	public static final String DO_GET_BINDADVERT = AD_SERVER + "apiAdvert_findBind.do";
	public static final String UP_PLAY_HISTORY = AD_SERVER + "apiAdvert_addPlayHistory.do";

	/** The about text and the registration agreement, fetched by WelcomeActivity. */
	public static RequestObject ABOUT;
	/**
	 * ABOUT and REG_AGREEMENT are null until assigned, so AboutActivity and Reg_Agreement_Activity
	 * must only start after that.
	 */
	public static RequestObject REG_AGREEMENT;
	/**
	 * Starts as an empty list and is never null; the one list object is shared, so every screen
	 * sees changes made by another.
	 */
	public static List<ImageObj> IMGLST = new ArrayList<ImageObj>();
}
