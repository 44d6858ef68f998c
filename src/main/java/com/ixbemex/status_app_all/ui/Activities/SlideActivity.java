/*
 * Shows a string array of slides one at a time in a single TextView, with `current` holding the
 * shown index. Next advances and hides itself on the last slide. Done opens MainActivity and
 * finishes this screen, so Back does not return to the slides.
 */
package com.ixbemex.status_app_all.ui.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import islamic.video.quotes.R;

/**
 * The slides shown after a purchase: Next steps through them, Done opens the main screen.
 */
public class SlideActivity extends AppCompatActivity {

    /**
     * Index of the slide on screen; 0 matches the first text set in onCreate.
     */
    private int current;

    public SlideActivity() {
        // The layout is handed to AppCompatActivity, which inflates it during super.onCreate, so
        // findViewById works without setContentView.
        super(R.layout.activity_slide);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] slides = getResources().getStringArray(R.array.slides);
        TextView text = findViewById(R.id.slide_text);
        View next = findViewById(R.id.slide_next);
        text.setText(slides[0]);
        next.setOnClickListener(v -> {
            text.setText(slides[++current]);
            // With three slides, clicks move current to 1 and then 2; at 2, which equals 3 - 1,
            // Next hides, so the index cannot pass the last slide.
            next.setVisibility(current == slides.length - 1 ? View.GONE : View.VISIBLE);
        });
        findViewById(R.id.slide_done).setOnClickListener(v -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
    }
}
