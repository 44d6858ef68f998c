// Stand-in for Google Mobile Ads' AdRequest: no network, so a request carries nothing.
package com.google.android.gms.ads;

/** An ad request; the stand-in ads need no targeting, so it is empty. */
public final class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
