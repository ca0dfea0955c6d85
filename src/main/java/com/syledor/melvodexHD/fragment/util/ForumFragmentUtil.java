package com.syledor.melvodexHD.fragment.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.localization.R;
import com.syledor.melvodexHD.fragment.BaseFragment;
import com.syledor.melvodexHD.fragment.Forums.SubForumFragment;
import com.syledor.melvodexHD.ui.activity.Entrance;
import com.syledor.tapatalkpro.activity.controller.LoginForumAction;
import com.syledor.tapatalkpro.bean.Forum;

/**
 * Opening a forum row in the tablet's second pane.
 */
public class ForumFragmentUtil {

    /**
     * The clicked list goes onto the back stack of its tab (the subscribed forums for "subscribe",
     * the forum tree otherwise) and the forum's own list takes its place; Back pops it again.
     */
    public static void forumClickFragment(Forum forum, Entrance entrance, String which, BaseFragment from) {
        SubForumFragment subFragment = SubForumFragment.newInstance(entrance, forum, which, true);
        if ("subscribe".equals(which)) {
            entrance.stack_subscribeforum.pushTostack(from);
        } else {
            entrance.stack_category.pushTostack(from);
        }
        entrance.addFrag(subFragment);
        entrance.map.changeData(subFragment, entrance.map.lastItem.getmId());
    }

    /**
     * A password-protected forum not yet logged in asks for its password and logs in through
     * LoginForumAction, which opens the forum on success; any other forum opens at once.
     */
    public static void checkLogin(final Forum forum, final Entrance entrance, final ForumStatus forumStatus,
                                  final BaseFragment from, final String which) {
        if (!forum.isProtected() || forum.isLogin()) {
            forumClickFragment(forum, entrance, which, from);
            return;
        }
        final EditText input = new EditText(entrance);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new AlertDialog.Builder(entrance)
                .setTitle(entrance.getString(R.string.password))
                .setView(input)
                .setPositiveButton(entrance.getString(R.string.login), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        new LoginForumAction(entrance, forumStatus, forum, input.getText().toString(), from, which);
                    }
                })
                .setNegativeButton(entrance.getString(R.string.cancel), null)
                .show();
    }
}
