/*
 * Parses a JSON rollout assignment into an h9.b_2, and builds one shared encoder when the class
 * loads.
 */
package app.rollout;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RolloutParser {
    public static final l5.b_2 encoder;

    static {
        t9.d_2 config = new t9.d_2();
        h9.a_2 assignmentEncoder = h9.a_2.a;
        // RolloutParser and h9.b_2 are both registered with the same encoder before the config
        // goes to l5.b_2.
        config.a(RolloutParser.class, assignmentEncoder);
        config.a(h9.b_2.class, assignmentEncoder);
        encoder = new l5.b_2(config, 19);
    }

    public static h9.b_2 parseRolloutAssignment(String str) throws JSONException {
        // A missing key or a wrong value type makes getString or getLong throw JSONException, so
        // no partial result is returned.
        JSONObject jSONObject = new JSONObject(str);
        String string = jSONObject.getString("rolloutId");
        String string2 = jSONObject.getString("parameterKey");
        String string3 = jSONObject.getString("parameterValue");
        // A value of 300 characters keeps only its first 256.
        if (string3.length() > 256) {
            string3 = string3.substring(0, 256);
        }
        return new h9.b_2(string, string2, string3, jSONObject.getString("variantId"), jSONObject.getLong("templateVersion"));
    }
}
