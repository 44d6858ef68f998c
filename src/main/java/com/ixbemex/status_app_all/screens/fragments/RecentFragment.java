package com.ixbemex.status_app_all.screens.fragments;

import androidx.fragment.app.Fragment;

/**
 * The recent statuses page of the main screen's fragment list; the pager does not show it.
 */
public class RecentFragment extends Fragment {
}
