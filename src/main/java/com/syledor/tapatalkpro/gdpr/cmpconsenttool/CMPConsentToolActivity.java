package com.syledor.tapatalkpro.gdpr.cmpconsenttool;

import com.melvodex.base.util.L;
import com.melvodex.base.util.StringUtil;
import app.client.core.ads.ConsentStateSaver;
import app.client.core.cmp.tool.callback.ConsentListener;
import app.client.core.cmp.tool.model.VendorRange;
import app.client.core.gdpr.ConsentListenerImpl;
import app.vendor.iab.consent.store.prefs.GdprConsentStore;

import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.mopub.common.MoPub;
import com.mopub.common.privacy.PersonalInfoManager;
import com.syledor.tapatalkpro.gdpr.cmpconsenttool.model.CMPSettings;
import com.syledor.tapatalkpro.gdpr.cmpconsenttool.model.SubjectToGdpr;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CMPConsentToolActivity extends AppCompatActivity {

    /**
     * Static so a caller can set it before the activity exists. handleConsentUrl reads it and then
     * clears it, so one assignment serves one consent result. It must be a ConsentListenerImpl,
     * because that method casts it.
     */
    public static ConsentListener consentListener;

    public WebView webView;
    public CMPSettings settings;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);

        settings = (CMPSettings) getIntent().getSerializableExtra("cmp_settings");

        // Without settings, the subject state is recorded as unknown and the stored consent values
        // are removed before the activity closes.
        if (settings == null) {
            GdprConsentStore.saveSubjectToGdpr(this, SubjectToGdpr.CMPGDPRUnknown);
            clearConsentPreferences();
            finish();
            return;
        }

        // The subject state is saved even when the URL check below then closes the activity.
        GdprConsentStore.saveSubjectToGdpr(this, settings.getSubjectToGdpr());

        if (TextUtils.isEmpty(settings.getConsentToolUrl())) {
            clearConsentPreferences();
            finish();
            return;
        }

        // If building the layout or the WebView throws, the error is logged and the activity
        // closes without changing stored consent.
        try {

            LinearLayout layout = new LinearLayout(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webView = new WebView(this);
            webView.setLayoutParams(layoutParams);
            layout.addView(webView);
            setContentView(layout, layoutParams);

        } catch (Exception e) {

            L.e(e);
            finish();
            return;
        }

        webView.getSettings().setJavaScriptEnabled(true);

        // A consent string passed in the settings takes priority over the one in GdprConsentStore.
        // Either one is added as the code64 query parameter, e.g. a URL ending in /cmp becomes
        // /cmp?code64=<string>.
        if (!TextUtils.isEmpty(settings.getConsentString())) {

            Uri uri = Uri.parse(settings.getConsentToolUrl())
                    .buildUpon()
                    .appendQueryParameter("code64", settings.getConsentString())
                    .build();

            settings.setConsentToolUrl(uri.toString());

        } else {

            String consentString = GdprConsentStore.getConsentString(this);

            if (!TextUtils.isEmpty(consentString)) {

                Uri uri = Uri.parse(settings.getConsentToolUrl())
                        .buildUpon()
                        .appendQueryParameter("code64", consentString)
                        .build();

                settings.setConsentToolUrl(uri.toString());
                // The stored string is copied into the settings, so both paths leave the settings
                // holding the string that was sent.
                settings.setConsentString(consentString);
            }
        }

        webView.loadUrl(settings.getConsentToolUrl());

        ConsentWebViewClient MyWebViewClient = new ConsentWebViewClient();
        webView.setWebViewClient(MyWebViewClient);
    }

    /**
     * Routes every navigation request from the page to handleConsentUrl and blocks the load
     * itself.
     */
    public class ConsentWebViewClient extends WebViewClient {

        public final void handleConsentUrl(String url) {

            String [] s = new String[]{};

            if (url != null) {

                s = url.split("consent://");
            }

            String purposeConsent = "";
            String vendorConsent = "";

            // Every break out of this block skips storing the parsed purpose and vendor bits, but
            // the listener update and finish below still run.
            consentParsing:
            if (s.length > 1) {

                String str = s[1];
                PreferenceManager.getDefaultSharedPreferences(CMPConsentToolActivity.this)
                        .edit()
                        .putString("IABConsent_ConsentString", str)
                        .apply();

                byte[] data;
                try {

                    // '_' and '-' are mapped back to '/' and '+' so the standard decoder accepts
                    // the string. A decode failure leaves only the raw string stored.
                    data = Base64.decode(str.replaceAll("_", "/").replaceAll("-", "+"), Base64.DEFAULT);

                } catch (IllegalArgumentException e) {

                    // an undecodable consent string leaves the parsed consents untouched
                    break consentParsing;
                }

                StringBuilder builder = new StringBuilder();

                // Each byte becomes eight characters, most significant bit first, e.g. 0xA0 gives
                // 10100000. The compound shift keeps b a byte.
                for (byte b : data) {
                    for (int i = 0; i < 8; i++) {
                        builder.append((b & 0x80) == 0 ? 0 : 1);
                        b <<= 1;
                    }
                }

                String bitString = builder.toString();

                // At least 173 bits are needed to reach the encoding-type bit at index 172. A
                // shorter string stores empty purpose and vendor consents.
                if (bitString.length() > 172) {

                    /*
                     * 132 - 155 in this range is a Purpose Consents
                     * 156 - 171 in this range is a Max Vendor Id. Bit length is 16
                     * 172 - 172 in this range is a Encoding Type. Bit length is 1
                     */

                    int maxVendorId = Integer.parseInt(
                            bitString.substring(156, 172), 2);
                    char encodingType = bitString.charAt(172);
                    // 24 characters, one per purpose in order.
                    purposeConsent = bitString.substring(132,156);

                    /*
                     * Encoding Type == 0 , we can simply parse the data.
                     * Encoding Type == 1 , the vendors are given as ranges.
                     */
                    if (encodingType == '0') {
                        // The bit field must fit completely after index 172, e.g. maxVendorId 100
                        // needs a string of at least 273 bits.
                        if (bitString.length() < maxVendorId + 173) {
                            break consentParsing;
                        }
                        // Character k-1 holds vendor k, the same layout the range branch builds.
                        vendorConsent = bitString.substring(173, maxVendorId + 173);
                    } else if (bitString.length() >= 186) {

                        // Range encoding needs the default bit at 173 and a 12-bit entry count at
                        // 174-185, so there are at most 4095 entries. A string shorter than 186
                        // bits stores the purposes with an empty vendor string.
                        char defaultVendor = bitString.charAt(173);
                        int range = Integer.parseInt(
                                bitString.substring(174, 186), 2);

                        // each entry is a type bit followed by one 16-bit id or a 16-bit start and end id
                        List<VendorRange> vendorRangeList = null;
                        // index walks the entries: a single entry takes 17 bits and a range entry
                        // takes 33, e.g. two single entries end at index 220.
                        int index = 186;
                        for (int i = 0; i < range; i++) {

                            VendorRange vendorRange = new VendorRange();

                            if (vendorRangeList == null) {
                                vendorRangeList = new ArrayList<>();
                            }

                            vendorRangeList.add(vendorRange);

                            if (index >= bitString.length()) {
                                break consentParsing;
                            }

                            char rangeType = bitString.charAt(index);

                            vendorRange.type = rangeType;

                            int idStart = index + 1;
                            // An entry cut off by the end of the string stops all parsing.
                            if (idStart + (rangeType == '0' ? 16 : 32) > bitString.length()) {
                                break consentParsing;
                            }
                            if (rangeType == '0') {
                                index = idStart + 16;
                                vendorRange.singleId = bitString.substring(idStart, index);
                            } else {
                                int endIdStart = idStart + 16;
                                vendorRange.startId = bitString.substring(idStart, endIdStart);
                                index = endIdStart + 16;
                                vendorRange.endId = bitString.substring(endIdStart, index);
                            }
                        }

                        Set<Integer> tmpVendorRangeList = new HashSet<>();
                        if (vendorRangeList == null) {
                            vendorRangeList = new ArrayList<>();
                        }
                        for (VendorRange vendorRange : vendorRangeList) {

                            if (vendorRange.type == '0') {
                                tmpVendorRangeList.add(
                                        Integer.parseInt(vendorRange.singleId, 2));
                            } else {

                                int startId = Integer.parseInt(
                                        vendorRange.startId, 2);

                                // Range ends are clamped to maxVendorId so the set never holds ids
                                // past the output length. A start id above the clamped end adds
                                // nothing.
                                int endId = Math.min(Integer.parseInt(
                                        vendorRange.endId, 2), maxVendorId);

                                if (startId <= endId) {

                                    while (startId <= endId) {

                                        tmpVendorRangeList.add(startId);
                                        startId++;
                                    }
                                }
                            }
                        }

                        // Listed vendors get the opposite of the default bit and all others get
                        // the default. E.g. maxVendorId 5, default '0', a single entry 2 and a
                        // range 4-5 give 01011.
                        StringBuilder vendorBuilder = new StringBuilder(maxVendorId);
                        for (int i = 1; i <= maxVendorId; i++) {
                            if (tmpVendorRangeList.contains(i)) {
                                char ch = defaultVendor != '0' ? '0' : '1';
                                vendorBuilder.append(ch);
                            } else {
                                char ch = defaultVendor != '0' ? '1' : '0';
                                vendorBuilder.append(ch);
                            }
                        }
                        vendorConsent = vendorBuilder.toString();
                    }
                }

                // Reached only when parsing did not break out, including the short-string cases
                // that store empty strings.
                PreferenceManager.getDefaultSharedPreferences(CMPConsentToolActivity.this)
                        .edit()
                        .putString("IABConsent_ParsedPurposeConsents", purposeConsent)
                        .apply();

                PreferenceManager.getDefaultSharedPreferences(CMPConsentToolActivity.this)
                        .edit()
                        .putString("IABConsent_ParsedVendorConsents", vendorConsent)
                        .apply();

            } else {

                // Any navigation without a consent payload clears stored consent and still closes
                // the activity below.
                resetConsent(CMPConsentToolActivity.this);
            }

            // Consent state 1 is saved, and MoPub consent granted, when GdprConsentStore holds a
            // non-empty consent string; otherwise 0 is saved. Both use the listener host's context
            // rather than this activity.
            ConsentListener listener = consentListener;
            if (listener != null) {
                ConsentListenerImpl listenerImpl = (ConsentListenerImpl) listener;
                PreferenceManager.getDefaultSharedPreferences(listenerImpl.host.context)
                        .edit()
                        .putBoolean("IABConsent_CMPPresent", true)
                        .apply();
                if (StringUtil.notEmpty(GdprConsentStore.getConsentString(listenerImpl.host.context))) {
                    ConsentStateSaver.saveConsentState(listenerImpl.host.context, 1, false);
                    PersonalInfoManager personalInfoManager = MoPub.getPersonalInformationManager();
                    if (personalInfoManager != null) {
                        personalInfoManager.grantConsent();
                    }
                } else {
                    ConsentStateSaver.saveConsentState(listenerImpl.host.context, 0, false);
                }
                // Cleared so a later result cannot update the state again until a caller sets a
                // new listener.
                consentListener = null;
            }

            // The activity closes after every navigation request, whether or not it carried
            // consent.
            finish();
        }

        /**
         * Both overloads return true, so the WebView never loads a requested URL itself. This
         * overload serves newer API levels and the String one older ones.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            String url = String.valueOf(request.getUrl());
            handleConsentUrl(url);

            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {

            handleConsentUrl(url);

            return true;
        }
    }

    /**
     * Passing null to putString removes the key, so all three consent values are deleted, each
     * through its own edit.
     */
    public final void clearConsentPreferences() {

        PreferenceManager.getDefaultSharedPreferences(CMPConsentToolActivity.this)
                .edit()
                .putString("IABConsent_ConsentString", null)
                .apply();

        PreferenceManager.getDefaultSharedPreferences(CMPConsentToolActivity.this)
                .edit()
                .putString("IABConsent_ParsedVendorConsents", null)
                .apply();

        PreferenceManager.getDefaultSharedPreferences(CMPConsentToolActivity.this)
                .edit()
                .putString("IABConsent_ParsedPurposeConsents", null)
                .apply();
    }

    /**
     * Static entry point that clears the given activity's stored consent values.
     */
    public static void resetConsent(CMPConsentToolActivity cmpConsentToolActivity) {

        cmpConsentToolActivity.clearConsentPreferences();
    }
}
