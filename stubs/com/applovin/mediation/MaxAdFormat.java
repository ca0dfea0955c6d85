// Stand-in for the AppLovin MAX SDK (com.applovin.mediation): MaxAdFormat.
package com.applovin.mediation;

public class MaxAdFormat {
    /**
     * The SDK defines more formats, such as LEADER.
     */
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER");
    public static final MaxAdFormat MREC = new MaxAdFormat("MREC");
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER");

    private final String label;

    private MaxAdFormat(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
