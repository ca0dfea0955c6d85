/*
 * Holds the forum status and application context that the user-search actions build their engines
 * from, and turns a "search_user" response into a list of UserBean. Its retry, SAX and cancel
 * getters return false, and its setters, dialog hook and failure hook do nothing.
 */
package app.forum;

import android.content.Context;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.TryTwiceCallBackInterface;
import com.melvodex.base.util.L;
import com.melvodex.base.util.ParserUtil;

import java.util.ArrayList;
import java.util.HashMap;

public final class UserSearchCallback implements TryTwiceCallBackInterface {
	public final ForumStatus forumStatus;
	public final Context appContext;
	public static final int NO_TYPE = 0;

	@Override
	public final boolean getTryTwice() {
		return false;
	}

	@Override
	public final void setTryTwice(boolean b) {

	}

	@Override
	public final boolean getSaxCall() {
		return false;
	}

	@Override
	public final void setSaxCall(boolean b) {

	}

	@Override
	public final boolean isOpCancel() {
		return false;
	}

	@Override
	public final void setOpCancel(boolean b) {

	}

	@Override
	public final void updateSubclassDialog(int code) {
	}

	@Override
	public final void tryFailed(String forumUrl) {
	}

	public UserSearchCallback(ForumStatus forumStatus, Context context) {
		this.forumStatus = forumStatus;
		// context must be non-null; only its application context is kept.
		this.appContext = context.getApplicationContext();
	}

	/**
	 * A null response, or one without "list", gives an empty list. Otherwise the response must be
	 * a HashMap and "list" an Object[] of HashMaps, or a cast throws.
	 */
	public final ArrayList parseUserList(EngineResponse msg) {
		ArrayList userBeanList = new ArrayList();
		UserBean userBean;
		if (msg != null) {
			HashMap map = (HashMap) msg.getResponse();
			String userId;
			if (map.containsKey("list")) {
				Object[] userList = (Object[]) map.get("list");
				int count = userList.length;

				for (int i = 0; i < count; ++i) {
					HashMap userMap = (HashMap) userList[i];
					userId = (String) userMap.get("user_id");
					userBean = new UserBean();
					userBean.setFid(forumStatus.getId());

					try {
						// A missing or non-numeric user_id is logged and leaves fuid unset; the
						// bean is still added.
						userBean.setFuid(Integer.parseInt(userId));
					} catch (NumberFormatException e) {
						L.e("d", e);
					}

					try {
						String userName;
						// The name comes from user_name, else username, else post_author_name, and
						// fills both the display name and the username.
						if (userMap.containsKey("user_name")) {
							userName = ParserUtil.optString(userMap.get("user_name"));
						} else if (userMap.containsKey("username")) {
							userName = ParserUtil.optString(userMap.get("username"));
						} else {
							userName = ParserUtil.optString(userMap.get("post_author_name"));
						}

						userBean.setForumUserDisplayName(userName);
						userBean.setForumUsername(userName);
					} catch (Exception e) {
					}

					userBean.setForumAvatarUrl((String) userMap.get("icon_url"));
					userBeanList.add(userBean);
				}
			}
		}

		return userBeanList;
	}

	@Override
	public final void callBack(EngineResponse msg) {
		// Errors from parsing, such as a failed cast, are swallowed here.
		try {
			this.parseUserList(msg);
		} catch (Exception e) {
		}
	}
}
