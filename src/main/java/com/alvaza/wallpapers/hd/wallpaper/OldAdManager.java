/*
 * Loads and shows full-screen interstitial ads from one of three networks and keeps per-day counts
 * of shown and clicked ads, all through static state and the "guidebook" SharedPreferences. init
 * has to run first, because it reads the network names, error suffix and request code from those
 * preferences. setAdNetwork has to pick a network before any load, because every path calls
 * adNetwork.equals. Ads reach the screen either through loadAndShow or through preload followed by
 * isPreloadReady and showPreloaded. The show paths count an impression, then call showChosenAd at
 * once or start the growth activity and wait for onDelayResult to call it, with the static
 * autoShow flag choosing which slot's ad object is shown.
 */
package com.alvaza.wallpapers.hd.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Static helper that loads and shows interstitial ads from the network picked by setAdNetwork
 * (AdMob, Facebook Audience Network or Unity Ads) and keeps per-day impression and click counters
 * in the "guidebook" preferences. It tracks two slots: loadAndShow loads and shows at once (the
 * loader fields, autoShow true), while preload loads for showPreloaded (preloadedAdMob,
 * facebookAd, preloadUnityGameId/preloadUnityPlacementId, autoShow false).
 */
@SuppressWarnings({ "ALL", "unused" })
public class OldAdManager
{

    // Fallback text for the "rich" preference; init passes it as the default before parsing that
    // preference as the growth request code.
    private static String richDefault;
    // Lowercased network name from setAdNetwork. Every branch compares it with adMobNetwork,
    // facebookNetwork and unityNetwork. While it is null, those equals calls throw inside each
    // method's try block and end up in its catch.
    private static String adNetwork;
    // AdMob ad loaded by preload and shown by showPreloaded; it stays null until preload runs
    // with AdMob selected.
    public static InterstitialAd preloadedAdMob;
    // Shared by both load paths; each AdMob load builds a fresh request and overwrites this field
    // before calling loadAd.
    private static AdRequest adRequest;
    // Unity game and placement ids from loadAndShow; preloadUnityGameId and
    // preloadUnityPlacementId below hold the ones from preload.
    public static String unityGameId = "";
    public static String unityPlacementId = "";
    public static String preloadUnityGameId = "";
    public static String preloadUnityPlacementId = "";
    // AdMob ad loaded by loadAndShow and shown as soon as it loads.
    private static InterstitialAd adMobInterstitialLoader;
    // Facebook ad loaded by preload, checked by isPreloadReady and shown by showChosenAd when
    // autoShow is false.
    private static com.facebook.ads.InterstitialAd facebookAd;
    // Facebook ad created by loadAndShow. Its own onAdLoaded listener shows it directly, and
    // showChosenAd also shows it when autoShow is true.
    private static com.facebook.ads.InterstitialAd facebookAdLoader;
    // Chooses the slot for showChosenAd: showLoaded sets it to true (loadAndShow objects) and
    // showPreloaded sets it to false (preload objects). Each show call overwrites the previous
    // choice.
    private static boolean autoShow;

    // Set to "" by init. It is used as the default for every getString call and as the replacement
    // that strips dashes from date keys, so it is null before init runs.
    private static String emptyString;


    // mainActivity is the activity passed to the last loadAndShow or preload call; currentActivity
    // is the one passed to the last showPreloaded call. isPreloadReady and showPreloaded compare
    // their class names to make sure an ad is shown on the screen that loaded it.
    private static Activity mainActivity, currentActivity;


    // Counts load calls from both paths and is reset to 0 only by the first init. isPreloadReady
    // reports false while it is 0.
    private static int loadAttempts;


    // Request code for the growth activity, parsed from the "rich" preference in init. It stays 0
    // until init has run.
    private static int growthRequestCode;

    // Network names read from preferences in init; adNetwork is compared against each of them to
    // pick a branch.
    private static String unityNetwork;
    private static String facebookNetwork;
    private static String adMobNetwork;

    // Text read in init and appended to AdMob error codes and to logged error messages.
    private static String errorSuffix;


    // Set by init and stripped, together with emptyString, from date strings to form the daily
    // counter keys.
    private static String dash;
    // Screen name from loadAndShow, used in click-counter keys; preloadScreenKey holds the one
    // from preload.
    public static String loadScreenKey;
    // Screen name from the most recent loadAndShow or preload call, whichever came last.
    public static String lastScreenKey;
    public static String preloadScreenKey;


