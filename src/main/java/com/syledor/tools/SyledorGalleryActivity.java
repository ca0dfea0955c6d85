/*
 * Shows a swipeable gallery of image paths passed in the launching intent and lets the user share
 * or save the image on the current page. The share menu item and the permission callback both lead
 * to showSaveOptions. It works from the image loader's cached file: GIFs are handled only whole,
 * and images within the free size limits go straight to the original. Larger images get a dialog
 * offering original, medium and small sizes. Saves and shares run on an IO thread through
 * TkImageUtil and report on the main thread to a SaveSubscriber tagged with a SAVE_ACTION_ code,
 * while pendingAction carries a share or save across a write-permission request.
 */
package com.syledor.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.FileProvider;

import app.base.BaseActivity;

import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;
import com.syledor.tapatalkpro.view.PageChangeDispatcher;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.config.FunctionConfig;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.ImageSize;
import com.melvodex.base.network.action.BaseGetAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.PermissionUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.TkImageUtil;
import com.melvodex.localization.R;

import app.feed.DismissClickListener;

import app.adapter.GalleryClickListener;
import app.adapter.GalleryPagerAdapter;
import app.adapter.SaveChoiceClickListener;
import app.adapter.SaveSubscriber;

import java.io.File;
import java.util.ArrayList;

import app.forum.action.JoinClickListener;

import app.resources2.ColorResIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.download.PermissionPromptDialog;
import app.download.ThemeUtils;

public class SyledorGalleryActivity extends BaseActivity {
    //actions
    public static final int NO_ACTION = 0;
    /**
     * Values for pendingAction, telling onRequestPermissionsResult which flow to resume after a
     * write-permission grant.
     */
    private static final int SHARE_ACTION = 1;
    private static final int SAVE_ACTION = 2;

    public SyledorViewPager viewPager;
    /**
     * Holds image path strings in page order; every save or share casts the entry at the current
     * page to String.
     */
    public ArrayList imagePaths = new ArrayList();
    public ActionBar actionBar;
    public boolean loaded = false;
    public FunctionConfig functionConfig;
    public int pendingAction;

    public int position, forumId;
    public ForumStatus forumStatus;

