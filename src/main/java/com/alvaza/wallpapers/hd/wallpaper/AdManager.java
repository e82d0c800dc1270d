/*
 * Chooses, loads and shows full-screen interstitial ads from Google Mobile Ads, Audience Network
 * or Unity Ads, keeping its settings and counters in the "freewaypredicts" SharedPreferences file.
 * loadBundledSettings fills those preferences from an encoded raw resource, initAds reads the
 * network names and seeds per-slot caps, and initAdsAndSyncConfig also caches a JSON config under
 * "grace", applies it and compares its "notified" number with a Firebase Realtime Database record
 * to push or pull a copy. loadWaterfall and showWaterfall pick the first of three slots still
 * under its daily show and click limits. loadAd then requests that slot's ad and showAd displays
 * it, and both update per-day counters. All state sits in static fields shared by these calls and
 * by the SDK callbacks, with loadInProgress and showInProgress keeping loads and shows from
 * overlapping.
 */
package com.alvaza.wallpapers.hd.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

/**
 * Every member is static, so one set of ad state serves the whole process and callers use the
 * class only through its static methods.
 */
public class AdManager {
	
	
	/**
	 * Set to true by initAds and then redrawn by applyCachedConfig; while false, loadWaterfall and
	 * showWaterfall choose no slot and return false.
	 */
	public static boolean adsEnabled;
	/**
	 * Reset to zero by initAds and raised by each loadAd that gets past its in-progress guard;
	 * isAdReady reads zero as nothing loaded yet.
	 */
	private static int loadCount;
	/**
	 * Activity whose preferences the SDK callbacks write counters into; loadAd, isAdReady and
	 * showWaterfall each replace it.
	 */
	private static Activity currentActivity;
	/**
	 * Slot passed to the latest loadAd; the load callbacks read its display, skip and cap when
	 * they show on load.
	 */
	private static AdSlot currentConfig;
	/**
	 * Key of the slot being loaded; it names the daily "ripped" show counter that showAd raises
	 * and that a failed load sets to 9999.
	 */
	private static String slotKey;
	private static String lastSlotKey;
	/**
	 * Network name of the latest load, or null after a waterfall found no slot, which makes
	 * isAdReady return false.
	 */
	private static String activeNetwork;
	/**
	 * Set when loadAd starts and cleared by the load result callbacks and by the branches that
	 * cannot start a request; while true, further loadAd calls return at once.
	 */
	private static boolean loadInProgress;
	private static boolean pendingFlag;
	private static String chosenKey;
	private static AdSlot chosenConfig;
	/**
	 * key1 to config3 hold the last loadWaterfall arguments so that failure callbacks can rerun
	 * the same waterfall.
	 */
	private static String key1;
	private static String config1;
	private static String key2;
	private static String config2;
	private static String key3;
	private static String config3;
	/**
	 * True only after a Google interstitial finishes loading; loadAd resets it before each
	 * request.
	 */
	private static boolean adLoaded;
	/**
	 * True after Unity reports its placement loaded, and cleared when a Unity show starts.
	 */
	private static boolean unityLoaded;
	/**
	 * Activity handed to the SDK load and initialize calls.
	 */
	private static Activity loadActivity;
	private static Activity lastActivity;
	/**
	 * Slot chosen by showWaterfall, or the slot loadWaterfall passed to loadAd.
	 */
	private static AdSlot pendingConfig;
	private static String pendingKey;
	/**
	 * Keeps showAd from starting a second show until a display, dismiss, click, impression or
	 * failure callback clears it.
	 */
	private static boolean showInProgress;
	private static long auctionValue;	
	/**
	 * Fallback for every preference read; initAds assigns it, so it is null before that call.
	 */
	private	static String defaultValue;
	
	/**
	 * Preferences captured by loadAd, read for the debug toast when the slot's network matches
	 * none of the three names.
	 */
	private static SharedPreferences prefs;	
	/**
	 * Ad unit id of the latest load; for Unity it holds the game id and placement id joined by
	 * '#'.
	 */
	private static String adUnitId;
	private static AdRequest adRequest;
	/**
	 * Set by a successful Google load and set to null when the ad shows, when a load fails and at
	 * the start of each loadAd.
	 */
	public static InterstitialAd adMobInterstitial;
	private static com.facebook.ads.InterstitialAd facebookInterstitial;
	
	/**
	 * Created only when a Unity id splits into two parts; isAdReady treats its absence as not
	 * ready.
	 */
	private static IUnityAdsShowListener unityShowListener;
	private static String unityGameId = "";
	private static String unityPlacementId = "";

	/**
	 * Application context used for toasts; showWaterfall sets it just before it calls showAd.
	 */
	private static Context fallbackContext;

	/**
	 * Set by initAdsAndSyncConfig and passed by applyCachedConfig to loadWaterfall as its
	 * show-on-load flag.
	 */
	private static boolean autoShow;
	/**
	 * Activity used by the Firebase callbacks, which run after initAdsAndSyncConfig has returned.
	 */
	private static Activity mainActivity;
	/**
	 * Assigned in initAdsAndSyncConfig only when a network is connected; pushRecord and pullRecord
	 * read through it.
	 */
	private static FirebaseDatabase database;
	/**
	 * Fallback text for the numeric "beethoven" and "reflecting" preferences.
	 */
	private static String viewpointValue;
	private static String separator;
	/**
	 * Parsed from "beethoven" in initAds; cacheConfig stores it as "thinks" and pushRecord writes
	 * it as the record's notified value.
	 */
	private static long notifiedBaseline;
	/**
	 * Notified value read from the database; null until the read completes or when the node is
	 * absent.
	 */
	private static Long remoteNotified;
	/**
	 * Notified value of the locally cached config, compared with remoteNotified to decide whether
	 * to pull.
	 */
	private static Long localNotified;


	/**
	 * Copy of loadAd's flag; when true the load callbacks show as soon as the ad is ready, and
	 * failure retries pass it on to loadWaterfall.
	 */
	private static boolean autoShowOnLoad;
		
	/**
	 * The three network names are read from preferences by initAds, and each slot's network string
	 * is matched against them with equals.
	 */
	private static String networkAdMob;
	private static String networkFacebook;
	private static String networkUnity;
	
	/**
	 * Enables error toasts; applyCachedConfig sets it by comparing the config's attorneys field
	 * with the "sentence" preference.
	 */
	private static boolean debugToast;

	/**
	 * Text appended to error log messages.
	 */
	private static String logSuffix;
	private static int reflectingCount;
	private static Context appContext;

	
	/**
	 * Reports whether the active network exists and is connected; with no active network it
	 * returns false.
	 */
	private static boolean isConnected( Activity ctx ) {
		
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
     	NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return ( ( networkInfo != null ) && networkInfo.isConnected() );
	}
	
