/*
 * RxJava subscriber that serves two unrelated streams, chosen by kind. Kind 0 follows an image
 * upload for NewGroupSettingsActivity: results store the logo or cover URL in the activity and its
 * group model. Completion or error clears one of two image flags and enables the next button once
 * both are false. Any other kind receives a TagMapHolder for FavoriteForumFragment and refreshes
 * its list, subforum map and expanded groups. The target must be of the matching type, or the
 * casts throw ClassCastException.
 */
package app.groupsettings;

import android.view.View;

import androidx.recyclerview.widget.SimpleItemAnimator;

import ads2.TagMapHolder;

import app.forum2.FavForumAdapter;
import app.forum2.FavoriteForumFragment;

import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.directory.account.FollowingGroupsActivity;
import com.syledor.tapatalkpro.forum.createforum.NewGroupSettingsActivity;
import com.syledor.tapatalkpro.view.GridSpacingItemDecoration;
import com.syledor.tools.uploadservice.UploadResult;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.model.AccountOrderItem;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.UpdateAccountOrderAction;
import com.melvodex.base.util.SubforumHelper;
import com.melvodex.base.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscriber;

public final class GroupSettingsSubscriber extends Subscriber {
    /**
     * 0 selects the group-settings upload handling. Every other value selects the favourite-forum
     * branch in onNext and does nothing in onCompleted and onError.
     */
    public final int kind;
    public final Object target;
    /**
     * For kind 0, true means logo and false means cover. For other kinds, true also passes the
     * received accounts to UpdateAccountOrderAction.syncAccount.
     */
    public final boolean isLogo;

    public GroupSettingsSubscriber(Object target, boolean isLogo, int kind) {
        this.kind = kind;
        this.target = target;
        this.isLogo = isLogo;
    }

    private final void clearPending() {
    }

    private final void logError(Throwable th) {
    }

    private final void logCompletionError(Throwable th) {
    }

