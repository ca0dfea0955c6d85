/*
 * Holds the views of one poll option row for PollAdapter: radio and check controls, single-line
 * and multi-line text, the vote bar and the count label, all found by id at construction. host is
 * the row's context cast to BaseActivity, so the row must be inflated with such a context. The
 * adapter tests host against BaseForumActivity to choose a tint.
 */
package app.thread;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.resources2.ViewIds;

public final class PollOptionViewHolder extends RecyclerView.ViewHolder {
    public final PollAdapter adapter;
    public final AppCompatRadioButton radioButton;
    public final BaseActivity host;
    public final AppCompatCheckBox checkBox;
    public final TextView singleLineText;
    public final TextView text;
    public final ProgressBar progressBar;
    public final TextView countText;

    public PollOptionViewHolder(PollAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        host = (BaseActivity) view.getContext();
        radioButton = view.findViewById(ViewIds.rb_poll_option);
        checkBox = view.findViewById(ViewIds.cb_poll_option);
        singleLineText = view.findViewById(ViewIds.tv_poll_text_singleline);
        text = view.findViewById(ViewIds.tv_poll_text);
        progressBar = view.findViewById(ViewIds.progress_bar);
        countText = view.findViewById(ViewIds.tv_poll_count);
    }
}