	/**
	 * Builds an AdConfig from individual preference values, stores it as Gson JSON under "grace"
	 * and stores notifiedBaseline under "thinks", so applyCachedConfig can later read it back. A
	 * non-numeric value in any field parsed with Long.parseLong throws NumberFormatException,
	 * which is not caught here.
	 */
	private static void cacheConfig( Activity ctx ) {

     	SharedPreferences preferences = ctx.getSharedPreferences("freewaypredicts", Context.MODE_PRIVATE);
		AdConfig info = new AdConfig();
		info.satyanarayan12 = preferences.getString("rebuilding12", "");
		info.satyanarayan21 = preferences.getString("rebuilding21", "");
		info.norway = Long.parseLong( preferences.getString("vicodin", defaultValue) );
		info.satyanarayan34 = preferences.getString("rebuilding34", "");
		// The pals field is set to zero in every cached config.
		info.pals = Long.parseLong( "0" );
		info.satyanarayan33 = preferences.getString("rebuilding33", "");
		info.satyanarayan24 = preferences.getString("rebuilding24", "");
		info.satyanarayan25 = preferences.getString("rebuilding25", "");
		info.attorneys = preferences.getString("rosa", defaultValue);
		info.vocabulary = preferences.getString("away", defaultValue);
		info.satyanarayan36 = preferences.getString("rebuilding36", "");
		info.satyanarayan15 = preferences.getString("rebuilding15", "");
		info.satyanarayan22 = preferences.getString("rebuilding22", "");
		info.satyanarayan11 = preferences.getString("rebuilding11", "");
		info.satyanarayan31 = preferences.getString("rebuilding31", "");
		info.satyanarayan16 = preferences.getString("rebuilding16", "");
		info.satyanarayan23 = preferences.getString("rebuilding23", "");
		info.satyanarayan14 = preferences.getString("rebuilding14", "");
		info.satyanarayan35 = preferences.getString("rebuilding35", "");
		info.zurich = preferences.getString("rifles", defaultValue);
		info.darker = preferences.getString("merger", defaultValue);
		info.satyanarayan32 = preferences.getString("rebuilding32", "");
		info.satyanarayan13 = preferences.getString("rebuilding13", "");
		info.spinal = Long.parseLong( preferences.getString("winds", defaultValue) );
		info.acting = Long.parseLong( preferences.getString("cone", defaultValue) );
		info.persist = Long.parseLong( preferences.getString("meds", defaultValue) );
		info.satyanarayan26 = preferences.getString("rebuilding26", "");
		// The JSON under "grace" is what applyCachedConfig deserializes, and "thinks" is the local
		// notified number that initAdsAndSyncConfig compares with the database.
		Gson gson = new Gson();
		String json = gson.toJson(info);

     	SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("thinks", notifiedBaseline);
		editor.putString("grace", json);
		editor.apply();

	}
	


	/**
	 * Returns today's show count for a slot, stored under "ripped" plus the date with dashes
	 * removed plus the key; for key "A" the name is "ripped", then yyyymmdd, then "A". Each new
	 * date gives a new name, so the count starts again from zero each day.
	 */
	public static long getShowCount( Activity ctx, String key ) {
     	SharedPreferences preferences = ctx.getSharedPreferences("freewaypredicts", Context.MODE_PRIVATE);
		// java.sql.Date.toString yields the yyyy-mm-dd form, so removing the dashes leaves eight
		// digits.
		String date = new Date( System.currentTimeMillis() ).toString();
		if( date == null ) date = new SimpleDateFormat( "yyyy-MM-dd", Locale.getDefault() ).format(new java.util.Date());
		date = date.replace("-", "");
		String requestName = "ripped" + date + key;
		long count = Long.valueOf( preferences.getLong(requestName, 0) );
		return count;
	}

	
	/**
	 * True only when the latest load used the requested network and ad unit id and that network's
	 * object reports a finished load. It sets currentActivity before any check, so the field
	 * changes even when the answer is false.
	 */
	private static boolean isAdReady( Activity ctx, String defaultNetwork, String defaultId ) {
		currentActivity = ctx;
		if( activeNetwork == null ) return false;
		if( ! activeNetwork.equals( defaultNetwork ) ) return false; 
		if( ! adUnitId.equals( defaultId ) ) return false; 
		if( loadActivity == null ) return false;
		if( ctx == null ) return false;		
		
		try {
			// Zero means loadAd has not run since initAds, so there is nothing to show.
			if( loadCount == 0 ) return false;
			
			// Each network has its own readiness test: a Google flag set in onAdLoaded, the
			// Audience Network object's own isAdLoaded, and a Unity flag set in
			// onUnityAdsAdLoaded.
			if( defaultNetwork.equals( networkAdMob ) ) {
				if( adMobInterstitial == null ) return false;
				return adLoaded;
			}
			else if( defaultNetwork.equals( networkFacebook ) ) {
				if( facebookInterstitial == null ) return false;
				return ( facebookInterstitial.isAdLoaded() );  
			}
			else if( defaultNetwork.equals( networkUnity ) ) {
				if( unityShowListener == null ) return false;
				return unityLoaded; 
			}
			
		}
		catch ( Exception badThing ) {
			// Errors are logged and reported as not ready, so showWaterfall then requests a new
			// load.
			Log.e("pachai", badThing.getMessage() + logSuffix );
			if( debugToast ) Toast.makeText( fallbackContext, badThing.getMessage(), Toast.LENGTH_LONG).show();
		}
		return false;	
	}
	
	/**
	 * Builds the same AdConfig as cacheConfig from the preferences, wraps it with notifiedBaseline
	 * in an AdConfigRecord and writes it to the database. It runs when the remote record has no
	 * notified value, and it needs database to be set.
	 */
	private static void pushRecord( Activity ctx ) {

     	SharedPreferences preferences = ctx.getSharedPreferences("freewaypredicts", Context.MODE_PRIVATE);		

		AdConfig item = new AdConfig();		
		item.satyanarayan26 = preferences.getString("rebuilding26", "");
		item.persist = Long.parseLong( preferences.getString("meds", defaultValue) );
		item.satyanarayan13 = preferences.getString("rebuilding13", "");
		item.darker = preferences.getString("merger", defaultValue);
		item.satyanarayan21 = preferences.getString("rebuilding21", "");
		item.norway = Long.parseLong( preferences.getString("vicodin", defaultValue) );
		item.satyanarayan16 = preferences.getString("rebuilding16", "");
		item.satyanarayan32 = preferences.getString("rebuilding32", "");
		item.satyanarayan31 = preferences.getString("rebuilding31", "");
		item.acting = Long.parseLong( preferences.getString("cone", defaultValue) );
		item.pals = Long.parseLong( "0" );
		item.satyanarayan25 = preferences.getString("rebuilding25", "");
		item.satyanarayan36 = preferences.getString("rebuilding36", "");
		item.attorneys = preferences.getString("rosa", defaultValue);
		item.satyanarayan14 = preferences.getString("rebuilding14", "");
		item.satyanarayan23 = preferences.getString("rebuilding23", "");
		item.satyanarayan24 = preferences.getString("rebuilding24", "");
		item.zurich = preferences.getString("rifles", defaultValue);
		item.satyanarayan11 = preferences.getString("rebuilding11", "");
		item.spinal = Long.parseLong( preferences.getString("winds", defaultValue) );
		item.satyanarayan34 = preferences.getString("rebuilding34", "");
		item.satyanarayan33 = preferences.getString("rebuilding33", "");
		item.satyanarayan22 = preferences.getString("rebuilding22", "");
		item.vocabulary = preferences.getString("away", defaultValue);
		item.satyanarayan35 = preferences.getString("rebuilding35", "");
		item.satyanarayan15 = preferences.getString("rebuilding15", "");
		item.satyanarayan12 = preferences.getString("rebuilding12", "");

		AdConfigRecord record = new AdConfigRecord();
		record.notified = notifiedBaseline;
		record.issues = item;
		String recordsPath = preferences.getString("records", defaultValue);
		String recordName = preferences.getString("exploited", defaultValue);
		
		// The record path is the "records" preference followed by the "exploited" preference.
		// pullRecord and initAdsAndSyncConfig read the same path.
		DatabaseReference myRef = database.getReference( recordsPath + recordName );
		// setValue replaces whatever is stored at that path with this record.
		myRef.setValue(record);
	}
	
