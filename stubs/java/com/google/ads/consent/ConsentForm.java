// Stand-in for the Google consent SDK's ConsentForm: no web form; load and show succeed at once
// and the form closes with the stored status. Callbacks are posted to the main looper.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public final class ConsentForm {

    private final Context context;
    private final URL privacyUrl;
    private final ConsentFormListener listener;
    private boolean loaded;

    private ConsentForm(Builder builder) {
        context = builder.context;
        privacyUrl = builder.privacyUrl;
        listener = builder.listener;
    }

    /** Loads the form: posts c() (loaded), or an error when there is no privacy policy URL. */
    public void load() {
        loaded = privacyUrl != null;
        post(() -> {
            if (loaded) {
                listener.onConsentFormLoaded();
            } else {
                listener.onConsentFormError("No privacy policy URL");
            }
        });
    }

    /** Shows the loaded form: posts d() (opened), then closes with the stored status. */
    public void show() {
        if (!loaded) {
            post(() -> listener.onConsentFormError("Consent form is not loaded"));
            return;
        }
        ConsentStatus status = ConsentInformation.getInstance(context).getStatus();
        post(() -> {
            listener.onConsentFormOpened();
            listener.onConsentFormClosed(status, false);
        });
    }

    private void post(Runnable event) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(event);
        }
    }

    public static final class Builder {

        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /** Offers personalized ads; the stand-in form asks nothing, so this changes nothing. */
        public Builder withPersonalizedAdsOption() {
            return this;
        }

        /** Offers non-personalized ads; the stand-in form asks nothing, so this changes nothing. */
        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        /** Builds the form. */
        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
