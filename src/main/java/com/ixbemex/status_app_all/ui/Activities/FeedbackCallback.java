/*
 * Shows the result of the feedback request sent by FeedbackClickListener as a toast. Both
 * callbacks then dismiss the rating dialog on the listener's MainActivity, and they finish that
 * activity when the listener's finishOnClose flag is set. Success and failure differ only in which
 * toast is shown.
 */
package com.ixbemex.status_app_all.ui.Activities;

import android.widget.Toast;

import com.ixbemex.status_app_all.model.ApiResponse;

import es.dmoral.toasty.Toasty;

import islamic.video.quotes.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FeedbackCallback implements Callback<ApiResponse>
{
    /**
     * Supplies the activity, its ratingDialog and the finishOnClose flag. All three are read only
     * when the reply arrives, which Retrofit delivers on the main thread.
     */
    final FeedbackClickListener feedbackListener;

    FeedbackCallback(FeedbackClickListener listener) {
        this.feedbackListener = listener;
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        Toasty.error(feedbackListener.mainActivity.getApplicationContext(),
                feedbackListener.mainActivity.getString(R.string.no_connexion),
                Toast.LENGTH_SHORT).show();
        feedbackListener.mainActivity.ratingDialog.dismiss();
        if (feedbackListener.finishOnClose) {
            feedbackListener.mainActivity.finish();
        }
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> result) {
        // An HTTP error status arrives here rather than in onFailure, so it shows the same
        // no-connection message as a network failure.
        if(result.isSuccessful()){
            Toasty.success(feedbackListener.mainActivity.getApplicationContext(),
                    feedbackListener.mainActivity.getResources().getString(R.string.message_sended),
                    Toast.LENGTH_SHORT).show();
        }
        else{
            Toasty.error(feedbackListener.mainActivity.getApplicationContext(),
                    feedbackListener.mainActivity.getString(R.string.no_connexion),
                    Toast.LENGTH_SHORT).show();
        }
        feedbackListener.mainActivity.ratingDialog.dismiss();
        if (feedbackListener.finishOnClose) {
            feedbackListener.mainActivity.finish();
        }
    }
}
