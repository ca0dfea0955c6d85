package com.syledor.tapatalkpro.ics.slidingMenu.login;

import com.melvodex.base.model.CustomRegisterField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What a forum's prefetch_account call tells about an e-mail: whether a user has it, the user's
 * names, and the extra fields registration asks for.
 */
public class PrefetchAccountInfo implements Serializable
{
	public boolean hasUser;
	public String userName;
	public String displayName;
	public ArrayList<CustomRegisterField> customFields = new ArrayList<>();

	public String getUsernameOrDisplayName()
	{
		return displayName != null && displayName.length() > 0 ? displayName : userName;
	}
}
