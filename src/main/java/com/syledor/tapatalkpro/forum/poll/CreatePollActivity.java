/*
 * Builds and validates a poll (subject, option rows, run time), then stores it in the "poll_draft"
 * SharedPreferences with submit set to true and finishes with RESULT_OK. onCreate calls initViews
 * at once when forumStatus is present, loads the forum status in the background when only
 * melvodexForum is known, and otherwise cancels. initViews creates two blank option rows, then
 * reads the stored draft: a submitted draft is restored without asking, an unsubmitted one prompts
 * a dialog, and no draft keeps the blank rows. The options list and the option row views grow
 * together in addOption, so list index i matches row i. Back and Up both go through
 * confirmDiscard, which can save the poll as an unsubmitted draft.
 */
package com.syledor.tapatalkpro.forum.poll;

import app.dispatch2.DispatchHandler;

import app.feed.CardClickListener;
import app.feed.ClickDispatcher;
import app.feed.DialogClickHandler;

import app.listeners.ConversationLoadSubscriber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.FocusKeyboardTouchListener;

import poll.listeners.PollAddOptionListener;
import poll.listeners.PollDialogListener;
import poll.listeners.PollTextLimiter;

import com.melvodex.base.R;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.util.KeyBoardUtils;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.ToastUtil;

import java.util.ArrayList;

import app.base.BaseForumActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.resources2.ArrayResIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import ui.textobservable.TextViewEvents;

public class CreatePollActivity extends BaseForumActivity {
    /**
     * Set to this in onCreate; finish and the discard dialog read it.
     */
    public CreatePollActivity activity;

    public EditText subjectInput;
    public LinearLayout optionsContainer;
    public View addOptionButton;

    public View runPollForView;
    public TextView timeForLabel;
    public TextView pollTipView;
    /**
     * Filled in initViews from the expiration_time array resource.
     */
    public String[] expirationTimes;
    public static final int POLL_TYPE_UNSET = 0;

    /**
     * -1 means no run time chosen, and save refuses while it stays -1. restoreDraft sets it to 0
     * or to a stored value: 0 shows the ban_user_ban_times label, and a positive value shows a day
     * count.
     */
    public int timeLength = -1;
    public androidx.appcompat.app.PollDraftAndGroupImageCallback draftManager;
    public int pollFlag;

    /**
     * Holds option strings, kept in the same order as the option rows in optionsContainer.
     */
    public final ArrayList options = new ArrayList<>();

    /**
     * The forum id travels as the "melvodex_forum_id" extra. The caller later receives RESULT_OK
     * after a valid save, or RESULT_CANCELED.
     */
    public static void start(Activity activity, Integer forumId, int code) {
        Intent intent = new Intent(activity, CreatePollActivity.class);
        intent.putExtra("melvodex_forum_id", forumId);
        activity.startActivityForResult(intent, code);
    }

    /**
     * Appends one option row with str as its text, puts the hint number and delete control on it,
     * and moves focus to it.
     */
    public final void addOption(String str) {
        final View view =  LayoutInflater.from(this).inflate(LayoutResources.layout_poll_option_item, null);
        EditText pollItemText = view.findViewById(ViewIds.poll_option_text);
        ImageView pollItemDelete = view.findViewById(ViewIds.poll_option_delete);
        view.setOnTouchListener(new FocusKeyboardTouchListener(pollItemText, 2));
        pollItemDelete.setImageDrawable(ResUtil.getDrawableByTheme(this, R.drawable.more_action_icon, R.drawable.more_action_icon_dark));
        // The size is read before this row is added, so rows 0 and 1 never get a delete control. A
        // third row (size 2) shows the icon and wires it to CardClickListener code 25 with this
        // row.
        if (options.size()<2) {
            pollItemDelete.setVisibility(View.INVISIBLE);
        }else {
            pollItemDelete.setVisibility(View.VISIBLE);
            pollItemDelete.setOnClickListener(new CardClickListener(25, this, view));
        }
        pollItemText.setText(str);
        // Hints count from one: with two rows already present the new hint uses 3.
        pollItemText.setHint(getString(com.melvodex.localization.R.string.option_num, options.size()+1));
        // Each edit of this row is emitted to a DispatchHandler with code 10, carrying the row
        // view.
        TextViewEvents.textChanges(pollItemText)
                .subscribe(new DispatchHandler(this, 10, view, false)::emit);

        // Must come before options.add because the insert index is the size before this row. The
        // row lands right after the existing option rows and ahead of any later children in the
        // container.
        optionsContainer.addView(view, options.size());
        options.add(str);
        pollItemText.setFocusable(true);
        pollItemText.setFocusableInTouchMode(true);
        pollItemText.requestFocus();
        pollItemText.requestFocusFromTouch();
    }

