/*
 * Mutable set of settings for one login attempt, filled field by field by callers and read by the
 * login flow and its callbacks. By default it saves credentials and shows a dialog, and every
 * other flag is off or empty.
 */
package app.login;

import com.syledor.tapatalkpro.ics.slidingMenu.login.PrefetchAccountInfo;

import java.util.HashMap;

public final class LoginOptions {
    public String username = "";
    public String password = "";
    public boolean saveCredentials = true;
    public boolean forceRetry = false;
    public boolean showDialog = true;
    public HashMap extras = null;
    public boolean pendingUrl = false;
    public boolean loginStage = false;
    public String loginUrl = "";
    public boolean openActivity = false;
    public PrefetchAccountInfo accountInfo = null;
    public boolean bindMelvodexId = false;
}
