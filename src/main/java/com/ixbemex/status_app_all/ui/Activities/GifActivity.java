/*
 * Shows one status image passed in through intent extras, with its reactions, comments, poster
 * follow state, related statuses and ads, and lets the user download the image and share it to a
 * chosen app. onCreate copies the extras into fields, preloads interstitials, then calls
 * initViews, setupListeners and populateStatus before starting the network loaders, because the
 * listeners and the populate step need the views found first. Each share button goes through
 * showInterstitialAd, which decides whether an ad plays first. startShareFor then maps the
 * button's code to a target package and starts DownloadTask, which saves the file on external
 * storage and in onPostExecute hands it to a share intent. The chosen reaction for a status is
 * kept in preferences under "reaction_<id>": each send first removes the stored kind through
 * removeReaction, and reaction counts come back from the server.
 */
package com.ixbemex.status_app_all.ui.Activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.like.LikeButton;
import com.like.OnAnimationEndListener;
import com.like.OnLikeListener;
import com.ixbemex.status_app_all.App;
import com.ixbemex.status_app_all.adapter.CommentsAdapter;
import com.ixbemex.status_app_all.adapter.ItemAdapter;
import com.ixbemex.status_app_all.c.ApiClient;
import com.ixbemex.status_app_all.c.StatusApi;
import com.ixbemex.status_app_all.model.ApiResponse;
import com.ixbemex.status_app_all.model.Category;
import com.ixbemex.status_app_all.model.Comment;
import com.ixbemex.status_app_all.model.Follower;
import com.ixbemex.status_app_all.model.StatusItem;
import com.ixbemex.status_app_all.storage.AppPreferences;
import com.ixbemex.status_app_all.storage.DownloadStore;
import com.ixbemex.status_app_all.storage.FavoriteStore;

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
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The status is held as plain fields copied from the launching intent rather than as one model
 * object; toggleFavorite and saveDownloadRecord rebuild a StatusItem from these fields when they
 * store a snapshot.
 */
public class GifActivity extends AppCompatActivity {

    private LinearLayoutManager commentsLayoutManager;
    private LinearLayoutManager loadMoreLayoutManager;
    private RecyclerView loadMoreRecycler;
    private ItemAdapter loadMoreAdapter;
    /**
     * The list that loadMoreAdapter is built with in initViews. loadRelatedItems clears and
     * refills this same instance and then notifies the adapter, so the field should keep pointing
     * at this object rather than being replaced by a new list.
     */
    private List<StatusItem> loadMoreItems = new ArrayList<>();
    private List<Category> categories = new ArrayList<>();
    /**
     * Starts as "0" and is replaced in onCreate by the LANGUAGE_DEFAULT preference before
     * loadRelatedItems sends it to getRandomStatuses.
     */
    private String language = "0";
    private ImageView reportIcon;
    private boolean reviewFlag;
    private String kind;
    private String extension;
    private String mimeType;
    private String tags;
    /**
     * Together with downloadCount, copied from the extras and only used when toggleFavorite or
     * saveDownloadRecord write a StatusItem snapshot; nothing on screen shows them.
     */
    private int viewCount;
    private int downloadCount;
    /**
     * True while the download overlay is showing. setLoadingVisible is the only writer, and
     * startDownload refuses to start a second task while it is true.
     */
    private Boolean downloading = false;
    /**
     * Set to originalUrl in onCreate, so DownloadTask fetches the full image rather than the
     * thumbnail.
     */
    private String downloadUrl;
    private RelativeLayout thumbnailContainer;
    private RelativeLayout commentsLayout;
    private LinearLayout reactionsLoading;
    private LikeButton reactionButton;
    private RelativeLayout progressContainer;
    private CardView reactionsCard;
    private RecyclerView commentsRecycler;
    private ProgressBar downloadProgressBar;
    private NativeBannerAd nativeBannerAd;
    private LinearLayout nativeAdLayout;
    private RelativeLayout adContainer;
    private EditText commentInput;
    private ProgressBar commentProgress;
    private ProgressBar commentListProgress;
    private ImageView commentAddButton;
    private TextView progressText;
    private InterstitialAd facebookInterstitial;
    private ImageView closeCommentsIcon;
    private ScrollView mainScroll;
    private RelativeLayout mainLayout;
    private LikeButton likeButton;
    private LikeButton wowButton;
    private Button followButton;
    private LikeButton loveButton;
    private LikeButton sadButton;
    private LikeButton hahaButton;
    private LikeButton angryButton;
    private LikeButton commentLikeButton;
    private LikeButton downloadButton;
    private LikeButton facebookButton;
    private LikeButton whatsappButton;
    private LikeButton messengerButton;
    private LikeButton instagramButton;
    private LikeButton twitterButton;
    private LikeButton shareButton;
    private LikeButton favButton;
    private LikeButton hikeButton;
    private LikeButton snapchatButton;
    private TextView commentsCountView;
    private TextView commentsCountBox;

    private TextView descriptionView;
    private TextView userNameView;
    private TextView titleView;
    private ImageView originalImage;
    private ImageView loadVideoIcon;
    private TextView reactionCountView;
    private RelativeLayout userHeader;
    private ImageView emptyCommentIcon;
    private ImageView verifiedIcon;
    private RelativeLayout commentSection;
    private AppPreferences preferences;
    /**
     * Key for every server call on this screen and for the preference keys "reaction_<id>",
     * "<id>_view" and "<id>_share"; favorite and download records are matched on it as well.
     */
    private int statusId;
    private int userId;
    private String userName;
    private String userImage;
    private int wowCount;
    private int sadCount;
    private int hahaCount;
    private int angryCount;
    private int loveCount;
    /**
     * Set in onCreate as the sum of the six reaction counts. After that it is only adjusted
     * locally, by +1 in each send method and -1 in each remove method, and is never reloaded from
     * the server.
     */
    private int reactionTotal;
    private int likeCount;
    private String thumbnailUrl;
    private String originalUrl;
    private String from;
    private String title;
    /**
     * Starts from the "comments" extra, is replaced by the list size whenever loadComments
     * succeeds, and is raised by one after each accepted postComment.
     */
    private int commentCount = 0;
    private boolean commentsEnabled;
    private String createdAt;
    /**
     * Path from the "local" extra. onPostExecute shares this existing copy when a task finishes
     * without setting downloadedPath.
     */
    private String localPath;
    private TextView likeCountView;
    private TextView loveCountView;
    private TextView angryCountView;
    private TextView hahaCountView;
    private TextView wowCountView;
    private TextView sadCountView;
    private String description;
    /**
     * The list commentsAdapter is built with; loadComments clears and refills it and postComment
     * appends to it, each followed by notifyDataSetChanged.
     */
    private ArrayList<Comment> comments = new ArrayList<>();
    private CommentsAdapter commentsAdapter;
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * Written at the end of DownloadTask.doInBackground and read in onPostExecute. It is never set
     * back to null here, so once one task has set it, onPostExecute takes the download branch for
     * every later task.
     */
    private String downloadedPath;

    private final String logTag = GifActivity.class.getSimpleName();

    /**
     * Maps each power of 1000 to its one-letter suffix, so formatCount can use floorEntry to find
     * the largest power not above a value.
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();

    static {
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * Shortens a count to at most three significant digits with a suffix. For 1500, floorEntry
     * gives 1000 and "k", the value is divided by 100 to get 15, and because 1.5 is not a whole
     * number the result is "1.5k". For 15300 the tenths value is 153, which is not below 100, so
     * the decimal is dropped and the result is "15k".
     */
    public static String formatCount(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return formatCount(Long.MIN_VALUE + 1);
        // Negative values are formatted by their magnitude with a minus sign in front; the
        // MIN_VALUE case above keeps this negation from overflowing.
        if (value < 0) return "-" + formatCount(-value);
        // Values below 1000 are shown as plain digits, for example "999".
        if (value < 1000) return Long.toString(value); //deal with easy case

        // Never null here, because the value is at least 1000 and 1000 is the smallest key.
        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the unit keeps one extra digit. For 2340 and unit 1000 this is
        // 2340 / 100 = 23, which stands for 2.3.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is shown only when the tenths value is below 100, meaning under ten units, and
        // is not whole. 10 gives 1.0, which equals 1, so 1000 prints "1k" rather than "1.0k".
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;

    }


