package app.prefs;

import android.preference.Preference;

import adapter.TagManager;
import com.syledor.tapatalkpro.bean.InterestTag;
import com.melvodex.base.network.action.BaseGetAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.StringUtil;

public final class FeedToggleListener implements Preference.OnPreferenceChangeListener {
    public final int mode;
    public final FeedSettingsFragment fragment;
    public FeedToggleListener(FeedSettingsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (mode) {
            case 0: {
                FeedSettingsFragment fragment = this.fragment;
                fragment.interestTag.setIsShowInFeed(((Boolean) newValue).booleanValue());
                TagManager tagManager = fragment.interestDao;
                String tag = StringUtil.encodeUTF8(fragment.interestTag.getTag());
                tagManager.updateTags(((Boolean) newValue).booleanValue() ? 1 : 0, tag);
                BaseEventBusUtil.postRefreshFeedlistEvent();
                return true;
            } default: {
                FeedSettingsFragment fragment = this.fragment;
                int newVal = ((Boolean) newValue).booleanValue() ? 1 : 0;
                String url = DirectoryUrlUtil.getAccountSubforumSwitchesUrl(fragment.activity, fragment.forumId, fragment.forumId, newVal, newVal);
                BaseGetAction.doAction(fragment.activity, url, null);
                BaseEventBusUtil.postRefreshFeedlistEvent();
                return true;
            }
        }
    }
}
