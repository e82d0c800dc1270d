/*
 * Exercises the older screens (suhas picker, lakshmigopal rating, growth delay, bloc more-apps)
 * and OldAdManager. Effects are checked through the preferences file "guidebook", the database
 * node oldconfig/wallpapers, the impression and click counts OldAdManager keeps per key, files in
 * Downloads and cache, and started intents. Each test starts suhas, which writes bundled settings
 * and, when a config is present, shows the ad slot held in glow21 under the key ON_APPLY. The
 * helpers set up three inputs: publishOldConfig writes a remote record, storeOldConfig stores a
 * local one before launch, and config builds an OldConfig from fixed JSON in which only glow21
 * varies. Tests that expect the remote record to be pushed or pulled call installPlayServices
 * before the first start.
 */
package com.alvaza.wallpapers.hd.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

public class OlderVersionTest extends AppTestBase {

    /**
     * Key for the slot shown when the picker applies its config; it is also the suffix of the
     * "pint" preference key.
     */
    static final String ON_APPLY = "old_apply";
    /**
     * Slot string whose second field is 0; the delayed test swaps that field for 2500 to get a
     * delay screen.
     */
    static final String AD_NOW = "5,0,5,0,1,1000,admob,ca-app-pub-1111111111111111/3333333333";

    /**
     * Adds a package record for Play services to the shadow package manager; the remote sync tests
     * call this first.
     */
    static void installPlayServices() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
    }

    /** A remote config of the given version whose glow21 slot (keyThree, on apply) is given. */
    static void publishOldConfig(long version, String glow21) {
        // badal carries the record's version and himmat its config.
        OldConfigRecord remote = new OldConfigRecord();
        remote.badal = version;
        remote.himmat = config(glow21);
        FirebaseDatabase.getInstance().getReference("oldconfig/wallpapers").setValue(remote);
    }

    /** The config as suhas stores it under "planners", with its version under "bnet". */
    static void storeOldConfig(OldConfig config, long version) {
        // The picker reads these at launch, so they must be stored before start.
        prefs("guidebook").edit().putString("planners", new Gson().toJson(config)).putLong("bnet", version).apply();
    }

    /** The first wallpaper as the old save leaves it in Downloads: exactly the image's bytes. */
    static void assertSavedFileHoldsTheRedImage(Activity picker) throws Exception {
        // File name the old save gives the first wallpaper.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "hd_wallpaper_wallpaper_red_shared.png");
        try (InputStream art = picker.getResources().openRawResource(R.drawable.wallpaper_red)) {
            // Compares the raw resource bytes with the file, so the save must copy the PNG
            // unchanged rather than re-encode it.
            assertArrayEquals(art.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
    }

    static long shown(Activity activity, String key) {
        // Impression count OldAdManager keeps for the given key.
        return OldAdManager.getImpressionCount(activity, key);
    }

    @Test
    public void oldPickerStartsOnItsBundledSettingsWithGalleryAndPreview() {
        suhas picker = start(suhas.class);

        assertEquals("drawable", prefs("guidebook").getString("balance", ""));
        assertEquals(1, prefs("guidebook").getLong("naadir", 0));
        // 100 is the bundled config version that the sync and offline tests compare against.
        assertEquals(100, prefs("guidebook").getLong("bnet", 0));
        assertEquals("rate", new Gson().fromJson(prefs("guidebook").getString("planners", ""), OldConfig.class).trading);
        // A random roll is stored under "pint" plus the slot key, so only its range of 1 to 100
        // can be asserted.
        long roll = prefs("guidebook").getLong("pint" + ON_APPLY, 0);
        assertTrue(roll >= 1 && roll <= 100);
        assertEquals(3, ((Gallery) picker.findViewById(R.id.breasts)).getCount());
        // The preview is decoded in the background; awaitPreview settles until it appears.
        awaitPreview(picker.findViewById(R.id.matches));
        assertNotNull(((BitmapDrawable) ((ImageView) picker.findViewById(R.id.matches)).getDrawable()).getBitmap());
    }

    @Test
    public void oldSetWallpaperCountsAndOpensRatingScreen() {
        suhas picker = start(suhas.class);
        // Sets the selected image as the system wallpaper; "examiner" and "produces" then count
        // one use each.
        picker.findViewById(R.id.moses).performClick();

        assertNotNull(shadowOf(WallpaperManager.getInstance(picker)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(1, prefs("guidebook").getLong("examiner", 0));
        assertEquals(1, prefs("guidebook").getLong("produces", 0));
        assertEquals("Wallpaper set.", prefs("guidebook").getString("vibe", ""));
        assertEquals(lakshmigopal.class.getName(), nextStarted(picker).getComponent().getClassName());
    }

    // Asked for the permission first, the save replays on the grant
    @Test
    public void oldSaveAsksPermissionThenCopiesImageBytesToDownloads() throws Exception {
        suhas picker = start(suhas.class);
        // Storage is not granted yet, so the click asks for WRITE_EXTERNAL_STORAGE instead of
        // saving.
        picker.findViewById(R.id.ussr).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(picker).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);

        grantStorage();
        // Storage is granted first and the result is delivered with the recorded request code, so
        // the picker replays the save.
        picker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});

        assertSavedFileHoldsTheRedImage(picker);
        // "opinions" counts saves; the rating tests below set it to change the rating layout.
        assertEquals(1, prefs("guidebook").getLong("opinions", 0));
        assertEquals("Saved to Downloads: hd_wallpaper_wallpaper_red_shared.png", prefs("guidebook").getString("vibe", ""));
        assertEquals(lakshmigopal.class.getName(), nextStarted(picker).getComponent().getClassName());
    }

    @Test
    public void oldSavingTheSameImageTwiceLeavesExactlyItsBytes() throws Exception {
        grantStorage();
        suhas picker = start(suhas.class);
        picker.findViewById(R.id.ussr).performClick();
        // Two saves to the same name must end with exactly the image's bytes once, so the second
        // write cannot append to the first.
        picker.findViewById(R.id.ussr).performClick();

        assertSavedFileHoldsTheRedImage(picker);
    }

    @Test
    public void oldShareOffersPngThroughFileProvider() {
        grantStorage();
        suhas picker = start(suhas.class);
        // The share writes the PNG into the cache and offers it through a FileProvider uri.
        picker.findViewById(R.id.thangavel).performClick();

        Intent chooser = nextStarted(picker);
        assertEquals("Share wallpaper", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Authority is the package id, and the shared_images segment stands for the cache images
        // directory checked below.
        assertEquals("content://com.alvaza.wallpapers.hd.wallpaper/shared_images/image_shared.png", stream.toString());
        assertEquals("image/png", share.getType());
        // Non-empty file at the cache path the uri points to, so the receiver gets the written
        // image.
        assertTrue(new File(picker.getCacheDir(), "images/image_shared.png").length() > 0);
    }

    // None online -> defaults pushed; a different version -> pulled and applied
    @Test
    public void oldRemoteConfigIsPushedWhenMissingAndPulledWhenDifferent() {
        installPlayServices();
        start(suhas.class);
        // The node was emptied before the test, so this is what the first launch pushed: version
        // 100 and trading "rate".
        OldConfigRecord pushed = remote("oldconfig/wallpapers", OldConfigRecord.class);
        assertEquals(100, pushed.badal);
        assertEquals("rate", pushed.himmat.trading);

        // Version 300 differs from the stored 100, so the next start pulls it.
        publishOldConfig(300, AD_NOW);
        suhas picker = start(suhas.class);

        assertEquals(300, prefs("guidebook").getLong("bnet", 0));
        assertEquals(AD_NOW, new Gson().fromJson(prefs("guidebook").getString("planners", ""), OldConfig.class).glow21);
        // The pulled glow21 slot is shown once on apply.
        assertEquals(1, shown(picker, ON_APPLY));
    }

    @Test
    public void oldRemoteConfigEqualVersionIsAppliedWithoutPulling() {
        installPlayServices();
        storeOldConfig(config(AD_NOW), 300);
        // Same version, but glow21 is empty; if this record were pulled, glow21 would become ""
        // and no ad would be shown.
        publishOldConfig(300, "");

        suhas picker = start(suhas.class);

        // Equal versions leave the stored AD_NOW config in place, and its slot is shown once.
        assertEquals(AD_NOW, new Gson().fromJson(prefs("guidebook").getString("planners", ""), OldConfig.class).glow21);
        assertEquals(1, shown(picker, ON_APPLY));
    }

    @Test
    public void oldOfflineConfigIsAppliedOnlyWhenNotOlderThanBundled() {
        // Stored version 99 is below the bundled 100, so its slot is not applied and nothing is
        // shown.
        storeOldConfig(config(AD_NOW), 99);
        suhas older = start(suhas.class);
        assertEquals(0, shown(older, ON_APPLY));

        // Only the version changes to equal the bundled 100; "planners" still holds the AD_NOW
        // config, which is now applied.
        prefs("guidebook").edit().putLong("bnet", 100).apply();
        suhas current = start(suhas.class);
        assertEquals(1, shown(current, ON_APPLY));
    }

    static OldConfig config(String glow21) {
        // Fixed values for every test; only glow21 is set per call, and the other slots stay as
        // Gson leaves them.
        OldConfig config = new Gson().fromJson("{\"vonage\":100,\"aran\":10,\"didrex\":20,\"trim\":1,"
                + "\"trading\":\"rate\",\"unified\":\"links\",\"congenital\":\"release\"}", OldConfig.class);
        config.glow21 = glow21;
        return config;
    }

    // The slot from applyConfig loads through loadAndShow and shows at once through showLoaded
    @Test
    public void oldInterstitialLoadsAndShowsOnApply() {
        storeOldConfig(config(AD_NOW), 100);
        suhas picker = start(suhas.class);

        assertEquals(1, shown(picker, ON_APPLY));
        // The same show is also counted under "old_all".
        assertEquals(1, shown(picker, "old_all"));
        // "inquiry" set to "ad" marks the ad as the last thing shown.
        assertEquals("ad", prefs("guidebook").getString("inquiry", ""));
    }

    @Test
    public void oldDelayedInterstitialShowsOnlyWhenTheDelayScreenReturnsOk() {
        // Second field changed from 0 to 2500, which becomes the delay passed to the delay screen.
        storeOldConfig(config(AD_NOW.replaceFirst("5,0,", "5,2500,")), 100);
        suhas picker = start(suhas.class);

        // With a delay, the picker starts growth for a result, passes 2500 as "philip" and sets
        // "inquiry" to "delay" instead of showing the ad.
        ShadowActivity.IntentForResult delay = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(growth.class.getName(), delay.intent.getComponent().getClassName());
        assertEquals(2500, delay.intent.getLongExtra("philip", 0));
        assertEquals("delay", prefs("guidebook").getString("inquiry", ""));

        // A cancelled result leaves the marker at "delay", so no ad was shown.
        shadowOf(picker).receiveResult(delay.intent, Activity.RESULT_CANCELED, null);
        assertEquals("delay", prefs("guidebook").getString("inquiry", ""));
        // Only an OK result shows the ad, which changes the marker to "ad".
        shadowOf(picker).receiveResult(delay.intent, Activity.RESULT_OK, new Intent());
        assertEquals("ad", prefs("guidebook").getString("inquiry", ""));
    }

    @Test
    public void oldUnityAdShowsOnApplyAndPreloadedAudienceNetworkAdShowsOnScroll() {
        // glow21 holds a unity slot shown on apply; glow22 holds a facebook slot preloaded at
        // launch.
        OldConfig config = config("5,0,5,0,1,1000,unity,3333333#Old");
        config.glow22 = "5,0,5,0,1,1000,facebook,1111111111_2222222222";
        storeOldConfig(config, 100);
        suhas picker = start(suhas.class);
        // The legacy Unity listener counts a completed ad as a click.
        assertEquals(1, OldAdManager.getClickCount(picker, ON_APPLY));

        Gallery gallery = picker.findViewById(R.id.breasts);
        // Sixteen fresh views are enough for the preloaded glow22 ad to show under "old_scroll".
        for (int i = 0; i < 16; i++) gallery.getAdapter().getView(0, null, gallery);

        assertEquals(1, shown(picker, "old_scroll"));
        assertEquals("ad", prefs("guidebook").getString("inquiry", ""));
    }

    @Test
    public void oldUnityAdShowsOncePerRequestEvenWhenReadyOrCheckedWhileLoading() {
        storeOldConfig(config("5,0,5,0,1,1000,unity,3333333#Again"), 100);
        suhas picker = start(suhas.class);
        assertEquals(1, OldAdManager.getClickCount(picker, ON_APPLY));

        // The placement is cached again after the ad, which alone shows nothing.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(1, OldAdManager.getClickCount(picker, ON_APPLY));
        // The next request finds it ready and shows it at once.
        suhas again = start(suhas.class);
        // A second start requests the same placement, and the click count goes from 1 to 2.
        assertEquals(2, OldAdManager.getClickCount(again, ON_APPLY));

        // A readiness check while another placement loads does not keep it from showing.
        OldAdManager.loadAndShow("3333333#Fresh", again, 0L, ON_APPLY);
        // Called while the Fresh placement is still loading; the settle then lets the load finish,
        // and the count going from 2 to 3 shows it was still shown.
        OldAdManager.isPreloadReady(again);
        settle();
        assertEquals(3, OldAdManager.getClickCount(again, ON_APPLY));
    }

    @Test
    public void delayScreenShowsMessageAndFinishesOkAfterTheDelay() {
        start(suhas.class);
        // Asks for a 3000 ms delay and the given message.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), growth.class)
                .putExtra("philip", 3000L).putExtra("yours", "Loading ad...");
        ActivityController<growth> controller = Robolectric.buildActivity(growth.class, intent).setup();
        growth delay = controller.get();
        // The message is the first child of the first view under the content frame.
        View message = ((android.view.ViewGroup) delay.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Loading ad...", ((TextView) ((android.view.ViewGroup) message).getChildAt(0)).getText().toString());
        // Starting the delay screen sets "inquiry" to "delay".
        assertEquals("delay", prefs("guidebook").getString("inquiry", ""));

        // 2900 ms is still short of 3000, so the screen has not finished.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(delay.isFinishing());
        // 200 ms more makes 3100 ms, past 3000, so the screen finishes with RESULT_OK and a "done"
        // extra.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(delay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(delay).getResultCode());
        assertTrue(shadowOf(delay).getResultIntent().hasExtra("done"));
    }

    @Test
    public void ratingScreenOpensStoreLinkAndCountsTheRating() {
        start(suhas.class);
        lakshmigopal rating = start(lakshmigopal.class);
        assertEquals("Do you like these wallpapers?", ((TextView) rating.findViewById(R.id.angel)).getText().toString());
        // Before any rating, the title asks the question and "samuel" is shown.
        assertEquals(View.VISIBLE, rating.findViewById(R.id.samuel).getVisibility());
        assertEquals("Rate us", ((TextView) rating.findViewById(R.id.organic)).getText().toString());

        rating.findViewById(R.id.organic).performClick();

        assertEquals("https://play.google.com/store/apps/details?id=" + CurrentVersionTest.APP, nextStarted(rating).getDataString());
        // "graded" counts the rating; the next test sets it to 1 to get the thanked layout.
        assertEquals(1, prefs("guidebook").getLong("graded", 0));
        rating.findViewById(R.id.chopper).performClick();
        // "chopper" closes the rating screen.
        assertTrue(rating.isFinishing());
    }

    @Test
    public void ratingScreenAfterRatingOpensExternalLinkOnEvenCountsElseMoreApps() {
        start(suhas.class);
        // Rated once, with "examiner" at 2: an even count picks the developer page.
        prefs("guidebook").edit().putLong("graded", 1).putLong("examiner", 2).apply();
        lakshmigopal rated = start(lakshmigopal.class);
        assertEquals("Thanks!", ((TextView) rated.findViewById(R.id.angel)).getText().toString());
        assertEquals(View.GONE, rated.findViewById(R.id.samuel).getVisibility());

        rated.findViewById(R.id.organic).performClick();
        Intent external = nextStarted(rated);
        assertEquals("https://play.google.com/store/apps/developer?id=HD+Wallpapers", external.getDataString());
        // Only the NEW_TASK bit is masked out and checked; other flags may be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, external.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // Count 1 is odd, so the button opens bloc instead.
        prefs("guidebook").edit().putLong("examiner", 1).apply();
        lakshmigopal odd = start(lakshmigopal.class);
        odd.findViewById(R.id.organic).performClick();
        assertEquals(bloc.class.getName(), nextStarted(odd).getComponent().getClassName());
    }

    @Test
    public void ratingScreenCentresTheRateButtonAfterEnoughSetsAndSaves() {
        start(suhas.class);
        // One set and one save already counted.
        prefs("guidebook").edit().putLong("examiner", 1).putLong("opinions", 1).apply();
        lakshmigopal rating = start(lakshmigopal.class);

        assertEquals(View.GONE, rating.findViewById(R.id.civilians).getVisibility());
        android.widget.RelativeLayout.LayoutParams params =
                (android.widget.RelativeLayout.LayoutParams) rating.findViewById(R.id.organic).getLayoutParams();
        assertEquals(0, params.getRules()[android.widget.RelativeLayout.ALIGN_PARENT_RIGHT]);
        // The right-align rule is cleared (0) and centring is on (-1, which is
        // RelativeLayout.TRUE).
        assertEquals(-1, params.getRules()[android.widget.RelativeLayout.CENTER_IN_PARENT]);
        // "aseemashim" counts this centred layout.
        assertEquals(1, prefs("guidebook").getLong("aseemashim", 0));
    }

    @Test
    public void ratingScreenOnReturnStaysForKnownMarkersAndClosesOtherwise() {
        start(suhas.class);
        ActivityController<lakshmigopal> controller = Robolectric.buildActivity(lakshmigopal.class).setup();
        // Pause and resume on one controller stand for leaving the screen and coming back with the
        // marker set while away.
        controller.pause();
        prefs("guidebook").edit().putString("inquiry", "delay").apply();
        controller.resume();
        assertFalse(controller.get().isFinishing());
        // With "delay" the screen stays and rewrites the marker to "rating".
        assertEquals("rating", prefs("guidebook").getString("inquiry", ""));

        controller.pause();
        prefs("guidebook").edit().putString("inquiry", "picker").apply();
        controller.resume();
        // Any other marker, here "picker", closes the screen on return.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void moreAppsRowOpensWebFallbackAndMenuSharesAppLink() {
        start(suhas.class);
        ActivityController<bloc> controller = Robolectric.buildActivity(bloc.class).setup().visible();
        bloc more = controller.get();
        assertEquals("More wallpapers", ((TextView) more.findViewById(R.id.doubled)).getText().toString());
        assertEquals("Cars HD", ((TextView) more.findViewById(R.id.ohio)).getText().toString());

        // No store app is registered in this test, so the row opens the cars package's web page.
        more.findViewById(R.id.scientists).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.cars", nextStarted(more).getDataString());

        assertNotNull(shadowOf(more).getOptionsMenu().findItem(R.id.action_share));
        // The share item sends the app's own store link as plain text.
        assertTrue(shadowOf(more).clickMenuItem(R.id.action_share));
        Intent share = nextStarted(more);
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=" + CurrentVersionTest.APP, share.getStringExtra(Intent.EXTRA_TEXT));

        // "electrical" closes the screen.
        more.findViewById(R.id.electrical).performClick();
        assertTrue(more.isFinishing());
    }
}
