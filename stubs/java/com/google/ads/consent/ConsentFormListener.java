// Stand-in for the Google consent SDK's ConsentFormListener: the callbacks, all empty.
package com.google.ads.consent;

public abstract class ConsentFormListener {

    /** The form loaded. */
    public void onConsentFormLoaded() {
    }

    public void onConsentFormError(String reason) {
    }

    /** The form opened. */
    public void onConsentFormOpened() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }
}