    // Key of the last impression counted by showLoaded or showPreloaded.
    public static String lastShownKey;

    // Application context of the activity passed to showPreloaded. It is used for toasts in
    // isPreloadReady and showChosenAd, so it stays null until showPreloaded has run once.
    private static Context appContext;
    // Activity from the last loadAndShow or preload call. It is used for toasts and as the Intent
    // context in showLoaded.
    private static Context context;
    // Shared preferences handle that almost every method reassigns from its activity argument.
    // Listeners and showChosenAd read whichever handle the last call left here.
    private static SharedPreferences prefs;

    // Pass a non-null name; toLowerCase on null throws here, outside any try block. A branch only
    // matches when the stored network name is lowercase too, because equals is case-sensitive.
    public static void setAdNetwork(String ad)
    {
        adNetwork = ad.toLowerCase();
    }

    // The facebookNetwork null check lets only the first call read preferences; once that field
    // has been assigned, later calls do nothing. The method itself does not catch the
    // NumberFormatException that Integer.parseInt throws when "rich", or richDefault as its
    // fallback, is not a whole number.
    public static void init(final Activity currentActivity)
    {
        if (facebookNetwork == null)
        {
            prefs = currentActivity.getSharedPreferences("guidebook", Context.MODE_PRIVATE);
            loadAttempts = 0;
            emptyString = "";


            errorSuffix = prefs.getString("realtors", emptyString);
            richDefault = prefs.getString("iraqi", emptyString);

            facebookNetwork = prefs.getString("maharath", emptyString);
            adMobNetwork = prefs.getString("aide", emptyString);
            unityNetwork = prefs.getString("mallesh", emptyString);


            growthRequestCode = Integer.parseInt(prefs.getString("rich", richDefault));


            dash = "-";
        }
    }



    // Reads today's impression count for a screen or network name, as written by showLoaded and
    // showPreloaded. It returns 0 for any name with no entry yet.
    public static long getImpressionCount(Activity currentActivity, String adCode)
    {
        // java.sql.Date prints as yyyy-mm-dd, and dropping the dashes gives a key such as
        // "scripts" + yyyymmdd + adCode. A new day therefore starts a fresh counter at 0, and old
        // days' keys stay in the file. dash and emptyString are null until init runs, and
        // replace then throws NullPointerException.
        String impressionsKey = "scripts" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + adCode;
        prefs = currentActivity.getSharedPreferences("guidebook", Context.MODE_PRIVATE);
        return Long.valueOf(prefs.getLong(impressionsKey, 0));
    }



    // Returns 0 when nothing has been clicked today under adCode.
    public static long getClickCount(Activity currentActivity, String adCode)
    {
        // Same per-day key scheme as getImpressionCount, but for the click counter written by the
        // ad listeners under "albert".
        String clicksKey = "albert" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + adCode;
        prefs = currentActivity.getSharedPreferences("guidebook", Context.MODE_PRIVATE);
        return Long.valueOf(prefs.getLong(clicksKey, 0));
    }



