/*
 * Callbacks for a directory screen: deliver a result, refresh, expose its forum.
 */
package com.syledor.tapatalkpro.activity.directory;

import com.melvodex.base.model.MelvodexForum;

public interface DirectoryActivityInterface {
    public void updateUI(int result, Object responseBody);
    public void refresh();
    public MelvodexForum getForum();
}
