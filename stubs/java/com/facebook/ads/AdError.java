// Stand-in for Facebook Audience Network's AdError: the stand-in ads never fail, so nothing here
// makes one; it carries a message.
package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
