/*
 * Converts the password update reply into a PasswordUpdateResult, emits it once and completes;
 * transport errors emit null instead of an error.
 */
package adapter;

import android.content.Context;

import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

import okhttp3.Call;

import rx.Emitter;

public final class PasswordUpdateCallback extends MelvodexAjaxAction.ActionCallBack {

    public final Emitter rxEmitter;
    public final PasswordUpdateAction request;

    public PasswordUpdateCallback(PasswordUpdateAction request, Emitter rxEmitter) {
        this.request = request;
        this.rxEmitter = rxEmitter;
    }

    @Override
    public void actionCallBack(Object result) {
        MelvodexResponse parsed = MelvodexResponse.responseParser(result);
        PasswordUpdateResult bean = new PasswordUpdateResult();
        Context ctx = request.contextHolder.appContext;
        // An unparseable reply is reported as a network error, with errCode left at 0.
        if (parsed == null) {
            bean.success = false;
            bean.message = ctx.getString(R.string.network_error);
        } else if (parsed.isStatus()) {
            bean.success = true;
            bean.errCode = parsed.getErrCode();
            bean.message = ctx.getString(R.string.tapatalkid_changepassword_success_and_login_agin);
        } else {
            bean.success = false;
            bean.errCode = parsed.getErrCode();
            // A failed status uses the server description, falling back to the network error text
            // when the description is empty.
            bean.message = StringUtil.isEmpty(parsed.getDescription())
                    ? ctx.getString(R.string.network_error)
                    : parsed.getDescription();
        }
        rxEmitter.onNext(bean);
        rxEmitter.onCompleted();
    }

    @Override
    public void actionErrorBack(Call call, Exception e) {
        // Subscribers must handle a null result, because the stream completes normally on failure.
        rxEmitter.onNext(null);
        rxEmitter.onCompleted();
    }
}
