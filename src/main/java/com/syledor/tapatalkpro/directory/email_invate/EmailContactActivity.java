/*
 * Lets the user find and invite contacts by email on two tabbed pages. onCreate takes the user's
 * own name and email from MelvodexId and the device's Google accounts, and creates two
 * EmailInviteFragment pages. It also wires two debounced Rx subjects, both delivered on the main
 * thread and bound to the lifecycle. The search view's query listener is a SendInviteFunc.
 * showSearchResults fills a page with users and then calls updateInviteBar, which shows or hides
 * an indefinite snackbar offering to invite everyone on the current page.
 */
package com.syledor.tapatalkpro.directory.email_invate;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.tabs.TabLayout;
import com.syledor.tapatalkpro.view.PageChangeDispatcher;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

import app.download.ThemeUtils;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.base.BaseActivity;


import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.resources2.ViewResources;

import app.emailinvite.ContactsLoadAction;
import app.emailinvite.EmailInviteFragment;
import app.emailinvite.FormatEmailsFunc;
import app.emailinvite.InvitePagerAdapter;
import app.emailinvite.InviteSender;
import app.emailinvite.SearchUserFilter;
import app.emailinvite.SendInviteClickListener;
import app.emailinvite.SendInviteFunc;

import app.forum.search.TabActionHandler;

public class EmailContactActivity extends BaseActivity {
    /**
     * There are two pages: index 0 is built with type 1 and index 1 with type 0. updateInviteBar
     * indexes this array with the current pager position.
     */
    public EmailInviteFragment[] contactDialogs;
    public InviteSender contactDialog;

    public SearchView searchView;
    public List emailContacts;
    /**
     * Created empty in onCreate. onActivityResult shows this list again on page 1.
     */
    public List inviteList;
    public static final int DEFAULT_TAB = 0;

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public CoordinatorLayout coordinatorLayout;

    /**
     * Both subjects are debounced by 500 ms, so only the last value of a burst goes down each
     * chain.
     */
    public PublishSubject searchSubject;
    public PublishSubject inviteSubject;
    public HashMap emailToName;
    /**
     * excludeExistingContacts drops every user whose email is in this set.
     */
    public HashSet existingEmails;
    /**
     * A non-empty query hides the invite bar, and the query is handed to the adapter as the
     * highlight text.
     */
    public String searchQuery;

    /**
     * Stays null until the end of onCreate. updateInviteBar and dismissInviteBar do nothing while
     * it is null.
     */
    public Snackbar inviteSnackbar;

    public String melvodexIdEmail;
    public String username;

    public boolean hasSearched = false;

    // keeps only the users whose email is not in existingEmails
    public static ArrayList excludeExistingContacts(EmailContactActivity activity, List list) {
        // Input order is kept. With existingEmails holding email A, and users with emails A and B,
        // only the B user is returned. Each element is cast to UserBean, so an element of another
        // type throws ClassCastException.
        ArrayList result = new ArrayList<>();
        for (UserBean bean : (List<UserBean>) list) {
            if (!activity.existingEmails.contains(bean.getEmail())) {
                result.add(bean);
            }
        }
        return result;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ThemeUtils.applyAppTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.layout_viewpager_activity);
        setToolbar((Toolbar) findViewById(ViewIds.toolbar));
        coordinatorLayout = (CoordinatorLayout) findViewById(ViewIds.coordinator);
        viewPager = (ViewPager) findViewById(ViewIds.viewpager);
        tabLayout = (TabLayout) findViewById(ViewIds.tablayout);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        AppBarLayout.LayoutParams abl_params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        // SCROLL with ENTER_ALWAYS lets the toolbar scroll away with the content and come back on
        // any downward scroll.
        abl_params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        toolbar.setLayoutParams(abl_params);

        // Username and email start from the Melvodex ID. The first Google account fills in either
        // one only if it is empty.
        username = MelvodexId.getInstance().getUsername();
        melvodexIdEmail = MelvodexId.getInstance().getMelvodexIdEmail();

