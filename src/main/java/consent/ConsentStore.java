package consent;

import org.json.JSONObject;

/**
 * The last GDPR consent object built for the ad SDKs, kept whether or not InMobi was initialised
 * to take it.
 */
public final class ConsentStore {
    public static JSONObject consentObject;

    private ConsentStore() {
    }
}
