/*
 * Sends the feedback typed into the rating dialog. On click it marks the app as rated in
 * preferences, then posts the star rating and the typed text through StatusApi. FeedbackCallback
 * closes the dialog when the reply comes back. The fields are fixed at construction and read later
 * by that callback.
 */
package com.ixbemex.status_app_all.ui.Activities;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.ixbemex.status_app_all.c.ApiClient;
import com.ixbemex.status_app_all.c.StatusApi;
import com.ixbemex.status_app_all.storage.AppPreferences;

class FeedbackClickListener implements android.view.View.OnClickListener
{
    final MainActivity mainActivity;
    final AppPreferences preferences;
    final AppCompatRatingBar ratingBar;
    final EditText feedbackText;
    final boolean finishOnClose;

    FeedbackClickListener(
            MainActivity activity,
            AppPreferences preferences,
            AppCompatRatingBar ratingBar,
            EditText feedbackText,
            boolean finishOnClose)
    {
        this.mainActivity = activity;
        this.preferences = preferences;
        this.ratingBar = ratingBar;
        this.feedbackText = feedbackText;
        this.finishOnClose = finishOnClose;
    }
    @Override
    public void onClick(View view) {
        preferences.putString("NOT_RATE_APP", "TRUE");
         // getRating returns a float, so 4 stars gives the subject "4.0 star(s) Rating". The
         // request is queued asynchronously, and onClick returns at once.
         ApiClient.getInstance().create(StatusApi.class)
                .sendMessage(
                        "Application rating feedback",
                        ratingBar.getRating() + " star(s) Rating",
                        feedbackText.getText().toString())
                .enqueue(new FeedbackCallback(this));
    }
}