        // emailToName maps each known address to a display name. The Melvodex ID email goes in
        // only when it is non-empty.
        emailToName = new HashMap();
        String email = MelvodexId.getInstance().getMelvodexIdEmail();
        if (!StringUtil.isEmpty(email)) {
            String name = MelvodexId.getInstance().getUsername();
            emailToName.put(email, name);
        }

        // Google accounts are read only when GET_ACCOUNTS is granted. Otherwise only the Melvodex
        // ID entry is in the map.
        if (ContextCompat.checkSelfPermission(EmailContactActivity.this, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
            AccountManager mAccountManager = AccountManager.get(this);

            // Each account name is used as an email address. The contacts provider is queried for
            // email rows whose data equals that name.
            Account[] list = mAccountManager.getAccountsByType("com.google");
            if (list.length > 0) {
                for (int i = 0; i < list.length; i++) {
                    String gmail = list[i].name;
                    String name = "";
                    if (gmail != null) {
                        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.DATA + " = ?", new String[]{gmail}, null);

                        if (cursor != null) {
                            // When several rows match, the loop keeps the display name of the last
                            // one. With no match, or a null cursor, the name stays empty.
                            while (cursor.moveToNext()) {
                                name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            }
                            cursor.close();
                        }
                    }
                    // An account is put into the map even when no contact name was found, and then
                    // its name is empty.
                    emailToName.put(gmail, name);
                    if (i == 0 && StringUtil.isEmpty(username)) {
                        username = name;
                    }
                    if (i == 0 && StringUtil.isEmpty(melvodexIdEmail)) {
                        melvodexIdEmail = gmail;
                    }
                }
            }
        }

        contactDialog = new InviteSender(this);

        contactDialogs = new EmailInviteFragment[2];
        // Both pages receive the same username and email, which at this point may come from the
        // first Google account.
        contactDialogs[0] = EmailInviteFragment.newInstance(1, username, melvodexIdEmail);
        contactDialogs[1] = EmailInviteFragment.newInstance(0, username, melvodexIdEmail);


        emailContacts = new ArrayList();
        inviteList = new ArrayList();
        // existingEmails must exist before excludeExistingContacts runs.
        existingEmails = new HashSet();
        searchSubject = PublishSubject.create();
        inviteSubject = PublishSubject.create();

