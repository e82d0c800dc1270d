/*
 * Activity that reads strings and counters from the "freewaypredicts" preferences and bumps a
 * persisted open counter on each creation. It uses that counter to pick exactly one of three
 * prompt modes, then sets the texts, passes configuration to AdManager.loadWaterfall and wires
 * three buttons. The right button's action depends on the mode: open a link, start actions, or
 * request a review. The "assistant" key is shared state: onCreate, onDestroy and the right button
 * write it. On every resume after the first, onResume reads it back and either finishes the screen
 * or calls loadWaterfall again.
 */
package com.alvaza.wallpapers.hd.wallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;

import java.util.List;

public class classes extends AppCompatActivity {
    SharedPreferences prefs;
    /**
     * Cached once in onCreate. scotsValue, insuredValue and toolboxValue are the values onResume
     * compares "assistant" against.
     */
    String carpetValue, feelValue, scotsValue, housingValue, insuredValue, itselfValue, toolboxValue, allaValue;
    /**
     * resumeCount is reset in onCreate so the onResume that directly follows creation does
     * nothing. setOrSaveCount is the persisted open counter that chooses the mode.
     */
    long egaiarasuCount, resumeCount, setOrSaveCount;
    /**
     * After the selection in onCreate, exactly one of these is true, so at most one branch of the
     * right button's handler runs.
     */
    boolean modeReview, modeTwo, modeThree;
    Activity activity;

    /**
     * Set once the review branch runs; from then on the left button only finishes the screen.
     */
    boolean ratedDone = false;

