/*
 * Renders a poll as a title row, one row per vote option and a trailing tip row. setPoll rebuilds
 * the items with string markers around the options, sums the votes, records the selected positions
 * and sets expired, hasNoVotes, canVoting and canRevoting. getItemViewType maps markers and
 * options to types 0, 1 and 2, which onCreateViewHolder and onBindViewHolder switch on. Option
 * rows show vote bars, check controls and tints according to those flags, so setPoll must run
 * before the rows are bound.
 */
package app.thread;

import android.view.View;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseForumActivity;
import app.feed.BaseLoadingAdapter;
import app.resources2.LayoutResources;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.Poll;
import com.melvodex.postlib.model.VoteOption;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

public final class PollAdapter extends BaseLoadingAdapter {
    /**
     * These tint lists are read while binding option rows, but this class never assigns them, so
     * the owner must supply them.
     */
    public ColorStateList buttonTintDisabled;
    public ColorStateList progressBackgroundTint;
    public ColorStateList buttonTint;
    public boolean noDeadline;
    public ColorStateList buttonTintAlt;
    public ColorStateList progressTintSelected;
    /**
     * Holds the adapter positions of the options that were selected when setPoll ran. The title
     * row shifts positions by one: selected options 0 and 2 are stored as 1 and 3.
     */
    public ArrayList selectedPositions;
    public PollActivityRef listener;
    public boolean expired;
    public boolean hasNoVotes;
    public boolean canVoting;
    public boolean canRevoting;
    public ColorStateList progressTint;
    /**
     * Holds the poll's end in epoch seconds and is multiplied by 1000 before comparing with
     * Date.getTime(); for example, 2000 becomes 2,000,000 ms.
     */
    public long endTimeSeconds;
    public int maxOptions;
    public int totalVotes;
    public Poll poll;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // length holds the end time in seconds for the title and tip checks. Type 0 is the title
        // row, 1 an option and 2 the tip; other types get only the base binding.
        int itemViewType = this.getItemViewType(position);
        long length = this.endTimeSeconds;
        if (itemViewType != 0) {
            if (itemViewType != 1) {
                if (itemViewType == 2) {
                    PollTipViewHolder pollTipViewHolder = (PollTipViewHolder) holder;
                    Poll poll = this.poll;

                    String tip;
                    // The tip reads "expired" when the poll has a length and its end has passed,
                    // otherwise "voted" when the user has votes, otherwise "select N options".
                    // With maxOptions 3, "s" is appended to the last string.
                    if (poll.getLength() > 0 && new Date().getTime() >= length * 1000) {
                        tip = pollTipViewHolder.adapter.activity.getString(R.string.poll_expired);
                    } else if (poll.getMyVotesList() != null && poll.getMyVotesList().size() > 0) {
                        tip = pollTipViewHolder.adapter.activity.getString(R.string.poll_voted);
                    } else {
                        tip = pollTipViewHolder.adapter.activity.getString(R.string.poll_select_options, Integer.valueOf(poll.getMaxOptions()));
                        if (poll.getMaxOptions() > 1) {
                            tip = androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.joinTwo(tip, "s");
                        }
                    }
                    pollTipViewHolder.tipText.setText(tip);
                }
            } else {
                PollOptionViewHolder pollOptionViewHolder = (PollOptionViewHolder) holder;
                PollActivityRef listener = this.listener;
                VoteOption voteOption = (VoteOption) this.getItem(position);
                int totalVotes = this.totalVotes;
                int maxOptions = this.maxOptions;
                boolean expired = this.expired;
                boolean hasNoVotes = this.hasNoVotes;
                TextView countText = pollOptionViewHolder.countText;
                ProgressBar progressBar = pollOptionViewHolder.progressBar;
                int visibility;
                // Counts and bars appear once the user has voted or the poll has ended.
                if (!hasNoVotes || expired) {
                    visibility = View.VISIBLE;
                }else
                {
                    visibility = View.GONE;
                }

                progressBar.setVisibility(visibility);
                countText.setVisibility(visibility);

                // Uses buttonTintAlt when the host is a BaseForumActivity and buttonTint
                // otherwise. The disabled tint replaces either when the poll has expired or when
                // the user has voted and cannot revote.
                ColorStateList buttonTint = pollOptionViewHolder.host instanceof BaseForumActivity ? pollOptionViewHolder.adapter.buttonTintAlt : pollOptionViewHolder.adapter.buttonTint;
                if (expired || !pollOptionViewHolder.adapter.canRevoting && !hasNoVotes) {
                    buttonTint = pollOptionViewHolder.adapter.buttonTintDisabled;
                }
                pollOptionViewHolder.radioButton.setSupportButtonTintList(buttonTint);
                pollOptionViewHolder.checkBox.setSupportButtonTintList(buttonTint);
                boolean selected = voteOption.isSelected();
                ColorStateList colorStateList = pollOptionViewHolder.adapter.progressTint;
                // Both controls are set either way because holders are recycled, so an unselected
                // row must clear the state left by a previous bind.
                if (selected) {
                    pollOptionViewHolder.radioButton.setChecked(true);
                    pollOptionViewHolder.checkBox.setChecked(true);
                    colorStateList = pollOptionViewHolder.adapter.progressTintSelected;
                } else {
                    pollOptionViewHolder.radioButton.setChecked(false);
                    pollOptionViewHolder.checkBox.setChecked(false);
                }
                pollOptionViewHolder.progressBar.setProgressBackgroundTintList(pollOptionViewHolder.adapter.progressBackgroundTint);
                pollOptionViewHolder.progressBar.setProgressTintList(colorStateList);
                int voteCount = voteOption.getVoteCount();
                // In double arithmetic 0/0 is NaN, so a zero totalVotes forces the ratio to 0. For
                // 25 of 200 votes the ratio is 0.125.
                double proRatio = (double) voteCount / (double) totalVotes;
                if (totalVotes == 0) {
                    proRatio = 0.0f;
                }

                StringBuilder builder = new StringBuilder();
                // The label is the percentage to at most two decimals, then the count in
                // parentheses. Counts of 10000 or more become integer thousands with "k": 0.125
                // and 12345 give "12.5%(12k)".
                builder.append(new DecimalFormat("0.##%").format(proRatio));
                builder.append("(");
                if (voteCount >= 10000) {
                    builder.append(new DecimalFormat("#k").format(voteCount / 1000));
                } else {
                    builder.append(voteCount);
                }
                builder.append(")");
                pollOptionViewHolder.countText.setText(builder);
                // Progress is the ratio times 10000, so 0.125 sets the bar to 1250.
                double scale = 10000.0f;
                pollOptionViewHolder.progressBar.setProgress((int) (proRatio * scale));
                // Buttons are hidden when the poll has expired, when voting is not allowed, or
                // when the user has voted and cannot revote. Otherwise the unused control is
                // INVISIBLE, so it keeps its space.
                boolean hideButtons = expired || !pollOptionViewHolder.adapter.canVoting || !pollOptionViewHolder.adapter.canRevoting && !hasNoVotes;
                if (hideButtons) {
                    pollOptionViewHolder.radioButton.setVisibility(View.GONE);
                    pollOptionViewHolder.checkBox.setVisibility(View.GONE);
                } else if (maxOptions > 1) {
                    pollOptionViewHolder.radioButton.setVisibility(View.INVISIBLE);
                    pollOptionViewHolder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    pollOptionViewHolder.radioButton.setVisibility(View.VISIBLE);
                    pollOptionViewHolder.checkBox.setVisibility(View.INVISIBLE);
                }
                // The radio button is disabled here, and taps are taken by the row's click
                // listener set below.
                pollOptionViewHolder.radioButton.setEnabled(false);
                pollOptionViewHolder.singleLineText.setText(voteOption.getText());
                pollOptionViewHolder.text.setText(voteOption.getText());
                // Once laid out, an option whose single line is cut off is shown in the
                // multi-line text instead.
                pollOptionViewHolder.singleLineText.post(() -> {
                    android.text.Layout layout = pollOptionViewHolder.singleLineText.getLayout();
                    boolean cut = layout != null && layout.getLineCount() > 0
                            && layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
                    pollOptionViewHolder.singleLineText.setVisibility(cut ? View.GONE : View.VISIBLE);
                    pollOptionViewHolder.text.setVisibility(cut ? View.VISIBLE : View.GONE);
                });
                // Each bind installs a new PollVoteClickListener with the holder, maxOptions,
                // listener and option, replacing the one from the row's previous bind.
                pollOptionViewHolder.itemView.setOnClickListener(new PollVoteClickListener(pollOptionViewHolder, maxOptions, listener, voteOption));
            }
        } else {
            PollTitleViewHolder pollTitleViewHolder = (PollTitleViewHolder) holder;
            Poll poll = this.poll;
            String title = poll.getTitle();
            pollTitleViewHolder.titleText.setText(title);
            // The deadline text is set, formatted with toLocaleString, only while a poll with a
            // length has not yet ended; otherwise it is hidden.
            if (poll.getLength() != 0) {
                long time = new Date().getTime();
                if (time < length * 1000) {
                    String expireText = pollTitleViewHolder.adapter.activity.getString(R.string.poll_expire_time, 
                            new Date(length * 1000).toLocaleString());
                    pollTitleViewHolder.deadlineText.setText(expireText);
                } else {
                    pollTitleViewHolder.deadlineText.setVisibility(View.GONE);
                }
            } else {
                pollTitleViewHolder.deadlineText.setVisibility(View.GONE);
            }
        }
        // The base binding runs for every row, after the type-specific work.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // The markers are matched with equals against the strings setPoll inserts. Items that are
        // neither a marker nor a VoteOption get the base class's type.
        Object object = getItem(position);
        if ("THREAD_POLL_TITLE_TAG".equals(object)) {
            return 0;
        }

