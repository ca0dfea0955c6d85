/*
 * Runs the group settings step of group creation. A list of three rows (an image row built from
 * the group name, a color row and a settings row) drives a CreateGroupAdapter. Cover and logo
 * pictures come back through onActivityResult, and uploadCover sends them to an upload endpoint,
 * with GroupSettingsSubscriber receiving each result. Taps on the Next button are throttled and go
 * to CreateGroupClickAction. finishCreateForum opens the home screen, records the group in the
 * cached list of created forums, closes every activity ActivityStack tracks and posts update
 * events. Most state sits in public fields, and the adapter holder, click action and subscriber
 * are each handed this activity.
 */
package com.syledor.tapatalkpro.forum.createforum;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.UploadOptions;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.PickedFileUtil;
import com.bumptech.glide.CreatedForumStore;
import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.cache.LocalCreateForumCache;
import com.syledor.tapatalkpro.forum.createforum.CreateForumHelper.CreateForum;
import com.syledor.tapatalkpro.photo_selector.bean.Image;
import com.syledor.tapatalkpro.ui.ObNextBtnView;
import com.syledor.tapatalkpro.ui.UploadActionDialog;
import com.syledor.tools.uploadservice.ProgressTarget;
import com.syledor.tools.uploadservice.UploadInfo;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.cache.file.AppCacheManager;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.PermissionUtil;
import com.melvodex.base.util.ProgressDialogUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import app.download.ForumEventPoster;
import app.download.PermissionPromptDialog;

import app.rx.ViewClickOnSubscribe;

import analytics.AnalyticsUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.base.BaseForumActivity;

import app.emailinvite.InviteSender;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.groupsettings.CreateGroupAdapter;
import app.groupsettings.CreateGroupClickAction;
import app.groupsettings.GroupSettingsSubscriber;
import app.groupsettings.ImageUrlHolder;
import app.groupsettings.NewGroupSettingsHolder;

import app.onboarding.ActivityStack;

import app.resources2.LayoutResources;
import app.resources2.ViewIds;

public class NewGroupSettingsActivity extends BaseForumActivity {
    /**
     * Self reference assigned in onCreate; finishCreateForum reaches the context through it, so
     * onCreate must have run before that call.
     */
    public NewGroupSettingsActivity activity;

    public CreateGroupAdapter adapter;
    /**
     * Rows handed to the adapter as items3, in the order image row, color, settings; uploadCover
     * refreshes position 0, so the image row must stay first.
     */
    public final ArrayList items = new ArrayList<>();
    public ImageUrlHolder groupModel;
    /**
     * Set by uploadCover for whichever picture is being sent; this class only ever sets them to
     * true.
     */
    public boolean hasCoverImage = false;
    public boolean hasLogoImage = false;
    public View progressLayout;
    public RecyclerView recyclerView;
    public ObNextBtnView nextButton;
    public TextView termsTipText;
    public InviteSender appContextProvider;
    public ProgressDialogUtil progressDialog;

    /**
     * Chooses which upload dialog onRequestPermissionsResult opens once write permission is in
     * place: the logo dialog when true, the cover dialog when false.
     */
    public boolean isTheFirstCreator = true;
    /**
     * Cleared in onActivityResult: requests 1011 and 1012 both clear isPickingCover, and
     * isPickingLogo is cleared only when request 1021 or 1022 returns an image.
     */
    public volatile boolean isPickingCover = false;
    public volatile boolean isPickingLogo = false;
    /**
     * Built in onCreate with no practical size cap and forumUpload off; uploadCover sends every
     * picture through it.
     */
    public ProgressTarget uploadManager;
    public UploadActionDialog logoUploadDialog;
    public UploadActionDialog coverUploadDialog;

