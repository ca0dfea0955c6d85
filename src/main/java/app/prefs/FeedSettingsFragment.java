package app.prefs;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

import com.syledor.tapatalkpro.bean.InterestTag;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.SubforumHelper;
import com.melvodex.localization.R;

import java.util.ArrayList;

import adapter.TagManager;
import app.base.BaseActivity;

public class FeedSettingsFragment extends PreferenceFragment {
    public static final int INITIAL_MODE;
    public PreferenceScreen screen;
    public BaseActivity activity;
    public MelvodexForum forum;
    public PreferenceCategory subforumCategory;
    public InterestTag interestTag;
    public TagManager interestDao;
    public androidx.appcompat.app.ActionBar actionBar;
    public String forumId;
    public ArrayList subscribedForums = new ArrayList();
    public boolean isInterest;
    public PreferenceCategory unfollowCategory;
    public final TkAccountManager accountManager = TkAccountManager.getInstance();

    public FeedSettingsFragment() {
        forumId = "";
        isInterest = false;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
        if (AppUtils.isLightTheme(activity)) {
            getView().setBackgroundResource(com.melvodex.base.R.color.gray_e8);
        } else {
            getView().setBackgroundResource(com.melvodex.base.R.color.black_1c1c1f);
        }
        actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        screen = getPreferenceManager().createPreferenceScreen(activity);
        setPreferenceScreen(screen);

        Intent intent = activity.getIntent();
        isInterest = intent.getBooleanExtra("isInterest", false);

        if (isInterest) {
            interestTag = (InterestTag) intent.getSerializableExtra("interest");
            actionBar.setTitle(interestTag.getTagDisplay());
            interestDao = new TagManager(activity);
            // Interest
            PreferenceCategory interestCategory = new PreferenceCategory(activity);
            interestCategory.setTitle(activity.getString(R.string.interests).toUpperCase());
            screen.addPreference(interestCategory);
            Preference blogAndDiscussin = new SwitchPreference(activity);
            blogAndDiscussin.setKey("feedsettings_tags|" + interestTag.getTag());
            blogAndDiscussin.setTitle(activity.getString(R.string.blogs_and_discussions));
            blogAndDiscussin.setSummary(activity.getString(R.string.feedsettings_interest_description));
            blogAndDiscussin.setDefaultValue(interestTag.isShowInFeed());
            interestCategory.addPreference(blogAndDiscussin);
            blogAndDiscussin.setOnPreferenceChangeListener(new FeedToggleListener(this, 0));

            // Unfollow interest
            unfollowCategory = new PreferenceCategory(activity);
            unfollowCategory.setTitle(activity.getString(R.string.feedcard_dialog_unfollow).toUpperCase());
            screen.addPreference(unfollowCategory);
            Preference unfollow = new Preference(activity);
            unfollow.setTitle(activity.getString(R.string.feedcard_dialog_unfollow));
            unfollow.setOnPreferenceClickListener(new PreferenceClickListener(this, 2));
            unfollowCategory.addPreference(unfollow);
        } else {
            forum = (MelvodexForum) intent.getSerializableExtra("tapatalkforum");
            if (forum != null) {
                actionBar.setTitle(forum.getName());
                forumId = String.valueOf(forum.getId());

                subforumCategory = new PreferenceCategory(activity);
                screen.addPreference(subforumCategory);

                refreshSubforumPrefs();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (subforumCategory == null
                || screen == null
                || forum == null) return;

        if (accountManager.getAccountById(forum.getId()) != null) {
            forum = accountManager.getAccountById(forum.getId());
        }
        subforumCategory.removeAll();
        refreshSubforumPrefs();
    }

    public final void refreshSubforumPrefs() {
        subscribedForums = SubforumHelper.getSubscribeForums(forum.getId());
        subforumCategory.setTitle(activity.getString(R.string.show_update_in_feed).toUpperCase());
        if (subscribedForums != null && subscribedForums.size() > 0) {
            for (Subforum subforum : (ArrayList<Subforum>) subscribedForums) {
                Preference subForum = new SwitchPreference(activity);
                subForum.setKey("feedsettings_subforums_boolean|" + forum.getId() + subforum.getSubforumId());
                subForum.setTitle(subforum.getName());
                boolean defaultValue = Prefs.get(activity).getBoolean(
                        "feedsettings_subforums_boolean|" + String.valueOf(forumId) + subforum.getSubforumId(), false);
                subForum.setDefaultValue(defaultValue);
                subForum.setOnPreferenceChangeListener(new FeedToggleListener(this, 1));
                subforumCategory.addPreference(subForum);
            }
        }
    }

    static {
        INITIAL_MODE = 0;
    }
}
