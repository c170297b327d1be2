/*
 * Downloads an APK from the local server into a fixed folder on external storage, then opens the
 * package installer on it. Both download methods take the file name from the last segment of the
 * URL, delete any earlier copy, and write under that name minus its last four characters. They
 * rename the file to the full name when the transfer ends and then call installAPK. doDownLoadAPK
 * uses the xUtils HttpUtils download, while doDownLoadAPK2 streams with HttpURLConnection on a new
 * thread.
 */
package com.dz.basic.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.dz.basic.common.Global;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载APK，安装APK
 */
public class DownLoadApkTask {
	private static String mainPath = Environment.getExternalStorageDirectory()+"/com.dz.basic.miniroots/";
	private String downloadUrl = "";
	/**
	 * Stays empty until a download method sets it, so isDownLoad and deleteAPK called earlier test
	 * the folder path itself.
	 */
	private String fileNames = "";
	private Context context;

	/**
	 * 
	 * @param con 用于启动安装界面的Context
	 * @param url 下载地址
	 */
	public DownLoadApkTask(Context con, String url) {
		this.downloadUrl = url;
		this.context = con;
	}
	/**
	 * 是否下载
	 * @return
	 */
	public boolean isDownLoad(){
		File file = new File(mainPath+fileNames);
		return file.exists();
	}
	/**
	 * 删除对应的文件
	 */
	public void deleteAPK(){
		File file = new File(mainPath+fileNames);
		if(file.exists()){
			System.out.println(mainPath+fileNames+"-");
			file.delete();
		}
	}
	
	
	/**
	 * 安装APK
	 * @param filePath
	 */
	private void installAPK(String filePath) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		File file = new File(filePath);
		// The installer starts only for an existing, non-empty regular file. The new-task flag
		// lets a context that is not an Activity start it.
		if (file != null && file.exists() && file.isFile()) {
			if (file.length() > 0) {
				i.setDataAndType(Uri.parse("file://" + filePath),"application/vnd.android.package-archive");
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		}
	}

	/**
	 * 下载APK
	 */
	public void doDownLoadAPK() {
		// Backslashes become slashes first so that split finds the last segment: a\b\app.apk gives
		// fileNames app.apk and the temporary name app.
		downloadUrl = downloadUrl.replaceAll("\\\\", "/");
		HttpUtils download = new HttpUtils();
		String[] name = downloadUrl.split("/");
		
		fileNames = name[name.length - 1];
		
		String fname = fileNames.substring(0, fileNames.length() - 4);

		
		//删除已经下载的APK
		if(isDownLoad()){
			deleteAPK();
			System.out.println("APK已经下载了");
		}
			System.out.println(Global.LOCAL_IP + Global.LOCAL_SERVER + downloadUrl);
			// The true argument asks HttpUtils to resume a partial file. On success the callback
			// renames the file and installs it; failures are ignored.
			download.download(Global.LOCAL_IP + Global.LOCAL_SERVER + downloadUrl, mainPath+fname, true, new RequestCallBack<File>() {

				@Override
				public void onSuccess(ResponseInfo<File> response) {
					File file = response.result;
					file.renameTo(new File(mainPath+fileNames));
					installAPK(mainPath+fileNames);
				}

				@Override
				public void onFailure(HttpException error, String msg) {

				}
			});
	
	}
	
	public void doDownLoadAPK2() {
		downloadUrl = downloadUrl.replaceAll("\\\\", "/");
		String[] name = downloadUrl.split("/");
		
		fileNames = name[name.length - 1];
		
		String fname = fileNames.substring(0, fileNames.length() - 4);

		
		//删除已经下载的APK
		if(isDownLoad()){
			deleteAPK();
			System.out.println("APK已经下载了");
		}
		final File file = new File(mainPath+fname);
		// Creates the storage folder first, because FileOutputStream does not create missing
		// directories.
		file.getParentFile().mkdirs();
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url= new URL(Global.LOCAL_IP + Global.LOCAL_SERVER + downloadUrl);
					try {
						HttpURLConnection conn = (HttpURLConnection)url.openConnection();
						int lenth=conn.getContentLength();
						Log.i("info loadfile",fname+"-APK长度"+lenth);//文件长度
						InputStream is=conn.getInputStream();
						FileOutputStream fos=new FileOutputStream(file);
						byte[] buf= new byte[256];
						int temp=0;//从文件流中读的字节数
						int hasRead=0;//当前已下载的字节
						conn.connect();
						// Bytes are copied only when the response code is below 400; otherwise
						// that code is logged.
						if(conn.getResponseCode()<400){
							while((temp =is.read(buf))!=-1){
								fos.write(buf,0,temp);
								
								hasRead += temp;
								
								// Progress is the share of the content length read so far: 512 of
								// 2048 bytes prints 25.
								System.out.println("--进度--"+(int)(hasRead*100.0f/lenth));
								
							}
							
						}else{
							Log.e("连接超时",""+conn.getResponseCode());
						}
						conn.disconnect();
						fos.close();
						is.close();
						Log.i("info loadfile","下载完成");
						
						file.renameTo(new File(mainPath+fileNames));
						installAPK(mainPath+fileNames);
					} catch (IOException e) {
						e.printStackTrace();
						Log.e("load apk",""+e.getMessage());
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
					Log.e("load apk",e.getMessage());
				}
			}
		}).start();
	}
	
}
