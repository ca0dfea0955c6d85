/*
 * Applies a user's GDPR consent choice to ad SDKs and the account. Status 1 grants and 0 denies
 * AppLovin consent; any other value leaves AppLovin unchanged. setGdprConsent also builds a
 * consent JSON object for InMobi and stores it in ConsentStore. updateGdprConsent instead sends
 * the status to the server and saves it locally once the server accepts it.
 */
package ads;


import com.applovin.sdk.AppLovinPrivacySettings;
import com.inmobi.sdk.InMobiSdk;
import com.syledor.tapatalkpro.settings.MelvodexAccountSettingsActivity;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.network.action.UpdateProfileAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import consent.ConsentStore;

public abstract class GdprUtil {
  public static void setGdprConsent(MelvodexAccountSettingsActivity activity, int consentStatus) {
    Map<String, String> consents = new HashMap();
    consents.put("IAB", "");

    if (consentStatus == 1) {
      AppLovinPrivacySettings.setHasUserConsent(true, activity);
    } else if (consentStatus == 0) {
      AppLovinPrivacySettings.setHasUserConsent(false, activity);
    }
    JSONObject consentObject = new JSONObject();
    try {
      consentObject.put("gdpr_consent_available", true);
      // The object marks GDPR as applicable whatever consentStatus was passed.
      consentObject.put("gdpr", "1");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    JSONObject previous = ConsentStore.consentObject;
    if(InMobiSdk.isSDKInitialized()){
      // InMobi is updated only when already initialized.
      InMobiSdk.updateGDPRConsent(consentObject);
    }
    // The object is stored even when InMobi was skipped.
    ConsentStore.consentObject = consentObject;
  }

  public static void updateGdprConsent(MelvodexAccountSettingsActivity activity, int consentStatus) {
    if (1 == consentStatus) {
      AppLovinPrivacySettings.setHasUserConsent(true, activity);
    } else if (consentStatus == 0) {
      AppLovinPrivacySettings.setHasUserConsent(false, activity);
    }

    HashMap<String, String> options = new HashMap<>();
    // The status is sent as decimal text, e.g. 1 becomes "1".
    options.put("gdpr", consentStatus + "");
    new UpdateProfileAction(activity).updateProfile(options, response -> {
      // The account keeps the choice once the server took it.
      if (response != null && response.isStatus()) {
        // A null or failed response leaves the stored preference unchanged.
        Prefs.get(activity).edit().putInt(MelvodexId.KEY_GDPR, consentStatus).apply();
      }
    });
  }
}