    /**
     * Asks the server about the poster, using the viewer's id when logged in, and applies the
     * "trusted" and "follow" pairs from the reply to the verified badge and the follow button
     * text. While the request runs for a logged-in viewer the follow button stays disabled; it is
     * enabled again on both success and failure.
     */
    private void loadUserStatus() {
        AppPreferences preferences;
        preferences = new AppPreferences(getApplicationContext());

        // -1 is sent as the viewer id when nobody is logged in.
        Integer userId = -1;

        if (preferences.getString("LOGGED").toString().equals("TRUE")) {
            followButton.setEnabled(false);
            userId = Integer.parseInt(preferences.getString("ID_USER"));
        }

        // Comparing the boxed Integer with the int field unboxes it, so this compares numbers. The
        // button is made visible only when the viewer is not the poster; otherwise it keeps the
        // visibility set in the layout.
        if (userId != this.userId) {
            followButton.setVisibility(View.VISIBLE);
        }
        // Sends the poster's id first and the viewer's id (or -1) second.
        final Call<ApiResponse> user = ApiClient.getInstance().create(StatusApi.class).getUser(this.userId, userId);
        user.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {


                if (response.isSuccessful()) {

                    // The reply is a list of name/value pairs that may come in any order; only the
                    // names "trusted" and "follow" are read, and if a name repeats the last pair
                    // wins.
                    for (int i = 0; i < response.body().getValues().size(); i++) {

                        if (response.body().getValues().get(i).getName().equals("trusted")) {

                            if (response.body().getValues().get(i).getValue().equals("true")) {

                                verifiedIcon.setVisibility(View.VISIBLE);

                            } else {

                                verifiedIcon.setVisibility(View.GONE);

                            }
                        }

                        if (response.body().getValues().get(i).getName().equals("follow")) {

                            if (response.body().getValues().get(i).getValue().equals("true")) {

                                followButton.setText("UnFollow");

                            } else {

                                followButton.setText("Follow");

                            }
                        }
                    }

                }

                // Runs even for an unsuccessful HTTP status, so the button never stays locked
                // after a reply.
                followButton.setEnabled(true);
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                followButton.setEnabled(true);
            }
        });
    }


    /**
     * On API 23 and above, if write access to external storage is not granted, this opens
     * PermissionActivity and finishes this activity; both branches do the same. Calling finish()
     * does not return from onCreate, so the rest of setup still runs before the activity closes.
     * It also runs on every onResume.
     */
    public void checkStoragePermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {

                    Intent mainIntent = new Intent(getApplicationContext(), PermissionActivity.class);
                    startActivity(mainIntent);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                    finish();
                } else {

                    Intent mainIntent = new Intent(getApplicationContext(), PermissionActivity.class);
                    startActivity(mainIntent);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                    finish();
                }
            }
        }

    }


    /**
     * Called only from the native ad's onAdLoaded. It fills a freshly inflated banner layout with
     * the ad's texts and registers the title and call-to-action button as the clickable parts.
     */
    private void inflateNativeAd(NativeBannerAd nativeBannerAd) {

        // Detaches the ad from any views it was registered with before, so
        // registerViewForInteraction below starts from a clean state.
        nativeBannerAd.unregisterView();

        adContainer = (RelativeLayout) findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(GifActivity.this);
        nativeAdLayout = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, adContainer, false);
        // The inflated layout is added to the container by hand, because inflate was told not to
        // attach it.
        adContainer.addView(nativeAdLayout);

        RelativeLayout adChoicesContainer = (RelativeLayout) nativeAdLayout.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(getApplicationContext(), nativeBannerAd, true);
        // The AdChoices view is inserted at index 0 so it sits first in its container.
        adChoicesContainer.addView(adChoicesView, 0);

        TextView nativeAdTitle = (TextView) nativeAdLayout.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = (TextView) nativeAdLayout.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) nativeAdLayout.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = nativeAdLayout.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = (Button) nativeAdLayout.findViewById(R.id.native_ad_call_to_action);


        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : Button.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                nativeAdLayout, nativeAdIconView, clickableViews);


    }


    /**
     * Wires every control and must run after initViews, because it dereferences the view fields
     * found there. Reaction buttons send or remove a server reaction, share buttons act as
     * momentary buttons that start the ad-then-share flow, and the favorite and comment buttons
     * route to their toggles.
     */
    private void setupListeners() {


        reportIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showReportDialog();

            }
        });


        // Liking sends the reaction; the send method first removes whatever reaction is stored for
        // this status, so only one kind is held at a time.
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {

                sendLikeReaction(statusId);
                reactionsCard.setVisibility(View.GONE);

            }

            @Override
            public void unLiked(LikeButton likeButton) {

                removeLikeReaction(statusId);
                updateReactionUI("none");
                // updateReactionUI saves nothing for "none", so this explicit write is what clears
                // the stored reaction. removeReaction ignores "none" later, so the next reaction
                // removes nothing extra.
                preferences.putString("reaction_" + statusId, "none");
                reactionsCard.setVisibility(View.GONE);

            }
        });


        loveButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {

                sendLoveReaction(statusId);
                reactionsCard.setVisibility(View.GONE);

            }

            @Override
            public void unLiked(LikeButton likeButton) {

                removeLoveReaction(statusId);
                updateReactionUI("none");
                preferences.putString("reaction_" + statusId, "none");
                reactionsCard.setVisibility(View.GONE);

            }
        });

        wowButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {

                sendWowReaction(statusId);
                reactionsCard.setVisibility(View.GONE);

            }

            @Override
            public void unLiked(LikeButton likeButton) {

                removeWowReaction(statusId);
                updateReactionUI("none");
                preferences.putString("reaction_" + statusId, "none");
                reactionsCard.setVisibility(View.GONE);

            }
        });

        angryButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {

                sendAngryReaction(statusId);
                reactionsCard.setVisibility(View.GONE);

            }

            @Override
            public void unLiked(LikeButton likeButton) {

                removeAngryReaction(statusId);
                updateReactionUI("none");
                preferences.putString("reaction_" + statusId, "none");
                reactionsCard.setVisibility(View.GONE);

            }
        });


        sadButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {

                sendSadReaction(statusId);
                reactionsCard.setVisibility(View.GONE);

            }

            @Override
            public void unLiked(LikeButton likeButton) {

                removeSadReaction(statusId);
                updateReactionUI("none");
                preferences.putString("reaction_" + statusId, "none");
                reactionsCard.setVisibility(View.GONE);

            }
        });

        hahaButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {

                sendHahaReaction(statusId);
                reactionsCard.setVisibility(View.GONE);

            }

            @Override
            public void unLiked(LikeButton likeButton) {

                removeHahaReaction(statusId);
                updateReactionUI("none");
                preferences.putString("reaction_" + statusId, "none");
                reactionsCard.setVisibility(View.GONE);

            }
        });


        closeCommentsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                toggleCommentsPanel();

            }
        });


        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                toggleFollow();

            }
        });


        userHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Opens the poster's profile, passing the poster's id, name and image from the
                // extras rather than fetching them again.
                Intent detailIntent = new Intent(GifActivity.this, UserActivity.class);
                detailIntent.putExtra("id", userId);
                detailIntent.putExtra("name", userName);
                detailIntent.putExtra("image", userImage);
                startActivity(detailIntent);

            }
        });

        // Share buttons are LikeButtons used as momentary buttons: when the like animation ends
        // the state is reset, then the button's code goes to showInterstitialAd. The codes 90001
        // to 90009 are the ones startShareFor knows; any other code is ignored there.
        whatsappButton.setOnAnimationEndListener(new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(LikeButton likeButton) {

                whatsappButton.setLiked(false);

                showInterstitialAd(90001);
            }
        });

        messengerButton.setOnAnimationEndListener(new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(LikeButton likeButton) {
                messengerButton.setLiked(false);
                showInterstitialAd(90002);
            }
        });

        facebookButton.setOnAnimationEndListener(new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(LikeButton likeButton) {
                facebookButton.setLiked(false);
                showInterstitialAd(90003);
            }
        });


        instagramButton.setOnAnimationEndListener(new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(LikeButton likeButton) {
                instagramButton.setLiked(false);
                showInterstitialAd(90004);
            }
        });

        twitterButton.setOnAnimationEndListener(new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(LikeButton likeButton) {
                twitterButton.setLiked(false);
                showInterstitialAd(90005);


            }
        });

        shareButton.setOnAnimationEndListener(new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(LikeButton likeButton) {
                shareButton.setLiked(false);
                showInterstitialAd(90006);

            }
        });

        downloadButton.setOnAnimationEndListener(new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(LikeButton likeButton) {
                downloadButton.setLiked(false);
                showInterstitialAd(90007);

            }
        });


        hikeButton.setOnAnimationEndListener(new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(LikeButton likeButton) {
                hikeButton.setLiked(false);
                showInterstitialAd(90008);

            }
        });

        snapchatButton.setOnAnimationEndListener(new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(LikeButton likeButton) {
                snapchatButton.setLiked(false);
                showInterstitialAd(90009);


            }
        });


        // Both states call the same toggle, because toggleFavorite decides from the stored
        // favorites list and not from the button state.
        favButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {

                toggleFavorite();

            }

            @Override
            public void unLiked(LikeButton likeButton) {

                toggleFavorite();

            }
        });


        commentAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postComment();
            }
        });
        // The watcher enables the add-comment button only while the field holds non-blank text.
        commentInput.addTextChangedListener(new GifActivity.CommentTextWatcher(commentInput));


        // Used as a plain button: it is reset right away and opens or closes the comment panel in
        // either state.
        commentLikeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                commentLikeButton.setLiked(false);
                toggleCommentsPanel();


            }

            @Override
            public void unLiked(LikeButton likeButton) {
                commentLikeButton.setLiked(false);
                toggleCommentsPanel();


            }
        });

        // Either state only shows the reactions card; the card is hidden again by the individual
        // reaction buttons.
        reactionButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {

                commentLikeButton.setLiked(false);

                reactionsCard.setVisibility(View.VISIBLE);

            }

            @Override
            public void unLiked(LikeButton likeButton) {

                commentLikeButton.setLiked(false);

                reactionsCard.setVisibility(View.VISIBLE);

            }
        });

    }

    /**
     * Loads the thumbnail and then the full image into the same view; the later request replaces
     * the earlier, so the full image is shown. Both show a transparent placeholder and use it on
     * error.
     */
    private void populateStatus() {

        RequestCreator requestCreatorThumb = Picasso.with(getApplicationContext()).load(thumbnailUrl);
        requestCreatorThumb.error(R.drawable.bg_transparant);
        requestCreatorThumb.placeholder(R.drawable.bg_transparant);
        requestCreatorThumb.into(originalImage);
        RequestCreator requestCreator = Picasso.with(getApplicationContext()).load(originalUrl);
        requestCreator.error(R.drawable.bg_transparant);
        requestCreator.placeholder(R.drawable.bg_transparant);
        requestCreator.into(originalImage);

        titleView.setText(title);
        descriptionView.setText(description);
        userNameView.setText(userName);

        commentsCountView.setText("" + commentCount);
        // reactionTotal is shown through formatCount, so for example 1250 reactions read "1.2k".
        reactionCountView.setText(formatCount(reactionTotal));

        // The whole comment section is hidden when the status does not allow comments.
        if (commentsEnabled) {

            commentSection.setVisibility(View.VISIBLE);

        } else {

            commentSection.setVisibility(View.GONE);

        }
        commentsCountView.setText("" + commentCount);
        // The box header pairs the count with the localized word for comments, for example "3 "
        // followed by that string.
        commentsCountBox.setText(commentCount + " " + getResources().getString(R.string.comments));

        if (commentsEnabled) {

            commentSection.setVisibility(View.VISIBLE);

        } else {

            commentSection.setVisibility(View.GONE);

        }

        // Each counter goes through formatCount; plain values below 1000 show unchanged.
        likeCountView.setText(formatCount(likeCount));
        loveCountView.setText(formatCount(loveCount));
        angryCountView.setText(formatCount(angryCount));
        hahaCountView.setText(formatCount(hahaCount));
        wowCountView.setText(formatCount(wowCount));
        sadCountView.setText(formatCount(sadCount));

    }

    /**
     * Finds every view, builds the related-items and comment lists around their shared data lists,
     * and sets the favorite button from the stored favorites. It must run before setupListeners,
     * populateStatus and anything else that touches view fields.
     */
    private void initViews() {

        reportIcon = (ImageView) findViewById(R.id.image_view_report);
        reactionsCard = (CardView) findViewById(R.id.card_view_reactions);
        loadMoreRecycler = (RecyclerView) findViewById(R.id.recycler_view_status_load_more);
        loadMoreLayoutManager = new LinearLayoutManager(GifActivity.this, LinearLayoutManager.VERTICAL, false);
        // The adapter is built with loadMoreItems and categories; loadRelatedItems later fills
        // loadMoreItems in place.
        loadMoreAdapter = new ItemAdapter(loadMoreItems, categories, GifActivity.this);
        loadMoreRecycler.setHasFixedSize(true);
        loadMoreRecycler.setAdapter(loadMoreAdapter);
        loadMoreRecycler.setLayoutManager(loadMoreLayoutManager);
        verifiedIcon = (ImageView) findViewById(R.id.image_view_status_verified);
        originalImage = (ImageView) findViewById(R.id.image_view_activity_gif_original);
        loadVideoIcon = (ImageView) findViewById(R.id.image_view_load_video_item);
        thumbnailContainer = (RelativeLayout) findViewById(R.id.relative_layout_activity_gif_thumbnail);
        reactionCountView = (TextView) findViewById(R.id.text_view_reaction_count);
        reactionsLoading = (LinearLayout) findViewById(R.id.linear_layout_reactions_loading);
        reactionButton = (LikeButton) findViewById(R.id.like_button_reaction_activity_gif);
        downloadButton = (LikeButton) findViewById(R.id.like_button_download_activity_gif);
        facebookButton = (LikeButton) findViewById(R.id.like_button_facebook_activity_gif);
        downloadProgressBar = (ProgressBar) findViewById(R.id.progress_bar_activity_gif);
        progressText = (TextView) findViewById(R.id.text_view_progress_activity_gif);
        progressContainer = (RelativeLayout) findViewById(R.id.relative_layout_progress_activity_gif);
        closeCommentsIcon = (ImageView) findViewById(R.id.image_view_comment_box_close);
        commentsCountBox = (TextView) findViewById(R.id.text_view_comment_box_count);
        mainScroll = (ScrollView) findViewById(R.id.scroll_view_main);
        mainLayout = (RelativeLayout) findViewById(R.id.relative_layout_main);
        whatsappButton = (LikeButton) findViewById(R.id.like_button_whatsapp_activity_gif);
        favButton = (LikeButton) findViewById(R.id.like_button_fav_activity_gif);
        shareButton = (LikeButton) findViewById(R.id.like_botton_share_activity_gif);
        userNameView = (TextView) findViewById(R.id.text_view_activity_gif_name_user);
        titleView = (TextView) findViewById(R.id.text_view_activity_gif_title);
        descriptionView = (TextView) findViewById(R.id.text_view_activity_gif_description);
        loadMoreLayoutManager = new LinearLayoutManager(GifActivity.this, LinearLayoutManager.VERTICAL, false);
        commentsLayoutManager = new LinearLayoutManager(GifActivity.this, LinearLayoutManager.VERTICAL, false);
        commentsCountView = (TextView) findViewById(R.id.text_view_wallpaper_comments_count);
        commentSection = (RelativeLayout) findViewById(R.id.relative_layout_comment_section);
        commentInput = (EditText) findViewById(R.id.edit_text_comment_add);
        commentProgress = (ProgressBar) findViewById(R.id.progress_bar_comment_add);
        commentListProgress = (ProgressBar) findViewById(R.id.progress_bar_comment_list);
        commentAddButton = (ImageView) findViewById(R.id.image_button_comment_add);
        commentsRecycler = (RecyclerView) findViewById(R.id.recycle_view_comment);
        // The adapter is built with the comments field, which loadComments and postComment later
        // change in place.
        commentsAdapter = new CommentsAdapter(comments, getApplication());
        commentsRecycler.setHasFixedSize(true);
        commentsRecycler.setAdapter(commentsAdapter);
        commentsRecycler.setLayoutManager(commentsLayoutManager);
        emptyCommentIcon = (ImageView) findViewById(R.id.imageView_empty_comment);
        commentLikeButton = (LikeButton) findViewById(R.id.like_botton_comment_activity_gif);
        commentsLayout = (RelativeLayout) findViewById(R.id.relative_layout_wallpaper_comments);
        // Disabled until CommentTextWatcher sees non-blank text in the comment field.
        commentAddButton.setEnabled(false);
        followButton = (Button) findViewById(R.id.button_follow_user_activity);
        userHeader = (RelativeLayout) findViewById(R.id.relative_layout_dialog_top);
        likeButton = (LikeButton) findViewById(R.id.like_button_like_activity_gif);
        loveButton = (LikeButton) findViewById(R.id.like_button_love_activity_gif);
        wowButton = (LikeButton) findViewById(R.id.like_button_woow_activity_gif);
        angryButton = (LikeButton) findViewById(R.id.like_button_angry_activity_gif);
        sadButton = (LikeButton) findViewById(R.id.like_button_sad_activity_gif);
        hahaButton = (LikeButton) findViewById(R.id.like_button_haha_activity_gif);
        likeCountView = (TextView) findViewById(R.id.text_view_like_activity_gif);
        loveCountView = (TextView) findViewById(R.id.text_view_love_activity_gif);
        wowCountView = (TextView) findViewById(R.id.text_view_woow_activity_gif);
        angryCountView = (TextView) findViewById(R.id.text_view_angry_activity_gif);
        sadCountView = (TextView) findViewById(R.id.text_view_sad_activity_gif);
        hahaCountView = (TextView) findViewById(R.id.text_view_haha_activity_gif);
        messengerButton = (LikeButton) findViewById(R.id.like_button_messenger_activity_gif);
        instagramButton = (LikeButton) findViewById(R.id.like_button_instagram_activity_gif);
        twitterButton = (LikeButton) findViewById(R.id.like_button_twitter_activity_gif);
        hikeButton = (LikeButton) findViewById(R.id.like_button_hike_activity_gif);
        snapchatButton = (LikeButton) findViewById(R.id.like_button_snapchat_activity_gif);

        // Looks for this status id in the stored favorites; a null list from the store is treated
        // as empty.
        FavoriteStore favoriteStore;
        favoriteStore = new FavoriteStore(getApplicationContext());
        List<StatusItem> FavItems = favoriteStore.loadStatuses();
        Boolean isInFav = false;

        if (FavItems == null) {
            FavItems = new ArrayList<>();
        }
        for (int i = 0; i < FavItems.size(); i++) {

            if (FavItems.get(i).getId().equals(statusId)) {

                isInFav = true;

            }

        }
        // Setting the state here happens before setupListeners attaches the favorite listener, so
        // the initial state cannot trigger toggleFavorite.
        if (isInFav == false) {

            favButton.setLiked(false);

        } else {

            favButton.setLiked(true);

        }

    }

    /**
     * Fetches random statuses for the current language and shows them below the status. An empty
     * reply keeps any items already shown, and a failure changes nothing.
     */
    private void loadRelatedItems() {

        StatusApi service = ApiClient.getInstance().create(StatusApi.class);
        final Call<List<StatusItem>> call = service.getRandomStatuses(language);
        call.enqueue(new Callback<List<StatusItem>>() {
            @Override
            public void onResponse(Call<List<StatusItem>> call, Response<List<StatusItem>> response) {

                if (response.isSuccessful()) {
                    if (response.body().size() != 0) {
                        // Cleared only once the reply is known to be successful and non-empty, so
                        // a failed refresh never blanks the list.
                        loadMoreItems.clear();

                        for (int i = 0; i < response.body().size(); i++) {


                            loadMoreItems.add(response.body().get(i));

                        }

                        loadMoreAdapter.notifyDataSetChanged();
                        // Turning off nested scrolling lets the list scroll together with the
                        // page's ScrollView instead of on its own.
                        loadMoreRecycler.setNestedScrollingEnabled(false);

                    }

                }
            }

            @Override
            public void onFailure(Call<List<StatusItem>> call, Throwable t) {


            }
        });
    }

    /**
     * Creates the AdMob interstitial once, taking the unit id from preferences, then requests an
     * ad only when none is loaded yet. It is called again after an ad closes, so the next one
     * preloads.
     */
    private void loadAdmobInterstitial() {


        if (admobInterstitial == null) {

            AppPreferences preferences;
            preferences = new AppPreferences(GifActivity.this);

            admobInterstitial = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());

            admobInterstitial.setAdUnitId(preferences.getString("ADMIN_INTERSTITIAL_ADMOB_ID"));

        }
        // Skipping the request while an ad is loaded keeps a ready ad from being replaced.
        if (!admobInterstitial.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            admobInterstitial.loadAd(adRequest);
        }

    }

    /**
     * The Facebook interstitial counterpart: it is created once with the unit id from preferences,
     * and loadAd is only called while no ad is loaded.
     */
    private void loadFacebookInterstitial() {

        if (facebookInterstitial == null) {

            AppPreferences preferences;
            preferences = new AppPreferences(GifActivity.this);

            facebookInterstitial = new InterstitialAd(GifActivity.this, preferences.getString("ADMIN_INTERSTITIAL_FACEBOOK_ID"));

        }
        if (facebookInterstitial.isAdLoaded() == false) {
            facebookInterstitial.loadAd();
        }

    }

    /**
     * Starts one DownloadTask for the current status unless one is already running. The arguments
     * travel as Object varargs in the order url, title, extension, 0, targetPackage;
     * doInBackground reads indexes 0, 1, 2 and 4.
     */
    private void startDownload(String targetPackage) {

        // onPreExecute runs on the main thread inside executeOnExecutor and sets downloading to
        // true, so a second tap that arrives after this call is refused here.
        if (downloading == false) {
            String url = downloadUrl;
            String title = this.title;
            String extension = this.extension;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // The thread pool executor lets this task run alongside other AsyncTasks instead
                // of queueing behind them on the default serial executor.
                new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, title, extension, 0, targetPackage);
            } else {

                new DownloadTask().execute(url, title, extension, 0, targetPackage);
            }
        }
    }

    /**
     * The report dialog sits at the bottom and cannot be closed by touching outside it. Back still
     * closes it through the key listener, which consumes only the back key, so other keys reach
     * the feedback field.
     */
    private void showReportDialog() {
        final Dialog dialog = new Dialog(GifActivity.this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Window window = dialog.getWindow();
        android.view.WindowManager.LayoutParams wlp = window.getAttributes();

        GifActivity.this.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        // The dialog window is anchored to the bottom of the screen, and removing FLAG_DIM_BEHIND
        // leaves the activity underneath undimmed.
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        AppPreferences appPreferences = new AppPreferences(getApplicationContext());
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_report);
        Button send = (Button) dialog.findViewById(R.id.buttun_send_report);
        Button cancel = (Button) dialog.findViewById(R.id.button_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final EditText feedback = (EditText) dialog.findViewById(R.id.edit_text_feed_back);
        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The dialog is passed along so sendReport can close it once the request finishes,
                // whatever the outcome.
                sendReport(statusId, feedback.getText().toString(), dialog);
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();

                }

                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        dialog.show();
    }

    /**
     * Enables the add-comment button only when the text has something besides whitespace, so "   "
     * counts as empty. The return value is not used by the watcher.
     */
    private boolean updateSendButton() {

        boolean valid = !commentInput.getText().toString().trim().isEmpty();
        commentAddButton.setEnabled(valid);
        return valid;

    }

    /**
     * When the launching intent carried a "from" extra, with any value including an empty one,
     * back opens MainActivity and finishes this screen instead of returning to whatever was below
     * it.
     */
    @Override
    public void onBackPressed() {

        if (from != null) {

            Intent mainIntent = new Intent(GifActivity.this, MainActivity.class);
            startActivity(mainIntent);
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
            finish();

        } else {

            super.onBackPressed();
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);

        }

    }

    /**
     * Sends the report text for the status while a blocking progress dialog is shown. Success and
     * failure both close the progress dialog and the report dialog; the toast tells them apart.
     */
    private void sendReport(int id, String message, Dialog dialog) {

        // ProgressDialog.show both creates and shows the dialog; it stays up until the callback
        // dismisses it.
        final ProgressDialog progress = ProgressDialog.show(GifActivity.this, null, getString(R.string.progress_login));
        StatusApi statusApi = ApiClient.getInstance().create(StatusApi.class);
        final Call<ApiResponse> apiResponseCall = statusApi.addReport(id, message);
        apiResponseCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {


                Toast toast;

                // A non-2xx reply is reported with the same no-connection message as a network
                // failure.
                if (response.isSuccessful()) {


                    toast = Toasty.success(getApplicationContext(), getResources().getString(R.string.message_sended), Toast.LENGTH_SHORT);

                } else {

                    toast = Toasty.error(getApplicationContext(), getString(R.string.no_connexion), Toast.LENGTH_SHORT);


                }


                toast.show();


                progress.dismiss();
                dialog.dismiss();


            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                progress.dismiss();
                dialog.dismiss();

                Toast toast = Toasty.error(getApplicationContext(), getString(R.string.no_connexion), Toast.LENGTH_SHORT);
                toast.show();


            }
        });

    }

    /**
     * Adds the current status to the stored favorites, or removes it when an entry with this id is
     * already there, and saves the whole list again. The favorite button's liked state is not
     * read.
     */
    public void toggleFavorite() {


        FavoriteStore favoriteStore;
        favoriteStore = new FavoriteStore(getApplicationContext());
        List<StatusItem> FavItems = favoriteStore.loadStatuses();
        Boolean isInFav = false;
        // A null list from the store is treated as empty, so the first favorite creates the list.
        if (FavItems == null) {
            FavItems = new ArrayList<>();
        }
        for (int i = 0; i < FavItems.size(); i++) {

            if (FavItems.get(i).getId().equals(statusId)) {

                isInFav = true;

            }

        }


        if (isInFav == false) {

            ArrayList<StatusItem> list = new ArrayList<>();
            for (int i = 0; i < FavItems.size(); i++) {

                list.add(FavItems.get(i));

            }

            // The snapshot is built entirely from this activity's fields, so it stores the counts
            // as they are at this moment, including reaction counts already updated from server
            // replies.
            StatusItem status = new StatusItem();

            status.setId(statusId);
            status.setTitle(title);
            status.setDescription(description);
            status.setDownloads(downloadCount);
            status.setViews(viewCount);
            status.setThumbnail(thumbnailUrl);
            status.setOriginalUrl(originalUrl);
            status.setUserId(userId);
            status.setUserName(userName);
            status.setTags(tags);
            status.setReview(reviewFlag);
            status.setUserImage(userImage);
            status.setCommentCount(commentCount);
            status.setCommentsEnabled(commentsEnabled);
            status.setCreatedAt(createdAt);
            status.setExtension(extension);
            status.setMimeType(mimeType);
            status.setLikeCount(likeCount);
            status.setKind(kind);
            status.setLoveCount(loveCount);
            status.setAngryCount(angryCount);
            status.setSadCount(sadCount);
            status.setHahaCount(hahaCount);
            status.setWowCount(wowCount);

            list.add(status);
            favoriteStore.saveStatuses(list);

        } else {

            // Keeps every entry whose id differs, so duplicates of this id are all removed
            // together.
            ArrayList<StatusItem> list = new ArrayList<>();
            for (int i = 0; i < FavItems.size(); i++) {
                if (!FavItems.get(i).getId().equals(statusId)) {

                    list.add(FavItems.get(i));

                }


            }
            favoriteStore.saveStatuses(list);
        }

    }

    /**
     * Follows or unfollows the poster for a logged-in viewer; anyone else is sent to
     * LoginActivity. The button shows the loading text and stays disabled until the reply or a
     * failure arrives.
     */
    public void toggleFollow() {

        AppPreferences preferences;
        preferences = new AppPreferences(getApplicationContext());

        if (preferences.getString("LOGGED").toString().equals("TRUE")) {
            followButton.setText(getResources().getString(R.string.loading));
            followButton.setEnabled(false);
            String userId = preferences.getString("ID_USER");
            String userToken = preferences.getString("TOKEN_USER");
            StatusApi statusApi = ApiClient.getInstance().create(StatusApi.class);
            // Sends the poster's id, the viewer's id parsed from preferences, and the viewer's
            // token; parseInt throws if the stored id is not numeric.
            final Call<ApiResponse> follow = statusApi.followUser(this.userId, Integer.parseInt(userId), userToken);
            follow.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {


                    if (response.isSuccessful()) {


                        // Code 200 means now following and 202 means no longer following. Any
                        // other code leaves the loading text on the button, which the next line
                        // still re-enables.
                        if (response.body().getCode().equals(200)) {

                            followButton.setText("UnFollow");

                        } else if (response.body().getCode().equals(202)) {

                            followButton.setText("Follow");

                        }

                    }

                    followButton.setEnabled(true);


                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {

                    followButton.setEnabled(true);

                }
            });

        } else {

            Intent login = new Intent(GifActivity.this, LoginActivity.class);
            startActivity(login);

        }


    }

    /**
     * Replaces the whole comment list with the server's copy and resets commentCount to its size.
     * On failure the spinner is hidden and the list shows the comments it held.
     */
    public void loadComments() {

        // The spinner replaces both the list and the empty icon while the request is in flight.
        commentListProgress.setVisibility(View.VISIBLE);
        commentsRecycler.setVisibility(View.GONE);
        emptyCommentIcon.setVisibility(View.GONE);

        StatusApi service = ApiClient.getInstance().create(StatusApi.class);
        final Call<List<Comment>> call = service.getComments(statusId);
        call.enqueue(new Callback<List<Comment>>() {
            @Override
            public void onResponse(Call<List<Comment>> call, Response<List<Comment>> response) {

                if (response.isSuccessful()) {

                    // commentCount follows the server list, so a comment added locally since the
                    // last load is counted once and not twice.
                    comments.clear();
                    commentCount = response.body().size();
                    commentsCountView.setText("" + commentCount);
                    commentsCountBox.setText(commentCount + " " + getResources().getString(R.string.comments));


                    // With zero comments the empty icon is shown instead of the list.
                    if (response.body().size() != 0) {

                        for (int i = 0; i < response.body().size(); i++) {


                            comments.add(response.body().get(i));

                        }

                        commentsAdapter.notifyDataSetChanged();
                        commentListProgress.setVisibility(View.GONE);
                        commentsRecycler.setVisibility(View.VISIBLE);
                        emptyCommentIcon.setVisibility(View.GONE);

                    } else {


                        commentListProgress.setVisibility(View.GONE);
                        commentsRecycler.setVisibility(View.GONE);
                        emptyCommentIcon.setVisibility(View.VISIBLE);


                    }


                }

                // Runs after any reply. On an unsuccessful HTTP status neither branch above runs,
                // so the spinner stays visible and the list stays hidden.
                commentsRecycler.setNestedScrollingEnabled(false);

            }

            @Override
            public void onFailure(Call<List<Comment>> call, Throwable t) {

                // On a network failure the list reappears with whatever comments it already held.
                commentListProgress.setVisibility(View.GONE);
                commentsRecycler.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Loads a Facebook native banner unless the user is subscribed. onAdLoaded inflates it into
     * the page only when the loaded ad is the one held in nativeBannerAd.
     */
    public void loadNativeBannerAd() {

        AppPreferences appPreferences = new AppPreferences(getApplicationContext());
        if (appPreferences.getString("SUBSCRIBED").equals("TRUE")) {


        } else {

            nativeBannerAd = new NativeBannerAd(GifActivity.this, appPreferences.getString("ADMIN_NATIVE_BANNER_FACEBOOK_ID"));
            nativeBannerAd.setAdListener(new NativeAdListener() {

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

                // The identity check ignores callbacks from any ad object other than the current
                // one, so a stale load cannot inflate into the page.
                @Override
                public void onAdLoaded(Ad ad) {
                    // Native ad is loaded and ready to be displayed
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        return;
                    }
                    // Inflate Native Banner Ad into Container
                    inflateNativeAd(nativeBannerAd);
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
            });

            // Loading is asynchronous; nothing is shown until onAdLoaded runs inflateNativeAd.
            nativeBannerAd.loadAd();


        }
    }

    public void loadFollowers() {

        StatusApi service = ApiClient.getInstance().create(StatusApi.class);
        final Call<List<Follower>> call = service.getLanguages();
        call.enqueue(new Callback<List<Follower>>() {
            @Override
            public void onResponse(Call<List<Follower>> call, Response<List<Follower>> response) {

            }

            @Override
            public void onFailure(Call<List<Follower>> call, Throwable t) {

            }
        });

    }

    /**
     * Maps a stored reaction name to its remove method. The wow reaction is stored as "woow". Any
     * other value, such as "none", does nothing, which is what happens when the viewer has not
     * reacted yet.
     */
    public void removeReaction(String reaction) {

        if (reaction.equals("like")) {

            removeLikeReaction(statusId);

        } else if (reaction.equals("woow")) {

            removeWowReaction(statusId);

        } else if (reaction.equals("love")) {

            removeLoveReaction(statusId);

        } else if (reaction.equals("angry")) {

            removeAngryReaction(statusId);

        } else if (reaction.equals("sad")) {

            removeSadReaction(statusId);

        } else if (reaction.equals("haha")) {

            removeHahaReaction(statusId);

        }

    }


    /**
     * Adds a StatusItem snapshot with its local path to the download store the first time this
     * status is downloaded. When the id is already stored, nothing changes, so the first recorded
     * path is kept.
     */
    public void saveDownloadRecord(String path) {


        DownloadStore downloadStore;
        downloadStore = new DownloadStore(getApplicationContext());
        List<StatusItem> downloadItems = downloadStore.loadStatuses();
        Boolean isLocalExists = false;

        if (downloadItems == null) {
            downloadItems = new ArrayList<>();
        }
        // A null list from the store is treated as empty.
        for (int i = 0; i < downloadItems.size(); i++) {

            if (downloadItems.get(i).getId().equals(statusId)) {

                isLocalExists = true;

            }

        }


        if (isLocalExists == false) {


            ArrayList<StatusItem> list = new ArrayList<>();
            for (int i = 0; i < downloadItems.size(); i++) {

                list.add(downloadItems.get(i));

            }

            StatusItem status = new StatusItem();

            status.setId(statusId);
            status.setTitle(title);
            status.setDescription(description);
            status.setDownloads(downloadCount);
            status.setViews(viewCount);
            status.setThumbnail(thumbnailUrl);
            status.setOriginalUrl(originalUrl);
            status.setUserName(userName);
            status.setUserId(userId);
            status.setTags(tags);
            status.setReview(reviewFlag);
            status.setUserImage(userImage);
            status.setCommentCount(commentCount);
            status.setCommentsEnabled(commentsEnabled);
            status.setCreatedAt(createdAt);
            status.setExtension(extension);
            status.setMimeType(mimeType);
            status.setKind(kind);
            status.setLikeCount(likeCount);
            status.setLoveCount(loveCount);
            status.setAngryCount(angryCount);
            status.setSadCount(sadCount);
            status.setHahaCount(hahaCount);
            status.setWowCount(wowCount);
            // The local path is what sets a download record apart from a favorites snapshot.
            status.setLocalPath(path);

            list.add(status);
            downloadStore.saveStatuses(list);

        }

    }


    /**
     * Turns a share button's code into the package string that DownloadTask.onPostExecute switches
     * on, then starts the download. "com.android.all" selects the generic chooser and
     * "com.android.download" only saves the file and shows a toast. An unknown code returns before
     * any download starts.
     */
    public void startShareFor(Integer id) {

        String targetPackage = "";
        switch (id) {
            case 90001:

                targetPackage = "com.whatsapp";
                break;

            case 90002:

                targetPackage = "com.facebook.orca";
                break;

            case 90003:

                targetPackage = "com.facebook.katana";
                break;

            case 90004:

                targetPackage = "com.instagram.android";
                break;

            case 90005:

                targetPackage = "com.twitter.android";
                break;

            case 90006:

                targetPackage = "com.android.all";
                break;

            case 90007:

                targetPackage = "com.android.download";
                break;

            case 90008:

                targetPackage = "com.bsb.hike";
                break;

            case 90009:

                targetPackage = "com.snapchat.android";
                break;

            default:
                return;

        }

        startDownload(targetPackage);

    }

    /**
     * Decides whether an interstitial plays before the share action for the given code.
     * Subscribers share at once. Otherwise the stored counter ADMOB_INTERSTITIAL_COUNT_CLICKS is
     * compared with the limit ADMIN_INTERSTITIAL_CLICKS: while the counter is below the limit the
     * share runs and the counter goes up, and once it reaches the limit a loaded ad is shown and
     * the share waits for it to close. The one counter is shared by every ad type.
     */
    public void showInterstitialAd(final Integer id) {
        AppPreferences appPreferences = new AppPreferences(this);
        if (isSubscribed() == true) {

            startShareFor(id);

        } else {


            // With a limit of 3 and the counter at 0, taps one to three share directly and raise
            // the counter to 3. The fourth tap fails the test below, shows a loaded ad, resets the
            // counter to 0, and shares when the ad closes. With no ad loaded it shares at once and
            // leaves the counter at 3, so the next tap tries again.
            if (appPreferences.getString("ADMIN_INTERSTITIAL_TYPE").equals("ADMOB")) {


                // Makes sure an ad object exists and a load has been requested before isLoaded is
                // checked below.
                loadAdmobInterstitial();


                if (appPreferences.getInt("ADMIN_INTERSTITIAL_CLICKS") > appPreferences.getInt("ADMOB_INTERSTITIAL_COUNT_CLICKS")) {
                    startShareFor(id);

                    int clicks = appPreferences.getInt("ADMOB_INTERSTITIAL_COUNT_CLICKS");
                    clicks++;

                    appPreferences.putInt("ADMOB_INTERSTITIAL_COUNT_CLICKS", clicks);

                } else {

                    if (admobInterstitial.isLoaded()) {

                        // The counter is reset only when an ad is actually shown.
                        appPreferences.putInt("ADMOB_INTERSTITIAL_COUNT_CLICKS", 0);
                        admobInterstitial.show();

                        // Closing the ad preloads the next one and then runs the share that was
                        // held back.
                        admobInterstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {

                                loadAdmobInterstitial();

                                startShareFor(id);

                            }
                        });

                    } else {

                        startShareFor(id);

                    }


                }

            } else if (appPreferences.getString("ADMIN_INTERSTITIAL_TYPE").equals("FACEBOOK")) {


                loadFacebookInterstitial();


                // The Facebook type uses the same counter key as the AdMob type, so switching type
                // keeps the count.
                if (appPreferences.getInt("ADMIN_INTERSTITIAL_CLICKS") > appPreferences.getInt("ADMOB_INTERSTITIAL_COUNT_CLICKS")) {
                    startShareFor(id);

                    int clicks = appPreferences.getInt("ADMOB_INTERSTITIAL_COUNT_CLICKS");
                    clicks++;

                    appPreferences.putInt("ADMOB_INTERSTITIAL_COUNT_CLICKS", clicks);

                } else {


                    // If the Facebook ad is not ready, sharing goes ahead at once and the counter
                    // stays at the limit.
                    if (facebookInterstitial.isAdLoaded()) {

                        appPreferences.putInt("ADMOB_INTERSTITIAL_COUNT_CLICKS", 0);
                        facebookInterstitial.show();
                        facebookInterstitial.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {

                                startShareFor(id);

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

                        startShareFor(id);

                    }

                }

            } else if (appPreferences.getString("ADMIN_INTERSTITIAL_TYPE").equals("BOTH")) {


                // With both networks both interstitials are preloaded, and
                // AD_INTERSTITIAL_SHOW_TYPE chooses which one this turn tries.
                loadAdmobInterstitial();
                loadFacebookInterstitial();
                if (appPreferences.getInt("ADMIN_INTERSTITIAL_CLICKS") > appPreferences.getInt("ADMOB_INTERSTITIAL_COUNT_CLICKS")) {
                    startShareFor(id);

                    int clicks = appPreferences.getInt("ADMOB_INTERSTITIAL_COUNT_CLICKS");
                    clicks++;

                    appPreferences.putInt("ADMOB_INTERSTITIAL_COUNT_CLICKS", clicks);

                } else {

                    // Any value other than "ADMOB", including an unset value, tries Facebook
                    // first.
                    if (appPreferences.getString("AD_INTERSTITIAL_SHOW_TYPE").equals("ADMOB")) {

                        if (admobInterstitial.isLoaded()) {

                            appPreferences.putInt("ADMOB_INTERSTITIAL_COUNT_CLICKS", 0);
                            // The turn flips to the other network only when an ad is actually
                            // shown, so the two networks alternate by ads shown, not by taps.
                            appPreferences.putString("AD_INTERSTITIAL_SHOW_TYPE", "FACEBOOK");

                            admobInterstitial.show();

                            admobInterstitial.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();

                                    startShareFor(id);
                                    // The next turn belongs to Facebook, so its ad is preloaded
                                    // once the AdMob ad closes.
                                    loadFacebookInterstitial();


                                }
                            });

                        } else {

                            startShareFor(id);
                            // Even without a shown ad the Facebook ad is preloaded, since it may
                            // be the next one tried.
                            loadFacebookInterstitial();

                        }


                    } else {


                        if (facebookInterstitial.isAdLoaded()) {

                            appPreferences.putInt("ADMOB_INTERSTITIAL_COUNT_CLICKS", 0);
                            // Hands the next turn to AdMob.
                            appPreferences.putString("AD_INTERSTITIAL_SHOW_TYPE", "ADMOB");
                            facebookInterstitial.show();
                            facebookInterstitial.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {

                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {

                                    startShareFor(id);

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

                            startShareFor(id);

                        }


                    }

                }

            } else {

                // Any other interstitial type, including an unset one, shares without an ad.
                startShareFor(id);

            }

        }

    }

    /**
     * Keeps the overlay and the downloading flag in step; startDownload reads the flag to block
     * overlapping tasks.
     */
    public void setLoadingVisible(Boolean visible) {


        progressContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        downloading = visible;

    }

    /**
     * Moves the bar and writes the percentage after the localized word, so 42 reads as that word
     * followed by "42 %".
     */
    public void updateDownloadProgress(int value) {


        downloadProgressBar.setProgress(value);
        progressText.setText(getResources().getString(R.string.downloading) + " " + value + " %");

    }

    /**
     * Clears every highlight and liked state, then marks only the matching reaction and saves it
     * under "reaction_<id>". Unknown actions, including "none", leave everything cleared and save
     * nothing. The saved value is what removeReaction later reads to know what to remove.
     */
    public void updateReactionUI(String action) {

        sadCountView.setBackground(getResources().getDrawable(R.drawable.bg_card_count));
        loveCountView.setBackground(getResources().getDrawable(R.drawable.bg_card_count));
        angryCountView.setBackground(getResources().getDrawable(R.drawable.bg_card_count));
        hahaCountView.setBackground(getResources().getDrawable(R.drawable.bg_card_count));
        likeCountView.setBackground(getResources().getDrawable(R.drawable.bg_card_count));
        wowCountView.setBackground(getResources().getDrawable(R.drawable.bg_card_count));
        likeCountView.setTextColor(getResources().getColor(R.color.primary_text));
        wowCountView.setTextColor(getResources().getColor(R.color.primary_text));
        loveCountView.setTextColor(getResources().getColor(R.color.primary_text));
        sadCountView.setTextColor(getResources().getColor(R.color.primary_text));
        angryCountView.setTextColor(getResources().getColor(R.color.primary_text));
        hahaCountView.setTextColor(getResources().getColor(R.color.primary_text));
        likeButton.setLiked(false);
        loveButton.setLiked(false);
        angryButton.setLiked(false);
        hahaButton.setLiked(false);
        sadButton.setLiked(false);
        wowButton.setLiked(false);

        if (action.equals("like")) {


            preferences.putString("reaction_" + statusId, "like");
            likeCountView.setBackground(getResources().getDrawable(R.drawable.bg_card_count_select));
            likeCountView.setTextColor(getResources().getColor(R.color.white));
            likeButton.setLiked(true);


        } else if (action.equals("woow")) {


            preferences.putString("reaction_" + statusId, "woow");
            wowCountView.setBackground(getResources().getDrawable(R.drawable.bg_card_count_select));
            wowCountView.setTextColor(getResources().getColor(R.color.white));
            wowButton.setLiked(true);

        } else if (action.equals("love")) {


            preferences.putString("reaction_" + statusId, "love");
            loveCountView.setBackground(getResources().getDrawable(R.drawable.bg_card_count_select));
            loveCountView.setTextColor(getResources().getColor(R.color.white));
            loveButton.setLiked(true);

        } else if (action.equals("angry")) {


            preferences.putString("reaction_" + statusId, "angry");
            angryCountView.setBackground(getResources().getDrawable(R.drawable.bg_card_count_select));
            angryCountView.setTextColor(getResources().getColor(R.color.white));
            angryButton.setLiked(true);

        } else if (action.equals("sad")) {


            preferences.putString("reaction_" + statusId, "sad");
            sadCountView.setBackground(getResources().getDrawable(R.drawable.bg_card_count_select));
            sadCountView.setTextColor(getResources().getColor(R.color.white));
            sadButton.setLiked(true);

        } else if (action.equals("haha")) {


            preferences.putString("reaction_" + statusId, "haha");
            hahaCountView.setBackground(getResources().getDrawable(R.drawable.bg_card_count_select));
            hahaCountView.setTextColor(getResources().getColor(R.color.white));
            hahaButton.setLiked(true);

        }

        // The total is refreshed here because the send and remove methods change reactionTotal
        // before their requests return.
        reactionCountView.setText(formatCount(reactionTotal));

    }

    /**
     * Builds a smart-size AdMob banner with the unit id from preferences and adds it to the adView
     * container; it is made visible once an ad loads.
     */
    public void loadAdmobBanner() {

        AppPreferences appPreferences = new AppPreferences(getApplicationContext());
        final LinearLayout adContainer = (LinearLayout) findViewById(R.id.adView);
        final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(GifActivity.this);
        adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        adView.setAdUnitId(appPreferences.getString("ADMIN_BANNER_ADMOB_ID"));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        adContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Loads a banner unless the user is subscribed. "FACEBOOK" and "ADMOB" always use that
     * network. "BOTH" alternates per call using the stored Banner_Ads_display value, so each
     * opening of this screen switches network.
     */
    public void loadBannerAd() {

        if (isSubscribed() == true) {

        } else {

            AppPreferences appPreferences = new AppPreferences(getApplicationContext());
            if (appPreferences.getString("ADMIN_BANNER_TYPE").equals("FACEBOOK")) {
                loadFacebookBanner();
            }

            if (appPreferences.getString("ADMIN_BANNER_TYPE").equals("ADMOB")) {
                loadAdmobBanner();
            }

            if (appPreferences.getString("ADMIN_BANNER_TYPE").equals("BOTH")) {

                // A stored "FACEBOOK" means the last banner was Facebook, so this call uses AdMob
                // and records that. Any other value, including unset, leads to Facebook.
                if (appPreferences.getString("Banner_Ads_display").equals("FACEBOOK")) {

                    appPreferences.putString("Banner_Ads_display", "ADMOB");

                    loadAdmobBanner();

                } else {

                    appPreferences.putString("Banner_Ads_display", "FACEBOOK");

                    loadFacebookBanner();

                }


            }

        }

    }

    /**
     * Opens the comment panel with a slide-up animation or closes it with a slide-down, and
     * reloads the comments each time, including when closing.
     */
    public void toggleCommentsPanel() {

        loadComments();

        Animation commentAnimation = null;

        // The current visibility decides the direction, so the panel must be VISIBLE exactly while
        // it is open.
        if (commentsLayout.getVisibility() == View.VISIBLE) {
            commentAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
            commentAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // Hidden only when the slide-down ends, so the panel stays visible while it
                    // animates away.
                    commentsLayout.setVisibility(View.GONE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {

            commentAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
            commentAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                    // Shown as soon as the slide-up starts, so the panel is visible while it
                    // animates in.
                    commentsLayout.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

        }


        commentsLayout.startAnimation(commentAnimation);

    }

    /**
     * Adds a 90dp Facebook banner, using the unit id from preferences, to the same adView
     * container that the AdMob banner uses.
     */
    public void loadFacebookBanner() {

        AppPreferences appPreferences = new AppPreferences(getApplicationContext());
        final LinearLayout adContainer = (LinearLayout) findViewById(R.id.adView);
        final AdView adView = new AdView(this, appPreferences.getString("ADMIN_BANNER_FACEBOOK_ID"), AdSize.BANNER_HEIGHT_90);
        adContainer.addView(adView);
        adView.loadAd();

    }

    /**
     * Removes any stored reaction, raises the total and sends the angry reaction. On success the
     * server's new count replaces angryCount and updateReactionUI stores "angry". With a total of
     * 10 and "like" stored, removal gives 9 and this gives 10; with nothing stored the total
     * becomes 11. On failure the raised total stays and the stored reaction is not changed.
     */
    public void sendAngryReaction(Integer id) {

        // Removal must come before the new reaction is stored, because removeReaction reads the
        // value that updateReactionUI will overwrite.
        removeReaction(preferences.getString("reaction_" + id));
        reactionsLoading.setVisibility(View.VISIBLE);
        reactionTotal = reactionTotal + 1;

        StatusApi statusApi = ApiClient.getInstance().create(StatusApi.class);
        final Call<Integer> reaction = statusApi.addVideoAngry(id);
        reaction.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {

                if (response.isSuccessful()) {

                    angryCount = response.body();
                    angryCountView.setText(formatCount(angryCount));
                    updateReactionUI("angry");

                }

                reactionsLoading.setVisibility(View.GONE);


            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionsLoading.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Posts the comment field's text for a logged-in viewer and adds the returned comment locally;
     * anyone else is sent to LoginActivity. The add button is swapped for a spinner until the
     * reply or a failure arrives.
     */
    public void postComment() {

        AppPreferences appPreferences = new AppPreferences(getApplicationContext());

        if (appPreferences.getString("LOGGED").toString().equals("TRUE")) {

            String comment = "";
            try {
                // The text is sent as Base64 of its UTF-8 bytes. DEFAULT flags add padding and
                // line breaks in long output. If UTF-8 were unavailable the raw text would be
                // sent.
                comment = Base64.encodeToString(commentInput.getText().toString().getBytes("UTF-8"), Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                comment = commentInput.getText().toString();
                e.printStackTrace();
            }
            commentProgress.setVisibility(View.VISIBLE);
            commentAddButton.setVisibility(View.GONE);
            StatusApi statusApi = ApiClient.getInstance().create(StatusApi.class);
            // The viewer's stored id, the status id and the encoded text are sent.
            final Call<ApiResponse> apiResponseCall = statusApi.addComment(appPreferences.getString("ID_USER").toString(), statusId, comment);
            apiResponseCall.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {


                    if (response.isSuccessful()) {

                        // Comparing the boxed code with 200 unboxes it. Other codes show the
                        // server's message as an error and change nothing else.
                        if (response.body().getCode() == 200) {

                            // The count is raised locally instead of reloading, and the box header
                            // is rebuilt from the new text.
                            commentCount++;
                            commentsCountView.setText(commentCount + "");
                            commentsCountBox.setText(commentsCountView.getText() + " " + getResources().getString(R.string.comments));
                            commentsRecycler.setVisibility(View.VISIBLE);
                            emptyCommentIcon.setVisibility(View.GONE);

                            Toast toast = Toasty.success(GifActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT);
                            toast.show();
                            commentInput.setText("");


                            // Defaults used when the reply lacks a pair. The "id" pair must be
                            // present and numeric, because parseInt of the default empty id
                            // throws.
                            String id = "", userName = "", image = "", content = "", isTrusted = "false";

                            for (int i = 0; i < response.body().getValues().size(); i++) {

                                if (response.body().getValues().get(i).getName().equals("id")) {

                                    id = response.body().getValues().get(i).getValue();

                                }

                                if (response.body().getValues().get(i).getName().equals("content")) {

                                    content = response.body().getValues().get(i).getValue();

                                }

                                if (response.body().getValues().get(i).getName().equals("user")) {

                                    userName = response.body().getValues().get(i).getValue();

                                }

                                if (response.body().getValues().get(i).getName().equals("trusted")) {

                                    isTrusted = response.body().getValues().get(i).getValue();

                                }

                                if (response.body().getValues().get(i).getName().equals("image")) {

                                    image = response.body().getValues().get(i).getValue();

                                }

                            }

                            Comment comment = new Comment();
                            comment.setId(Integer.parseInt(id));
                            comment.setUserName(userName);
                            comment.setContent(content);
                            comment.setImage(image);
                            // Marks the comment as created on this device; its time shows the
                            // localized "now" string instead of a server date.
                            comment.setLocal(true);
                            comment.setTrusted(isTrusted);
                            comment.setCreatedAt(getResources().getString(R.string.now_time));
                            comments.add(comment);
                            commentsAdapter.notifyDataSetChanged();


                        } else {

                            Toast toast = Toasty.error(GifActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT);
                            toast.show();

                        }

                    }


                    // Scrolls to the newest comment after any successful HTTP reply, even when the
                    // server refused the comment.
                    commentsRecycler.scrollToPosition(commentsRecycler.getAdapter().getItemCount() - 1);
                    commentsRecycler.scrollToPosition(commentsRecycler.getAdapter().getItemCount() - 1);
                    commentsAdapter.notifyDataSetChanged();
                    commentProgress.setVisibility(View.GONE);
                    commentAddButton.setVisibility(View.VISIBLE);


                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {

                    commentProgress.setVisibility(View.GONE);
                    commentAddButton.setVisibility(View.VISIBLE);

                }
            });

        } else {

            Intent login = new Intent(GifActivity.this, LoginActivity.class);
            startActivity(login);

        }
    }

    /**
     * Same flow as sendAngryReaction for the haha reaction, which is stored as "haha".
     */
    public void sendHahaReaction(Integer id) {
        reactionsLoading.setVisibility(View.VISIBLE);
        removeReaction(preferences.getString("reaction_" + id));
        reactionTotal = reactionTotal + 1;

        StatusApi statusApi = ApiClient.getInstance().create(StatusApi.class);
        final Call<Integer> reaction = statusApi.addVideoHaha(id);
        reaction.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {

                if (response.isSuccessful()) {

                    hahaCount = response.body();
                    hahaCountView.setText(formatCount(hahaCount));
                    updateReactionUI("haha");

                }

                reactionsLoading.setVisibility(View.GONE);


            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionsLoading.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Same flow as sendAngryReaction for the like reaction, which is stored as "like".
     */
    public void sendLikeReaction(Integer id) {

        removeReaction(preferences.getString("reaction_" + id));
        reactionTotal = reactionTotal + 1;
        reactionsLoading.setVisibility(View.VISIBLE);
        StatusApi statusApi = ApiClient.getInstance().create(StatusApi.class);
        final Call<Integer> reaction = statusApi.addVideoLike(id);
        reaction.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {

                if (response.isSuccessful()) {

                    likeCount = response.body();
                    likeCountView.setText(formatCount(likeCount));
                    updateReactionUI("like");

                }

                reactionsLoading.setVisibility(View.GONE);


            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionsLoading.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Same flow as sendAngryReaction for the love reaction, which is stored as "love".
     */
    public void sendLoveReaction(Integer id) {

        removeReaction(preferences.getString("reaction_" + id));
        reactionsLoading.setVisibility(View.VISIBLE);
        reactionTotal = reactionTotal + 1;

        StatusApi statusApi = ApiClient.getInstance().create(StatusApi.class);
        final Call<Integer> reaction = statusApi.addVideoLove(id);
        reaction.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {


                if (response.isSuccessful()) {

                    loveCount = response.body();
                    loveCountView.setText(formatCount(loveCount));
                    updateReactionUI("love");

                }

                reactionsLoading.setVisibility(View.GONE);


            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionsLoading.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Same flow as sendAngryReaction for the sad reaction, which is stored as "sad".
     */
    public void sendSadReaction(Integer id) {

        removeReaction(preferences.getString("reaction_" + id));
        reactionsLoading.setVisibility(View.VISIBLE);
        reactionTotal = reactionTotal + 1;

        StatusApi statusApi = ApiClient.getInstance().create(StatusApi.class);
        final Call<Integer> reaction = statusApi.addVideoSad(id);
        reaction.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {

                if (response.isSuccessful()) {

                    sadCount = response.body();
                    sadCountView.setText(formatCount(sadCount));
                    updateReactionUI("sad");

                }

                reactionsLoading.setVisibility(View.GONE);


            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionsLoading.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Reads the status from the extras into fields, preloads interstitials for non-subscribers,
     * then builds the views and starts every loader. The order matters: views are found before
     * listeners and data are applied, and the stored reaction is restored only after
     * populateStatus has written the counts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif);
        // If this finishes the activity, the rest of onCreate still runs.
        checkStoragePermission();
        this.loadFollowers();
        // The activity must be started with extras; getExtras returns null otherwise and the next
        // line would throw.
        Bundle extras = getIntent().getExtras();
        from = extras.getString("from");
        statusId = extras.getInt("id");
        title = extras.getString("title");
        description = extras.getString("description");
        thumbnailUrl = extras.getString("thumbnail");
        userId = extras.getInt("userid");
        userName = extras.getString("user");
        userImage = extras.getString("userimage");
        mimeType = extras.getString("type");
        originalUrl = extras.getString("original");
        extension = extras.getString("extension");
        commentsEnabled = extras.getBoolean("comment");
        downloadCount = extras.getInt("downloads");
        viewCount = extras.getInt("views");
        tags = extras.getString("tags");
        reviewFlag = extras.getBoolean("review");
        commentCount = extras.getInt("comments");
        createdAt = extras.getString("created");
        localPath = extras.getString("local");
        wowCount = extras.getInt("woow");
        likeCount = extras.getInt("like");
        loveCount = extras.getInt("love");
        angryCount = extras.getInt("angry");
        sadCount = extras.getInt("sad");
        hahaCount = extras.getInt("haha");
        kind = extras.getString("kind");

        // Downloads and shares always use the full image URL.
        downloadUrl = originalUrl;

        preferences = new AppPreferences(getApplicationContext());
        // Read here, before loadRelatedItems runs, so related items match the user's language.
        language = preferences.getString("LANGUAGE_DEFAULT");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // For example 3 likes, 2 loves and 0 of the rest give 5, shown through formatCount.
        reactionTotal = hahaCount + likeCount + loveCount + wowCount + sadCount + angryCount;

        // Interstitials are preloaded here so one may be ready by the first share tap;
        // showInterstitialAd calls the same loaders again.
        if (this.isSubscribed()) {


        } else {


            if (preferences.getString("ADMIN_INTERSTITIAL_TYPE").equals("ADMOB")) {
                loadAdmobInterstitial();
            } else if (preferences.getString("ADMIN_INTERSTITIAL_TYPE").equals("FACEBOOK")) {
                loadFacebookInterstitial();
            } else if (preferences.getString("ADMIN_INTERSTITIAL_TYPE").equals("BOTH")) {
                loadAdmobInterstitial();
                loadFacebookInterstitial();
            }

        }


        this.initViews();
        this.setupListeners();
        this.populateStatus();
        loadUserStatus();
        // Restores the highlight for the reaction stored for this status, such as "love". An
        // unknown or "none" value leaves every reaction cleared.
        this.updateReactionUI(preferences.getString("reaction_" + statusId));
        this.loadRelatedItems();
        this.loadNativeBannerAd();
        this.loadBannerAd();
        // Runs last; it records the view at most once per status on this device.
        this.sendViewCount();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {

            case android.R.id.home:
                // The toolbar's up arrow follows the same rule as onBackPressed: with a "from"
                // extra it goes to MainActivity, otherwise it goes back.
                if (from != null) {

                    Intent mainIntent = new Intent(GifActivity.this, MainActivity.class);
                    startActivity(mainIntent);
                    overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                    finish();

                } else {

                    super.onBackPressed();
                    overridePendingTransition(R.anim.back_enter, R.anim.back_exit);

                }
                // Returning true marks the up action as handled.
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked again on every resume, so permission revoked while the app was in the background
        // sends the user back to PermissionActivity.
        checkStoragePermission();

    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Reports one share of the status to the server, at most once per status on this device,
     * sending the viewer's id and token when logged in.
     */
    public void sendShareCount(Integer id) {


        AppPreferences appPreferences = new AppPreferences(GifActivity.this);

        // Anonymous shares are sent with id 0 and an empty token.
        Integer userId = 0;
        String userToken = "";
        if (appPreferences.getString("LOGGED").toString().equals("TRUE")) {

            userId = Integer.parseInt(appPreferences.getString("ID_USER"));
            userToken = appPreferences.getString("TOKEN_USER");

        }

        if (!appPreferences.getString(id + "_share").equals("true")) {

            // The flag is saved before the request is sent, so a failed request is not retried
            // later.
            appPreferences.putString(id + "_share", "true");

            StatusApi statusApi = ApiClient.getInstance().create(StatusApi.class);
            final Call<Integer> shareCall = statusApi.addShare(id, userId, userToken);

            shareCall.enqueue(new Callback<Integer>() {
                @Override
                public void onResponse(Call<Integer> call, Response<Integer> response) {


                }

                @Override
                public void onFailure(Call<Integer> call, Throwable t) {

                }
            });

        }

    }

    /**
     * Reports a view of this status at most once per device, using the "<statusId>_view"
     * preference flag, and sends the viewer's id and token when logged in, or 0 and an empty token
     * otherwise.
     */
    public void sendViewCount() {

        AppPreferences appPreferences = new AppPreferences(GifActivity.this);

        Integer userId = 0;
        String userToken = "";
        if (appPreferences.getString("LOGGED").toString().equals("TRUE")) {

            userId = Integer.parseInt(appPreferences.getString("ID_USER"));
            userToken = appPreferences.getString("TOKEN_USER");

        }


        if (!appPreferences.getString(statusId + "_view").equals("true")) {

            appPreferences.putString(statusId + "_view", "true");

            StatusApi statusApi = ApiClient.getInstance().create(StatusApi.class);
            String slugVideo = "";
            try {
                // The server receives a slug from VideoActivity.base64Encode of the id plus a
                // fixed offset, not the raw id. If encoding throws, an empty slug is sent.
                slugVideo = VideoActivity.base64Encode("" + (statusId + 55463938));
            } catch (Exception e) {
                e.printStackTrace();
            }
            final Call<Integer> viewCall = statusApi.addView(slugVideo, userId, userToken);

            viewCall.enqueue(new Callback<Integer>() {
                @Override
                public void onResponse(Call<Integer> call, Response<Integer> response) {


                }

                @Override
                public void onFailure(Call<Integer> call, Throwable t) {

                }
            });

        }


    }

    /**
     * Same flow as sendAngryReaction for the wow reaction, which is stored as "woow".
     */
    public void sendWowReaction(Integer id) {

        reactionsLoading.setVisibility(View.VISIBLE);
        removeReaction(preferences.getString("reaction_" + id));
        reactionTotal = reactionTotal + 1;

        StatusApi statusApi = ApiClient.getInstance().create(StatusApi.class);
        final Call<Integer> reaction = statusApi.addVideoWoow(id);
        reaction.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {

                if (response.isSuccessful()) {

                    wowCount = response.body();
                    wowCountView.setText(formatCount(wowCount));
                    updateReactionUI("woow");

                }

                reactionsLoading.setVisibility(View.GONE);


            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionsLoading.setVisibility(View.GONE);

            }
        });

    }

    /**
     * True only when the SUBSCRIBED preference equals "TRUE" exactly, so case matters.
     */
    public boolean isSubscribed() {
        AppPreferences appPreferences = new AppPreferences(getApplicationContext());
        if (appPreferences.getString("SUBSCRIBED").equals("TRUE")) {

            return true;

        } else {
            return false;
        }
    }

    /**
     * Lowers the local total right away and asks the server to delete the angry reaction. On
     * success the server's count replaces angryCount. The stored reaction and the highlight are
     * left to the caller.
     */
    public void removeAngryReaction(Integer id) {

        reactionTotal = reactionTotal - 1;
        Call<Integer> reaction = ApiClient.getInstance().create(StatusApi.class).deleteVideoAngry(id);

        reactionsLoading.setVisibility(View.VISIBLE);

        reaction.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {


                if (response.isSuccessful()) {

                    angryCount = response.body();
                    angryCountView.setText(formatCount(angryCount));

                }

                reactionsLoading.setVisibility(View.GONE);


            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionsLoading.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Same as removeAngryReaction for the haha reaction.
     */
    public void removeHahaReaction(Integer id) {

        reactionTotal = reactionTotal - 1;
        Call<Integer> reaction = ApiClient.getInstance().create(StatusApi.class).deleteVideoHaha(id);

        reactionsLoading.setVisibility(View.VISIBLE);

        reaction.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {


                if (response.isSuccessful()) {

                    hahaCount = response.body();
                    hahaCountView.setText(formatCount(hahaCount));

                }

                reactionsLoading.setVisibility(View.GONE);


            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionsLoading.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Same as removeAngryReaction for the like reaction.
     */
    public void removeLikeReaction(Integer id) {

        reactionTotal = reactionTotal - 1;
        Call<Integer> reaction = ApiClient.getInstance().create(StatusApi.class).deleteVideoLike(id);

        reactionsLoading.setVisibility(View.VISIBLE);

        reaction.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {


                if (response.isSuccessful()) {

                    likeCount = response.body();
                    likeCountView.setText(formatCount(likeCount));

                }

                reactionsLoading.setVisibility(View.GONE);


            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionsLoading.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Same as removeAngryReaction for the love reaction.
     */
    public void removeLoveReaction(Integer id) {

        reactionTotal = reactionTotal - 1;
        Call<Integer> reaction = ApiClient.getInstance().create(StatusApi.class).deleteVideoLove(id);

        reactionsLoading.setVisibility(View.VISIBLE);

        reaction.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {


                if (response.isSuccessful()) {

                    loveCount = response.body();
                    loveCountView.setText(formatCount(loveCount));

                }

                reactionsLoading.setVisibility(View.GONE);


            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionsLoading.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Same as removeAngryReaction for the sad reaction.
     */
    public void removeSadReaction(Integer id) {

        reactionTotal = reactionTotal - 1;
        Call<Integer> reaction = ApiClient.getInstance().create(StatusApi.class).deleteVideoSad(id);

        reactionsLoading.setVisibility(View.VISIBLE);

        reaction.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {


                if (response.isSuccessful()) {

                    sadCount = response.body();
                    sadCountView.setText(formatCount(sadCount));

                }

                reactionsLoading.setVisibility(View.GONE);


            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionsLoading.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Same as removeAngryReaction for the wow reaction.
     */
    public void removeWowReaction(Integer id) {

        reactionTotal = reactionTotal - 1;
        Call<Integer> reaction = ApiClient.getInstance().create(StatusApi.class).deleteVideoWoow(id);

        reactionsLoading.setVisibility(View.VISIBLE);

        reaction.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {


                if (response.isSuccessful()) {

                    wowCount = response.body();
                    wowCountView.setText(formatCount(wowCount));

                }

                reactionsLoading.setVisibility(View.GONE);


            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionsLoading.setVisibility(View.GONE);

            }
        });


    }

    /**
     * Watches the comment field and keeps the add button's enabled state in step with its text.
     */
    private class CommentTextWatcher implements TextWatcher {

        private View view;

        private CommentTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {

            // Switching on the view id keeps the watcher from acting if it is attached to any
            // other view.
            switch (view.getId()) {

                case R.id.edit_text_comment_add:

                    updateSendButton();

                    break;
            }

        }

    }

    /**
     * Downloads the status file on a worker thread with progress shown on the overlay, then on the
     * main thread records the download and hands the file to the share target. Setup happens in
     * onPreExecute, copying in doInBackground, and recording and sharing in onPostExecute.
     */
    class DownloadTask extends AsyncTask<Object, String, String> {
        /**
         * Starts at a value no real percentage equals, so the first update is always shown.
         */
        private String lastProgress = "-100";
        private boolean running = true;
        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask makes values written in the
         * background visible to onPostExecute.
         */
        private String targetPackage;

        /**
         * Used when the target is "com.android.download", where the file is only saved.
         */
        private void showImagesDownloadedToast() {

            Toast toast = Toasty.success(GifActivity.this.getApplicationContext(), getResources().getString(R.string.images_downloaded), Toast.LENGTH_SHORT, true);
            toast.show();

        }

        /**
         * Runs on the main thread before the background work, showing the overlay and setting
         * downloading so startDownload blocks another task.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            GifActivity.this.setLoadingVisible(true);
            Log.v("prepost", "ok");
        }

        @Override
        protected String doInBackground(Object... objects) {
            try {
                // Set first, so that a bad URL still leaves onPostExecute a target for the local copy.
                this.targetPackage = (String) objects[4];
                URL url = new URL((String) objects[0]);
                String task_title = (String) objects[1];
                String task_extension = (String) objects[2];

                Log.v("v", (String) objects[0]);

                int downloaded = 0;
                URLConnection conexion = url.openConnection();
                // Asking for identity encoding stops the server from compressing the body, so the
                // content length matches the bytes read and the percentage below is correct.
                conexion.setRequestProperty("Accept-Encoding", "identity");
                conexion.connect();
                int lenghtOfFile = conexion.getContentLength();
                Log.v("lenghtOfFile", lenghtOfFile + "");
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // Files go into a StatusVideos folder at the root of external storage.
                String pathFolder = Environment.getExternalStorageDirectory().toString() + "/StatusVideos/";
                boolean existe = true;
                File pictureFile;

                // The folder is created only when missing; a regular file with that name is
                // treated as missing.
                if (!isExistingDirectory(pathFolder)) {
                    File file = new File(pathFolder);
                    boolean isDirectoryCreated = file.mkdirs();
                    Log.v("dir", isDirectoryCreated ? "is created 1" : "not created 1");
                    boolean isDirectoryCreated2 = file.mkdir();
                    existe = isDirectoryCreated2 ? true : false;
                    Log.v("dir", existe ? "is created 2" : "not created 2");
                } else {
                    Log.v("dir", "is exist");
                }
                // The title has "/" replaced by "_" so it cannot add a directory level. Title
                // "Good/Morning", id 42 and extension "gif" give "Good_Morning_42.gif". The same
                // name is built again for the scan, the broadcast and downloadedPath, so all four
                // must change together.
                pictureFile = new File(pathFolder + task_title.toString().replace("/", "_") + "_" + statusId + "." + task_extension);
                // If the file already exists, it is not downloaded again. It is still scanned and
                // its path is still used for sharing below. A download is written under a ".part"
                // name and renamed when complete, so an interrupted one is never taken as the file.
                if (!pictureFile.exists()) {
                    Log.v("dir", "file is exist");
                    OutputStream output = new FileOutputStream(pictureFile + ".part");

                    byte[] data = new byte[1024];

                    long total = 0;

                    // Copies 1024 bytes at a time and publishes a progress value after each chunk;
                    // onProgressUpdate drops repeated values.
                    while ((downloaded = input.read(data)) != -1) {
                        total += downloaded;

                        // Long arithmetic on the running total: 512 of 2048 bytes gives 25. A
                        // content length of 0 makes this divide throw ArithmeticException, which
                        // the outer catch swallows, so downloadedPath is not set.
                        int progress = (int) (100 * total / lenghtOfFile);
                        publishProgress("" + progress);

                        output.write(data, 0, downloaded);

                        if (this.running == false) {
                            Log.v("v", "not rurning");
                        }
                    }

                    output.flush();

                    output.close();

                    // Only a complete copy is renamed to the final name.
                    new File(pictureFile + ".part").renameTo(pictureFile);

                }
                input.close();

                // Scans the file so it appears in gallery apps.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{pathFolder + task_title.toString().replace("/", "_") + "_" + statusId + "." + task_extension}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });


                Intent keepSongScanerIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    keepSongScanerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    keepSongScanerIntent.setData(Uri.fromFile(new File(pathFolder + task_title.toString().replace("/", "_") + "_" + statusId + "." + task_extension)));
                } else {
                    // Before KitKat the broadcast announces the whole storage root instead of one
                    // file.
                    keepSongScanerIntent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                }
                GifActivity.this.sendBroadcast(keepSongScanerIntent);
                // Reached only when nothing above threw, including when the file already existed,
                // so an existing file is shared again without downloading.
                downloadedPath = pathFolder + task_title.toString().replace("/", "_") + "_" + statusId + "." + task_extension;

            } catch (Exception ex) {


            }

            // Every failure is swallowed and the result is always null; onPostExecute tells
            // success from failure by downloadedPath.
            return null;
        }

        /**
         * True only for a path that exists and is a directory.
         */
        public boolean isExistingDirectory(String str) {
            File file = new File(str);
            if (file.exists() && file.isDirectory()) {
                return true;
            }
            return false;
        }

        /**
         * Runs on the main thread. A value equal to the last one is skipped, so the overlay is
         * redrawn only when the whole percent changes; parse errors are ignored.
         */
        protected void onProgressUpdate(String... progress) {
            try {

                if (!progress[0].equals(lastProgress)) {
                    lastProgress = progress[0];
                    Log.v("download", progress[0] + "%");
                    GifActivity.this.setLoadingVisible(true);
                    int progressNumber = Integer.parseInt(progress[0]);
                    GifActivity.this.updateDownloadProgress(progressNumber);
                }



            } catch (Exception e) {
            }

        }

        /**
         * Clears the running flag when the task is cancelled.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            this.running = false;
        }


        /**
         * Hides the overlay first, which also clears downloading so another download may start.
         * Without downloadedPath it shares the existing localPath copy, or shows a failure toast
         * when there is none. With downloadedPath it records the share and the download, then
         * sends that file to the target chosen by startShareFor.
         */
        protected void onPostExecute(String unused) {
            GifActivity.this.setLoadingVisible(false);


            if (downloadedPath == null) {

                if (localPath == null) {

                    try {

                        Toast toast = Toasty.error(App.getInstance(), getResources().getString(R.string.download_failed), Toast.LENGTH_SHORT, true);
                        toast.show();

                        return;

                    } catch (Exception e) {


                    }

                } else {

                    // Sharing an existing local copy does not count a share or add a download
                    // record.
                    switch (targetPackage) {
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

                        case "com.twitter.android":

                            shareToTwitter(localPath);

                            break;

                        case "com.android.all":

                            shareToGeneric(localPath);

                            break;

                        case "com.bsb.hike":

                            shareToHike(localPath);

                            break;

                        case "com.snapchat.android":

                            shareToSnapchat(localPath);

                            break;

                        case "com.android.download":

                            showImagesDownloadedToast();

                            break;

                        // An unknown target does nothing after the overlay is hidden.
                        default:

                    }

                }


            } else {


                // Counted before the share intent starts, at most once per status on this device.
                sendShareCount(statusId);

                // Adds a download record only the first time this status id is stored.
                saveDownloadRecord(downloadedPath);

                switch (targetPackage) {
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

                    case "com.twitter.android":

                        shareToTwitter(downloadedPath);

                        break;

                    case "com.android.all":

                        shareToGeneric(downloadedPath);

                        break;

                    case "com.bsb.hike":

                        shareToHike(downloadedPath);

                        break;

                    case "com.snapchat.android":

                        shareToSnapchat(downloadedPath);

                        break;

                    case "com.android.download":

                        showImagesDownloadedToast();

                        break;

                    default:

                }


            }


        }


        /**
         * Shares the file to the app with this package. The FileProvider authority, the app's
         * package name plus ".provider", must match the provider declared for the app, or
         * getUriForFile throws. The content URI with a read grant lets the receiving app open the
         * file, and the type comes from the "type" extra. If that app is not installed, a toast is
         * shown instead.
         */
        public void shareToWhatsapp(String path) {


            Uri uriPath = FileProvider.getUriForFile(GifActivity.this, GifActivity.this.getApplicationContext().getPackageName() + ".provider", new File(path));


            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setPackage("com.whatsapp");
            shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.download_more_from_link));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uriPath);
            shareIntent.setType(mimeType);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {

                startActivity(shareIntent);


            } catch (android.content.ActivityNotFoundException ex) {

                Toasty.error(GifActivity.this.getApplicationContext(), getResources().getString(R.string.whatsapp_not_installed), Toast.LENGTH_SHORT, true).show();

            }

        }


        /**
         * Same as shareToWhatsapp, aimed at the package set below, with its own not-installed
         * message.
         */
        public void shareToHike(String path) {


            Uri uriPath = FileProvider.getUriForFile(GifActivity.this, GifActivity.this.getApplicationContext().getPackageName() + ".provider", new File(path));


            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setPackage("com.bsb.hike");
            shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.download_more_from_link));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uriPath);
            shareIntent.setType(mimeType);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {

                startActivity(shareIntent);


            } catch (android.content.ActivityNotFoundException ex) {

                Toasty.error(GifActivity.this.getApplicationContext(), getResources().getString(R.string.hike_not_installed), Toast.LENGTH_SHORT, true).show();

            }

        }


        /**
         * Same as shareToWhatsapp, aimed at the package set below, with its own not-installed
         * message.
         */
        public void shareToSnapchat(String path) {


            Uri uriPath = FileProvider.getUriForFile(GifActivity.this, GifActivity.this.getApplicationContext().getPackageName() + ".provider", new File(path));


            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setPackage("com.snapchat.android");
            shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.download_more_from_link));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uriPath);
            shareIntent.setType(mimeType);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {

                startActivity(shareIntent);


            } catch (android.content.ActivityNotFoundException ex) {

                Toasty.error(GifActivity.this.getApplicationContext(), getResources().getString(R.string.snapchat_not_installed), Toast.LENGTH_SHORT, true).show();

            }

        }


        /**
         * Same intent as shareToWhatsapp but with no package, so any app that accepts the type can
         * take it, chosen through a system chooser.
         */
        public void shareToGeneric(String path) {


            Uri uriPath = FileProvider.getUriForFile(GifActivity.this, GifActivity.this.getApplicationContext().getPackageName() + ".provider", new File(path));
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.download_more_from_link));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uriPath);
            shareIntent.setType(mimeType);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {

                // The chooser title joins the localized "share via" text and the app name.
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_via) + " " + getResources().getString(R.string.app_name)));

            } catch (android.content.ActivityNotFoundException ex) {

                Toasty.error(GifActivity.this.getApplicationContext(), getResources().getString(R.string.app_not_installed), Toast.LENGTH_SHORT, true).show();

            }

        }


        /**
         * Same as shareToWhatsapp, aimed at the package set below, with its own not-installed
         * message.
         */
        public void shareToMessenger(String path) {


            Uri uriPath = FileProvider.getUriForFile(GifActivity.this, GifActivity.this.getApplicationContext().getPackageName() + ".provider", new File(path));

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setPackage("com.facebook.orca");
            shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.download_more_from_link));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uriPath);
            shareIntent.setType(mimeType);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {

                startActivity(shareIntent);


            } catch (android.content.ActivityNotFoundException ex) {

                Toasty.error(GifActivity.this.getApplicationContext(), getResources().getString(R.string.messenger_not_installed), Toast.LENGTH_SHORT, true).show();

            }

        }


        /**
         * Same as shareToWhatsapp, aimed at the package set below, with its own not-installed
         * message.
         */
        public void shareToInstagram(String path) {


            Uri uriPath = FileProvider.getUriForFile(GifActivity.this, GifActivity.this.getApplicationContext().getPackageName() + ".provider", new File(path));


            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setPackage("com.instagram.android");
            shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.download_more_from_link));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uriPath);
            shareIntent.setType(mimeType);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {

                startActivity(shareIntent);


            } catch (android.content.ActivityNotFoundException ex) {

                Toasty.error(GifActivity.this.getApplicationContext(), getResources().getString(R.string.instagram_not_installed), Toast.LENGTH_SHORT, true).show();

            }

        }


        /**
         * Same as shareToWhatsapp, aimed at the package set below, with its own not-installed
         * message.
         */
        public void shareToFacebook(String path) {


            Uri uriPath = FileProvider.getUriForFile(GifActivity.this, GifActivity.this.getApplicationContext().getPackageName() + ".provider", new File(path));


            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setPackage("com.facebook.katana");
            shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.download_more_from_link));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uriPath);
            shareIntent.setType(mimeType);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {

                startActivity(shareIntent);


            } catch (android.content.ActivityNotFoundException ex) {

                Toasty.error(GifActivity.this.getApplicationContext(), getResources().getString(R.string.facebook_not_installed), Toast.LENGTH_SHORT, true).show();

            }

        }


        /**
         * Same as shareToWhatsapp, aimed at the package set below, with its own not-installed
         * message.
         */
        public void shareToTwitter(String path) {


            Uri uriPath = FileProvider.getUriForFile(GifActivity.this, GifActivity.this.getApplicationContext().getPackageName() + ".provider", new File(path));


            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setPackage("com.twitter.android");
            shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.download_more_from_link));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uriPath);
            shareIntent.setType(mimeType);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {

                startActivity(shareIntent);


            } catch (android.content.ActivityNotFoundException ex) {

                Toasty.error(GifActivity.this.getApplicationContext(), getResources().getString(R.string.twitter_not_installed), Toast.LENGTH_SHORT, true).show();

            }

        }


    }
}
