/*
 * Robolectric tests pin down the ad rules. They cover how slot and old config records split into
 * fields, and how the old frequency check and the skip check space out shows from stored counters.
 * They also cover how the three-slot waterfall passes over slots that are past a daily cap or have
 * a malformed unit, to reach one that shows on its own network. Each test seeds counters in the
 * "guidebook" or "freewaypredicts" preferences, calls the rule, and reads back the result or the
 * per-slot show count.
 */
package com.alvaza.wallpapers.hd.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Gallery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

public class AdRulesTest extends AppTestBase {

    /**
     * The three records differ only in the unit: a show limit of 10 in the first field and a click
     * limit of 5 in the third, so seeding either counter at that value puts a slot at its daily
     * cap.
     */
    static final String SLOT_A = "10,0,5,0,1,100,admob,ca-app-pub-1111111111111111/0000000001";
    static final String SLOT_B = "10,0,5,0,1,100,admob,ca-app-pub-1111111111111111/0000000002";
    static final String SLOT_C = "10,0,5,0,1,100,admob,ca-app-pub-1111111111111111/0000000003";

    @Test
    public void slotRecordsParseInFieldOrderAndFallBackToEmpty() {
        // Fields are trimmed and the network is lowercased; the zero in the fifth field reads back
        // as a skip of 1, and the same holds for everyX in RemoteConfig.
        AdSlot slot = new AdSlot(" 5, 2, 3, 10, 0, 4, AdMob, ca-app-pub-1/2");
        assertEquals(5, slot.showLimit);
        assertEquals(2, slot.auctions);
        assertEquals(3, slot.clickLimit);
        assertEquals(10, slot.display);
        assertEquals(1, slot.skip);
        assertEquals(4, slot.cap);
        assertEquals("admob", slot.network);
        assertEquals("ca-app-pub-1/2", slot.adUnitId);

        RemoteConfig old = new RemoteConfig("5, 2, 3, 10, 0, 4, Unity, 1#2");
        assertEquals(5, old.impressionLimit);
        assertEquals(2, old.delayMs);
        assertEquals(3, old.clickLimit);
        assertEquals(10, old.startAfter);
        assertEquals(1, old.everyX);
        assertEquals(4, old.maxPerDay);
        assertEquals("unity", old.network);
        assertEquals("1#2", old.adCode);

        // Too few fields, or a non-numeric limit: no unit, no limits.
        assertEquals("", new AdSlot("5,2,3,10,0,4,admob").adUnitId);
        assertEquals(0, new AdSlot("x,2,3,10,0,4,admob,u").showLimit);
        assertEquals("", new RemoteConfig("5,2,3,10,0,4,admob,").adCode);
        // A bad number in any field fails the record, not only the field read back: the bad third
        // field zeroes impressionLimit, and the bad sixth and fourth fields empty the unit and the
        // code.
        assertEquals(0, new RemoteConfig("5,2,x,10,0,4,admob,u").impressionLimit);
        assertEquals("", new AdSlot("5,2,3,10,0,x,admob,u").adUnitId);
        assertEquals("", new RemoteConfig("5,2,3,x,0,4,admob,u").adCode);
    }

    @Test
    public void oldFrequencyRuleShowsAfterStartThenEveryXUnderTheDailyRoll() {
        suhas picker = start(suhas.class);
        // Seeded at 3, the six calls show on the third and sixth, one show per three calls;
        // reseeded at 5, the same arguments never show.
        prefs("guidebook").edit().putLong("pint" + "rule", 3).apply();
        boolean[] expected = {false, false, true, false, false, true};
        for (boolean show : expected) {
            assertEquals(show, OldAdManager.shouldShow(picker, "rule", 2L, 3L, 5L));
        }
        prefs("guidebook").edit().putLong("pint" + "rule", 5).apply();
        assertFalse(OldAdManager.shouldShow(picker, "rule", 2L, 3L, 5L));
        assertFalse(OldAdManager.shouldShow(picker, "rule", 2L, 3L, 5L));
        assertFalse(OldAdManager.shouldShow(picker, "rule", 2L, 3L, 5L));
    }