    /**
     * Builds the store URI from the "snapshot" prefix plus pkg and looks for a resolving activity
     * whose package equals the "panasonic" value. It launches the first match explicitly. If no
     * activity matches, including when the list is empty, it opens "parikshit" plus pkg with a
     * plain ACTION_VIEW intent.
     */
    public void openStorePage(Context context, String pkg) {
        boolean success = false;

        SharedPreferences preferences = getSharedPreferences("freewaypredicts", MODE_PRIVATE);
        String storeUriPrefix = preferences.getString("snapshot", "");
        String storePackage = preferences.getString("panasonic", "");
        String webUrlPrefix = preferences.getString("parikshit", "");

        String appUrl = storeUriPrefix + pkg;

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(browserIntent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            if (resolveInfo.activityInfo.applicationInfo.packageName.equals(storePackage)) {
                ComponentName comp = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
                // These flags start the store activity in its own task, resetting or clearing it
                // as needed, rather than stacking it onto this app's task.
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                browserIntent.setComponent(comp);
                context.startActivity(browserIntent);
                success = true;
                // Only the first matching activity is launched.
                break;
            }
        }
        if (!success) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrlPrefix + pkg));
            context.startActivity(webIntent);
        }
    }

    /**
     * On any failure to get review info, falls back to opening the package page through
     * openStorePage.
     */
    private void requestReview(String pkg) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                // The completion listener of the flow is empty, so the result of the review flow
                // is never used.
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(task2 -> {

                });
            } else {
                // requireNonNull throws if the failed task carries no exception.
                Toast.makeText(activity, java.util.Objects.requireNonNull(task.getException()).getMessage(), Toast.LENGTH_SHORT).show();
                openStorePage(activity, pkg);
            }
        });

        request.addOnFailureListener(e -> {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            openStorePage(activity, pkg);
        });
    }

    @Override
    protected void onDestroy() {

        SharedPreferences preferences =
                getSharedPreferences("freewaypredicts", MODE_PRIVATE);
        // Writes the same value onCreate writes, so "assistant" holds itselfValue after this
        // screen is destroyed.
        preferences.edit().putString("assistant", itselfValue).apply();

        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counting restarts for each new instance.
        resumeCount = 0;
        this.activity = this;
        prefs = getSharedPreferences(
                "freewaypredicts",
                Context.MODE_PRIVATE);

        carpetValue = prefs.getString("carpet", "");
        feelValue = prefs.getString("feel", "");
        scotsValue = prefs.getString("scots", "");
        housingValue = prefs.getString("housing", "");
        insuredValue = prefs.getString("insured", "");
        setOrSaveCount = prefs.getLong("set_or_save_count", 0);
        itselfValue = prefs.getString("itself", "");
        egaiarasuCount = prefs.getLong("egaiarasu", 0);
        toolboxValue = prefs.getString("toolbox", "");
        allaValue = prefs.getString("alla", "");

        // Incremented before mode selection, so the first ever opening sees 1.
        setOrSaveCount++;
        prefs.edit().putLong("set_or_save_count", setOrSaveCount).apply();

        SharedPreferences preferences =
                getSharedPreferences("freewaypredicts", MODE_PRIVATE);
        // Unless itselfValue happens to equal one of the three values onResume checks, this write
        // means a later resume calls loadWaterfall again instead of finishing.
        preferences.edit().putString("assistant", itselfValue).apply();

        setContentView(R.layout.alkaline);

        Button btnLeft = findViewById(R.id.midget);
        RatingBar ratingBar = findViewById(R.id.vocational);
        // Hidden by default; only review mode shows it.
        ratingBar.setVisibility(View.GONE);
        TextView tall = findViewById(R.id.tall);
        TextView piracy = findViewById(R.id.piracy);
        tall.setText(prefs.getString("stirling", ""));
        piracy.setText(prefs.getString("ligand", ""));

        modeReview = false;
        modeTwo = false;
        modeThree = false;

        // Rotate between the prompt modes based on how often this screen was opened
        if ((AdManager.getShowCount(classes.this, feelValue) < 4) && egaiarasuCount == 0) {
            if (setOrSaveCount % 3 == 1) {
                modeReview = true;
            }
            if (setOrSaveCount % 3 == 2) {
                modeTwo = true;
            }
            if (setOrSaveCount % 3 == 0) {
                modeThree = true;
            }
        } else {
            if (setOrSaveCount % 2 == 1) {
                modeTwo = true;
            } else {
                modeThree = true;
            }
        }

        // Overrides the rotation: with ads disabled and no prior rating, only review mode remains
        // and the left button is hidden.
        if (!AdManager.adsEnabled && egaiarasuCount == 0) {
            modeReview = true;
            modeThree = false;
            modeTwo = false;
            btnLeft.setVisibility(View.GONE);
        }

        if (modeReview) {
            ratingBar.setVisibility(View.VISIBLE);
            // After more than three openings, review mode offers no left button.
            if (setOrSaveCount > 3) {
                btnLeft.setVisibility(View.GONE);
            }
        }

        TextView description = findViewById(R.id.motor);
        // Because only one mode is set, exactly one of these texts ends up in the description.
        if (modeTwo) {
            description.setText(prefs.getString("nostalgia", ""));
        }
        if (modeThree) {
            description.setText(prefs.getString("refused", ""));
        }
        if (modeReview) {
            description.setText(prefs.getString("anthrax", ""));
        }

        Gson gson = new Gson();
        // "grace" must hold an AdConfig JSON object; for the default empty string Gson returns
        // null, and the field access below would throw.
        AdConfig config = gson.fromJson(prefs.getString("grace", ""), AdConfig.class);

        // Each stored string is paired with one config field, in the same order showWaterfall uses
        // later.
        AdManager.loadWaterfall(classes.this, carpetValue, config.satyanarayan21, housingValue, config.satyanarayan22, allaValue, config.satyanarayan23, false);

        Button btnCancel = findViewById(R.id.considered);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });


        btnLeft.setText(prefs.getString("shravan", ""));
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After rating, the left button was relabelled BACK and simply closes the screen.
                if (ratedDone) {
                    activity.finish();
                } else {
                    SharedPreferences prefs = getSharedPreferences(
                            "freewaypredicts",
                            Context.MODE_PRIVATE);
                    Gson gson = new Gson();
                    // Parsed again at click time, so a "grace" value written after onCreate is
                    // used here.
                    AdConfig config = gson.fromJson(prefs.getString("grace", ""), AdConfig.class);
                    // Closes the screen only when showWaterfall returns false; otherwise it stays
                    // open.
                    if (!AdManager.showWaterfall(classes.this, carpetValue, config.satyanarayan21, housingValue, config.satyanarayan22, allaValue, config.satyanarayan23)) {
                        activity.finish();
                    }
                }
            }
        });

        Button btnRight = findViewById(R.id.organisms);
        btnRight.setText(prefs.getString("teaches", ""));
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modeTwo) {
                    // Storing scotsValue makes onResume finish this screen when the user comes
                    // back from the link.
                    getSharedPreferences("freewaypredicts", MODE_PRIVATE).edit().putString("assistant", scotsValue).apply();
                    String code = prefs.getString("rifles", "");
                    // The "rifles" code is turned into a full URL by openLink.
                    openLink(code);
                }
                if (modeThree) {
                    activity.startActivity(new Intent(activity, actions.class));
                }
                if (modeReview) {
                    getSharedPreferences("freewaypredicts", MODE_PRIVATE).edit().putString("assistant", scotsValue).apply();
                    // Stores the count read in onCreate plus one. On later openings a non-zero
                    // value skips the three-way rotation and the ads-disabled override.
                    getSharedPreferences("freewaypredicts", MODE_PRIVATE).edit().putLong("egaiarasu", egaiarasuCount + 1).apply();
                    String appPackageName = getPackageName();
                    // Uses the in-app review flow on Lollipop and later; older versions go
                    // straight to the store page.
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        requestReview(appPackageName);
                    } else {
                        openStorePage(activity, appPackageName);
                    }
                    // Switches the screen to its post-rating state: only a BACK button remains.
                    btnLeft.setVisibility(View.VISIBLE);
                    btnLeft.setText("BACK");
                    btnLeft.setBackgroundResource(R.drawable.uniformly);
                    ratingBar.setVisibility(View.GONE);
                    description.setVisibility(View.GONE);
                    btnRight.setVisibility(View.GONE);
                    ratedDone = true;
                }
            }
        });
    }


    /**
     * Chooses the prefix by whether url is all digits. "12345" gives the "infected" value plus
     * "12345", and "abc" gives the "friedman" value plus "abc". TextUtils.isDigitsOnly returns
     * true for an empty string, so an empty code takes the "infected" prefix.
     */
    private void openLink(String url) {
        SharedPreferences preferences =
                getSharedPreferences("freewaypredicts", MODE_PRIVATE);

        String website;

        if (TextUtils.isDigitsOnly(url)) {
            website = preferences.getString("infected", "");
        } else {
            website = preferences.getString("friedman", "");
        }

        website += url;

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(website));
        startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate directly and is skipped; only returns from elsewhere
        // reach the check.
        resumeCount++;

        if (resumeCount > 1) {
            boolean needRefresh = true;

            SharedPreferences preferences2 =
                    getSharedPreferences("freewaypredicts", MODE_PRIVATE);

            // A value written by the right button (scotsValue), or equal to toolbox or insured,
            // means this screen finishes instead of calling loadWaterfall again.
            String assistant = preferences2.getString("assistant", "");

            if (assistant.equals(toolboxValue)) {
                needRefresh = false;
            }

            if (assistant.equals(insuredValue)) {
                needRefresh = false;
            }

            if (assistant.equals(scotsValue)) {
                needRefresh = false;
            }

            // needRefresh selects exactly one outcome: call loadWaterfall again or finish.
            if (needRefresh) {
                Gson gson = new Gson();
                AdConfig config = gson.fromJson(preferences2.getString("grace", ""), AdConfig.class);
                AdManager.loadWaterfall(classes.this, carpetValue, config.satyanarayan21, housingValue, config.satyanarayan22, allaValue, config.satyanarayan23, false);
            }

            if (!needRefresh) {
                finish();
            }
        }
    }
}
