/*
 * Contract for an activity that hosts a forum, exposing its base activity, its MelvodexForum and
 * its toolbar, with setToolbar taking a container View.
 */
package com.melvodex.base.util;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.view.TKBaseActivity;

public interface IForumActivity {
    TKBaseActivity getActivity();

    MelvodexForum getMelvodexForum();

    Toolbar getToolbar();

    Toolbar setToolbar(View container);
}