	/**
	 * Holds the slot key given to the latest showAd; null before any show.
	 */
	public static String getLastSlotKey() {
		return lastSlotKey;
	}

	/**
	 * Reads the remote record once and, when it exists, replaces the cached JSON and "thinks" with
	 * its contents. It then reapplies the config, which may start a new waterfall load. A missing
	 * record changes nothing.
	 */
	private static void pullRecord( Activity ctx ) {
     	SharedPreferences preferences = ctx.getSharedPreferences("freewaypredicts", Context.MODE_PRIVATE);		

        String recordsPath = preferences.getString("records", defaultValue);
        String recordName = preferences.getString("exploited", defaultValue);


        DatabaseReference mRefTemp = database.getReference( recordsPath + recordName );

        mRefTemp.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
            	AdConfigRecord record = dataSnapshot.getValue(AdConfigRecord.class);
            	if( record != null ) {
            		
	        		// The callback writes through mainActivity, the activity saved by
	        		// initAdsAndSyncConfig.
	        		SharedPreferences.Editor editor = mainActivity.getSharedPreferences("freewaypredicts", Context.MODE_PRIVATE).edit();

        		    Gson gson = new Gson();
            		
        			editor.putString("grace", gson.toJson(record.issues) );

        			editor.putLong("thinks", record.notified);
        			editor.apply();
        				            		
        			AdManager.applyCachedConfig( mainActivity );

            	}
            }

