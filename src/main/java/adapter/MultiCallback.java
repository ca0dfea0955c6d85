package adapter;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;


import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;
import com.syledor.tapatalkpro.forum.createforum.ManageGroupActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.network.engine.TryTwiceCallBackInterface;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.KeyBoardUtils;
import com.melvodex.base.util.StringUtil;
import com.melvodex.postlib.action.MultiCheckAction;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.FuncN;

public final class MultiCallback implements TryTwiceCallBackInterface, account.signin.SignInResultListener, Func1, listener.CompletionCallback, FuncN  {

    public final int kind;

    public MultiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public MultiCallback(int kind) {
        this.kind = kind;
        switch (kind) {
            case 18:
                target = new holder.ValueHolder(24);
                break;
        }
    }

    public Object target;

    @Override
    public void callBack(EngineResponse engineResponse) {

        menu.MarkAllReadCallBack markAllReadCallBack = (menu.MarkAllReadCallBack) target;
        if(markAllReadCallBack != null){
            SlidingMenuActivity act = markAllReadCallBack.activity;

            if(engineResponse != null && engineResponse.isSuccess()){

                HashMap<String, Object> responseM = (HashMap<String, Object>) engineResponse.getResponse();
                boolean isSuccess = (boolean) responseM.get("result");

                if(isSuccess){
                    String msg = "";
                    if(responseM.containsKey("result_text")){
                        try {
                            msg = new String((byte[])responseM.get("result_text"), "UTF-8");
                        }catch (Exception e){
                            msg = new String((byte[])responseM.get("result_text"));
                        }
                    }

                    BaseEventBusUtil.post("com.syledor.tapatalkpro.activity|home_markallread");
                    if (!StringUtil.isEmpty(msg))
                        Toast.makeText(act, msg, Toast.LENGTH_LONG).show();

                }
            }else {
                Toast.makeText(act,engineResponse.getErrorMessage(),Toast.LENGTH_LONG).show();
            }

        }

    }

    @Override
    public Object call(Object[] args) {
        forumlist.ForumListFragment fragment = (forumlist.ForumListFragment) target;
        if (!fragment.listAdapter.forums.isEmpty()) {
            ArrayList<MelvodexForum> arrayList = new ArrayList<>(fragment.listAdapter.forums);
            Collections.sort(arrayList, new androidx.coordinatorlayout.widget.i_2(12));
            fragment.listAdapter.forums.clear();
            fragment.listAdapter.forums.addAll(arrayList);
        }
        return (model.ForumListResult) args[args.length - 1];
    }

    @Override
    public Object call(Object args) {
        switch (kind) {
            case 4: {
                MelvodexForum tks = (MelvodexForum) args;
                return ((forumpicker.ForumPickerPresenter) target).loader.load(tks);
            }
            case 5: {
                ForumStatus status = (ForumStatus) args;
                return status == null || ((search.ForumSearchHelper) target).searchDisabled ?
                        Observable.just(new ArrayList<>()) : (status.isLogin() ?
                        (status.isCanSearch() ?
                                Observable.create(new search.SearchOnSubscribe((search.ForumSearchHelper) target, status),
                                        Emitter.BackpressureMode.BUFFER) :
                                Observable.just(new ArrayList<>())) :
                        (status.isGuestSearch() ?
                                Observable.create(new search.SearchOnSubscribe((search.ForumSearchHelper) target, status),
                                        Emitter.BackpressureMode.BUFFER) :
                                Observable.create(new search.PreSearchOnSubscribe((search.ForumSearchHelper) target, status),
                                        Emitter.BackpressureMode.BUFFER).flatMap(new rxutil.ResultMapper(this, 8))));
            }
            default: {
                FollowCheckData items = (FollowCheckData) args;
                List<UserBean> userBeanList = items.users;
                LinkedHashMap<String, UserBean> itemMap = new LinkedHashMap<>();
                if (CollectionUtil.notEmpty(userBeanList)) {
                    for (UserBean userBean: userBeanList) {
                        itemMap.put(userBean.getForumUserDisplayNameOrUserName() + "-" + userBean.getFuid(), userBean);
                    }
                    items.users.clear();
                    items.users.addAll(itemMap.values());
                }
                follow.FollowListPresenter fragmnet = (follow.FollowListPresenter) target;
                String userId = fragmnet.forumStatus.isLogin() ? fragmnet.forumStatus.getUserId() : null;
                return new MultiCheckAction(fragmnet.context).rxCheckFollowRelationship(userBeanList, fragmnet.forumStatus.getForumId(),
                        userId).map(new rxutil.ResultMapper(items, 19));
            }
        }
    }

    // Kind 8 fills an Observable.create emitter.
    public void emit(Object args) {
        Emitter emitter = (Emitter) args;
        ArrayList list = new ArrayList<>();
        if (StringUtil.notEmpty("")) {
            list.add("");
        }
        app.forum.PmActionHelper task = (app.forum.PmActionHelper) target;
        new MelvodexEngine(new com.syledor.tapatalkpro.link.EngineCallback(14, this, emitter), task.forumStatus, task.context)
                .syncCall("mark_pm_read", list);
    }

