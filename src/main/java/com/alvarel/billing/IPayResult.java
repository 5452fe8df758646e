package com.alvarel.billing;

public interface IPayResult {
	/**
	 * pay() passes STATE_PAY_OK or STATE_PAY_ERROR, with the throwable straight from the trade
	 * callback.
	 */
	public void onPayResult(int state, Throwable throwable);
}
