/*
 * Shows one status item, either a video or an image, that arrives in the launching intent's
 * extras. The user can play it, comment on it, report it, mark it as a favorite, and download it
 * to shared storage before handing it to a chosen app. onCreate copies the extras into fields and
 * preloads interstitials, then wires views, listeners, the picture, related items, banners and the
 * ExoPlayer, in that order. A share tap goes through showAdThenShare, which may show an
 * interstitial first, then shareToApp, which starts DownloadShareTask; its onPostExecute records
 * the share, saves history and sends the file. AppPreferences holds the ad-pacing counters and the
 * once-only view and share flags, while favorites and download history have their own stores.
 */
package com.ixbemex.status_app_all.ui.Activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.leo.simplearcloader.SimpleArcLoader;
import com.like.LikeButton;
import com.like.OnAnimationEndListener;
import com.like.OnLikeListener;
import com.ixbemex.status_app_all.App;
import com.ixbemex.status_app_all.adapter.CommentsAdapter;
import com.ixbemex.status_app_all.adapter.ItemAdapter;
import com.ixbemex.status_app_all.storage.AppPreferences;
import com.ixbemex.status_app_all.storage.DownloadStore;
import com.ixbemex.status_app_all.storage.FavoriteStore;
import com.ixbemex.status_app_all.c.ApiClient;
import com.ixbemex.status_app_all.c.StatusApi;
import com.ixbemex.status_app_all.model.ApiResponse;
import com.ixbemex.status_app_all.model.Category;
import com.ixbemex.status_app_all.model.Comment;
import com.ixbemex.status_app_all.model.Follower;
import com.ixbemex.status_app_all.model.StatusItem;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import es.dmoral.toasty.Toasty;
import islamic.video.quotes.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;

/**
 * Holds the status's data in fields filled once in onCreate from the extras. Most methods read
 * those fields directly instead of taking parameters, so none of them may run before the extras
 * are copied.
 */
public class VideoActivity extends AppCompatActivity {

    /**
     * Status id from the extras. It keys the favorite and history lookups, the stored view and
     * share flags, the comment, view and report calls, and the name of the downloaded file.
     */
    private int videoId;
    /**
     * MIME type from the extras. Every share intent sets it as its type, and the favorite and
     * history snapshots store it as the mime type.
     */
    private String type;
    private String title;
    private String description;
    private String thumbnail;
    /**
     * URL of the full media. The player streams it, an image status loads it as the large picture,
     * and downloadUrl starts as the same value.
     */
    private String original;
    private int downloads;
    private String tags;
    private int views;
    /**
     * Checked against "video" and "image" by loadImage and setupPlayer. Any other value shows no
     * picture and starts no player.
     */
    private String kind;
    /**
     * True while a DownloadShareTask is between onPreExecute and onPostExecute. startDownload
     * ignores taps while it is set, so only one download runs at a time.
     */
    private Boolean downloading = false;
    private boolean review;
    private int likeCount;
    private int loveCount;
    private int angryCount;
    private int sadCount;
    private int hahaCount;
    private int wowCount;
    private String extension;
    private TextView angryLabel;
    private TextView likeLabel;
    private TextView sadLabel;
    private TextView hahaLabel;
    private TextView wowLabel;
    private TextView loveLabel;
    private LikeButton whatsappLikeButton;
    private LikeButton shareLikeButton;
    private LikeButton downloadLikeButton;
    private LikeButton favLikeButton;
    private TextView titleView;
    private TextView descriptionView;
    private CardView reactionsCard;
    private RecyclerView reactionsRecycler;
    private ItemAdapter reactionsAdapter;
    private LinearLayoutManager reactionsLayoutManager;
    /**
     * Backing list for the related-items adapter; loadRelatedItems clears and refills it in place,
     * then notifies the adapter.
     */
    private List<StatusItem> statusList = new ArrayList<>();
    private List<Category> categoryList = new ArrayList<>();
    private LinearLayout reactionsLoading;
    private SimpleArcLoader arcLoader;

    private RelativeLayout commentsContainer;
    private RelativeLayout commentSection;
    private RelativeLayout thumbnailLayout;
    private RelativeLayout dialogTopLayout;

    private ImageView reportButton;
    private ImageView videoThumbnailImage;
    private ImageView commentBoxCloseButton;
    private ScrollView scrollView;
    private RelativeLayout mainLayout;
    private TextView commentCountLabel; // In comment box
    private TextView commentCountView; // At header

    private RecyclerView commentRecycler;
    private EditText commentEditText;
    private ImageView commentAddButton;
    private ProgressBar commentProgress, commentListProgress;
    private ImageView emptyCommentView;
    private RelativeLayout progressLayout;
    private ProgressBar progressBar;
    private TextView progressLabel;

    /**
     * Comment icon styled as a LikeButton; showStatus turns it into the button that opens and
     * closes the comment panel.
     */
    private LikeButton gifLikeButton;
    private Button followButton;

    /**
     * Holds "0" until onCreate replaces it with the LANGUAGE_DEFAULT preference; it selects the
     * language of the related items fetched by loadRelatedItems.
     */
    private String language = "0";


    /**
     * Backing list shared with commentAdapter. It is changed in place and followed by
     * notifyDataSetChanged, because assigning a new list here would leave the adapter showing the
     * old one.
     */
    private ArrayList<Comment> comments = new ArrayList<>();
    private CommentsAdapter commentAdapter;
    private LinearLayoutManager commentLayoutManager;
    /**
     * Starts from the "comments" extra, is replaced by the size of each fetched list, and rises by
     * one per accepted comment; both count labels are written from it.
     */
    private int commentCount = 0;


    private TextView reactionCountView;
    private LinearLayout replayLayout;
    private ImageView replayButton;
    /**
     * Path of a copy already on the device, passed in as the "local" extra. The player prefers it
     * over the URL, and the share task falls back on it when no download path exists.
     */
    private String localPath;



    /**
     * Preferences wrapper created in onCreate. showInterstitialIfDue and the two show methods read
     * this one, while most other methods build their own instance over the same storage.
     */
    private AppPreferences prefs;

    /**
     * Cached Google ads interstitial, built lazily by loadAdmobInterstitial and shown by
     * showAdThenShare once the share count reaches its threshold.
     */
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;

    /**
     * Cached Facebook ads interstitial, built lazily by loadFacebookInterstitial and used the same
     * way as the Google one.
     */
    private InterstitialAd facebookInterstitial;
    private String userName;
    private int userId;
    private String userImage;
    private String createdDate;



    // Download
    private ImageView verifiedImage;
    /**
     * Set to the original URL in onCreate and passed by startDownload as the first task parameter.
     */
    private String downloadUrl;
    /**
     * Written at the end of a completed doInBackground and not reset afterwards. The file name
     * depends only on title, id and extension, so every task in one activity writes the same path.
     */
    private String downloadedPath;
    private ImageView shareWhatsappButton;
    private ImageView shareFacebookButton;

    /**
     * From the "comment" extra; showStatus hides the whole comment section when it is false.
     */
    private boolean commentsEnabled;
    private ImageView loadVideoImage;

    /**
     * Built once in findViews and reused by every player that setupPlayer creates, so each replay
     * shares the same user agent.
     */
    private DataSource.Factory dataSourceFactory;


    /**
     * Set when playback ends and cleared by the controller visibility listener. That listener then
     * hides the controller the first time it would appear, so only the replay layout shows.
     */
    private boolean playbackEnded = false;


    private RelativeLayout adContainer;
    private LinearLayout adLayout;

    private final String logTag = VideoActivity.class.getSimpleName();

    private SimpleArcLoader exoArcLoader;
    private SimpleExoPlayerView videoPlayerView;
    private SimpleExoPlayer player;
    /**
     * Set true in findViews and passed to each new player, so playback starts as soon as the
     * prepared source has buffered enough.
     */
    private boolean playWhenReady;
    private BandwidthMeter bandwidthMeter;
    private ImageView fullscreenButton;
    private DefaultTrackSelector trackSelector;
    /**
     * Current native banner. Its listener binds an ad only when the loaded ad is this same object.
     */
    private NativeBannerAd nativeBannerAd;
    private ImageView playButton;
    private ImageView pauseButton;
    /**
     * The "from" extra. When it is present, back and up navigation start MainActivity instead of
     * returning to the caller.
     */
    private String from;
    /**
     * Thresholds in ascending order, each a power of a thousand, mapped to a one-letter suffix. A
     * floor lookup on this NavigableMap returns the largest threshold not above a count: 2_500_000
     * finds the 1_000_000 entry and "M", and 999 finds nothing.
     */
    private static final NavigableMap<Long, String> unitSuffixes =
            new TreeMap<>();

    static {
        unitSuffixes.put(1_000L, "k");
        unitSuffixes.put(1_000_000L, "M");
        unitSuffixes.put(1_000_000_000L, "G");
        unitSuffixes.put(1_000_000_000_000L, "T");
        unitSuffixes.put(1_000_000_000_000_000L, "P");
        unitSuffixes.put(1_000_000_000_000_000_000L, "E");
    }

