package com.ixbemex.status_app_all.ui.Activities;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.ixbemex.status_app_all.storage.AppPreferences;

import islamic.video.quotes.R;

/**
 * The user's settings: the order the status lists are asked for in (ORDER_DEFAULT_STATUS, one of
 * the server's "created", "views", "downloads", each the tag of its radio button).
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        AppPreferences prefs = new AppPreferences(this);
        RadioGroup order = findViewById(R.id.radio_group_order);
        ((RadioButton) order.findViewWithTag(prefs.getString("ORDER_DEFAULT_STATUS"))).setChecked(true);
        // The checked button's tag is stored on every change; there is no separate save step.
        order.setOnCheckedChangeListener((group, checkedId) ->
                prefs.putString("ORDER_DEFAULT_STATUS", (String) group.findViewById(checkedId).getTag()));
    }
}
