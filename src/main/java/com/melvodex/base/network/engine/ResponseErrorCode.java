/*
 * Named numeric error codes, plus a helper that keeps the last four decimal digits of a raw code.
 */
package com.melvodex.base.network.engine;

public class ResponseErrorCode {
	public static final int SESSION_EXPIRED = 112;
	public static final int INVALID_TOKEN = 111;
	public static final int USERNAME_DUPLICATED = 1124;
	public static final int TTG_NO_THIS_USER = 1312;
	public static final int TTG_USER_HAS_LEFT = 1313;
	public static final int TTG_USER_INACTIVE = 1319;
	public static final int TTG_USER_BANNED = 1322;

	
    /**
     * For example, 51124 % 10000 = 1124, USERNAME_DUPLICATED; a negative input keeps its sign.
     */
    public static int getErrorCode(int error){
    	return error%10000;
    }
}
