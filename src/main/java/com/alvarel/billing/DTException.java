package com.alvarel.billing;

public class DTException extends Exception {
	private static final long serialVersionUID = -3639650395227086196L;

	/**
	 * Package-private, so only billing classes create it, passing one of the STATE_ codes below.
	 */
	DTException(int errorCode) {
		mErrorCode = errorCode;
	}

	/** 支付成功 */
	public static final int STATE_PAY_OK = 7;

	/** 用户取消支付 */
	public static final int STATE_PAY_CANCEL = 8;

	/** 支付失败 */
	public static final int STATE_PAY_ERROR = 9;

	/** Android.content.Context 为空 无法支付 */
	public static final int STATE_CONTEXT_NULL = 1;

	/** appId 为空 */
	public static final int STATE_APPID_NULL = 2;

	public static final int STATE_CONSUMEID_NULL = 3;
	public static final int STATE_LISTENER_NULL = 4;

	/** 无法连接网络 */
	public static final int STATE_INTERNET_NO = 5;

	/** 无法发送短信。 */
	public static final int STATE_SENDSMS_NO = 6;

	private int mErrorCode;

	/**
	 * 获取异常编号
	 * 
	 * @return 返回此异常的编号
	 */
	public int getErrorCode() {
		return mErrorCode;
	}
}
