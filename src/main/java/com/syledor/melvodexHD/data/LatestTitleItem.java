/*
 * Models one entry of the navigation list: newInstance fills its id, label and context, initSelf
 * builds its row view, and onClick switches the second pane to the fragment for that id. Items can
 * be linked as a parent with children, and clicking a parent acts on its first child. Selection
 * and open fragments are shared through the activity's map, which records the last selected item
 * and the fragments by id. The static drawMap_b and drawMap_s tables map ids to drawable resources
 * and are filled by initDrawMap.
 */
package com.syledor.melvodexHD.data;

import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.fragment.AlertFragment;
import com.syledor.melvodexHD.fragment.BaseFragment;
import com.syledor.melvodexHD.fragment.Forums.ForumListFragment;
import com.syledor.melvodexHD.fragment.Forums.SubscribeForumFragment;
import com.syledor.melvodexHD.fragment.LatestTitleListfragment;
import com.syledor.melvodexHD.fragment.PM.PMFragment;
import com.syledor.melvodexHD.fragment.Topics.LatestTopicFragment;
import com.syledor.melvodexHD.fragment.Topics.SubscribeTopicFragment;
import com.syledor.melvodexHD.fragment.conversation.ConversationFragment;
import com.syledor.melvodexHD.fragment.popularimage.PopularImageFragment;
import com.syledor.melvodexHD.ui.activity.BaseActivity;
import com.syledor.tapatalkpro.activity.forum.AdvanceSearchFragment;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.syledor.tapatalkpro.adapter.forum.LatestTopicAdapter;
import com.melvodex.base.forum.ForumStatus;

import java.util.ArrayList;
import java.util.HashMap;

public class LatestTitleItem implements ItemInter {
    private int mId;
    private String mName;


    /**
     * Only a flag set through setLastItem and onClick; restyling the row is left to
     * handleSelectStatus.
     */
    private boolean isSelect;
    /**
     * When false, handleSelectStatus keeps the drawable set by initSelf instead of swapping it.
     */
    private boolean hasDraw;
    private boolean isSplit;

    private BaseActivity mContext;
    private TextView titleText;
    private ForumStatus forumStatus;
    private LatestTitleListfragment fragment;
    /**
     * Stays null until initSelf runs, and handleSelectStatus dereferences it, so initSelf must
     * come first.
     */
    private View convertView = null;

    public LatestTitleItem parent = null;
    /**
     * Null unless assigned from outside, and addChildren appends to it, so a list must be assigned
     * first; onClick and setLastItem treat any non-null list as having a first element.
     */
    public ArrayList<LatestTitleItem> children = null;

    /**
     * Keyed by the ItemInter ids; lookups return null until initDrawMap has filled the maps.
     */
    public static HashMap<Integer, Integer> drawMap_b = new HashMap<Integer, Integer>();
    public static HashMap<Integer, Integer> drawMap_s = new HashMap<Integer, Integer>();

    TextView numText;

    private LatestTitleItem() {
        super();
    }


    /**
     * Both branches fill the same seven ids. A true getColorMode picks the dark variants for
     * drawMap_b, while drawMap_s gets the same resources either way. Calling it again after a mode
     * change overwrites each entry.
     */
    public static void initDrawMap(Context mContext) {
        if (TapPreferenceActivity.getColorMode(mContext)) {
            drawMap_b.put(ADVANCE_SEARCH, R.drawable.advancesearch_b_dark);
            drawMap_s.put(ADVANCE_SEARCH, R.drawable.advancesearch_s);
            drawMap_b.put(ItemInter.PHOTOS, R.drawable.ic_images_dark);
            drawMap_s.put(ItemInter.PHOTOS, R.drawable.ic_images_hl);

            drawMap_b.put(SPLIT_TOPICS, R.drawable.topics_image_dark);
            drawMap_s.put(SPLIT_TOPICS, R.drawable.topics_image_hl);
            drawMap_b.put(SPLIT_FORUMS, R.drawable.forums_image_dark);
            drawMap_s.put(SPLIT_FORUMS, R.drawable.forums_image_hl);
            drawMap_b.put(SPLIT_CONVERSATION, R.drawable.pm_image_dark);
            drawMap_s.put(SPLIT_CONVERSATION, R.drawable.pm_image_hl);
            drawMap_b.put(SPLIT_PM, R.drawable.pm_image_dark);
            drawMap_s.put(SPLIT_PM, R.drawable.pm_image_hl);
            drawMap_b.put(ALERT, R.drawable.alert_image_dark);
            drawMap_s.put(ALERT, R.drawable.alert_image_hl);
        } else {
            drawMap_b.put(ADVANCE_SEARCH, R.drawable.advancesearch_b);
            drawMap_s.put(ADVANCE_SEARCH, R.drawable.advancesearch_s);
            drawMap_b.put(PHOTOS, R.drawable.ic_images);
            drawMap_s.put(PHOTOS, R.drawable.ic_images_hl);

            drawMap_b.put(SPLIT_TOPICS, R.drawable.topics_image);
            drawMap_s.put(SPLIT_TOPICS, R.drawable.topics_image_hl);
            drawMap_b.put(SPLIT_FORUMS, R.drawable.forums_image);
            drawMap_s.put(SPLIT_FORUMS, R.drawable.forums_image_hl);
            drawMap_b.put(SPLIT_CONVERSATION, R.drawable.pm_image);
            drawMap_s.put(SPLIT_CONVERSATION, R.drawable.pm_image_hl);
            drawMap_b.put(SPLIT_PM, R.drawable.pm_image);
            drawMap_s.put(SPLIT_PM, R.drawable.pm_image_hl);
            drawMap_b.put(ALERT, R.drawable.alert_image);
            drawMap_s.put(ALERT, R.drawable.alert_image_hl);
        }
    }

