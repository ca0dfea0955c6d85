package app.account.sync;

import android.content.Context;

import rx.Emitter;
import rx.Observable;

/**
 * Changes one setting of a group (forum) the user owns on the vendor's forum API: name,
 * description, colour, welcome message, or "remove" of the logo, the cover or the whole group.
 */
public final class GroupSettingsApi {

    public Context context;

    public GroupSettingsApi() {
    }

    public GroupSettingsApi(Context context) {
        this.context = context;
    }

    /** Emits the server's answer (MelvodexResponse) for setting key to value on forum fid. */
    public Observable updateSetting(String fid, String key, String value) {
        return Observable.create(new ForumUpdateAction(this, fid, key, value), Emitter.BackpressureMode.BUFFER);
    }
}
