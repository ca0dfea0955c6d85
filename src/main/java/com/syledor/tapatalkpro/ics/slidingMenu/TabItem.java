/*
 * Describes one menu entry: a display name, a menu id, icon resources for the current theme, and
 * an optional rebranding name and value, plus order, pop count, unread count and selection state
 * that callers set. Two static factories build entries. getTabItem maps a fixed set of menu ids to
 * localized names and icons, and falls back to a rebranding tab's name when the id is not one of
 * them. getRebrandingTabItem goes the other way and maps a rebranding tab's name to a menu id and
 * icons. Both choose light or dark icons once, from the theme active at build time, and equality
 * rests on the menu id alone.
 */
package com.syledor.tapatalkpro.ics.slidingMenu;

import android.content.Context;

import com.melvodex.base.config.RebrandingTab;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

import java.io.Serializable;

import app.resources2.DrawableIds;

public class TabItem implements Serializable {

   
    /**
     * Kept fixed so serialized instances stay readable while the field layout stays compatible.
     */
    private static final long serialVersionUID = -8330381032587748407L;
    private String mDisplayName;
    private int mIconSelected;
    
    
    private int mMenuId;
    private int mIconRes;
    private String mName; // for Rebranding
    private String mValue; //for Rebranding
    private int mOrder;
    
    /**
     * Only the getter and setter touch this count, and it starts at zero.
     */
    private int pops = 0;
    
    private boolean isSelected = false;
    
    /**
     * Like pops, this is only stored and returned here, and it starts at zero.
     */
    private int unRead = 0;


    public TabItem(String name, int menuId) {
        this.mDisplayName = name;
        this.mMenuId = menuId;
    }

    /**
     * Two items are equal when their menu ids match, whatever their names, icons or rebranding
     * data. For example, two rebranding items whose names match no branch both get id 0 and
     * compare equal.
     */
    @Override
    public boolean equals(Object o){
        if(o == null)
            return false;
        if(!(o instanceof TabItem)){
            return false;
        }
        TabItem item = (TabItem)o;
        if(item.getMenuId() == this.mMenuId){
            return true;
        }
        return false;
    }
    
    /**
     * Builds an item with no rebranding data, so an id outside the switch ends up with an empty
     * name and zero icon ids.
     */
    public static TabItem getTabItem(Context context, int menuId) {
        return getTabItem(context, menuId, null);
    }

