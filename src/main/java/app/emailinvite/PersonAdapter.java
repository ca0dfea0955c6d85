/*
 * Renders the contact rows of one EmailInviteFragment in invite or follow mode. onCreateViewHolder
 * inflates a row, looks up its views and sets the button up for the mode, and onBindViewHolder
 * fills in the name, e-mail, badges and button state. Clicks reach onItemAction through
 * PersonClickListener together with the holder's adapter position. In invite mode a button click
 * sends one invite and records the e-mail on the fragment. In follow mode it toggles following,
 * calls the server when the network is up, and records the relation locally. The fragment owns
 * users and refills it through updateUsers.
 */
package app.emailinvite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.R;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.BadgeUtil;
import com.melvodex.base.util.NetWorkTools;
import com.melvodex.base.util.NumberUtil;
import com.melvodex.base.util.ParserUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.view.FollowButton;
import com.melvodex.postlib.action.FollowRelationHelper;

import app.download.ItemActionListener;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import adapter.MultiCallback;

import java.util.ArrayList;

public final class PersonAdapter extends RecyclerView.Adapter implements ItemActionListener {

    public LayoutInflater inflater;
    /**
     * The same list object is cleared and refilled by EmailInviteFragment.updateUsers, and
     * onItemAction indexes it by adapter position.
     */
    public ArrayList<UserBean> users;
    public MultiCallback followListener;
    /**
     * Text to highlight in names and e-mails; an empty string turns highlighting off.
     */
    public String highlightQuery;

    /**
     * Set by the send-all button. While true, every row's button shows as done whatever the row's
     * own state is. An unfollow click clears it.
     */
    public boolean allChecked;
    /**
     * Copied into each holder when the holder is created, so a later change does not reach holders
     * that already exist.
     */
    public boolean inviteMode;