    /**
     * Needs a non-null forumStatus because of the getId and getMaxPollOptions calls, which is why
     * onCreate calls it only on that path.
     */
    public final void initViews() {
        subjectInput = findViewById(ViewIds.poll_subject);
        addOptionButton = findViewById(ViewIds.add_option);
        runPollForView = findViewById(ViewIds.run_poll_for);
        timeForLabel = findViewById(ViewIds.poll_time_for);
        pollTipView = findViewById(ViewIds.poll_tip);
        optionsContainer = findViewById(ViewIds.options_container);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(com.melvodex.localization.R.string.poll));
        }
        // Its target is used below as the Context that opens the "poll_draft" preferences.
        draftManager = new androidx.appcompat.app.PollDraftAndGroupImageCallback(this, forumStatus.getId(), 2);
        expirationTimes = getResources().getStringArray(ArrayResIds.expiration_time);

        TextViewEvents.textChanges(subjectInput).subscribe(new PollTextLimiter(this));

        // The tip is formatted with the forum's maximum number of poll options.
        pollTipView.setText(String.format(getString(com.melvodex.localization.R.string.poll_disc), forumStatus.getMaxPollOptions()));
        addOptionButton.setOnClickListener(new PollAddOptionListener(this));
        runPollForView.setOnClickListener(new ClickDispatcher(this, 11));

        // Two blank rows are created first. If a draft is restored, restoreDraft removes them
        // again.
        for (int i = 0; i < 2; i++) {
            addOption("");
        }

        SharedPreferences sharedPreferences = ((Context) this.draftManager.target).getSharedPreferences("poll_draft", Context.MODE_PRIVATE);
        // If submit is stored as true, the draft is restored silently. If the key exists but is
        // false, the user is asked: PollDialogListener code 1 on confirm, code 0 on decline. If
        // the key is missing, nothing happens.
        if (sharedPreferences.contains("submit") && sharedPreferences.getBoolean("submit", false)) {
            restoreDraft();
        } else if (((Context) this.draftManager.target).getSharedPreferences("poll_draft", Context.MODE_PRIVATE)
                .contains("submit")) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final String m = this.getString(com.melvodex.localization.R.string.darft_message);
            builder.setMessage(m);
            builder.setPositiveButton(this.getString(com.melvodex.localization.R.string.draft_confirm_dialog), new PollDialogListener(this, 1));
            builder.setNegativeButton(
                    this.getString(com.melvodex.localization.R.string.draft_not_use_dialog),
                    new PollDialogListener(this, 0)
            );
            builder.create()
                    .show();
        }
    }

    /**
     * Rebuilds the form from the stored draft. Both the rows and the list are cleared first, so
     * addOption again hides the delete control on the first two restored options.
     */
    public final void restoreDraft() {
        optionsContainer.removeAllViews();
        options.clear();
        int forumId = forumStatus.getId();
        subjectInput.setText(draftManager.draftSubject(forumId));
        // Puts the cursor after the restored subject. The subject is read a second time just to
        // get its length.
        subjectInput.setSelection(draftManager.draftSubject(forumId).length());
        ArrayList<String> optionsList = draftManager.draftOptions(forumId);
        for (String s : optionsList) {
            addOption(s);
        }
        androidx.appcompat.app.PollDraftAndGroupImageCallback draftManager = this.draftManager;
        int savedTimeLength = 0;
        // time_length is read only when forumId equals draftManager.forumIdOrImageType. Otherwise
        // timeLength becomes 0, not -1, so the label shows and save does not demand a run time.
        if (forumId == draftManager.forumIdOrImageType) {
            savedTimeLength = ((Context) draftManager.target).getSharedPreferences(
                            "poll_draft",
                            Context.MODE_PRIVATE
                    ).getInt("time_length", 0);
        }
        // For example, a stored value of 3 shows time_style_day with 3. A stored negative value
        // hides the label.
        timeLength = savedTimeLength;
        if (timeLength < 0) {
            timeForLabel.setVisibility(View.GONE);
        }else if (timeLength == 0) {
            timeForLabel.setVisibility(View.VISIBLE);
            timeForLabel.setText(getString(com.melvodex.localization.R.string.ban_user_ban_times));
        }else if (timeLength > 0) {
            timeForLabel.setVisibility(View.VISIBLE);
            timeForLabel.setText(getString(com.melvodex.localization.R.string.time_style_day, timeLength));
        }

    }

    /**
     * submit decides how the next opening treats this draft: true restores it silently, false asks
     * first. Nothing is written before initViews has set subjectInput, for example while the forum
     * status is still loading.
     */
    public final void saveDraft(boolean submit) {
        if (subjectInput != null) {
            androidx.appcompat.app.PollDraftAndGroupImageCallback draftManager = this.draftManager;
            String subject = subjectInput.getText().toString();
            ArrayList optionList = this.options;
            int time = this.timeLength;
            // Writes only if there is a subject or at least one option entry. For example, subject
            // "Lunch" with options ["Pizza","Soup"] stores item_size 2, item_0 "Pizza" and item_1
            // "Soup". apply writes asynchronously.
            if (!StringUtil.isEmpty(subject) || !CollectionUtil.isEmpty(optionList)) {
                SharedPreferences.Editor edit =
                        ((Context) draftManager.target).getSharedPreferences("poll_draft", Context.MODE_PRIVATE).edit();
                edit.putInt("forumId", draftManager.forumIdOrImageType);
                edit.putBoolean("submit", submit);
                edit.putString("subject", subject);
                edit.putInt("item_size", optionList.size());
                edit.putInt("time_length", time);
                for (int i = 0; i < optionList.size(); i++) {
                    edit.putString("item_" + i, (String) optionList.get(i));
                }
                edit.apply();
            }
        }
    }

    /**
     * Despite its name, isOptionsEmpty ends up true only when the trimmed subject is empty and
     * every option string is empty. In that case the screen closes as canceled without a dialog.
     */
    public final void confirmDiscard() {
        String subject = subjectInput.getText().toString().trim();
        boolean isOptionsEmpty = StringUtil.isEmpty(subject);
        for (String option : (ArrayList<String>) options) {
            if (!StringUtil.isEmpty(option)) {
                isOptionsEmpty = false;
                break;
            }
        }
        if (isOptionsEmpty) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            // Offers three choices: discard (PollDialogListener code 3), cancel
            // (DialogClickHandler code 13), and save draft as the neutral button
            // (PollDialogListener code 2).
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String message = getString(com.melvodex.localization.R.string.discard_poll_message);
            builder.setTitle(message);
            builder.setPositiveButton(getString(com.melvodex.localization.R.string.new_post_discard), new PollDialogListener(this, 3));
            builder.setNegativeButton(activity.getString(com.melvodex.localization.R.string.cancel), new DialogClickHandler(13));
            String saveDraft = getString(com.melvodex.localization.R.string.save_draft);
            PollDialogListener saveDraftListener = new PollDialogListener(this, 2);
            builder.setNeutralButton(saveDraft, saveDraftListener);
            builder.create().show();
        }
    }

    @Override
    public final void finish() {
        // Hides the soft keyboard before the window goes away, on every exit path.
        KeyBoardUtils.hideSoftKeyb(activity);
        super.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.newpoll);
        activity = this;
        setToolbar(findViewById(ViewIds.toolbar));
        if (forumStatus != null) {
            // Copies melvodexForum from the forum status before initViews runs.
            melvodexForum = forumStatus.melvodexForum;
            initViews();
        } else {
            if (melvodexForum != null) {
                // Fetches the forum status on the io scheduler and hands the result on the main
                // thread to ConversationLoadSubscriber code 8.
                rxForumStatusWithRetry(melvodexForum).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ConversationLoadSubscriber(this, 8));
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the save action that onOptionsItemSelected validates.
        MenuItem menuSave = menu.add(0,0,0, getString(com.melvodex.localization.R.string.dlg_save_button));
        TextView textView = new TextView(activity);
        textView.setText(getString(com.melvodex.localization.R.string.dlg_save_button));
        textView.setTextColor(ForumColorManager.getInstance().getContentColorInToolBar(forumActivity));
        textView.setTextSize(18); //android:textSize="18sp"
        // The 50 padding is in raw pixels.
        textView.setPadding(50, 0, 50, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        // The custom action view receives the taps and passes them to CardClickListener code 24
        // along with the menu item.
        textView.setOnClickListener(new CardClickListener(24, this, menuSave));
        menuSave.setActionView(textView);
        menuSave.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        return true;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and never reaches super, so leaving always goes through confirmDiscard.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            confirmDiscard();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            confirmDiscard();
            return true;
        }else if(item.getItemId() == 0) {
            // Checks run in order, and the first failure shows a toast and stops: empty subject,
            // any empty option, fewer than two options, no run time. For example, subject "Lunch"
            // with options ["Pizza",""] stops at the second check. The check reads the options
            // list, not the EditTexts.
            if (StringUtil.isEmpty(subjectInput.getText().toString())) {
                ToastUtil.showToast(getString(com.melvodex.localization.R.string.poll_subject_empty));
                return true;
            }
            for (int i = 0; i < options.size(); i++) {
                if (StringUtil.isEmpty((String) options.get(i))) {
                    ToastUtil.showToast(getString(com.melvodex.localization.R.string.poll_option_text_empty));
                    return true;
                }
            }
            if (options.size()<2) {
                ToastUtil.showToast(getString(com.melvodex.localization.R.string.poll_option_min));
                return true;
            }

            if (timeLength==-1) {
                ToastUtil.showToast(getString(com.melvodex.localization.R.string.poll_option_length));
                return true;
            }

            // Saving with submit true makes the next initViews restore this poll without asking.
            saveDraft(true);
            setResult(RESULT_OK);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
