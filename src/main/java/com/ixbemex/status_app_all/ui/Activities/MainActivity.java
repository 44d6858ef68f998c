/*
 * Runs the app's main screen: a navigation drawer, a four-page ViewPager kept in step with a
 * bubble navigation bar, a search view, a rating dialog, a subscription dialog, and a rewarded
 * video ad that must be watched before an upload screen opens. onCreate wires these up in a fixed
 * order. onResume rebuilds the drawer's logged-in or guest items each time the screen returns.
 * Most shared state lives in AppPreferences string keys such as LOGGED, NOT_RATE_APP, SUBSCRIBED
 * and LANGUAGE_DEFAULT. Billing results reach the SUBSCRIBED key through refreshBilling.
 */
package com.ixbemex.status_app_all.ui.Activities;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.vending.billing.IInAppBillingService;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.gauravk.bubblenavigation.BubbleNavigationConstraintView;
import com.gauravk.bubblenavigation.listener.BubbleNavigationChangeListener;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.ixbemex.status_app_all.adapters.ContentAdapter;
import com.ixbemex.status_app_all.adapters.FollowerAdapter;
import com.ixbemex.status_app_all.c.ApiClient;
import com.ixbemex.status_app_all.c.StatusApi;
import com.ixbemex.status_app_all.model.Follower;
import com.ixbemex.status_app_all.fragments.CategoriesFragment;
import com.ixbemex.status_app_all.fragments.DownloadsFragment;
import com.ixbemex.status_app_all.screens.fragments.EarningFragment;
import com.ixbemex.status_app_all.fragments.FavoritesFragment;
import com.ixbemex.status_app_all.screens.fragments.HomeFragment;
import com.ixbemex.status_app_all.screens.fragments.RecentFragment;
import com.ixbemex.status_app_all.storage.AppPreferences;
import com.ixbemex.status_app_all.ui.view.ScrollHandler;

