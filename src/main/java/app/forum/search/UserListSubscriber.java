/*
 * Puts a loaded user list into a picker fragment's adapter. Type 0 goes through applyUserList,
 * which drops the signed-in user or shows one placeholder for the typed name when the list is
 * empty. On an error, type 0 does the same with a null list. Any other type replaces the adapter
 * items with the list as given and ignores errors.
 */
package app.forum.search;

import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.CollectionUtil;

import java.util.List;

import rx.Subscriber;

public final class UserListSubscriber extends Subscriber {

    public final int type;
    public final UserPickerFragment fragment;

    public UserListSubscriber(UserPickerFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    private void onStartLoad() {}
    private void onFinishLoad() {}
    private void onLoadFailed(Throwable e) {}

    @Override
    public void onNext(Object object) {
        switch (type) {
            case 0:
                List<UserBean> userBeans = (List) object;
                UserPickerFragment.applyUserList(fragment, userBeans);
                return;
            default:
                List<UserBean> users = (List<UserBean>) object;
                // Because the items are cleared before the empty check, a null or empty list
                // leaves the adapter empty.
                fragment.adapter.getItems().clear();
                if (CollectionUtil.notEmpty(users)) {
                    fragment.adapter.getItems().addAll(users);
                }
                fragment.adapter.notifyDataSetChanged();
                return;
        }
    }

    @Override
    public void onCompleted() {
        switch (type) {
            case 0:
                return;
            case 1:
                return;
        }
    }

    @Override
    public void onError(Throwable e) {
        switch (type) {
            case 0:
                UserPickerFragment.applyUserList(fragment, null);
                return;
            default:
                return;
        }
    }
}