    @Override
    public final void onCompleted() {
        boolean enableNext = false;
        switch (this.kind) {
            case 0:
                boolean logoDone = this.isLogo;
                NewGroupSettingsActivity newGroupSettingsActivity = (NewGroupSettingsActivity) this.target;
                // Only the one flag is cleared here; the other flag is left as it was.
                if (logoDone) {
                    newGroupSettingsActivity.hasCoverImage = false;
                } else {
                    newGroupSettingsActivity.hasLogoImage = false;
                }
                int ignored = NewGroupSettingsActivity.zeroValue;
                // The button enables only when both flags are false. For example, clearing
                // hasCoverImage while hasLogoImage is still true keeps it disabled.
                if (newGroupSettingsActivity.hasCoverImage || newGroupSettingsActivity.hasLogoImage) {
                    enableNext = false;
                } else {
                    enableNext = true;
                }
                newGroupSettingsActivity.nextButton.setEnabled(enableNext);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onError(Throwable th) {
        switch (this.kind) {
            case 0: {
                NewGroupSettingsActivity activity = (NewGroupSettingsActivity) this.target;
                // As in onCompleted: uploadCover passes its isCover, which set hasCoverImage, as isLogo.
                if (this.isLogo) {
                    activity.hasCoverImage = false;
                } else {
                    activity.hasLogoImage = false;
                }
                // This uses the same enable rule as onCompleted, so a failed upload re-enables the
                // button just as a finished one does, provided the other flag is false.
                activity.nextButton.setEnabled(!activity.hasCoverImage && !activity.hasLogoImage);
                // A null throwable, or one with no message, clears the flag without any toast.
                if (th != null && th.getMessage() != null) {
                    ToastUtil.showToastForShort(activity.activity, th.getMessage());
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onNext(Object obj) {
        switch (this.kind) {
            case 0: {
                UploadResult uploadResult = (UploadResult) obj;
                // Results with success false are ignored entirely: no field changes, no refresh
                // and no toast.
                if (uploadResult.success) {
                    // complete true carries the final URL. complete false is treated as a failure
                    // that empties the model field and toasts the result's message.
                    if (uploadResult.complete) {
                        if (this.isLogo) {
                            NewGroupSettingsActivity activity = (NewGroupSettingsActivity) this.target;
                            activity.logoUrl = uploadResult.url;
                            // While isPickingLogo is set, the URL is held only in logoUrl and is
                            // not copied into groupModel.path.
                            if (!activity.isPickingLogo) {
                                NewGroupSettingsActivity current = (NewGroupSettingsActivity) this.target;
                                current.groupModel.path = String.valueOf(current.logoUrl);
                            }
                        } else {
                            NewGroupSettingsActivity activity = (NewGroupSettingsActivity) this.target;
                            activity.coverUrl = uploadResult.url;
                            if (!activity.isPickingCover) {
                                NewGroupSettingsActivity current = (NewGroupSettingsActivity) this.target;
                                current.groupModel.name = String.valueOf(current.coverUrl);
                            }
                        }
                        ((NewGroupSettingsActivity) this.target).adapter.notifyDataSetChanged();
                    } else {
                        // Emptying the field means the next tap on that image offers no remove
                        // item, because GroupImageClickListener checks for an empty value.
                        if (this.isLogo) {
                            ((NewGroupSettingsActivity) this.target).groupModel.path = "";
                        } else {
                            ((NewGroupSettingsActivity) this.target).groupModel.name = "";
                        }
                        ((NewGroupSettingsActivity) this.target).adapter.notifyDataSetChanged();
                        ToastUtil.showToastForShort(((NewGroupSettingsActivity) this.target).activity, uploadResult.message);
                    }
                }
                return;
            }
            default: {
                // Favourite-forum branch: obj must be a TagMapHolder and target must be a
                // FavoriteForumFragment.
                TagMapHolder result = (TagMapHolder) obj;
                FavoriteForumFragment fragment = (FavoriteForumFragment) this.target;
                View emptyView = fragment.emptyView;
                int i = 0;
                // The empty view is hidden only if it exists; the recycler view is shown on the
                // next line either way.
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                    fragment.recyclerView.setVisibility(View.VISIBLE);
                }
                fragment.recyclerView.setVisibility(View.VISIBLE);
                if (fragment.activity instanceof AccountEntryActivity) {
                    fragment.sectionTitleView.setVisibility(View.GONE);
                }
                fragment.loadingView.setVisibility(View.GONE);
                // Change animations are switched off before the list data is replaced and
                // refreshed below.
                if (fragment.recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
                    ((SimpleItemAnimator) fragment.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                }
                new ArrayList<>((ArrayList) fragment.sectionAdapter.forums);
                // The section adapter's forums are replaced with the received accounts, and the
                // subforum rebuild below reads this new list.
                fragment.sectionAdapter.setForums(result.accounts);
                GridSpacingItemDecoration itemDecoration = fragment.itemDecoration;
                if (itemDecoration != null) {
                    // The header count is 0 inside FollowingGroupsActivity. Elsewhere it comes
                    // from sectionAdapter.headerCount().
                    itemDecoration.headerCount = fragment.activity instanceof FollowingGroupsActivity ? 0 : fragment.sectionAdapter.headerCount();
                }
                com.google.android.material.internal.FavForumGroups data = fragment.sectionAdapter;
                HashMap subforumMap = result.subforumMap;
                // A supplied subforum map replaces the old one. Without one, the existing map is
                // cleared or created, then refilled from SubforumHelper for each MelvodexForum in
                // the list. Other item types get no entry.
                if ((ArrayList) data.forums != null) {
                    if (subforumMap != null) {
                        data.subforumsByForumId = subforumMap;
                    } else {
                        // rebuild the subscribed subforums of every forum in the list
                        HashMap existing = (HashMap) data.subforumsByForumId;
                        if (existing == null) {
                            data.subforumsByForumId = new HashMap<>();
                        } else {
                            existing.clear();
                        }
                        for (AccountOrderItem item : (ArrayList<AccountOrderItem>) data.forums) {
                            if (item instanceof MelvodexForum) {
                                MelvodexForum forum = (MelvodexForum) item;
                                ArrayList<Subforum> subscribeForums = SubforumHelper.getSubscribeForums(forum.getId());
                                ((HashMap) data.subforumsByForumId).put(forum.getId(), subscribeForums);
                            }
                        }
                    }
                }
                FavForumAdapter adapter = fragment.adapter;
                // Every group that isGroupExpandable reports, from index 0 up to groupCount minus
                // 1, is expanded before the full refresh.
                for (; i < adapter.forumData.groupCount(); i++) {
                    if (adapter.isGroupExpandable(i)) {
                        adapter.expandableManager.expandGroup(i);
                    }
                }
                adapter.notifyDataSetChanged();
                // The account order is handed on only when isLogo is set, and only after the list
                // is already shown.
                if (this.isLogo) {
                    ArrayList accounts = result.accounts;
                    new UpdateAccountOrderAction(fragment.activity).syncAccount(accounts);
                }
                return;
            }
        }
    }
}
