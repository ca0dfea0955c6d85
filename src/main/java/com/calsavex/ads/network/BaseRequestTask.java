/*
 * Runs one HTTP request synchronously on the calling thread through the shared client from
 * HttpClientProvider, then sorts the outcome into a 204 status, a null body, an empty body, a
 * parsed JSON object or a thrown exception. Each outcome is posted to the main handler, so the
 * listener's onError or onSuccessResponse runs on that handler's thread and never on the worker
 * thread.
 */
package com.calsavex.ads.network;

import android.util.Log;

import com.calsavex.ads.Controller;
import com.calsavex.ads.exceptions.DIOError;
import com.calsavex.ads.exceptions.DioErrorCode;
import com.calsavex.ads.listeners.ResponseListener;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class BaseRequestTask extends AbstractRequestTask {

    /**
     * Receives every result callback, always through the main handler.
     */
    protected ResponseListener listener;

    protected static final String RESPONSE = "RESPONSE : ";
    /**
     * A 204 is checked before any body is read and is reported as "no data" rather than parsed.
     */
    protected static final int EMPTY_RESPONSE_CODE = 204;
    protected static final String NO_DATA_IN_RESPONSE = "No data in response";

    public BaseRequestTask(Request request,
                           ResponseListener listener) {
        super(request);
        this.listener = listener;
    }

    @Override
    public void run() {
        try {

            // execute blocks until the response arrives, and try-with-resources closes the
            // response on every path.
            try (Response response = HttpClientProvider.getInstance().newCall(request).execute()) {
                if (response.code() == EMPTY_RESPONSE_CODE) {
                    getMainHandler().post(() -> report204Error());
                } else {
                    ResponseBody body = response.body();

                    if (body == null) {
                        getMainHandler().post(() -> reportNullBodyError());
                    } else {
                        // string() reads the whole body into memory and can be called only once
                        // per response.
                        String rawJsonResponse = body.string();

                        if (rawJsonResponse.isEmpty()) {
                            getMainHandler().post(() -> reportEmptyBodyError());
                        } else {
                            // Text that is not a JSON object, such as an array, throws here and is
                            // reported as ErrorMisc by the catch below.
                            JSONObject jResponse = new JSONObject(rawJsonResponse);
                            // toString(4) indents the logged JSON by four spaces per level.
                            Controller.getInstance().
                                logMessage(RESPONSE + System.lineSeparator() + jResponse.toString(4), Log.DEBUG, "DIO_SDK");
                            getMainHandler().post(() -> deliverSuccess(jResponse));
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Network, parse and logging failures all end here and reach the listener as ErrorMisc
            // wrapping the exception.
            getMainHandler().post(() -> reportException(e));
        }
    }

    private void report204Error() {
        listener.onError(new DIOError(
            DioErrorCode.ErrorNoDataInResponse,
            new Error(NO_DATA_IN_RESPONSE + " (Response code: " + EMPTY_RESPONSE_CODE + ")")
        ));
    }

    private void reportNullBodyError() {
        listener.onError(new DIOError(
            DioErrorCode.ErrorNoDataInResponse,
            new Error(NO_DATA_IN_RESPONSE + " (Response body is null)")
        ));
    }

    private void reportEmptyBodyError() {
        listener.onError(new DIOError(
            DioErrorCode.ErrorNoDataInResponse,
            new Error(NO_DATA_IN_RESPONSE + " (Response body is empty)")
        ));
    }

    private void deliverSuccess(JSONObject body) {
        listener.onSuccessResponse(body);
    }

    private void reportException(Exception e) {
        listener.onError(new DIOError(DioErrorCode.ErrorMisc, e));
    }
}
