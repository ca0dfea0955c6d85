/*
 * Handles a click on one poll option and updates the selection tally in the poll activity's
 * adapter. It first works out whether the click means select or deselect. It then refuses the
 * click when the poll has ended, or when the user has already voted and cannot revote.
 * Single-choice polls move the one selection to the clicked row, while multi-choice polls add or
 * remove it up to maxOptions. selectedPositions, each option's vote count and totalVotes move
 * together throughout.
 */
package app.thread;

import android.view.View;

import com.syledor.tapatalkpro.forum.thread.ThreadPollActivity;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.VoteOption;

import java.util.Date;
import java.util.Iterator;

public final class PollVoteClickListener implements View.OnClickListener {
    public final PollOptionViewHolder holder;
    public final int position;
    public final PollActivityRef pollRef;
    public final VoteOption option;

    public PollVoteClickListener(PollOptionViewHolder holder, int position, PollActivityRef pollRef, VoteOption option) {
        this.holder = holder;
        this.position = position;
        this.pollRef = pollRef;
        this.option = option;
    }

    @Override
    public void onClick(View view) {
        boolean checked = true;
        PollOptionViewHolder pollOptionViewHolder = this.holder;
        // checked is the intended new state. When position is 0 or 1 a click always selects; above 1 the
        // click inverts the checkbox.
        if (this.position > 1) {
            checked = pollOptionViewHolder.checkBox.isChecked() ^ true;
        }
        PollActivityRef pollActivityRef = this.pollRef;
        if (pollActivityRef != null) {
            // pos is the live adapter position. All list updates use it, not the stored position
            // field.
            int pos = pollOptionViewHolder.getAdapterPosition();
            ThreadPollActivity threadPollActivity = pollActivityRef.activity;
            // A poll with length 0 or less never expires. Otherwise endTimestamp is in seconds and
            // is scaled to milliseconds for the comparison, so endTimestamp 1000 ends at 1,000,000
            // ms.
            if (threadPollActivity.poll.getLength() <= 0 || new Date().getTime() < threadPollActivity.endTimestamp * 1000L) {
                // hasVoted reads the poll's own my-votes list, not selectedPositions, so picks
                // made locally on this screen don't trigger the revote block.
                boolean hasVoted = threadPollActivity.poll.getMyVotesList() != null && threadPollActivity.poll.getMyVotesList().size() > 0;
                if (!threadPollActivity.canRevote && hasVoted) {
                    ToastUtil.showToast(threadPollActivity.getString(R.string.poll_cannot_revote));
                } else if (!this.option.isSelected() || !checked) {
                    PollAdapter pollAdapter = threadPollActivity.pollAdapter;
                    // Single choice: every earlier selection is unselected and decremented first,
                    // so only pos stays selected. totalVotes rises only when nothing was selected before.
                    if (pollAdapter.maxOptions == 1) {
                        boolean firstVote = pollAdapter.selectedPositions.isEmpty();
                        Iterator it = pollAdapter.selectedPositions.iterator();
                        while (it.hasNext()) {
                            int i = ((Integer) it.next()).intValue();
                            VoteOption option = (VoteOption) pollAdapter.getItem(i);
                            option.setSelected(false);
                            option.setVoteCount(option.getVoteCount() - 1);
                            pollAdapter.notifyItemChanged(i);
                        }
                        pollAdapter.selectedPositions.clear();
                        pollAdapter.selectedPositions.add(pos);
                        VoteOption newSelected = (VoteOption) pollAdapter.getItem(pos);
                        newSelected.setSelected(true);
                        newSelected.setVoteCount(newSelected.getVoteCount() + 1);
                        if (firstVote) {
                            pollAdapter.totalVotes++;
                            pollAdapter.notifyDataSetChanged();
                        }
                        pollAdapter.notifyItemChanged(pos);
                    } else if (pollAdapter.maxOptions <= 1) {
                        ToastUtil.showToast(pollAdapter.activity.getString(R.string.poll_select_max, new Object[]{Integer.valueOf(pollAdapter.maxOptions)}));
                    } else if (checked) {
                        // With maxOptions 3 and three positions already chosen, a fourth selection
                        // is refused and nothing changes.
                        if (pollAdapter.selectedPositions.size() >= pollAdapter.maxOptions) {
                            ToastUtil.showToast(pollAdapter.activity.getString(R.string.poll_select_max, new Object[]{Integer.valueOf(pollAdapter.maxOptions )}));
                            return;
                        }
                        pollAdapter.selectedPositions.add(pos);
                        VoteOption selected = (VoteOption) pollAdapter.getItem(pos);
                        selected.setSelected(true);
                        selected.setVoteCount(selected.getVoteCount() + 1);
                        pollAdapter.totalVotes++;
                        pollAdapter.notifyDataSetChanged();
                    } else {
                        // Boxing to Integer makes this remove by value. remove with a plain int
                        // would remove by index.
                        pollAdapter.selectedPositions.remove(Integer.valueOf(pos));
                        VoteOption deselected = (VoteOption) pollAdapter.getItem(pos);
                        deselected.setSelected(false);
                        deselected.setVoteCount(deselected.getVoteCount() - 1);
                        pollAdapter.totalVotes--;
                        pollAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                ToastUtil.showToast(threadPollActivity.getString(R.string.poll_expired));
            }
        }
    }
}
