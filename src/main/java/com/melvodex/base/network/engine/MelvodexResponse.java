/*
 * Parses a JSON envelope, given as a string or a JSONObject, into status, code, description,
 * detail, server and data fields. The constructor is private, so instances come only from
 * responseParser, and checkResult decides whether a parsed response is a usable success.
 */
package com.melvodex.base.network.engine;

import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class MelvodexResponse {

    private boolean status;

    private int errCode = 0;

    private String description;

    private String errDetail;

    private String server;

    private JSONObject data;

    private JSONArray jsonarrayData;

    private MelvodexResponse() {
    }

    /**
     * True only for a non-null response whose status is true and which carries either object data
     * or array data.
     */
    public static boolean checkResult(MelvodexResponse response) {
        return null != response && response.isStatus() && (null != response.getData() || null != response.getJsonarrayData());
    }

    /**
     * Returns null for null input, a string that is not valid JSON, or any other type. Otherwise
     * it always returns a response, even when some fields are missing.
     */
    public static MelvodexResponse responseParser(Object responseobj) {
        if (null == responseobj) {
            return null;
        }
        JSONObject jtsresonse = null;
        if (responseobj instanceof String) {
            try {
                jtsresonse = new JSONObject((String) responseobj);
            } catch (Exception e1) {
                return null;
            }
        } else if (responseobj instanceof JSONObject) {
            jtsresonse = (JSONObject) responseobj;
        } else {
            return null;
        }
        MelvodexResponse response = new MelvodexResponse();
        JSONUtil jtsUtil = new JSONUtil(jtsresonse);
        // Fields are filled in order and any exception is swallowed. A missing "data" key makes
        // JSONObject.get throw, so the response is returned with no data, and checkResult then
        // fails.
        try {
            response.setStatus(jtsUtil.optBoolean("status"));
            response.setErrCode(jtsUtil.optInteger("code"));
            response.setDescription(jtsUtil.optString("description"));
            // An empty description falls back to "detail", which is also stored separately below.
            if (StringUtil.isEmpty(response.getDescription())) {
                response.setDescription(jtsUtil.optString("detail"));
            }
            response.errDetail = jtsUtil.optString("detail");

            response.setServer(jtsUtil.optString("server"));
            // An object under "data" goes to data; anything else is tried as an array.
            if (jtsresonse.get("data") instanceof JSONObject) {
                response.setData(jtsUtil.optJSONObject("data"));
            } else {
                response.setJsonarrayData(jtsUtil.optJSONArray("data"));
            }
        } catch (Exception e) {
        }
        return response;
    }

    public JSONObject getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Keeps only the last four digits of the stored code: 12345 gives 2345, and -12345 gives -2345
     * because Java's remainder keeps the sign.
     */
    public int getErrCode() {
        return errCode % 10000;
    }

    public String getErrDetail() {
        return errDetail;
    }

    public JSONArray getJsonarrayData() {
        return jsonarrayData;
    }

    public String getServer() {
        return server;
    }

    public boolean isStatus() {
        return status;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setJsonarrayData(JSONArray jsonarrayData) {
        this.jsonarrayData = jsonarrayData;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // When both data fields are null, only "NULL" is returned and the error code is not shown.
        if (data == null && jsonarrayData == null) {
            return "NULL";
        }
        return errCode + " , " + (data == null ? jsonarrayData.toString() : data.toString());
    }
}
