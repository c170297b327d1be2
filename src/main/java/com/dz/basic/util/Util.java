/*
 * Holds two bitmap helpers: one encodes a bitmap as PNG bytes and can recycle it, the other
 * downloads an image over HTTP and decodes it, returning null when any step throws.
 */
package com.dz.basic.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 分享和QQ头像用到的图片工具
 */
public class Util {

	/**
	 * 位图转PNG字节，needRecycle为true时转换后回收位图（微信缩略图）
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect here.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			// Recycling comes after compress, so the bytes are already in output; the caller must
			// not use bmp again after passing true.
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 从网络地址下载图片，须在子线程调用；失败返回null
	 */
	public static Bitmap getbitmap(String imageUri) {
		Bitmap bitmap = null;
		try {
			URL myFileUrl = new URL(imageUri);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			// decodeStream returns null when the data is not a decodable image, so null can also
			// come back here without an exception.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}
}
