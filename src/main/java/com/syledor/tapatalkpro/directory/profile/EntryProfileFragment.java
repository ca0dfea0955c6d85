package com.syledor.tapatalkpro.directory.profile;

import app.base.common.account.AccountManager;
import app.base.common.storage.file.AvatarFileProvider;
import fragments.BaseFragment;
import app.base.common.user.UserInfoManager;
import app.base.common.util.AccountEvent;
import app.base.common.util.PermissionChecker;
import app.base.common.util.ToastUtils;
import app.base.common.util.WebLauncher;
import app.base.common.web.EncodingUtils;
import app.tools.feedback.contact.ContactUtils;
import app.main.core.picker.ImagePickerBuilder;
import app.main.core.util.DeviceUtils;
import app.main.core.util.MediaUtils;
import app.main.core.util.PermissionDialog;
import app.main.core.entry.link.ProfileLoader;
import ads2.UploadItem;
import app.main.core.directory.profile.EntryProfileAdapter;
import app.main.core.directory.profile.ProfileAdapterListener;
import app.main.core.directory.profile.SignOutNegativeListener;
import app.main.core.directory.profile.SignOutPositiveListener;
import app.main.core.directory.profile.SilentSignOutListener;
import app.main.core.config.FeatureConfig;
import com.android.billingclient.api.i_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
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
import com.syledor.tapatalkpro.activity.vip.view.VipPurchaseActivity;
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
   public AccountEntryActivity activity = null;
   public EntryProfileAdapter adapter;
   public ArrayList<EntryProfileItem> items = new ArrayList<>();
   public RecyclerView recyclerView = null;
   public CustomizeLinearLayoutManager layoutManager;
   public BroadcastReceiver receiver;
   public ProgressDialog progressDialog;

   public static class UploadCallback extends UploadListener {
      public WeakReference<EntryProfileFragment> fragmentRef;

      public UploadCallback(EntryProfileFragment fragment, ProfileAdapterListener profileAdapterListener) {
         this.fragmentRef = new WeakReference<>(fragment);
      }

      @Override
      public void onUploadSuccess(String attachId, String groupId, i_2 image, String successUrl) {
         if (fragmentRef!= null && fragmentRef.get() != null) {
            EntryProfileFragment.dismissProgressDialog(fragmentRef.get());
            UserInfoManager.getInstance(fragmentRef.get().activity).saveAvatar(successUrl);
            fragmentRef.get().refreshItems();
            if (FeatureConfig.instance.isEnabled("upload_avatar") && fragmentRef.get().activity != null) {
               fragmentRef.get().activity.updateAvatar();
            }
         }
      }

      @Override
      public void onUploadFailed(UploadManager.FailType status, String errorData) {
         if (fragmentRef!= null && fragmentRef.get() != null) {
            EntryProfileFragment.dismissProgressDialog(fragmentRef.get());
            ToastUtils.show(fragmentRef.get().activity, fragmentRef.get()
                  .getResources().getString(R.string.upload_failed)
                  + " - " + errorData);
         }
      }
   }

   public final void handleItemClick(EntryProfileItem entryProfileItem) {
      // item types are matched by their position in EntryProfileItem.ItemType
      switch (entryProfileItem.type.ordinal()) {
         case 0:
            MelvodexTracker.getInstance().trackEntrance("ProfileCard");
            ContactUtils.openContactUs();
            break;
         case 1:
         case 2:
            showImagePicker();
            break;
         case 3:
            ObJoinActivity.start(activity, "data_from_entry_profile", null);
            break;
         case 8:
            Intent settingsIntent = new Intent(activity, SettingsActivity.class);
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            settingsIntent.putExtra("channel", "settings");
            startActivityForResult(settingsIntent, 10);
            break;
         case 9:
            ContactUtils.sendFeedbackEmail(activity, "Forum App Feedback (Contact Us) ", "", null);
            break;
         case 10:
            MelvodexTracker.getInstance().trackEntrance("ProfileTab");
            VipPurchaseActivity.Companion.start(activity, "ProfileTab");
            break;
         case 11:
            Intent followingTagsIntent = new Intent(activity, AdvanceSettingActivity.class);
            followingTagsIntent.putExtra("channel", "melvodex_push_settings");
            startActivity(followingTagsIntent);
            break;
         case 12:
            Intent personalizeFeed = new Intent(activity, SettingsActivity.class);
            personalizeFeed.putExtra("channel", "feed_settings");
            personalizeFeed.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(personalizeFeed, 10);
            break;
         case 13:
            AccountEntryActivity aContext = activity;
            SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
            AccountManager am = AccountManager.getInstance();
            String melvodexAccountLoginUrl =  new StringBuilder(
                  "https://accounts.example/id/manage.php?from=")
                  .append(appPreferences.getString("handle", ""))
                  .append("&code=").append(EncodingUtils.encode(
                        am.getUsername() + "|" + am.getPassword())).toString() + "&in_app=1";
            WebLauncher.open(aContext, EncodingUtils.appendLoginParams(aContext,melvodexAccountLoginUrl));
            break;
         case 14:
            activity.openGroups();
            break;
         case 16:
            if (AccountManager.getInstance().isSilentUser()) {
               new AlertDialog.Builder(activity)
                     .setTitle(R.string.logout_melvodexId)
                     .setMessage(R.string.slient_user_sign_out_dialog_message)
                     .setPositiveButton(R.string.save_profile, new SignOutPositiveListener(this))
                     .setNegativeButton(R.string.ics_slidingmenu_signout, new SignOutNegativeListener(this))
                     .setNeutralButton(R.string.cancel, null).create().show();
            } else {
               new AlertDialog
                     .Builder(activity)
                     .setTitle(R.string.logout_melvodexId)
                     .setMessage(R.string.melvodex_id_sign_out)
                     .setNegativeButton(R.string.button_no, null)
                     .setPositiveButton(R.string.yes, new SilentSignOutListener(this))
                     .create().show();
            }
            break;
         case 17:
            showProgressDialog();
            // loads a link and opens it in a viewer once it arrives
            new ProfileLoader(activity).load(url -> {
               try {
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
               if (currentActivity != null && !currentActivity.isFinishing()) {
                  Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
                  if (viewIntent.resolveActivity(activity.getPackageManager()) != null) {
                     startActivity(viewIntent);
                  }
               }
            });
            break;
         case 26:
            activity.switchAccount();
            break;
         case 27:
            MelvodexAccountSettingsActivity.startForResult(activity, 101);
            break;
         default:
            break;
      }
   }

   public void showImagePicker() {
      if (!PermissionChecker.hasPermission(activity, this)) return;

      ImagePickerBuilder builder = new ImagePickerBuilder(activity, 1);
      builder.cameraRequestCode = 1001;
      builder.pickerRequestCode = 1000;
      builder.setActions(new String[]{"action_camera_photo", "action_gallery"});
      builder.show();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View profileView = inflater.inflate(R.layout.me_layout, container, false);
      recyclerView = (RecyclerView) profileView.findViewById(R.id.profile_listview);
      return profileView;
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      if (activity == null) {
         activity = (AccountEntryActivity) this.getActivity();
      }
      layoutManager = new CustomizeLinearLayoutManager(activity);
      recyclerView.setLayoutManager(layoutManager);
      ProfileAdapterListener adapterListener = new ProfileAdapterListener(this);
      adapter = new EntryProfileAdapter(activity, adapterListener);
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
      refreshItems();
   }


   public static enum SignInfoTag {
      NORMAL,
      SILENT_TID,
      UNCONFIRMED_EMAIL
   }

   public void refreshItems() {
      AccountManager user_manager = AccountManager.getInstance();
      SignInfoTag signInfoTag;
      if (user_manager.isLoggedIn() && !user_manager.isSilentUser()) {
         if (!user_manager.isEmailConfirmed() && !"1".equals(user_manager.preferences.getString("email_resend_status", "0"))) {
            signInfoTag = SignInfoTag.UNCONFIRMED_EMAIL;
         } else {
            signInfoTag = SignInfoTag.NORMAL;
         }
      } else {
         signInfoTag = SignInfoTag.SILENT_TID;
      }

      ArrayList<ItemType> types = new ArrayList<>();
      if (signInfoTag != SignInfoTag.SILENT_TID) {
         if (!user_manager.isProfileLoaded()) {
            user_manager.loadProfile();
         }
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

         if (!user_manager.isProfileLoaded()) {
            user_manager.loadProfile();
         }
         types.add(ItemType.ConnectUs);
         types.add(ItemType.DividerInner);
         if (!DeviceUtils.isTablet(activity)) {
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

      types.add(ItemType.AppVersion);

      items.clear();
      for (ItemType itemType : types) {
         EntryProfileItem entryProfileItem = new EntryProfileItem(itemType);
         items.add(entryProfileItem);
      }
      EntryProfileAdapter adapter = this.adapter;
      if (adapter != null) {
         ArrayList<EntryProfileItem> items = this.items;
         if (adapter.dataList == null) {
            adapter.dataList = new ArrayList<>();
         }
         if (adapter.dataList.size() > 0) {
            adapter.dataList.clear();
         }
         adapter.dataList.addAll(items);
         this.adapter.notifyDataSetChanged();
      }
   }

   public static void onItemClick(EntryProfileFragment fragment, View view, int position, EntryProfileItem item) {
      fragment.handleItemClick(item);
   }

   public static void dismissProgressDialog(EntryProfileFragment fragment) {
      fragment.hideProgressDialog();
   }

   @Override
   public void onPrepareOptionsMenu(Menu menu){
   }

   @Override
   public void setUserVisibleHint(boolean isVisibleToUser) {
      super.setUserVisibleHint(isVisibleToUser);
      if (isVisibleToUser) {
         MediaUtils.setUserVisibleTrack("profile", true);
      }
   }

   @Override
   public void onEvent(AccountEvent event) {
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
               UserInfoManager userInfoManager = UserInfoManager.getInstance(activity);
               userInfoManager.setFollowerCount(userInfoManager.getFollowerCount() - followNum + unfollowNum);
               adapter.notifyDataSetChanged();
            }
            break;
         case 1000:
            if (null == data || null == data.getSerializableExtra("image")) {
               return;
            }
            Image image = (Image)data.getSerializableExtra("image");
            Uri uri = Uri.fromFile(new File(image.getPath()));
            uploadAvatar(uri);
            break;
         case 1001:
            File photo = new File(AvatarFileProvider.getCameraImagePath(activity));
            Uri uri2 = null;
            try {
               uri2 = Uri.parse(MediaUtils.toContentUriString(activity, photo));
            } catch (IOException e) {
               e.printStackTrace();
            }
            uploadAvatar(uri2);
            break;
      }
   }

   public final void uploadAvatar(Uri uri) {
      if (null == uri) {
         return;
      }
      showProgressDialog();
      UploadPreparer uploadManager = new UploadPreparer(activity, null);
      UploadItem uploadParmas = new UploadItem();
      uploadParmas.fileName = com.bumptech.glide.d_2.p(activity, uri);
      uploadManager.uploadFile(new MelvodexAvatarUpload(uploadManager.appContext, uploadManager.forumStatus, uploadParmas), uri,
            new UploadCallback(EntryProfileFragment.this, null));
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      if (receiver != null) {
         try {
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
         int padding = (int) getResources().getDimension(R.dimen.activity_lone_horizontal_margin);
         recyclerView.setPadding(padding, 0, padding, 0);
      }
   }
   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      if (2 == requestCode) {
         if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            new PermissionDialog(activity, 2).show();
            return;
         }
         showImagePicker();
      }
   }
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

   public final void hideProgressDialog() {
      try {
         if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
         }
      } catch (Exception e) {
      }
   }

}
