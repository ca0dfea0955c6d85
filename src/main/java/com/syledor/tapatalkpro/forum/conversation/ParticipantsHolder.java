package com.syledor.tapatalkpro.forum.conversation;

import android.app.Activity;

import com.melvodex.base.model.MelvodexForum;

/**
 * A screen that lists a conversation's participants: opening a participant's profile needs its
 * activity and forum.
 */
public interface ParticipantsHolder {
    Activity getActivity();

    MelvodexForum getForum();
}
