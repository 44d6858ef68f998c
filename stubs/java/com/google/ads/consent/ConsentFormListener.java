// Stand-in for the Google consent SDK's ConsentFormListener: the callbacks, all empty.
package com.google.ads.consent;

public abstract class ConsentFormListener {

    /** The form loaded. */
    public void c() {
    }

    public void onConsentFormError(String reason) {
    }

    /** The form opened. */
    public void d() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }
}
