/*
 * Holds one tab parsed from server JSON and maps its name, and for WEB and SUB-FORUM tabs its
 * value, to an integer menu id. parse fills every field with a default when a key is missing, then
 * computes the menu id. getMenuId recomputes the id lazily whenever it is still 0. Java
 * serialization goes through writeObject and readObject, which write and read the fields in one
 * fixed order.
 */
package com.melvodex.base.config;

import com.melvodex.base.util.JSONUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONObject;

public class RebrandingTab implements Serializable{

	private static final long serialVersionUID = -6826433037317940535L;
	
	private int mTabId;
	private int mRebrandingId;
	private String mName;
	private String mDisplayName;
	private String mValue;
	private int mOrder;
	private boolean mIsDefault;
	private int mMenuId = 0;

    /**
     * Must read fields in exactly writeObject's order and types. Adding a field means changing
     * both methods, which breaks streams written before.
     */
    private void readObject(ObjectInputStream stream)
            throws IOException, ClassNotFoundException {
        mTabId = stream.readInt();
        mRebrandingId = stream.readInt();
        mName = stream.readUTF();
        mDisplayName = stream.readUTF();
        mValue = stream.readUTF();
        mOrder = stream.readInt();
        mIsDefault = stream.readBoolean();
        mMenuId = stream.readInt();
    }
    /**
     * writeUTF throws NullPointerException on null, so name, display name and value must all be
     * set before writing; the no-argument constructor leaves them null.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
    	stream.writeInt(mTabId);
    	stream.writeInt(mRebrandingId);
    	stream.writeUTF(mName);
    	stream.writeUTF(mDisplayName);
    	stream.writeUTF(mValue);
    	stream.writeInt(mOrder);
    	stream.writeBoolean(mIsDefault);
    	stream.writeInt(mMenuId);
    }
    
	public static int getMenuIdForTabName(RebrandingTab item) {
		return getMenuIdForTabName(item.getName(), item.getValue());
	}
	
	/**
	 * Null input gives null. Missing keys give 0, "" or false.
	 */
	public static RebrandingTab parse(JSONObject rebrandingTabJson) {
		if (rebrandingTabJson == null) return null;
		JSONUtil jsonUtil = new JSONUtil(rebrandingTabJson);
		RebrandingTab tab = new RebrandingTab();
		tab.setTabId(jsonUtil.optInteger("id", 0));
		tab.setRebrandingId(jsonUtil.optInteger("rid", 0));
		tab.setName(jsonUtil.optString("name",""));
		tab.setDisplayName(jsonUtil.optString("display_name",""));
		tab.setValue(jsonUtil.optString("value", ""));
		tab.setOrder(jsonUtil.optInteger("ordering", 0));
		tab.setIsDefault(jsonUtil.optBoolean("is_default", false));
		tab.setMenuId(RebrandingTab.getMenuIdForTabName(tab));
		return tab;
	}
	
	public int getTabId() {
		return mTabId;
	}
	public void setTabId(int tabId) {
		this.mTabId = tabId;
	}
	public int getRebrandingId() {
		return mRebrandingId;
	}
	public void setRebrandingId(int rebrandingId) {
		this.mRebrandingId = rebrandingId;
	}
	public String getName() {
		// The string getters turn null into "", so getMenuIdForTabName(RebrandingTab) never passes
		// a null name.
		return mName == null ? "" : mName;
	}
	public void setName(String name) {
		this.mName = name;
	}
	public String getDisplayName() {
		return mDisplayName == null ? "" : mDisplayName;
	}
	public void setDisplayName(String displayName) {
		this.mDisplayName = displayName;
	}
	public String getValue() {
		return mValue == null ? "" : mValue;
	}
	public void setValue(String value) {
		this.mValue = value;
	}
	public int getOrder() {
		return mOrder;
	}
	public void setOrder(int order) {
		this.mOrder = order;
	}
	public boolean isDefault() {
		return mIsDefault;
	}
	public void setIsDefault(boolean isDefault) {
		this.mIsDefault = isDefault;
	}
	/**
	 * 0 means not yet computed. A name that maps to 0 is recomputed on every call.
	 */
	public int getMenuId() {
		if (mMenuId == 0)
			mMenuId = getMenuIdForTabName(this);
		return mMenuId;
	}
	public void setMenuId(int menuId) {
		this.mMenuId = menuId;
	}

	public RebrandingTab() {
		super();
	}

	public RebrandingTab(String name, String displayName, String value,
			int order, boolean isDefault, int menuId) {
		super();
		this.mName = name;
		this.mDisplayName = displayName;
		this.mValue = value;
		this.mOrder = order;
		this.mIsDefault = isDefault;
		this.mMenuId = menuId;
	}
	
	/**
	 * Names match ignoring case, and unknown names give 0. WEB and SUB-FORUM ids are 2000 plus the
	 * value's hashCode, with int overflow wrapping. For example, value "a" has hashCode 97 and
	 * gives 2097; a null value gives 0.
	 */
	public static int getMenuIdForTabName(String tabName, String value) {
		int actionId = 0;
		if (tabName == null) return actionId;
		if	  (tabName.equalsIgnoreCase("PROFILE")) {
			actionId = 1010;
		}
		else if   (tabName.equalsIgnoreCase("TRENDING")) {
			actionId = 2002;
		}
		else if   (tabName.equalsIgnoreCase("SUBSCRIBED")) {
			actionId = 1019;
		}
		else if  (tabName.equalsIgnoreCase("PARTICIPATED")) {
			actionId = 1014;
		}
		else if  (tabName.equalsIgnoreCase("UNREAD")) {
			actionId = 1013;
		}
		else if  (tabName.equalsIgnoreCase("TIMELINE")) {
			actionId = 1016;
		}
		else if  (tabName.equalsIgnoreCase("BROWSE")) {
			actionId = 7003;
		}
		else if  (tabName.equalsIgnoreCase("PEOPLE")) {
			actionId = 1028;
		}
		else if  (tabName.equalsIgnoreCase("BLOG")) {
			actionId = 1201;
		} else if (tabName.equalsIgnoreCase("LOGIN")) {
			actionId = 1027;
		} else if (tabName.equalsIgnoreCase("ACCOUNT")) {
			actionId = 1026;
		} else if (tabName.equalsIgnoreCase("SETTINGS")) {
			actionId = 1029;
		} else if (tabName.equalsIgnoreCase("CHAT")) {
			actionId = 1091;
		} else if  (tabName.equalsIgnoreCase("WEB")) {
			if(value == null) {
				return actionId;
			} else {
				actionId = 2000+value.hashCode();
			}
		}  else if (tabName.equalsIgnoreCase("SUB-FORUM")) {
			if(value == null) {
				return actionId;
			} else {
				actionId = 2000+value.hashCode();
			}
		}
		return actionId;
	}
}
