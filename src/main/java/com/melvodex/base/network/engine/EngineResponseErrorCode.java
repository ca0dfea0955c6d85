/*
 * Translates the server's small result_reason numbers into the app's permission codes: 0 becomes
 * 256, 1 becomes 257, 2 becomes 258, 3 becomes 259 and 4 becomes 260. Any other value, including a
 * missing reason, becomes -1. The response overload first pulls result_reason out of the payload
 * map and then delegates to the int overload.
 */
package com.melvodex.base.network.engine;

import com.melvodex.base.util.HashUtil;

import java.util.HashMap;

public class EngineResponseErrorCode {

    public static final int PERMISSION_NO_REASON = -1;
    public static final int PERMISSION_DATA_NOT_FOUND = 1 << 8; //256
    public static final int PERMISSION_NEED_LOGIN = 1 << 8 | 1;  //257
    public static final int PERMISSION_NO_PERMISSION_ACCESS = 1 << 8 | 1 << 1 ;  //258
    public static final int PERMISSION_PASSWORD_EXPIRED = 1 << 8 | 1 << 1|1 ;  //259
    public static final int PERMISSION_FORCE_OPEN_WEB =  1 << 8 | 1 << 2 ;  //260

    /**
     * These transport-level codes sit in the 0x1000 range, clear of the 0x100 permission block.
     */
    public static final int TIME_OUT_ERROR = 0x1001; // 4097
    public static final int CLOUDFLARE_ERROR = 0x1002;  // 4098
    public static final int CANCEL = 0x1003; // 4099

    public static int parse(String method, EngineResponse response) {
        // The payload is read through the filtering getResponse(), so only a HashMap payload can
        // supply result_reason. A missing key falls back to -1.
        HashUtil hashUtil = new HashUtil((HashMap) response.getResponse());
        int resultReason = hashUtil.optInteger("result_reason", -1);
        return parse(method, resultReason);

    }
    public static int parse(String method, int resultReason) {

        // Starts as -1, the same value as PERMISSION_NO_REASON, and stays -1 for any reason
        // outside 0 to 4.
        int permissionCode = -1;
        if (resultReason == 1) {

            permissionCode = PERMISSION_NEED_LOGIN;

        } else if (resultReason == 2) {

            permissionCode = PERMISSION_NO_PERMISSION_ACCESS;

        } else if (resultReason == 3) {

            permissionCode = PERMISSION_PASSWORD_EXPIRED;

        } else if (resultReason == 0) {

            permissionCode = PERMISSION_DATA_NOT_FOUND;

        } else if(resultReason == 4) {

            permissionCode = PERMISSION_FORCE_OPEN_WEB;

        }

        return permissionCode;
    }
}
