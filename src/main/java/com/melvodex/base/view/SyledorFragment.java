/*
 * Lets subclasses tie Rx subscriptions to the fragment's lifecycle and receive EventBusItem events
 * on the main thread. Each lifecycle callback pushes its FragmentEvent into one BehaviorSubject,
 * which lifecycle(), bindToLifecycle() and bindUntilEvent() all read from. The fragment registers
 * on the default EventBus in onCreate and unregisters in onDestroy, so events arrive only between
 * those two calls.
 */
package com.melvodex.base.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melvodex.base.util.EventBusItem;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Base of the app's fragments: binds Rx subscriptions to the fragment's lifecycle and receives the
 * app's EventBusItem events while it exists.
 */
public class SyledorFragment extends Fragment {

    /**
     * A BehaviorSubject hands each new subscriber the latest event at once, so a binding made
     * partway through the lifecycle knows which state the fragment is in.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    public final Observable<FragmentEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    /** Unsubscribes at the lifecycle event that ends the one the subscription started in. */
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // For example, a subscription made after RESUME ends at PAUSE, and one made after CREATE
        // ends at DESTROY.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusItem event) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering the same object twice makes EventBus throw, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        // Ending events are emitted before super, so bound subscriptions end while the fragment is
        // still in the state they rely on; starting events are emitted after super.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }
}
