/*
 * String keys shared by request building and result reading: parameter names, result field names
 * and endpoint paths. EARN and CHARGE end in a slash so callers can append a suffix.
 */
package com.cytedor.trade;

public interface Actions {
	
	static final String PARAM_USERNAME = "username";
	static final String PARAM_PASSWORD = "password";
	static final String PARAM_TRACK_ID = "track_id";
	static final String PARAM_FORCE_GOOGLE_WALLET = "force_google_wallet";
	
	static final String RESULT_USER_ID = "user_id";
	/**
	 * Same key as PARAM_TRACK_ID, so a track id is sent and read back under one name.
	 */
	static final String RESULT_TRACK_ID = "track_id";
	static final String RESULT_EXISTS = "exists";
	static final String RESULT_PAYMENT = "payment";
	
	static final String SSO_REGISTER = "sso/register";
	static final String SSO_LOGIN = "sso/login";
	static final String SSO_CHECK = "sso/check";
	static final String SSO_CONNECT = "sso/connect";
	static final String EARN = "earn/";
	static final String CHARGE = "charge/";
	
}
