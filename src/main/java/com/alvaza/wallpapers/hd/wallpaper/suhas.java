/*
 * Shows a horizontal gallery of bundled images with a large preview, and lets the user set the
 * selected image as wallpaper, save it to Downloads, or share it. On creation it loads quoted
 * key/value strings from an XOR-decoded raw resource into the "guidebook" preferences, copies many
 * of them into fields, and resets or increments counters kept there. It then compares the config
 * version saved under "bnet" with a version in Firebase Realtime Database, and pushes, pulls or
 * keeps the JSON config stored under "planners". applyConfig, gallery scrolling and onResume read
 * that JSON to decide whether OldAdManager loads, preloads or shows ads for keyThree and keyFour,
 * gated by counters and preference flags. Preview decoding runs in an ImageLoadTask, which hands
 * its bitmap back to the activity through two static helpers.
 */
package com.alvaza.wallpapers.hd.wallpaper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * Receives gallery selection events, which start preview decodes, and clicks on the three action
 * buttons; most String fields hold preference values used as keys, file-name pieces or comparison
 * values.
 */
public class suhas extends Activity implements AdapterView.OnItemSelectedListener,
        View.OnClickListener {

    private Gallery gallery;
    private ImageView previewView;
    /**
     * While true, onItemSelected cancels any running decode but does not start a new preview.
     */
    boolean previewsDisabled;
    /**
     * Bitmap currently shown in previewView; ImageLoadTask recycles it before putting a new one in
     * its place.
     */
    private Bitmap previewBitmap;
    /**
     * Latest preview decode, cancelled when the selection changes or the activity is destroyed,
     * and set to null once its bitmap is shown.
     */
    private ImageLoadTask loadTask;

    /**
     * Filled by loadResourceIds: thumbnailIds from R.array.shouted and resourceIds from
     * R.array.frequent. A gallery position indexes both lists, so the two arrays must resolve the
     * same names in the same order.
     */
    private ArrayList<Integer> thumbnailIds;
    private ArrayList<Integer> resourceIds;
    SharedPreferences storage;
    OldConfig localConfig;
    OldConfig mLocalConfig;
    String woke;

    FirebaseDatabase database;

    DatabaseReference databaseRef;

    String jacuzziValue;
    String keyOne, keyTwo, inquiryValue, keyThree, keyFour, guidanceValue, keyFive, keySix, keySeven, keyEight;
    /**
     * Shared editor; several methods replace it with a fresh storage.edit() before writing.
     */
    SharedPreferences.Editor editor;

    String rentsValue, dominion, extension;
    String maureenValue, defaultValue, wendyValue, oorjitValue, emptyString, mimeBase, cacheDirName, mahanthValue;
    String chooserTitle, resourceType, pathSeparator, technology, findValue, digestive;
    String virusesValue, objectivesValue, predictingValue;
    /**
     * pendingAction remembers which button asked for storage permission (1 save, 2 share) so
     * onRequestPermissionsResult can finish it; scrollCount counts getView calls since the last
     * scroll-driven ad reload.
     */
    int pendingAction, scrollCount = 0, requestCode;
    long localVersion, summerValue;
    String toysValue, pristineValue, localizedValue;
    /**
     * resumeCount counts onResume calls on this instance; scrollReloads counts scroll-driven
     * reloads and selects which threshold getView uses.
     */
    long resumeCount, scrollReloads;
    String selectedName;

    /**
     * Order matters here: preferences are seeded from the raw resource before any value is read,
     * the views are built before the config is handled, and ads are only touched once a config
     * version has been chosen locally or through Firebase.
     */
    @Override
    public void onCreate(Bundle icicle) {

        super.onCreate(icicle);

        resumeCount = 0;
        scrollReloads = 0;
        // All state in this class goes through this one preferences file; loadPreferencesFromRaw
        // writes into it with apply(), whose in-memory update is visible to the reads just below.
        storage = getSharedPreferences("guidebook", Context.MODE_PRIVATE);
        editor = storage.edit();
        loadPreferencesFromRaw();

        // Missing keys read as this value, and the numeric parses below fall back to the "iraqi"
        // string.
        emptyString = "";
        defaultValue = storage.getString("iraqi", emptyString);
        wendyValue = storage.getString("lakewood", emptyString);
        findValue = storage.getString("finder", emptyString);
        keyOne = storage.getString("sandy", emptyString);
        keyTwo = storage.getString("janeiro", emptyString);
        inquiryValue = storage.getString("plymouth", emptyString);
        keyThree = storage.getString("scale", emptyString);
        keyFour = storage.getString("quantity", emptyString);
        guidanceValue = storage.getString("cory", emptyString);
        keyFive = storage.getString("newbury", emptyString);
        keySix = storage.getString("vocabulary", emptyString);
        jacuzziValue = storage.getString("moreover", emptyString);
        keySeven = storage.getString("ready", emptyString);
        keyEight = storage.getString("turks", emptyString);
        digestive = storage.getString("digestive", emptyString);
        virusesValue = storage.getString("kriday", emptyString);
        woke = storage.getString("woke", emptyString);
        predictionValue = storage.getString("mariners", emptyString);
        pristineValue = storage.getString("pristine", emptyString);
        localizedValue = storage.getString("realtors", emptyString);
        mimeBase = storage.getString("punyabrata", emptyString);
        cacheDirName = storage.getString("rangan", emptyString);
        dominion = storage.getString("raising", emptyString);
        rentsValue = storage.getString("savings", emptyString);
        predictingValue = storage.getString("praval", emptyString);
        pathSeparator = storage.getString("sarup", emptyString);
        technology = storage.getString("kuala", emptyString);
        extension = storage.getString("frankly", emptyString);
        objectivesValue = storage.getString("checked", emptyString);
        oorjitValue = storage.getString("oorjit", emptyString);
        mahanthValue = storage.getString("lokesh", emptyString);
        maureenValue = storage.getString("austria", emptyString);
        resourceType = storage.getString("balance", emptyString);
        chooserTitle = storage.getString("bounty", emptyString);
        // If neither "revealed" nor the "iraqi" fallback holds a number, Long.parseLong throws and
        // onCreate stops here.
        localVersion = Long.parseLong(storage.getString("revealed", defaultValue));
        summerValue = Long.parseLong(storage.getString("summer", defaultValue));
        // Parsed from the same "revealed" key as localVersion, so both hold the same number. It
        // bounds every Random roll below and must be at least 1, because nextInt rejects zero or
        // negative bounds.
        imageQuality = Integer.parseInt(storage.getString("revealed", defaultValue));
        PackageInfo pInfo;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int version = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        scrollCount=0;
        OldAdManager.init(this);
        // Gives a value in 1..imageQuality. applyConfig clears "violence" when this roll exceeds
        // the config's vonage; with imageQuality 100 and vonage 30, the flag stays set for rolls 1
        // to 30, 30 of the 100 outcomes.
        randomRoll = new Random().nextInt(imageQuality) + 1;
        editor = storage.edit();
        // onResume reads "inquiry" back and compares it with findValue and woke.
        editor.putString("inquiry", inquiryValue);
        // "naadir" counts onCreate runs across launches, while the three counters after it restart
        // at zero on each run.
        long visitNumber = storage.getLong("naadir", 0);
        editor.putLong("naadir", visitNumber + 1);
        editor.putLong("examiner", 0);
        editor.putLong("opinions", 0);
        editor.putLong("aseemashim", 0);
        // Each key field gets its own value in 1..imageQuality under "pint" followed by that key;
        // with imageQuality 5 each stored value is between 1 and 5.
        int pintValue = 1 + new Random().nextInt(imageQuality);
        editor.putLong("pint" + keyOne, pintValue);

        pintValue = 1 + new Random().nextInt(imageQuality);
        editor.putLong("pint" + keyTwo, pintValue);

        pintValue = 1 + new Random().nextInt(imageQuality);
        editor.putLong("pint" + keyThree, pintValue);

        pintValue = 1 + new Random().nextInt(imageQuality);
        editor.putLong("pint" + keyFour, pintValue);

        pintValue = 1 + new Random().nextInt(imageQuality);
        editor.putLong("pint" + keyFive, pintValue);

        pintValue = 1 + new Random().nextInt(imageQuality);
        editor.putLong("pint" + keySix, pintValue);

        pintValue = 1 + new Random().nextInt(imageQuality);
        editor.putLong("pint" + keySeven, pintValue);

        pintValue = 1 + new Random().nextInt(imageQuality);
        editor.putLong("pint" + keyEight, pintValue);

        // "violence" starts true on each run and gates every ad call below; "saddle" starts false
        // and, once applyConfig sets it, makes the error paths show toasts.
        editor.putBoolean("violence", true);
        editor.putBoolean("saddle", false);
        editor.putString("yours", storage.getString("payas", emptyString));

        editor.apply();
        storage = getSharedPreferences("guidebook", Context.MODE_PRIVATE);
        // Builds the gallery before any config work, so the gallery is filled even when no config
        // is applied.
        setupViews();
        Gson gson = new Gson();
        String json = storage.getString("planners", emptyString);
        // config mirrors the saved record; savedVersion stays 0 when no JSON is stored under
        // "planners".
        config = new OldConfigRecord();
        savedVersion = 0L;
        if (!json.equals(emptyString)) {
            config.himmat = gson.fromJson(json, OldConfig.class);
            savedVersion = storage.getLong("bnet", 0L);
            config.badal = savedVersion;
        }
        // Nothing usable saved: build the default config from preference keys, save it locally and
        // treat it as current. A saved JSON with a "bnet" of 0 is also replaced this way.
        if (savedVersion == 0L) {
            saveLocalConfig();
            savedVersion = localVersion;
        }

        // Offline, the stored config is applied only when it is not older than localVersion; with
        // saved 3 and local 5 nothing is applied and no ad set-up happens on this run.
        if (!isNetworkConnected()) {
            if (savedVersion >= localVersion) {
                applyConfig();
            }
        } else {
            try {
                // The Firebase path is used only when Google Play services reports success.
                if (isPlayServicesAvailable(this)) {
                    remoteVersion = null;
                    database = FirebaseDatabase.getInstance();
                    // The node path is digestive plus the "trong" value; the child "badal" holds
                    // the record's version number, read once by the listener below.
                    databaseRef = database.getReference(
                            digestive + storage.getString("trong", emptyString)).child("badal");
                    // Both callbacks set listenerDone, marking that the version lookup has
                    // finished either way.
                    listenerDone = false;
                    database.getReference(
                            digestive + storage.getString("trong", emptyString)).child("badal").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            listenerDone = true;
                            // Null when the "badal" node does not exist yet.
                            remoteVersion = dataSnapshot.getValue(Long.class);
                            // No remote record: upload the default record built from preferences
                            // and treat its version as localVersion.
                            if (remoteVersion == null) {

                                pushRemoteConfig();
                                remoteVersion = new Long(localVersion);
                            }

                            // Equal versions keep the stored config. A remote value of 999 keeps
                            // the stored config only when it is not older than localVersion. Any
                            // other mismatch downloads the record; saved 4 against remote 5 leads
                            // to pullRemoteConfig.
                            if (remoteVersion.equals(savedVersion)) {
                                applyConfig();
                            } else if (remoteVersion == 999L && savedVersion >= localVersion) {
                                applyConfig();
                            } else {
                                pullRemoteConfig();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {
                            listenerDone = true;
                            // Error toasts appear only when "saddle" was set to true by an earlier
                            // applyConfig.
                            boolean showErrors = getSharedPreferences("guidebook", Context.MODE_PRIVATE).getBoolean("saddle", false);
                            if (showErrors) {
                                Toast.makeText(suhas.this, error.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            if (savedVersion >= localVersion) {
                                applyConfig();
                            }
                        }
                    });

                } else {
                    // Without Play services the same offline rule applies: use the stored config
                    // only when it is not older than localVersion.
                    boolean showErrors = getSharedPreferences("guidebook", Context.MODE_PRIVATE).getBoolean("saddle", false);
                    if (showErrors) {
                        Toast.makeText(suhas.this, "ezekiel", Toast.LENGTH_LONG).show();
                    }
                    if (savedVersion>=localVersion) {
                        applyConfig();
                    }
                }
            } catch (Exception e) {
                // Any exception from the Firebase set-up falls back to the same offline rule.
                boolean showErrors = getSharedPreferences("guidebook", Context.MODE_PRIVATE).getBoolean("saddle", false);
                if (showErrors) {
                    Toast.makeText(suhas.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (savedVersion >= localVersion) {
                    applyConfig();
                }
            }
        }
    }

    /**
     * Requests storage permissions under requestCode; onRequestPermissionsResult ignores the code
     * and acts on pendingAction.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE
                        ,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                },
                requestCode);

    }

    /**
     * Builds the default config from preference keys and writes the record {badal = localVersion,
     * himmat = config} to the Firebase node. The glow fields are empty, so RemoteConfig gets empty
     * strings until a fuller record is stored there. A missing numeric key makes Long.parseLong
     * throw.
     */
    private void pushRemoteConfig() {
        {
            localConfig = new OldConfig();
            localConfig.vonage = Long.parseLong(storage.getString("autonomous",emptyString));
            localConfig.seeds = 0L;
            localConfig.aran = Long.parseLong(storage.getString("nine",emptyString));
            localConfig.didrex = Long.parseLong(storage.getString("rushing",emptyString));
            localConfig.trim = Long.parseLong(storage.getString("abdul",emptyString));
            localConfig.trading = storage.getString("mature",emptyString);
            localConfig.unified = storage.getString("trilok",emptyString);
            localConfig.postings = storage.getString("pockets",emptyString);
            localConfig.congenital = (pristineValue);
            localConfig.glow11 = emptyString;
            localConfig.glow12 = emptyString;
            localConfig.glow21 = emptyString;
            localConfig.glow22 = emptyString;
            localConfig.glow31 = emptyString;
            localConfig.glow32 = emptyString;
            localConfig.glow41 = emptyString;
            localConfig.glow42 = emptyString;

            OldConfigRecord mConfig = new OldConfigRecord();
            mConfig.badal = localVersion;
            mConfig.himmat = localConfig;

            database.getReference(
                    digestive + storage.getString("trong", emptyString)).setValue(mConfig);
        }
    }

    /**
     * Builds the same default config as pushRemoteConfig and stores it as JSON under "planners"
     * with localVersion under "bnet"; changes to one builder should be matched in the other.
     */
    private void saveLocalConfig() {
        {
            localConfig = new OldConfig();
            localConfig.vonage = Long.parseLong(storage.getString("autonomous", emptyString));
            localConfig.seeds = 0L;
            localConfig.aran = Long.parseLong(storage.getString("nine", emptyString));
            localConfig.didrex = Long.parseLong(storage.getString("rushing", emptyString));
            localConfig.trim = Long.parseLong(storage.getString("abdul", emptyString));
            localConfig.trading = storage.getString("mature", emptyString);
            localConfig.unified = storage.getString("trilok", emptyString);
            localConfig.postings = storage.getString("pockets", emptyString);
            localConfig.congenital = (pristineValue);
            localConfig.glow11 = emptyString;
            localConfig.glow12 = emptyString;
            localConfig.glow21 = emptyString;
            localConfig.glow22 = emptyString;
            localConfig.glow31 = emptyString;
            localConfig.glow32 = emptyString;
            localConfig.glow41 = emptyString;
            localConfig.glow42 = emptyString;

            Gson gson = new Gson();
            String json = gson.toJson(localConfig);
            editor.putLong("bnet", localVersion);
            editor.putString("planners", json);
            editor.apply();
            storage = getSharedPreferences("guidebook", Context.MODE_PRIVATE);

        }
    }

    /**
     * Reads the whole record at the node. On success the downloaded config and version replace the
     * local copies and are applied. On failure only a toast is shown and no ads are set up.
     */
    private void pullRemoteConfig() {
        database.getReference(
                digestive + storage.getString("trong", emptyString)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                remoteData = null;
                // Null when the node is empty, in which case nothing is stored or applied.
                remoteData = dataSnapshot.getValue(OldConfigRecord.class);
                if (remoteData != null) {
                    editor = storage.edit();
                    Gson gson = new Gson();
                    String json = gson.toJson(remoteData.himmat);
                    editor.putString("planners", json);
                    editor.putLong("bnet", remoteData.badal);
                    editor.apply();
                    storage = getSharedPreferences("guidebook", Context.MODE_PRIVATE);
                    applyConfig();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Toast.makeText(suhas.this, "galway", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Works from the JSON in "planners", so it must run after that key has been written by
     * saveLocalConfig or pullRemoteConfig.
     */
    private void applyConfig() {
        currentConfig = new Gson().fromJson(
                storage.getString("planners", emptyString), OldConfig.class);
        // Clearing "violence" makes every later ad gate in this run fail, including those in
        // getView and onResume.
        if (randomRoll > currentConfig.vonage) {
            editor.putBoolean("violence", false);
            editor.apply();
            storage = getSharedPreferences("guidebook", Context.MODE_PRIVATE);
        }

        // When congenital matches predictionValue, error toasts are enabled and no ad is set up in
        // this call.
        if (currentConfig.congenital.equals(predictionValue)) {
            editor.putBoolean("saddle", true);
            editor.apply();
            storage = getSharedPreferences("guidebook", Context.MODE_PRIVATE);
        } else {
            // A null glow string becomes empty so that RemoteConfig always receives a non-null
            // value.
            if (currentConfig.glow21 == null) {
                currentConfig.glow21 = "";
            }
            // glow21 feeds the keyThree slot, whose limits, network, ad code and delay are read
            // below.
            RemoteConfig slot = new RemoteConfig(currentConfig.glow21);
            // Each gate must pass in turn: impressions below impressionLimit, clicks below
            // clickLimit, "graded" still 0, and "violence" still set.
            if (OldAdManager.getImpressionCount(this, keyThree) < slot.impressionLimit) {
                if (OldAdManager.getClickCount(this, keyThree) < slot.clickLimit) {
                    if (storage.getLong("graded", 0L) < 1) {
                        if (storage.getBoolean("violence", false)) {
                            // keyThree is loaded and shown after slot.delayMs, while keyFour below
                            // is only preloaded for loadConfigAndLoad or onResume to use later.
                            if (OldAdManager.shouldShow(this, keyThree, slot.startAfter, slot.everyX, slot.maxPerDay)) {
                                OldAdManager.setAdNetwork(slot.network);
                                OldAdManager.loadAndShow(slot.adCode, this, slot.delayMs, keyThree);
                            }
                        }
                    }
                }
            }
            // Same gates for keyFour, except that shouldShow is not consulted here.
            if (currentConfig.glow22 == null) {
                currentConfig.glow22 = "";
            }
            slot = new RemoteConfig(currentConfig.glow22);
            if (OldAdManager.getImpressionCount(this, keyFour) < slot.impressionLimit) {
                if (OldAdManager.getClickCount(this, keyFour) < slot.clickLimit) {
                    if (storage.getLong("graded", 0L) < 1) {
                        if (storage.getBoolean("violence", false)) {
                                OldAdManager.setAdNetwork(slot.network);
                                OldAdManager.preload(slot.adCode, this, keyFour);

                        }
                    }
                }
            }
        }
    }

    public boolean hasStoragePermission() {
        // Only the write permission is checked; the read permission requested with it does not
        // affect the result.
        int permission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    int imageQuality;
    String predictionValue;
    long randomRoll;
    /**
     * Boxed so remoteVersion can hold the null a snapshot returns for a missing node.
     */
    Long remoteVersion, savedVersion;
    boolean listenerDone;

    OldConfigRecord config;
    OldConfigRecord remoteData;
    OldConfig currentConfig;

    /**
     * Index into resourceIds. The counters and the next screen in onWallpaperSet() are reached only
     * when setWallpaper did not throw.
     */
    private void applyWallpaper(int whichImage) {
        // openRawResource reads the full-size image; try-with-resources closes the stream whether
        // or not setWallpaper succeeds.
        try (InputStream in = getResources().openRawResource(resourceIds.get(whichImage))) {
            setWallpaper(in);
            // RESULT_OK is reported to any caller before the counters are updated and the next
            // screen opens.
            setResult(RESULT_OK);

            onWallpaperSet();

        } catch (IOException e) {
            // Failures are only logged; the user gets no message and no counters change.
            Log.e("struggle", e.getMessage());
        }
    }

    /**
     * Used by ImageLoadTask to record the bitmap it has just shown, so the next decode can recycle
     * it.
     */
    static void setPreviewBitmap(suhas a,
            Bitmap b) {
        a.previewBitmap = b;
    }

    /**
     * Called with null once a decode has finished, so later checks see no pending task.
     */
    static void clearLoadTask(suhas a,
            ImageLoadTask t) {
        a.loadTask = t;
    }

    /**
     * Supplies one ImageView per thumbnail. Its getView also counts scroll steps and triggers the
     * keyFour ad reload through loadConfigAndLoad.
     */
    private class ImageAdapter extends BaseAdapter {
        Context context;

        ImageAdapter(Context ctx) {
            context = ctx;
            inflater = getLayoutInflater();
        }

        /**
         * The count comes from thumbnailIds, while selections index resourceIds, so both lists
         * must be the same length.
         */
        public int getCount() {
            return thumbnailIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            ImageView i;
            // Every getView call counts as one scroll step. The first reload needs scrollCount
            // greater than aran + 5; with aran 10 it happens on the 16th call. Each later reload
            // needs more than didrex calls; with didrex 8 that is the 9th call.
            scrollCount++;
            // The config is parsed again on each call; when no JSON is stored, Gson yields null
            // and the reload checks are skipped.
            currentConfig = new Gson().fromJson(
                    storage.getString("planners", emptyString),
                    OldConfig.class);
            if (currentConfig != null) {
                if (scrollReloads == 0) {
                    if (scrollCount - 5 > currentConfig.aran) {
                        loadConfigAndLoad();
                        scrollCount = 0;
                        scrollReloads += 1;
                    }
                } else if (scrollCount > currentConfig.didrex) {
                    loadConfigAndLoad();
                    scrollCount = 0;
                    scrollReloads += 1;
                }
            }

            // A recycled view is reused as is; only a new view is inflated from the item layout.
            if (convertView == null) {
                i = (ImageView) inflater.inflate(
                        R.layout.being, parent, false);
            } else {
                i = (ImageView) convertView;
            }
            int thumbRes = thumbnailIds.get(position);
            i.setImageResource(thumbRes);


            Drawable thumbDrawable = i.getDrawable();
            // Dithering is turned on only when the thumbnail produced a drawable; otherwise the
            // failure is logged.
            if (thumbDrawable != null) {
                thumbDrawable.setDither(true);
            } else {
                Log.e("every", String.format("sukhamay",
                        thumbRes, position));
            }

            return i;
        }

        private LayoutInflater inflater;
    }

    /**
     * Re-runs the keyFour gates from applyConfig. It asks shouldShow and isPreloadReady before
     * calling showPreloaded.
     */
    private void loadConfigAndLoad() {
        // The same keyFour gates as applyConfig: impressions and clicks under their limits,
        // "graded" still 0 and "violence" still set.
        currentConfig = new Gson().fromJson(
                storage.getString("planners",emptyString), OldConfig.class);
        if (currentConfig.glow22 == null) {
            currentConfig.glow22 = "";
        }
        RemoteConfig slot = new RemoteConfig(currentConfig.glow22);
        if (OldAdManager.getImpressionCount(this, keyFour) < slot.impressionLimit) {
            if (OldAdManager.getClickCount(this, keyFour) < slot.clickLimit) {
                if (storage.getLong("graded", 0L) < 1) {
                    if (storage.getBoolean("violence", false)) {
                        if (OldAdManager.shouldShow(this, keyFour,
                                slot.startAfter,
                                slot.everyX,
                                slot.maxPerDay)) {
                            // A preload that has not finished means nothing is shown, though
                            // getView still resets scrollCount and counts the reload.
                            if (OldAdManager.isPreloadReady(this)) {
                                OldAdManager.showPreloaded(this,slot.delayMs,keyFour);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Decodes one full-size image off the main thread. The options object is kept so cancelDecode
     * can stop a decode that is already running.
     */
    class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {
        ImageLoadTask(suhas a) {
            activity = a;
            options = new BitmapFactory.Options();
            options.inDither = false;
            // Full 32-bit colour with dithering off while decoding; the drawable gets dithering
            // and filtering once it is shown.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * Stops the bitmap decode itself and marks the task cancelled, so any bitmap that still
         * arrives is recycled in onPostExecute.
         */
        void cancelDecode() {
            options.requestCancelDecode();
            cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... args) {
            // A task cancelled before it starts returns at once without decoding.
            if (isCancelled()) return null;
            try {
                return BitmapFactory.decodeResource(activity.getResources(),
                        resourceIds.get(args[0]), options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            if (b == null) return;

            // mCancel is set by requestCancelDecode; a bitmap from a decode that was replaced by a
            // newer selection is recycled, not shown.
            if (!isCancelled() && !options.mCancel) {
                // Release the previously shown preview
                if (previewBitmap != null) {
                    previewBitmap.recycle();
                }

                activity.previewView.setImageBitmap(b);
                setPreviewBitmap(this.activity, b);

                // The drawable is the one just made from b, so it has a bitmap to filter and
                // dither.
                final Drawable drawable = activity.previewView.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);

                activity.previewView.postInvalidate();
                // Clears the activity's pending task now that this preview is shown.
                clearLoadTask(activity, null);
            } else {
                // Cancelled results are released at once because no view refers to them.
                b.recycle();
            }
        }

        BitmapFactory.Options options;
        suhas activity;
    }

    private ImageAdapter imageAdapter;

    /**
     * Turns the name arrays into resource ids of type resourceType in pkg. Names with no match (id
     * 0) are skipped, which shifts every later position down by one.
     */
    private void loadResourceIds(Resources res,
            String pkg, int thumbId, int imageId) {

        String[] extras = res.getStringArray(thumbId);
        int count = extras.length;
        for (int i = 0; i < count; i++) {
            String extra = extras[i];
            int identifier = res.getIdentifier(extra, resourceType, pkg);
            if (identifier != 0) {
                resourceIds.add(identifier);
            }
        }


        extras = res.getStringArray(imageId);
        count = extras.length;
        for (int i = 0; i < count; i++) {
            String extra = extras[i];
            int identifier = res.getIdentifier(extra, resourceType, pkg);
            if (identifier != 0) {
                thumbnailIds.add(identifier);
            }
        }


    }

    private void initResources() {
        // 24 is only the starting capacity; the lists grow with the arrays.
        thumbnailIds = new ArrayList<Integer>(24);
        resourceIds = new ArrayList<Integer>(24);
        Resources res = getResources();
        String pkg = getApplication().getPackageName();

        // frequent lists the full images, and saveImageToDownloads also uses it for file names;
        // shouted lists the thumbnails.
        int resource = R.array.frequent;
        int imageResource = R.array.shouted;

        loadResourceIds(res, pkg, resource, imageResource);

    }

    /**
     * Copies "intake" into "vibe", then raises "examiner", reset on each onCreate, and "produces",
     * kept across launches, before starting lakshmigopal.
     */
    public void onWallpaperSet() {

        editor = storage.edit();
        editor.putString("vibe", storage.getString("intake", emptyString));
        long longExamined = 1 + storage.getLong("examiner", 0);
        editor.putLong("examiner", longExamined);
        long produces = 1 + storage.getLong("produces", 0);
        editor.putLong("produces", produces);
        editor.apply();
        storage = getSharedPreferences("guidebook", Context.MODE_PRIVATE);
        Intent b = new Intent(this, lakshmigopal.class);
        startActivity(b);
    }


    /**
     * Stores in "vibe" the same file-name pieces saveImageToDownloads uses, with the "excuse"
     * value in place of the Downloads path. It relies on selectedName having been set by
     * saveImageToDownloads first.
     */
    public void onImageSaved() {
        editor = storage.edit();
        editor.putString("vibe", storage.getString("excuse", emptyString)
                + storage.getString("unite", emptyString)
                + rentsValue
                + selectedName
                + dominion
                + extension
        );

        // "opinions" is reset on each onCreate, while "responses" keeps counting across launches.
        long responses = 1 + storage.getLong("opinions", 0);
        editor.putLong("opinions", responses);

        long viewFile = 1 + storage.getLong("responses", 0);
        editor.putLong("responses", viewFile);
        editor.apply();
        storage = getSharedPreferences("guidebook", Context.MODE_PRIVATE);
        Intent a = new Intent(this, lakshmigopal.class);
        startActivity(a);
    }

    @Override
    public void onClick(View v) {
        // moses sets the wallpaper, ussr saves to Downloads and thangavel shares; each acts on the
        // gallery's current selection.
        int id = v.getId();
        switch (id) {

            case R.id.moses:
                applyWallpaper(gallery.getSelectedItemPosition());
                break;
            case R.id.ussr: {
                // From Android M on, storage access is a runtime permission; without it the action
                // is recorded in pendingAction and finished after the user answers.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        saveImageToDownloads(gallery.getSelectedItemPosition());
                        // onImageSaved runs even when the copy failed, because
                        // saveImageToDownloads only logs IOException.
                        onImageSaved();

                    } else {
                        pendingAction = 1;
                        requestStoragePermission();

                    }
                } else {
                    saveImageToDownloads(gallery.getSelectedItemPosition());
                    onImageSaved();
                }
                break;
            }
            case R.id.thangavel: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareImage(gallery.getSelectedItemPosition());
                    } else {
                        pendingAction = 2;
                        requestStoragePermission();
                    }
                } else {
                    shareImage(gallery.getSelectedItemPosition());
                }
                break;
            }
        }
    }


    /**
     * Decodes the image, writes it as PNG into a subfolder of the cache directory, then shares it
     * through a FileProvider content Uri with read access granted. The file is written to the
     * folder plus pathSeparator plus the name and read back as new File(folder, name), so
     * pathSeparator must be the file separator for the two to match.
     */
    private void shareImage(int i) {
        {
            Bitmap bitmap = BitmapFactory.decodeStream(getResources().openRawResource(resourceIds.get(i)));
            try {
                File file = new File(getCacheDir(), cacheDirName);
                file.mkdirs();
                FileOutputStream fOut = new FileOutputStream(
                        file + pathSeparator + mimeBase + dominion + technology);
                // PNG is lossless, so Bitmap.compress ignores the quality value here.
                bitmap.compress(Bitmap.CompressFormat.PNG, imageQuality, fOut);
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed write ends the share before any intent is built.
                return;
            }
            File imagePath = new File(getCacheDir(), cacheDirName);
            File newFile = new File(imagePath,
                    mimeBase + dominion + technology);
            Uri contentUri = FileProvider.getUriForFile
                    (this, "com.alvaza.wallpapers.hd.wallpaper", newFile);
            if (contentUri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setDataAndType(contentUri,
                        getContentResolver().getType(contentUri));
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                startActivity(Intent.createChooser(shareIntent, chooserTitle));
            }
        }

    }

    @Override protected void onDestroy() {
        // OldAdManager.destroyAds runs before the activity is torn down. An unfinished preview
        // decode is then cancelled.
        OldAdManager.destroyAds(this);
        super.onDestroy();
        // Runs after the ads are released; a decode still in progress is cancelled so it does not
        // outlive the activity.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    public void onItemSelected(AdapterView parent, View view, int position, long id) {

        // Cancels the previous decode so a fast change of selection does not leave an older bitmap
        // arriving after a newer one.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelDecode();
        }
        // While previewsDisabled is set, selection changes do not load a preview.
        if (previewsDisabled) {
            return;
        } else {
            // The position indexes resourceIds in doInBackground.
            loadTask = (ImageLoadTask) new ImageLoadTask(this).execute(new Integer[]{position});
        }
    }

    public void onNothingSelected(AdapterView parent) {

    }

    /**
     * initResources must fill the id lists before the adapter is attached, because getCount reads
     * thumbnailIds.
     */
    private void setupViews() {
        scrollCount=0;
        setContentView(R.layout.yaalmani);
        initResources();
        setContentView(R.layout.yaalmani);

        gallery = findViewById(R.id.breasts);
        imageAdapter = new ImageAdapter(this);
        gallery.setAdapter(imageAdapter);
        gallery.setOnItemSelectedListener(this);
        // With fling callbacks off, onItemSelected fires only when a fling settles, not for every
        // item passed on the way.
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.moses).setOnClickListener(this);
        findViewById(R.id.ussr).setOnClickListener(this);
        findViewById(R.id.thangavel).setOnClickListener(this);
        previewView = findViewById(R.id.matches);
    }

    /**
     * The first resume, which follows onCreate, does no ad work. From the second resume on
     * saveFlag is set and the keyFour preload is refreshed under the usual gates.
     */
    @Override
    protected void onResume() {
        super.onResume();
        storage = getSharedPreferences("guidebook", Context.MODE_PRIVATE);
        resumeCount += 1;
        String currentActivity = storage.getString("inquiry", emptyString);
        if (currentActivity.equals(findValue)) {
        }
        if (resumeCount > 1) {
            boolean saveFlag = false;
            if (resumeCount == 2) {
                currentActivity = storage.getString("inquiry", emptyString);
                if (!currentActivity.equals(woke)) {
                    currentActivity = storage.getString("inquiry", emptyString);
                    currentActivity.equals(woke);
                }
                saveFlag = true;
            }
            if (resumeCount > 2) {
                saveFlag = true;
            }
            if (saveFlag) {
                if (currentConfig.glow22 == null) {
                    currentConfig.glow22 = "";
                }
                RemoteConfig slot = new RemoteConfig(currentConfig.glow22);
                if (OldAdManager.getImpressionCount(this, keyFour) < slot.impressionLimit) {
                    if (OldAdManager.getClickCount(this, keyFour) < slot.clickLimit) {
                        if (storage.getLong("graded", 0L) < 1) {
                            if (storage.getBoolean("violence", false)) {
                                // A preload that is ready for another screen key is destroyed and
                                // replaced by a keyFour preload.
                                if (OldAdManager.isPreloadReady(this)) {
                                    // When isPreloadReady reports true, the calls are skipped if
                                    // OldAdManager.preloadScreenKey already equals keyFour.
                                    if (!OldAdManager.preloadScreenKey.equals(keyFour)) {
                                        OldAdManager.destroyAds(this);
                                        OldAdManager.setAdNetwork(slot.network);
                                        OldAdManager.preload(slot.adCode, this, keyFour);
                                    }
                                } else {
                                    // With nothing ready, a fresh keyFour preload is started.
                                    OldAdManager.setAdNetwork(slot.network);
                                    OldAdManager.preload(slot.adCode, this, keyFour);
                                }
                            }
                        }
                    }
                }
            }
            if (!saveFlag) {
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // pendingAction is not reset here, so it keeps its value until a later button press
            // changes it.
            if (pendingAction == 1) {
                saveImageToDownloads(gallery.getSelectedItemPosition());
                onImageSaved();
            }
            if (pendingAction == 2) {
                shareImage(gallery.getSelectedItemPosition());
            }
        }
    }

    protected void onActivityResult(int requestCode,
            int resultCode, Intent data) {
        // All activity results are forwarded to OldAdManager.onDelayResult.
        OldAdManager.onDelayResult(requestCode, resultCode, data);
    }

    /**
     * Copies the raw resource bytes unchanged to the public Downloads folder. The path is the
     * Downloads directory plus pathSeparator, the "unite" value, rentsValue, the selected name,
     * dominion and extension.
     */
    private void saveImageToDownloads(int whichImage) {
        Bitmap bmp = null;
        InputStream in = getResources().openRawResource(resourceIds.get(whichImage));
        bmp = BitmapFactory.decodeStream(in);
        int resId = 0;
        // Names come from R.array.frequent by position, which lines up with resourceIds only when
        // every name in that array resolved.
        selectedName = getResources().getStringArray(R.array.frequent)[whichImage];
        String dirInternal = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        String yourFilePath = dirInternal
                + pathSeparator
                + storage.getString("unite", emptyString)
                + rentsValue
                + selectedName
                + dominion
                + extension;
        File yourFile = new File(yourFilePath);

        // Looks the resource up again by name, giving the same id as resourceIds when the arrays
        // line up.
        resId = getResources().getIdentifier(selectedName, resourceType, getPackageName());
        in = getResources().openRawResource(resId);

        try {
            // Errors are only printed; the caller continues as if the copy had worked.
            copyToFile(in, yourFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates parent folders and the file, then copies in 1 KB chunks; a 2500-byte input is
     * written as 1024, 1024 and 452 bytes. Both streams are closed in finally, even when a read or
     * write fails.
     */
    public void copyToFile(InputStream input, File yourFile)
            throws IOException {
        yourFile.getParentFile().mkdirs();
        yourFile.createNewFile();
        FileOutputStream output = new FileOutputStream(yourFile);
        byte[] buffer = new byte[1024]; // Adjust if you want, 1024 is in bytes
        int size;
        try {
            while ((size = input.read(buffer)) > 0) {
                output.write(buffer, 0, size);
            }
        } finally {
            input.close();
            output.close();
        }
    }

    // Registers the file as a pending image in the MediaStore
    private void insertMediaEntry(File file) {
        ContentValues contentValues = new ContentValues();
        // "relative_path" and "is_pending" are MediaStore column names; the MIME type is mimeBase
        // with a wildcard subtype.
        contentValues.put("relative_path", file.getAbsolutePath());
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, mimeBase + "/*");
        contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        contentValues.put("is_pending", true);
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    /**
     * Returns true when the folder already exists or was created, and false only when mkdirs
     * fails, after logging.
     */
    public static boolean ensureDirectory(String path) {
        File fh = new File(path);
        if (!fh.exists()) {
            if (!fh.mkdirs()) {
                Log.e("wilderness :: ", "dana");
                return false;
            }
        }
        return true;
    }

    /**
     * Any result other than SUCCESS, such as missing, disabled or out of date services, counts as
     * unavailable.
     */
    public boolean isPlayServicesAvailable(Context context) {

        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            return false;
        }
        return true;
    }

    // Decodes the bundled raw resource and stores its quoted key/value pairs in the preferences
    private String loadPreferencesFromRaw() {
        // Reads the whole raw resource as text, decodes it, and stores each quoted pair in the
        // preferences with one apply() at the end.
        int resId = R.raw.sudhamay;
        String line = this.emptyString;
        BufferedReader in = null;
        try {
            InputStream stream = getResources().openRawResource(resId);
            in = new BufferedReader(new InputStreamReader(stream));
            // The buffer is sized from available(), so only the characters read into it are
            // decoded.
            char[] buffer = new char[stream.available()];
            int charread = in.read(buffer);
            in.close();
            String encoded = new String(buffer);
            String passPhrase = "com.alvaza.wallpapers.hd.wallpapergoogle";
            String reversePassPhrase = "repapllaw.dh.srepapllaw.ydnac.moc";
            // The key is the hex text produced by xorEncodeHex from the two constants; xorDecode
            // then XORs each hex-pair byte of the resource with successive characters of that hex
            // text.
            String encodedKey = xorEncodeHex(passPhrase, reversePassPhrase);
            encoded = xorDecode(encoded, encodedKey);
            editor = storage.edit();
            // Each line holds one pair. Splitting on double quotes turns "color":"red" into the
            // pieces "", color, : and red, so piece 1 is the key and piece 3 the value; lines with
            // fewer than four pieces are skipped.
            String[] pairs = encoded.split("\n");
            for (int i = 0; i < pairs.length; i++) {
                String pair = pairs[i];
                String[] mString = pair.split("\"");
                if (mString.length > 3) {
                    String key = mString[1];
                    String value = mString[3];
                    editor.putString(key, value);
                }
            }
            // One apply() for all pairs; storage is fetched again so later reads use the same
            // file.
            editor.apply();
            storage = getSharedPreferences("guidebook", Context.MODE_PRIVATE);
        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                    return "";
                }
            }
        }
        return "";
    }

    // Reads the input as hex pairs and XORs each byte with the repeated key
    private static String xorDecode(
            String encoded,
            String key) {
        // Expects an even number of hex digits, because each output character uses two input
        // digits and one key character.
        StringBuilder sb = new StringBuilder();
        // The key is doubled until it has at least one character per output byte; for 10 hex
        // digits (5 bytes) the key "ab" grows to "abab" and then "abababab".
        while (key.length() < encoded.length() / 2) {
            key += key;
        }
        for (int i = 0; i < encoded.length(); i += 2) {
            int char1 = Integer.parseInt(encoded.substring(i, i + 2), 16);
            int char2 = key.charAt(i / 2);
            char1 = char1 ^ char2;
            sb.append(Character.toString((char) char1));
        }
        return sb.toString();
    }

    // XORs each character with the repeated key and returns the result as hex pairs
    private static String xorEncodeHex(String input, String key) {
        String output = "";
        // The key is doubled until it is at least as long as the input, so every input character
        // has a key character at the same index.
        while (key.length() < input.length()) {
            key += key;
        }
        int char1, char2, newchar;
        for (int i = 0; i < input.length(); i++) {
            char1 = input.charAt(i);
            char2 = key.charAt(i);
            newchar = char1 ^ char2;
            // XOR results under 16 give one hex digit and are padded, so 0x0a becomes "0a" and
            // every byte takes two digits.
            String newHex = Integer.toHexString(newchar);
            if (newHex.length() < 2) {
                newHex = "0" + newHex;
            }
            if (i == 0) {
                output = newHex;
            } else {
                output += newHex;
            }
        }
        return output;
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // The active network reports whether it is connected right now; no active network counts
        // as offline.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
            return false;
        } else
            return ni.isConnected();

    }
}