    @Test
    public void skipRuleShowsAfterDisplayThenEverySkipUnderTheKellerCap() throws Exception {
        bracket screen = start(bracket.class);
        long keller = prefs("freewaypredicts").getLong("keller" + "launch_one", 0);
        // Starting the screen has already written a keller value for launch_one, and it lies
        // between 1 and 90.
        assertTrue(keller >= 1 && keller <= 90);

        // shouldSkip is reached by reflection, and the null receiver means it is static.
        Method shouldSkip = AdManager.class.getDeclaredMethod("shouldSkip", Activity.class, String.class, Long.class, Long.class, Long.class);
        shouldSkip.setAccessible(true);
        prefs("freewaypredicts").edit().putLong("keller" + "rule", 1).apply();
        // Here true means the ad is skipped: seeded at 1, every third call gets through; reseeded
        // at 5, every call skips.
        boolean[] skipped = {true, true, false, true, true, false};
        for (boolean skip : skipped) {
            assertEquals(skip, shouldSkip.invoke(null, screen, "rule", 2L, 3L, 5L));
        }
        prefs("freewaypredicts").edit().putLong("keller" + "rule", 5).apply();
        for (int i = 0; i < 3; i++) {
            assertEquals(true, shouldSkip.invoke(null, screen, "rule", 2L, 3L, 5L));
        }
    }

    @Test
    public void waterfallSkipsSlotsPastTheirDailyShowOrClickCap() {
        bracket screen = start(bracket.class);
        SharedPreferences prefs = prefs("freewaypredicts");
        // slot_a sits at its show cap of 10 and slot_b at its click cap of 5, so only slot_c can
        // show: its count goes from 0 to 1 while slot_a stays at 10 and slot_b at 0.
        prefs.edit().putLong("ripped" + TODAY + "slot_a", 10).putLong("bluegrass" + TODAY + "slot_b", 5).apply();

        assertTrue(AdManager.loadWaterfall(screen, "slot_a", SLOT_A, "slot_b", SLOT_B, "slot_c", SLOT_C, true));
        settle();
        assertEquals(1, AdManager.getShowCount(screen, "slot_c"));
        assertEquals(10, AdManager.getShowCount(screen, "slot_a"));
        assertEquals(0, AdManager.getShowCount(screen, "slot_b"));

        // Once all three slots are capped, the waterfall reports false.
        prefs.edit().putLong("ripped" + TODAY + "slot_c", 10).apply();
        assertFalse(AdManager.loadWaterfall(screen, "slot_a", SLOT_A, "slot_b", SLOT_B, "slot_c", SLOT_C, true));
    }

    @Test
    public void malformedUnitIdRetiresItsSlotForTheDayAndTheNextSlotShows() {
        bracket screen = start(bracket.class);
        String malformed = "10,0,5,0,1,100,admob,ca-app-pub-oops";

        assertTrue(AdManager.loadWaterfall(screen, "slot_a", malformed, "slot_b", SLOT_B, "slot_c", SLOT_C, true));
        settle();

        // A unit that fails to load sets its slot's count to 9999, past any cap, so the slot stays
        // out for the day while slot_b serves.
        assertEquals(9999, AdManager.getShowCount(screen, "slot_a"));
        assertEquals(1, AdManager.getShowCount(screen, "slot_b"));
    }

    @Test
    public void audienceNetworkAndUnitySlotsLoadAndShowThroughTheirOwnNetworks() {
        bracket screen = start(bracket.class);

        // The "none" entries with empty records leave the facebook or unity slot as the only
        // candidate.
        assertTrue(AdManager.loadWaterfall(screen, "slot_fb", "10,0,5,0,1,100,facebook,1111111111_2222222222", "none", "", "none", "", true));
        settle();
        assertEquals(1, AdManager.getShowCount(screen, "slot_fb"));

        assertTrue(AdManager.loadWaterfall(screen, "slot_unity", "10,0,5,0,1,100,unity,3333333#Current", "none", "", "none", "", true));
        settle();
        assertEquals("slot_unity", AdManager.getLastSlotKey());
        assertEquals(1, AdManager.getShowCount(screen, "slot_unity"));

        // The shown placement is spent: the next prompt loads afresh and counts only the new show.
        AdManager.showWaterfall(screen, "slot_unity", "10,0,5,0,1,100,unity,3333333#Current", "none", "", "none", "");
        // Right after the call the count is still 1; it reaches 2 only after settle().
        assertEquals(1, AdManager.getShowCount(screen, "slot_unity"));
        settle();
        assertEquals(2, AdManager.getShowCount(screen, "slot_unity"));
    }

    @Test
    public void returningToTheGalleryPreloadsSoTheNextPromptShowsAtOnce() {
        ActivityController<bracket> controller = Robolectric.buildActivity(bracket.class).setup();
        settle();
        bracket screen = controller.get();
        Gallery gallery = screen.findViewById(R.id.equine);
        // 33 adapter views bring the first launch_one show; after a pause and resume, 26 more
        // views bring the second.
        for (int i = 0; i < 33; i++) gallery.getAdapter().getView(0, null, gallery);
        assertEquals(1, AdManager.getShowCount(screen, "launch_one"));

        controller.pause().resume();
        settle();
        for (int i = 0; i < 26; i++) gallery.getAdapter().getView(0, null, gallery);

        assertEquals(2, AdManager.getShowCount(screen, "launch_one"));
    }
}