    /**
     * This is the only way to build an item, since the constructor is private; the view fields
     * stay null until initSelf.
     */
    public static LatestTitleItem newInstance(int id, String name, BaseActivity mContext, LatestTitleListfragment fragment, ForumStatus fs, boolean isSplit, boolean hasDraw) {

        LatestTitleItem item = new LatestTitleItem();
        item.mId = id;
        item.mName = name;
        item.isSplit = isSplit;
        item.mContext = mContext;
        item.forumStatus = fs;
        item.hasDraw = hasDraw;
        item.fragment = fragment;
        return item;
    }

    public TextView getTextView() {
        return this.titleText;
    }

    public void showNumText(TextView numText, int num) {
        // Pads the count with one space on each side, so 3 shows as " 3 ". The background follows
        // the colour mode, but the text colour is the same in both modes.
        numText.setText(" " + num + " ");
        if (TapPreferenceActivity.getColorMode(mContext)) {
            numText.setBackgroundColor(mContext.getResources().getColor(R.color.unreadbackcolor_dark));
        } else {
            numText.setBackgroundColor(mContext.getResources().getColor(R.color.unreadbackcolor));
        }
        numText.setTextColor(mContext.getResources().getColor(R.color.unreadnumcolor));
        numText.setVisibility(View.VISIBLE);
    }

    public void hideNumText(TextView numText) {
        // GONE rather than INVISIBLE, so the hidden badge takes no space in the row.
        numText.setVisibility(View.GONE);
    }

    public TextView getNumText() {
        return this.numText;
    }

