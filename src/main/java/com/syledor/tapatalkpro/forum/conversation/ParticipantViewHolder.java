/*
 * Holds the flow layout that lists conversation participants. A click on a child view opens the
 * profile of the Participant stored in that view's tag.
 */
package com.syledor.tapatalkpro.forum.conversation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.activity.forum.newtopic.NotificationParams;
import com.syledor.tapatalkpro.bean.Participant;
import com.syledor.tapatalkpro.view.FlowLayout;

import java.util.ArrayList;

public final class ParticipantViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ArrayList selectedParticipants;
    public ArrayList participants;

    public FlowLayout participantsLayout;

    public NotificationParams callback;

    @Override
    public void onClick(View v) {
        if (callback != null) {
            if (this.getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The clicked view's tag must hold a Participant, or be null; any other tag type
                // throws ClassCastException.
                this.callback.openUserProfile((Participant) v.getTag());
            }
        }
    }

    public ParticipantViewHolder(View itemView) {
        super(itemView);
    }
}
