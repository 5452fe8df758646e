package com.alvarel.billing;

import android.os.Bundle;

import com.cytedor.trade.ICallback;
import com.cytedor.trade.TradeService;

/**
 * Lazily created singleton; the null check is not synchronized, so getInstance should be called
 * from one thread.
 */
public class DTBilling {
	private static DTBilling instance;

	/**
	 * 获取单例
	 */
	public static DTBilling getInstance() {
		if (instance == null)
			instance = new DTBilling();
		return instance;
	}

	/**
	 * @param consumeCode
	 * @param iPayResult
	 *            - 该类为回调类。只要实现一个接口实现onPayResult方法即可进行回调
	 * @throws DTException
	 *             支付异常。
	 */
	public void pay(String consumeCode, final IPayResult iPayResult)
			throws DTException {
		if (iPayResult == null)
			throw new DTException(DTException.STATE_LISTENER_NULL);

		// A null listener is rejected before any request is made. The path is "charge/" plus
		// consumeCode, so a null code becomes "charge/null".
		TradeService.execute("charge/" + consumeCode, new ICallback() {

			@Override
			public void onResult(boolean result, Bundle b, Throwable throwable) {
				// Only OK or ERROR is ever reported from here; STATE_PAY_CANCEL is not produced.
				int state = result ? DTException.STATE_PAY_OK
						: DTException.STATE_PAY_ERROR;
				iPayResult.onPayResult(state, throwable);
			}
		}, null);
	}
}
