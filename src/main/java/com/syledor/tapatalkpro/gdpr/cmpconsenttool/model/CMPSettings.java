/*
 * Carries the GDPR subject state, the consent tool URL and an optional consent string into
 * CMPConsentToolActivity as the serialized intent extra "cmp_settings". The activity rewrites the
 * URL and the consent string on the instance it reads. A null or empty URL makes the activity
 * close without showing anything.
 */
package com.syledor.tapatalkpro.gdpr.cmpconsenttool.model;

import java.io.Serializable;

public class CMPSettings implements Serializable {

    public SubjectToGdpr subjectToGdpr;
    public String consentToolUrl;
    public String consentString;

    public CMPSettings(SubjectToGdpr subjectToGdpr, String consentToolUrl, String consentString) {
        this.subjectToGdpr = subjectToGdpr;
        this.consentToolUrl = consentToolUrl;
        this.consentString = consentString;
    }

    public String getConsentString() {
        return consentString;
    }

    public String getConsentToolUrl() {
        return consentToolUrl;
    }

    public SubjectToGdpr getSubjectToGdpr() {
        return subjectToGdpr;
    }

    public void setConsentString(String consentString) {
        this.consentString = consentString;
    }

    public void setConsentToolUrl(String consentToolUrl) {
        this.consentToolUrl = consentToolUrl;
    }

    public void setSubjectToGdpr(SubjectToGdpr subjectToGdpr) {
        this.subjectToGdpr = subjectToGdpr;
    }
}
