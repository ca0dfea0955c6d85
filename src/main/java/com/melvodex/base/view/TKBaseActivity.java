/*
 * Mirrors each activity lifecycle callback into a BehaviorSubject so RxJava streams can be bound
 * to the activity's lifetime, and keeps the activity registered with the default EventBus from
 * onCreate to onDestroy. Create, start and resume events are emitted after the super call, while
 * pause, stop and destroy are emitted before it. On destroy it also clears InputMethodManager
 * fields that still hold views from this activity, then unregisters from the bus.
 */
package com.melvodex.base.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.melvodex.base.util.EventBusItem;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.subjects.BehaviorSubject;

import app.swipeback.SwipeBackActivity;

/**
 * Base activity that publishes its lifecycle events, registers itself
 * with the event bus and clears input method references on destroy.
 */
public class TKBaseActivity extends SwipeBackActivity {

    protected boolean mIsLightStyle = false;

    /**
     * BehaviorSubject replays its latest event to new subscribers, so a transformer bound mid-life
     * sees the current state.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * This raw-typed wrapper around bindToLifecycle serves callers that carry no type parameter.
     */
    public LifecycleTransformer bindLifecycleTransformer() {
        return bindToLifecycle();
    }

    /**
     * Emits the lifecycle events of this activity.
     */
    public final Observable<ActivityEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    /**
     * The argument is cast to ActivityEvent, so passing any other type throws ClassCastException.
     */
    public LifecycleTransformer bindUntilEvent(Object event) {
        return bindUntilEvent((ActivityEvent) event);
    }

    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        BehaviorSubject<ActivityEvent> lifecycleSubject = this.lifecycleSubject;
        if (lifecycleSubject == null) {
            throw new NullPointerException("lifecycle == null");
        }
        if (event == null) {
            throw new NullPointerException("event == null");
        }
        // The bound stream completes when the given event is emitted; for example,
        // bindUntilEvent(PAUSE) ends it at the next onPause.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // The end event is chosen from the latest event: bound after CREATE the stream ends on
        // DESTROY, and bound after RESUME it ends on PAUSE.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects a subscriber class that has no @Subscribe method, and onEvent supplies
        // one here.
        EventBus.getDefault().register(this);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    public void onPause() {
        // Emitting before super.onPause ends bound streams while the activity has not yet paused.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        fixInputMethodManagerLeak(this);

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    /**
     * This empty handler keeps registration valid; subclasses override it to get EventBusItem
     * posts on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusItem event) {
    }

    /**
     * Clears views held by the InputMethodManager that still reference the given context.
     */
    public void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }

        InputMethodManager inputMethodManager = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputMethodManager == null) {
            return;
        }

        // These fields are read by reflection in this order; if a field is not present, the lookup
        // throws and the catch below handles it.
        String[] argArr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field f = null;
        Object obj_get = null;

        for (int i = 0; i < argArr.length; ++i) {
            String param = argArr[i];

            try {

                f = inputMethodManager.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }

                //View has window, Window to hold Activity Context.
                obj_get = f.get(inputMethodManager);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;

                    //判断 InputMethodManager mCurRootView.mContext 是否等于当前的`Context`
                    //这就是标准的要泄漏的情况
                    if (v_get.getContext() == destContext) {
                        //置空
                        f.set(inputMethodManager, null);
                    } else {
                        break;
                    }
                }
            } catch (Throwable t) {
                // A failure on one field is printed and the loop goes on to the next field.
                t.printStackTrace();
            }
        }

    }

    /**
     * Stays false unless a subclass sets mIsLightStyle.
     */
    public boolean isLightStyle() {
        return mIsLightStyle;
    }
}
