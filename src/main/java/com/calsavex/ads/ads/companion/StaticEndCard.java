/*
 * Renders a single image as the end card, optionally wrapped in a link, from the StaticResource,
 * clickUrl and clickTracking config values.
 */
package com.calsavex.ads.ads.companion;

import android.text.TextUtils;

import org.json.JSONObject;

public class StaticEndCard extends EndCard {
    private final String staticResource;

    private String clickUrl;

    public StaticEndCard(JSONObject config) {
        super(config);

        staticResource = config.optString("StaticResource");
        String clickUrl = config.optString("clickUrl");

        // clickUrl and clickTracking are taken only when they start with "https". Otherwise the
        // field stays null, so the anchor below gets no href, or no click-tracking URL is set.
        if (clickUrl.startsWith("https")) {
            this.clickUrl = clickUrl;
        }

        String clickTracking = config.optString("clickTracking");

        if (clickTracking.startsWith("https")) {
            this.clickTrackingUrl = clickTracking;
        }

        // This must run last: createView calls createMarkup, which reads the staticResource and
        // clickUrl set above.
        createView();
    }

    @Override
    public String createMarkup() {
        // Both values are HTML-encoded so quotes or angle brackets in them cannot break out of the
        // attributes. The image is centred on a black page and scaled down to fit, keeping its
        // aspect ratio.
        String html = "<!DOCTYPE html>\n" +
                "<html lang=\"en\">\n" +
                "<head>\n" +
                "    <meta charset=\"UTF-8\">\n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" +
                "    <title>Advertisement Endcard</title>\n" +
                "    <style>\n" +
                "        body, html {\n" +
                "            margin: 0;\n" +
                "            padding: 0;\n" +
                "            height: 100%;\n" +
                "            width: 100%;\n" +
                "        }\n" +
                "        body {\n" +
                "            display: flex;\n" +
                "            justify-content: center;\n" +
                "            align-items: center;\n" +
                "            background-color: black;\n" +
                "        }\n" +
                "        img {\n" +
                "            max-width: 100%;\n" +
                "            max-height: 100%;\n" +
                "            object-fit: contain;\n" +
                "        }\n" +
                "    </style>\n" +
                "</head>\n" +
                "<body>\n" +
                "<a" + (clickUrl != null ? " href=\"" + TextUtils.htmlEncode(clickUrl) + "\"" : "") + ">\n" +
                "<img src=\"" + TextUtils.htmlEncode(String.valueOf(this.staticResource)) + "\">\n" +
                "</a>\n" +
                "</body>\n" +
                "</html>\n";

        return html;
    }
}