    @Override
    public void onCompleted() {
        switch (kind) {
            case 11: {
                ((forumhome.ForumHomeFragment) target).refresh(true);
                break;
            }
            default: {
                forumfeed.FeedFragment context = (forumfeed.FeedFragment) target;
                if (!context.isLoading) {
                    context.loadData();
                }
            }
        }
    }

    @Override
    public void updateSubclassDialog(int progres) {
    }

    @Override
    public void onSignInResult(boolean isSuccess, MelvodexResponse msg) {
        switch (kind) {
            case 1: {
                account.LoginDialogFragment dialogFragment = (account.LoginDialogFragment) target;
                dialogFragment.loadingDialog.dismiss();
                if (isSuccess) {
                    if (androidx.datastore.preferences.a_2.t(dialogFragment.activity).size() > 0) {
                        androidx.credentials.f_2.L(dialogFragment.activity);
                    }
                    androidx.credentials.f_2.u(dialogFragment.activity);
                    KeyBoardUtils.hideSoftKeyb(dialogFragment.activity, dialogFragment.inputView);
                    account.signin.SignInHelper.finishSignIn(dialogFragment.activity, false);

                    if(dialogFragment.activity instanceof ObJoinActivity &&((ObJoinActivity) dialogFragment.activity).fromFeedCard ){
                        BaseEventBusUtil.post(new EventBusItem("Event_name_feed_sign_success"));
                    }
                }
                break;
            }
            case 2: {
                account.RegisterDialogFragment dialogFragment = (account.RegisterDialogFragment) target;
                dialogFragment.loadingDialog.dismiss();
                if (isSuccess) {
                    if (androidx.datastore.preferences.a_2.t(dialogFragment.activity).size() > 0) {
                        androidx.credentials.f_2.L(dialogFragment.activity);
                    }
                    androidx.credentials.f_2.u(dialogFragment.activity);
                    account.signin.SignInHelper.finishSignIn(dialogFragment.activity, false);
                }
                break;
            }
            default: {
                account.UpdateAccountFragment frag = (account.UpdateAccountFragment) target;
                frag.loadingDialog.dismiss();
                androidx.datastore.preferences.a_2.t(frag.activity);
                if (isSuccess) {
                    HashMap<String, Object> analyticsMap = androidx.fragment.app.o0_2.t("Success", "true");
                    MelvodexTracker.getInstance().trackEvent("Update \uff1aUpdate click Complete", analyticsMap, MelvodexTracker.TrackerType.ALL);

                } else {
                    HashMap<String, Object> analyticsMap = androidx.fragment.app.o0_2.t("Success", "false");
                    if (msg != null) {
                        analyticsMap.put("Fail Reason", msg.getDescription());
                    }
                    MelvodexTracker.getInstance().trackEvent("Update \uff1aUpdate click Complete", analyticsMap, MelvodexTracker.TrackerType.ALL);
                }
                if (isSuccess) {
                    androidx.credentials.f_2.L(frag.activity);
                    androidx.credentials.f_2.u(frag.activity);
                    if (frag.activity == null)
                        frag.activity = (ui.HostActivity) frag.getActivity();
                    KeyBoardUtils.hideSoftKeyb(frag.activity, frag.inputView);

                    account.signin.SignInHelper.finishSignIn(frag.activity, false);
                }
                break;
            }
        }
    }

    @Override
    public void setTryTwice(boolean bool) {
    }

    @Override
    public boolean getTryTwice() {
        return false;
    }

    @Override
    public void tryFailed(String result) {

    }

    @Override
    public void setOpCancel(boolean valuse) {

    }

    @Override
    public boolean isOpCancel() {
        return false;
    }

    @Override
    public void setSaxCall(boolean valuse) {

    }

    @Override
    public boolean getSaxCall() {
        return false;
    }

    public void deleteGroup(boolean isConfirm) {
        ManageGroupActivity _this = ((group.GroupDialogListener) target).activity;
        if (isConfirm) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(_this);
            builder.setTitle(com.melvodex.localization.R.string.delete_group);
            builder.setMessage(com.melvodex.localization.R.string.delete_group_msg);
            builder.setPositiveButton(com.melvodex.localization.R.string.ok, new group.GroupDialogListener(_this, 1));
            builder.show();
        } else {
            _this.finish();
            int forumId = _this.melvodexForum.getId();
            EventBusItem deleteEvent = new EventBusItem("com.syledor.tapatalkpro.activity|moderate_delete_group");
            deleteEvent.put("forumid", forumId);
            BaseEventBusUtil.post(deleteEvent);
            TkAccountManager.getInstance().removeAccount(_this, _this.melvodexForum);
        }
    }

    public void applyZoom(float scale, float focusX, float focusY) {
        photo.ZoomAttacher imagePart = (photo.ZoomAttacher) target;
        if (imagePart.getScale() < imagePart.maxScale || scale < 1.0F) {
            imagePart.matrix.postScale(scale, scale, focusX, focusY);
            imagePart.applyMatrix();
        }
    }
}