    // Send report
    private void sendReport(int statusId, String message, Dialog dialog) {

        // Blocks the screen with a progress dialog while the report is sent. Both that dialog and
        // the report dialog are dismissed on every outcome, and an HTTP error shows the same
        // no-connection toast as a network failure.
        final ProgressDialog progress = ProgressDialog.show(VideoActivity.this, null,
                getString(islamic.video.quotes.R.string.progress_login));
        // The call is queued asynchronously, and Retrofit on Android delivers these callbacks on
        // the main thread, which is why they can dismiss dialogs and show toasts directly.
        ApiClient.getInstance().create(StatusApi.class).addReport(statusId, message).enqueue(new retrofit2.Callback<ApiResponse>() {
            @Override
            public void onFailure(retrofit2.Call<ApiResponse> call, Throwable t) {
                progress.dismiss();
                dialog.dismiss();
                Toasty.error(getApplicationContext(),
                        getString(islamic.video.quotes.R.string.no_connexion), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(retrofit2.Call<ApiResponse> call, retrofit2.Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    Toasty.success(getApplicationContext(), getResources().getString(islamic.video.quotes.R.string.message_sended), Toast.LENGTH_SHORT).show();
                } else {
                    Toasty.error(getApplicationContext(),
                            getString(islamic.video.quotes.R.string.no_connexion), Toast.LENGTH_SHORT).show();
                }

                progress.dismiss();
                dialog.dismiss();
            }
        });
    }

    // Start download
    private void startDownload(String appName) {
        // downloading turns true inside onPreExecute, which runs on the main thread during the
        // execute call itself, so a tap that arrives before the task ends is dropped here.
        if (downloading == false) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Parameters by position are the URL, the title, the extension, an integer, and
                // the target package that onPostExecute switches on; doInBackground casts them
                // back in that order.
                new DownloadShareTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, downloadUrl, title, extension, 0, appName);
            } else {
                new DownloadShareTask().execute(AsyncTask.THREAD_POOL_EXECUTOR, downloadUrl, title, extension, 0, appName);
            }
        }
    }

    /**
     * Builds a bottom-anchored report dialog with no title bar and no dim layer. The send button
     * passes the typed message and this status's id to sendReport, which closes the dialog once
     * the request ends either way.
     */
    private void showReportDialog() {
        final Dialog dialog = new Dialog(VideoActivity.this, islamic.video.quotes.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Gravity BOTTOM pins the dialog to the foot of the screen, and clearing FLAG_DIM_BEHIND
        // leaves the content behind it undimmed.
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        new AppPreferences(getApplicationContext());
        // This later call overrides the setCancelable(true) above, so touching outside does not
        // close the dialog and only the cancel button, a finished send or the back-key listener
        // below can.
        dialog.setCancelable(false);
        dialog.setContentView(islamic.video.quotes.R.layout.dialog_report);
        Button sendButton = (Button) dialog.findViewById(islamic.video.quotes.R.id.buttun_send_report);
        Button cancelButton = (Button) dialog.findViewById(islamic.video.quotes.R.id.button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        final EditText messageField = (EditText) dialog.findViewById(islamic.video.quotes.R.id.edit_text_feed_back);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message is sent exactly as typed, including an empty one; no check runs
                // before the request.
                sendReport(videoId, messageField.getText().toString(), dialog);
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // The listener consumes the back key and closes the dialog on it, since the dialog
                // itself is not cancelable; other keys reach the message field.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        dialog.show();
    }

    /**
     * Enables the comment send button only when the text has a non-space character, so "   " trims
     * to empty and disables it while " hi " enables it. The returned flag mirrors the button
     * state.
     */
    private boolean updateSendButton() {
        boolean enabled = true;
        if (this.commentEditText.getText().toString().trim().isEmpty()) {
            enabled = false;
            this.commentAddButton.setEnabled(false);
        } else {
            this.commentAddButton.setEnabled(true);
        }
        return enabled;
    }

    /**
     * Fills the ad container with a freshly inflated banner layout for a loaded native banner ad.
     * Unregistering first detaches the ad from any views bound earlier, so
     * registerViewForInteraction at the end can take the new ones.
     */
    private void bindNativeAd(NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        this.adContainer = (RelativeLayout) findViewById(islamic.video.quotes.R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        this.adLayout = (LinearLayout) inflater.inflate(islamic.video.quotes.R.layout.native_banner_ad_layout, this.adContainer, false);
        // Inflating with attachToRoot false returns the layout itself with the container's layout
        // params, and it is then added to the container explicitly.
        this.adContainer.addView(this.adLayout);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = (RelativeLayout) this.adLayout.findViewById(islamic.video.quotes.R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(getApplicationContext(), nativeBannerAd, true);
        // Index 0 places the AdChoices view ahead of any other child already in its container.
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = (TextView) this.adLayout.findViewById(islamic.video.quotes.R.id.native_ad_title);
        TextView nativeAdSocialContext = (TextView) this.adLayout.findViewById(islamic.video.quotes.R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) this.adLayout.findViewById(islamic.video.quotes.R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = (AdIconView) this.adLayout.findViewById(islamic.video.quotes.R.id.native_icon_view);
        Button nativeAdCallToAction = (Button) this.adLayout.findViewById(islamic.video.quotes.R.id.native_ad_call_to_action);


        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are registered for clicks; the icon view is
        // passed separately so the ad can fill it with its own icon.
        nativeBannerAd.registerViewForInteraction(this.adLayout,
                nativeAdIconView, clickableViews);
    }

    /**
     * Attaches every listener. findViews must have run first, since each listener goes onto a
     * field it fills.
     */
    private void setClickListeners() {
        // Report
        this.reportButton.setOnClickListener(view -> VideoActivity.this.showReportDialog());

        // Replay
        this.replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replay builds a new player from scratch. setupPlayer releases the previous one
                // and restores the white button tints that the ended state turned transparent.
                setupPlayer();
            }
        });

        // Load video
        this.loadVideoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                thumbnailLayout.setVisibility(View.GONE);
                setupPlayer();
            }
        });

        this.loadVideoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                thumbnailLayout.setVisibility(View.GONE);
                setupPlayer();

            }
        });

        // Toggle comment section
        commentBoxCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleCommentsPanel();
            }
        });

        // Share on whatsapp
        this.shareWhatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The numbers are the app ids that shareToApp turns into package names; 90006
                // later opens the system chooser and 90007 only saves the file.
                showAdThenShare(90001);
            }
        });
        // The share waits until the LikeButton animation ends. Resetting liked to false lets the
        // same button animate again on the next tap.
        this.whatsappLikeButton.setOnAnimationEndListener(new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(LikeButton likeButton) {
                whatsappLikeButton.setLiked(false);
                showAdThenShare(90001);
            }
        });


        // Share on facebook
        this.shareFacebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAdThenShare(90003);
            }
        });


        // Share on any app
        this.shareLikeButton.setOnAnimationEndListener(new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(LikeButton likeButton) {
                shareLikeButton.setLiked(false);
                showAdThenShare(90006);
            }
        });


        // Save to phone
        this.downloadLikeButton.setOnAnimationEndListener(new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(LikeButton likeButton) {
                downloadLikeButton.setLiked(false);
                showAdThenShare(90007);
            }
        });

        // Favorites
        this.favLikeButton.setOnLikeListener(new OnLikeListener() {
            // Both callbacks call the same method, and toggleFavorite decides between adding and
            // removing from the store's contents, not from the button's liked state.
            @Override
            public void liked(LikeButton likeButton) {
                toggleFavorite();
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                toggleFavorite();
            }
        });


        // Send comment
        this.commentAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postComment();
            }
        });

        // The watcher re-evaluates the send button after every edit, including text cleared by
        // postComment.
        this.commentEditText.addTextChangedListener(new VideoActivity.CommentTextWatcher(commentEditText));

    }

    // Show Ads
    private void showInterstitialIfDue() {
        // ADS_COUNT counts openings of this screen. Once it reaches DISPLAY_ADS_CLICK_COUNT it is
        // reset to 0 and one interstitial is requested, so with a threshold of 3 the counts go 1,
        // 2, 3 and the third opening shows an ad.
        int adsCount = prefs.getInt("ADS_COUNT") + 1;
        prefs.putInt("ADS_COUNT", adsCount);
        if (prefs.getInt("ADS_COUNT") >= prefs.getInt("DISPLAY_ADS_CLICK_COUNT")) {
            prefs.putInt("ADS_COUNT", 0);
            if (prefs.getString("ADMIN_INTERSTITIAL_TYPE").equals("FACEBOOK")) {
                showFacebookInterstitial();
            }
            if (prefs.getString("ADMIN_INTERSTITIAL_TYPE").equals("ADMOB")) {
                showAdmobInterstitial();
            }
            // With BOTH, the stored AD_INTERSTITIAL_SHOW_TYPE alternates the network. A stored
            // FACEBOOK means the Google ad shows now and ADMOB is stored for next time, and any
            // other stored value shows the Facebook ad and stores FACEBOOK.
            if (prefs.getString("ADMIN_INTERSTITIAL_TYPE").equals("BOTH")) {
                if (prefs.getString("AD_INTERSTITIAL_SHOW_TYPE").equals("FACEBOOK")) {
                    prefs.putString("AD_INTERSTITIAL_SHOW_TYPE", "ADMOB");
                    showAdmobInterstitial();
                } else {
                    prefs.putString("AD_INTERSTITIAL_SHOW_TYPE", "FACEBOOK");
                    showFacebookInterstitial();
                }
            }
        }
    }


    // Load big image
    private void loadImage() {
        // Both kinds build the same Picasso request and differ only in the source: the thumbnail
        // for a video and the full image for an image.
        RequestCreator requestCreator = null;
        int width = 550;
        int height = 550;
        // The square side is the root of the pixel area, so 550 by 550 gives ceil(sqrt(302500)) =
        // 550, and centerInside then fits the picture within that square.
        int targetSize = (int) Math.ceil(Math.sqrt(width * height));

        if (kind.equals("video")) {
            requestCreator = Picasso.with(getApplicationContext()).load(this.thumbnail);
            requestCreator.transform(new ImageActivity.ResizeTransform(width, height));
            // skipMemoryCache together with NO_STORE keeps this large bitmap out of Picasso's
            // memory cache, both on read and on write.
            requestCreator.skipMemoryCache();
            requestCreator.resize(targetSize, targetSize);
            requestCreator.centerInside();
            requestCreator.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_STORE);
            // A transparent drawable serves as both placeholder and error image, so the view stays
            // blank while loading and after a failed load.
            requestCreator.error(islamic.video.quotes.R.drawable.bg_transparant);
            requestCreator.placeholder(islamic.video.quotes.R.drawable.bg_transparant);
            requestCreator.into(this.videoThumbnailImage);
        } else if (kind.equals("image")) {
            requestCreator = Picasso.with(getApplicationContext()).load(this.original);
            requestCreator.transform(new ImageActivity.ResizeTransform(width, height));
            requestCreator.skipMemoryCache();
            requestCreator.resize(targetSize, targetSize);
            requestCreator.centerInside();
            requestCreator.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_STORE);
            requestCreator.error(islamic.video.quotes.R.drawable.bg_transparant);
            requestCreator.placeholder(islamic.video.quotes.R.drawable.bg_transparant);
            requestCreator.into(this.videoThumbnailImage);
        }

    }

    /** Shows the status's texts and comment count; the comment button opens the comments. */
    private void showStatus() {
        this.titleView.setText(this.title);
        this.descriptionView.setText(this.description);
        // Concatenating with an empty string turns the count into text; passing the int straight
        // to setText would be read as a string resource id.
        this.commentCountView.setText("" + this.commentCount);
        this.commentSection.setVisibility(this.commentsEnabled ? View.VISIBLE : View.GONE);
        // The comment icon is used as a plain button: its liked state is reset at once, and each
        // tap opens or closes the comments panel.
        this.gifLikeButton.setOnClickListener(view -> {
            gifLikeButton.setLiked(false);
            toggleCommentsPanel();
        });
    }

    /**
     * Looks up every view, attaches both adapters to their shared lists, reads the favorite state
     * and prepares the player factories. videoId must already be set, because the favorite check
     * compares against it.
     */
    private void findViews() {
        this.reportButton = (ImageView) findViewById(R.id.image_view_report);
        this.reactionsCard = (CardView) findViewById(R.id.card_view_reactions);
        this.reactionsRecycler = (RecyclerView) findViewById(R.id.recycler_view_status_load_more);
        this.reactionsLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        this.reactionsAdapter = new ItemAdapter(statusList, categoryList, VideoActivity.this);
        // setHasFixedSize declares that the recycler's own size does not depend on adapter
        // contents, so data changes do not force a relayout of its parent.
        this.reactionsRecycler.setHasFixedSize(true);
        this.reactionsRecycler.setAdapter(this.reactionsAdapter);
        this.reactionsRecycler.setLayoutManager(this.reactionsLayoutManager);
        this.arcLoader = (SimpleArcLoader) findViewById(R.id.simple_arc_loader_lang_player);
        this.videoThumbnailImage = (ImageView) findViewById(R.id.image_view_video_activity_video);
        this.verifiedImage = (ImageView) findViewById(R.id.image_view_status_verified);
        this.loadVideoImage = (ImageView) findViewById(R.id.image_view_load_video_item);
        this.thumbnailLayout = (RelativeLayout) findViewById(R.id.relative_layout_activity_video_thum);
        this.fullscreenButton = (ImageView) findViewById(R.id.exo_controller_full);
        this.shareWhatsappButton = (ImageView) findViewById(R.id.exo_share_whatsapp);
        this.shareFacebookButton = (ImageView) findViewById(R.id.exo_share_facebook);
        this.replayButton = (ImageView) findViewById(R.id.exo_replay);
        RelativeLayout videoControllerLayout = (RelativeLayout) findViewById(R.id.relative_layout_controller);
        // The controller layout is made visible here for both kinds of status.
        videoControllerLayout.setVisibility(View.VISIBLE);
        this.replayLayout = (LinearLayout) findViewById(R.id.linear_layout_exo_replay);
        this.reactionCountView = (TextView) findViewById(R.id.text_view_reaction_count);
        this.reactionsLoading = (LinearLayout) findViewById(R.id.linear_layout_reactions_loading);
        this.downloadLikeButton = (LikeButton) findViewById(R.id.like_button_download_activity_video);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar_activity_video);
        this.progressLabel = (TextView) findViewById(R.id.text_view_progress_activity_video);
        this.progressLayout = (RelativeLayout) findViewById(R.id.relative_layout_progress_activity_video);
        this.sadLabel = (TextView) findViewById(R.id.text_view_sad_activity_video);
        this.angryLabel = (TextView) findViewById(R.id.text_view_angry_activity_video);
        this.hahaLabel = (TextView) findViewById(R.id.text_view_haha_activity_video);
        this.loveLabel = (TextView) findViewById(R.id.text_view_love_activity_video);
        this.likeLabel = (TextView) findViewById(R.id.text_view_like_activity_video);
        this.wowLabel = (TextView) findViewById(R.id.text_view_woow_activity_video);
        this.commentBoxCloseButton = (ImageView) findViewById(R.id.image_view_comment_box_close);
        this.commentCountLabel = (TextView) findViewById(R.id.text_view_comment_box_count);
        this.scrollView = (ScrollView) findViewById(R.id.scroll_view_main);
        this.mainLayout = (RelativeLayout) findViewById(R.id.relative_layout_main);
        this.whatsappLikeButton = (LikeButton) findViewById(R.id.like_button_whatsapp_activity_video);
        this.favLikeButton = (LikeButton) findViewById(R.id.like_button_fav_activity_video);
        this.shareLikeButton = (LikeButton) findViewById(R.id.like_botton_share_activity_video);
        this.titleView = (TextView) findViewById(R.id.text_view_activity_video_title);
        this.descriptionView = (TextView) findViewById(R.id.text_view_activity_video_description);
        this.reactionsLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        this.commentLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        this.commentCountView = (TextView) findViewById(R.id.text_view_wallpaper_comments_count);
        this.commentSection = (RelativeLayout) findViewById(R.id.relative_layout_comment_section);
        this.commentEditText = (EditText) findViewById(R.id.edit_text_comment_add);
        this.commentProgress = (ProgressBar) findViewById(R.id.progress_bar_comment_add);
        this.commentListProgress = (ProgressBar) findViewById(R.id.progress_bar_comment_list);
        this.commentAddButton = (ImageView) findViewById(R.id.image_button_comment_add);
        this.commentRecycler = (RecyclerView) findViewById(R.id.recycle_view_comment);
        this.commentAdapter = new CommentsAdapter(comments, this.getApplication());
        this.commentRecycler.setHasFixedSize(true);
        this.commentRecycler.setAdapter(this.commentAdapter);
        this.commentRecycler.setLayoutManager(this.commentLayoutManager);
        this.emptyCommentView = (ImageView) findViewById(R.id.imageView_empty_comment);
        this.gifLikeButton = (LikeButton) findViewById(R.id.like_botton_comment_activity_gif);
        this.commentsContainer = (RelativeLayout) findViewById(R.id.relative_layout_wallpaper_comments);
        // Starts disabled because the text field starts empty; the text watcher enables it once
        // non-space text is typed.
        this.commentAddButton.setEnabled(false);
        this.followButton = (Button) findViewById(R.id.button_follow_user_activity);
        this.dialogTopLayout = (RelativeLayout) findViewById(R.id.relative_layout_dialog_top);

        // Favorites
        FavoriteStore favoriteStore = new FavoriteStore(getApplicationContext());
        List<StatusItem> statuses = favoriteStore.loadStatuses();
        Boolean favorite = false;

        if (statuses == null) {
            statuses = new ArrayList<>();
        }

        for (int i = 0; i < statuses.size(); i++) {
            // equals boxes the int videoId to an Integer before comparing it with the stored id.
            if (statuses.get(i).getId().equals(this.videoId)) {
                favorite = true;
            }
        }

        // The button starts in the stored state, so the first toggle adds or removes in line with
        // what the user sees.
        if (favorite == false) {
            this.favLikeButton.setLiked(false);
        } else {
            this.favLikeButton.setLiked(true);
        }


        // Exo player
        this.playWhenReady = true;
        // The bandwidth meter feeds the adaptive track selection factory that setupPlayer builds
        // for each new player.
        this.bandwidthMeter = new DefaultBandwidthMeter();
        // The user-agent string is built from the app's details plus the given label and is sent
        // with each HTTP request the data source makes.
        this.dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(),
                Util.getUserAgent(getApplicationContext(), "mediaPlayerSample"));
        this.fullscreenButton = (ImageView) findViewById(R.id.exo_controller_full);
        this.exoArcLoader = (SimpleArcLoader) findViewById(R.id.simple_arc_loader_exo);
        this.pauseButton = (ImageView) findViewById(R.id.exo_pause);
        this.playButton = (ImageView) findViewById(R.id.exo_play);

    }

    /**
     * Builds a new player for a video status and binds it to the player view; image statuses
     * return at once. It is called from onCreate, the replay and load buttons, and onResume after
     * a pause released the player.
     */
    private void setupPlayer() {

        if (!kind.equals("video")) {
            return;
        }
        // White tints restore the play and pause icons, which the ended state makes transparent.
        this.pauseButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
        this.playButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
        this.thumbnailLayout.setVisibility(View.GONE);
        // Show video
        this.videoPlayerView = (SimpleExoPlayerView) findViewById(R.id.video_view_activity_video);
        this.videoPlayerView.requestFocus();
        this.videoPlayerView.setVisibility(View.VISIBLE);

        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        // Runs on each show or hide of the controller. Right after playback ended it hides the
        // controller once, clears the flag and removes the pause icon, so the replay layout stays
        // the only control.
        this.videoPlayerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                if(playbackEnded){
                    videoPlayerView.hideController();
                    playbackEnded= false;
                    pauseButton.setVisibility(View.GONE);
                }
            }
        });
        this.trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        // A timeout of 0 keeps the controller on screen indefinitely until the player reports
        // ready, when it changes to 3000 ms.
        this.videoPlayerView.setControllerShowTimeoutMs(0);
        // Create the player, releasing the one a replay leaves behind
        if (this.player != null) this.player.release();
        // The adaptive selector built from the bandwidth meter lets the new player pick tracks by
        // measured bandwidth.
        this.player = ExoPlayerFactory.newSimpleInstance(this, this.trackSelector);
        // Bind the player to the view.
        this.videoPlayerView.setPlayer(player);
        this.videoPlayerView.setControllerAutoShow(false);
        this.player.setPlayWhenReady(playWhenReady);
        // Produces Extractor instances for parsing the media data.
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // The remote source is built first and replaced below when a local copy exists.
        ExtractorMediaSource videoSource = new ExtractorMediaSource(Uri.parse(this.original), this.dataSourceFactory, extractorsFactory, null, null);

        // Check if we have saved it
        if (this.localPath != null) {
            Log.v("this is path", this.localPath);

            // The file is exposed through the app's FileProvider, whose authority is the package
            // name plus ".provider"; getUriForFile throws if the path lies outside the provider's
            // configured folders.
            Uri videoContentUri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", new File(this.localPath));

            videoSource = new ExtractorMediaSource(videoContentUri, this.dataSourceFactory, extractorsFactory, null, null);
        }

        // Prepare the player with the source.
        this.player.prepare(videoSource);

        // Hide the player controller if playing
        player.addListener(new Player.EventListener() {
            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Ready
                if (playbackState == Player.STATE_READY) {
                    Log.e("ExoPlayer ", "ExoPlayer " + playbackState);
                    exoArcLoader.setVisibility(View.GONE);
                    replayLayout.setVisibility(View.GONE);
                    videoPlayerView.setControllerShowTimeoutMs(3000);
                    // Every move into READY calls recordView, which sends the view only once per
                    // status because of its stored flag.
                    recordView();
                }

                // Buffering
                if (playbackState == Player.STATE_BUFFERING) {
                    // Buffering shows the spinner and hides the pause icon and replay layout until
                    // the player is ready again.
                    Log.e("ExoPlayer ", "STATE_BUFFERING " + playbackState);
                    exoArcLoader.setVisibility(View.VISIBLE);
                    replayLayout.setVisibility(View.GONE);
                    pauseButton.setVisibility(View.GONE);
                }

                // Ended
                if (playbackState == Player.STATE_ENDED) {
                    // At the end the replay layout becomes the only visible control, with the
                    // controller hidden and told not to auto-show.
                    Log.e("ExoPlayer ", "STATE_ENDED " + playbackState);
                    replayLayout.setVisibility(View.VISIBLE);
                    exoArcLoader.setVisibility(View.GONE);
                    videoPlayerView.hideController();
                    videoPlayerView.setControllerAutoShow(false);
                    // Tinting both icons transparent hides them without changing their visibility,
                    // so a later setupPlayer can bring them back by tinting them white.
                    pauseButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent), android.graphics.PorterDuff.Mode.SRC_IN);
                    playButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent), android.graphics.PorterDuff.Mode.SRC_IN);
                    videoPlayerView.setControllerShowTimeoutMs(0);
                    playbackEnded = true;
                }
            }
        });

        this.fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(VideoActivity.this, FullscreenActivity.class);
                // The position goes as a decimal string of milliseconds, e.g. "12500" for twelve
                // and a half seconds in, along with both the URL and any local path.
                i.putExtra("duration", "" + player.getCurrentPosition());
                i.putExtra("video", original);
                i.putExtra("local", localPath);
                startActivity(i);
            }
        });

    }

    /**
     * Fetches random statuses for the current language into statusList for the related-items list.
     * A failed call or an empty result leaves the list as it was.
     */
    private void loadRelatedItems() {
        ApiClient.getInstance().create(StatusApi.class).getRandomStatuses(this.language).enqueue(new retrofit2.Callback<List<StatusItem>>() {
            @Override
            public void onFailure(retrofit2.Call<List<StatusItem>> call, Throwable t) {
            }

            @Override
            public void onResponse(retrofit2.Call<List<StatusItem>> call, retrofit2.Response<List<StatusItem>> response) {
                if (response.isSuccessful()) {
                    // Only a non-empty result replaces the list, so items already shown are not
                    // wiped by an empty reply.
                    if (response.body().size() != 0) {
                        statusList.clear();
                        for (int i = 0; i < response.body().size(); i++) {
                            statusList.add(response.body().get(i));
                        }

                        VideoActivity.this.reactionsAdapter.notifyDataSetChanged();
                        // With nested scrolling off, the list moves with the outer scroll view
                        // instead of scrolling on its own.
                        reactionsRecycler.setNestedScrollingEnabled(false);
                    }
                }
            }
        });
    }


    // Release exo player
    private void releasePlayer() {
        // A status that is not a video has no player to release.
        if (this.player == null) return;
        // Timeout 0 and hideController remove the controller before the player is stopped. The
        // reference is kept so onResume can find the idle player and rebuild it.
        this.videoPlayerView.setControllerShowTimeoutMs(0);
        this.videoPlayerView.hideController();
        this.player.setPlayWhenReady(false);
        this.player.release();
    }

    // Load admob interstitial
    private void loadAdmobInterstitial() {
        // Creates the ad once with the unit id from preferences. Later calls request an ad only
        // while none is loaded.
        if (admobInterstitial == null) {
            AppPreferences prefs = new AppPreferences(VideoActivity.this);
            admobInterstitial = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
            admobInterstitial.setAdUnitId(prefs.getString("ADMIN_INTERSTITIAL_ADMOB_ID"));
        }
        if (!admobInterstitial.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            admobInterstitial.loadAd(adRequest);
        }
    }


    // Load facebook interstitial
    private void loadFacebookInterstitial() {
        // Same pattern for the Facebook ad: built once with its placement id, and loaded again
        // only while no ad is ready.
        if (facebookInterstitial == null) {
            AppPreferences prefs = new AppPreferences(VideoActivity.this);
            facebookInterstitial = new InterstitialAd(VideoActivity.this, prefs.getString("ADMIN_INTERSTITIAL_FACEBOOK_ID"));
        }

        if (!facebookInterstitial.isAdLoaded()) {
            facebookInterstitial.loadAd();
        }

    }

    /**
     * Encodes the UTF-8 bytes of token with Base64 default flags; the empty result is returned
     * only if UTF-8 is unsupported.
     */
    public static String base64Encode(String token) {
        String encoded = "";
        try {
            encoded = Base64.encodeToString(token.toString().getBytes("UTF-8"), Base64.DEFAULT);
            return encoded;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encoded;
    }


    // Show admob interstitial
    private void showAdmobInterstitial() {

        // Any exception while setting up the ad is printed, and the screen goes on without an ad.
        try {
            // Unlike the cached instances, a fresh ad is made here and shown as soon as it loads.
            final com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            interstitialAd.setAdUnitId(prefs.getString("ADMIN_INTERSTITIAL_ADMOB_ID"));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Log.e("dclosed ", "closed ad");
                }

                @Override
                public void onAdLoaded() {
                    // The ad shows as soon as it loads, and its closing triggers no other action.
                    interstitialAd.show();
                }
            });
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Show facebook interstitial
    private void showFacebookInterstitial() {
        // A new Facebook ad is made per call and shown from onAdLoaded; a load error is only
        // logged.
        final InterstitialAd interstitialAd = new InterstitialAd(this, prefs.getString("ADMIN_INTERSTITIAL_FACEBOOK_ID"));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("onErroe ", "1111111 " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("onAdLoaded ", "1111111 " + ad.getPlacementId());
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    // Post comment
    public void postComment() {

        // Requires the LOGGED preference to be "TRUE"; otherwise it opens the login screen and
        // sends nothing.
        AppPreferences prefs = new AppPreferences(getApplicationContext());
        if (prefs.getString("LOGGED").toString().equals("TRUE")) {

            String commentText = "";
            // Encode text
            try {
                // The comment is sent Base64-encoded from its UTF-8 bytes, and the raw text is
                // used only if that encoding throws.
                commentText = Base64.encodeToString(commentEditText.getText().toString().getBytes("UTF-8"), Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                commentText = commentEditText.getText().toString();
                e.printStackTrace();
            }

            // The spinner replaces the send button until either callback restores it, so a second
            // send cannot start meanwhile.
            commentProgress.setVisibility(View.VISIBLE);
            this.commentAddButton.setVisibility(View.GONE);
            ApiClient.getInstance().create(StatusApi.class).addComment(prefs.getString("ID_USER").toString(), videoId, commentText).enqueue(new retrofit2.Callback<ApiResponse>() {
                @Override
                public void onFailure(retrofit2.Call<ApiResponse> call, Throwable t) {
                    commentProgress.setVisibility(View.GONE);
                    commentAddButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResponse(retrofit2.Call<ApiResponse> call, retrofit2.Response<ApiResponse> response) {
                    if (response.isSuccessful()) {
                        // The code inside the API body decides success. A 200 raises the count and
                        // appends a local copy of the comment; any other code shows the body's
                        // message as an error and keeps the typed text.
                        if (response.body().getCode() == 200) { // Added successfully
                            commentCount = commentCount + 1;
                            commentCountView.setText(commentCount + "");

                            // Comments count
                            commentCountLabel.setText(commentCountView.getText() + " " + getResources().getString(islamic.video.quotes.R.string.comments));
                            commentRecycler.setVisibility(View.VISIBLE);
                            emptyCommentView.setVisibility(View.GONE);

                            // Toast
                            Toasty.success(VideoActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();

                            commentEditText.setText("");

                            // The new comment's fields come back as name and value pairs. Names
                            // other than these five are ignored, and a name that is absent keeps
                            // its default here.
                            String commentId = "";
                            String commentText = "";
                            String userName = "";
                            String userImage = "";
                            String trusted = "false";
                            for (int i = 0; i < response.body().getValues().size(); i++) {
                                if (response.body().getValues().get(i).getName().equals("id")) {
                                    commentId = response.body().getValues().get(i).getValue();
                                }

                                if (response.body().getValues().get(i).getName().equals("content")) {
                                    commentText = response.body().getValues().get(i).getValue();
                                }

                                if (response.body().getValues().get(i).getName().equals("user")) {
                                    userName = response.body().getValues().get(i).getValue();
                                }

                                if (response.body().getValues().get(i).getName().equals("trusted")) {
                                    trusted = response.body().getValues().get(i).getValue();
                                }

                                if (response.body().getValues().get(i).getName().equals("image")) {
                                    userImage = response.body().getValues().get(i).getValue();
                                }
                            }

                            // Add to list
                            Comment comment = new Comment();
                            comment.setId(Integer.parseInt(commentId));
                            comment.setUserName(userName);
                            comment.setContent(commentText);
                            comment.setImage(userImage);
                            // The entry is marked as added on this device, and the "now" string
                            // stands in for a server date.
                            comment.setLocal(true);
                            comment.setTrusted(trusted);
                            comment.setCreatedAt(getResources().getString(islamic.video.quotes.R.string.now_time));
                            comments.add(comment);
                            commentAdapter.notifyDataSetChanged();

                        } else {
                            Toasty.error(VideoActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // This runs after any successful HTTP response, so the list scrolls to its
                    // last item even when the post was rejected.
                    commentRecycler.scrollToPosition(commentRecycler.getAdapter().getItemCount() - 1);

                    // Scroll down
                    commentRecycler.scrollToPosition(commentRecycler.getAdapter().getItemCount() - 1);

                    commentAdapter.notifyDataSetChanged();

                    // Gone progress
                    commentProgress.setVisibility(View.GONE);
                    commentAddButton.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // Not logged in yet
            startActivity(new Intent(this, LoginActivity.class));
        }
    }


    // Record share
    public void recordShare(Integer statusId) {
        // Sends a share count for a status at most once per device. The "<id>_share" flag is
        // stored before the request goes out, so a failed request is not retried.
        AppPreferences prefs = new AppPreferences(this);
        Integer userId = 0;
        String accessToken = "";
        if (prefs.getString("LOGGED").toString().equals("TRUE")) {
            // A logged-in user is sent with their id and token; otherwise the call goes out with
            // user 0 and an empty token.
            userId = Integer.parseInt(prefs.getString("ID_USER"));
            accessToken = prefs.getString("TOKEN_USER");
        }
        if (!prefs.getString(statusId + "_share").equals("true")) {
            prefs.putString(statusId + "_share", "true");
            ApiClient.getInstance().create(StatusApi.class).addShare(statusId, userId,
                    accessToken).enqueue(new retrofit2.Callback<Integer>() {
                @Override
                public void onFailure(retrofit2.Call<Integer> call, Throwable t) {
                }

                @Override
                public void onResponse(retrofit2.Call<Integer> call, retrofit2.Response<Integer> response) {
                }
            });
        }
    }

    // Save to history
    public void saveToHistory(String path) {

        // Appends a snapshot of this status with the given local path to the download history,
        // unless an entry with the same id is already there, in which case the first saved path
        // stays. A null store result counts as empty.
        DownloadStore downloadStore = new DownloadStore(getApplicationContext());
        List<StatusItem> downloadStatuses = downloadStore.loadStatuses();
        Boolean exist = false;

        if (downloadStatuses == null) {
            downloadStatuses = new ArrayList<>();
        }

        for (int i = 0; i < downloadStatuses.size(); i++) {
            if (downloadStatuses.get(i).getId().equals(this.videoId)) {
                exist = true;
            }
        }

        if (exist == false) {
            // Copies the loaded entries into a new list before appending, then saves that list as
            // the whole history.
            List<StatusItem> downloadedList = new ArrayList<>();
            for (int i = 0; i < downloadStatuses.size(); i++) {
                downloadedList.add(downloadStatuses.get(i));
            }


            StatusItem status = new StatusItem();
            status.setId(this.videoId);
            status.setTitle(title);
            status.setDescription(description);
            status.setDownloads(downloads);
            status.setViews(views);
            status.setThumbnail(thumbnail);
            status.setOriginalUrl(original);
            status.setUserName(userName);
            status.setUserId(userId);
            status.setTags(tags);
            status.setReview(review);
            status.setUserImage(userImage);
            status.setCommentCount(this.commentCount);
            status.setCommentsEnabled(commentsEnabled);
            status.setCreatedAt(createdDate);
            status.setExtension(extension);
            status.setMimeType(type);
            status.setKind(kind);
            status.setLikeCount(likeCount);
            status.setLoveCount(loveCount);
            status.setAngryCount(angryCount);
            status.setSadCount(sadCount);
            status.setHahaCount(hahaCount);
            status.setWowCount(wowCount);
            status.setLocalPath(path);

            downloadedList.add(status);
            downloadStore.saveStatuses(downloadedList);
        }

    }

    // Record view
    public void recordView() {
        // Follows the same once-per-device rule as recordShare, keyed by "<id>_view". The id is
        // sent after adding a fixed offset and Base64-encoding the decimal string, so id 10 goes
        // out as the encoding of "55463948".
        AppPreferences prefs = new AppPreferences(this);
        Integer userId = 0;
        String accessToken = "";
        if (prefs.getString("LOGGED").toString().equals("TRUE")) {
            userId = Integer.parseInt(prefs.getString("ID_USER"));
            accessToken = prefs.getString("TOKEN_USER");
        }
        if (!prefs.getString(this.videoId + "_view").equals("true")) {
            prefs.putString(this.videoId + "_view", "true");
            ApiClient.getInstance().create(StatusApi.class).addView(base64Encode("" + (this.videoId + 55463938)), userId,
                    accessToken).enqueue(new retrofit2.Callback<Integer>() {
                @Override
                public void onFailure(retrofit2.Call<Integer> call, Throwable t) {
                }

                @Override
                public void onResponse(retrofit2.Call<Integer> call, retrofit2.Response<Integer> response) {
                }
            });
        }

    }

    // Request storage permission
    public void requestStoragePermission() {
        // On Android 6 and later, a missing write-storage permission sends the user to
        // PermissionActivity and finishes this screen. Earlier versions grant the permission at
        // install time, so nothing happens there.
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                    intent = new Intent(getApplicationContext(), PermissionActivity.class);
                } else {
                    intent = new Intent(getApplicationContext(), PermissionActivity.class);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
                // finish only closes the screen once the current call chain returns, so the rest
                // of onCreate still runs after it.
                finish();
            }
        }
    }


    /**
     * Runs the share for appId, first showing a cached interstitial when the share count calls for
     * one. For a non-subscriber, ADMOB_INTERSTITIAL_COUNT_CLICKS counts shares since the last ad,
     * for both networks. While it is below ADMIN_INTERSTITIAL_CLICKS the share runs at once and
     * the count rises; once it is not below, a loaded ad is shown, the count resets to 0, and the
     * share waits for the ad to close. With a threshold of 2 the sequence is share, share, then ad
     * and share.
     */
    public void showAdThenShare(Integer appId) {
        AppPreferences prefs = new AppPreferences(this);
        if (!isSubscribed()) {
            if (prefs.getString("ADMIN_INTERSTITIAL_TYPE").equals("ADMOB")) {
                loadAdmobInterstitial();
                if (prefs.getInt("ADMIN_INTERSTITIAL_CLICKS") > prefs.getInt("ADMOB_INTERSTITIAL_COUNT_CLICKS")) {
                    shareToApp(appId);
                    prefs.putInt("ADMOB_INTERSTITIAL_COUNT_CLICKS", prefs.getInt("ADMOB_INTERSTITIAL_COUNT_CLICKS") + 1);
                } else {
                    // If the ad is not loaded yet, the share goes ahead and the count stays where
                    // it is, so the next share tries the ad again.
                    if (admobInterstitial.isLoaded()) {
                        prefs.putInt("ADMOB_INTERSTITIAL_COUNT_CLICKS", 0);
                        admobInterstitial.show();
                        // The listener set right after show runs when the ad closes; it loads the
                        // next ad and then shares.
                        admobInterstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                loadAdmobInterstitial();
                                shareToApp(appId);
                            }
                        });
                    } else {
                        shareToApp(appId);
                    }
                }
            } else if (prefs.getString("ADMIN_INTERSTITIAL_TYPE").equals("FACEBOOK")) {
                loadFacebookInterstitial();
                if (prefs.getInt("ADMIN_INTERSTITIAL_CLICKS") > prefs.getInt("ADMOB_INTERSTITIAL_COUNT_CLICKS")) {
                    shareToApp(appId);
                    prefs.putInt("ADMOB_INTERSTITIAL_COUNT_CLICKS", prefs.getInt("ADMOB_INTERSTITIAL_COUNT_CLICKS") + 1);
                } else {
                    if (facebookInterstitial.isAdLoaded()) {
                        prefs.putInt("ADMOB_INTERSTITIAL_COUNT_CLICKS", 0);
                        facebookInterstitial.show();
                        facebookInterstitial.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                            }

                            // Dismissing the Facebook ad is what runs the share; none of the other
                            // callbacks do anything.
                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                shareToApp(appId);
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        });
                    } else {
                        shareToApp(appId);
                    }
                }
            } else if (prefs.getString("ADMIN_INTERSTITIAL_TYPE").equals("BOTH")) {
                loadAdmobInterstitial();
                loadFacebookInterstitial();
                if (prefs.getInt("ADMIN_INTERSTITIAL_CLICKS") > prefs.getInt("ADMOB_INTERSTITIAL_COUNT_CLICKS")) {
                    shareToApp(appId);
                    prefs.putInt("ADMOB_INTERSTITIAL_COUNT_CLICKS", prefs.getInt("ADMOB_INTERSTITIAL_COUNT_CLICKS") + 1);
                } else {
                    // With BOTH, the stored show type picks the network and flips only when that
                    // network's ad is actually shown. A missing Google ad still shares at once and
                    // loads the Facebook ad for the next turn.
                    if (prefs.getString("AD_INTERSTITIAL_SHOW_TYPE").equals("ADMOB")) {
                        if (admobInterstitial.isLoaded()) {
                            prefs.putInt("ADMOB_INTERSTITIAL_COUNT_CLICKS", 0);
                            prefs.putString("AD_INTERSTITIAL_SHOW_TYPE", "FACEBOOK");
                            admobInterstitial.show();
                            admobInterstitial.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    shareToApp(appId);
                                    loadFacebookInterstitial();
                                }
                            });
                        } else {
                            shareToApp(appId);
                            loadFacebookInterstitial();
                        }
                    } else {
                        if (facebookInterstitial.isAdLoaded()) {
                            prefs.putInt("ADMOB_INTERSTITIAL_COUNT_CLICKS", 0);
                            prefs.putString("AD_INTERSTITIAL_SHOW_TYPE", "ADMOB");
                            facebookInterstitial.show();
                            facebookInterstitial.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    shareToApp(appId);
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {

                                }
                            });
                        } else {
                            shareToApp(appId);
                        }
                    }
                }

            } else {
                // Any other interstitial type means no ad is involved, and the share runs at once.
                shareToApp(appId);
            }
        } else {
            // Subscribers always share directly, with no counting.
            shareToApp(appId);
        }

    }

    /**
     * Only the exact stored string "TRUE" counts as subscribed; any other value, including a
     * different case, reads as not subscribed.
     */
    public boolean isSubscribed() {
        AppPreferences prefs = new AppPreferences(getApplicationContext());
        if (!prefs.getString("SUBSCRIBED").equals("TRUE")) {
            return false;
        } else {
            return true;
        }
    }

    // Toggle favorite
    public void toggleFavorite() {
        // Reads the favorites, removes every entry with this id if one exists, and otherwise
        // appends a snapshot of the current fields; the whole list is then written back. A null
        // store result counts as empty.
        FavoriteStore favoriteStore = new FavoriteStore(getApplicationContext());
        List<StatusItem> statuses = favoriteStore.loadStatuses();
        Boolean favorite = false;

        if (statuses == null) {
            statuses = new ArrayList<>();
        }

        for (int i = 0; i < statuses.size(); i++) {
            if (statuses.get(i).getId().equals(this.videoId)) {
                favorite = true;
            }
        }

        // This local list shadows the statusList field that backs the related-items adapter and
        // does not touch it.
        List<StatusItem> statusList;

        if (favorite == false) {
            statusList = new ArrayList<>();
            for (int i = 0; i < statuses.size(); i++) {
                statusList.add(statuses.get(i));
            }

            StatusItem status = new StatusItem();
            status.setId(this.videoId);
            status.setTitle(title);
            status.setDescription(description);
            status.setDownloads(downloads);
            status.setViews(views);
            status.setThumbnail(thumbnail);
            status.setOriginalUrl(original);
            status.setUserId(userId);
            status.setUserName(userName);
            status.setTags(tags);
            status.setReview(review);
            status.setUserImage(userImage);
            status.setCommentCount(this.commentCount);
            status.setCommentsEnabled(commentsEnabled);
            status.setCreatedAt(createdDate);
            status.setExtension(extension);
            status.setMimeType(type);
            status.setLikeCount(likeCount);
            status.setKind(kind);
            status.setLoveCount(loveCount);
            status.setAngryCount(angryCount);
            status.setSadCount(sadCount);
            status.setHahaCount(hahaCount);
            status.setWowCount(wowCount);


            statusList.add(status);
        } else {
            statusList = new ArrayList<>();
            for (int i = 0; i < statuses.size(); i++) {
                if (!statuses.get(i).getId().equals(this.videoId)) {
                    statusList.add(statuses.get(i));
                }
            }
        }

        favoriteStore.saveStatuses(statusList);

    }

    // Load comments
    public void loadComments() {
        // Shows the list spinner and hides both the list and the empty image, then replaces
        // comments with the server list. An empty list shows the empty image, and a network
        // failure hides the spinner and shows the previous list again.
        this.commentListProgress.setVisibility(View.VISIBLE);
        this.commentRecycler.setVisibility(View.GONE);
        this.emptyCommentView.setVisibility(View.GONE);
        ApiClient.getInstance().create(StatusApi.class).getComments(videoId).enqueue(new retrofit2.Callback<List<Comment>>() {
            @Override
            public void onFailure(retrofit2.Call<List<Comment>> call, Throwable t) {
                commentListProgress.setVisibility(View.GONE);
                commentRecycler.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(retrofit2.Call<List<Comment>> call, retrofit2.Response<List<Comment>> response) {
                if (response.isSuccessful()) {
                    comments.clear();
                    // Set count
                    commentCount = response.body().size();
                    commentCountView.setText(commentCount + "");

                    // Comments count
                    commentCountLabel.setText(commentCount + " " + getResources().getString(islamic.video.quotes.R.string.comments));

                    if (response.body().size() != 0) {
                        for (int i = 0; i < response.body().size(); i++) {
                            comments.add(response.body().get(i));
                        }

                        commentAdapter.notifyDataSetChanged();
                        commentListProgress.setVisibility(View.GONE);
                        commentRecycler.setVisibility(View.VISIBLE);
                        emptyCommentView.setVisibility(View.GONE);
                    } else {
                        commentListProgress.setVisibility(View.GONE);
                        commentRecycler.setVisibility(View.GONE);
                        emptyCommentView.setVisibility(View.VISIBLE);
                    }
                }
                commentRecycler.setNestedScrollingEnabled(false);
            }
        });
    }

    /**
     * Skips subscribers; otherwise requests a native banner whose onAdLoaded callback binds it
     * into the container.
     */
    public void loadNativeBanner() {
        AppPreferences prefs = new AppPreferences(getApplicationContext());
        if (prefs.getString("SUBSCRIBED").equals("TRUE")) {
            return;
        }
        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this, prefs.getString("ADMIN_NATIVE_BANNER_FACEBOOK_ID"));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(logTag, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(logTag, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                bindNativeAd(nativeBannerAd);
                Log.d(logTag, "Native ad is loaded and ready to be displayed!");

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(logTag, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(logTag, "Native ad impression logged!");
            }
        };

        // Request an ad
        nativeBannerAd.setAdListener(nativeAdListener);
        nativeBannerAd.loadAd();
    }

    public void loadFollowers() {

        ApiClient.getInstance().create(StatusApi.class).getLanguages().enqueue(new retrofit2.Callback<List<Follower>>() {
            @Override
            public void onFailure(retrofit2.Call<List<Follower>> call, Throwable t) {

            }

            @Override
            public void onResponse(retrofit2.Call<List<Follower>> call, retrofit2.Response<List<Follower>> response) {

            }
        });
    }

    /**
     * Maps an app id to a package name and starts the download; that name later selects the share
     * method in onPostExecute. Ids outside 90001 to 90009 return without doing anything.
     */
    public void shareToApp(Integer appId) {
        String packageName = "";
        switch (appId) {
            case 90001:
                packageName = "com.whatsapp";
                break;
            case 90002:
                packageName = "com.facebook.orca";
                break;
            case 90003:
                packageName = "com.facebook.katana";
                break;
            case 90004:
                packageName = "com.instagram.android";
                break;
            case 90005:
                packageName = "com.twitter.android";
                break;
            case 90006:
                // com.android.all and com.android.download are labels matched in onPostExecute:
                // the first opens the system chooser, and the second only confirms the saved file.
                packageName = "com.android.all";
                break;
            case 90007:
                packageName = "com.android.download";
                break;
            case 90008:
                packageName = "com.bsb.hike";
                break;
            case 90009:
                packageName = "com.snapchat.android";
                break;
            default:
                return;
        }
        startDownload(packageName);
    }

    /**
     * Shows or hides the download overlay and stores the same state in downloading, the flag that
     * startDownload checks.
     */
    public void setDownloadingVisible(Boolean visible) {
        if (visible == true) {
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
        this.downloading = visible;
    }

    /**
     * Expects a value from 0 to 100; the label reads the downloading string, the number and " %",
     * so 40 shows as that string followed by "40 %".
     */
    public void updateDownloadProgress(int progressPercentage) {
        progressBar.setProgress(progressPercentage);
        progressLabel.setText(getResources().getString(islamic.video.quotes.R.string.downloading) + " " + progressPercentage + " %");
    }

    /**
     * Adds a smart banner to the adView container and makes it visible once an ad has loaded.
     */
    public void loadAdmobBanner() {
        AppPreferences prefs = new AppPreferences(getApplicationContext());
        LinearLayout container = (LinearLayout) findViewById(R.id.adView);
        final com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
        mAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        mAdView.setAdUnitId(prefs.getString("ADMIN_BANNER_ADMOB_ID"));

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        container.addView(mAdView);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Skips subscribers. With BOTH, the Banner_Ads_display preference alternates the network
     * between openings of this screen, the same way the interstitial show type does.
     */
    public void loadBannerAd() {
        if (!isSubscribed()) {
            AppPreferences prefs = new AppPreferences(getApplicationContext());
            if (prefs.getString("ADMIN_BANNER_TYPE").equals("FACEBOOK")) {
                loadFacebookBanner();
            }
            if (prefs.getString("ADMIN_BANNER_TYPE").equals("ADMOB")) {
                loadAdmobBanner();
            }
            if (prefs.getString("ADMIN_BANNER_TYPE").equals("BOTH")) {
                if (prefs.getString("Banner_Ads_display").equals("FACEBOOK")) {
                    prefs.putString("Banner_Ads_display", "ADMOB");
                    loadAdmobBanner();
                } else {
                    prefs.putString("Banner_Ads_display", "FACEBOOK");
                    loadFacebookBanner();
                }
            }
        }
    }


    /**
     * Reloads the comments on every toggle, closing included, then animates. A visible panel
     * slides down and is hidden at the end; a hidden one is made visible as the slide up begins.
     */
    public void toggleCommentsPanel() {
        this.loadComments();

        // Animation
        Animation slide = null;
        if (this.commentsContainer.getVisibility() == View.VISIBLE) {

            slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);

            slide.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hiding only at the end lets the slide-down animation play on a view that is
                    // still visible.
                    commentsContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
            slide.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    commentsContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }

        commentsContainer.startAnimation(slide);
    }

    // Download
    class DownloadShareTask extends AsyncTask<Object, String, String> {

        /**
         * Target package from the fifth parameter; onPostExecute switches on it to pick the share
         * method.
         */
        private String appPackage;
        /**
         * Last percent string shown. Starting at "-100" ensures the first real value differs and
         * is displayed.
         */
        private String lastProgress = "-100";
        /**
         * Set to false by onCancelled; the copy loop reads it only for a log line.
         */
        private boolean running = true;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setDownloadingVisible(true); // To show progress dialog
            Log.v("prepost", "ok");
        }

        private void showDownloadedToast() {
            Toasty.success(getApplicationContext(),
                    getResources().getString(islamic.video.quotes.R.string.images_downloaded),
                    Toast.LENGTH_SHORT, true).show();
        }

        /**
         * True only for an existing directory; a regular file at that path returns false.
         */
        public boolean directoryExists(String url) {
            File file = new File(url);
            return (file.exists() && file.isDirectory());
        }

        @Override
        protected String doInBackground(Object... params) {


            try {
                // Set first, so that a bad URL still leaves onPostExecute a target for the local copy.
                this.appPackage = (String) params[4];
                URL url = new URL((String) (params[0]));
                String title = (String) params[1];
                String extension = (String) params[2];
                int p = (Integer) params[3];
                // Preprocess
                Log.v("v", (String) params[0]);
                int count;
                // Accept-Encoding identity asks for an uncompressed body, so the reported content
                // length matches the number of bytes read.
                URLConnection connection = url.openConnection();
                connection.setRequestProperty("Accept-Encoding", "identity");
                connection.connect();

// this will be useful so that you can show a typical 0-100% progress bar
                int lenghtOfFile = connection.getContentLength();
                Log.v("lenghtOfFile", "" + lenghtOfFile);

// download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

// Output output path
                String outputFilePath = Environment.getExternalStorageDirectory().toString() + "/StatusVideos/";

                // Check if directory
                if (!directoryExists(outputFilePath)) {

                    // The folder sits directly under the external storage root and is created when
                    // missing. Failures here are only logged; a write into a missing folder then
                    // throws into the outer catch.
                    File f = new File(outputFilePath);
                    if (f.mkdirs()) {
                        Log.v("dir", "is created 1");
                    } else {
                        Log.v("dir", "not created 1");
                    }
                    if (f.mkdir()) {
                        Log.v("dir", "is created 2");
                    } else {
                        Log.v("dir", "not created 2");
                    }
                } else {
                    Log.v("dir", "is exist");

                }

                // Check if file exist

                File checkfile = new File(outputFilePath + title.toString().replace("/", "_") + "_" + videoId + "." + extension);

                // Files are named title_id.extension with slashes in the title turned into
                // underscores, so "Sunset/Beach", 42 and "mp4" give "Sunset_Beach_42.mp4". The
                // resolved file must lie inside the output folder; if it does not, the stream is
                // closed and the task returns with downloadedPath unchanged.
                String outputDirPath = new File(outputFilePath).getCanonicalPath() + File.separator;
                if (!checkfile.getCanonicalPath().startsWith(outputDirPath)) {
                    input.close();
                    return null;
                }

                // An existing file is not downloaded again. The code below still scans and shares
                // it, so a repeat share of the same video reuses the earlier file. A download is
                // written under a ".part" name and renamed when complete, so an interrupted one is
                // never taken as the file.
                if (!checkfile.exists()) {
                    Log.v("dir", "file is exist");

// Write output path
                    OutputStream output = new FileOutputStream(checkfile + ".part");

                    // Copies in 1024-byte chunks and publishes the running percent after each
                    // chunk; 512000 of 1024000 bytes gives (512000 * 100) / 1024000 = 50.
                    byte data[] = new byte[1024];

                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // Update progress
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
// Write data to file
                        output.write(data, 0, count);
                        if (running == false) Log.v("v", "not rurning");
                    }

// Close
                    output.flush();
                    output.close();
                    new File(checkfile + ".part").renameTo(checkfile);
                }
                input.close();


// Notify images folder to index with media scanner
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{outputFilePath + title.toString().replace("/", "_") + "_" + videoId + "." + extension},
                        null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) { }
                        });

