/*
 * Builds a screen whose buttons, labels and optional rating bar are filled from strings in the
 * "guidebook" preferences, and decides from stored counters and a parsed OldConfig whether
 * OldAdManager shows or preloads an interstitial. onCreate copies most keys into fields once, so
 * the listeners and onResume compare against those snapshots while rereading some counters live.
 * The "inquiry" key works as a shared marker: onCreate, onDestroy and onResume reset it to cory,
 * the rate link sets it to stressed, and onResume reads it to choose between staying open and
 * finishing. The three listeners hold a reference to the activity and act through it.
 */
package com.alvaza.wallpapers.hd.wallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class lakshmigopal extends Activity {
    private InterstitialAd interstitialAd;
    Button civilians;
    Button organic;

    /**
     * Compared against config.unified after lowercasing, so a stored value with capitals can never
     * match.
     */
    String trajectory = "";
    String magadh = "";
    /**
     * examiner + opinions is used as a threshold against data.trim and, in RateClickListener, for
     * its parity.
     */
    long examiner;
    String kriday;
    String cory;
    String sarup;
    String mclaren;
    /**
     * Parsed from "farhad" in onCreate and added to the intent the rate button launches.
     */
    int flags;
    /**
     * Counts onResume calls for this instance only; onCreate resets it to 0, so the first resume
     * is skipped.
     */
    long resumeCount;
    long opinions;
    String woke;
    String newbury;
    String mediawiki;
    String bookings;
    String emptyString;
    String punyabrata;
    String kuala;
    String praval;
    long produces;
    String rfid;
    String frankly;
    String raising;
    long responses;
    long naadir;
    SharedPreferences.Editor editor;
    OldConfig data  = new OldConfig();
    SharedPreferences prefs;
    String realtors;
    /**
     * graded counts how often the store link was opened successfully; any nonzero value turns off
     * both the rating prompt and all ad paths.
     */
    long graded;  String vocabulary;
    /**
     * aseemashim counts how often the second button was hidden; the rating block only runs while
     * it is below 5.
     */
    String periodical; String stressed;  long aseemashim; String lakewood;
    String cond;String austria;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;
        //액티비티 실행시 로컬 디비에 저장된 데이터 불러오기
         data = new OldConfig();
        prefs = getSharedPreferences("guidebook", MODE_PRIVATE);
         cory = prefs.getString("cory", "");
         newbury = prefs.getString("newbury", "");
        vocabulary = prefs.getString("vocabulary", "");
        woke = prefs.getString("woke", "");
         kriday = prefs.getString("kriday", "");
         realtors = prefs.getString("realtors", "");
        stressed = prefs.getString("stressed", "");
        mclaren = prefs.getString("mclaren", "");
        trajectory = prefs.getString("trajectory", "");
        magadh = prefs.getString("magadh", "");
        bookings = prefs.getString("bookings", "");
        emptyString = "";
        mediawiki = prefs.getString("mediawiki", "");
        punyabrata = prefs.getString("punyabrata", "");
        raising = prefs.getString("raising", "");
        praval = prefs.getString("praval", "");
        sarup = prefs.getString("sarup", "");
        kuala = prefs.getString("kuala", "");
        frankly = prefs.getString("frankly", "");
        rfid = prefs.getString("rfid", "");
        lakewood = prefs.getString("lakewood", "");
        cond = prefs.getString("cond", "");
        periodical = prefs.getString("periodical", "");
        austria = prefs.getString("austria", "");
        // "farhad" must hold an integer string, or lakewood must when "farhad" is absent, since
        // Integer.parseInt throws on anything else.
        flags = Integer.parseInt(prefs.getString("farhad", lakewood));
        // Resetting inquiry to cory at creation makes a later onResume treat the screen as checked
        // unless a listener changed the marker in between.
        getSharedPreferences("guidebook", MODE_PRIVATE).edit().putString("inquiry", cory).apply();
        Gson gson = new Gson();
        String json = prefs.getString("planners", "");
         // "planners" must hold OldConfig JSON, since its fields are read right after parsing.
         data = gson.fromJson(json, OldConfig.class);
        // Each counter defaults to 0 when its key is absent, which satisfies the "< 1" and "< 5"
        // tests below.
        examiner = prefs.getLong("examiner", 0);
        opinions = prefs.getLong("opinions", 0);
        produces = prefs.getLong("produces", 0);
        responses = prefs.getLong("responses", 0);
        naadir = prefs.getLong("naadir", 0);
        graded = prefs.getLong("graded", 0);
        aseemashim = prefs.getLong("aseemashim", 0);
        // The layout must be set before any findViewById call below, or those calls return null.
        setContentView(R.layout.timeless);

        organic = findViewById(R.id.organic);
        organic.setText(prefs.getString("kept", ""));
        civilians = findViewById(R.id.civilians);
        civilians.setText(prefs.getString("smarter", ""));


        /*버튼에 클릭리스너 */
        organic.setOnClickListener(new RateClickListener(this));
        civilians.setOnClickListener(new AdClickListener(this));

        // Used as a 0/1 flag: 1 means the interstitial for the newbury key is shown at the end of
        // onCreate.
        int adGatePassed = 0;
        Button closeButton = findViewById(R.id.chopper);
        RatingBar ratingBar = findViewById(R.id.samuel);
        // The bar stays hidden unless the rating block below runs.
        ratingBar.setVisibility(View.GONE);
        closeButton.setOnClickListener(new CloseClickListener(this));
        // A missing glow31 becomes "" before it is passed to RemoteConfig.
        if (data.glow31 == null) {
            data.glow31 = "";
        }
        OldAdManager.init(this);
        RemoteConfig slot = new RemoteConfig(data.glow31);
        // The gate needs all of: newbury impressions and clicks below the slot's limits, graded
        // still 0, the "violence" flag true, and OldAdManager.shouldShow allowing it under
        // startAfter, everyX and maxPerDay.
        if(OldAdManager.getImpressionCount(this, newbury) < slot.impressionLimit && OldAdManager.getClickCount(this, newbury) < slot.clickLimit && prefs.getLong("graded", 0) < 1 && prefs.getBoolean("violence", false)
                && OldAdManager.shouldShow(this, newbury, slot.startAfter,slot.everyX,slot.maxPerDay)){
            // adGatePassed is set only when every condition above holds, and it also suppresses the
            // rating block below.
            adGatePassed = 1;
        }

        // The rating block needs no recorded impression for the mclaren key, no ad from the gate,
        // no rating yet and fewer than 5 hides; otherwise the label gets the "creampie" text.
        if(OldAdManager.getImpressionCount(this, mclaren) == 0 && adGatePassed == 0 && graded < 1 && aseemashim < 5){
            TextView textView = findViewById(R.id.angel);
            textView.setText(prefs.getString("karan", ""));
            ratingBar.setVisibility(View.VISIBLE);
            gson = new Gson();
            json = prefs.getString("planners", "");
            // data is replaced by a fresh parse here, so glow32 is defaulted on this new copy.
            data = gson.fromJson(json, OldConfig.class);
            if (data.glow32 == null) {
                data.glow32 = "";
            }
            // Either branch hides the second button. Example for the second: produces=10,
            // responses=6 gives 16 > 15, and examiner=1, opinions=1 gives 2 > 1, so it hides
            // whatever trim and trading hold.
            if(((!prefs.getBoolean("violence", false) || OldAdManager.getImpressionCount(this, mclaren) == 0) && (examiner + opinions) > data.trim && data.trading.equals(austria)) || ((produces + responses) > 15 && (examiner + opinions) > 1))

            {
                // 두 번째 버튼을 숨기고 첫 번째 버튼을 가운데로 옮긴다
                Button civiliansButton = findViewById(R.id.civilians);
                civiliansButton.setVisibility(View.GONE);
                Button organicButton = findViewById(R.id.organic);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)organicButton.getLayoutParams();
                // Passing 0 removes the right-alignment rule so that CENTER_IN_PARENT alone places
                // the button.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                organicButton.setLayoutParams(params);
                editor = prefs.edit();
                // The stored counter is incremented from its saved value, and the field is bumped
                // too so later checks in this instance see the same count.
                editor.putLong("aseemashim", prefs.getLong("aseemashim", 0)+1);
                editor.apply();
                prefs = getSharedPreferences("guidebook", MODE_PRIVATE);
                aseemashim= aseemashim+1;
            }

        }else {
            TextView textView = findViewById(R.id.angel);
            textView.setText(prefs.getString("creampie", ""));
        }

        TextView textView = findViewById(R.id.enemy);
        textView.setText(prefs.getString("listserv", ""));
        TextView vibeText = findViewById(R.id.acoustics);
        vibeText.setText(prefs.getString("vibe", ""));

        // The ad is started only after all labels have their text.
        if(adGatePassed == 1) {
            OldAdManager.setAdNetwork(slot.network);
            OldAdManager.loadAndShow(slot.adCode, this, slot.delayMs, newbury);
        }

        // glow32 is still unset when the rating block did not run, so it is defaulted here before
        // being handed to RemoteConfig.
        if(data.glow32 == null){
            data.glow32="";
        }

        RemoteConfig preloadSlot = new RemoteConfig(data.glow32);
        // Same limits as the gate but for the vocabulary key and without shouldShow; the preloaded
        // ad is what AdClickListener and onResume later use.
        if(OldAdManager.getImpressionCount(this, vocabulary) < preloadSlot.impressionLimit && OldAdManager.getClickCount(this, vocabulary) < preloadSlot.clickLimit && prefs.getLong("graded", 0) < 1 && prefs.getBoolean("violence", false) ){
            OldAdManager.setAdNetwork(preloadSlot.network);
            OldAdManager.preload(preloadSlot.adCode, this, vocabulary);
        }
    }

    @Override
    protected void onDestroy() {
        // Leaves inquiry at cory so the next instance starts from the neutral marker.
        getSharedPreferences("guidebook", MODE_PRIVATE).edit().putString("inquiry", cory).apply();
        super.onDestroy();
    }
    /**
     * config is parsed once, when the listener is built in onCreate. Later changes to
     * "planners" are not seen by this listener.
     */
    class RateClickListener implements View.OnClickListener {OldConfig config = new Gson().fromJson(prefs.getString("planners", ""), OldConfig.class);

        final lakshmigopal screen;
        RateClickListener(lakshmigopal screen) {
            this.screen = screen;
        }
        /**
         * Opens the store while a rating is still allowed; otherwise sends the user to a
         * configured URL or to the bloc screen.
         */
        public void onClick(View view) {

            // Uses the listener's screen fields, which openStoreLink's success path updates, so
            // after one rating this branch is no longer taken.
            if(OldAdManager.getImpressionCount(screen, mclaren) == 0 && screen.graded < 1 && screen.aseemashim < 5){
                try {
                    openStoreLink(screen, screen.getPackageName());
                    // graded is bumped only after openStoreLink returns without throwing. A failed
                    // launch finishes the screen and leaves the count unchanged.
                    screen.editor = screen.prefs.edit();
                    screen.editor.putLong("graded", screen.prefs.getLong("graded", 0)+1);
                    screen.editor.apply();
                    // This assigns the outer activity's prefs, which is the same instance as screen
                    // here.
                    prefs = getSharedPreferences("guidebook", MODE_PRIVATE);
                    screen.graded= screen.graded+1;
                } catch (ActivityNotFoundException ex) {
                    screen.finish();

                }
            }else{
                // Example: examiner=3, opinions=1 sums to 4, which is even, so a unified value
                // matching trajectory opens the URL; a match with magadh opens it regardless of
                // parity.
                if ((((examiner + opinions) % 2) == 0 && config.unified.toLowerCase().equals(trajectory)) || config.unified.toLowerCase().equals(magadh)) {
                    // The target URI is periodical followed by the "pockets" preference.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(periodical + screen.prefs.getString("pockets", "")));

                    intent.addFlags(flags);

                    try {
                        // Setting inquiry to stressed before launching means that, on return,
                        // onResume finishes this screen unless stressed equals woke, kriday or
                        // cory.
                        getSharedPreferences("guidebook", MODE_PRIVATE).edit().putString("inquiry", stressed).apply();
                        screen.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        screen.finish();

                    }
                } else {
                    // This screen is left running underneath the bloc activity.
                    Intent intent = new Intent(screen,bloc.class);
                    screen.startActivity(intent);

                }
            }


        }

    }

    /**
     * 지정된 패키지가 링크를 처리할 수 있으면 그 앱으로 열고, 없으면 대체 주소로 연다
     */
    public void openStoreLink(Context context, String url) {
        // The URI is rfid with the given package name appended.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(rfid + url));
        // Lists every activity that can handle the view intent, so the loop can look for the one
        // from the bookings package.
        final List<ResolveInfo> otherApps = context.getPackageManager().queryIntentActivities(intent, 0);
        boolean installed = false;
        for (ResolveInfo otherApp: otherApps) {
            // The first handler from the bookings package wins; break stops the search after
            // launching it.
            if (otherApp.activityInfo.applicationInfo.packageName.equals(bookings)) {
                final ComponentName componentName = new ComponentName(otherApp.activityInfo.applicationInfo.packageName, otherApp.activityInfo.name);
                // These flags start the handler in its own task and clear activities above it
                // there.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(componentName);
                context.startActivity(intent);
                installed = true;
                break;
            }
        }
        // When no handler from bookings exists, the cond prefix is used; an
        // ActivityNotFoundException from either launch reaches the caller, which finishes the
        // screen.
        if (!installed) {
            final Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(cond + url));
            context.startActivity(intent1);
        }
    }
    class AdClickListener implements View.OnClickListener {

        final lakshmigopal screen;
        AdClickListener(lakshmigopal screen) {
            this.screen = screen;
        }

        /**
         * Unlike RateClickListener, this reparses "planners" on every click, so config changes
         * made after onCreate are seen.
         */
        public void onClick(View view) {
            Gson gson = new Gson();
            String json = prefs.getString("planners", "");
            OldConfig data = gson.fromJson(json, OldConfig.class);
            if (data.glow32 == null) {
                data.glow32 = "";
            }

            RemoteConfig slot = new RemoteConfig(data.glow32);
            // Same test as the onCreate gate, but for the vocabulary key.
            if(OldAdManager.getImpressionCount(screen, vocabulary) < slot.impressionLimit && OldAdManager.getClickCount(screen, vocabulary) < slot.clickLimit && prefs.getLong("graded", 0) < 1 && prefs.getBoolean("violence", false)
                    && OldAdManager.shouldShow(screen, vocabulary, slot.startAfter,slot.everyX,slot.maxPerDay)){
                // Either the preloaded ad is shown after delayMs or the screen closes, so this
                // button never leaves the screen unchanged.
                if(OldAdManager.isPreloadReady(screen)){
                    OldAdManager.showPreloaded(screen, slot.delayMs, vocabulary);
                }else{
                    screen.finish();
                }
            }else {
                screen.finish();
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount = resumeCount +1;
        // The first resume follows onCreate directly and is ignored; only returns from another
        // activity are checked.
        if(resumeCount > 1) {
            boolean checked = false;
            if(resumeCount > 1) {
                // Inquiry equal to woke counts as checked right away.
                if (getSharedPreferences("guidebook", MODE_PRIVATE).getString("inquiry", "").equals(woke)) {
                    checked = true;

                }else {if (getSharedPreferences("guidebook", MODE_PRIVATE).getString("inquiry", "").equals(kriday)) {
                    // With inquiry equal to kriday, the screen counts as checked only when the
                    // last shown ad used the newbury key; a vocabulary key or any other leaves
                    // checked false.
                    if(OldAdManager.lastShownKey.equals(newbury)){
                        checked = true;

                    }else {if(OldAdManager.lastShownKey.equals(vocabulary)){

                    }}

                }else{if (getSharedPreferences("guidebook", MODE_PRIVATE).getString("inquiry", "").equals(cory)) {
                        checked = true;

                    }}}
            }




            if(checked){
                Gson gson = new Gson();
                String json = prefs.getString("planners", "");
                OldConfig data = gson.fromJson(json, OldConfig.class);
                if (data.glow32 == null) {
                    data.glow32 = "";
                }
                RemoteConfig slot = new RemoteConfig(data.glow32);
                // When the vocabulary limits still allow it, a preload is kept ready for the next
                // click on the second button.
                if (OldAdManager.getImpressionCount(this, vocabulary) < slot.impressionLimit && OldAdManager.getClickCount(this, vocabulary) < slot.clickLimit&& prefs.getLong("graded", 0) < 1 && prefs.getBoolean("violence", false) ) {
                    if(OldAdManager.isPreloadReady(this )){
                        // A ready preload for another key is destroyed and replaced by one for
                        // vocabulary; a ready one for vocabulary is kept as is.
                        if(!OldAdManager.preloadScreenKey.equals(vocabulary)) {
                            OldAdManager.destroyAds(this);
                            OldAdManager.setAdNetwork(slot.network);
                            OldAdManager.preload(slot.adCode, this, vocabulary);
                        }
                    }else {
                        OldAdManager.setAdNetwork(slot.network);
                        OldAdManager.preload(slot.adCode, this, vocabulary);
                    }

                }
            }

            // Both branches reset inquiry to cory, so each later resume is judged only by what
            // happened after it; an unchecked return also closes the screen.
            if(!checked){

                getSharedPreferences("guidebook", MODE_PRIVATE).edit().putString("inquiry", cory).apply();
                this.finish();

            }else{
                getSharedPreferences("guidebook", MODE_PRIVATE).edit().putString("inquiry", cory).apply();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results are forwarded to OldAdManager.onDelayResult without calling super.
        OldAdManager.onDelayResult(requestCode, resultCode, intent);
    }

    class CloseClickListener implements View.OnClickListener {

        final lakshmigopal screen;
        CloseClickListener(lakshmigopal screen) {
            this.screen = screen;
        }

        public void onClick(View view) {



            // Finishing here triggers onDestroy, which resets inquiry to cory.
            screen.finish();





        }

    }

}