            @Override
            public void onCancelled(DatabaseError error) {
            	// This toast is shown whatever debugToast is set to.
            	Toast.makeText( mainActivity, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

	}

	/**
	 * Records the slot as the current load, drops any earlier ad objects and starts a request on
	 * the slot's network; the outcome arrives later through that network's callbacks, which clear
	 * loadInProgress.
	 */
	private static void loadAd( final AdSlot config, Activity ctx, String key, boolean autoShowOnLoad ) {
				
		// A request made while another load is pending is dropped, not queued.
		if( loadInProgress ) return;

		loadInProgress = true;
		
		prefs = ctx.getSharedPreferences("freewaypredicts", Context.MODE_PRIVATE);		
		
		adUnitId = config.adUnitId;
		currentActivity = ctx;
		currentConfig = config;
		slotKey = key;
		activeNetwork = config.network;
		AdManager.autoShowOnLoad = autoShowOnLoad;
		auctionValue = config.auctions;
	
		
		appContext = ctx.getApplicationContext();
		// Only loads that get past the guard are counted, so isAdReady sees zero until one starts.
		loadCount ++;
		loadActivity = ctx;
				
		try {

			// Clearing all three networks' objects keeps isAdReady from reporting an ad left over
			// from an earlier slot.
			facebookInterstitial = null;
			adLoaded = false;
			adMobInterstitial = null;	
			unityLoaded = false;
			pendingFlag = false;
			unityShowListener = null;
			
			if( activeNetwork.equals( networkAdMob ) ) {

				RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
				builder.setTestDeviceIds(Arrays.asList("your device id should go here"));		
				RequestConfiguration requestConfiguration = builder.build();	
				MobileAds.setRequestConfiguration(requestConfiguration);
												
				adRequest = new AdRequest.Builder().build();
				
				// Attached to the interstitial in onAdLoaded, so it applies only to the ad that
				// just loaded.
				FullScreenContentCallback contentCallback = new FullScreenContentCallback() {
					@Override
					public void onAdShowedFullScreenContent() {
						// A shown interstitial is dropped, so showAd's null check skips this
						// network until another load finishes.
						adMobInterstitial = null;							
					}
					
					@Override
					public void onAdClicked() {

						// Uses currentActivity because the callback runs after loadAd has
						// returned.
						SharedPreferences preferences = currentActivity.getSharedPreferences("freewaypredicts", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();

						String date = new Date( System.currentTimeMillis() ).toString();
						if( date == null ) date = new SimpleDateFormat( "yyyy-MM-dd", Locale.getDefault() ).format(new java.util.Date());
						date = date.replace("-", "");
						// Clicks are counted per day twice: once under the last shown slot and
						// once under the key stored in "feel". loadWaterfall and showWaterfall
						// compare the per-slot count against 'clickLimit'.
						String requestName = "bluegrass" + date + lastSlotKey;
						editor.putLong( requestName, Long.valueOf( preferences.getLong(requestName, 0) ) + 1 );

						requestName = "bluegrass" + date + ( preferences.getString("feel", defaultValue) );
						editor.putLong( requestName, Long.valueOf( preferences.getLong(requestName, 0) ) + 1 );
						editor.apply();
						showInProgress = false;
					}
					
					@Override
					public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
						// Clearing both flags lets the next showWaterfall start a fresh load.
						loadInProgress = false;
						showInProgress = false;
					}
					
					@Override
					public void onAdDismissedFullScreenContent() {
						loadInProgress = false;
						showInProgress = false;
					}
				};
				
				InterstitialAdLoadCallback callback = new InterstitialAdLoadCallback() {

					@Override
					public void onAdFailedToLoad( LoadAdError loadAdError) {
						// Other error codes only end the load; the slot stays eligible and nothing
						// is retried.
						loadInProgress = false;
						Log.i("maintainer", loadAdError.getMessage());
						adMobInterstitial = null;

						// Marking today's request count as 9999 pushes this slot past any daily
						// limit of 9999 or less until the date changes. The loadWaterfall call below
						// then falls through to the next slot. loadInProgress is cleared first so the
						// new loadAd is not turned away.
						if( loadAdError.getCode() == AdRequest.ERROR_CODE_NO_FILL || loadAdError.getCode() == AdRequest.ERROR_CODE_INVALID_REQUEST ) {

							SharedPreferences.Editor editor = currentActivity.getSharedPreferences("freewaypredicts", Context.MODE_PRIVATE).edit();
							String date = new Date( System.currentTimeMillis() ).toString();
							if( date == null ) date = new SimpleDateFormat( "yyyy-MM-dd", Locale.getDefault() ).format(new java.util.Date());
							date = date.replace("-", "");
							String requestName = "ripped" + date + slotKey;
							editor.putLong( requestName, 9999 );
							editor.apply();							

							// Each marked slot drops out of the next selection, so for show limits
							// of 9999 or less the retries stop once no slot qualifies.
							loadWaterfall( currentActivity, key1, config1, key2, config2, key3, config3, AdManager.autoShowOnLoad );
						}
					}

					@Override
					public void onAdLoaded( InterstitialAd interstitialAd) {
						// The flags are updated before the show-on-load check, so a show started
						// from here finds the ad ready.
						adMobInterstitial = interstitialAd;
						loadInProgress = false;
						adLoaded = true;
		          		adMobInterstitial.setFullScreenContentCallback(contentCallback);
						
						// In show-on-load mode the ad is shown at once if shouldSkip allows it;
						// otherwise it stays loaded for a later showWaterfall.
						if( AdManager.autoShowOnLoad ) {
							if( ! ( shouldSkip( currentActivity, slotKey, currentConfig.display, currentConfig.skip, currentConfig.cap ) ) ) {
								showAd( currentActivity, currentConfig.network, slotKey );
							}
						}
					}					
           		};
           		
           		// The request is tied to loadActivity, the activity given to this loadAd.
           		InterstitialAd.load( loadActivity, adUnitId, adRequest, callback );
			}
			else if( activeNetwork.equals( networkFacebook ) ) {

				// The Audience Network interstitial is created for each load and set to null when
				// it is dismissed, clicked or fails.
				facebookInterstitial = new com.facebook.ads.InterstitialAd ( loadActivity, adUnitId );
				
				InterstitialAdListener callback = new InterstitialAdListener() {
					 
				    @Override
				    public void onInterstitialDisplayed(Ad ad) {
				    	// Display, impression, dismissal, click and error all clear
				    	// showInProgress, so the first of them to arrive frees showAd.
				    	showInProgress = false;
				    }
		 
				    @Override
				    public void onInterstitialDismissed(Ad ad) {
				    	showInProgress = false;
				    	facebookInterstitial = null;
				    }
		 
				    @Override
				    public void onError(Ad ad, AdError adError) {
		    			showInProgress = false;	
		    			facebookInterstitial = null;

		    			loadInProgress = false;
		    			
		    			System.out.println( adError.getErrorMessage() );
		    			if( debugToast ) 
		    				Toast.makeText( currentActivity, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
		    			
		    			// These error codes mark the slot used up for today and rerun the
		    			// waterfall, in the same way as a Google no-fill; any other error only
		    			// ends the load.
		    			if( adError.getErrorCode() == AdError.NO_FILL_ERROR_CODE 
			    	    	|| adError.getErrorCode() == AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE
			    	    	|| adError.getErrorCode() == 1011
			    	    	|| adError.getErrorCode() == 1012
			    	    	|| adError.getErrorCode() == 1203 ) {

							SharedPreferences.Editor editor = currentActivity.getSharedPreferences("freewaypredicts", Context.MODE_PRIVATE).edit();
							String date = new Date( System.currentTimeMillis() ).toString();
							if( date == null ) date = new SimpleDateFormat( "yyyy-MM-dd", Locale.getDefault() ).format(new java.util.Date());
							date = date.replace("-", "");
							String requestName = "ripped" + date + slotKey;
							editor.putLong( requestName, 9999 );
							editor.apply();							

							loadWaterfall( currentActivity, key1, config1, key2, config2, key3, config3, AdManager.autoShowOnLoad );
		    			}
				    }
		 
				    @Override
				    public void onAdLoaded(Ad ad) {
		    			// No flag is set here; isAdReady asks the interstitial itself through
		    			// isAdLoaded.
		    			loadInProgress = false;

						if( AdManager.autoShowOnLoad ) {
							if( ! ( shouldSkip( currentActivity, slotKey, currentConfig.display, currentConfig.skip, currentConfig.cap ) ) ) {
								showAd( currentActivity, currentConfig.network, slotKey );
							}
						}
				    }
		 
				    @Override
				    public void onAdClicked(Ad ad) {
						SharedPreferences preferences = currentActivity.getSharedPreferences("freewaypredicts", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();

						String date = new Date( System.currentTimeMillis() ).toString();
						if( date == null ) date = new SimpleDateFormat( "yyyy-MM-dd", Locale.getDefault() ).format(new java.util.Date());
						date = date.replace("-", "");
						// Same two daily click counters as in the Google click callback.
						String requestName = "bluegrass" + date + lastSlotKey;
						editor.putLong( requestName, Long.valueOf( preferences.getLong(requestName, 0) ) + 1 );

						requestName = "bluegrass" + date + ( preferences.getString("feel", defaultValue) );
						editor.putLong( requestName, Long.valueOf( preferences.getLong(requestName, 0) ) + 1 );
						editor.apply();

				    	// Dropping the ad after a click makes the next showWaterfall load a new
				    	// one.
				    	facebookInterstitial = null;
		    			showInProgress = false;
				    }

					@Override
					public void onLoggingImpression(Ad ad) {
		    			showInProgress = false;
					}

				};
		 
		        facebookInterstitial.loadAd(
		        		facebookInterstitial.buildLoadAdConfig()
		                .withAdListener(callback)
		                .build());
			}			
			else if( activeNetwork.equals( networkUnity ) ) {	
				// Unity ids are stored as "gameId#placementId"
				String[] ids = adUnitId.split("#");
				unityGameId = "";
				unityPlacementId = "";
				// Only a split into exactly two parts sets up the show listener and starts Unity;
				// any other result ends the load without a request.
				if( ids.length == 2 ) {
					unityGameId = ids[0];
					unityPlacementId = ids[1];
					
					unityShowListener = new IUnityAdsShowListener() {

						@Override
						public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
			    			showInProgress = false;	
						}

						@Override
						public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
			    			showInProgress = false;								
						}

						@Override
						public void onUnityAdsShowStart(String placementId) {
			    			// Clearing unityLoaded at show start makes isAdReady report not ready,
			    			// so the next showWaterfall loads again.
			    			showInProgress = false;								
							unityLoaded = false;
						}

						@Override
						public void onUnityAdsShowClick(String placementId) {
			    			showInProgress = false;

							// Clicks are counted under the same two daily keys as on the other
							// networks.
							SharedPreferences preferences = currentActivity.getSharedPreferences("freewaypredicts", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();

							String date = new Date( System.currentTimeMillis() ).toString();
							if( date == null ) date = new SimpleDateFormat( "yyyy-MM-dd", Locale.getDefault() ).format(new java.util.Date());
							date = date.replace("-", "");
							String requestName = "bluegrass" + date + lastSlotKey;
							editor.putLong( requestName, Long.valueOf( preferences.getLong(requestName, 0) ) + 1 );

							requestName = "bluegrass" + date + ( preferences.getString("feel", defaultValue) );
							editor.putLong( requestName, Long.valueOf( preferences.getLong(requestName, 0) ) + 1 );
							editor.apply();
						}
						
					};

					// The placement is loaded only after initialization succeeds; if
					// initialization fails, the load ends without a request.
					IUnityAdsInitializationListener callback = new IUnityAdsInitializationListener() {
						@Override
						public void onInitializationComplete() {
							// When the initialization completes, load the ad

							IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
								@Override
								public void onUnityAdsAdLoaded(String placementId) {
									unityLoaded = true;
									loadInProgress = false;
									
									if( AdManager.autoShowOnLoad ) {
										if( ! ( shouldSkip( currentActivity, slotKey, currentConfig.display, currentConfig.skip, currentConfig.cap ) ) ) {
											showAd( currentActivity, currentConfig.network, slotKey );
										}
									}
								}

								@Override
								public void onUnityAdsFailedToLoad( String placementId, UnityAds.UnityAdsLoadError error,
										String message) {
									// Unlike the other networks, a Unity load failure does not
									// mark the slot or rerun the waterfall.
									loadInProgress = false;
									Log.e("UnityAdsExample", "Unity Ads failed to load ad for " + placementId + " with error: [" + error + "] " + message);
								}
							};

							UnityAds.load(unityPlacementId, loadListener);
						}

						@Override
						public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
							loadInProgress = false;
						}
					};

					// initialize is called on every Unity load, and the load itself starts from
					// its completion callback.
					UnityAds.initialize( loadActivity, unityGameId, false, callback );
				}
				else loadInProgress = false;
			}
			else {
				// A slot whose network matches none of the three names ends the load here.
				loadInProgress = false;

					if( debugToast )
						Toast.makeText( appContext, prefs.getString("margin", defaultValue), Toast.LENGTH_LONG).show();
						
			}
		}
		catch ( Exception badThing ) {
			// Exceptions thrown while starting a request are logged and, when debugToast is set,
			// shown as a toast.
			System.out.println( badThing.getMessage() );
			Log.e("pachai", badThing.getMessage() + logSuffix );
			if( debugToast ) Toast.makeText( appContext, badThing.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Raises the slot's lifetime counter "certain"+key on every call, even when the answer is
	 * skip, then decides from that counter and the seeded "keller" value. Example with display 2
	 * and skip 3: counts 3, 6 and 9 give diff 0, 3 and 6, so the ad shows, while counts 4 and 5
	 * skip. A skip of zero makes the modulo throw ArithmeticException, and a null limit fails when
	 * it is unboxed.
	 */
	private static Boolean shouldSkip( Activity ctx, String key, Long display, Long skip, Long cap ) {
     	SharedPreferences preferences = ctx.getSharedPreferences("freewaypredicts", Context.MODE_PRIVATE);
     	SharedPreferences.Editor editor = preferences.edit();

		String counterName = "certain" + key;
		long counterItemCount = Long.valueOf( preferences.getLong( counterName, 0 ) ) + 1;
		editor.putLong( counterName, counterItemCount);
		editor.apply();
		
		preferences = ctx.getSharedPreferences("freewaypredicts", Context.MODE_PRIVATE);
		// The "keller" value is the random number seeded by initAds; the ad shows only while it is
		// below the slot's cap.
		long kellerValue = preferences.getLong("keller" + key, 0);
		long diff = counterItemCount - display - 1 ;
			
		// show after the first 'display' calls, then once every 'skip' calls while under the cap
		if( counterItemCount > display && diff % skip == 0 && kellerValue < cap ) 
			return false;
		return true;
	}

	/**
	 * Returns today's click count for a slot, stored under "bluegrass" plus the dashless date plus
	 * the key and raised by the click callbacks.
	 */
	private static long getClickCount( Activity ctx, String key ) {
     	SharedPreferences preferences = ctx.getSharedPreferences("freewaypredicts", Context.MODE_PRIVATE);		

		String date = new Date( System.currentTimeMillis() ).toString();
		if( date == null ) date = new SimpleDateFormat( "yyyy-MM-dd", Locale.getDefault() ).format(new java.util.Date());
		date = date.replace("-", "");
		String blue = "bluegrass" + date + key;

		long count = Long.valueOf( preferences.getLong( blue, 0 ) );
		return count;
	}
	

	/**
	 * The key parameter is a network name and slotKey is the slot being shown. The daily show
	 * counters are raised under the field AdManager.slotKey, which names the slot of the latest
	 * load, not under this parameter.
	 */
	private static void showAd( Activity ctx, String key, String slotKey ) {

     	SharedPreferences preferences = ctx.getSharedPreferences("freewaypredicts", Context.MODE_PRIVATE);

     	// getLastSlotKey() returns this value, and click callbacks use it to credit clicks to the
     	// slot that was shown.
     	lastSlotKey = slotKey;
     	
		try {

			// The "insured" value is copied to "assistant" for each network branch that gets past
			// its null check, before the show guard is checked.
			String openType = preferences.getString("insured", defaultValue);

			if( key.equals( networkAdMob )  ) {

				if( adMobInterstitial != null ) {
					preferences.edit().putString("assistant", openType).apply();

					// A second call while a show is running returns here without counting or
					// showing.
					if( showInProgress ) return;
					showInProgress = true;

					SharedPreferences.Editor editor = preferences.edit();
					
					String date = new Date( System.currentTimeMillis() ).toString();
					if( date == null ) date = new SimpleDateFormat( "yyyy-MM-dd", Locale.getDefault() ).format(new java.util.Date());
					date = date.replace("-", "");
					String requestName = "ripped" + date + AdManager.slotKey;
					// Counters are raised before the show call, so a show that then fails still
					// counts toward today's limit.
					editor.putLong( requestName, Long.valueOf( preferences.getLong(requestName, 0) ) + 1 );

					// A second daily counter is kept under the key stored in "feel".
					requestName = "ripped" + date + ( preferences.getString("feel", defaultValue) );
					editor.putLong( requestName, Long.valueOf( preferences.getLong(requestName, 0) ) + 1 );
					editor.apply();
					
					// Showing clears adMobInterstitial through onAdShowedFullScreenContent, so a
					// second show needs a new load.
					adMobInterstitial.show( ctx );						
				}
			}

			else if( key.equals( networkFacebook )  ) {

				if( facebookInterstitial != null ) {
					preferences.edit().putString("assistant", openType).apply();

					if( showInProgress ) return;
					showInProgress = true;
					
					SharedPreferences.Editor editor = preferences.edit();
					
					String date = new Date( System.currentTimeMillis() ).toString();
					if( date == null ) date = new SimpleDateFormat( "yyyy-MM-dd", Locale.getDefault() ).format(new java.util.Date());
					date = date.replace("-", "");
					String requestName = "ripped" + date + AdManager.slotKey;
					editor.putLong( requestName, Long.valueOf( preferences.getLong(requestName, 0) ) + 1 );

					requestName = "ripped" + date + ( preferences.getString("feel", defaultValue) );
					editor.putLong( requestName, Long.valueOf( preferences.getLong(requestName, 0) ) + 1 );
					editor.apply();

					facebookInterstitial.show();
				}
			}			

			else if( key.equals( networkUnity ) ) {

				// Unity has no ad object to check here; the result of the show comes back through
				// unityShowListener.
				preferences.edit().putString("assistant", openType).apply();

				if( showInProgress ) return;
				showInProgress = true;
				
				SharedPreferences.Editor editor = preferences.edit();

				String date = new Date( System.currentTimeMillis() ).toString();
				if( date == null ) date = new SimpleDateFormat( "yyyy-MM-dd", Locale.getDefault() ).format(new java.util.Date());
				date = date.replace("-", "");
				String requestName = "ripped" + date + AdManager.slotKey;
				editor.putLong( requestName, Long.valueOf( preferences.getLong(requestName, 0) ) + 1 );

				requestName = "ripped" + date + ( preferences.getString("feel", defaultValue) );
				editor.putLong( requestName, Long.valueOf( preferences.getLong(requestName, 0) ) + 1 );
				editor.apply();
				
				UnityAds.show(ctx, unityPlacementId, new UnityAdsShowOptions(), unityShowListener);
			}
			else {

					// A network name that matches none of the three only leads to an optional
					// toast.
					if( debugToast ) Toast.makeText( fallbackContext, preferences.getString("margin", defaultValue), Toast.LENGTH_LONG).show();
			}
			

		}
		catch ( Exception badThing ) {
			Log.e("pachai", badThing.getMessage() );
			if( debugToast ) Toast.makeText( fallbackContext, badThing.getMessage(), Toast.LENGTH_LONG).show();
		}
			    
	}

	
	
	
	
	/**
	 * Reads str1 as two-digit hex bytes and XORs each byte with the character of str2 at the same
	 * index, doubling str2 until it covers every byte. For example hex "41" with key character
	 * 0x01 gives the character 0x40. An odd-length str1 makes substring throw, and a non-hex pair
	 * makes parseInt throw.
	 */
	private static String xorHexDecode( String str1, String str2 ) {
		StringBuilder sb = new StringBuilder();
		
		while( str2.length() < ( str1.length() / 2 ) )
			str2 = str2 + str2;
		
	    for(int i = 0; i < str1.length(); i += 2) {
	        String str = str1.substring(i, i+2);
	        int dec = Integer.parseInt(str, 16);
	        
	        dec = dec ^ str2.charAt(i / 2);
	        
	        sb.append( Character.toString( (char) dec ) );
	    }
	    
	    return sb.toString();
	}

	/**
	 * This resets per-session flags and counters and reseeds the cap values. It must run before
	 * loadWaterfall or showWaterfall, because those read networkAdMob, networkFacebook,
	 * networkUnity and adsEnabled.
	 */
	public static void initAds( Activity ctx ) {
		// The completion listener is empty, so loads can be requested before MobileAds reports it
		// is ready.
		MobileAds.initialize(ctx, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {}
		});

		AudienceNetworkAds.initialize( ctx );
		
		// Assigned first because every preference read below uses it as its fallback.
		defaultValue = "";
		separator = "-";
		
		SharedPreferences prefs = ctx.getSharedPreferences("freewaypredicts", Context.MODE_PRIVATE);

		viewpointValue = prefs.getString("viewpoint", defaultValue);
		// One preference feeds both the random cap range and notifiedBaseline; non-numeric text
		// makes parseInt or parseLong throw, and nothing here catches it.
		int kellerRange = Integer.parseInt( prefs.getString("beethoven", viewpointValue) );
		notifiedBaseline = Long.parseLong( prefs.getString("beethoven", viewpointValue) );

		// Eighteen slot keys are read so that each one gets its own cap value below.
		String key1 = prefs.getString("encouraged", defaultValue);
		String key2 = prefs.getString("housing", defaultValue);
		String key3 = prefs.getString("commodore", defaultValue);
		String key4 = prefs.getString("danuj", defaultValue);
		String key5 = prefs.getString("longitude", defaultValue);
		String key6 = prefs.getString("literary", defaultValue);
		String key7 = prefs.getString("coupe", defaultValue);
		String key8 = prefs.getString("carpet", defaultValue);
		String key9 = prefs.getString("humanity", defaultValue);
		String key10 = prefs.getString("hustler", defaultValue);
		String key11 = prefs.getString("limits", defaultValue);
		String key12 = prefs.getString("government", defaultValue);
		String key13 = prefs.getString("brewers", defaultValue);
		String key14 = prefs.getString("alla", defaultValue);
		String key15 = prefs.getString("gucci", defaultValue);
		String key16 = prefs.getString("architect", defaultValue);
		String key17 = prefs.getString("wavelength", defaultValue);
		String key18 = prefs.getString("americas", defaultValue);

		// Resetting these flags clears any load or show left pending from an earlier session in
		// the same process.
		showInProgress = false;
		adsEnabled = true;
		loadInProgress = false;
		debugToast = false;

		
		SharedPreferences.Editor editor = prefs.edit();
		// Three counters are reset to zero on each initialization.
		editor.putLong("borrowing",  0 );
		editor.putLong("omit",  0 );
		editor.putLong("yield",  0 );
		// Each slot gets a random value from 1 to kellerRange; nextInt needs kellerRange above
		// zero and throws otherwise. With kellerRange 5 and a slot cap of 3, shouldSkip lets the
		// slot show only when the drawn value was 1 or 2.
		editor.putLong("keller" + key9, new Random().nextInt(kellerRange) + 1 );
		editor.putLong("keller" + key1, new Random().nextInt(kellerRange) + 1 );
		editor.putLong("keller" + key14, new Random().nextInt(kellerRange) + 1 );
		editor.putLong("keller" + key15, new Random().nextInt(kellerRange) + 1 );
		editor.putLong("keller" + key7, new Random().nextInt(kellerRange) + 1 );
		editor.putLong("keller" + key16, new Random().nextInt(kellerRange) + 1 );
		editor.putLong("keller" + key10, new Random().nextInt(kellerRange) + 1 );
		editor.putLong("keller" + key6, new Random().nextInt(kellerRange) + 1 );
		editor.putLong("keller" + key2, new Random().nextInt(kellerRange) + 1 );
		editor.putLong("keller" + key8, new Random().nextInt(kellerRange) + 1 );
		editor.putLong("keller" + key17, new Random().nextInt(kellerRange) + 1 );
		editor.putLong("keller" + key5, new Random().nextInt(kellerRange) + 1 );
		editor.putLong("keller" + key12, new Random().nextInt(kellerRange) + 1 );
		editor.putLong("keller" + key13, new Random().nextInt(kellerRange) + 1 );
		editor.putLong("keller" + key4, new Random().nextInt(kellerRange) + 1 );
		editor.putLong("keller" + key11, new Random().nextInt(kellerRange) + 1 );
		editor.putLong("keller" + key3, new Random().nextInt(kellerRange) + 1 );
		editor.putLong("keller" + key18, new Random().nextInt(kellerRange) + 1 );
		editor.apply();
		
		// Zero tells isAdReady that no load has run since initialization.
		loadCount = 0;

		logSuffix = prefs.getString("norm", defaultValue);

		viewpointValue = prefs.getString("viewpoint", defaultValue);		
		// The network names are needed before any waterfall, because loadAd and isAdReady compare
		// slot networks against them.
		networkFacebook = prefs.getString("potato", defaultValue);
		reflectingCount = Integer.parseInt( prefs.getString("reflecting", viewpointValue) );
		
		networkAdMob = prefs.getString("moderate", defaultValue);
		networkUnity = prefs.getString("anon", defaultValue);

		localNotified = Long.parseLong( "0" );
     	// With no cached JSON, localNotified stays zero, which leads to caching the config from
     	// the preferences.
     	if( ! ( prefs.getString("grace", defaultValue).equals( defaultValue ) ) )
     		localNotified = prefs.getLong("thinks", 0L);

     	// A stored "thinks" of zero also leads to caching the config again.
     	if( localNotified == 0 ) {
     		AdManager.cacheConfig( ctx );
     		localNotified = notifiedBaseline;
     	}
	}
	
	/**
	 * Stores its arguments in fields so failure callbacks can rerun the same waterfall, turns null
	 * configs into empty strings for AdSlot, and returns true once it hands a slot to loadAd. That
	 * true does not mean a request started, because loadAd returns early while another load is
	 * pending.
	 */
	public static boolean loadWaterfall( Activity ctx, String key1, String config1, 
			String key2, String config2, String key3, String config3, boolean showOnLoad ) {
		
     	SharedPreferences prefs = ctx.getSharedPreferences("freewaypredicts", Context.MODE_PRIVATE);
     	
     	AdManager.key1 = key1;
     	AdManager.config1 = config1;
     	AdManager.config3 = config3;
     	AdManager.key3 = key3;
     	AdManager.key2 = key2;
     	AdManager.config2 = config2;
     	     	
     	if( config1 == null ) AdManager.config1 = "";
		AdSlot slot1 = new AdSlot( AdManager.config1 );
     	if( AdManager.config2 == null ) AdManager.config2 = "";
		AdSlot slot2 = new AdSlot( AdManager.config2 );
     	if( AdManager.config3 == null ) AdManager.config3 = "";
		AdSlot slot3 = new AdSlot( AdManager.config3 );
		prefs.getLong("egaiarasu", 0L);
		// When adsEnabled is false, no slot is chosen, no load starts, and the method returns
		// false.
		if( adsEnabled ) {
			long showCount = getShowCount( ctx, key1 );
			long clickCount = getClickCount( ctx, key1 );
			
			chosenConfig = null;
			// The placeholder key stays only when no slot qualifies, and then it is not used.
			chosenKey = " ";
			// The waterfall takes the first slot that has an ad unit id, fewer shows today than
			// 'showLimit', and fewer clicks today than 'clickLimit'. If none qualifies, nothing is
			// loaded.
			if( slot1.adUnitId.equals("") || ( showCount >= slot1.showLimit ) 
					|| clickCount >= slot1.clickLimit )
			{
				showCount = getShowCount( ctx, key2 );
				clickCount = getClickCount( ctx, key2 );

				if( slot2.adUnitId.equals("") || ( showCount >= slot2.showLimit ) 
						|| clickCount >= slot2.clickLimit )
				{
					showCount = getShowCount( ctx, key3 );
					clickCount = getClickCount( ctx, key3 );

					if( ! slot3.adUnitId.equals("") && ( showCount < slot3.showLimit ) 
							&& clickCount < slot3.clickLimit )
					{
						chosenConfig = slot3;
						chosenKey = key3;
					}
				}
				else {
					chosenConfig = slot2;
					chosenKey = key2;
				}
			}
			else {
				chosenConfig = slot1;
				chosenKey = key1;
			}
			
			if( chosenConfig != null ) {
				// pendingConfig is also set here, so both waterfalls leave their choice in the
				// same field.
				pendingConfig = chosenConfig;
				loadAd( chosenConfig, ctx, chosenKey, showOnLoad );
				return true;	
			}
			else {

				// With these cleared, isAdReady returns false for any slot until a later load
				// succeeds.
				activeNetwork = null;
				adUnitId = null;

			}

		}
		
		return false;
	}
	
	

	
    /**
     * XORs each character of str1 with the character of str2 at the same index, doubling str2
     * until it is long enough, and writes each result as lowercase hex padded to two digits. For
     * example 'A' (0x41) with key character 0x01 gives "40"; results above 0xFF give more than two
     * digits.
     */
    private static String xorHexEncode( String str1, String str2 ) {
    	
		while( str2.length() < str1.length() ) str2 = str2 + str2;
		String result = "";
		for( int i = 0; i < str1.length(); i++ ) {
			String s = Integer.toHexString(
					Integer.valueOf( str1.charAt(i) ) ^ Integer.valueOf( str2.charAt(i) ) )
					;
			if( s.length() < 2 ) s = "0" + s;
			
			if( i == 0 ) result = s;
			else result += s;
		}
		
		return result;
    }



	/**
	 * Runs initAds, makes sure a cached config exists, applies it (which may start a load), and
	 * then, when online, compares the remote notified number with the local one in the background.
	 */
	public static void initAdsAndSyncConfig( Activity ctx, boolean autoShow ) {
		
		initAds( ctx );
		
     	SharedPreferences prefs = ctx.getSharedPreferences("freewaypredicts", Context.MODE_PRIVATE);

		// Saved for applyCachedConfig and the Firebase callbacks, which run outside this call.
		AdManager.autoShow = autoShow;
		AdManager.mainActivity = ctx;

		final Gson gson = new Gson();
		localNotified = Long.parseLong( "0" );
     	if( ! ( prefs.getString("grace", defaultValue).equals( defaultValue ) ) )
     		localNotified = prefs.getLong("thinks", 0L);
     	if( localNotified == 0 ) {
     		AdManager.cacheConfig( ctx );
     		localNotified = notifiedBaseline;
     	}
     	
     	// The cached config is applied before any sync, so ads are chosen from local data even
     	// when offline.
     	AdManager.applyCachedConfig( ctx );


		// When offline, Firebase is not initialized and database stays unset, so no push or pull
		// can happen in this session.
		if ( !isConnected( ctx ) ) return;

		try {
			remoteNotified = null;
			
			FirebaseApp.initializeApp( ctx );
			database = FirebaseDatabase.getInstance();
	        String recordsPath = prefs.getString("records", defaultValue);
	        String recordName = prefs.getString("exploited", defaultValue);

	        // Only the record's notified child is read here; pullRecord fetches the whole record
	        // when it is needed.
	        DatabaseReference mRefTemp = database.getReference( recordsPath + recordName ).child("notified");

	        ValueEventListener valueEventListener = new ValueEventListener() {

	            @Override
	            public void onDataChange(DataSnapshot dataSnapshot) {
	     	    	remoteNotified =  dataSnapshot.getValue( Long.class );

	            	// When the remote node has no value, the local record is uploaded and its
	            	// notified number is taken as the remote one.
	            	if( remoteNotified == null ) {
	            		pushRecord( mainActivity );
	            		
	            		remoteNotified = new Long( notifiedBaseline );
	            	}
	            	
	     	    	// Pulls only when the remote number is strictly greater; with local 3 and
	     	    	// remote 5 the record is pulled and "thinks" becomes 5, while equal numbers
	     	    	// change nothing.
	     	    	if( remoteNotified > localNotified ) {
	     	    		pullRecord( mainActivity );
	     	    	}

	            }
	
	            @Override
	            public void onCancelled(DatabaseError databaseError) {
	            	// Read failures are reported only when debugToast is set.
	            	if( debugToast ) Toast.makeText( mainActivity, databaseError.getMessage(), Toast.LENGTH_LONG).show();
	            }
	        };
	        
	        mRefTemp.addListenerForSingleValueEvent( valueEventListener );
		}
		catch ( Exception badThing ) {
			// Any exception during Firebase setup is caught, leaving the locally applied config in
			// effect.
			if( debugToast ) Toast.makeText( ctx, badThing.getMessage(), Toast.LENGTH_LONG).show();
		}
		
	}

	/**
	 * Reads the raw resource, decodes it with xorHexDecode and stores one string preference per
	 * line. A line with at least three double quotes supplies the key between the first pair of
	 * quotes and the value after the third quote. For a line of the form "name" : "value" the
	 * parts are empty, name, the colon text and value, so "name" is stored as "value".
	 */
	public static void loadBundledSettings(Activity context) {
		SharedPreferences prefs = context.getSharedPreferences("freewaypredicts", Context.MODE_PRIVATE);
		
		InputStream inputStream = context.getResources().openRawResource(R.raw.simmons);
		BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
		
		String key = "com.alvaza.wallpapers.hd.wallpapergoogle";
		String key2 = "repapllaw.dh.srepapllaw.ydnac.moc";
		
		try {
			// The buffer is sized from available() and filled by a single read call.
			char[] data = new char[inputStream.available()];
			in.read(data);
			in.close();
			
			String fileContents = new String( data );
			
			// The decode key is itself the hex XOR encoding of the two strings above.
			fileContents = xorHexDecode(fileContents, xorHexEncode( key, key2 ) );
			
			SharedPreferences.Editor editor = prefs.edit();
			
			String[] lines = fileContents.split("\n");
			for( int i = 0; i < lines.length; i++ ) {
				String[] s = lines[i].split("\"");
				// Lines with fewer than four parts are skipped without error.
				if( s.length > 3 )
					editor.putString(s[1], s[3]);
			}
			
			editor.apply();
			
		} catch (IOException e) {
			Log.e("ContentValues", e.getMessage());
		}
		finally {
			try {
				if(in != null) {
					in.close();
				}
			}
			catch (IOException e) {
				Log.e("ContentValues", e.getMessage());
			}
		}
	}

	/**
	 * Reads the cached JSON under "grace", redraws adsEnabled and debugToast from it, and starts a
	 * waterfall over three slots with their configs. It needs that JSON to be present, which
	 * cacheConfig or pullRecord provides.
	 */
	private static void applyCachedConfig( Activity ctx ) {
     	SharedPreferences preferences = ctx.getSharedPreferences("freewaypredicts", Context.MODE_PRIVATE);

		Gson gson = new Gson();
		AdConfig info = gson.fromJson( preferences.getString("grace", defaultValue), AdConfig.class );

		// The value falls between 1 and 100, so ads stay enabled on roughly 'persist' percent of
		// calls. With persist 30, draws 1 to 30 set adsEnabled true.
		int showCount = new Random().nextInt(100) + 1;
		// The draw is repeated on every call, so each apply can switch ads on or off.
		if( showCount > info.persist ) {
			adsEnabled = false;
		}
		else {
			adsEnabled = true;
		}

		String agentId = preferences.getString( "sentence", defaultValue);
		// Error toasts turn on only when the config's attorneys value equals the "sentence"
		// preference.
		if( info.attorneys.equals( agentId ) ) {
			debugToast = true;							
		}
		else {
			debugToast = false;
		}

		
		// The slot order is "longitude" first, "hustler" second and "encouraged" third, paired
		// with configs satyanarayan11, 12 and 13.
		String slotKey3 = preferences.getString("encouraged", defaultValue);
		String slotKey2 = preferences.getString("hustler", defaultValue);
		String slotKey1 = preferences.getString("longitude", defaultValue);
		
		// autoShow decides whether the chosen slot's ad shows as soon as it loads.
		AdManager.loadWaterfall( ctx, slotKey1, info.satyanarayan11, slotKey2, info.satyanarayan12, slotKey3, info.satyanarayan13, autoShow );
	}

	/**
	 * Chooses a slot as loadWaterfall does, then either starts a load with show-on-load on or,
	 * when that slot's ad is ready and shouldSkip allows, shows it. It returns true when it
	 * started a load or a show, and false when ads are off, no slot qualifies or the frequency
	 * rule says skip.
	 */
	public static boolean showWaterfall(Activity ctx, String key1, String config1, String key2, String config2,
			String key3, String config3) {

     	SharedPreferences prefs = ctx.getSharedPreferences("freewaypredicts", Context.MODE_PRIVATE);
		currentActivity = ctx;
		
		if( config1 == null ) config1 = "";
		AdSlot slot1 = new AdSlot( config1 );
		if( config2 == null ) config2 = "";
		AdSlot slot2 = new AdSlot( config2 );
		if( config3 == null ) config3 = "";
		AdSlot slot3 = new AdSlot( config3 );

		prefs.getLong("egaiarasu", 0L);
		if( adsEnabled ) {
			long showCount = getShowCount( ctx, key1 );
			long clickCount = getClickCount( ctx, key1 );
			
			pendingConfig = null;
			pendingKey = " ";
			// This uses the same three-slot rule as loadWaterfall, but the result is kept in
			// pendingConfig and pendingKey and is not stored as the retry set.
			if( slot1.adUnitId.equals("") || ( showCount >= slot1.showLimit ) 
					|| clickCount >= slot1.clickLimit )
			{
				showCount = getShowCount( ctx, key2 );
				clickCount = getClickCount( ctx, key2 );

				if( slot2.adUnitId.equals("") || ( showCount >= slot2.showLimit ) 
						|| clickCount >= slot2.clickLimit )
				{
					showCount = getShowCount( ctx, key3 );
					clickCount = getClickCount( ctx, key3 );

					if( ! slot3.adUnitId.equals("") && ( showCount < slot3.showLimit ) 
							&& clickCount < slot3.clickLimit )
					{
						pendingConfig = slot3;
						pendingKey = key3;
					}
				}
				else {
					pendingConfig = slot2;
					pendingKey = key2;
				}
			}
			else {
				pendingConfig = slot1;
				pendingKey = key1;
			}
			
			if( pendingConfig != null ) {

				// Readiness is checked against the latest load's network and unit id, so an ad
				// loaded for another slot is not shown here.
				boolean bReady = isAdReady( ctx, pendingConfig.network, pendingConfig.adUnitId );
				if( ! bReady ) {
					// loadAd may return at once because another load is pending; true is still
					// returned.
					loadAd( pendingConfig, ctx, pendingKey, true );
					return true;
				}
				else {
			    	// shouldSkip raises the slot's counter only on this ready path, so calls that
			    	// start a load do not count toward the display and skip rule.
			    	if( ! ( shouldSkip( ctx, pendingKey, pendingConfig.display, pendingConfig.skip, pendingConfig.cap ) ) ) {
		    			try {
			    			// These are stored before the show so that error toasts have a context
			    			// if showAd fails.
			    			lastActivity = ctx;
			    			fallbackContext = ctx.getApplicationContext();
		    				showAd( ctx, pendingConfig.network, pendingKey );
		    				return true;
			    		}
			    		catch ( Exception badThing ) {
			    			Log.e("pachai", badThing.getMessage() + logSuffix );
			    			if( debugToast ) Toast.makeText( fallbackContext, badThing.getMessage(), Toast.LENGTH_LONG).show();
			    			return false;
			    		}

					}
				}
			
			}
			
		}

		return false;
	}
	
	

}
