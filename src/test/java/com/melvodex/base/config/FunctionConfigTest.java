/*
 * Checks that app config fetched through a stubbed web client can be read back. The stub answers
 * the config URL with JSON, and refreshFunctionConfig starts the fetch. await then holds the test
 * until the cached width shows the fetched value, and only after that are the other fields
 * compared. The stub is static and is cleared after each test.
 */
package com.melvodex.base.config;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.forum.ForumPluginServer;

/** The app config fetched at start is cached, and what was fetched is what later reads get back. */
@RunWith(RobolectricTestRunner.class)
public class FunctionConfigTest {

    @After
    public void forgetWebClient() throws Exception {
        // Clearing the static stub keeps its canned JSON from answering requests made by later
        // tests.
        ForumPluginServer.webClient(null);
    }

    @Test
    public void fetchedConfigIsReadBackFromTheCache() throws Exception {
        // Only a URL ending in /app_config.json gets the config body; every other request gets an
        // empty JSON object.
        ForumPluginServer.webClient(url -> url.endsWith("/app_config.json")
                ? "{\"max_free_downloadable_image_width\":1024,\"max_free_downloadable_image_height\":768,\"onboarding_show_skip\":true,"
                        + "\"InterstitialAdsMaxAppAndroidPercentage\":30}"
                : "{}");
        Context app = RuntimeEnvironment.getApplication();
        FunctionConfig.refreshFunctionConfig(app);
        ForumPluginServer.await(() -> FunctionConfig.getFunctionConfig(app).getMaxFreeDownloadableImageWidth() == 1024);

        FunctionConfig config = FunctionConfig.getFunctionConfig(app);
        assertEquals(1024, config.getMaxFreeDownloadableImageWidth());
        assertEquals(768, config.getMaxFreeDownloadableImageHeight());
        assertEquals(true, config.isOnboardingShowSkip());
        // The cast unboxes the getter's result so the expected 30 is compared as a number.
        assertEquals(30, (int) config.getInterstitialAdsMaxAppAndroidPercentage());
    }
}