    public static TabItem getTabItem(Context context, int menuId, RebrandingTab rebrandingTab) {

        // These defaults stay when no branch matches: an empty name and resource id 0 for every
        // icon.
        String name = "";
        int iconRes = 0;
        int iconSelected = 0;
        int iconResDark = 0;
        int iconSelectedDark = 0;

        // Each listed id gets a localized name and four icons: a normal and a selected icon for
        // the light theme, and the same pair for dark.
        switch (menuId) {
            case 1011:
                name = context.getString(R.string.ics_slidingmenu_search);
                iconRes = DrawableIds.menu_ics_search;
                iconSelected = DrawableIds.menu_search_select;
                iconResDark = DrawableIds.menu_search_dark;
                iconSelectedDark = DrawableIds.menu_search_select_dark;
                break;
            case 1035:
                name = context.getString(R.string.PMAdapter_message);
                iconRes = DrawableIds.menu_message;
                iconSelected = DrawableIds.menu_message_select;
                iconResDark = DrawableIds.menu_message_dark;
                iconSelectedDark = DrawableIds.menu_message_select_dark;
                break;
            case 1022:
                name = context.getString(R.string.chat_name);
                iconRes = DrawableIds.ic_instant_pm;
                iconSelected = DrawableIds.ic_instant_pm_select;
                iconResDark = DrawableIds.ic_instant_pm_dark;
                iconSelectedDark = DrawableIds.ic_instant_pm_select_dark;
                break;

            case 1027:
                name = context.getString(R.string.ics_slidingmenu_sgin_or_join);
                iconRes = DrawableIds.slidingmenu_sgin_light;
                // This entry has no separate selected drawable, so the selected icon reuses the
                // normal one in each theme.
                iconSelected = iconRes;
                iconResDark = DrawableIds.slidingmenu_sgin_dark;
                iconSelectedDark = iconResDark;
                break;

            case 1032:
                name = context.getString(R.string.logout_melvodexId);
                iconRes = DrawableIds.slidingmenu_logout;
                iconSelected = iconRes;
                iconResDark = DrawableIds.slidingmenu_logout_dark;
                iconSelectedDark = iconResDark;
                break;

            case 1026:
                name = context.getString(R.string.register);
                iconRes = DrawableIds.menu_register;
                iconSelected = DrawableIds.menu_register_select;
                iconResDark = DrawableIds.menu_register_dark;
                iconSelectedDark = DrawableIds.menu_register_select_dark;
                break;

            case 2002:
                name = context.getString(R.string.recommend_actionbar_title);
                iconRes = DrawableIds.menu_home;
                iconSelected = DrawableIds.menu_home_select;
                iconResDark = DrawableIds.menu_home_dark;
                iconSelectedDark = DrawableIds.menu_home_select_dark;
                break;

            case 1038:
                name = context.getString(R.string.MoreAdapter_mstring_4);
                iconRes = DrawableIds.menu_moderation;
                iconSelected = DrawableIds.menu_moderation_select;
                iconResDark = DrawableIds.menu_moderation_dark;
                iconSelectedDark = DrawableIds.menu_moderation_select_dark;
                break;

            case 1029:
                name = context.getString(R.string.Settings);
                iconRes = DrawableIds.menu_setting;
                iconSelected = DrawableIds.menu_setting_select;
                iconResDark = DrawableIds.menu_setting_dark;
                iconSelectedDark = DrawableIds.menu_setting_select_dark;
                break;

            case 1028:
                name = context.getString(R.string.members);
                iconRes = DrawableIds.menu_people;
                iconSelected = DrawableIds.menu_people_selet;
                iconResDark = DrawableIds.menu_people_dark;
                iconSelectedDark = DrawableIds.menu_people_selet_dark;
                break;

            default:

                // Ids outside the switch fall back to the rebranding tab's name, compared ignoring
                // case. So "web" or "Sub-Forum" pick the web or sub-forum icons and the tab's own
                // name becomes the display name; any other name leaves the empty defaults.
                if (rebrandingTab != null) {
                    String rebrandingTabName = rebrandingTab.getName();
                    if (rebrandingTabName.equalsIgnoreCase("WEB")) {
                        name = rebrandingTabName;
                        iconRes = DrawableIds.menu_web;
                        iconSelected = DrawableIds.menu_web_select;
                        iconResDark = DrawableIds.menu_web_dark;
                        iconSelectedDark = DrawableIds.menu_web_select_dark;
                    } else if (rebrandingTabName.equalsIgnoreCase("SUB-FORUM")) {
                        name = rebrandingTabName;
                        iconRes = DrawableIds.menu_subforum;
                        iconSelected = DrawableIds.menu_subforum_select;
                        iconResDark = DrawableIds.menu_subforum_dark;
                        iconSelectedDark = DrawableIds.menu_subforum_select_dark;
                    }
                }

                break;
        }

        TabItem tabItem = new TabItem(name, menuId);

        // Only one icon pair is kept, chosen by the theme current when the item is built.
        if (AppUtils.isLightTheme(context)) {
            tabItem.setIconRes(iconRes);
            tabItem.setIconSelected(iconSelected);
        } else {
            tabItem.setIconRes(iconResDark);
            tabItem.setIconSelected(iconSelectedDark);
        }
        
        // Rebranding data applies on top of the switch. A non-empty display name replaces the
        // localized one, while value and name are copied even when the id matched a case above.
        if (rebrandingTab != null) {
            if (!StringUtil.isEmpty(rebrandingTab.getDisplayName())) {
                tabItem.setDisplayName(rebrandingTab.getDisplayName());  
            }
            tabItem.setValue(rebrandingTab.getValue());
            tabItem.setName(rebrandingTab.getName());
        }

        return tabItem;
    }

    
    /**
     * Builds an item from a rebranding tab alone: the tab name, compared ignoring case, picks the
     * menu id and icons, and the tab's display name is used as is, even if empty. Example: the
     * name "Unread" gives id 1013 and, under the light theme, menu_unread_topics_new_select as the
     * normal icon.
     */
    public static TabItem getRebrandingTabItem(Context context, RebrandingTab rebrandingTab, ForumStatus forumStatus) {
        String name = rebrandingTab.getName();
        String value = rebrandingTab.getValue();
        
        
        
        // A name matching no branch keeps id 0 and zero icons.
        int menuId =0;
        int iconRes = 0;
        int iconSelected = 0;
        int iconResDark = 0;
        
        if (name.equalsIgnoreCase("PROFILE")) {

            // This branch sets only the id, so the item has no icons in either theme.
            menuId = 1010;

        } else if (name.equalsIgnoreCase("SUBSCRIBED")) {
            menuId = 1019;

            // Note the pairing. Under the light theme the normal icon is the _select drawable and
            // the selected icon is the plain one; under the dark theme both are the plain
            // drawable.
            iconRes = DrawableIds.menu_ic_sub_new_select;
            iconSelected = DrawableIds.menu_ic_sub_new;
            
            iconResDark = DrawableIds.menu_ic_sub_new;
        } else if (name.equalsIgnoreCase("PARTICIPATED")) {
            menuId = 1014;

            iconRes = DrawableIds.menu_partici_topics_new_select;
            iconSelected = DrawableIds.menu_partici_topics_new;
            
            iconResDark = DrawableIds.menu_partici_topics_new;
        } else if (name.equalsIgnoreCase("UNREAD")) {
            menuId = 1013;

            iconRes = DrawableIds.menu_unread_topics_new_select;
            iconSelected = DrawableIds.menu_unread_topics_new;
            
            iconResDark = DrawableIds.menu_unread_topics_new;
        } else if (name.equalsIgnoreCase("TIMELINE")) {
            menuId = 1016;

            iconRes = DrawableIds.menu_timeline_topics_new_select;
            iconSelected = DrawableIds.menu_timeline_topics_new;
            
            iconResDark = DrawableIds.menu_timeline_topics_new;
        } else if (name.equalsIgnoreCase("BROWSE")) {
            menuId = 7003;

            iconRes = DrawableIds.menu_forum_all_new_select;
            iconSelected = DrawableIds.menu_forum_all_new;
            
            iconResDark = DrawableIds.menu_forum_all_new;
        } else if (name.equalsIgnoreCase("BLOG")) {
            menuId = 1201;

            iconRes = DrawableIds.menu_ic_blog_new_select;
            iconSelected = DrawableIds.menu_ic_blog_new;
            
            iconResDark = DrawableIds.menu_ic_blog_new;
        } 
        
        // Name and value are always copied from the tab here, unlike getTabItem, which copies them
        // only when a tab is given.
        TabItem tabItem = new TabItem(rebrandingTab.getDisplayName(), menuId);
        tabItem.setValue(value);
        tabItem.setName(name);
        if (AppUtils.isLightTheme(context)) {
            tabItem.setIconRes(iconRes);
        } else {
            tabItem.setIconRes(iconResDark);
        }
        // The selected icon is set outside the theme check, so both themes share it.
        tabItem.setIconSelected(iconSelected);
        return tabItem;
        
        
    }
    public String getDisplayName() {
        return mDisplayName;
    }
    public int getIconRes() {
        return mIconRes;
    }
    public int getIconSelected() {
        return mIconSelected;
    }
    public int getMenuId() {
        return mMenuId;
    }
    /**
     * Never returns null: an unset name reads as an empty string, while getValue can return null.
     */
    public String getName() {
        return mName == null ? "" : mName;
    }
    public int getOrder() {
        return mOrder;
    }
    public int getPops() {
        return pops;
    }

    public int getUnRead() {
        return unRead;
    }

    public String getValue() {
        return mValue;
    }
    public boolean isSelected() {
        return isSelected;
    }
    public void setDisplayName(String displayName) {
        this.mDisplayName = displayName;
    }
    public void setIconRes(int iconRes) {
        this.mIconRes = iconRes;
    }
    public void setIconSelected(int iconSelected) {
        this.mIconSelected = iconSelected;
    }
    public void setMenuId(int menuId) {
        this.mMenuId = menuId;
    }
    public void setName(String name) {
        this.mName = name;
    }
    public void setOrder(int order) {
        this.mOrder = order;
    }
    public void setPops(int pops) {
        this.pops = pops;
    }
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }
    public void setValue(String value) {
        this.mValue = value;
    }
}
