package app.network;

import adapter.ResultListener;

import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.MelvodexResponse;

/**
 * Hands the "url" of a vendor API answer to a ResultListener: the address the app opens next
 * (null when the call failed or sent none).
 */
public final class AjaxCallbackAdapter extends MelvodexAjaxAction.ActionCallBack {
    public final ResultListener listener;

    public AjaxCallbackAdapter(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void actionCallBack(Object result) {
        MelvodexResponse response = MelvodexResponse.responseParser(result);
        String url = null;
        if (response != null && response.isStatus() && response.getData() != null) {
            url = response.getData().optString("url", null);
        }
        listener.onResult(url);
    }
}
