/*
 * Hosts one preference screen, chosen by the "channel" string extra of the launching intent.
 * onCreate maps each known key to a new PreferenceFragment and stores it in currentFragment. One
 * case also passes the forum name and another passes the intent extras. The fragment then goes
 * into the content frame: it is added when the frame is empty and replaces the current occupant
 * otherwise. Both the back key and the toolbar home button just finish the activity.
 */
package com.syledor.tapatalkpro.settings;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.KeyEvent;
import android.view.MenuItem;

import app.download.ThemeUtils;

import app.base.BaseForumActivity;

import app.settings.autofollow.AutoFollowSettingsFragment;

import app.resources2.ViewIds;
import app.resources2.LayoutResources;

import app.prefs.PushSettingsFragment;
import app.prefs.ChannelHolderFragment;
import app.prefs.SignatureSettingsFragment;
import app.prefs.ForumSignatureSettingsFragment;
import app.prefs.InvitationSettingsFragment;
import app.prefs.AppPushSettingsFragment;
import app.prefs.TimeFormatSettingsFragment;
import app.prefs.EmailNotificationSettingsFragment;
import app.prefs.FeedSettingsFragment;
import app.prefs.UnreadHandlingSettingsFragment;

public class AdvanceSettingActivity extends BaseForumActivity {
   public static final int STABILITY;
   /**
    * Set by onCreate to the fragment chosen from the intent.
    */
   public PreferenceFragment currentFragment;

   static {
      STABILITY = 0;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      ThemeUtils.applyAppTheme(this);
      super.onCreate(savedInstanceState);
      this.setContentView(LayoutResources.content_frame);
      this.setToolbar(this.findViewById(ViewIds.toolbar));
      // Keys must match exactly and are case-sensitive; for example, "edit_timeformat" creates a
      // TimeFormatSettingsFragment.
      String fragTag = this.getIntent().getStringExtra("channel");
      switch (fragTag) {
         case "melvodex_push_settings":
            this.currentFragment = new AppPushSettingsFragment();
            break;
         case "edit_timeformat":
            this.currentFragment = new TimeFormatSettingsFragment(0);
            break;
         // Braces scope forumName and pushFragment to this case. The name becomes the fragment's
         // actionBarTitle and is null when the "forum_name" extra is absent.
         case "forum_notification": {
            String forumName = this.getIntent().getStringExtra("forum_name");
            PushSettingsFragment pushFragment = new PushSettingsFragment();
            pushFragment.actionBarTitle = forumName;
            this.currentFragment = pushFragment;
            break;
         }
         case "advance_notification":
            this.currentFragment = new ChannelHolderFragment();
            break;
         case "auto_follow_setting":
            this.currentFragment = new AutoFollowSettingsFragment(0);
            break;
         case "custiomize_invite_message":
            this.currentFragment = new InvitationSettingsFragment(0);
            break;
         case "email_notifications":
            this.currentFragment = new EmailNotificationSettingsFragment(0);
            break;
         // In this case the fragment receives the intent's full extras bundle as its arguments, so
         // it sees every extra the caller set.
         case "signature_setting":
            this.currentFragment = new ForumSignatureSettingsFragment(0);
            this.currentFragment.setArguments(this.getIntent().getExtras());
            break;
         case "unread_handling":
            this.currentFragment = new UnreadHandlingSettingsFragment(0);
            break;
         case "sig_forum_list":
            this.currentFragment = new SignatureSettingsFragment(0);
            break;
         case "site_feedsettings":
            this.currentFragment = new FeedSettingsFragment();
            break;
         default:
            this.currentFragment = null;
            break;
      }

      Fragment fragment = this.currentFragment;
      FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
      // An empty frame means a first start, so the fragment is added. If a fragment is already
      // there, for example one restored after recreation, it is replaced so only one stays. The
      // tag is the fragment's hash code as a string.
      if (this.getFragmentManager().findFragmentById(ViewIds.content_frame) == null) {
         transaction.add(ViewIds.content_frame, fragment, String.valueOf(fragment.hashCode()));
      } else {
         transaction.replace(ViewIds.content_frame, fragment, String.valueOf(fragment.hashCode()));
      }
      // Allowing state loss avoids an exception when state was already saved, but the change may
      // then not survive a later restore.
      transaction.commitAllowingStateLoss();
   }

   @Override
   public final boolean onKeyDown(int keyCode, KeyEvent event) {
      // Back closes the screen; other keys reach the default handling.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         this.finish();
         return true;
      }

      return super.onKeyDown(keyCode, event);
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      // The toolbar home/up button closes this screen rather than navigating to a parent.
      if (android.R.id.home == item.getItemId()) {
         this.finish();
         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }
   }
}
