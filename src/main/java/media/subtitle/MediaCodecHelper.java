/*
 * Bundles Rx callbacks with a forum parser. The two-argument call tests equality, and parseData
 * passes maps through. The one-argument call dispatches on type: it either wraps a CharSequence in
 * an Observable, or flattens forum groups into their user children.
 */
package media.subtitle;

import com.melvodex.base.model.GroupItem;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.network.engine.IForumActionParse;
import com.melvodex.base.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Several app callbacks in one object; only transform reads type, and every other method
 * behaves the same for all instances.
 */
public class MediaCodecHelper implements Func1, Func2, IForumActionParse {
    public final int type;

    public MediaCodecHelper(int type) {this.type = type;}

    @Override
    public Object call(Object o, Object o2) {
        // The result is o2.equals(o), boxed; a null o2 throws a NullPointerException.
        return o2.equals(o);
    }

    @Override
    public Object parseData(Object o) {
        // Input that is not a map yields null instead of an exception.
        if (!(o instanceof HashMap)) return null;
        return (HashMap<String, Object>) o;
    }

    @Override
    public Object call(Object o) {
        return transform(o);
    }

    public Object transform(Object o) {
        switch (type){
            // Types 5 and 10 both emit the input as a single-item Observable. Input that is not a
            // CharSequence fails the cast.
            case 5:
                return Observable.just((CharSequence) o);
            case 10:
                return Observable.just((CharSequence) o);
            default:
                Collection<GroupItem> groupItemList = (Collection<GroupItem>) o;
                ArrayList<UserBean> userBeanList = new ArrayList<>();
                if (CollectionUtil.notEmpty(groupItemList)) {
                    for (GroupItem groupsItem : groupItemList) {
                        if (CollectionUtil.notEmpty(groupsItem.getChildList())) {
                            for (Object item : groupsItem.getChildList()) {
                                // Children that are not UserBean are skipped. Each kept user gets
                                // the group's forum name, but only when the group has a forum.
                                if(item instanceof UserBean) {
                                    UserBean userBean = (UserBean) item;
                                    if(groupsItem.getMelvodexForum() != null) {
                                        userBean.setForumName(groupsItem.getMelvodexForum().getName());
                                    }
                                    userBeanList.add(userBean);
                                }
                            }
                        }
                    }
                }
                // When nothing qualifies, the result is an empty list, never null.
                return userBeanList;
        }
    }
}
