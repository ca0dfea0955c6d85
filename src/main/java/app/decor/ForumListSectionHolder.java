package app.decor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.privacysandbox.ads.adservices.java.internal.a_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.c_2;
import androidx.recyclerview.widget.d_2;
import androidx.recyclerview.widget.o_2;
import androidx.recyclerview.widget.p_2;
import androidx.recyclerview.widget.r_2;
import androidx.recyclerview.widget.s_2;

import com.bumptech.glide.manager.w_2;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.L;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ForumListSectionHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public View containerView;

    public View headerView;
    public TextView contentHeaderView;
    public TextView countView;
    public RecyclerView recyclerView;
    public View emptyView;
    public View footerView;

    public View moreView;
    public ImageView iconView;

    public FeedAdapter adapter;

    public ForumStatus forumStatus;
    public CardActionName itemAction;
    public CardActionName moreAction;

    public ForumListSectionHolder(View itemView) {
        super(itemView);
    }

    /**
     * adapter must be non-null, and a non-empty recentTopics must be an ArrayList, or the cast
     * when refilling throws ClassCastException. An empty or null list only switches the section to
     * its empty view.
     */
    public final void bindData(List recentTopics, ForumStatus forumStatus2, FeedAdapter adapter) {
        adapter.forumStatus3 = forumStatus2;

        if (CollectionUtil.notEmpty(recentTopics)) {
            L.v("-----------------bind data start to bind " + this.titleView.getText() + " data are " + recentTopics.toString());
            this.recyclerView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
            this.contentHeaderView.setVisibility(View.VISIBLE);
            // Runs before the adapter's list is cleared and refilled, so it is handed the old
            // contents.
            final o_2 result = s_2.a(new w_2(
                    adapter.getItems(), recentTopics, false));
            adapter.getItems().clear();
            adapter.addItems((ArrayList) recentTopics);
            c_2 listCallback = new c_2(adapter);
            d_2 batchingCallback = new d_2(listCallback);

            final ArrayList<p_2> mPostponedUpdates = new ArrayList<>();

            // Walk the diff segments from the end and replay removals, insertions,
            // moves and changes on the batching callback. The low 5 bits of a status
            // are its flag, the rest is the matching position in the other list.
            int posOld = result.e;
            int posNew = result.f;
            for (int snapshotIndex = result.a.size() - 1; snapshotIndex >= 0; snapshotIndex--) {
                final r_2 snapshot = (r_2) result.a.get(snapshotIndex);
                final int size = snapshot.c;
                // Example: a segment starting at old position 2 with size 3 ends at 5. If the
                // previous segment began at 8, the gap holds old positions 5, 6 and 7.
                final int endOld = snapshot.a + size;
                final int endNew = snapshot.b + size;
                if (endOld < posOld) {
                    int count = posOld - endOld;
                    if (!result.g) {
                        batchingCallback.e(endOld, count);
                    } else {
                        // Offsets are walked downward, so handling one position leaves the lower
                        // positions in the same gap unchanged.
                        for (int offset = count - 1; offset >= 0; offset--) {
                            int localPosOld = endOld + offset;
                            int status = result.b[localPosOld];
                            // Example: status 100 has flag 100 & 31 = 4 and other-list position
                            // 100 >> 5 = 3.
                            int type = status & 0x1f;
                            if (type != 0) {
                                if (type != 4 && type != 8) {
                                    if (type != 16) {
                                        // Only the flags 0, 4, 8 and 16 are accepted in a gap; any
                                        // other value aborts the whole bind.
                                        throw new IllegalStateException(a_2.u(localPosOld,
                                                "unknown flag for pos ", " ").append(Long.toBinaryString(type)).toString());
                                    }
                                    mPostponedUpdates.add(new p_2(localPosOld, localPosOld, true));
                                } else {
                                    final p_2 item = o_2.b(mPostponedUpdates, status >> 5, false);
                                    batchingCallback.d(localPosOld, item.b - 1);
                                    if (type == 4) {
                                        batchingCallback.b(item.b - 1, 1);
                                    }
                                }
                            } else {
                                batchingCallback.e(localPosOld, 1);
                                Iterator<p_2> iterator = mPostponedUpdates.iterator();
                                while (iterator.hasNext()) {
                                    // Every postponed entry shifts down by one after a
                                    // single-position call here.
                                    iterator.next().b--;
                                }
                            }
                        }
                    }
                }
                if (endNew < posNew) {
                    int count = posNew - endNew;
                    if (!result.g) {
                        // The position passed is endOld, not endNew. Because the walk runs from
                        // the end, everything before endOld still sits where it did in the old
                        // list.
                        batchingCallback.c(endOld, count);
                    } else {
                        for (int offset = count - 1; offset >= 0; offset--) {
                            int newPos = endNew + offset;
                            int status = result.c[newPos];
                            int type = status & 0x1f;
                            if (type != 0) {
                                if (type != 4 && type != 8) {
                                    if (type != 16) {
                                        throw new IllegalStateException(a_2.u(newPos,
                                                "unknown flag for pos ", " ").append(Long.toBinaryString(type)).toString());
                                    }
                                    mPostponedUpdates.add(new p_2(newPos, endOld, false));
                                } else {
                                    batchingCallback.d(o_2.b(mPostponedUpdates, status >> 5, true).b, endOld);
                                    if (type == 4) {
                                        batchingCallback.b(endOld, 1);
                                    }
                                }
                            } else {
                                batchingCallback.c(endOld, 1);
                                Iterator<p_2> iterator = mPostponedUpdates.iterator();
                                while (iterator.hasNext()) {
                                    // Every postponed entry shifts up by one after a
                                    // single-position call here.
                                    iterator.next().b++;
                                }
                            }
                        }
                    }
                }
                // changed items inside the segment don't affect indices
                for (int offset = size - 1; offset >= 0; offset--) {
                    final int localPosOld = snapshot.a + offset;
                    // Inside a segment, only flag 2 leads to a call; every other flag is skipped.
                    if ((result.b[localPosOld] & 0x1f) == 2) {
                        batchingCallback.b(localPosOld, 1);
                    }
                }
                // The next, earlier segment's gaps end where this segment starts.
                posOld = snapshot.a;
                posNew = snapshot.b;
            }

            // Called once, after every segment has been walked.
            batchingCallback.a();

            L.v("-----------------bind data diff  " + adapter.hashCode() + " recycler is " + this.recyclerView.hashCode() + this.titleView.getText() + " data are " + recentTopics.toString());
        } else {
            L.v("-----------------bind data empty data " + this.titleView.getText());
            this.recyclerView.setVisibility(View.GONE);
            this.contentHeaderView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
            this.footerView.setVisibility(View.GONE);
        }
    }
}