    /**
     * Self-reference handed to subscribers, listeners and string lookups.
     */
    public SyledorGalleryActivity activity;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the inflated views pick
        // it up.
        ThemeUtils.applyAppTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.syledor_gallery_activity);
        setToolbar(findViewById(ViewIds.toolbar));
        toolbar.setBackgroundResource(ColorResIds.translucent_background_20);
        actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setDisplayShowHomeEnabled(true);
        Intent intent = getIntent();
        position = intent.getIntExtra("position",0);
        // The launching intent must carry the data extra: it replaces the initial empty list, and
        // the title and every page lookup read from it.
        imagePaths = (ArrayList) intent.getSerializableExtra("data");
        forumId = intent.getIntExtra("melvodex_forum_id", 0);
        // forumId falls back to 0 when absent, and the status found for it may be null, which
        // shareImageFile checks.
        forumStatus = ForumStatusFactory.getInstance().getForumStatus(forumId);
        intent.getStringExtra("auther_name");
        viewPager = (SyledorViewPager) findViewById(ViewIds.viewpager);


        activity = this;

        findViewById(ViewIds.download).setOnClickListener(new GalleryClickListener(this, 0));

        GalleryPagerAdapter adapter = new GalleryPagerAdapter(this);

        viewPager.setAdapter(adapter);

        viewPager.setOnClickListener(new GalleryClickListener(this, 1));
        functionConfig = FunctionConfig.getFunctionConfig(this);
        viewPager.addOnPageChangeListener(new PageChangeDispatcher(this, 2));

        // The page is selected after the adapter is attached, so the pager has pages to jump to.
        viewPager.setCurrentItem(position);

        // The title counts from one: position 2 in a list of 5 images shows "3/5".
        actionBar.setTitle((position + 1)+"/"+imagePaths.size());

        if(TKBaseApplication.getInstance().isFree() && !MelvodexId.getInstance().isRealVip() && !MelvodexId.getInstance().isSilentUser()){
            MelvodexTracker.getInstance().trackEvent( "Gallery: View VIP Download Image");
        }
    }

    /**
     * 第一个参数 group id 表示一个组 <br/>
     * 第二个参数 item id  菜单项的ID <br/>
     * 第三个参数 order   设置菜单项默认的顺序 ,<br/>
     * 第四个参数 title   菜单项显示的文本内容 <br/>
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the id onOptionsItemSelected matches for sharing.
        MenuItem mi_share = menu.add(0, 0, 0, getResources().getString(R.string.share));
        mi_share.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        mi_share.setIcon(DrawableIds.bubble_share_dark);
        return super.onCreateOptionsMenu(menu);
    }



    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == 0) {
            // When write permission is not yet granted, a request is made and SHARE_ACTION is
            // remembered so the permission result can resume the share.
            if (!PermissionUtil.checkAndRequestWritePermissionIfNotGranted(this)) {
                pendingAction = SHARE_ACTION;
                return super.onOptionsItemSelected(item);
            }
            // false selects sharing rather than saving.
            showSaveOptions(false);
        } else if (itemId == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Compresses the current page's image to the given size on an IO thread and hands the file on
     * the main thread to a SaveSubscriber tagged SAVE_ACTION_SHARE.
     */
    public final void shareCompressedImage(ImageSize imageSize) {

        TkImageUtil.getSharableCompressedImageFile(this, (String) imagePaths.get(viewPager.getCurrentItem()), imageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SaveSubscriber(activity, SAVE_ACTION_SHARE));
    }

    /**
     * Same chain as the compressed share, but with the full-size file and the SAVE_ACTION_ORIGIN
     * tag.
     */
    public final void shareOriginalImage() {
        TkImageUtil.getSharableOriginalImageFile(this, (String) imagePaths.get(viewPager.getCurrentItem()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SaveSubscriber(activity, SAVE_ACTION_ORIGIN));
    }

    /**
     * Wraps the file in a content URI from the app's FileProvider and opens a system chooser to
     * send it with its MIME type. When the activity has a forum status, a request to the share URL
     * is fired first. That URL is built from the forum id, the user id and the user name.
     */
    public static void shareImageFile(SyledorGalleryActivity activity, File file) {
        Uri uri =   FileProvider.getUriForFile(
                TKBaseApplication.getInstance().getApplicationContext(),
                "com.syledor.melvodexHD.fileProvider",
                file);

        String mime_type = TkImageUtil.getMimeType(file);

        final Intent i = new Intent(Intent.ACTION_SEND);
        i.setType(mime_type);
        i.putExtra(Intent.EXTRA_STREAM, uri);

        Context context = TKBaseApplication.getInstance().getApplicationContext();
        ForumStatus forumStatus = activity.forumStatus;
        if (forumStatus != null) {
            String fId = forumStatus.getForumId();
            String uId = forumStatus.melvodexForum.getUserId();
            // The name stays empty unless the user is logged in, and an empty name is passed on
            // without encoding.
            String userName = "";
            if (forumStatus.isLogin()) {
                userName = forumStatus.melvodexForum.getUserNameOrDisplayName();
            }

            if(!StringUtil.isEmpty(userName)){
                userName = StringUtil.encodeUTF8(userName);
            }
            String shareUrl = DirectoryUrlUtil.getShareTopicUrl(context, fId, uId, userName);
            BaseGetAction.doAction(context, shareUrl);
        }
        activity.startActivity(Intent.createChooser(i, "Share Image"));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the write-storage request is handled. A denial shows the permission prompt. A grant
        // re-checks and resumes the pending share or save, which requests again and stays pending
        // if still not granted. An empty grantResults does nothing.
        if (requestCode != PermissionUtil.REQUEST_WRITE_EXTERNAL_SOTRAGE_PERMISSION) return;
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) new PermissionPromptDialog(this, 2).show();
        else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction == SHARE_ACTION) {
                if (!PermissionUtil.checkAndRequestWritePermissionIfNotGranted(this)) pendingAction = SHARE_ACTION;
                else showSaveOptions(false);
            }
            else if (pendingAction == SAVE_ACTION) {
                if (!PermissionUtil.checkAndRequestWritePermissionIfNotGranted(this)) pendingAction = SAVE_ACTION;
                else showSaveOptions(true);
            }
        }
    }

    /**
     * Tags passed to SaveSubscriber so it can tell which flow finished.
     */
    private static final int SAVE_ACTION_ORIGIN = 0;
    private static final int SAVE_ACTION_RESIZE = 1;
    private static final int SAVE_ACTION_SHARE = 2;
    /**
     * Saves the current page's image at the given size into the download directory off the main
     * thread; unlike the share chains, this one is composed with bindToLifecycle.
     */
    public final void saveImageAtSize(final ImageSize size) {
        TkImageUtil.saveImageFileToDownloadDirWithSpecifySize(this, (String) imagePaths.get(viewPager.getCurrentItem()), size)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new SaveSubscriber(activity, SAVE_ACTION_RESIZE));
    }

    /** Like a resized save, the saved file is offered to open and its path is shown. */
    public final void saveOriginalImage() {
        TkImageUtil.saveOriginalImageFileToDownloadingDir(this, (String) imagePaths.get(viewPager.getCurrentItem()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new SaveSubscriber(activity, SAVE_ACTION_RESIZE));
    }

    /**
     * shouldDownload true saves the image and false shares it; every path below acts on the image
     * of the current page.
     */
    public final void showSaveOptions(boolean shouldDownload) {
        // Outside BYO, only a user logged in with a non-silent Melvodex ID gets past here. Others
        // return with no feedback.
        if (!TKBaseApplication.getInstance().isByo() && (MelvodexId.getInstance().isSilentUser() || !MelvodexId.getInstance().isMelvodexIdLogin())) return;

        String origPath = (String) imagePaths.get(viewPager.getCurrentItem());
        // Only the image loader's cached copy is used; if the current image is not cached yet,
        // nothing happens.
        File tmpG = TkImageUtil.getFileFromImageLoaderCache(this, origPath);
        if (tmpG != null && tmpG.exists()) {
        } else return;

        String mime_type = TkImageUtil.getMimeType(tmpG);
        // BYO and Pro builds count as VIP alongside a real VIP account.
        boolean isVip = TKBaseApplication.getInstance().isByo() || TKBaseApplication.getInstance().isPro() || MelvodexId.getInstance().isRealVip();

        ImageSize originalImageSize;
        ImageSize mediumImageSize;    // resized image
        ImageSize smallImageSize;

        // GIFs are never offered resized: VIP users get the original at once, others are tracked
        // and shown a join prompt, and the method returns either way.
        if (mime_type.equals("image/gif")) {
            if(isVip) {
                if (shouldDownload) saveOriginalImage();
                else shareOriginalImage();
            } else {

                if (MelvodexId.getInstance().isSilentUser() || !MelvodexId.getInstance().isMelvodexIdLogin()) {
                    ObJoinActivity.launch(this, "data_from_entry_profile", null);
                    return;
                }

                boolean downloadClicked = shouldDownload;
                // The tracked label records whether the prompt came from a download or a share.
                MelvodexTracker.getInstance().trackVipSubscriptionStart(downloadClicked ? "DownloadImage" : "ShareImage");
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.join_melvodex_vip))
                        .setMessage(getString(R.string.join_vip_des))
                        .setPositiveButton(getString(R.string.join), new JoinClickListener(activity, 7))
                        .setNegativeButton(getString(R.string.cancel), new DismissClickListener(11)).create().show();
            }
            return;
        }

        originalImageSize = TkImageUtil.getImageSize(tmpG);
        // An image within both free limits skips the dialog and goes out at full size for every
        // user, VIP or not.
        if((originalImageSize.getWidth() <= functionConfig.getMaxFreeDownloadableImageWidth()) && (originalImageSize.getHeight() <= functionConfig.getMaxFreeDownloadableImageHeight())){
            if (shouldDownload) saveOriginalImage();
            else shareOriginalImage();
            return;
        }

        String descOriginal;
        int origW  = originalImageSize.getWidth();
        int origH  = originalImageSize.getHeight();
        // VIP users see the plain original label; others see the variant that prompts for VIP.
        if(isVip)
            descOriginal = activity.getString(R.string.upload_choice_original, origW, origH);
        else
            descOriginal = activity.getString(R.string.upload_choice_original_vip_prompt, origW, origH);

        // halve until both sides fit within 720px
        int medW = origW, medH = origH, inSampleSize = 1;
        // Halving keeps the aspect ratio roughly and doubles the sample factor each pass. For
        // 3000x2000 the loop gives 1500x1000 (2), 750x500 (4), then 375x250 (8). Integer division
        // drops odd pixels. An image already within 720 on both sides keeps its size with
        // inSampleSize 1.
        while(medW > 720 || medH > 720){
            medW = medW / 2;
            medH = medH / 2;
            inSampleSize *= 2;
        }

        mediumImageSize = new ImageSize(medW, medH);
        mediumImageSize.setInSmapleSize(inSampleSize);
        String descResize = activity.getString(R.string.upload_choice_medium, medW, medH);

        // The small option is always half the medium size at double its sample factor, e.g.
        // 187x125 with 16 after the 375x250 example.
        int smallW = medW / 2, smallH = medH / 2, smallInSampleSize = inSampleSize * 2;
        smallImageSize = new ImageSize(smallW, smallH);
        smallImageSize.setInSmapleSize(smallInSampleSize);
        String descSmall = activity.getString(R.string.upload_choice_small, smallW, smallH);

        // Non-VIP users are tracked here because the dialog is where they may be asked to upgrade.
        if(!isVip) MelvodexTracker.getInstance().trackVipSubscriptionStart(shouldDownload ? "DownloadImage" : "ShareImage");

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        // The items are listed as original, medium, small, and SaveChoiceClickListener receives
        // both computed sizes plus the VIP and download flags to act on the choice.
        builder.setItems(new CharSequence[] {descOriginal, descResize, descSmall}, new SaveChoiceClickListener(activity, isVip, shouldDownload, mediumImageSize, smallImageSize));
        builder.create().show();
    }
}
