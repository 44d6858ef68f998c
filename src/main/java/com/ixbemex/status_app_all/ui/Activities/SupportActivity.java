package com.ixbemex.status_app_all.ui.Activities;

import androidx.appcompat.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {
}
