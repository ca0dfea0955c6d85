/*
 * Does two jobs, chosen by how it is used. As an engine callback it turns a subscribed-forum
 * answer into a list of Subforums and pushes it to the Emitter held in payload. As an emitter step
 * it queries the contacts provider and pushes UserBeans. A set delegate receives every engine
 * callback instead, so the no-argument instance only forwards. For kind 1, success, a malformed
 * answer and a failed request each emit one list and then complete.
 */
package v1;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.SubforumParser;
import com.melvodex.base.network.engine.TryTwiceCallBackInterface;
import com.melvodex.base.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

import app.subscribe.SubscribeForumFetcher;
import app.subscribe.SubscribeSyncTask;
import rx.Emitter;
import rx.functions.Action1;

/**
 * Engine callback and emitter steps chosen by kind.
 * The no-argument form only forwards engine results to its delegate.
 * 1: the get_subscribed_forum answer of a SubscribeForumFetcher, emitted to the payload emitter as
 *    a list of subforums (an empty list when the request fails).
 * 7: an emitter step that reads the device contacts having an e-mail address, as UserBeans; a
 *    String payload keeps only contacts whose name or address contains it.
 */
public final class FragmentRecyclerBinding implements TryTwiceCallBackInterface, Action1<Emitter<Object>> {
    /**
     * For kind 1 this is a SubscribeForumFetcher. For call() it is an Activity.
     */
    public final Object host;
    public final int kind;
    /**
     * For kind 1 this is an Emitter. For call() it is the contact search text, which may be null.
     */
    public final Object payload;
    public boolean flag;
    /**
     * When set, it takes precedence over kind for both engine callbacks.
     */
    public FragmentRecyclerBinding delegate;
    public boolean tryTwice;
    public boolean saxCall;
    public boolean opCancel;

    public FragmentRecyclerBinding() {
        this(null, -1, null, false);
    }

    public FragmentRecyclerBinding(Object host, int kind, Object payload, boolean flag) {
        this.host = host;
        this.kind = kind;
        this.payload = payload;
        this.flag = flag;
    }

    @Override
    public void callBack(EngineResponse response) {
        if (delegate != null) {
            delegate.callBack(response);
            return;
        }
        if (kind == 1) {
            // The list is built before any checks, so a failed or malformed answer still emits an
            // empty list rather than nothing.
            ArrayList<Subforum> forums = new ArrayList<>();
            if (response.isSuccess() && response.getResponse() instanceof HashMap) {
                Object raw = ((HashMap) response.getResponse()).get("forums");
                // forums must arrive as an Object[]; any other shape leaves the list empty. Each
                // element is cast to HashMap, and items the parser returns as null are dropped.
                if (raw instanceof Object[]) {
                    SubscribeSyncTask task = ((SubscribeForumFetcher) host).task;
                    for (Object item : (Object[]) raw) {
                        Subforum forum = SubforumParser.createSubscribeSubForum((HashMap) item, task.forumStatus, task.appContext);
                        if (forum != null) {
                            forums.add(forum);
                        }
                    }
                }
            }
            // onNext comes before onCompleted, so subscribers get exactly one list and then
            // completion.
            Emitter emitter = (Emitter) payload;
            emitter.onNext(forums);
            emitter.onCompleted();
        }
    }

    @Override
    public void tryFailed(String methodName) {
        if (delegate != null) {
            delegate.tryFailed(methodName);
            return;
        }
        // A request that failed both tries looks to the subscriber like an answer with no forums.
        if (kind == 1) {
            Emitter emitter = (Emitter) payload;
            emitter.onNext(new ArrayList<Subforum>());
            emitter.onCompleted();
        }
    }

    @Override
    public void call(Emitter<Object> emitter) {
        // kind is not checked here: host and payload are cast as an Activity and a String whatever
        // the kind.
        Activity activity = (Activity) host;
        String query = (String) payload;
        String selection = null;
        String[] args = null;
        // A null or empty query leaves selection and args null, so every e-mail row is read.
        if (!StringUtil.isEmpty(query)) {
            selection = ContactsContract.CommonDataKinds.Email.DISPLAY_NAME_PRIMARY + " LIKE ? OR "
                    + ContactsContract.CommonDataKinds.Email.ADDRESS + " LIKE ?";
            // The same pattern fills both placeholders. Query "ann" becomes "%ann%", matching a
            // display name like "Joanna" or an address containing "ann".
            args = new String[]{"%" + query + "%", "%" + query + "%"};
        }
        ArrayList<UserBean> users = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Rows come back sorted by display name. The projection order fixes column 0 as the
            // name and column 1 as the address.
            cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Email.DISPLAY_NAME_PRIMARY, ContactsContract.CommonDataKinds.Email.ADDRESS},
                    selection, args, ContactsContract.CommonDataKinds.Email.DISPLAY_NAME_PRIMARY);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String email = cursor.getString(1);
                    // Rows without an address are skipped, so every emitted UserBean has an
                    // e-mail.
                    if (StringUtil.isEmpty(email)) {
                        continue;
                    }
                    UserBean user = new UserBean();
                    user.setUserName(cursor.getString(0));
                    user.setEmail(email);
                    users.add(user);
                }
            }
        } catch (SecurityException e) {
            // Without the contacts permission the list stays empty.
        } finally {
            // The cursor is closed even when the query throws SecurityException partway.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Emission happens after the cursor is closed. Any exception other than SecurityException
        // leaves the method before anything is emitted.
        emitter.onNext(users);
        emitter.onCompleted();
    }

    /**
     * These accessors only store and return the flags the engine sets; nothing else in this class
     * reads them.
     */
    @Override
    public void setTryTwice(boolean tryTwice) {
        this.tryTwice = tryTwice;
    }

    @Override
    public boolean getTryTwice() {
        return tryTwice;
    }

    @Override
    public boolean getSaxCall() {
        return saxCall;
    }

    @Override
    public void setSaxCall(boolean sax) {
        this.saxCall = sax;
    }

    @Override
    public boolean isOpCancel() {
        return opCancel;
    }

    @Override
    public void setOpCancel(boolean isOpCancel) {
        this.opCancel = isOpCancel;
    }

    @Override
    public void updateSubclassDialog(int what) {
    }
}