// Notify gallery to index that image
                Intent intent = null;
                // From KitKat on, a scan request for this single file is broadcast; older versions
                // broadcast a media-mounted event for the whole storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(new File(outputFilePath + title.toString().replace("/", "_") + "_" + videoId + "." + extension)));
                } else {
                    intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                }
                sendBroadcast(intent);

// Put complete path into the activity member for further use.
                downloadedPath = outputFilePath + title.toString().replace("/", "_") + "_" + videoId + "." + extension;

            } catch (Exception e) { }

            // Every path returns null. The outcome travels in downloadedPath instead, and any
            // exception is swallowed so onPostExecute still runs.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Set progress
            try {
                // Many chunks yield the same percent, so repeats are dropped before the views are
                // touched.
                if (!progress[0].equals(lastProgress)) {
                    lastProgress = progress[0];
                    Log.v("download", "" + progress[0] + "%");
                    setDownloadingVisible(true); // To show progress dialog
                    updateDownloadProgress(Integer.parseInt(progress[0])); // Update progress dialog
                }
            } catch (Exception e) { }

        }

        @Override
        protected void onPostExecute(String file_url) {
            // Dismiss progress dialog
            setDownloadingVisible(false); // Hide download progress
            // downloadedPath is null only while no task in this activity has finished a download.
            // A local copy is then shared in its place, without recording the share or saving
            // history.
            if (downloadedPath == null) {

                // Use local path
                if (localPath == null) {
                    try {
                        // App.getInstance supplies a context for the toast; any failure to show it
                        // is swallowed, and no share runs.
                        Toasty.error(App.getInstance(), getResources().getString(islamic.video.quotes.R.string.download_failed), Toast.LENGTH_SHORT, true).show();
                    } catch (Exception e) { }
                    return;
                } else {
                    // Switch the case
                    switch (appPackage) {
                        case "com.whatsapp":
                            shareToWhatsapp(localPath);
                            break;
                        case "com.facebook.orca":
                            shareToMessenger(localPath);
                            break;
                        case "com.facebook.katana":
                            shareToFacebook(localPath);
                            break;
                        case "com.instagram.android":
                            shareToInstagram(localPath);
                            break;
                        case "com.android.all":
                            shareToAnyApp(localPath);
                            break;
                        case "com.twitter.android":
                            shareToTwitter(localPath);
                            break;
                        case "com.snapchat.android":
                            shareToSnapchat(localPath);
                            break;
                        case "com.bsb.hike":
                            shareToHike(localPath);
                            break;
                        // The save-only label just confirms that the file is on the device.
                        case "com.android.download":
                            showDownloadedToast();
                            break;
                    }
                }

            } else {

                // A finished download counts as a share and goes into the history before the file
                // is handed on, and that includes the save-only case.
                recordShare(videoId);
                // Save to history
                saveToHistory(downloadedPath);

                // Switch the case
                switch (appPackage) {
                    case "com.whatsapp":
                        shareToWhatsapp(downloadedPath);
                        break;
                    case "com.facebook.orca":
                        shareToMessenger(downloadedPath);
                        break;
                    case "com.facebook.katana":
                        shareToFacebook(downloadedPath);
                        break;
                    case "com.instagram.android":
                        shareToInstagram(downloadedPath);
                        break;
                    case "com.android.all":
                        shareToAnyApp(downloadedPath);
                        break;
                    case "com.twitter.android":
                        shareToTwitter(downloadedPath);
                        break;
                    case "com.snapchat.android":
                        shareToSnapchat(downloadedPath);
                        break;
                    case "com.bsb.hike":
                        shareToHike(downloadedPath);
                        break;
                    case "com.android.download":
                        showDownloadedToast();
                        break;
                }
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            running = false;
        }

        /**
         * Sends the file as a FileProvider content URI to one package, with a read grant so the
         * receiver can open it and the link text attached. If that app is missing, the
         * ActivityNotFoundException becomes that app's own toast; the other per-app methods below
         * follow the same shape.
         */
        public void shareToWhatsapp(String filename) {
            // Share on whatsapp
            Uri videoContentUri = FileProvider.getUriForFile(VideoActivity.this, VideoActivity.this.getApplicationContext().getPackageName() + ".provider", new File(filename));
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setPackage("com.whatsapp");
            share.putExtra(Intent.EXTRA_TEXT, getResources().getString(islamic.video.quotes.R.string.download_more_from_link));
            share.putExtra(Intent.EXTRA_STREAM, videoContentUri);
            // type is the MIME type from the extras, and the receiving app uses it to decide how
            // to treat the stream.
            share.setType(type);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(share);

            } catch (ActivityNotFoundException e) {
                Toasty.error(getApplicationContext(), getResources().getString(islamic.video.quotes.R.string.whatsapp_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }


        public void shareToMessenger(String filename) {
            // Share on messenger
            Uri videoContentUri = FileProvider.getUriForFile(VideoActivity.this, VideoActivity.this.getApplicationContext().getPackageName() + ".provider", new File(filename));
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setPackage("com.facebook.orca");
            share.putExtra(Intent.EXTRA_TEXT, getResources().getString(islamic.video.quotes.R.string.download_more_from_link));
            share.putExtra(Intent.EXTRA_STREAM, videoContentUri);
            share.setType(type);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(share);

            } catch (ActivityNotFoundException e) {
                Toasty.error(getApplicationContext(), getResources().getString(islamic.video.quotes.R.string.messenger_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }

        public void shareToFacebook(String filename) {
            // Share on facebook
            Uri videoContentUri = FileProvider.getUriForFile(VideoActivity.this, VideoActivity.this.getApplicationContext().getPackageName() + ".provider", new File(filename));
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setPackage("com.facebook.katana");
            share.putExtra(Intent.EXTRA_TEXT, getResources().getString(islamic.video.quotes.R.string.download_more_from_link));
            share.putExtra(Intent.EXTRA_STREAM, videoContentUri);
            share.setType(type);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(share);

            } catch (ActivityNotFoundException e) {
                Toasty.error(getApplicationContext(), getResources().getString(islamic.video.quotes.R.string.facebook_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }

        public void shareToHike(String filename) {
            // Share on hike
            Uri videoContentUri = FileProvider.getUriForFile(VideoActivity.this, VideoActivity.this.getApplicationContext().getPackageName() + ".provider", new File(filename));
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setPackage("com.bsb.hike");
            share.putExtra(Intent.EXTRA_TEXT, getResources().getString(islamic.video.quotes.R.string.download_more_from_link));
            share.putExtra(Intent.EXTRA_STREAM, videoContentUri);
            share.setType(type);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(share);

            } catch (ActivityNotFoundException e) {
                Toasty.error(getApplicationContext(), getResources().getString(islamic.video.quotes.R.string.hike_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }

        public void shareToInstagram(String filename) {
            // Share on instagram

            Uri videoContentUri = FileProvider.getUriForFile(VideoActivity.this, VideoActivity.this.getApplicationContext().getPackageName() + ".provider", new File(filename));
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setPackage("com.instagram.android");
            share.putExtra(Intent.EXTRA_TEXT, getResources().getString(islamic.video.quotes.R.string.download_more_from_link));
            share.putExtra(Intent.EXTRA_STREAM, videoContentUri);
            share.setType(type);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(share);

            } catch (ActivityNotFoundException e) {
                Toasty.error(getApplicationContext(), getResources().getString(islamic.video.quotes.R.string.instagram_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }

        public void shareToSnapchat(String filename) {
            // Share on snapchat
            Uri videoContentUri = FileProvider.getUriForFile(VideoActivity.this, VideoActivity.this.getApplicationContext().getPackageName() + ".provider", new File(filename));
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setPackage("com.snapchat.android");
            share.putExtra(Intent.EXTRA_TEXT, getResources().getString(islamic.video.quotes.R.string.download_more_from_link));
            share.putExtra(Intent.EXTRA_STREAM, videoContentUri);
            share.setType(type);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(share);

            } catch (ActivityNotFoundException e) {
                Toasty.error(getApplicationContext(), getResources().getString(islamic.video.quotes.R.string.snapchat_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }

        public void shareToTwitter(String filename) {
            // Share on twitter
            Uri videoContentUri = FileProvider.getUriForFile(VideoActivity.this, VideoActivity.this.getApplicationContext().getPackageName() + ".provider", new File(filename));
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setPackage("com.twitter.android");
            share.putExtra(Intent.EXTRA_TEXT, getResources().getString(islamic.video.quotes.R.string.download_more_from_link));
            share.putExtra(Intent.EXTRA_STREAM, videoContentUri);
            share.setType(type);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(share);

            } catch (ActivityNotFoundException e) {
                Toasty.error(getApplicationContext(), getResources().getString(islamic.video.quotes.R.string.twitter_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }

        /**
         * No package is set, so the system chooser lists every app that accepts this MIME type,
         * titled with share_via followed by the app name.
         */
        public void shareToAnyApp(String path) {

            Uri videoContentUri = FileProvider.getUriForFile(VideoActivity.this, VideoActivity.this.getApplicationContext().getPackageName() + ".provider", new File(path));
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(islamic.video.quotes.R.string.download_more_from_link));
            shareIntent.putExtra(Intent.EXTRA_STREAM, videoContentUri);
            shareIntent.setType(type);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                VideoActivity.this.startActivity(Intent.createChooser(shareIntent, getResources().getString(islamic.video.quotes.R.string.share_via) + " " + getResources().getString(islamic.video.quotes.R.string.app_name)));
            } catch (ActivityNotFoundException e) {
                Toasty.error(getApplicationContext(), getResources().getString(islamic.video.quotes.R.string.app_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }

    }

    /**
     * Watches one view and, only for the comment field, recalculates the send button after each
     * edit; the other two callbacks do nothing.
     */
    private class CommentTextWatcher implements TextWatcher {
        private View view;

        private CommentTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (this.view.getId()) {
                case R.id.edit_text_comment_add: {
                    updateSendButton();
                    break;
                }
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Copies the extras into fields, then builds the screen in a fixed order. findViews must
        // come before setClickListeners, showStatus and setupPlayer, which all use the views it
        // finds, and the extras must be read before findViews checks the favorite state.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Keeps the display on while this screen is in front, so the screen timeout does not cut
        // playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // May send the user to the permission screen and finish, while the rest of onCreate still
        // runs.
        this.requestStoragePermission();
        this.loadFollowers();

        // Bundle getters return defaults for missing keys: 0 for an int, false for a boolean and
        // null for a string.
        Bundle extras = getIntent().getExtras();
        this.from = extras.getString("from");
        this.videoId = extras.getInt("id");
        this.title = extras.getString("title");
        this.description = extras.getString("description");
        this.thumbnail = extras.getString("thumbnail");
        this.userId = extras.getInt("userid");
        this.userName = extras.getString("user");
        this.userImage = extras.getString("userimage");
        this.type = extras.getString("type");
        this.original = extras.getString("original");
        this.extension = extras.getString("extension");
        this.commentsEnabled = extras.getBoolean("comment");
        this.downloads = extras.getInt("downloads");
        this.views = extras.getInt("views");
        this.tags = extras.getString("tags");
        this.review = extras.getBoolean("review");
        this.commentCount = extras.getInt("comments");
        this.createdDate = extras.getString("created");
        this.localPath = extras.getString("local");
        this.wowCount = extras.getInt("woow");
        this.likeCount = extras.getInt("like");
        this.loveCount = extras.getInt("love");
        this.angryCount = extras.getInt("angry");
        this.sadCount = extras.getInt("sad");
        this.hahaCount = extras.getInt("haha");
        this.kind = extras.getString("kind");
        // Downloads use the same URL as playback.
        this.downloadUrl = this.original;
        this.prefs = new AppPreferences(getApplicationContext());
        this.language = this.prefs.getString("LANGUAGE_DEFAULT"); // Get language from preferences


        // Setup toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black);


        // Ads
        if (!this.isSubscribed()) {
            if (this.prefs.getString("ADMIN_INTERSTITIAL_TYPE").equals("ADMOB")) {
                this.loadAdmobInterstitial();
            } else if (this.prefs.getString("ADMIN_INTERSTITIAL_TYPE").equals("FACEBOOK")) {
                this.loadFacebookInterstitial();
            } else if (this.prefs.getString("ADMIN_INTERSTITIAL_TYPE").equals("BOTH")) {
                this.loadAdmobInterstitial();
                this.loadFacebookInterstitial();
            }
        }

        this.findViews(); // Find views
        this.setClickListeners(); // Set click listeners
        this.showStatus();
        this.loadImage(); // Load big image
        this.loadRelatedItems();
        this.loadNativeBanner();
        this.loadBannerAd();
        this.setupPlayer();
        // Runs last, so the pacing counter advances once per opening of this screen.
        this.showInterstitialIfDue();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like onBackPressed: with a "from" extra it starts
                // MainActivity and finishes, otherwise it goes back to the caller, using the back
                // transition in both cases.
                if (this.from != null) {
                    startActivity(new Intent(this, MainActivity.class));
                    overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                    finish();
                } else {
                    super.onBackPressed();
                    overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With a "from" extra, back starts MainActivity and finishes this screen; without it the
        // default back runs. Both paths use the back transition animations.
        if (this.from != null) {
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
            finish();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
        }
    }


    @Override
    public void onPause() {

        super.onPause();
        // The player is released on pause and again on stop; resuming prepares a released video
        // again from where it stopped.
        this.releasePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked again on every resume, so a permission withdrawn while the screen was away sends
        // the user back to the permission screen.
        this.requestStoragePermission();
        // A video released by a pause is prepared again and goes on from where it stopped.
        if (this.player != null && this.player.getPlaybackState() == Player.STATE_IDLE) {
            // The position is read before setupPlayer replaces the player, then applied to the new
            // player so playback resumes there.
            long position = this.player.getCurrentPosition();
            this.setupPlayer();
            this.player.seekTo(position);
        }

    }

    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public void onStop() {

        super.onStop();
        this.releasePlayer();

    }

    /**
     * Adds a Facebook banner 90dp high to the adView container and requests an ad. Unlike the
     * Google banner, it is added without a load listener or a visibility change.
     */
    public void loadFacebookBanner(){
        AppPreferences prefs = new AppPreferences(getApplicationContext());
        LinearLayout container = (LinearLayout) findViewById(R.id.adView);
        AdView adView = new AdView(this, prefs.getString("ADMIN_BANNER_FACEBOOK_ID"), AdSize.BANNER_HEIGHT_90);
        container.addView(adView);
        adView.loadAd();
    }
}