    // Adds one to the request counter for adCode, then decides whether this request should show an
    // ad. Null arguments throw on unboxing, and everyX of 0 throws ArithmeticException at the
    // modulo; the method catches neither.
    public static Boolean shouldShow(Activity currentActivity, String adCode, Long startAfter, Long everyX, Long maxPerDay)
    {
        boolean showAd = false;

        //Count this request
        prefs = currentActivity.getSharedPreferences("guidebook", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        // This key has no date part, so the request count keeps growing across days instead of
        // starting again each day.
        String key = "cutlery" + adCode;
        Long Xcount = Long.valueOf(prefs.getLong(key, 0)) + 1;
        edit.putLong(key, Xcount);
        edit.apply();
        prefs = currentActivity.getSharedPreferences("guidebook", Context.MODE_PRIVATE);

        //Check for max
        Long showNowCount = prefs.getLong("pint" + adCode, 0);
        // Example: with startAfter 2 and everyX 3, requests 1 and 2 never show. Request 3 gives
        // 3-2-1 = 0 and shows, requests 4 and 5 give remainders 1 and 2 and do not, and request 6
        // gives 3 and shows again, as long as the limit count is still below maxPerDay.
        Long everyXagain = Xcount - startAfter - 1;

        //Check for every X
        if (Xcount > startAfter)
        {
            if (everyXagain % everyX == 0 && showNowCount < maxPerDay)
            {
                showAd = true;
            }
        }
        return showAd;
    }


    /**
     * Loads an interstitial ad from the configured network and shows it as soon as it is loaded
     */
    public static void loadAndShow(final String adCode, final Activity currentActivity, final Long delayMs, final String screenKey)
    {
        // Fetched before the try block so that the catch can still read the "saddle" flag for its
        // toast.
        prefs = currentActivity.getSharedPreferences("guidebook", Context.MODE_PRIVATE);
        try
        {
            // Stored for showLoaded, which starts the growth activity from here, for the Unity
            // show calls, and for the screen check in isPreloadReady.
            mainActivity = currentActivity;
            context = currentActivity;
            loadScreenKey = screenKey;
            lastScreenKey = screenKey;

            // Any load attempt makes loadAttempts non-zero, which isPreloadReady requires before it
            // reports ready.
            loadAttempts++;
            // If none of the three names matches, this method does nothing at all, unlike preload,
            // which shows the "nirmal" toast in that case.
            if (adNetwork.equals(adMobNetwork))
            {
                // Each call replaces the previous loader. A listener still waiting on an older ad
                // reads this field when it fires, so it acts on the newest loader.
                adMobInterstitialLoader = new InterstitialAd(currentActivity);
                adMobInterstitialLoader.setAdUnitId(adCode);
                adRequest = new AdRequest.Builder().build();

                adMobInterstitialLoader.setAdListener(new AdListener()
                {
                    @Override
                    public void onAdLoaded()
                    {
                        // destroyAds sets this field to null, so an ad that finishes loading after
                        // that is not shown.
                        if (adMobInterstitialLoader != null)
                        {
                            // The AdMob path goes through showLoaded, so an impression is
                            // counted and delayMs is applied before showing.
                            showLoaded(mainActivity, delayMs, screenKey);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode)
                    {
                        System.out.println(errorCode + errorSuffix);
                        // Errors only become visible to the user when the "saddle" preference is
                        // true; otherwise they are only printed.
                        if (prefs.getBoolean("saddle", false)) Toast.makeText(context, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdOpened()
                    {
                    }

                    @Override
                    public void onAdLeftApplication()
                    {
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        // Counts the click twice: per screen under the name loadAndShow stored in
                        // loadScreenKey, and per network under the name stored at "mclaren".
                        String adKeySearch = "albert" + today.replace(dash, emptyString) + loadScreenKey;
                        editor.putLong(adKeySearch, (prefs.getLong(adKeySearch, 0) + 1));
                        String adNetworkSearch = "albert" + today.replace(dash, emptyString) + prefs.getString("mclaren", emptyString);
                        editor.putLong(adNetworkSearch, (prefs.getLong(adNetworkSearch, 0) + 1));
                        editor.apply();
                        // Refreshes the shared handle from the loading activity after the apply.
                        prefs = mainActivity.getSharedPreferences("guidebook", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed()
                    {
                    }
                });
                adMobInterstitialLoader.loadAd(adRequest);
            }
            else if (adNetwork.equals(facebookNetwork))
            {
                // The Facebook ad takes its placement id in the constructor and is loaded with no
                // request object.
                facebookAdLoader = new com.facebook.ads.InterstitialAd(currentActivity, adCode);
                facebookAdLoader.setAdListener(new InterstitialAdListener()
                {
                    @Override
                    public void onInterstitialDisplayed(Ad ad)
                    {
                    }

                    @Override
                    public void onAdLoaded(Ad ad)
                    {
                        if (facebookAdLoader != null)
                        {
                            // Unlike the AdMob branch, this shows straight away: no impression is
                            // counted and delayMs is not used.
                            facebookAdLoader.show();
                        }
                    }

                    @Override
                    public void onError(Ad ad, AdError error)
                    {
                        System.out.println(error.getErrorMessage());
                        if (prefs.getBoolean("saddle", false)) Toast.makeText(context, error.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad)
                    {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad)
                    {

                    }

                    @Override
                    public void onAdClicked(Ad ad)
                    {
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        String adKeySearch = "albert" + today.replace(dash, emptyString) + loadScreenKey;
                        editor.putLong(adKeySearch, (prefs.getLong(adKeySearch, 0) + 1));
                        String adNetworkSearch = "albert" + today.replace(dash, emptyString) + prefs.getString("mclaren", emptyString);
                        editor.putLong(adNetworkSearch, (prefs.getLong(adNetworkSearch, 0) + 1));
                        editor.apply();
                        prefs = mainActivity.getSharedPreferences("guidebook", Context.MODE_PRIVATE);
                    }
                });
                facebookAdLoader.loadAd();
            }
            else if (adNetwork.equals(unityNetwork))
            {

                // Unity codes come as "gameId#placementId"
                String[] parts = adCode.split("#");

                unityGameId = "";
                unityPlacementId = "";

                if (parts.length == 2)
                {
                    unityGameId = parts[0];
                    unityPlacementId = parts[1];

                    // A placement that is already ready is shown at once; otherwise it is shown
                    // when its ready event arrives.
                    if (!UnityAds.isReady(unityPlacementId))
                    {
                        // Initialization only happens when the placement is not ready. The
                        // "saddle" flag is passed as the last argument, the same flag that turns
                        // on error toasts.
                        UnityAds.initialize(mainActivity, unityGameId, new IUnityAdsListener() {
                            // The listener stays registered, so later ready events of the same
                            // placement must not show it again unrequested.
                            boolean shown;

                            @Override
                            public void onUnityAdsReady(String s) {
                                // Matched on this call's own placement, as isPreloadReady clears
                                // unityPlacementId.
                                if (!shown && s.equals(parts[1])) {
                                    shown = true;
                                    UnityAds.show(mainActivity, s);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String s) {
                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // A completed finish and an error finish both count a click under
                                // "albert" with the screen and network names. A skipped finish
                                // counts nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String adKeySearch = "albert" + today.replace(dash, emptyString) + loadScreenKey;
                                    editor.putLong(adKeySearch, (prefs.getLong(adKeySearch, 0) + 1));
                                    String adNetworkSearch = "albert" + today.replace(dash, emptyString) + prefs.getString("mclaren", emptyString);
                                    editor.putLong(adNetworkSearch, (prefs.getLong(adNetworkSearch, 0) + 1));
                                    editor.apply();
                                    prefs = mainActivity.getSharedPreferences("guidebook", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String adKeySearch = "albert" + today.replace(dash, emptyString) + loadScreenKey;
                                    editor.putLong(adKeySearch, (prefs.getLong(adKeySearch, 0) + 1));
                                    String adNetworkSearch = "albert" + today.replace(dash, emptyString) + prefs.getString("mclaren", emptyString);
                                    editor.putLong(adNetworkSearch, (prefs.getLong(adNetworkSearch, 0) + 1));
                                    editor.apply();
                                    prefs = mainActivity.getSharedPreferences("guidebook", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                // The error message is printed and, when "saddle" is on, shown as
                                // a toast.
                                System.out.println(s);
                                if (prefs.getBoolean("saddle", false)) Toast.makeText(context, s, Toast.LENGTH_LONG).show();
                            }
                        }, prefs.getBoolean("saddle", false));
                    }
                    else
                    {
                        // An already-ready Unity placement goes straight to UnityAds.show,
                        // skipping showLoaded, so no impression is counted and delayMs is ignored.
                        UnityAds.show(mainActivity, unityPlacementId);
                    }
                }
                else
                {
                    // Reached only for a Unity code that did not split into exactly two parts.
                    if (prefs.getBoolean("saddle", false)) Toast.makeText(context, prefs.getString("nirmal", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
            if (prefs.getBoolean("saddle", false)) Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads an interstitial ad from the configured network to be shown later
     */
    public static void preload(final String adCode, final Activity currentActivity, final String screenKey)
    {
        // Fetched before the try block so the catch can read the "saddle" flag.
        prefs = currentActivity.getSharedPreferences("guidebook", Context.MODE_PRIVATE);
        try
        {
            // Overwrites the activity stored by any earlier loadAndShow. isPreloadReady and
            // showPreloaded then require the later show to happen on this same activity class.
            mainActivity = currentActivity;
            context = currentActivity;
            preloadScreenKey = screenKey;
            lastScreenKey = screenKey;

            // Counted whether or not the load later succeeds.
            loadAttempts++;
            if (adNetwork.equals(adMobNetwork))
            {
                // Replaces any earlier preloaded AdMob ad; only the newest one can be checked and
                // shown.
                preloadedAdMob = new InterstitialAd(currentActivity);
                preloadedAdMob.setAdUnitId(adCode);
                adRequest = new AdRequest.Builder().build();

                preloadedAdMob.setAdListener(new AdListener()
                {
                    // Nothing is shown on load; readiness is polled through isPreloadReady
                    // instead.
                    @Override
                    public void onAdLoaded()
                    {

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode)
                    {
                        // Logged under the "pussies" tag with errorSuffix appended, unlike the
                        // loadAndShow path, which prints to standard output.
                        Log.e("pussies", errorCode + errorSuffix);
                        if (prefs.getBoolean("saddle", false)) Toast.makeText(context, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdOpened()
                    {
                    }

                    @Override
                    public void onAdLeftApplication()
                    {
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        // Clicks on the preloaded ad are keyed by the screen name given to preload
                        // (preloadScreenKey).
                        String adKeySearch = "albert" + today.replace(dash, emptyString) + preloadScreenKey;
                        editor.putLong(adKeySearch, (prefs.getLong(adKeySearch, 0) + 1));
                        String adNetworkSearch = "albert" + today.replace(dash, emptyString) + prefs.getString("mclaren", emptyString);
                        editor.putLong(adNetworkSearch, (prefs.getLong(adNetworkSearch, 0) + 1));
                        editor.apply();
                        prefs = mainActivity.getSharedPreferences("guidebook", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed()
                    {
                    }
                });
                preloadedAdMob.loadAd(adRequest);
            }
            else if (adNetwork.equals(facebookNetwork))
            {
                // Replaces the earlier preloaded Facebook ad without destroying it.
                facebookAd = new com.facebook.ads.InterstitialAd(currentActivity, adCode);
                facebookAd.setAdListener(new InterstitialAdListener()
                {
                    @Override
                    public void onInterstitialDisplayed(Ad ad)
                    {
                    }

                    @Override
                    public void onAdLoaded(Ad ad)
                    {
                    }

                    @Override
                    public void onError(Ad ad, AdError error)
                    {
                        Log.e("pussies", error.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("saddle", false)) Toast.makeText(context, error.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad)
                    {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad)
                    {

                    }

                    @Override
                    public void onAdClicked(Ad ad)
                    {
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        String adKeySearch = "albert" + today.replace(dash, emptyString) + preloadScreenKey;
                        editor.putLong(adKeySearch, (prefs.getLong(adKeySearch, 0) + 1));
                        String adNetworkSearch = "albert" + today.replace(dash, emptyString) + prefs.getString("mclaren", emptyString);
                        editor.putLong(adNetworkSearch, (prefs.getLong(adNetworkSearch, 0) + 1));
                        editor.apply();
                        prefs = mainActivity.getSharedPreferences("guidebook", Context.MODE_PRIVATE);
                    }
                });
                facebookAd.loadAd();
            }
            else if (adNetwork.equals(unityNetwork))
            {

                // Unity codes come as "gameId#placementId"
                String[] parts = adCode.split("#");


                // Cleared first so that a malformed code leaves no stale placement behind for
                // isPreloadReady and showChosenAd.
                preloadUnityGameId = "";
                preloadUnityPlacementId = "";

                if (parts.length == 2)
                {
                    preloadUnityGameId = parts[0];
                    preloadUnityPlacementId = parts[1];

                    // When the placement is already ready, nothing more is needed; showChosenAd
                    // will show preloadUnityPlacementId later.
                    if (!UnityAds.isReady(preloadUnityPlacementId))
                    {
                        // This listener ignores ready events and counts completed and error
                        // finishes as clicks under preloadScreenKey. Showing is left to
                        // showChosenAd.
                        UnityAds.initialize(mainActivity, preloadUnityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                            }

                            @Override
                            public void onUnityAdsStart(String s) {
                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String adKeySearch = "albert" + today.replace(dash, emptyString) + preloadScreenKey;
                                    editor.putLong(adKeySearch, (prefs.getLong(adKeySearch, 0) + 1));
                                    String adNetworkSearch = "albert" + today.replace(dash, emptyString) + prefs.getString("mclaren", emptyString);
                                    editor.putLong(adNetworkSearch, (prefs.getLong(adNetworkSearch, 0) + 1));
                                    editor.apply();
                                    prefs = mainActivity.getSharedPreferences("guidebook", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String adKeySearch = "albert" + today.replace(dash, emptyString) + preloadScreenKey;
                                    editor.putLong(adKeySearch, (prefs.getLong(adKeySearch, 0) + 1));
                                    String adNetworkSearch = "albert" + today.replace(dash, emptyString) + prefs.getString("mclaren", emptyString);
                                    editor.putLong(adNetworkSearch, (prefs.getLong(adNetworkSearch, 0) + 1));
                                    editor.apply();
                                    prefs = mainActivity.getSharedPreferences("guidebook", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("saddle", false)) Toast.makeText(context, s, Toast.LENGTH_LONG).show();
                            }
                        }, prefs.getBoolean("saddle", false));
                    }
                }
            }
            else
            {
                // Here the else belongs to the network chain, so it fires for an unknown network.
                // A malformed Unity code in preload produces no toast.
                if (prefs.getBoolean("saddle", false)) Toast.makeText(context, context.getSharedPreferences("guidebook", Context.MODE_PRIVATE).getString("nirmal", emptyString), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e)
        {
            // The message is both printed and logged, then toasted when "saddle" is set.
            System.out.println(e.getMessage());
            Log.e("pussies", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("saddle", false)) Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }



    // Returns false unless an earlier load call stored an activity of the same class as
    // currentActivity, at least one load was attempted, and the selected network's preloaded ad
    // reports loaded. Only preload's objects are checked, never the loadAndShow loaders.
    public static boolean isPreloadReady(Activity currentActivity)
    {
        boolean ready = false;

        if (mainActivity == null)
        {
            return ready;
        }

        if (currentActivity == null)
        {
            return ready;
        }

        prefs = currentActivity.getSharedPreferences("guidebook", Context.MODE_PRIVATE);
        // Comparing class names means a different instance of the same activity class still
        // passes.
        if (!mainActivity.getLocalClassName().equals(currentActivity.getLocalClassName()))
        {
            return ready;
        }

        try
        {
            // With loadAttempts at 0 nothing is checked and the result stays false.
            if (loadAttempts != 0)
            {
                if (adNetwork.equals(adMobNetwork))
                {
                    if (preloadedAdMob == null)
                    {
                        return ready;
                    }
                    else
                    {
                        if (preloadedAdMob.isLoaded())
                        {
                            ready = true;
                        }
                    }
                }
                else if (adNetwork.equals(facebookNetwork))
                {
                    if (facebookAd == null)
                    {
                        return ready;
                    }
                    else
                    {
                        if (facebookAd.isAdLoaded())
                        {
                            ready = true;
                        }
                    }
                }
                else if (adNetwork.equals(unityNetwork))
                {
                    // Clears the Unity ids that loadAndShow stored, as a side effect of this
                    // check; a later showLoaded for Unity then passes the empty placement to
                    // UnityAds.show.
                    unityGameId = "";
                    unityPlacementId = "";

                    // Unity readiness is checked on the placement from preload
                    // (preloadUnityPlacementId).
                    if (UnityAds.isReady(preloadUnityPlacementId))
                    {
                        ready = true;
                    }
                }
                else
                {
                    // Unknown network: the result stays false and, when "saddle" is set, a
                    // "nirmal" toast appears.
                    if (prefs.getBoolean("saddle", false)) Toast.makeText(appContext, prefs.getString("nirmal", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e)
        {
            Log.e("pussies", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("saddle", false)) Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }

        return ready;
    }

    /**
     * Records an impression and shows the ad loaded by preload, after the growth screen when a delay is given
     */
    public static void showPreloaded(Activity currentActivity, long milliDelay, String key)
    {
        // Fetched before the try block so the catch can read the "saddle" flag.
        prefs = currentActivity.getSharedPreferences("guidebook", Context.MODE_PRIVATE);
        autoShow = false;
        try
        {
            // Stored before the check below, so the field holds this activity even when the screen
            // check fails.
            OldAdManager.currentActivity = currentActivity;
            appContext = currentActivity.getApplicationContext();

            // A null mainActivity, meaning no load ever ran, throws here and is caught below. A
            // mismatch shows the "deleting" toast when "saddle" is set and returns without
            // counting an impression.
            if (!mainActivity.getLocalClassName().equals(OldAdManager.currentActivity.getLocalClassName()))
            {
                if (prefs.getBoolean("saddle", false)) Toast.makeText(appContext, prefs.getString("deleting", emptyString), Toast.LENGTH_LONG).show();
                return;
            }

            lastShownKey = key;

                // The impression is counted twice, under "scripts" + date + key and under
                // "scripts" + date + the network name stored at "mclaren". This happens before
                // showing, so it counts even if the ad object is missing or the growth activity
                // does not return RESULT_OK.
                SharedPreferences.Editor editor = prefs.edit();
                String today = new Date(System.currentTimeMillis()).toString();
                String adKeySearch = "scripts" + today.replace(dash, emptyString) + key;
                editor.putLong(adKeySearch, (prefs.getLong(adKeySearch, 0) + 1));
                String adNetworkSearch = "scripts" + today.replace(dash, emptyString) + prefs.getString("mclaren", emptyString);
                editor.putLong(adNetworkSearch, (prefs.getLong(adNetworkSearch, 0) + 1));
                editor.apply();
                prefs = currentActivity.getSharedPreferences("guidebook", Context.MODE_PRIVATE);

            // A non-zero delay shows the growth screen first; the ad appears only when
            // onDelayResult later receives RESULT_OK for growthRequestCode. A delay of 0 shows the
            // ad at once.
            if (milliDelay != 0)
            {
                // The delay goes in the "philip" extra and the "yours" preference string in the
                // "yours" extra.
                Intent intent = new Intent(appContext, growth.class);
                intent.putExtra("philip", milliDelay);
                intent.putExtra("yours", prefs.getString("yours", emptyString));
                // onDelayResult compares the returned request code with growthRequestCode, so the
                // code must not change between this call and the result.
                OldAdManager.currentActivity.startActivityForResult(intent, growthRequestCode);
            }
            else
            {
                showChosenAd();
            }
        }
        catch (Exception e)
        {
            Log.e("pussies", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("saddle", false)) Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Records an impression and shows the ad loaded by loadAndShow, after the growth screen when a delay is given
     */
    public static void showLoaded(Activity currentActivity, long milliDelay, String key)
    {
        // Fetched before the try block; showChosenAd later reads this handle.
        prefs = currentActivity.getSharedPreferences("guidebook", Context.MODE_PRIVATE);
        // Tells showChosenAd to show the loader objects from loadAndShow instead of the preloaded
        // ones.
        autoShow = true;
        try
        {
            // Unlike showPreloaded, there is no screen check here; the impression is always
            // counted under key and under the "mclaren" network name.
            lastShownKey = key;

                SharedPreferences.Editor editor = prefs.edit();
                String today = new Date(System.currentTimeMillis()).toString();
                String adKeySearch = "scripts" + today.replace(dash, emptyString) + key;
                editor.putLong(adKeySearch, (prefs.getLong(adKeySearch, 0) + 1));
                String adNetworkSearch = "scripts" + today.replace(dash, emptyString) + prefs.getString("mclaren", emptyString);
                editor.putLong(adNetworkSearch, (prefs.getLong(adNetworkSearch, 0) + 1));
                editor.apply();
                prefs = currentActivity.getSharedPreferences("guidebook", Context.MODE_PRIVATE);

            if (milliDelay != 0)
            {
                // "inquiry" holds the "woke" value while the growth screen is up; showChosenAd
                // replaces it with "kriday" just before showing.
                prefs.edit().putString("inquiry", prefs.getString("woke", emptyString)).apply();

                // Built from context, the activity that last called loadAndShow or preload, while
                // showPreloaded uses the application context.
                Intent intent = new Intent(context, growth.class);
                intent.putExtra("philip", milliDelay);
                intent.putExtra("yours", prefs.getString("yours", emptyString));
                // Started from the activity stored by loadAndShow, not from the parameter, and with
                // no screen check, since loadAndShow already ran on that activity.
                mainActivity.startActivityForResult(intent, growthRequestCode);
            }
            else
            {
                // With no delay the ad is shown at once, and showChosenAd writes the "kriday"
                // value into "inquiry" first.
                showChosenAd();
            }
        }
        catch (Exception e)
        {
            // Errors here are neither printed nor logged; they appear only as a toast when
            // "saddle" is set.
            if (prefs.getBoolean("saddle", false)) Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Destroy interstitial ad
     */
    public static void destroyAds(Activity currentActivity)
    {
        // Only the selected network's objects are released. While adNetwork is null the method
        // does nothing.
        try
        {
            if (adNetwork != null)
            {
                if (adNetwork.equals(adMobNetwork))
                {
                    if (preloadedAdMob != null)
                    {
                        // AdMob objects are only dropped by nulling the fields, which also stops
                        // the loadAndShow listener from showing a late-loading ad.
                        preloadedAdMob = null;
                    }
                    if (adMobInterstitialLoader != null)
                    {
                        adMobInterstitialLoader = null;
                    }
                }
                else if (adNetwork.equals(facebookNetwork))
                {
                    if (facebookAd != null)
                    {
                        // Facebook ads are destroyed but the fields keep their references, so
                        // isPreloadReady and showChosenAd can still reach them afterwards.
                        facebookAd.destroy();
                    }
                    if (facebookAdLoader != null)
                    {
                        facebookAdLoader.destroy();
                    }
                }
                else if (adNetwork.equals(unityNetwork))
                {
                }
                else
                {
                    // prefs is whatever handle the last call stored; before any call it is null,
                    // and the exception from getBoolean is caught below.
                    if (prefs.getBoolean("saddle", false)) Toast.makeText(currentActivity, prefs.getString("nirmal", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e)
        {
            Log.e("pussies", e.getMessage());
            if (prefs.getBoolean("saddle", false)) Toast.makeText(currentActivity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    // Completes a delayed show. Only a matching request code with RESULT_OK calls showChosenAd; a
    // cancelled result drops the ad without undoing the impression already counted.
    static void onDelayResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == growthRequestCode)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                showChosenAd();
            }
        }
    }

    // Shows whichever slot the last showLoaded or showPreloaded call chose. It relies on the static
    // prefs, adNetwork and autoShow those calls left behind, and a missing ad object is skipped
    // silently.
    static void showChosenAd()
    {
        try
        {

            // Before each show, "inquiry" is set to the "kriday" preference value, replacing the
            // "woke" value that showLoaded wrote for the delay.
            String name = prefs.getString("kriday", emptyString);
            if (adNetwork.equals(adMobNetwork))
            {
                if (autoShow)
                {
                    // A missing ad object is skipped silently and "inquiry" is left unchanged.
                    if (adMobInterstitialLoader != null)
                    {
                        prefs.edit().putString("inquiry", name).apply();
                        adMobInterstitialLoader.show();
                    }
                }
                else
                {
                    if (preloadedAdMob != null)
                    {
                        prefs.edit().putString("inquiry", name).apply();
                        preloadedAdMob.show();
                    }
                }
            }
            else if (adNetwork.equals(facebookNetwork))
            {
                if (autoShow)
                {
                    if (facebookAdLoader != null)
                    {
                        prefs.edit().putString("inquiry", name).apply();
                        facebookAdLoader.show();
                    }
                }
                else
                {
                    if (facebookAd != null)
                    {
                        prefs.edit().putString("inquiry", name).apply();
                        facebookAd.show();
                    }
                }
            }
            else if (adNetwork.equals(unityNetwork))
            {
                // The Unity branch has no readiness or null check; the stored placement is passed
                // to UnityAds.show as it is.
                if (autoShow)
                {
                    prefs.edit().putString("inquiry", name).apply();
                    // Shows the Unity placement from loadAndShow; the else branch shows the one
                    // from preload.
                    UnityAds.show(mainActivity, unityPlacementId);
                }
                else
                {

                    prefs.edit().putString("inquiry", name).apply();
                    UnityAds.show(mainActivity, preloadUnityPlacementId);
                }
            }
            else
            {
                // Unknown network: nothing is shown, and a "nirmal" toast appears when "saddle" is
                // set.
                if (prefs.getBoolean("saddle", false)) Toast.makeText(appContext, prefs.getString("nirmal", emptyString), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e)
        {
            // Errors are logged under the "pussies" tag; a null adNetwork or prefs handle ends up
            // here.
            Log.e("pussies", e.getMessage());
            if (prefs.getBoolean("saddle", false)) Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

}
