/*
 * Drives the current screens (bracket, classes, actions) end to end under Robolectric. It checks
 * their effects through the preferences file "freewaypredicts", the in-memory database node
 * adconfig/wallpapers, the shadow wallpaper manager, files in Downloads and the intents each
 * screen starts. Each test starts bracket, which writes the bundled settings into the preferences
 * and pushes or pulls the ad config record by comparing versions. Screens started after it read
 * what that launch stored. Tests that change the remote record publish it and then start bracket
 * again, so only that second launch sees the change. Keys such as "ligand" and "assistant" hold
 * the last message or state a screen recorded, so assertions read them instead of the UI.
 */
package com.alvaza.wallpapers.hd.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class CurrentVersionTest extends AppTestBase {

    /**
     * Package id that the expected store links are built from; OlderVersionTest reuses it.
     */
    static final String APP = "com.alvaza.wallpapers.hd.wallpaper";
    /**
     * Appended to a slot string so a test can tell a pulled config from the bundled one by
     * comparing slot text.
     */
    static final String ADMOB_UNIT = "ca-app-pub-1111111111111111/2222222211";

    /**
     * Fresh launch against an empty database: only bundled settings can be in play here.
     */
    @Test
    public void startShowsGalleryPreviewAndBannerOnBundledSettings() {
        bracket screen = start(bracket.class);

        assertEquals("drawable", prefs("freewaypredicts").getString("sinha", ""));
        // "grace" holds the whole config as Gson JSON, and its first slot must match the separate
        // "rebuilding11" string, so both copies come from the same settings.
        AdConfig cached = new Gson().fromJson(prefs("freewaypredicts").getString("grace", ""), AdConfig.class);
        assertEquals(prefs("freewaypredicts").getString("rebuilding11", ""), cached.satyanarayan11);
        // 90 is the bundled config version; the sync tests below publish 500 and 50 to land on
        // either side of it.
        assertEquals(90, prefs("freewaypredicts").getLong("thinks", 0));
        assertNotNull(screen.findViewById(R.id.faulty).getBackground());
        assertEquals(3, ((Gallery) screen.findViewById(R.id.equine)).getCount());
        // The preview is decoded off the main thread, so one settle is not always enough before
        // reading its drawable.
        awaitPreview(screen.findViewById(R.id.granting));
        Bitmap preview = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.granting)).getDrawable()).getBitmap();
        // Pixel (0,0) of the first gallery image, expected to be exactly rgb(198, 40, 40).
        assertEquals(Color.rgb(198, 40, 40), preview.getPixel(0, 0));
    }

    /**
     * Home-and-lock choice: both wallpaper flags must receive a bitmap, counters "lunar" and
     * "yield" go from 0 to 1, and the prompt screen follows.
     */
    @Test
    public void setWallpaperOnHomeAndLockCountsAndOpensPrompt() {
        bracket screen = start(bracket.class);
        screen.findViewById(R.id.emailed).performClick();
        // The choice buttons belong to the dialog the click opened, so they are found through the
        // latest dialog rather than the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.salads).performClick();

        WallpaperManager manager = WallpaperManager.getInstance(screen);
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));
        assertEquals(1, prefs("freewaypredicts").getLong("lunar", 0));
        assertEquals(1, prefs("freewaypredicts").getLong("yield", 0));
        assertEquals("Wallpaper applied.", prefs("freewaypredicts").getString("ligand", ""));
        assertEquals(classes.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void saveWritesSelectedWallpaperAsJpegToDownloads() throws Exception {
        // Storage is granted before launch so the click can write straight to Downloads.
        grantStorage();
        bracket screen = start(bracket.class);
        ((Gallery) screen.findViewById(R.id.equine)).setSelection(1);
        screen.findViewById(R.id.respect).performClick();

        // Index 1 was selected above, so the file name carries the green wallpaper's name.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "HDWallpapers_wallpaper_green.jpg");
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        int pixel = image.getPixel(10, 10);
        // JPEG is lossy, so the pixel is checked against thresholds (green above 100, red and blue
        // below 80) instead of an exact colour.
        assertTrue(Color.green(pixel) > 100 && Color.red(pixel) < 80 && Color.blue(pixel) < 80);
        assertEquals("Saved to Downloads: HDWallpapers_wallpaper_green.jpg",
                prefs("freewaypredicts").getString("ligand", ""));
        assertEquals(classes.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void shareInsertsMediaStoreRowAndOffersItToChooser() {
        grantStorage();
        bracket screen = start(bracket.class);
        // The test expects the first inserted image row at id 1; registering an output stream for
        // that uri captures the bytes the app writes into the row.
        Uri row = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shadowOf(screen.getContentResolver()).registerOutputStream(row, jpeg);

        screen.findViewById(R.id.formally).performClick();

        Intent chooser = nextStarted(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(row, share.getParcelableExtra(Intent.EXTRA_STREAM));
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the captured bytes must begin a JPEG.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, java.util.Arrays.copyOf(jpeg.toByteArray(), 2));
    }

    // Loaded at launch, shown once the gallery has built more than 32 views
    @Test
    public void galleryScrollingShowsTheInterstitialLoadedAtLaunch() {
        bracket screen = start(bracket.class);
        Gallery gallery = screen.findViewById(R.id.equine);
        assertEquals(0, AdManager.getShowCount(screen, "launch_one"));

        // Each call with a null convertView builds a fresh view; 33 is the smallest count above
        // 32.
        for (int i = 0; i < 33; i++) gallery.getAdapter().getView(0, null, gallery);

        assertEquals(1, AdManager.getShowCount(screen, "launch_one"));
        // "assistant" set to "ad" records that the ad was the last thing shown.
        assertEquals("ad", prefs("freewaypredicts").getString("assistant", ""));
    }

    @Test
    public void galleryScrollingReachesTheThirdSlotUnderItsOwnKey() {
        start(bracket.class);
        // Reads back the record the first launch pushed, so only the fields set below differ from
        // the bundled config.
        AdConfigRecord remote = remote("adconfig/wallpapers", AdConfigRecord.class);
        // 500 outranks the local 90, so the second launch pulls this record.
        remote.notified = 500;
        remote.issues.satyanarayan11 = "10,0,5,0,1,100,admob,ca-app-pub-oops";
        remote.issues.satyanarayan12 = "10,0,5,0,1,100,facebook,no-fill";
        // Only the third slot carries a full-looking id; the first has a short admob id and the
        // second a facebook no-fill id.
        remote.issues.satyanarayan13 = "10,0,5,0,1,100,unity,3333333#Third";
        FirebaseDatabase.getInstance().getReference("adconfig/wallpapers").setValue(remote);
        bracket screen = start(bracket.class);
        // Baseline taken after launch so only the change caused by scrolling is asserted.
        long atStart = AdManager.getShowCount(screen, "launch_three");

        Gallery gallery = screen.findViewById(R.id.equine);
        for (int i = 0; i < 33; i++) gallery.getAdapter().getView(0, null, gallery);
        // Lets the third slot's callbacks posted to the main looper run before the count is read.
        settle();

        // A rise of exactly one under "launch_three" shows the third slot was used and counted
        // under its own key, not "launch_one".
        assertEquals(atStart + 1, AdManager.getShowCount(screen, "launch_three"));
    }

    // No record online, so the local one is pushed; a newer one is pulled and applied
    @Test
    public void remoteAdConfigIsPushedWhenMissingAndPulledWhenNewer() {
        start(bracket.class);
        // The node was emptied before the test, so what is read here is what the first launch
        // pushed: version 90 and the bundled slots.
        AdConfigRecord pushed = remote("adconfig/wallpapers", AdConfigRecord.class);
        assertEquals(90, pushed.notified);
        assertEquals(prefs("freewaypredicts").getString("rebuilding11", ""), pushed.issues.satyanarayan11);

        AdConfigRecord newer = new AdConfigRecord();
        newer.notified = 500;
        // newer.issues is the same object as pushed.issues, so the edit below changes both; only
        // newer is published.
        newer.issues = pushed.issues;
        newer.issues.satyanarayan11 = "3,0,1,0,1,100,admob," + ADMOB_UNIT;
        FirebaseDatabase.getInstance().getReference("adconfig/wallpapers").setValue(newer);
        start(bracket.class);

        // 500 > 90, so the launch stored the pulled version and config.
        assertEquals(500, prefs("freewaypredicts").getLong("thinks", 0));
        AdConfig cached = new Gson().fromJson(prefs("freewaypredicts").getString("grace", ""), AdConfig.class);
        assertEquals(newer.issues.satyanarayan11, cached.satyanarayan11);
    }

    /**
     * Version 50 is below the local 90, so this launch keeps its bundled values: "thinks" stays 90
     * and the first slot still equals "rebuilding11", not the ADMOB_UNIT string.
     */
    @Test
    public void remoteAdConfigOlderThanTheLocalOneIsLeftAlone() {
        AdConfigRecord older = new AdConfigRecord();
        older.notified = 50;
        older.issues = new AdConfig();
        older.issues.satyanarayan11 = "3,0,1,0,1,100,admob," + ADMOB_UNIT;
        FirebaseDatabase.getInstance().getReference("adconfig/wallpapers").setValue(older);

        start(bracket.class);

        assertEquals(90, prefs("freewaypredicts").getLong("thinks", 0));
        AdConfig cached = new Gson().fromJson(prefs("freewaypredicts").getString("grace", ""), AdConfig.class);
        assertEquals(prefs("freewaypredicts").getString("rebuilding11", ""), cached.satyanarayan11);
    }

    // The first prompt asks for a review; with no Play Store the store page opens instead
    @Test
    public void promptReviewFallsBackToStorePage() {
        start(bracket.class);
        // Started after bracket so the prompt finds the preferences that launch wrote.
        classes prompt = start(classes.class);
        assertEquals("Please rate us", ((TextView) prompt.findViewById(R.id.motor)).getText().toString());

        prompt.findViewById(R.id.organisms).performClick();
        // Lets work the click posted run before the toast and started intent are checked.
        settle();

        assertNotNull(ShadowToast.getLatestToast());
        assertEquals("https://play.google.com/store/apps/details?id=" + APP, nextStarted(prompt).getDataString());
        // "egaiarasu" records that a review was asked for; the mode rotation test below sets it to
        // change which modes alternate.
        assertEquals(1, prefs("freewaypredicts").getLong("egaiarasu", 0));
    }

    @Test
    public void promoTileOpensWebFallbackAndCloseFinishes() {
        start(bracket.class);
        actions promo = start(actions.class);
        assertEquals("Our apps", ((TextView) promo.findViewById(R.id.plat)).getText().toString());
        assertEquals("Nature HD", ((TextView) promo.findViewById(R.id.harp)).getText().toString());

        // No store app resolves the market link in this test, so the tile opens the web page for
        // the nature package.
        promo.findViewById(R.id.officially).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.nature", nextStarted(promo).getDataString());

        promo.findViewById(R.id.saints).performClick();
        assertTrue(promo.isFinishing());
    }

    @Test
    public void promoLinkGoesToTheStoreAppWhenItIsInstalled() {
        start(bracket.class);
        actions promo = start(actions.class);
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        store.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        // Registering a resolver for the cars package's market uri makes the store app findable,
        // so the click targets that package with the market uri instead of the web page.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.cars")), store);

        promo.findViewById(R.id.kbps).performClick();

        Intent opened = nextStarted(promo);
        assertEquals("com.android.vending", opened.getComponent().getPackageName());
        assertEquals("market://details?id=com.example.cars", opened.getDataString());
    }

    @Test
    public void promptModesRotateWithTheCountAndTheReviewCount() {
        start(bracket.class);
        prefs("freewaypredicts").edit().putLong("set_or_save_count", 1).apply();
        // With "set_or_save_count" at 1 and no review asked, the title is mode two's.
        classes modeTwo = start(classes.class);
        assertEquals("See more from the developer", ((TextView) modeTwo.findViewById(R.id.motor)).getText().toString());

        // Nothing in the test changes between these two starts, so the move to mode three comes
        // from state the prompt stores itself.
        classes modeThree = start(classes.class);
        assertEquals("Try our other apps", ((TextView) modeThree.findViewById(R.id.motor)).getText().toString());
        modeThree.findViewById(R.id.organisms).performClick();
        assertEquals(actions.class.getName(), nextStarted(modeThree).getComponent().getClassName());

        // After a review was asked for, counts alternate between modes two (odd) and three (even).
        prefs("freewaypredicts").edit().putLong("egaiarasu", 1).putLong("set_or_save_count", 3).apply();
        classes afterReview = start(classes.class);
        // Same title as mode three above.
        assertEquals("Try our other apps", ((TextView) afterReview.findViewById(R.id.motor)).getText().toString());
    }

    @Test
    public void promptLinkUsesDeveloperIdPrefixForDigitsOnlyAndClosesOnReturn() {
        start(bracket.class);
        prefs("freewaypredicts").edit().putLong("set_or_save_count", 1).apply();
        // Built through a controller instead of start so the same instance can be paused and
        // resumed below.
        org.robolectric.android.controller.ActivityController<classes> controller =
                org.robolectric.Robolectric.buildActivity(classes.class).setup();
        classes prompt = controller.get();
        prompt.findViewById(R.id.organisms).performClick();
        // With no "rifles" name stored, the digits-only developer id goes into the dev?id= form of
        // the store link.
        assertEquals("https://play.google.com/store/apps/dev?id=8512374609", nextStarted(prompt).getDataString());

        controller.pause().resume();
        // Coming back from the opened link closes the prompt.
        assertTrue(prompt.isFinishing());

        prefs("freewaypredicts").edit().putString("rifles", "ExampleStudio").putLong("set_or_save_count", 1).apply();
        classes named = start(classes.class);
        named.findViewById(R.id.organisms).performClick();
        // Once "rifles" holds a name, the link switches to the developer?id= form with that name.
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleStudio", nextStarted(named).getDataString());
    }
}