        if ("THREAD_POLL_TIP_TAG".equals(object)) {
            return 2;
        }
        if (getItem(position) instanceof VoteOption) {
            return 1;
        }

        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holders are inflated with the base class's inflater and attachToRoot set to false, since
        // RecyclerView attaches them itself.
        if (viewType != 0) {
            if (viewType != 1) {
                if (viewType != 2) {
                    return super.onCreateViewHolder(parent, viewType);
                }
                return new PollTipViewHolder(this, 
						inflater.inflate(LayoutResources.layout_poll_tip,
								parent, false));
            }
            return new PollOptionViewHolder(this, 
					inflater.inflate(
							LayoutResources.pollitem,
							parent, false));
        }
        return new PollTitleViewHolder(this, inflater.inflate(
						LayoutResources.layout_poll_title,
						parent, false));
    }

    public final void setPoll(Poll poll) {
        this.poll = poll;
        // Items are rebuilt only when the option list is non-null; otherwise the earlier items
        // stay. With 3 options the items become title, the 3 options, then tip, for 5 rows.
        this.maxOptions = poll.getMaxOptions();
        if (poll.getOptionList() != null) {
            getItems().clear();
            getItems().addAll(poll.getOptionList());
            getItems().add(0, "THREAD_POLL_TITLE_TAG");
            getItems().add("THREAD_POLL_TIP_TAG");
        }
        selectedPositions = new ArrayList();
        // totalVotes is recomputed from zero over all items: options with 4, 0 and 6 votes give
        // 10.
        this.totalVotes = 0;
        int i = 0;
        while (i < this.getItemCount()) {

            Object object = this.getItem(i);
            if (object instanceof VoteOption) {
                int total = this.totalVotes;
                int optionVotes = ((VoteOption) this.getItem(i)).getVoteCount();
                this.totalVotes = total + optionVotes;
                if (((VoteOption) object).isSelected()) {
                    selectedPositions.add(i);
                }
            }
            ++i;
        }

        // For a poll with a length, expired is only ever set to true here, and hasNoVotes below is
        // recomputed on every call.
        if (this.poll.getLength() == 0) {
            this.noDeadline = true;
            expired = false;
        } else if (new Date().getTime() >= this.endTimeSeconds * 1000) {
            this.expired = true;
        }
        // hasNoVotes is true when the user's vote list is null or empty.
        this.hasNoVotes = poll.getMyVotesList() == null || poll.getMyVotesList().size() == 0;
        this.canRevoting = this.poll.isCanRevoting();
        this.canVoting = this.poll.isCanVoting();
    }

    public PollAdapter(Activity activity, ForumStatus forumStatus) {
        super(activity, forumStatus);
    }

}
