/*
 * Shows one text view with the user's points and earning, or a login prompt when the stored LOGGED
 * flag is not "TRUE". onCreateView inflates the view and calls load, and refresh calls load again
 * on the view that already exists. load reads the user id and token from AppPreferences and asks
 * the server for the earning values in the background, filling in the text when the answer
 * arrives.
 */
package com.ixbemex.status_app_all.screens.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixbemex.status_app_all.c.ApiClient;
import com.ixbemex.status_app_all.c.StatusApi;
import com.ixbemex.status_app_all.model.ApiResponse;
import com.ixbemex.status_app_all.model.Value;
import com.ixbemex.status_app_all.storage.AppPreferences;

import islamic.video.quotes.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's earnings page of the main screen's fragment list: the user's points and earning, or
 * a request to log in. refresh() reloads it after a login or logout; with no view there is
 * nothing to reload.
 */
public class EarningFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is cast to TextView, so fragment_earning must be a bare TextView;
        // refresh relies on the same thing when it casts getView().
        TextView view = (TextView) inflater.inflate(R.layout.fragment_earning, container, false);
        load(view);
        return view;
    }

    public void refresh() {
        if (getView() == null) {
            return;
        }
        load((TextView) getView());
    }

    private void load(TextView summary) {
        AppPreferences prefs = new AppPreferences(summary.getContext());
        // Any value other than exactly "TRUE", including an unset key, counts as logged out.
        if (!prefs.getString("LOGGED").equals("TRUE")) {
            summary.setText(R.string.please_login);
            return;
        }
        ApiClient.getInstance().create(StatusApi.class)
                .getEarning(Integer.parseInt(prefs.getString("ID_USER")), prefs.getString("TOKEN_USER"))
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        // An HTTP error or a server code other than 200 leaves the text that was
                        // already showing untouched.
                        if (!response.isSuccessful() || response.body().getCode() != 200) {
                            return;
                        }
                        // A name missing from the answer stays an empty string in the summary; if
                        // a name appears twice, the later value wins.
                        String points = "", earning = "";
                        for (Value value : response.body().getValues()) {
                            if (value.getName().equals("points")) {
                                points = value.getValue();
                            } else if (value.getName().equals("earning")) {
                                earning = value.getValue();
                            }
                        }
                        // The callback writes to the TextView it was given, not to getView().
                        summary.setText(summary.getContext().getString(R.string.earning_summary, points, earning));
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                    }
                });
    }
}
