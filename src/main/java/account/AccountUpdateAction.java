/*
 * Performs one account update when used as an Rx action. call receives the Emitter and builds a
 * MelvodexEngine whose ResponseEmitterCallback forwards the response to that emitter. It then
 * issues either an update_password or an update_email call, passing the current and new values as
 * byte arrays. The engine's forum status and application context come from the ForumContext given
 * at construction.
 */
package account;

import app.forum.action.ResponseEmitterCallback;

import com.melvodex.base.network.engine.MelvodexEngine;

import java.util.ArrayList;

import rx.Emitter;
import rx.functions.Action1;

/**
 * Rx action that sends one account change through MelvodexEngine and reports the response to the
 * Emitter passed to call.
 */
public final class AccountUpdateAction implements Action1 {
    // 0 updates the password, any other value updates the e-mail address
    public final int mode;
    public final ForumContext forumContext;
    public final String currentValue;
    public final String newValue;

    public AccountUpdateAction(ForumContext forumContext, String currentValue, String newValue, int mode) {
        this.mode = mode;
        this.forumContext = forumContext;
        this.currentValue = currentValue;
        this.newValue = newValue;
    }

    @Override
    public void call(Object o) {
        switch (mode) {
            case 0: {
                // The argument must be an rx Emitter; anything else makes this cast throw
                // ClassCastException.
                Emitter emitter = (Emitter) o;

                MelvodexEngine passwordUp = new MelvodexEngine(
                        new ResponseEmitterCallback(emitter, 10),
                        forumContext.forumStatus, forumContext.appContext
                );
                ArrayList<Object> list = new ArrayList<>();
                // getBytes uses the platform default charset, and a null current or new value
                // throws NullPointerException here before any call is made.
                list.add(currentValue.getBytes());
                list.add(newValue.getBytes());

                passwordUp.syncCall("update_password", list);
                return;
            }
            default: {
                Emitter emitter = (Emitter) o;

                MelvodexEngine emailUp = new MelvodexEngine(
                        new ResponseEmitterCallback(emitter, 12),
                        forumContext.forumStatus, forumContext.appContext
                );
                ArrayList<Object> list = new ArrayList<>();
                list.add(currentValue.getBytes());
                list.add(newValue.getBytes());

                emailUp.syncCall("update_email", list);
                return;
            }
        }
    }
}
