package app.instanceid;

import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.directory.onboarding.OnboardingClickName;
import android.app.Activity;
import com.syledor.tapatalkpro.wallet.view.TkWalletBalanceAndHistoryActivity;

import app.avatar.AvatarPresenter;
import app.onboarding.ObForumFragment;
import app.onboarding.OnboardingClickListener;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import rx.functions.Action1;
import rx.functions.Func2;
import wallet2.WalletHistoryPresenter;

/**
 * One object for several Rx and click callbacks; kind picks what it does with target.
 * Kinds 6, 11 and 25 handle a failed request of their screen, kind 16 takes the forum clicks
 * of onboarding, and every other kind hands the value (or the pair, for zip) to target, a
 * one- or two-argument function.
 */
public final class MultiCallback<T> implements Action1<T>, Func2<Object, Object, Object>, OnboardingClickListener {

    public final Object target;
    public final int kind;

    public MultiCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void call(T value) {
        switch (kind) {
            case 6: {
                // Without its forum the reactions screen has nothing to show.
                Activity activity = (Activity) target;
                activity.finish();
                return;
            }
            case 11: {
                // Re-reading the user after an avatar upload failed.
                AvatarPresenter presenter = (AvatarPresenter) target;
                if (presenter.progressDialog != null) {
                    presenter.progressDialog.closeProgressDialog();
                }
                return;
            }
            case 25: {
                // A history page failed: the next loadHistory may try again.
                WalletHistoryPresenter presenter = (WalletHistoryPresenter) target;
                presenter.setLoading(false);
                TkWalletBalanceAndHistoryActivity activity = (TkWalletBalanceAndHistoryActivity) presenter.getView();
                if (activity != null) {
                    activity.getAdapter().removeMelvodexLoading();
                    activity.getSwipeRefreshLayout().setRefreshing(false);
                }
                return;
            }
            default:
                if (target instanceof Action1) {
                    ((Action1) target).call(value);
                } else {
                    ((Function1) target).invoke(value);
                }
        }
    }

    @Override
    public Object call(Object first, Object second) {
        return ((Function2) target).invoke(first, second);
    }

    /**
     * A forum row or its follow button toggles the forum among the chosen ones; the retry row
     * loads the forums again.
     */
    @Override
    public void onOnboardingClick(OnboardingClickName obClickName, Object obj, int position) {
        ObForumFragment fragment = (ObForumFragment) target;
        if (obClickName == OnboardingClickName.Interest_NetWork_No_data_Click) {
            fragment.forumsRequested = false;
            fragment.loadData();
            return;
        }
        if (!(obj instanceof MelvodexForum)) {
            return;
        }
        MelvodexForum forum = (MelvodexForum) obj;
        if (fragment.activity.selectedForums.contains(forum)) {
            fragment.activity.selectedForums.remove(forum);
        } else {
            fragment.activity.selectedForums.add(forum);
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
