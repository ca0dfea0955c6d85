package app.feed;

import android.app.Activity;

import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.GetMelvodexForumsAction;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.TkImageUtil;

import java.util.ArrayList;

import app.thread.ForumOpenIntentBuilder;
import rx.functions.Func1;

/**
 * Forum lookup callback and image mapping function; {@code type} selects the behaviour.
 */
public final class ForumsCallbackHandler implements GetMelvodexForumsAction.GetForumsCallback, Func1{ 

    /**
     * 0 and any other value both open the first forum in callback; in call, 2 looks up a
     * sharable image and every other value saves one.
     */
    public final int type;
    public final Activity activity;

    public ForumsCallbackHandler(Activity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void callback(final ArrayList list) {
        switch(type){
            case 0:{
                if (CollectionUtil.isEmpty(list)) {
                    return;
                }
                new ForumOpenIntentBuilder(this.activity, (MelvodexForum) list.get(0)).start();
                break;
            }
            default: {
                if (list != null && list.size() > 0) {
                    new ForumOpenIntentBuilder(this.activity, (MelvodexForum) list.get(0)).start();
                    return;
                }
            }
        }
    }
    
    @Override
    public Object call(final Object o) {
        Object o2;
        switch(type){
            case 2:{
               o2 = TkImageUtil.findSharableOriginalImageFile(this.activity, (String)o);
            break;
             }
            case 1:
            default:{
                o2 = TkImageUtil.saveOriginalImageToDownloadDir(this.activity, (String)o);
            break;
             }
        }
        return o2;
    }
}
