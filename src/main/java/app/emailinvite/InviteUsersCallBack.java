/*
 * Turns the server reply to an invite-email lookup into exactly one onNext on an RxJava Emitter. A
 * successful reply with data has its "users" array parsed into UserBean objects, each with id,
 * e-mail, username, follow flag and avatar. A failed reply, or one without data, emits an empty
 * list instead.
 */
package app.emailinvite;

import com.melvodex.base.model.UserBean;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.JSONUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Emitter;
import rx.Observer;

public final class InviteUsersCallBack extends MelvodexAjaxAction.ActionCallBack {

    public final InviteEmailSubscriber subscriber;

    public final Emitter emitter;

    public InviteUsersCallBack(InviteEmailSubscriber subscriber, Emitter emitter) {
        super();
        this.subscriber = subscriber;
        this.emitter = emitter;
    }

    @Override
    public final void actionCallBack(Object result) {
        MelvodexResponse response = MelvodexResponse.responseParser(result);

        Observer observer = this.emitter;
        if (response != null && response.isStatus() && response.getData() != null) {
            InviteSender sender = this.subscriber.sender;
            JSONObject data = response.getData();
            sender.getClass();
            // Stays null when "users" is missing or empty, or when parsing throws, because the
            // list is assigned only after the whole loop finishes. A successful reply can
            // therefore emit null, not an empty list.
            ArrayList users_list = null;
            if (data != null) {
                try {
                    JSONArray arr = new JSONUtil(data).optJSONArray("users");
                    if (arr != null && arr.length() != 0) {
                        ArrayList parsedUsers = new ArrayList();
                        for (int i=0; i < arr.length(); i++) {
                            JSONObject user_json = arr.getJSONObject(i);
                            JSONUtil json = new JSONUtil(user_json);
                            UserBean user = new UserBean();
                            user.setAuid(json.optInteger("au_id"));
                            user.setEmail(json.optString("email"));
                            user.setTapaUsername(json.optString("username"));
                            user.setIsFollowing(json.optBoolean("is_following"));
                            user.setTapaAvatarUrl(json.optString("avatar"));
                            parsedUsers.add(user);
                        }
                        users_list = parsedUsers;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // No onCompleted or onError is sent from here, only this single value.
            observer.onNext(users_list);
        } else {
            observer.onNext(new ArrayList());
        }
    }
}
