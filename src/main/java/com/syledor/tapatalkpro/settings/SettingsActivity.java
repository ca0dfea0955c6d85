/*
 * Shows the settings screen in the content frame, either app-wide or for a single forum. The forum
 * id extra is resolved through ForumStatusFactory. With no status, the fragment gets isOuter true
 * and an optional switch to scroll to. Otherwise it gets isOuter false, menuId 0 and the forum's
 * id. A "SettingsFragment" already in the support manager is shown instead, and onCreate stops
 * there. A new fragment goes through the platform fragment manager under the same tag.
 */
package com.syledor.tapatalkpro.settings;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.ForumStatusFactory;

import app.download.ThemeUtils;

import app.base.BaseForumActivity;

import app.resources2.ViewIds;
import app.resources2.LayoutResources;

import app.prefs.SettingsFragment;

public class SettingsActivity extends BaseForumActivity {
   /**
    * Not null after onCreate, because a missing "channel" extra becomes "".
    */
   public String channel = "";
   public ForumStatus forumStatus = null;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      ThemeUtils.applyAppTheme(this);
      super.onCreate(savedInstanceState);
      this.setContentView(LayoutResources.content_frame);
      this.setToolbar(this.findViewById(ViewIds.toolbar));
      this.channel = this.getIntent().getStringExtra("channel");
      if (this.channel == null) {
         this.channel = "";
      }

      int melvodexForumId = this.getIntent().getIntExtra("melvodex_forum_id", 0);
      this.forumStatus = ForumStatusFactory.getInstance().getForumStatus(melvodexForumId);
      this.getIntent().getBooleanExtra("from_manage_settings", false);
      if (this.channel == null) {
         this.channel = "";
      }

      FragmentManager supportFragmentManager = this.getSupportFragmentManager();
      FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
      // This lookup searches the support fragment manager, while the add below uses the platform
      // fragment manager.
      Fragment existingFragment = this.getSupportFragmentManager().findFragmentByTag("SettingsFragment");
      if (existingFragment != null) {
         fragmentTransaction.show(existingFragment);
         fragmentTransaction.commitAllowingStateLoss();
         return;
      }

      android.app.Fragment settingsFragment;
      Bundle args;
      if (this.forumStatus == null) {
         // -1 when the extra is absent, and passed on unchanged.
         int scroToWhichSwitch = this.getIntent().getIntExtra("scroll_to_which_switch", -1);
         settingsFragment = new SettingsFragment(0);
         args = new Bundle();
         args.putBoolean("isOuter", true);
         args.putInt("scroll_to_which_switch", scroToWhichSwitch);
         settingsFragment.setArguments(args);
      } else {
         settingsFragment = new SettingsFragment(0);
         args = new Bundle();
         args.putInt("menuId", 0);
         args.putBoolean("isOuter", false);
         args.putInt("melvodex_forum_id", this.forumStatus.getId());
         settingsFragment.setArguments(args);
      }

      android.app.FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
      // Added on a first start. If the platform manager already holds a "SettingsFragment", for
      // example after recreation, it is replaced so only one remains.
      if (this.getFragmentManager().findFragmentByTag("SettingsFragment") == null) {
         transaction.add(ViewIds.content_frame, settingsFragment, "SettingsFragment");
      } else {
         transaction.replace(ViewIds.content_frame, settingsFragment, "SettingsFragment");
      }
      // Allows the commit even after state has been saved; the change may then be lost on restore.
      transaction.commitAllowingStateLoss();
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() != android.R.id.home) {
         return super.onOptionsItemSelected(item);
      } else {
         finish();
         return true;
      }
   }
}