        // After 500 ms of quiet, the search chain runs on an io thread. FormatEmailsFunc turns
        // each value into an observable and flattens it, and SendInviteFunc maps each result.
        // SearchUserFilter receives the outcome on the main thread, and bindToLifecycle ends the
        // subscription with the activity's lifecycle.
        searchSubject.debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .flatMap(new FormatEmailsFunc(this, 1))
                .map(new SendInviteFunc(EmailContactActivity.this, 1))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new SearchUserFilter(EmailContactActivity.this));

        // The invite chain filters each debounced value with filterByQuery before the switch to
        // the main thread. ContactsLoadAction then consumes the result there.
        inviteSubject.debounce(500, TimeUnit.MILLISECONDS)
                .map(new SearchUserFilter(EmailContactActivity.this)::filterByQuery)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ContactsLoadAction(this, 1));

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.find_friends));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }


        InvitePagerAdapter adapter = new InvitePagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the page count of 2, so neither page is torn down while the
        // other tab is shown.
        viewPager.setOffscreenPageLimit(contactDialogs.length);
        viewPager.addOnPageChangeListener(new PageChangeDispatcher(EmailContactActivity.this, 4));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager builds the tabs from the adapter's pages and keeps tab selection and
        // pager position in step.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabActionHandler(EmailContactActivity.this, 5));

        // The bar starts with a count of 0 and is not shown here; updateInviteBar sets the real
        // count and shows it.
        Snackbar inviteSnackbar = Snackbar.make(coordinatorLayout, getString(R.string.people_contacts, String.valueOf(0)), Snackbar.LENGTH_INDEFINITE);
        inviteSnackbar.setAction(getString(R.string.invite_all_ask).toUpperCase(), new SendInviteClickListener(EmailContactActivity.this));
        this.inviteSnackbar = inviteSnackbar;
    }


    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // onPrepareOptionsMenu can run many times. Removing group 0, where items inflated without
        // a group land, keeps the search item from being added twice.
        menu.removeGroup(0);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(ViewResources.searchview_in_actionbar, menu);
        searchView = (SearchView) menu.findItem(ViewIds.action_search).getActionView();
        // Removing the width cap lets the expanded search view span the whole toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        if (searchView != null) {
            // SendInviteFunc in mode 2 receives the query text events.
            searchView.setOnQueryTextListener(new SendInviteFunc(this, 2));
        }
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Page 1 is refilled with inviteList after any activity result, whatever the request and
        // result codes.
        if (contactDialogs.length == 2) {
            EmailInviteFragment friendsDialog = contactDialogs[1];
            if (friendsDialog != null) {
                showSearchResults(friendsDialog, inviteList);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * page is the current pager index. For page 0, the bar is shown with the user count when users
     * remain to be invited. For example, three users not all invited give a message with 3. For
     * page 1, the bar is dismissed when all are invited, for 0 users or for more than one.
     */
    public final void updateInviteBar(int page) {
        if (inviteSnackbar != null) {
            if (!StringUtil.isEmpty(searchQuery)) {
                dismissInviteBar();
                return;
            }

            switch (page) {
                case 0:
                    if (contactDialogs[0].isAllInvited()) {
                        dismissInviteBar();
                        return;
                    }
                    // A page whose adapter does not exist yet counts as 0 users, which dismisses
                    // the bar.
                    int count = contactDialogs[0].adapter == null ? 0 : contactDialogs[0].adapter.users.size();
                    if (count > 0) {
                        ((SnackbarContentLayout) ((ViewGroup) inviteSnackbar.getView()).getChildAt(0)).getMessageView()
                                .setText(getString(R.string.people_contacts, String.valueOf(count)));
                        // The action is set again on every call, with a fresh listener.
                        inviteSnackbar.setAction(getString(R.string.invite_all_ask).toUpperCase(),
                                new SendInviteClickListener(EmailContactActivity.this));
                        // shown only if the bar is not already current
                        if (!inviteSnackbar.isShownOrQueued())
                            inviteSnackbar.show();
                    } else {
                        dismissInviteBar();
                    }
                    break;
                case 1:
                    if (contactDialogs[1].isAllInvited()) {
                        dismissInviteBar();
                        return;
                    }
                    count = contactDialogs[1].adapter == null ? 0 : contactDialogs[1].adapter.users.size();
                    if (count == 1) {
                        // a single contact leaves the bar as it is
                    } else if (count > 1) {
                        dismissInviteBar();
                    } else {
                        dismissInviteBar();
                    }
                    break;

            }
        }
    }

    /**
     * Dismisses the bar only while it is shown or queued. A null bar is ignored.
     */
    public final void dismissInviteBar() {
        Snackbar snackbar = inviteSnackbar;
        if (snackbar != null) {
            if (snackbar.isShownOrQueued())
                snackbar.dismiss();
        }
    }

    /**
     * Hides the loading view, sets the highlight query, hands the users to the page, and shows the
     * empty-search view for an empty list. It then refreshes the invite bar. Any exception is
     * printed and swallowed, so a failure partway leaves the page partly updated and the bar
     * unrefreshed.
     */
    public final void showSearchResults(EmailInviteFragment dialog, List users) {
        if (dialog != null) {
            try {
                dialog.hideLoadingView();
                String query = this.searchQuery;
                if (dialog.adapter != null) {
                    // The query is set on the adapter before updateUsers runs, so it is already in
                    // place when the new users arrive.
                    dialog.adapter.highlightQuery = query;
                }

                dialog.updateUsers(users);

                if (CollectionUtil.isEmpty(users)) {
                    String emptyView = dialog.getString(R.string.search_directory_result);
                    dialog.showNoDataText(DrawableIds.empty_search, emptyView);
                } else {
                    dialog.hideNoDataView();
                }
                // The bar follows the visible tab, which may not be the page just updated.
                updateInviteBar(viewPager.getCurrentItem());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

}
