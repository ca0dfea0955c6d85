/*
 * Opens VipPurchaseActivity through VipPurchaseLauncher and taps "join now" in two states of the
 * MelvodexId singleton. When signed in with the yearly plan picked, two seconds pass, and no VIP
 * flag may be set, the page may not close and no other screen may start. When signed out, the tap
 * must start ObJoinActivity and still leave isRealVip false. Both tests read the same singleton,
 * which is why the sign-out runs on both sides of each test.
 */
package com.syledor.tapatalkpro.activity.vip.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melvodex.base.config.MelvodexId;
import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.resources2.ViewIds;
import app.vip.VipPurchaseLauncher;
import app.forum.ForumPluginServer;

/** The VIP page opened by its launcher: "join" with a billing service that sells nothing grants nothing. */
@RunWith(RobolectricTestRunner.class)
public class VipPurchaseActivityTest {

    /** The Melvodex ID sign-in is kept by a singleton across tests: the token is dropped before and after each. */
    @Before
    @After
    public void signOut() {
        MelvodexId.getInstance().saveMelvodexIdData(MelvodexId.KEY_TOKEN, "");
    }

    @Test
    public void joinWithoutPaymentGrantsNoVip() throws Exception {
        MelvodexId.getInstance().saveMelvodexId(new JSONObject()
                .put("au_id", 5).put("token", "tok").put("email", "me@mail.test"), true);
        VipPurchaseActivity activity = open();
        activity.findViewById(ViewIds.yearlyContainer).performClick();
        activity.findViewById(ViewIds.joinNow).performClick();
        // Nothing to wait for: the billing work gets two seconds to grant anything.
        long until = System.currentTimeMillis() + 2000;
        ForumPluginServer.await(() -> System.currentTimeMillis() > until);

        MelvodexId id = MelvodexId.getInstance();
        assertFalse(id.isVIP());
        assertFalse(id.isVipPlus());
        assertFalse(id.isRealVip());
        assertFalse(activity.isFinishing());
        // Null means the page started no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void joinWithoutMelvodexIdOpensTheJoinScreen() throws Exception {
        // No sign-in here: the @Before step has just dropped the token.
        VipPurchaseActivity activity = open();
        activity.findViewById(ViewIds.joinNow).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ObJoinActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(MelvodexId.getInstance().isRealVip());
    }

    /**
     * The launcher only records an Intent on a plain host activity. That Intent is read back to
     * build the page, so its extras are exactly what the launcher sets for the source "Unknown".
     */
    private static VipPurchaseActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VipPurchaseLauncher.openVipPurchase(from, "Unknown");
        return Robolectric.buildActivity(VipPurchaseActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }
}
