/*
 * Chooses at most one badge to show for a user by a fixed priority (VIP plus, then VIP, then
 * lighthouse, then the vendor-id flag) and hides the other badge views.
 */
package com.melvodex.base.util;

import android.view.View;

import com.melvodex.base.model.UserBean;

/**
 * Shows the badges of a user next to the name: vendor-id user, lighthouse, VIP and VIP plus.
 */
public class BadgeUtil {

    public static void setTidAndVipIconsVisibility(UserBean userBean, View melvodexIcon, View vipLhView, View vipIcon,
                                                   View vipPlusView) {
        boolean vipPlus = userBean.isVipPlus();
        // Each flag is masked by every higher one, so at most one of the four ends true; a user
        // who is both VIP and lighthouse shows only the VIP icon.
        boolean vip = !vipPlus && userBean.isVip();
        boolean lightHouse = !vipPlus && !vip && userBean.isLightHouse();
        boolean tapaUser = !vipPlus && !vip && !lightHouse && userBean.isTapaUser();
        setVisible(vipPlusView, vipPlus);
        setVisible(vipIcon, vip);
        setVisible(vipLhView, lightHouse);
        setVisible(melvodexIcon, tapaUser);
    }

    /**
     * Null views are skipped, so callers may pass null for badges their layout lacks; hidden
     * badges use GONE, so they free their space.
     */
    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
