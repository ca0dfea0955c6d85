// Stand-in for the Smaato SDK's AdRequestParams (not served): extra parameters of an ad request.
package com.smaato.sdk.core.ad;

public abstract class AdRequestParams {

    public abstract String getUBUniqueId();
}
