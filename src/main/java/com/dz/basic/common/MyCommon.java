/*
 * Stateless static helpers with no shared fields, so each call stands alone. They cover messages,
 * device and version lookups, image handling, time formatting, and the title tables that turn bean
 * field names into labels. Failures in lookups and file saving are caught and returned as "" or
 * null, while the parsing and regex helpers let their exceptions reach the caller.
 */
package com.dz.basic.common;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Toast;

import com.dz.basic.bean.AppUser;
import com.dz.basic.task.AddIntegrationMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 公用的静态方法
 */
public class MyCommon {

	/**
	 * 短时间的Toast提示
	 */
	public static void showToastMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 带确定按钮的提示框，context须为Activity
	 */
	public static void showLongMsgDialog(String msg, Context context) {
		new AlertDialog.Builder(context).setTitle("提示信息").setMessage(msg)
				.setPositiveButton("确定", null).show();
	}

	/**
	 * 把用户对象的每个非空字段按字段名存入SharedPreferences "UserObj"
	 */
	public static void writeOrGetUserObjectForXml(AppUser user, Context context) {
		// Delegates to AddIntegrationMethod, passing the arguments in its (context, user) order.
		AddIntegrationMethod.writeOrGetUserObjectForXml(context, user);
	}

	/**
	 * 设备的ANDROID_ID，取不到时为""
	 */
	public static String getAndroidId(Context context) {
		// Settings.Secure.getString returns null when the value is missing; mapping that to ""
		// lets callers compare or concatenate without a null check.
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null) {
			id = "";
		}
		return id;
	}

	/**
	 * 当前应用的版本名，取不到时为""
	 */
	public static String getAppVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 整个字符串是否匹配正则表达式
	 */
	public static boolean isMobileNO(String str, String regex) {
		// matches needs the whole string to fit, unlike find; e.g. regex "\\d{3}" accepts "123"
		// but rejects "1234". The pattern is compiled again on every call, and a null str throws.
		return Pattern.compile(regex).matcher(str).matches();
	}

	/**
	 * count个随机数，每个在0到max-1之间
	 */
	public static int[] randomInt(int count, int max) {
		Random random = new Random();
		int[] result = new int[count];
		// Values are drawn independently, so duplicates are possible; count 0 gives an empty
		// array, and max must be positive or nextInt throws.
		for (int i = 0; i < count; i++) {
			result[i] = random.nextInt(max);
		}
		return result;
	}

	/**
	 * 把位图以PNG存到存储卡根目录，返回文件路径；没有存储卡或保存失败返回null
	 */
	public static String savaBitmap(Bitmap bitmap) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		// The name never changes, so each save overwrites the previous head.png.
		File file = new File(Environment.getExternalStorageDirectory(), "head.png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return file.getAbsolutePath();
	}

	/**
	 * 返回居中裁成圆形的新位图，原图不变
	 */
	public static Bitmap toOvalBitmap2(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
		// Shifts the canvas so the centred square of the source lands at (0,0). For example, a
		// 200x100 bitmap gives size 100 and an x shift of -50, and the circle drawn at the source
		// centre (100,50) with radius 50 fills the output.
		canvas.translate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
		float r = size / 2f;
		canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, r, paint);
		return output;
	}

	/**
	 * 毫秒时间戳按格式转成时间文字，如"yyyy-MM-dd HH:mm:ss"
	 */
	public static String TimeStamp2Date(String timestampString, String formats) {
		// A new SimpleDateFormat per call avoids sharing one instance, which is not thread-safe.
		// The text must be whole milliseconds or parseLong throws NumberFormatException, and the
		// device's default time zone is used.
		return new SimpleDateFormat(formats).format(new Date(Long.parseLong(timestampString)));
	}

	/**
	 * 一维码溯源信息(SourProductOdcinfo)的字段名-标题
	 */
	public static HashMap<String, String> getTitleMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", "ID");
		map.put("code", "商品条码");
		map.put("goodsName", "商品名称");
		map.put("trademark", "商品品牌");
		map.put("spec", "商品规格");
		map.put("price", "参考价格");
		map.put("manuName", "生产厂商");
		map.put("manuAddress", "厂商地址");
		map.put("note", "备注信息");
		map.put("img", "商品图片");
		map.put("flag", "标记");
		// No field of this name exists in SourProductOdcinfo.
		map.put("nfc", "电子标签");
		return map;
	}

	/**
	 * 提示信息(ScanReq)和RFID溯源信息(SourProductRfidinfo)的字段名-标题
	 */
	public static HashMap<String, String> getTitleMap2() {
		// One map serves both beans, so a shared name such as id gets a single title; a HashMap
		// keeps no order, so callers must order rows themselves.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "类型");
		map.put("data", "信息");
		map.put("id", "ID");
		map.put("dataSource", "数据来源");
		map.put("productUniquerfidCode", "产品唯一码");
		map.put("tagCode", "产品标签码");
		map.put("productTagRfidno", "产品标签ID");
		map.put("clickCount", "产品浏览量");
		map.put("productName", "产品名称");
		map.put("manufacturer", "制造商");
		map.put("productSerialNumber", "产品序列号");
		map.put("productDate", "生产日期");
		map.put("productBatch", "生产批次");
		map.put("productSpec", "产品规格");
		map.put("productModel", "产品型号");
		map.put("productWeight", "产品重量");
		map.put("productLife", "产品有效期");
		map.put("productQuality", "产品质量");
		map.put("productMaterialInfo", "产品部件原料信息");
		map.put("productAsidforInfo", "产品安装输入信息");
		map.put("productInspector", "产品质检报告");
		map.put("productLicense", "产品批文");
		map.put("productStandardNumber", "产品条形码");
		map.put("productFactoryAddr", "工厂地址");
		map.put("productPrice", "产品价格");
		map.put("productPhone", "产品联系人电话");
		map.put("productEmail", "产品联系人邮箱");
		map.put("comments", "产品备注信息");
		return map;
	}
}
