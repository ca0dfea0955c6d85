/*
 * Combines two separate callbacks chosen by the caller. onSuccess stores flag as a boolean
 * preference. call, with kind 0, reloads the forums on the feed's cached forum card and reports
 * which list index changed. target is cast to a Context or to a FeedFragment, depending on which
 * method runs.
 */
package app.feed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnSuccessListener;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.CollectionUtil;

import java.util.ArrayList;

import app.account.sync.FeedCache;
import app.resources2.IntegerResources;
import rx.Emitter;
import rx.Observer;
import rx.functions.Action1;

/**
 * Callback shared by several callers; {@code kind} selects the behaviour of {@link #call(Object)}.
 */
public final class MultiCallbackHandler implements OnSuccessListener, Action1{ 

    /**
     * Only 0 has behaviour in call; every other kind does nothing.
     */
    public final int kind;
    public final Object target;
    /**
     * In onSuccess this is the value stored. In call, true forces the card's forums to be replaced
     * even when they are unchanged.
     */
    public final boolean flag;

    public MultiCallbackHandler(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public void onSuccess(final Object o) {
        final Context context = (Context)this.target;
        // Writes to the private preferences file com.google.firebase.messaging through the
        // application context. apply saves asynchronously, and the success result o is ignored.
        final SharedPreferences.Editor edit = context.getApplicationContext().getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).edit();
        edit.putBoolean("proxy_retention", this.flag);
        edit.apply();
    }
    
    @Override
    public void call(final Object o) {
        switch(kind){
            case 0:{
                final Observer observer = (Emitter)o;
                final FeedFragment fragment = (FeedFragment)this.target;
                // The limit is ten times the column count, so with 3 columns up to 30 accounts are
                // fetched.
                final int limit = fragment.getResources().getInteger(IntegerResources.favforum_columns) * 10;
                final ArrayList<MelvodexForum> forums = TkAccountManager.getInstance().getAllAccountWithLimit(fragment.activity, limit);
                final ArrayList list = fragment.adapter.getItems();
                final int indexOf = list.indexOf(fragment.feedLoader.cache);
                boolean changed = this.flag;
                // Replace the card's forums only when a refresh is forced or the list differs.
                if (indexOf != -1 && list.get(indexOf) instanceof FeedCache) {
                    if (!changed && CollectionUtil.sameList(forums, ((FeedCache)list.get(indexOf)).items)) {
                        changed = false;
                    } else {
                        changed = true;
                    }
                    if (changed) {
                        ((FeedCache)list.get(indexOf)).items.clear();
                        ((FeedCache)list.get(indexOf)).items.addAll(forums);
                    }
                }
                // Emits -1 when nothing changed or the card is not in the list, and otherwise the
                // card's index. It then completes, so each call emits exactly one value.
                observer.onNext(!changed ? -1 : indexOf);
                observer.onCompleted();
            break;
             }
            default:
            break;
        }
    }

    /**
     * Sets the same fields as the other constructor, with flag and target in swapped argument
     * order.
     */
    public MultiCallbackHandler(boolean flag, Object target, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.target = target;
    }
}
