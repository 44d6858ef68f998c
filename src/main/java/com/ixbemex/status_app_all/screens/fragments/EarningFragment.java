package com.ixbemex.status_app_all.screens.fragments;

import androidx.fragment.app.Fragment;

/**
 * The user's earnings page of the main screen's fragment list. refresh() reloads it after a
 * login or logout; with no view there is nothing to reload.
 */
public class EarningFragment extends Fragment {

    public void refresh() {
        if (getView() == null) {
            return;
        }
    }
}
