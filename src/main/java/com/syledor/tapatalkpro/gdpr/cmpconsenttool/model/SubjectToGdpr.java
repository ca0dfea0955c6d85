/*
 * Lists the three GDPR subject states, each with a string code, and maps a code back to its
 * constant.
 */
package com.syledor.tapatalkpro.gdpr.cmpconsenttool.model;

public enum SubjectToGdpr {

    CMPGDPRUnknown("-1"),
    CMPGDPRDisabled ("0"),
    CMPGDPREnabled("1");

    public final String value;

    SubjectToGdpr(String value) {
        this.value = value;
    }

    /**
     * Linear search over the constants. A null or unknown code returns null, e.g. "1" gives
     * CMPGDPREnabled and "2" gives null.
     */
    public static SubjectToGdpr getValueForString(String val) {
        for (int i = 0; i < SubjectToGdpr.values().length; i++) {
            SubjectToGdpr gdpr = SubjectToGdpr.values()[i];
            if (gdpr.getValue().equals(val)) {
                return gdpr;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }
}