    /**
     * Must run before getTextView, getNumText or handleSelectStatus can return or use the views.
     * The badge shows only for a positive count: INBOX and SPLIT_CONVERSATION read getUnreadInbox,
     * and TOPIC_SUBSCRIBED reads getUnreadSubScribe. For example, 5 unread subscriptions show " 5
     * ", while 0 hides the badge. Other ids leave numText as the layout defines it.
     */
    public View initSelf(LayoutInflater inflater, Drawable draw) {
        convertView = inflater.inflate(R.layout.list_items_split_grey, null);
        titleText = (TextView) convertView.findViewById(R.id.latestitemTitle);
        numText = (TextView) convertView.findViewById(R.id.numbertext);
        titleText.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
        if (mId == INBOX || mId == SPLIT_CONVERSATION) {
            if (this.forumStatus.getUnreadInbox() > 0) {
                titleText.setText("  " + mName);
                showNumText(numText, forumStatus.getUnreadInbox());
            } else {
                this.titleText.setText("  " + mName);
                hideNumText(numText);
            }
        } else if (mId == TOPIC_SUBSCRIBED) {
            if (this.forumStatus.getUnreadSubScribe() > 0) {
                titleText.setText("  " + mName);
                showNumText(numText, forumStatus.getUnreadSubScribe());
            } else {
                this.titleText.setText("  " + mName);
                hideNumText(numText);
            }
        } else {
            this.titleText.setText("  " + mName);
        }
        this.titleText.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.fragment_1_nav_padding_left), 0, 0, 0);
        return convertView;

    }

    /**
     * Restyles the row after a selection change. The padding is set again after the background,
     * because setting a background resource can replace a view's padding.
     */
    public void handleSelectStatus(int bgId, int textcolorId) {
        this.convertView.setBackgroundResource(bgId);
        this.titleText.setTextColor(textcolorId);
        this.titleText.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.fragment_1_nav_padding_left), 0, 0, 0);
    }

    /**
     * Same as the two-argument form, but also swaps the left drawable when hasDraw is true.
     */
    public void handleSelectStatus(int bgId, int textcolorId, Drawable draw) {
        this.convertView.setBackgroundResource(bgId);
        this.titleText.setTextColor(textcolorId);
        if (hasDraw) {
            this.titleText.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
        }
        if (this.titleText.getText().toString() == null) {
            this.titleText.setText("  " + mName);
        }
        this.titleText.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.fragment_1_nav_padding_left), 0, 0, 0);
    }


    /**
     * Marks this item and records which item counts as last selected. A child also marks its
     * parent and records itself. A parent with children marks and records its first child. A lone
     * item records itself. Because a child is recorded rather than its parent, the id comparisons
     * in onClick use the child's id.
     */
    private void setLastItem() {

        setSelect(true);
        if (this.parent != null) {
            this.parent.setSelect(true);
            mContext.map.lastItem = this;
        } else {
            if (this.children != null) {
                this.children.get(0).setSelect(true);
                mContext.map.lastItem = this.children.get(0);
            } else {
                mContext.map.lastItem = this;
            }
        }
    }

    /**
     * Does nothing when the target (this item, or a parent's first child) is already the recorded
     * last item. Otherwise the target fragment is created if the map holds none under that id, and
     * shown if it does.
     */
    public void onClick() {
        // On the first click lastItem is still null, so setFragtoMap replaces the second layout.
        // setLastItem has to follow createFrag so that this check still sees null.
        if (mContext.map.lastItem == null) {
            createFrag(mId);
            setLastItem();
        } else if (children != null) {
            // Compares against the first child's id, because setLastItem records the child as
            // lastItem, not the parent.
            if (children.get(0).getmId() != mContext.map.lastItem.getmId()) {
                if (mContext.map.getDatafromMap(children.get(0).getmId()) == null) {
                    createFrag(children.get(0).getmId());
                } else {
                    showFrag(children.get(0).getmId());
                }

                // Clears the previous selection, along with the parent or first child that
                // setLastItem marked with it, before marking the new one.
                mContext.map.lastItem.setSelect(false);
                if (mContext.map.lastItem.parent != null) {
                    mContext.map.lastItem.parent.setSelect(false);
                } else {
                    if (mContext.map.lastItem.children != null)
                        mContext.map.lastItem.children.get(0).setSelect(false);
                }
                setLastItem();
            }
        } else {
            // For example, with INBOX (6) recorded and this item TIMELINE (3), nothing is stored
            // under 3 yet, so createFrag(3) adds a LatestTopicFragment; then INBOX is deselected
            // and TIMELINE is recorded.
            if (mContext.map.lastItem.getmId() != mId) {
                if (mContext.map.getDatafromMap(mId) == null) {
                    createFrag(mId);
                } else {
                    showFrag(mId);
                }

                mContext.map.lastItem.setSelect(false);
                if (mContext.map.lastItem.parent != null) {
                    mContext.map.lastItem.parent.setSelect(false);
                } else {
                    if (mContext.map.lastItem.children != null)
                        mContext.map.lastItem.children.get(0).setSelect(false);
                }
                setLastItem();

            }

        }

    }




    private void showFrag(int fragId) {
        mContext.showFrag(fragId);
    }

    /**
     * Builds the fragment for the id and hands it to setFragtoMap; an id with no case creates
     * nothing. Some split ids store their fragment under another key: SPLIT_TOPICS under UNREAD,
     * SPLIT_FORUMS under ALL and SPLIT_PM under INBOX, while SPLIT_CONVERSATION keeps its own id.
     */
    private void createFrag(int id) {
        FragmentTransaction fs = mContext.getFragmentManager().beginTransaction();
        switch (id) {
            case ItemInter.UNREAD: {
                LatestTopicFragment latestlistfrag_urnead = LatestTopicFragment.newInstance(LatestTopicAdapter.UNREAD, forumStatus, mContext, null);
                setFragtoMap(fs, ItemInter.UNREAD, latestlistfrag_urnead);
                break;
            }
            case ItemInter.PARTICIPATED: {
                LatestTopicFragment latestlistfrag_participated = LatestTopicFragment.newInstance(LatestTopicAdapter.PARTICIPATED, forumStatus, mContext, null);
                setFragtoMap(fs, ItemInter.PARTICIPATED, latestlistfrag_participated);
                break;
            }
            case ItemInter.TOPIC_SUBSCRIBED: {
                SubscribeTopicFragment subscribetopicfrag = SubscribeTopicFragment.newInstance(mContext);
                setFragtoMap(fs, ItemInter.TOPIC_SUBSCRIBED, subscribetopicfrag);
                break;
            }
            case ItemInter.TIMELINE: {
                LatestTopicFragment latestlistfrag_latest = LatestTopicFragment.newInstance(LatestTopicAdapter.LATEST, forumStatus, mContext, null);
                setFragtoMap(fs, ItemInter.TIMELINE, latestlistfrag_latest);
                break;
            }
            case ItemInter.ALL: {
                ForumListFragment listfrag = ForumListFragment.newInstance(mContext, forumStatus, false, forumStatus.isLogin(), "category");
                setFragtoMap(fs, ItemInter.ALL, listfrag);
                break;
            }
            case ItemInter.FORUM_SUBSCRIBED: {
                SubscribeForumFragment subscribeforumfrag = SubscribeForumFragment.newInstance("subscribe", mContext);
                setFragtoMap(fs, ItemInter.FORUM_SUBSCRIBED, subscribeforumfrag);
                break;
            }
            case ItemInter.INBOX: {
                PMFragment inboxfragment = PMFragment.newInstance(forumStatus, true, mContext);
                setFragtoMap(fs, ItemInter.INBOX, inboxfragment);
                break;
            }
            case ItemInter.SENT_ITEMS: {
                PMFragment sentfragment = PMFragment.newInstance(forumStatus, false, mContext);
                setFragtoMap(fs, ItemInter.SENT_ITEMS, sentfragment);
                break;
            }
            case ItemInter.ADVANCE_SEARCH: {
                AdvanceSearchFragment searchfragment = AdvanceSearchFragment.newInstance(mContext, forumStatus);
                setFragtoMap(fs, ItemInter.ADVANCE_SEARCH, searchfragment);
                break;
            }

            case ItemInter.SPLIT_TOPICS: {
                LatestTopicFragment latestlistfrag_unreadsp = LatestTopicFragment.newInstance(LatestTopicAdapter.UNREAD, forumStatus, mContext, null);
                setFragtoMap(fs, ItemInter.UNREAD, latestlistfrag_unreadsp);
                break;
            }

            case ItemInter.SPLIT_FORUMS: {
                ForumListFragment listfragsp = ForumListFragment.newInstance(mContext, forumStatus, false, forumStatus.isLogin(), "category");
                setFragtoMap(fs, ItemInter.ALL, listfragsp);
                break;
            }
            case ItemInter.SPLIT_PM: {
                PMFragment inboxfragmentsp = PMFragment.newInstance(forumStatus, true, mContext);
                setFragtoMap(fs, ItemInter.INBOX, inboxfragmentsp);
                break;
            }

            case ItemInter.SPLIT_CONVERSATION: {
                ConversationFragment conversationsp = ConversationFragment.newInstance(forumStatus, mContext);
                setFragtoMap(fs, ItemInter.SPLIT_CONVERSATION, conversationsp);
                break;
            }
            case ItemInter.CONVERSATION: {
                ConversationFragment conversation = ConversationFragment.newInstance(forumStatus, mContext);
                setFragtoMap(fs, ItemInter.CONVERSATION, conversation);
                break;
            }

            case ItemInter.PHOTOS: {
                PopularImageFragment popular = PopularImageFragment.newInstance(mContext, forumStatus);
                setFragtoMap(fs, ItemInter.PHOTOS, popular);
                break;
            }
            case ItemInter.ALERT: {
                AlertFragment alertFragment = AlertFragment.newInstance(mContext, forumStatus);
                setFragtoMap(fs, ItemInter.ALERT, alertFragment);
                break;
            }
        }
    }

    /**
     * Uses replaceSecondLayout only while no item has been recorded, and addFrag after that. It
     * then stores the fragment under the given key so a later onClick shows it instead of creating
     * it again.
     */
    private void setFragtoMap(FragmentTransaction fs, int poistion, BaseFragment fragment) {

        if (mContext.map.lastItem == null) {
            mContext.replaceSecondLayout(fragment);
        } else {
            mContext.addFrag(fragment);
        }
        mContext.map.putDataToMap(poistion, fragment);
    }


    public int getmId() {
        return mId;
    }

    public String getmName() {
        return mName;
    }

    public boolean isSplit() {
        return isSplit;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public boolean isHasDraw() {
        return hasDraw;
    }

    /**
     * A linked parent is selected and deselected together with this item by setLastItem and
     * onClick.
     */
    public void addParent(LatestTitleItem parent) {
        this.parent = parent;
    }

    public void removeParent() {
        this.parent = null;
    }

    public void addChildren(LatestTitleItem child) {
        this.children.add(child);
    }

}