import islamic.video.quotes.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class MainActivity extends AppCompatActivity
		implements FollowerAdapter.OnItemUpdatedListener, NavigationView.OnNavigationItemSelectedListener {
	
	// Read once in onCreate from the EARNING_SYSTEM preference. onResume uses it to decide whether
	// a logged-in user sees the earnings drawer item.
	private Boolean earningEnabled = true;
	private AppPreferences prefs;
	private NavigationView navigationView;
	private TextView headerNameView;
	private ContentAdapter pageController;
	//------for bottom navigation view---------//
	private ViewPager viewPager;
	private TabPagerAdapter pagerAdapter;
	// Backing list for TabPagerAdapter. That inner class appends to this field and reads from it,
	// so the page count is whatever setupViewPager added.
	private final List<Fragment> pageFragments = new ArrayList<>();
	private List<Fragment> fragments;
	// Set when the user opens a screen that may change login state: login, profile, earnings, the
	// reward flows, or markRefresh. onResume then refreshes earningFragment once and clears the
	// flag.
	private Boolean refreshOnResume = false;
	// The language preference recorded at an earlier onResume. It is null until the first resume,
	// and onResume compares against it to decide whether to relaunch MainActivity.
	private String lastLanguage;
	private TextView goProView;
	private Dialog subscribeDialog;
	// Package-private so that FeedbackCallback can dismiss it. Each showRatingDialog call replaces
	// it with a new dialog.
	Dialog ratingDialog;
	private EarningFragment earningFragment;
	//--------billing---------//
	private BillingProcessor billingProcessor;
	private boolean billingReady;
	private static final String licenseKey = null;
	IInAppBillingService billingService;
	private MenuItem languageItem;
	// bindService in setupBilling and unbindService in onDestroy must receive this same instance.
	// Its callbacks set billingService and then clear it.
	ServiceConnection billingConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			
			billingService = IInAppBillingService.Stub
					.asInterface(service);
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			billingService = null;
		}
	};
	// Created in loadRewardedAd. showRewardedAd, onPause and onResume all dereference it, so
	// loadRewardedAd must run in onCreate before any of them.
	private RewardedVideoAd rewardedAd;
	// Built only when the consent status is UNKNOWN and the user is in the EEA or their location
	// is unknown. In every other case it stays null, and showConsentForm checks for that.
	ConsentForm consentForm;
	private com.miguelcatalan.materialsearchview.MaterialSearchView searchView;
	// Subscribes this device to a fixed messaging topic, so push messages sent to that topic reach
	// it.
	private void subscribeToTopic(){FirebaseMessaging.getInstance().subscribeToTopic("StatusAllInOne");}
	//--------RUNTYME PERMISSIONS----------//
	public void checkPermissions() {
		// On API 23 and above, a missing write-storage grant sends the user to PermissionActivity
		// and finishes this activity. The rationale check leads to that same screen either way.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int writeStoragePermission = ContextCompat.checkSelfPermission(this,
					"android.permission.WRITE_EXTERNAL_STORAGE");
			if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
				
				if (ActivityCompat
						.shouldShowRequestPermissionRationale(this,
								"android.permission.READ_CONTACTS"))
					startActivity(new Intent(getApplicationContext(),
							PermissionActivity.class));
				else {
					
					startActivity(new Intent(getApplicationContext(),
							PermissionActivity.class));
				}
				overridePendingTransition(islamic.video.quotes.R.anim.enter,islamic.video.quotes.R.anim.exit);
				// onResume runs this check again, so a grant revoked while the app was in the
				// background also leads back to PermissionActivity.
				finish();
			}
		}
	}
	//-----------------BOTTOM /horizontalNTB VIEW PAGER--------------//
	private void setupViewPager() {
		
		new AppPreferences(this.getApplicationContext());
		earningFragment = new EarningFragment();
		viewPager =  findViewById(islamic.video.quotes.R.id.vp_horizontal_ntb);
		// A limit far above the four pages keeps every page alive once it has been created, so
		// switching tabs does not rebuild its views.
		viewPager.setOffscreenPageLimit(100);
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		
		// The order of these calls fixes the page positions. Position 0 is HomeFragment, which
		// nav_home jumps to, and bubble bar items map to the same indexes through the listeners
		// below.
		pagerAdapter.addFragment(new HomeFragment());
		pagerAdapter.addFragment(new CategoriesFragment());
		pagerAdapter.addFragment(new FavoritesFragment());
		pagerAdapter.addFragment(new DownloadsFragment());
		viewPager.setAdapter(pagerAdapter);
		// Set default item
		viewPager.setCurrentItem(0);
		final BubbleNavigationConstraintView bubbleNav = (BubbleNavigationConstraintView) findViewById(R.id.top_navigation_constraint);
		CoordinatorLayout.LayoutParams navHorizontalLp = (CoordinatorLayout.LayoutParams) bubbleNav.getLayoutParams();
		// Installs ScrollHandler as the CoordinatorLayout behavior of the bubble bar, so it
		// receives the coordinator's scroll events for that bar.
		navHorizontalLp.setBehavior(new ScrollHandler());
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() { // Keep ViewPager and bubble navigation in sync
			@Override public void onPageScrolled(int i, float v, int i1) {}
			@Override public void onPageScrollStateChanged(int i) {}
			@Override public void onPageSelected(int i) {
				bubbleNav.setCurrentActiveItem(i);
			}
		});
		bubbleNav.setNavigationChangeListener(new BubbleNavigationChangeListener() {
			@Override
			public void onNavigationChanged(View view, int position) {
				// Smooth-scrolls to the tapped position. onPageSelected then marks the same item
				// active on the bar.
				viewPager.setCurrentItem(position, true);
			}
		});
		
		//Nav Header
		View navHeaderView = navigationView.getHeaderView(0);
		// onResume and logout later fill this view with the user's name or a login prompt, so it
		// must be looked up here, before the first onResume.
		headerNameView = navHeaderView.findViewById(islamic.video.quotes.R.id.text_view_name_nave_header);
		viewPager =  findViewById(R.id.vp_horizontal_ntb);
		viewPager.setOffscreenPageLimit(100);
		viewPager.setAdapter(pagerAdapter);
		
		CoordinatorLayout rootView =  findViewById(R.id.parent);
		
	}
	private void setupSearch() {
		//--------SEARCH----------//
		searchView = (MaterialSearchView) findViewById(R.id.search_views);
		// Voice search is off, and the suggestions come from the query_suggestions array resource.
		searchView.setVoiceSearch(false);
		searchView.setSuggestions(getResources().getStringArray(R.array.query_suggestions));
		searchView.setCursorDrawable(R.drawable.search_cursor);
		searchView.setOnQueryTextListener(new com.miguelcatalan.materialsearchview.MaterialSearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
			@Override
			public boolean onQueryTextSubmit(String query) {
				// The submitted query opens SearchActivity under the "query" extra.
				Intent intent = new Intent(MainActivity.this, SearchActivity.class);
				intent.putExtra("query", query);
				startActivity(intent);
				overridePendingTransition(R.anim.enter,R.anim.exit);
				
				return false;
			}
		});
	}
	private void setupBilling() {
		// Binds to the Play billing service by action name. Setting the package makes the intent
		// explicit, which bindService requires on Android 5.0 and later.
		Intent serviceIntent = new Intent(
				"com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, billingConnection,
				Context.BIND_AUTO_CREATE);
		
		BillingProcessor.isIabServiceAvailable(this);
		// The handler callbacks arrive after this constructor returns. onBillingInitialized marks
		// billing ready and stores the subscription state through refreshBilling.
		billingProcessor = new BillingProcessor(MainActivity.this, "MERCHANT_KEY",
				licenseKey, new BillingProcessor.IBillingHandler() {
			
			@Override
			public void onPurchaseHistoryRestored() {
				for (String productId : billingProcessor.listOwnedProducts())
					Log.d("iabv3", "Owned Managed Product: " + productId);
				
				for (String productId : billingProcessor.listOwnedSubscriptions())
					Log.d("iabv3", "Owned Subscription: " + productId);
				// Both handler callbacks end in refreshBilling, which calls
				// loadOwnedPurchasesFromGoogle() again on the processor.
				refreshBilling();
			}
			
			@Override
			public void onBillingInitialized() {
				billingReady = true;
				refreshBilling();
			}
			
			@Override
			public void onProductPurchased(String productId, TransactionDetails details) {
				// A completed purchase opens SlideActivity and finishes this activity. It then
				// still updates the stored subscription flag.
				Intent intent = new Intent(MainActivity.this, SlideActivity.class);
				startActivity(intent);
				finish();


                refreshBilling();
			}
			
			@Override
			public void onBillingError(int errorCode, Throwable throwable) {
			}
		});
		billingProcessor.loadOwnedPurchasesFromGoogle();
	}
	// onCreate calls this before setupViewPager, and setupViewPager assigns earningFragment again.
	// The instance that onResume and logout later refresh is therefore the one created in
	// setupViewPager.
	private void setupFragments() {
		
		fragments = new ArrayList<>(4);
		HomeFragment homeFragment = new HomeFragment();
		
		RecentFragment recentFragment = new RecentFragment();
		FavoritesFragment favoritesFragment = new FavoritesFragment();
		
		this.earningFragment = new EarningFragment();
		this.fragments.add(homeFragment);
		this.fragments.add(recentFragment);
		this.fragments.add(this.earningFragment);
		this.fragments.add(favoritesFragment);
	}
	private void setupPlaceholder() {
		
		
	}
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void requestConsent() {
		// Below KitKat the whole consent flow is skipped.
		if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.KITKAT){
			return;
		}else {
			// The publisher id is read from the ADMIN_PUBLISHER_ID preference, so it must already
			// be stored when onCreate runs.
			String admob_publisher_id = new AppPreferences(getApplicationContext()).getString("ADMIN_PUBLISHER_ID");
			ConsentInformation consentInformation = ConsentInformation.getInstance(this);
			String[] publisherIds = { admob_publisher_id };
			consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
				@Override
				public void onConsentInfoUpdated(ConsentStatus consentStatus) {
					Log.d("MainActivity ----- : ", "onConsentInfoUpdated");
					// UNKNOWN in the EEA or at an unknown location loads a form offering
					// personalized and non-personalized ads. UNKNOWN elsewhere is recorded as
					// PERSONALIZED. The two known statuses are written back as they are.
					switch (consentStatus) {
						case UNKNOWN:
							Log.d("MainActivity ----- : ", "UNKNOWN");
							if (ConsentInformation.getInstance(MainActivity.this).isRequestLocationInEeaOrUnknown()){
								URL privacyUrl = null;
								try {
									String basicPrivacyURL = "http://statusapp.example/api/";
									// Derives the privacy page address from the API base by
									// swapping its /api/ segment for the policy page name. A
									// MalformedURLException leaves privacyUrl null.
									String privacyURL = basicPrivacyURL.replace("/api/", "/privacy_policy.html");
									privacyUrl = new URL(privacyURL);
								} catch (MalformedURLException e) {
									e.printStackTrace();
								}
								ConsentForm.Builder consentFormBuilder = new ConsentForm.Builder(MainActivity.this, privacyUrl);
								ConsentFormListener consentFormListener = new ConsentFormListener() {
									@Override
									public void onConsentFormLoaded() {
										Log.d("MainActivity ----- : ", "onConsentFormLoaded");
										// The form is shown from this callback, so it is displayed
										// only once it has finished loading.
										showConsentForm();
									}
									
									@Override
									public void onConsentFormError(String errorDescription) {
										Log.d("MainActivity ----- : ", "onConsentFormError");
										Log.d("MainActivity ----- : ", errorDescription);
									}
									
									@Override
									public void onConsentFormOpened() {
										Log.d("MainActivity ----- : ", "onConsentFormOpened");
									}
									
									@Override
									public void onConsentFormClosed(ConsentStatus userPrefersAdFree, Boolean userCanSetAdFree) {
										Log.d("MainActivity ----- : ", "onConsentFormClosed");
									}
								};
								consentFormBuilder.withListener(consentFormListener);
								consentFormBuilder.withPersonalizedAdsOption();
								consentFormBuilder.withNonPersonalizedAdsOption();
								consentForm = consentFormBuilder.build();
								consentForm.load();
							}else{
								Log.d("MainActivity ----- : ", "PERSONALIZED else");
								ConsentInformation.getInstance(MainActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
							}
							break;
						case NON_PERSONALIZED:
							Log.d("MainActivity ----- : ", "NON_PERSONALIZED");
							ConsentInformation.getInstance(MainActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
							break;
						case PERSONALIZED:
							Log.d("MainActivity ----- : ", "PERSONALIZED");
							ConsentInformation.getInstance(MainActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
							break;
					}
				}
				
				@Override
				public void onFailedToUpdateConsentInfo(String errorDescription) {
					Log.d("MainActivity ----- : ", "onFailedToUpdateConsentInfo");
					Log.d("MainActivity ----- : ", errorDescription);
				}
			});
		}
		
	}
	private void showConsentForm(){
		if (consentForm != null) {
			Log.d("MainActivity ----- : ", "show ok");
			consentForm.show();
		}
	}
	// Writes SUBSCRIBED as the string TRUE or FALSE from the processor's answer for
	// SUBSCRIPTION_ID, then asks the processor to reload owned purchases. onResume calls this, as
	// do the initialized, history-restored and purchased callbacks.
	private void refreshBilling() {
		new AppPreferences(getApplicationContext())
				.putString("SUBSCRIBED", billingProcessor.isSubscribed("SUBSCRIPTION_ID") ? "TRUE" : "FALSE");
		billingProcessor.loadOwnedPurchasesFromGoogle();
	}
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		//-----------------billing------------------//
		setupBilling();
		prefs = new AppPreferences(getApplicationContext());
		//------------TOOLBAR-----------//
		Toolbar materialToolbar = findViewById(R.id.toolbar);
		setSupportActionBar(materialToolbar);
		// Wraps the title in a white font tag, so it appears white whatever the toolbar theme's
		// text color is.
		getSupportActionBar()
				.setTitle(Html.fromHtml(
						"<font color=\"#ffffff\">" + getString(R.string.app_name) + "</font>"));
		
		//-------------NAVIGATION DRAWER----------//
		DrawerLayout drawer =  findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle =
				new ActionBarDrawerToggle(
						this,
						drawer,
						materialToolbar,
						R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		// syncState aligns the drawer toggle icon with the drawer's current open or closed state.
		toggle.syncState();
		navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		// A null tint list keeps the drawer menu icons in their own colors instead of a tint.
		navigationView.setItemIconTintList(null);
		navigationView.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
		navigationView.setItemTextColor(ColorStateList.valueOf(Color.WHITE));
		// Only the exact string TRUE enables the earnings item; any other stored value hides it.
		earningEnabled = new AppPreferences(getApplicationContext()).getString("EARNING_SYSTEM").equals("TRUE");
		//--------------CHECK FOR RUNTIME PERMISSIONS-----------------//
		checkPermissions();
		// The setup steps run in this order: fragments, then pager, then search. setupViewPager
		// needs navigationView from above for the header view.
		setupFragments();
		setupViewPager();
		setupSearch();
		subscribeToTopic();
		//-----------------place holder-----------------//
		
		setupPlaceholder();
		
		requestConsent();
		
		//-----------------admob rewarded------------------//
		loadRewardedAd();
		// Must come after loadRewardedAd, which creates the rewardedAd instance that this call
		// loads an ad into.
		loadRewardedAdRequest();
		// The messaging token is only logged. A failed lookup is logged as a warning and otherwise
		// ignored.
		FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
			@Override
			public void onComplete(Task<InstanceIdResult> task) {
				if (!task.isSuccessful()) {
					Log.w("MainActivity ----- : ", "getInstanceId failed", task.getException());
					return;
				}
				
				// Get new Instance ID token
				String deviceToken = task.getResult().getToken();
				Log.d("MainActivity ----- : ", deviceToken);
			}
		});
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		
		MenuItem item = menu.findItem(R.id.action_search);
		// languageItem is kept so that checkLanguageSupport's asynchronous reply can show or hide
		// it later.
		languageItem = menu.findItem(R.id.action_language);
		
		// Ties the toolbar search icon to the MaterialSearchView set up in onCreate, which runs
		// before the menu is created.
		searchView.setMenuItem(item);
		checkLanguageSupport();
		return true;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the bound billing service and the processor, both created unconditionally in
		// setupBilling.
		unbindService(billingConnection);
		billingProcessor.release();
	}
	//---------------Side Menu Callback---------//
	@SuppressWarnings("StatementWithEmptyBody")
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		if (id == R.id.nav_home) {
			viewPager.setCurrentItem(0);
			
		} else if (id == R.id.login) {
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
			// The flag makes onResume refresh the earning fragment after the login screen returns.
			this.refreshOnResume = Boolean.TRUE;
		} else if (R.id.whatsapp_saver == id) {
			Intent i = new Intent(this, WhatsAppActivity.class);
			startActivity(i);
			
		} else if (id == R.id.nav_exit) {
			// Users who opted out of rating leave at once. Everyone else first gets the rating
			// dialog with finishOnClose true, so closing it also finishes the activity.
			if ((new AppPreferences(getApplicationContext())).getString("NOT_RATE_APP").equals("TRUE")) {
				// Calls the superclass directly, which skips this class's onBackPressed and its
				// close-confirmation dialog.
				super.onBackPressed();
			} else {
				showRatingDialog(true);
			}
			
		} else if (id == R.id.nav_settings) {
			Intent settings_intent = new Intent(getApplicationContext(), SettingsActivity.class);
			startActivity(settings_intent);
			overridePendingTransition(islamic.video.quotes.R.anim.enter, islamic.video.quotes.R.anim.exit);
			
		} else if(id == R.id.my_profile) {
			AppPreferences prefs = new AppPreferences(getApplicationContext());
			// The profile screen needs a logged-in user. ID_USER is parsed with Integer.parseInt,
			// so a stored id that is not numeric throws NumberFormatException here.
			if (prefs.getString("LOGGED").toString().equals("TRUE")) {
				Intent i = new Intent(getApplicationContext(), UserActivity.class);
				i.putExtra("id", Integer.parseInt(prefs.getString("ID_USER")));
				i.putExtra("image", prefs.getString("IMAGE_USER").toString());
				i.putExtra("name", prefs.getString("NAME_USER").toString());
				startActivity(i);
				overridePendingTransition(islamic.video.quotes.R.anim.enter, islamic.video.quotes.R.anim.exit);
				
				overridePendingTransition(islamic.video.quotes.R.anim.enter, islamic.video.quotes.R.anim.exit);
			} else {
				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);
				this.refreshOnResume = Boolean.TRUE;
			}
		}else if(id == R.id.my_earnings){
			AppPreferences prefs = new AppPreferences(getApplicationContext());
			// When logged out, this opens the login screen instead and flags an earning refresh
			// for the return.
			if(!prefs.getString("LOGGED").toString().equals("TRUE")) {
				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);
				this.refreshOnResume = Boolean.TRUE;
			}else{
				Intent intent = new Intent(getApplicationContext(),EarningActivity.class);
				startActivity(intent);
				overridePendingTransition(islamic.video.quotes.R.anim.enter,islamic.video.quotes.R.anim.exit);
			}
		}else if(id == R.id.logout){
			logout();
		} else if(id == R.id.nav_share){
			String appname=getString(R.string.app_name);
			String applink="http://play.google.com/store/apps/details?id=";
			final String appPackageName = getApplication().getPackageName();
			// Builds the share text: "Download", the app name, a line break, then the store
			// details link ending in this package's id.
			String shareSub="Download "+appname+" \n"+applink+appPackageName;
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_TEXT, shareSub);
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			startActivity(Intent.createChooser(intent, getResources().getString(R.string.app_name)));
			
		} else if(id == R.id.nav_rate){
			// false keeps the activity open whichever way the rating dialog is closed.
			showRatingDialog(false);
			
		} else if(id == R.id.nav_help){
			Intent i = new Intent(getApplicationContext(), SupportActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.enter,R.anim.exit);
			
		} else if(id == R.id.nav_policy){
			Intent i = new Intent(getApplicationContext(), PolicyActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.enter, R.anim.exit);
			
		} else if (id == R.id.buy_now) {
			showSubscribeDialog();
			
		}
		
		// Every branch falls through to closing the drawer. Returning true tells NavigationView
		// the item was handled, so it shows the item as selected.
		DrawerLayout drawer =  findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_language) {
			Intent i = new Intent(this, LanguageActivity.class);
			startActivity(i);
		}else if(id == R.id.action_pro){
			showSubscribeDialog();
		}else if(id == R.id.action_upload_youtube){
			// Upload items do not open their screens directly. Each records the screen to open and
			// shows the rewarded ad, and onRewarded opens that screen.
			showRewardedAd(USERLOGIN);
		}else if(id == R.id.action_upload_gif){
			showRewardedAd(USERLOGINGIF);
		}else if(id == R.id.action_upload_image){
			showRewardedAd(USERLOGINIMG);
		}else if(id == R.id.action_upload_video){
			showRewardedAd(USERLOGINVID);
		}else if(id == R.id.action_upload_quote){
			showRewardedAd(USERLOGINTXT);
		}
		return super.onOptionsItemSelected(item);
	}
	// The upload screen that rewardAction names opens once the rewarded ad has been watched.
	private void showRewardedAd(int action) {
		// rewardAction must be set before show(), because onRewarded reads it when the reward is
		// granted.
		rewardAction = action;
		rewardedAd.show();
	}
	@Override
	public void onPause() {
		// The ad instance is paused here and resumed in onResume, following the activity's
		// lifecycle as the rewarded video API expects.
		rewardedAd.pause(this);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		rewardedAd.resume(this);
		super.onResume();
		
		// The storage check is repeated on every return to this screen, not only at creation.
		checkPermissions();
		
		refreshBilling();
		AppPreferences prefs = new AppPreferences(getApplicationContext());
		Menu nav_Menu = navigationView.getMenu();
		// The drawer is switched between logged-in and guest items on every resume, so a login or
		// logout made in another screen shows up here.
		if (prefs.getString("LOGGED").toString().equals("TRUE")) {
			//Visible
			nav_Menu.findItem(islamic.video.quotes.R.id.my_profile).setVisible(true);
			if(earningEnabled)
				nav_Menu.findItem(islamic.video.quotes.R.id.my_earnings).setVisible(true);
			else
				nav_Menu.findItem(islamic.video.quotes.R.id.my_earnings).setVisible(false);
			nav_Menu.findItem(islamic.video.quotes.R.id.logout).setVisible(true);
			nav_Menu.findItem(islamic.video.quotes.R.id.login).setVisible(false);
			headerNameView.setText(prefs.getString("NAME_USER").toString());
			
			if(prefs.getString("TYPE_USER").toString().equals("google")){
				
			}else{
				
			}
			
		} else {
			//Invisible
			
			nav_Menu.findItem(islamic.video.quotes.R.id.my_earnings).setVisible(false);
			nav_Menu.findItem(islamic.video.quotes.R.id.my_profile).setVisible(false);
			nav_Menu.findItem(islamic.video.quotes.R.id.logout).setVisible(false);
			// The login item is shown in the logged-out state, as logout() also does, so a guest
			// can reach the login screen from the drawer.
			nav_Menu.findItem(R.id.login).setVisible(true);
			headerNameView.setText(getResources().getString(R.string.please_login));
			
		}
		// A one-shot refresh: clearing the flag makes the earning fragment reload only after
		// returning from a screen that set it.
		if (this.refreshOnResume) {
			this.earningFragment.refresh();
			this.refreshOnResume = false;
		}
		// The first resume only records the language, so a restart can happen only from the second
		// resume onward.
		if (lastLanguage == null) {
			lastLanguage = this.prefs.getString("LANGUAGE_DEFAULT");
		} else if (lastLanguage != this.prefs.getString("LANGUAGE_DEFAULT")) {
			/*
			 * Restart the activity when user
			 * change in language preference.
			 * */
			lastLanguage = this.prefs.getString("LANGUAGE_DEFAULT");
			// Starting a fresh MainActivity and finishing this one rebuilds every view and
			// fragment under the new language.
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
			finish();
		}
	}
	@Override
	public void onItemUpdated(Follower follower) {
		pageController.update();
	}
	// HORIZONTAL NTB
	class TabPagerAdapter extends FragmentPagerAdapter {
		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		/**
		 * This method does not call notifyDataSetChanged, so all pages must be added before the
		 * adapter is attached to the ViewPager.
		 */
		public void addFragment(Fragment fragment) {
			pageFragments.add(fragment);
		}
		@Override
		public Fragment getItem(int position) {
			return pageFragments.get(position);
		}
		@Override
		public int getCount() {
			return pageFragments.size();
		}
	}
	public void loadRewardedAd() {
		// Gets the rewarded video ad instance and installs the listener that drives the upload
		// flow. Loading an ad is left to loadRewardedAdRequest.
		rewardedAd =  MobileAds.getRewardedVideoAdInstance(this);
		rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
			@Override
			public void onRewardedVideoAdLoaded() {
			
			}
			@Override
			public void onRewardedVideoAdOpened() {
				Log.d("Rewarded", "onRewardedVideoAdOpened ");
			}
			@Override
			public void onRewardedVideoStarted() {
				Log.d("Rewarded", "onRewardedVideoStarted ");
			}
			@Override
			public void onRewardedVideoAdClosed() {
				// Each closed ad starts a new load, so an ad can be ready for the next upload tap.
				loadRewardedAdRequest();
				Log.d("Rewarded", "onRewardedVideoAdClosed ");
			}
			// onRewarded runs only when the reward is granted, so closing the ad early opens no
			// upload screen.
			@Override
			public void onRewarded(RewardItem rewardItem) {
				// Open the upload screen chosen before the ad was shown
				switch (rewardAction){
					
					
					
					case USERLOGIN: {
						if (prefs.getString("LOGGED").toString().equals("TRUE")) {
							Intent i = new Intent(MainActivity.this, UploadYoutubeActivity.class);
							startActivity(i);
							overridePendingTransition(R.anim.enter, R.anim.exit);
						} else {
							Intent i = new Intent(MainActivity.this, UploadYoutubeActivity.class);
							startActivity(i);
							refreshOnResume = Boolean.TRUE;
						}
						break;
					}
					case USERLOGINGIF: {
						if (prefs.getString("LOGGED").toString().equals("TRUE")) {
							Intent i = new Intent(MainActivity.this, UploadGifActivity.class);
							startActivity(i);
							overridePendingTransition(R.anim.enter, R.anim.exit);
						} else {
							Intent i = new Intent(MainActivity.this, LoginActivity.class);
							startActivity(i);
							refreshOnResume = Boolean.TRUE;
						}
						break;
					}
					case USERLOGINIMG: {
						if (prefs.getString("LOGGED").toString().equals("TRUE")) {
							Intent i = new Intent(MainActivity.this, UploadImageActivity.class);
							startActivity(i);
							overridePendingTransition(R.anim.enter, R.anim.exit);
						} else {
							Intent i = new Intent(MainActivity.this, UploadImageActivity.class);
							startActivity(i);
							refreshOnResume = Boolean.TRUE;
						}
						break;
					}
					case USERLOGINVID: {
						if (prefs.getString("LOGGED").toString().equals("TRUE")) {
							Intent i = new Intent(MainActivity.this, UploadVideoActivity.class);
							startActivity(i);
							overridePendingTransition(R.anim.enter, R.anim.exit);
						} else {
							Intent i = new Intent(MainActivity.this, UploadVideoActivity.class);
							startActivity(i);
							refreshOnResume = Boolean.TRUE;
						}
						break;
					}
					case USERLOGINTXT: {
						if (prefs.getString("LOGGED").toString().equals("TRUE")) {
							Intent i = new Intent(MainActivity.this, UploadQuoteActivity.class);
							startActivity(i);
							overridePendingTransition(R.anim.enter, R.anim.exit);
						} else {
							Intent i = new Intent(MainActivity.this, UploadQuoteActivity.class);
							startActivity(i);
							refreshOnResume = Boolean.TRUE;
						}
						break;
					}
				}
			}
			
			@Override
			public void onRewardedVideoAdLeftApplication() {
			
			}
			@Override
			public void onRewardedVideoAdFailedToLoad(int errorCode) {
				Log.d("Rewarded", "onRewardedVideoAdFailedToLoad " + errorCode);
			}
			@Override
			public void onRewardedVideoCompleted() {
			
			}
		});
	}
	// These codes tell onRewarded which upload screen to open. Only their equality with
	// rewardAction matters.
	private final static int USERLOGIN = 80001;
	private final static int USERLOGINGIF = 80002;
	private final static int USERLOGINIMG = 80003;
	private final static int USERLOGINVID = 80004;
	private final static int USERLOGINTXT = 80005;
	
	// Set by showRewardedAd before each ad and read in onRewarded. It starts as USERLOGIN.
	private int rewardAction = USERLOGIN;
	// Calls the languages endpoint; when the response holds more than one entry the language menu
	// item is shown, and LanguageActivity opens once, guarded by the "first_lang_set" flag.
	public void checkLanguageSupport() {
		
		Call<List<Follower>> languagesCall = ApiClient.getInstance().create(StatusApi.class).getLanguages();
		languagesCall.enqueue(new Callback<List<Follower>>() {
			// On a failed call the language item keeps whatever visibility the menu resource gives
			// it.
			@Override
			public void onFailure(Call<List<Follower>> call, Throwable t) {
			}
			
			@Override
			public void onResponse(Call<List<Follower>> call, Response<List<Follower>> response) {
				if(response.isSuccessful()){
					// For example, two returned entries show the item and, on first run, open
					// LanguageActivity. One entry or none hides the item.
					if(response.body().size()>1){
						try{
							languageItem.setVisible(true);
						}catch (NullPointerException ignore){}
						// The flag is written before LanguageActivity starts, so backing out of
						// that screen does not make it open automatically again.
						if(!prefs.getString("first_lang_set").equals("true")){
							prefs.putString("first_lang_set", "true");
							Intent i = new Intent(getApplicationContext(), LanguageActivity.class);
							startActivity(i);
							overridePendingTransition(R.anim.enter, R.anim.exit);
						}
					}else{
						if(languageItem!=null)
							languageItem.setVisible(false);
					}
				}
			}
		});
		
	}
	public void loadRewardedAdRequest() {
		AppPreferences prefs = new AppPreferences(getApplicationContext());
		// The ad unit id comes from the ADMIN_REWARDED_ADMOB_ID preference. onCreate calls this,
		// and so does every ad close.
		rewardedAd.loadAd(
				prefs.getString("ADMIN_REWARDED_ADMOB_ID"),
				new AdRequest.Builder().build());
	}
	
	public void logout(){
		AppPreferences prefs = new AppPreferences(getApplicationContext());
		// Removes the stored session fields, LOGGED included, before the LOGGED check below, so
		// that check reads the state after removal.
		prefs.remove("ID_USER");
		prefs.remove("SALT_USER");
		prefs.remove("TOKEN_USER");
		prefs.remove("NAME_USER");
		prefs.remove("TYPE_USER");
		prefs.remove("USERN_USER");
		prefs.remove("IMAGE_USER");
		prefs.remove("LOGGED");
		
		if(prefs.getString("LOGGED").toString().equals("TRUE")) {
			headerNameView.setText(prefs.getString("NAME_USER").toString());
			if(prefs.getString("TYPE_USER").toString().equals("google")){
				
			}else{
				
			}
		}else{
			// Repeats onResume's guest layout, so the drawer updates at once instead of waiting
			// for the next resume.
			Menu nav_Menu = navigationView.getMenu();
			nav_Menu.findItem(R.id.my_profile).setVisible(false);
			nav_Menu.findItem(R.id.my_earnings).setVisible(false);
			nav_Menu.findItem(R.id.logout).setVisible(false);
			nav_Menu.findItem(R.id.login).setVisible(true);
			headerNameView.setText(getResources().getString(R.string.please_login));
		}
		earningFragment.refresh();
		Toast.makeText(getApplicationContext(), getString(R.string.message_logout),
				Toast.LENGTH_LONG).show();
	}
	//-----------BILLING--------------//
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		// BillingProcessor takes the results of its own purchase flow. Any other result goes to
		// the default handling.
		if (billingProcessor.handleActivityResult(requestCode,resultCode,data))
			;
		else
			super.onActivityResult(requestCode,resultCode,data);
	}
	//------------REAT US DIALOG---------//
	public void showRatingDialog(final boolean finishOnClose) {
		ratingDialog = new Dialog(this,R.style.Theme_Dialog);
		ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ratingDialog.setCancelable(true);
		ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Window window =  ratingDialog.getWindow();
		WindowManager.LayoutParams wlp =  window.getAttributes();
		// Sizes the dialog's own window; its floating theme sets wrap_content again when
		// setContentView below installs the window's decor.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		// Anchors the dialog to the bottom of the screen. Clearing FLAG_DIM_BEHIND keeps the
		// activity behind it from being darkened.
		wlp.gravity =  Gravity.BOTTOM;
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);
		final AppPreferences prefs = new AppPreferences(this.getApplicationContext());
		// Not cancelable, so outside touches do nothing. Only the buttons, a high rating, and the
		// key listener below close the dialog.
		ratingDialog.setCancelable(false);
		ratingDialog.setContentView(R.layout.dialog_rating_app);
		final AppCompatRatingBar ratingBar =  ratingDialog.findViewById(R.id.AppCompatRatingBar_dialog_rating_app);
		final LinearLayout layoutFeedback =  ratingDialog.findViewById(R.id.linear_layout_feedback);
		final LinearLayout layoutRate =  ratingDialog.findViewById(R.id.linear_layout_rate);
		Button buttonSendFeedback =  ratingDialog.findViewById(R.id.buttun_send_feedback);
		Button buttonLater =  ratingDialog.findViewById(R.id.button_later);
		Button buttonNever =  ratingDialog.findViewById(R.id.button_never);
		Button buttonCancel =  ratingDialog.findViewById(R.id.button_cancel);
		buttonNever.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The never button stores the opt-out and dismisses the dialog; it also finishes
				// the activity when finishOnClose is set.
				prefs.putString("NOT_RATE_APP", "TRUE");
				ratingDialog.dismiss();
				if (finishOnClose) {
					finish();
				}
			}
		});
		// Later closes without storing the opt-out, so the exit item offers this dialog again next
		// time.
		buttonLater.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ratingDialog.dismiss();
				if (finishOnClose) {
					finish();
				}
			}
		});
		
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ratingDialog.dismiss();
				if (finishOnClose) {
					finish();
				}
			}
		});
		final EditText editTextFeedBack =  ratingDialog.findViewById(R.id.edit_text_feed_back);
		// The listener gets this activity, the prefs, the bar, the text field and finishOnClose.
		// FeedbackCallback uses them to close the dialog after the send.
		buttonSendFeedback.setOnClickListener(new FeedbackClickListener(MainActivity.this,prefs,
				ratingBar,
				editTextFeedBack,
				finishOnClose));
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// fromUser skips rating changes made in code, so only a user's touch on the bar
				// triggers the branches below.
				if (fromUser) {
					// For example, 4 or 5 stars (any rating above 3) opens the store listing and
					// stores the opt-out. 3 stars or fewer swaps the rate section for the feedback
					// form.
					if (rating > 3) {
						final String appPackageName = getApplication().getPackageName();
						try {
							// The market scheme opens the store app. If nothing handles it,
							// ActivityNotFoundException falls back to the web listing.
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + appPackageName)));
						} catch (android.content.ActivityNotFoundException anfe) {
							startActivity(
									new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
						}
						prefs.putString("NOT_RATE_APP", "TRUE");
						ratingDialog.dismiss();
					} else {
						
						layoutFeedback.setVisibility(View.VISIBLE);
						layoutRate.setVisibility(View.GONE);
					}
				}
				
			}
		});
		ratingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog,int keyCode,KeyEvent event) {
				// With the dialog not cancelable, back reaches only this listener, which closes
				// the dialog and finishes the activity when finishOnClose is set.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					ratingDialog.dismiss();
					if (finishOnClose) {
						finish();
					}
				}
				// Only back is consumed here; other keys reach the feedback field.
				return keyCode == KeyEvent.KEYCODE_BACK;
			}
		});
		ratingDialog.show();
	}
	
	//---------------SUBSCRIBE-----------------//
	public void markRefresh(){
		// Lets other code request the one-shot earning refresh that onResume performs.
		this.refreshOnResume=Boolean.TRUE;
	}
	public void showSubscribeDialog() {
		// Uses the same bottom-anchored, undimmed window setup as the rating dialog.
		subscribeDialog = new Dialog(this,R.style.Theme_Dialog);
		subscribeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		subscribeDialog.setCancelable(true);
		subscribeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Window window =  subscribeDialog.getWindow();
		WindowManager.LayoutParams wlp =  window.getAttributes();
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		wlp.gravity =  Gravity.BOTTOM;
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);
		subscribeDialog.setCancelable(false);
		subscribeDialog.setContentView(R.layout.dialog_subscribe);
		goProView =  subscribeDialog.findViewById(R.id.text_view_go_pro);
		RelativeLayout closeDialog =  subscribeDialog.findViewById(R.id.relativeLayout_close_rate_gialog);
		closeDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				subscribeDialog.dismiss();
			}
		});
		goProView =  subscribeDialog.findViewById(R.id.text_view_go_pro);
		// Starts the Play subscription flow. Its result comes back through onActivityResult to
		// BillingProcessor, which then calls onProductPurchased.
		goProView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//------------GOOGLE PLAY INTEGRATION---------//
				billingProcessor.subscribe(MainActivity.this,"SUBSCRIPTION_ID");
			}
		});
		subscribeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog,int keyCode,KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					subscribeDialog.dismiss();
				}
				// Returning true consumes every key while this dialog is open. Only back has an
				// effect, which is to close it.
				return true;
			}
		});
		subscribeDialog.show();
	}
	@Override
	public void onBackPressed() {
		DrawerLayout drawer =  findViewById(R.id.drawer_layout);
		// An open drawer is closed first, and the confirmation dialog appears only on a later back
		// press.
		if (drawer.isDrawerOpen(GravityCompat.START))
			drawer.closeDrawer(GravityCompat.START);
		else {
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setIcon(R.mipmap.ic_launcher);
			adb.setTitle(R.string.app_name);
			// The message is chosen by LANGUAGE_DEFAULT: "1" gives the hindi string, "4" the
			// english one, and any other value the default string.
			adb.setMessage((prefs.getString("LANGUAGE_DEFAULT").equals("1")) ?
					R.string.dialog_close_msg_hindi :
					(prefs.getString("LANGUAGE_DEFAULT").equals("4")) ?
							R.string.dialog_close_msg_english :
							R.string.dialog_close_msg);
			// "1" uses the hindi rate label and every other value the standard one. All three
			// listeners act alike: they open the store listing, with a web fallback, and then
			// finish.
			if (prefs.getString("LANGUAGE_DEFAULT").equals("1")) {
				adb.setNegativeButton(R.string.dialog_option_rate_us_hindi,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						final String appPackageName = getPackageName();
						try {
							startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+appPackageName)));
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id="+appPackageName)));
						}
						finish();
					}
				});
			} else
				adb.setNegativeButton(R.string.dialog_option_rate_us,(prefs.getString("LANGUAGE_DEFAULT").equals("4") ? new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						final String appPackageName = getPackageName();
						try {
							startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+appPackageName)));
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id="+appPackageName)));
						}
						finish();
					}
				} : new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						final String appPackageName = getPackageName();
						try {
							startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+appPackageName)));
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id="+appPackageName)));
						}
						finish();
					}
				}));
			// More opens the play_more_apps string as a URI and finishes the activity.
			adb.setNeutralButton(R.string.dialog_option_more,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(getString(R.string.play_more_apps))));
					finish();
				}
			});
			// Yes only finishes. Dismissing the dialog any other way keeps the activity open.
			adb.setPositiveButton(R.string.dialog_option_yes,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					finish();
				}
			});
			adb.show();
		}
	}
}
