/*
 * Shows the signed-in user's profile menu as a vertical list of rows and acts on row taps by
 * opening settings, account web pages, sign-out dialogs, a VIP purchase or an avatar change.
 * refreshItems picks a row layout from the MelvodexId sign-in state and copies it into the
 * adapter; it runs when the activity is created, on each resume and on certain event-bus events. A
 * new avatar comes from the camera or gallery through showImagePicker, returns in onActivityResult
 * under request 1001 or 1000, and is sent by uploadAvatar, whose UploadCallback hides the progress
 * dialog and refreshes the rows. The one lazily built progress dialog is shared by the avatar
 * upload and the create-forum request.
 */
package com.syledor.tapatalkpro.directory.profile;

import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.model.Profile;
import fragments.BaseFragment;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.PermissionUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.base.util.OpenWebViewUtil;
import com.melvodex.base.util.TkImageUtil;
import com.melvodex.base.network.engine.DirectoryUrlGenerator;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import app.dialog.ActionMenuAdapter;
import app.dialog.FeedbackHelper;
import com.melvodex.base.util.DeviceUtil;
import app.tab.TabState;
import app.download.PermissionPromptDialog;
import app.network.AjaxCallbackAdapter;
import ads2.UploadItem;
import app.ui.click.ProfileAdapter;
import app.ui.click.ProfileItem;
import app.vip.VipPurchaseLauncher;
import com.syledor.tapatalkpro.activity.forum.newtopic.NotificationParams;
import com.android.billingclient.api.UploadedImage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syledor.melvodexHD.R;
import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.directory.profile.EntryProfileItem.ItemType;
import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;
import com.syledor.tapatalkpro.photo_selector.bean.Image;
import com.syledor.tapatalkpro.settings.AdvanceSettingActivity;
import com.syledor.tapatalkpro.settings.SettingsActivity;
import com.syledor.tapatalkpro.settings.MelvodexAccountSettingsActivity;
import com.syledor.tapatalkpro.util.CustomizeLinearLayoutManager;
import com.syledor.tools.uploadservice.MelvodexAvatarUpload;
import com.syledor.tools.uploadservice.UploadListener;
import com.syledor.tools.uploadservice.UploadManager;
import com.syledor.tools.uploadservice.UploadPreparer;
import com.melvodex.base.analytics.MelvodexTracker;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class EntryProfileFragment extends BaseFragment {
   /**
    * Filled from getActivity in onActivityCreated unless already set; nearly every handler below
    * uses it as its Context, so they rely on that step having run.
    */
   public AccountEntryActivity activity = null;
   public ProfileAdapter adapter;
   /**
    * Rebuilt from scratch by refreshItems; the adapter receives the same entries through addAll
    * into its own list, so the two lists are separate but hold the same objects.
    */
   public ArrayList<ProfileItem> items = new ArrayList<>();
   /** Where the camera writes the photo picked as the new avatar. */
   public String cameraImagePath;
   public RecyclerView recyclerView = null;
   public CustomizeLinearLayoutManager layoutManager;
   /**
    * Unregistered in onDestroy when it is non-null.
    */
   public BroadcastReceiver receiver;
   /**
    * Created on first use by showProgressDialog and then reused for every later request.
    */
   public ProgressDialog progressDialog;

   /**
    * Holds the fragment only weakly, so an upload that finishes after the fragment is gone does
    * not keep it in memory; each callback re-reads the reference and does nothing once it is
    * cleared. The second constructor argument is ignored.
    */
   public static class UploadCallback extends UploadListener {
      public WeakReference<EntryProfileFragment> fragmentRef;

      public UploadCallback(EntryProfileFragment fragment, Object unused) {
         this.fragmentRef = new WeakReference<>(fragment);
      }

      @Override
      public void onUploadSuccess(String attachId, String groupId, UploadedImage image, String successUrl) {
         if (fragmentRef!= null && fragmentRef.get() != null) {
            EntryProfileFragment.dismissProgressDialog(fragmentRef.get());
            // The returned URL is saved as the avatar through Profile, then the rows are rebuilt
            // so they can pick it up.
            Profile.getInstance(fragmentRef.get().activity).setAvatarWithPref(successUrl);
            fragmentRef.get().refreshItems();
            // The account screen shows the new avatar from the profile when it is next drawn.
         }
      }

      @Override
      public void onUploadFailed(UploadManager.FailType status, String errorData) {
         if (fragmentRef!= null && fragmentRef.get() != null) {
            EntryProfileFragment.dismissProgressDialog(fragmentRef.get());
            // The toast text is the upload_failed string, then " - ", then the error data returned
            // by the upload.
            ToastUtil.showToastForLong(fragmentRef.get().activity, fragmentRef.get()
                  .getResources().getString(R.string.upload_failed)
                  + " - " + errorData);
         }
      }
   }

   /**
    * Dispatches on the tapped row's type. Settings and FeedSetting start with request code 10 and
    * MyAccount with 101; onActivityResult has no branch for either code, so those results only
    * reach super.
    */
   public final void handleItemClick(EntryProfileItem entryProfileItem) {
      switch (entryProfileItem.type) {
         case Vip_Top:
            MelvodexTracker.getInstance().trackVipSubscriptionStart("ProfileCard");
            FeedbackHelper.sendFeedbackEmail(activity);
            break;
         case Profile:
         // Both the normal profile row and the unconfirmed-email row start the avatar picker.
         case UnConfirmEmail:
            showImagePicker();
            break;
         case SilentTid:
            ObJoinActivity.launch(activity, "data_from_entry_profile", null);
            break;
         case Setting:
            Intent settingsIntent = new Intent(activity, SettingsActivity.class);
            // With CLEAR_TOP, an existing SettingsActivity in the task is brought forward and the
            // screens above it are closed, rather than a second copy being stacked.
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            settingsIntent.putExtra("channel", "settings");
            startActivityForResult(settingsIntent, 10);
            break;
         case ConnectUs:
            FeedbackHelper.sendFeedbackEmail(activity);
            break;
         case Vip:
            MelvodexTracker.getInstance().trackVipSubscriptionStart("ProfileTab");
            VipPurchaseLauncher.INSTANCE.openVipPurchase(activity, "ProfileTab");
            break;
         case PushSetting:
            Intent followingTagsIntent = new Intent(activity, AdvanceSettingActivity.class);
            followingTagsIntent.putExtra("channel", "melvodex_push_settings");
            startActivity(followingTagsIntent);
            break;
         case FeedSetting:
            Intent personalizeFeed = new Intent(activity, SettingsActivity.class);
            personalizeFeed.putExtra("channel", "feed_settings");
            personalizeFeed.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(personalizeFeed, 10);
            break;
         case EditProfile:
            AccountEntryActivity aContext = activity;
            SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
            // The account is named by its user name; the sign-in goes with the appended account
            // parameters.
            String melvodexAccountLoginUrl =  new StringBuilder(
                  "https://accounts.example/id/manage.php?from=")
                  .append(appPreferences.getString("handle", ""))
                  .append("&code=").append(Uri.encode(
                        MelvodexId.getInstance().getUsername())).toString() + "&in_app=1";
            // appendParams adds further directory parameters to the URL before the in-app web view
            // opens it; the handle preference falls back to an empty string when unset.
            OpenWebViewUtil.openNormalWeb(aContext, DirectoryUrlGenerator.appendParams(aContext, melvodexAccountLoginUrl));
            break;
         case Groups:
            activity.openGroups();
            break;
         case SignOut:
            // A silent user gets three choices: save the profile through the join screen, sign out
            // anyway, or cancel. Other users get a plain yes/no confirmation.
            if (MelvodexId.getInstance().isSilentUser()) {
               new AlertDialog.Builder(activity)
                     .setTitle(R.string.logout_melvodexId)
                     .setMessage(R.string.slient_user_sign_out_dialog_message)
                     .setPositiveButton(R.string.save_profile, (dialog, which) -> ObJoinActivity.launch(activity, "data_from_entry_profile", null))
                     .setNegativeButton(R.string.ics_slidingmenu_signout, (dialog, which) -> activity.signOut())
                     .setNeutralButton(R.string.cancel, null).create().show();
            } else {
               new AlertDialog
                     .Builder(activity)
                     .setTitle(R.string.logout_melvodexId)
                     .setMessage(R.string.melvodex_id_sign_out)
                     .setNegativeButton(R.string.button_no, null)
                     .setPositiveButton(R.string.yes, (dialog, which) -> activity.signOut())
                     .create().show();
            }
            break;
         case CreateProboardForum:
            // The spinner is shown before the request starts and cancelled in the callback, before
            // the URL is used.
            showProgressDialog();
            // loads a link and opens it in a viewer once it arrives
            new MelvodexAjaxAction(activity).getJsonObjectAction(DirectoryUrlUtil.getCreateForumUrl(activity), new AjaxCallbackAdapter(url -> {
               try {
                  // The cancel is wrapped so that a dialog whose window has already gone cannot
                  // throw out of the network callback.
                  if (progressDialog != null && progressDialog.isShowing()) {
                     progressDialog.cancel();
                  }
               } catch (Exception e) {
               }
               Uri uri = Uri.parse(url);
               if (uri == null) {
                  return;
               }
               Activity currentActivity = activity;
               // The view intent is started only while the activity is alive, and only if
               // resolveActivity finds an app for it; otherwise startActivity would throw
               // ActivityNotFoundException.
               if (currentActivity != null && !currentActivity.isFinishing()) {
                  Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
                  if (viewIntent.resolveActivity(activity.getPackageManager()) != null) {
                     startActivity(viewIntent);
                  }
               }
            }));
            break;
         case SilentTidCard:
            // Another ID is signed in from the sign page.
            ObJoinActivity.launch(activity, "data_from_entry_profile", null);
            break;
         case MyAccount:
            MelvodexAccountSettingsActivity.startForResult(activity, 101);
            break;
         default:
            break;
      }
   }

   public void showImagePicker() {
      // When the storage permission is missing, this call requests it and returns;
      // onRequestPermissionsResult calls this method again once the permission is granted.
      if (!PermissionUtil.checkAndRequestWritePermissionIfNotGranted(activity, this)) return;

      // Camera photos come back under 1001, gallery picks (cropped) under 1000.
      final ActionMenuAdapter actions = new ActionMenuAdapter(activity, "type_gallery_and_camera");
      new AlertDialog.Builder(activity).setAdapter(actions, (dialog, which) -> {
         // Only the "action_camera" entry opens the camera; any other entry opens the gallery
         // picker.
         if ("action_camera".equals(actions.getStringItem(which))) {
            try {
               // The path is kept so the 1001 result can find the photo. If openCamera throws, the
               // previous path is left unchanged and no camera is opened.
               cameraImagePath = TkImageUtil.openCamera(activity, this, 1001);
            } catch (IOException e) {
               e.printStackTrace();
            }
         } else {
            startActivityForResult(NotificationParams.pickOneImage(activity, true), 1000);
         }
      }).create().show();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflated without attaching, since the fragment framework adds the returned view to the
      // container itself.
      View profileView = inflater.inflate(R.layout.me_layout, container, false);
      recyclerView = (RecyclerView) profileView.findViewById(R.id.profile_listview);
      return profileView;
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // A value set before this point is kept as it is.
      if (activity == null) {
         activity = (AccountEntryActivity) this.getActivity();
      }
      layoutManager = new CustomizeLinearLayoutManager(RecyclerView.VERTICAL);
      recyclerView.setLayoutManager(layoutManager);
      // The rows' taps go to ProfileAdapter's listener, the newer fragment's click handler: this
      // copy sets none.
      adapter = new ProfileAdapter();
      adapter.activity = activity;
      // The adapter starts empty; refreshItems fills it straight afterwards.
      adapter.items = new ArrayList<>();
      adapter.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      recyclerView.setAdapter(adapter);
      refreshItems();
      MelvodexTracker.getInstance().trackEvent("Profile View Viewed");
   }

   @Override
   public void onPause() {
      super.onPause();
   }

   @Override
   public void onResume() {
      super.onResume();
      // Rebuilding on every resume lets the rows follow sign-in or confirmation changes made on
      // other screens.
      refreshItems();
   }


   /**
    * The three account states that refreshItems maps to row layouts.
    */
   public static enum SignInfoTag {
      NORMAL,
      SILENT_TID,
      UNCONFIRMED_EMAIL
   }

   public void refreshItems() {
      MelvodexId user_manager = MelvodexId.getInstance();
      SignInfoTag signInfoTag;
      // A user who is logged in and not silent is NORMAL when confirmed or when a resend is
      // recorded, and UNCONFIRMED_EMAIL otherwise. For example, logged in, unconfirmed and resent
      // gives NORMAL. A user who is not logged in, or is silent, is SILENT_TID.
      if (user_manager.isMelvodexIdLogin() && !user_manager.isSilentUser()) {
         if (!user_manager.isConfirmed() && !user_manager.isResend()) {
            signInfoTag = SignInfoTag.UNCONFIRMED_EMAIL;
         } else {
            signInfoTag = SignInfoTag.NORMAL;
         }
      } else {
         signInfoTag = SignInfoTag.SILENT_TID;
      }

      // On a phone the signed-in layout has 16 rows plus AppVersion, 17 in all; on a tablet it has
      // 16. The silent layout has 7 rows plus AppVersion, 8 in all.
      ArrayList<ItemType> types = new ArrayList<>();
      if (signInfoTag != SignInfoTag.SILENT_TID) {
         if (signInfoTag == SignInfoTag.UNCONFIRMED_EMAIL) {
            types.add(ItemType.UnConfirmEmail);
         } else {
            types.add(ItemType.Profile);
         }
         types.add(ItemType.DividerOuter);
         types.add(ItemType.Space);
         types.add(ItemType.DividerOuter);
         types.add(ItemType.Groups);
         types.add(ItemType.DividerInner);

         types.add(ItemType.MyAccount);
         types.add(ItemType.DividerInner);
         types.add(ItemType.Setting);
         types.add(ItemType.DividerInner);

         types.add(ItemType.ConnectUs);
         types.add(ItemType.DividerInner);
         // TellFriends is left out on tablets, but the DividerInner that follows it is still
         // added.
         if (!DeviceUtil.isTablet(activity)) {
            types.add(ItemType.TellFriends);
         }

         types.add(ItemType.DividerInner);
         types.add(ItemType.SignOut);
         types.add(ItemType.DividerOuter);
      } else {
         types.add(ItemType.SilentTidCard);
         types.add(ItemType.DividerOuter);
         types.add(ItemType.MiddleSpace);
         types.add(ItemType.DividerOuter);
         types.add(ItemType.Setting);
         types.add(ItemType.DividerInner);
         types.add(ItemType.ConnectUs);
      }

      // AppVersion closes every layout.
      types.add(ItemType.AppVersion);

      // Each ProfileItem carries only its itemType; rows get their content from other state when
      // the adapter draws them.
      items.clear();
      for (ItemType itemType : types) {
         ProfileItem entryProfileItem = new ProfileItem();
         entryProfileItem.itemType = itemType;
         items.add(entryProfileItem);
      }
      ProfileAdapter adapter = this.adapter;
      // Before onActivityCreated the adapter is null and only this.items is rebuilt; afterwards
      // the adapter's list is emptied and refilled from it.
      if (adapter != null) {
         ArrayList<ProfileItem> items = this.items;
         if (adapter.items == null) {
            adapter.items = new ArrayList<>();
         }
         if (adapter.items.size() > 0) {
            adapter.items.clear();
         }
         adapter.items.addAll(items);
         this.adapter.notifyDataSetChanged();
      }
   }

   /**
    * The view and position are ignored; only the item's type decides the action.
    */
   public static void onItemClick(EntryProfileFragment fragment, View view, int position, EntryProfileItem item) {
      fragment.handleItemClick(item);
   }

   /**
    * Static entry point that lets UploadCallback hide the dialog through the fragment it holds.
    */
   public static void dismissProgressDialog(EntryProfileFragment fragment) {
      fragment.hideProgressDialog();
   }

   /**
    * Left empty, so this fragment adds nothing to the options menu.
    */
   @Override
   public void onPrepareOptionsMenu(Menu menu){
   }

   @Override
   public void setUserVisibleHint(boolean isVisibleToUser) {
      super.setUserVisibleHint(isVisibleToUser);
      if (isVisibleToUser) {
         // Only becoming visible is reported to TabState; becoming hidden is not.
         TabState.setVisible("profile", true);
      }
   }

   @Override
   public void onEvent(EventBusItem event) {
      // Email, VIP purchase and profile updates rebuild the row list; a follow update only redraws
      // the existing rows.
      if ("com.syledor.tapatalkpro.activity|update_email".equals(event.getEventName())
            || "purchase_vip_successfully".equals(event.getEventName())
            || "com.syledor.tapatalkpro.activity|update_user_profile".equals(event.getEventName())) {
         refreshItems();
      }else if("com.syledor.tapatalkpro.activity|update_follow_user".equals(event.getEventName())){
         adapter.notifyDataSetChanged();
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      switch (requestCode) {
         case 100:
            if (resultCode == Activity.RESULT_OK && adapter != null) {
               int followNum = data.getIntExtra("tag_follow_count", 0);
               int unfollowNum = data.getIntExtra("tag_follower_count", 0);
               Profile userInfoManager = Profile.getInstance(activity);
               // The follower count becomes old − tag_follow_count + tag_follower_count, with
               // missing extras counted as 0. For example, 10 − 3 + 1 = 8.
               userInfoManager.setFollowerCount(userInfoManager.getFollowerCount() - followNum + unfollowNum);
               adapter.notifyDataSetChanged();
            }
            break;
         case 1000:
            // A gallery result with no data or no "image" extra ends here and nothing is uploaded.
            if (null == data || null == data.getSerializableExtra("image")) {
               return;
            }
            Image image = (Image)data.getSerializableExtra("image");
            Uri uri = Uri.fromFile(new File(image.getPath()));
            uploadAvatar(uri);
            break;
         case 1001:
            File photo = new File(cameraImagePath);
            Uri photoUri = null;
            try {
               // If the canonical path cannot be resolved, photoUri stays null and uploadAvatar
               // returns at once.
               photoUri = Uri.fromFile(photo.getCanonicalFile());
            } catch (IOException e) {
               e.printStackTrace();
            }
            uploadAvatar(photoUri);
            break;
      }
   }

   /**
    * A null Uri returns before the dialog is shown, so there is no spinner to dismiss.
    */
   public final void uploadAvatar(Uri uri) {
      if (null == uri) {
         return;
      }
      showProgressDialog();
      UploadPreparer uploadManager = new UploadPreparer(activity, null);
      UploadItem uploadParmas = new UploadItem();
      // The upload's file name is read from the picked Uri.
      uploadParmas.fileName = com.bumptech.glide.PickedFileUtil.getFileName(activity, uri);
      // The avatar upload is built from the preparer's app context and forum status; the callback
      // hides the dialog on both success and failure.
      uploadManager.uploadFile(new MelvodexAvatarUpload(uploadManager.appContext, uploadManager.forumStatus, uploadParmas), uri,
            new UploadCallback(EntryProfileFragment.this, null));
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      if (receiver != null) {
         try {
            // Exceptions from unregistering, such as a receiver that is no longer registered, are
            // only printed and do not stop destruction.
            getActivity().unregisterReceiver(receiver);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      if (recyclerView != null) {
         // The horizontal padding is read again from the dimension resource for the new
         // configuration; top and bottom padding are set to 0.
         int padding = (int) getResources().getDimension(R.dimen.activity_lone_horizontal_margin);
         recyclerView.setPadding(padding, 0, padding, 0);
      }
   }
   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      if (PermissionUtil.REQUEST_WRITE_EXTERNAL_SOTRAGE_PERMISSION == requestCode) {
         // Empty results, which come from an interrupted request, are handled like a denial: a
         // prompt dialog is shown and the picker is not opened.
         if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            new PermissionPromptDialog(activity, 2).show();
            return;
         }
         showImagePicker();
      }
   }
   /**
    * Builds the spinner dialog on first use, does nothing while it is already showing, and skips
    * showing it while the activity is finishing; any exception is swallowed.
    */
   public final void showProgressDialog() {
      try {
         if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(activity.getResources().getString(R.string.tapatalkid_progressbar));
         }
         if (progressDialog.isShowing()) return;
         if (!activity.isFinishing()) {
            progressDialog.setIndeterminate(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
         }
      } catch (Exception e) {
      }
   }

   /**
    * Cancels the dialog only when it exists and is showing; failures such as a detached window are
    * swallowed.
    */
   public final void hideProgressDialog() {
      try {
         if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
         }
      } catch (Exception e) {
      }
   }

}
