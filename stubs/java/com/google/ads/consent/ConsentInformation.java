// Stand-in for the Google consent SDK's ConsentInformation: no network and no location lookup;
// the EEA is told from the country of the app's configured locale, the consent status is kept in
// SharedPreferences (UNKNOWN until set) and answers are posted to the main looper.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public final class ConsentInformation {

    private static final String PREFS_NAME = "consent_information";
    private static final String KEY_STATUS = "consent_status";
    /** The EU's countries, Iceland, Liechtenstein and Norway. */
    private static final List<String> EEA = List.of("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE",
            "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO",
            "SK", "SI", "ES", "SE", "IS", "LI", "NO");

    private final SharedPreferences preferences;
    private final String country;

    private ConsentInformation(Context context) {
        preferences = context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    /** The consent information of the app; its state lives in SharedPreferences. */
    public static ConsentInformation getInstance(Context context) {
        // A new object each call in this stub, unlike the consent SDK, which returns one shared
        // instance.
        return new ConsentInformation(context);
    }

    /** Posts the stored status to the listener. */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        ConsentStatus status = getStatus();
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(status));
    }

    /** Whether the user is in the EEA or the location is unknown: the locale's country tells. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return country.isEmpty() || EEA.contains(country);
    }

    public void setConsentStatus(ConsentStatus status) {
        preferences.edit().putString(KEY_STATUS, status.name()).apply();
    }

    ConsentStatus getStatus() {
        return ConsentStatus.valueOf(
                preferences.getString(KEY_STATUS, ConsentStatus.UNKNOWN.name()));
    }
}
