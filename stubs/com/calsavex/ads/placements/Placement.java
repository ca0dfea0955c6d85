// Stand-in for the display.io SDK's Placement (renamed com.calsavex.ads): hands out ad requests that end in onNoAds.
package com.calsavex.ads.placements;

import com.calsavex.ads.request.AdRequest;

import java.util.HashMap;
import java.util.Map;

public class Placement {
    private final String id;
    private final Map<String, AdRequest> requests = new HashMap<>();

    public Placement(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public AdRequest newAdRequest() {
        AdRequest request = new AdRequest(id);
        requests.put(request.getId(), request);
        return request;
    }

    public AdRequest getAdRequestById(String requestId) {
        return requests.get(requestId);
    }
}
