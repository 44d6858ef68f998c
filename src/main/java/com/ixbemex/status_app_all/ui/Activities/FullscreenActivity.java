/*
 * Plays a video with ExoPlayer on the whole screen. onCreate reads the start position from the
 * intent. onResume builds a new player each time, turning the local file into a content URI or
 * parsing the remote URL, and seeks to the kept position. onPause and onStop both call
 * releasePlayer, which saves the current position so the next onResume continues where playback
 * stopped.
 */
package com.ixbemex.status_app_all.ui.Activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

import islamic.video.quotes.R;

/**
 * Plays a status's video on the whole screen from the position VideoActivity passes ("duration",
 * in ms), the downloaded file ("local") when there is one, else the "video" URL. Back or up closes it.
 */
public class FullscreenActivity extends AppCompatActivity {

    /**
     * Non-null only between onResume and the next releasePlayer.
     */
    private SimpleExoPlayer player;
    /**
     * In milliseconds; it starts from the intent extra and is updated on every release.
     */
    private long position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The caller must pass the position as a decimal string, which is parsed as a long.
        position = Long.parseLong(getIntent().getStringExtra("duration"));
    }

    /** Prepares the video and plays it from the kept position. */
    @Override
    protected void onResume() {
        super.onResume();
        String local = getIntent().getStringExtra("local");
        // A local file is served through a FileProvider whose authority is the package name plus
        // ".provider", which must match the provider the app declares.
        Uri uri = local != null
                ? FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(local))
                : Uri.parse(getIntent().getStringExtra("video"));
        player = ExoPlayerFactory.newSimpleInstance(this,
                new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter())));
        ((SimpleExoPlayerView) findViewById(R.id.video_view_fullscreen)).setPlayer(player);
        // Playback starts by itself once preparation finishes.
        player.setPlayWhenReady(true);
        player.prepare(new ExtractorMediaSource(uri,
                new DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerSample")),
                new DefaultExtractorsFactory(), null, null));
        // Seeking after prepare starts the video at the kept position rather than at zero.
        player.seekTo(position);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here frees the player as soon as the screen is covered; onStop then finds
        // player null.
        releasePlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        releasePlayer();
    }

    /** Keeps the position and releases the player, once. */
    private void releasePlayer() {
        if (player != null) {
            position = player.getCurrentPosition();
            player.release();
            player = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes the screen, as back does.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