    @Override
    public final int getItemCount() {
        return this.users.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof PersonViewHolder) {
            PersonViewHolder personViewHolder = (PersonViewHolder) viewHolder;
            UserBean user = this.users.get(position);

            String highlightQuery = this.highlightQuery;
            boolean allChecked = this.allChecked;
            personViewHolder.getClass();
            DirectoryImageTools.loadTkLevelAvatar(user.getTapaAvatarUrl(), personViewHolder.avatarView, personViewHolder.defaultAvatarRes);
            // Uses getTapaUsername when it is non-empty and getUserName otherwise, the same name
            // SearchUserFilter matches against.
            String showName = (StringUtil.isEmpty(user.getTapaUsername())) ? user.getUserName() : user.getTapaUsername();
            personViewHolder.setHighlightedText(personViewHolder.usernameView, showName , highlightQuery);
            personViewHolder.setHighlightedText(personViewHolder.emailView, user.getEmail() , highlightQuery);

            BadgeUtil.setTidAndVipIconsVisibility(user, personViewHolder.tapaUserImageView, personViewHolder.vipLhView, personViewHolder.vipImageView, personViewHolder.vipPlusView);

            // Button state is decided in this order: allChecked first, then the invited flag in
            // invite mode, then the follow DAO in follow mode.
            if (allChecked) {
                personViewHolder.followButton.setFollow(true);
            } else if (personViewHolder.inviteMode) {
                FollowButton inviteButton = personViewHolder.followButton;
                inviteButton.setFollow(user.isInvited());
            } else {
                FollowButton userFollowButton = personViewHolder.followButton;
                userFollowButton.setFollow(TkForumDaoCore.getFollowUserDao().isFollowing(user));
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout_person_item = LayoutResources.layout_person_item;
        View itemView = this.inflater.inflate(layout_person_item, parent, false);
        PersonViewHolder holder = new PersonViewHolder(itemView);
        holder.context = itemView.getContext();
        holder.inviteMode = this.inviteMode;
        holder.avatarView = (ImageView) itemView.findViewById(ViewIds.person_item_avatar);
        FollowButton followButton = (FollowButton) itemView.findViewById(ViewIds.person_item_follow);
        holder.followButton = followButton;
        holder.usernameView = (TextView) itemView.findViewById(ViewIds.person_item_username);
        holder.vipImageView = (ImageView) itemView.findViewById(ViewIds.person_item_vip_img);
        holder.emailView = (TextView) itemView.findViewById(ViewIds.person_item_forum_name);
        holder.tapaUserImageView = (ImageView) itemView.findViewById(ViewIds.person_item_tapauser_img);
        holder.vipLhView = itemView.findViewById(ViewIds.vip_lh);
        holder.vipPlusView = itemView.findViewById(ViewIds.vip_plus);
        // Light themes get default_avatar and others default_avatar_dark. The choice is made once
        // when the holder is created.
        holder.defaultAvatarRes  =
                AppUtils
                .isLightTheme(itemView.getContext())
                ? R.drawable.default_avatar : R.drawable.default_avatar_dark;

        // In follow mode the button is hidden again, so only the row click below can be tapped.
        followButton.setVisibility(View.VISIBLE);
        if (this.inviteMode) {
            followButton.setInitText("INVITE");
            followButton.setDoneText("INVITED");
        } else {
            followButton.setVisibility(View.GONE);
        }

        // Both listeners read the holder's position at click time, so a row that moved after
        // binding still acts on its current user.
        followButton.setOnClickListener(new PersonClickListener(holder, this, 0));
        itemView.setOnClickListener(new PersonClickListener(holder, this, 1));
        return holder;
    }

    /**
     * Tells clicks apart by view type. A FollowButton click runs the invite or follow logic, and
     * any other view is a row click.
     */
    @Override
    public final void onItemAction(int pos, View view) {
        boolean isFollowButton = view instanceof FollowButton;
        if (isFollowButton) {
            if (this.inviteMode) {
                FollowButton follow = (FollowButton)view;
                // A button that already shows done ignores clicks. The button is flipped before
                // the e-mail check, so a user with an empty e-mail only gets the flip, with no
                // invite and no record.
                if (!follow.isFollowing()) {
                    follow.setFollow(true);
                    MultiCallback existListener = this.followListener;
                    if (existListener != null) {
                        String email = users.get(pos).getEmail();
                        if (!StringUtil.isEmpty(email)) {
                            EmailInviteFragment invite = (EmailInviteFragment) existListener.target;
                            // Sends one invite to this single address with the fragment's sender
                            // name and e-mail. The address is then kept in invitedEmails so
                            // updateUsers re-marks the user after a reload.
                            invite.inviteSender.send(email, invite.senderUsername, invite.senderEmail);
                            invite.invitedEmails.add(email);
                            users.get(pos).setInvited(true);
                        }
                    }
                }
            } else {
                // The code treats a true result as a new follow and false as an unfollow.
                boolean changeFollow = ((FollowButton)view).changeFollow();
                if (!changeFollow) {
                    // Clearing allChecked lets later binds show each row's own follow state again.
                    this.allChecked = false;
                }

                MultiCallback existListener = this.followListener;
                if (existListener != null) {
                    UserBean user = users.get(pos);
                    EmailInviteFragment invite = (EmailInviteFragment) existListener.target;

                    if (changeFollow) {
                        Context context = invite.host;
                        Context applicationContext = context.getApplicationContext();
                        String forum_id = String.valueOf(user.getFid());
                        String forum_userid = String.valueOf(user.getFuid());
                        String melvodex_userid = String.valueOf(user.getAuid());
                        String followAddUrl = DirectoryUrlUtil.getFollowAddUrl(
                                applicationContext, forum_id, forum_userid, melvodex_userid, user.getTapaUsername(), 0, "", false);
                        // When offline a toast is shown and no request is sent, but the follow is
                        // still recorded locally below.
                        if (!NetWorkTools.isNetConnected(applicationContext)) {
                            Toast.makeText(applicationContext, applicationContext.getString(com.melvodex.localization.R.string.not_connection_error_string), Toast.LENGTH_LONG).show();
                        } else {
                            MelvodexAjaxAction melvodexAjaxAction = new MelvodexAjaxAction(applicationContext);
                            // The answer is not read; the local relation below is what the list shows.
                            melvodexAjaxAction.getJsonObjectAction(followAddUrl, null);
                        }
                        // The return stops the unfollow code below from also running for this
                        // click.
                        FollowRelationHelper.followMelvodexUser(user);
                        return;
                    }

                    Context context = invite.host;
                    Context applicationContext = context.getApplicationContext();
                    String forum_id = String.valueOf(user.getFid());
                    String forum_userid = String.valueOf(user.getFuid());
                    String melvodex_userid = String.valueOf(user.getAuid());
                    // Needs either the Melvodex user id or both forum ids
                    if (!StringUtil.isEmpty(melvodex_userid) || !StringUtil.isEmpty(forum_id) && !StringUtil.isEmpty(forum_userid)) {
                        String followRemoveUrl = DirectoryUrlUtil.getFollowRemoveUrl(applicationContext, forum_id, forum_userid, melvodex_userid);
                        if (!NetWorkTools.isNetConnected(applicationContext))
                            Toast.makeText(applicationContext, applicationContext.getString(com.melvodex.localization.R.string.not_connection_error_string), Toast.LENGTH_LONG).show();
                        else {
                            new MelvodexAjaxAction(applicationContext).getJsonObjectAction(followRemoveUrl, null);
                        }
                        // The local account is looked up by the user's forum id; its user id is
                        // used only in the forum-user unfollow.
                        MelvodexForum melvodexForum = TkAccountManager.getInstance().getAccountById(forum_id);
                        // Without both forum ids or a local account for the forum, the unfollow is
                        // recorded by Melvodex user id. Otherwise it is recorded by forum id, the
                        // account's user id and the forum user id.
                        if (StringUtil.isEmpty(forum_id) || StringUtil.isEmpty(forum_userid) || melvodexForum == null) {
                            FollowRelationHelper.unFollowMelvodexUser(ParserUtil.optInteger(melvodex_userid));
                        } else {
                            FollowRelationHelper.unFollowForumUser(ParserUtil.optInteger(forum_id, 0), NumberUtil.parserInt(melvodexForum.getUserId()), NumberUtil.parserInt(forum_userid));
                        }
                    }
                }
            }
        } else {
            // Row clicks have no effect in invite mode.
            if (this.inviteMode) return;
            MultiCallback existListener = this.followListener;
            UserBean user = this.users.get(pos);
            existListener.getClass();
        }
    }
}
