/*
 * Builds and handles the action-bar menu for a single open private message. createMenu adds
 * forward, reply, report and delete items, and adds the reply-all items only when the message has
 * more than one recipient. onItemClick turns a click into a call on the PM adapter or the
 * activity. setmAdapter must run before createMenu, because both createMenu and the click handlers
 * read thisAdapter.
 */
package com.syledor.melvodexHD.menu.menucontroller;

import android.view.Menu;
import android.view.MenuItem;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.ui.activity.BaseActivity;
import com.syledor.tapatalkpro.adapter.forum.ForumRootAdapter;
import com.syledor.tapatalkpro.adapter.forum.PMContentAdapter;
import com.melvodex.base.forum.ForumStatus;

public class PMContentMenuController extends BaseMenuController {
    /**
     * The same adapter that the base class holds, kept under its PM-specific type so reply,
     * forward and delete calls need no cast. It stays null until setmAdapter is called.
     */
    private PMContentAdapter thisAdapter;
    private ForumStatus forumStatus;

    public PMContentMenuController(BaseActivity activity, ForumStatus forumStatus, Menu menu) {
        super(menu, activity);
        this.forumStatus = forumStatus;
    }

    /**
     * The base createMenu runs first, and only then are the items added to mMenu. Every item here
     * goes into group 6.
     */
    @Override
    public void createMenu(Menu menu) {
        super.createMenu(menu);
        mMenu.add(6, MenuItemId.Menu_itemid_Forward, 0,
                mActivity.getResources().getString(R.string.entrance3_forward));
        MenuItem reply = mMenu.add(6, MenuItemId.Menu_itemid_reply, 0,
                mActivity.getResources().getString(R.string.entrance3_reply_w_0));
        // Landscape shows the title beside the icon; otherwise only the icon shows.
        if (isLandscape) {
            reply.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        } else {
            reply.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        reply.setIcon(getIconId(reply.getItemId(), mActivity));     
        // Reply-all appears only for more than one recipient. With two recipients in getMsgTo,
        // size 2 is greater than 1 and both reply-all items are added. With a single recipient,
        // neither is added.
        if (thisAdapter.getCurPm().getMsgTo().size() > 1) {
            mMenu.add(6, MenuItemId.Menu_itemid_reply_all_w_o_quote, 0,
                    mActivity.getResources().getString(R.string.entrance3_reply_all_w_o));
            mMenu.add(6, MenuItemId.Menu_itemid_reply_all, 0,
                    mActivity.getResources().getString(R.string.entrance3_reply_all));
        }
        mMenu.add(6, MenuItemId.Menu_itemid_report, 0,
                mActivity.getResources().getString(R.string.entrance3_report));
        // The Delete title is a literal string rather than a string resource, unlike the other
        // items.
        mMenu.add(6, MenuItemId.Menu_itemid_Delete, 0,
                "Delete");
    }

    public void clearMenu(Menu menu) {
        super.clearMenu(menu);
    }

    /**
     * Each reply or forward case calls showProgress("conver") before asking the adapter to build
     * the next screen. Unmatched ids fall through to the base handler.
     */
    public void onItemClick(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
        // Reply and reply-without-quote both pass 4 to createReplyPMIntent. The two reply-all
        // cases both pass 5.
        case MenuItemId.Menu_itemid_reply:
            this.mActivity.showProgress("conver");
            this.thisAdapter.createReplyPMIntent(4);
            break;
        case MenuItemId.Menu_itemid_Forward:
            this.mActivity.showProgress("conver");
            this.thisAdapter.forwardPM();
            break;
        case MenuItemId.Menu_itemid_reply_w_o_quote:
            this.mActivity.showProgress("conver");
            this.thisAdapter.createReplyPMIntent(4);
            break;
        case MenuItemId.Menu_itemid_reply_all_w_o_quote:
            this.mActivity.showProgress("conver");
            this.thisAdapter.createReplyPMIntent(5);
            break;
        case MenuItemId.Menu_itemid_reply_all:
            this.mActivity.showProgress("conver");
            this.thisAdapter.createReplyPMIntent(5);
            break;
        case MenuItemId.Menu_itemid_report:
            // Report does not act directly. It asks the activity to show its dialog number 20.
            this.mActivity.showDialog(20);
            break;
        case MenuItemId.Menu_itemid_Delete:
            deletePm();
            break;
        default:
            super.onItemClick(item);
        }
    }

    /**
     * Casts the adapter to PMContentAdapter. Passing any other ForumRootAdapter subclass throws
     * ClassCastException here, before any state is stored in thisAdapter.
     */
    public void setmAdapter(ForumRootAdapter adapter) {
        super.setmAdapter(adapter);
        this.thisAdapter = ((PMContentAdapter) adapter);
    }

    /**
     * Sends the delete request with the current message's id and box id, and passes null as the
     * last argument. It then tells the activity to drop the entry at the message's stored adapter
     * position. The activity is updated right after the request call, in the same method.
     */
    private void deletePm() {
        this.thisAdapter.pmHelper.deleteMessage(this.thisAdapter.curPm.getMsgId(), this.thisAdapter.curPm.getBoxId(), null);
        this.mActivity.deletePrivateMessage(this.thisAdapter.curPm.getPosInAdapter());
    }

}
