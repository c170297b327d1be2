// Stand-in for the xUtils library's HttpException: the failure handed to a RequestCallBack.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
