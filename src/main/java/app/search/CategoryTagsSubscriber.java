package app.search;

import androidx.privacysandbox.ads.adservices.java.internal.a_2;
import androidx.recyclerview.widget.c_2;
import androidx.recyclerview.widget.d_2;
import androidx.recyclerview.widget.o_2;
import androidx.recyclerview.widget.p_2;
import androidx.recyclerview.widget.r_2;
import androidx.recyclerview.widget.s_2;

import com.bumptech.glide.manager.w_2;
import com.syledor.tapatalkpro.bean.InterestTagBean;
import com.syledor.tapatalkpro.directory.search.CategoryHorizontalActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import rx.Subscriber;

import app.onboarding.CategoryGroup;
import app.onboarding.OnboardingForumAdapter;

/**
 * Merges the forums loaded for one second-level tag into the onboarding list and pushes the change
 * as item-level updates.
 */
public final class CategoryTagsSubscriber extends Subscriber {

    public final CategoryHorizontalActivity activity;
    public final OnboardingForumAdapter adapter;
    public final String tagId;
    public CategoryTagsSubscriber(CategoryHorizontalActivity activity, OnboardingForumAdapter adapter, String tagId) {
        this.activity = activity;
        this.adapter = adapter;
        this.tagId = tagId;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(Object o) {
        LinkedHashMap forums = (LinkedHashMap) o;
        // Nothing is touched once the activity is finishing.
        if (!this.activity.isFinishing()) {
            OnboardingForumAdapter adapter = this.adapter;
            // Empty result: the loading placeholder is dropped and a change is signalled at the
            // end of the list.
            if (forums == null || forums.size() == 0) {
                if (adapter.getItems().contains("loading_more_view")) {
                    adapter.getItems().remove("loading_more_view");
                }
                adapter.notifyItemRangeChanged(adapter.getItems().size(), 1);
            }

            Iterator tagIterator = this.activity.category.getSecondTag().iterator();

            while (tagIterator.hasNext()) {
                InterestTagBean.InnerTag second = (InterestTagBean.InnerTag) tagIterator.next();
                String secondTagId = "" + second.getSecondId();
                // Only the tag matching tagId is updated; the loop stops after the first match.
                if (this.tagId.equals(secondTagId)) {
                    // The new list is built on a copy, and both lists are passed in before the
                    // adapter list is cleared; clearing first would pass an already changed list.
                    ArrayList items = new ArrayList();
                    items.addAll(adapter.getItems());
                    if (items.contains("loading_more_view")) {
                        items.remove("loading_more_view");
                    }

                    // Only the first group from the map is appended, with a see-more marker in
                    // place of the loading one.
                    items.addAll(((CategoryGroup) CategoryGroup.fromMap(forums).get(0)).list);
                    items.add("see_more_view");
                    o_2 result = s_2.a(new w_2(adapter.getItems(), items, false));
                    adapter.getItems().clear();
                    adapter.getItems().addAll(items);
                    c_2 listUpdateCallback = new c_2(adapter);
                    d_2 batchingCallback = new d_2(listUpdateCallback);
                    ArrayList postponedUpdates = new ArrayList();
                    ArrayList diagonals = result.a;
                    int posX = result.e;
                    int posY = result.f;
                    // Walk the diagonals backwards and dispatch removals, insertions, moves and changes
                    for (int index = diagonals.size() - 1; index >= 0; index--) {
                        // Going from the last diagonal to the first keeps earlier positions valid
                        // while later ones are dispatched.
                        r_2 diagonal = (r_2) diagonals.get(index);
                        int size = diagonal.c;
                        // End positions are one past the diagonal; e.g. a=2, b=3, c=4 gives endX 6
                        // and endY 7.
                        int endX = diagonal.a + size;
                        int endY = diagonal.b + size;
                        int[] oldStatuses = result.b;
                        boolean detectMoves = result.g;
                        if (endX < posX) {
                            // The gap from endX up to posX is dispatched as count positions; e.g.
                            // endX 6 and posX 9 give 3.
                            int count = posX - endX;
                            if (!detectMoves) {
                                batchingCallback.e(endX, count);
                            } else {
                                // With move detection each position is handled singly, from the
                                // end backwards.
                                for (int offset = count - 1; offset >= 0; offset--) {
                                    int position = endX + offset;
                                    int status = oldStatuses[position];
                                    // Low five bits are flags and the bits above are a key read
                                    // with status >> 5; e.g. status 100 gives flags 4 and key 3.
                                    int flags = status & 31;
                                    if (flags != 0) {
                                        // Only flags 0, 4, 8 and 16 are accepted; any other value
                                        // throws.
                                        if (flags != 4 && flags != 8) {
                                            if (flags != 16) {
                                                throw new IllegalStateException(a_2.u(position, "unknown flag for pos ", " ").append(Long.toBinaryString(flags)).toString());
                                            }
                                            // Flag 16 postpones the position for a later match.
                                            postponedUpdates.add(new p_2(position, position, true));
                                        } else {
                                            p_2 update = o_2.b(postponedUpdates, status >> 5, false);
                                            batchingCallback.d(position, update.b - 1);
                                            // Flag 4 also sends b for the item at its new index.
                                            if (flags == 4) {
                                                int updatedPos = update.b - 1;
                                                batchingCallback.b(updatedPos, 1);
                                            }
                                        }
                                    } else {
                                        // Plain entry: every postponed b drops by one to follow
                                        // the shifted list.
                                        batchingCallback.e(position, 1);
                                        Iterator updateIterator = postponedUpdates.iterator();
                                        while (updateIterator.hasNext()) {
                                            ((p_2) updateIterator.next()).b--;
                                        }
                                    }
                                }
                            }
                        }

                        // Same walk for the new-list gap, reading result.c and dispatching at
                        // endX.
                        if (endY < posY) {
                            int count = posY - endY;
                            if (!detectMoves) {
                                batchingCallback.c(endX, count);
                            } else {
                                for (int offset = count - 1; offset >= 0; offset--) {
                                    int position = endY + offset;
                                    int status = result.c[position];
                                    int flags = status & 31;
                                    if (flags != 0) {
                                        if (flags != 4 && flags != 8) {
                                            if (flags != 16) {
                                                throw new IllegalStateException(a_2.u(position, "unknown flag for pos ", " ").append(Long.toBinaryString(flags)).toString());
                                            }
                                            postponedUpdates.add(new p_2(position, endX, false));
                                        } else {
                                            batchingCallback.d(o_2.b(postponedUpdates, status >> 5, true).b, endX);
                                            if (flags == 4) {
                                                batchingCallback.b(endX, 1);
                                            }
                                        }
                                    } else {
                                        batchingCallback.c(endX, 1);
                                        // Each single dispatch at endX raises every postponed b by
                                        // one.
                                        Iterator updateIterator = postponedUpdates.iterator();
                                        while (updateIterator.hasNext()) {
                                            ((p_2) updateIterator.next()).b++;
                                        }
                                    }
                                }
                            }
                        }

                        for (int offset = size - 1; offset >= 0; offset--) {
                            int position = diagonal.a + offset;
                            // Inside the diagonal, flag 2 sends b for that one position.
                            if ((oldStatuses[position] & 31) == 2) {
                                batchingCallback.b(position, 1);
                            }
                        }
                        // The next, earlier diagonal is measured against this one's start.
                        posX = diagonal.a;
                        posY = diagonal.b;
                    }
                    // Flushes whatever the batching callback still holds.
                    batchingCallback.a();
                    break;
                }
            }
        }
    }
}
