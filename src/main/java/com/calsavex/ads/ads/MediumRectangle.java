/*
 * Medium-rectangle ad that reuses the HTML infeed implementation with only its unit type changed;
 * it is built for the "html" subtype, either through the mediation check or directly.
 */
package com.calsavex.ads.ads;

import org.json.JSONObject;

public class MediumRectangle extends Infeed.InfeedHtml {
    public MediumRectangle(JSONObject placement) {
        super(placement);
        this.adUnitType = AdUnitType.MEDIUMRECTANGLE;
    }

    private static AdUnit createMediumRectangleAd(JSONObject placement){
        // Any subtype other than "html", including a missing one, gives null.
        switch (placement.optString("subtype")){
            case "html":
                return new MediumRectangle(placement);
            default:
                return null;
        }
    }

    public static AdUnit factory(JSONObject placement) {
        return AdUnitFactory.createWithMediationCheck(placement, MediumRectangle::createMediumRectangleAd, MediumRectangle::createMediumRectangleAd);
    }

    public static AdUnit createAdUnit(JSONObject placement) {
        return createMediumRectangleAd(placement);
    }

}