    public String createGroupName;
    public String createGroupId;
    public String coverUrl;
    public String logoUrl;
    public String themeColor;
    public boolean isCoverUploaded;
    public boolean isLogoUploaded;
    /** The two check boxes: only members see the group, and joining needs approval. */
    public boolean onlyMember;
    public boolean needApproval;
    /** The group description; this step has no field for it, so it goes out empty. */
    public String pendingDescription;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.choose_style_lay);

        // Registered so that ActivityStack.finishAll in finishCreateForum also closes this screen.
        ActivityStack.getInstance().track(this);
        // Must be set before the upload manager, adapter and progress dialog below are built,
        // since each of them receives this field.
        activity = this;
        setToolbar((Toolbar) findViewById(ViewIds.toolbar));
        getSupportActionBar().setTitle(R.string.group_setting);
        progressLayout = findViewById(ViewIds.ob_choose_progress_layout);
        recyclerView = (RecyclerView) findViewById(ViewIds.ob_choose_recyclerview);
        nextButton = (ObNextBtnView) findViewById(ViewIds.ob_choose_next_btn);
        termsTipText = (TextView) findViewById(ViewIds.terms_and_policy_tip_text);

        // Inserts two HTML anchors, terms of use and privacy policy, into the localized tip
        // template; LinkMovementMethod makes the anchors tappable.
        String tip = getString(R.string.create_group_terms_and_policy_tip_tip, "<a href=\'https://www.forumapp.example/terms_of_use\'>" + "ForumApp " + getString(R.string.groups) + " " + getString(R.string.terms_of_use) + "</a>", "<a href=\'https://www.forumapp.example/privacy_policy?from=app\'>" + getString(R.string.privacy_policy) + "</a>");
        termsTipText.setText(Html.fromHtml(tip));
        termsTipText.setMovementMethod(LinkMovementMethod.getInstance());

        progressLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // A maxFileSize of Integer.MAX_VALUE puts no practical limit on size; with forumUpload
        // false no forum status is supplied.
        UploadOptions uploadConfig = new UploadOptions();
        uploadConfig.maxFileSize = Integer.MAX_VALUE;
        uploadConfig.forumUpload = false;
        uploadConfig.forumStatus = null;
        uploadManager = new ProgressTarget(activity, uploadConfig);

        // Both extras come from the launching intent and may be null; they later build the
        // CreateForum record saved by finishCreateForum.
        createGroupName = getIntent().getStringExtra("create_group_name");
        createGroupId = getIntent().getStringExtra("create_group_id");

        // The image row's holder carries the group name in its url field.
        ImageUrlHolder backgroundHolder = new ImageUrlHolder();
        backgroundHolder.url = createGroupName;
        groupModel = backgroundHolder;

        items.add(groupModel);
        items.add("color");
        items.add("settings");

        // The holder receives this activity and is given to the adapter as its owner.
        NewGroupSettingsHolder holder = new NewGroupSettingsHolder(this);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new CreateGroupAdapter(activity, null);
        adapter.items3 = items;
        adapter.owner = holder;

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        InviteSender inviteSender = new InviteSender();
        inviteSender.context = getApplicationContext();
        appContextProvider = inviteSender;

        progressDialog = new ProgressDialogUtil(activity, R.string.creating_forum);

        // the click source needs a non-null view
        if (nextButton == null) {
            throw new NullPointerException("view == null");
        }
        // throttleFirst keeps the first tap and drops further taps for two seconds, so a quick
        // double tap starts CreateGroupClickAction only once; bindToLifecycle ends the
        // subscription with the activity.
        Observable.create(new ViewClickOnSubscribe(nextButton)).throttleFirst(2L, TimeUnit.SECONDS)
                .compose(bindToLifecycle()).subscribe(new CreateGroupClickAction(this));


    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 1011 and 1012 read a photo from the temporary photo path; 1012 is passed to
        // uploadCover as a cover and 1011 as a logo.
        if (1011 == requestCode
                || 1012 == requestCode
        ) {
            // A cancelled or failed result only clears the picking flag, and nothing is uploaded.
            if (resultCode != RESULT_OK) {
                isPickingCover = false;
                return;
            }

            // The temp file goes to PickedFileUtil.saveToGallery, and its returned string is
            // parsed as the Uri; an IOException leaves uri null, so the upload-failed toast shows
            // instead.
            File photoFile = new File(AppCacheManager.getTempPhotoUrl(activity));
            Uri uri = null;
            try {
                uri = Uri.parse(PickedFileUtil.saveToGallery(activity, photoFile));
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (uri != null) {
                uploadCover(1012 == requestCode, uri);
            } else {
                ToastUtil.showToastForLong(activity, this.getString(R.string.NewPostAdapter_upload_fail));
            }
            isPickingCover = false;

        } else if (1021 == requestCode
                || 1022 == requestCode) {
            // Requests 1021 and 1022 carry a picked Image in the image extra, with 1022 meaning
            // cover; with no data or no image, nothing happens and isPickingLogo stays set.
            if (data != null && data.getSerializableExtra("image") != null) {
                Image image = (Image) data.getSerializableExtra("image");
                String path = image.getPath();
                Uri uri = Uri.fromFile(new File(path));
                uploadCover(requestCode == 1022, uri);
                isPickingLogo = false;
            }
        }

    }

    /**
     * Marks which picture is present, refreshes the image row and disables Next. It then uploads
     * the Uri on an io thread and hands the result on the main thread to GroupSettingsSubscriber
     * along with the isCover flag.
     */
    public final void uploadCover(boolean isCover, Uri uri) {
        if (isCover) {
            hasCoverImage = true;
        } else {
            hasLogoImage = true;
        }
        adapter.notifyItemChanged(0);
        // One of the two flags was just set above, so the Next button is always disabled at this
        // point.
        if (hasCoverImage || hasLogoImage) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
        // Base analytics parameters plus type=cover go out as the request parameters for both
        // cover and logo uploads; the header map is empty.
        HashMap<String, String> paramMap = AnalyticsUtils.getBaseParams(this);
        paramMap.put("type", "cover");
        HashMap<String, String> mapStr = new HashMap<>();
        Map<String, File> fileMap = new HashMap<>();
        // The name returned by PickedFileUtil.getFileName is what gets stored as the upload's
        // mimeType.
        String mimeType = PickedFileUtil.getFileName(activity, uri);

        UploadInfo uploadInfo = new UploadInfo();

        uploadInfo.name = "https://api.forumapp.example/api/file/upload";
        uploadInfo.headers = mapStr;
        uploadInfo.params = paramMap;
        uploadInfo.filePath = "file";
        uploadInfo.mimeType = mimeType;
        uploadInfo.enabled = false;
        uploadInfo.tag = "share_url";


        // bindToLifecycle drops the result if the activity's lifecycle ends before the upload
        // finishes.
        uploadManager.upload(uploadInfo, uri).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                .subscribe(new GroupSettingsSubscriber(this, isCover, 0));
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Logs a step 2 Back event when the toolbar up arrow is tapped; the base class still
        // handles the navigation.
        if (item.getItemId() == android.R.id.home) {
            MelvodexTracker.getInstance().trackEvent("Create Group Step2 Click", "Type", "Back", MelvodexTracker.TrackerType.ALL);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (recyclerView != null) {
            // Reapplies the horizontal margin dimension as left and right padding after a
            // configuration change, leaving top and bottom at zero.
            int padding = (int) getResources().getDimension(com.melvodex.base.R.dimen.activity_lone_horizontal_margin);
            recyclerView.setPadding(padding, 0, padding, 0);
        }
    }

    /**
     * Passed as the Toast duration; 0 equals Toast.LENGTH_SHORT.
     */
    public static final int zeroValue = 0;


    /**
     * Static and given the activity as its argument; the home screen opens on tab_home with
     * CLEAR_TOP before the created-forum record is saved.
     */
    public static void finishCreateForum(NewGroupSettingsActivity activity) {

        Intent i = new Intent(activity.activity, AccountEntryActivity.class);
        Prefs.saveLastVisitAppHomeTab(activity.activity, "tab_home");
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);
        Toast.makeText(activity.activity, "create failed", zeroValue).show();
        // save create forum information
        NewGroupSettingsActivity mContext = activity.activity;
        // Upserts by url. A stored entry with the same url takes the new name and createTimestamp,
        // and the list keeps its size; otherwise the record is appended. For example, a list with
        // urls A and B stays at two entries for a new url B and grows to three for url C.
        // createForum.url must be non-null, because equals is called on it.
        CreateForum createForum = new CreateForum(activity.createGroupName, activity.createGroupId);
        boolean isRepeated = false;
        ArrayList<CreateForum> createForumList = CreatedForumStore.getCreatedForums(mContext);
        for (CreateForum forum : createForumList) {
            if (createForum.url.equals(forum.url)) {
                forum.name = createForum.name;
                forum.createTimestamp = createForum.createTimestamp;
                isRepeated = true;
                break;
            }
        }
        if (!isRepeated) {
            createForumList.add(createForum);
        }

        // The whole updated list is written to the cache under the created-forum cache path.
        LocalCreateForumCache localCreateForumCache = new LocalCreateForumCache();
        localCreateForumCache.forumList = createForumList;
        AppCacheManager.cacheData(AppCacheManager.getCreateForumCacheUrl(mContext), localCreateForumCache);
        // Closes every activity ActivityStack tracks, this one included, then posts the forum list
        // update and the end_create_forum event.
        ActivityStack.getInstance().finishAll();

        ForumEventPoster.postForumListUpdate();
        BaseEventBusUtil.post(new EventBusItem("com.syledor.tapatalkpro.activity|end_create_forum"));
    }

    /**
     * Request code 2: a denial shows the prompt dialog. The pending upload dialog opens only when
     * the permission check returns true, choosing logoUploadDialog or coverUploadDialog by isTheFirstCreator.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionUtil.REQUEST_WRITE_EXTERNAL_SOTRAGE_PERMISSION) {
            // An empty grantResults array, which Android delivers when the request is cancelled,
            // skips the prompt and goes on to the re-check.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                new PermissionPromptDialog(this, 2).show();
            } else if (PermissionUtil.checkAndRequestWritePermissionIfNotGranted(activity)) {
                if (isTheFirstCreator) {
                    logoUploadDialog.show();
                } else {
                    coverUploadDialog.show();
                }
            }

        }
    }


}
