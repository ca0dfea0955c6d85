// Stand-in for the AppLovin MAX SDK (com.applovin.mediation): MaxAd.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();

    MaxAdFormat getFormat();
}
