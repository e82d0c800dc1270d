/*
 * Shows a screen of text labels and tappable views whose texts and link payloads all come from one
 * shared-preferences file, read in onCreate. Tapping a view passes its stored payload to openLink,
 * which appends it to a stored market prefix and asks the package manager which activities can
 * view that URI. If one of them belongs to the stored target package, that exact activity is
 * started. Otherwise the payload is appended to a stored web prefix and opened with a plain view
 * intent. The value stored under "toolbox" is copied to "assistant" both on creation and on
 * destruction.
 */
package com.alvaza.wallpapers.hd.wallpaper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class actions extends AppCompatActivity {

    SharedPreferences prefs;
    /**
     * s is the empty default for every preference lookup. The prefix and package fields are only
     * filled in onCreate, so openLink relies on onCreate having run first.
     */
    String s, targetPackage,marketUriPrefix,webUrlPrefix,saved;


    public void exits(View view) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Writes saved back again on teardown. If "toolbox" was absent, this stores the empty
        // default s.
        getSharedPreferences("freewaypredicts", MODE_PRIVATE).edit().putString("assistant", saved).apply();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the URI by plain concatenation with no separator. For example, prefix "p:" and
     * payload "x" give "p:x", and the same payload is reused for the web fallback.
     */
    public void openLink(Context currentContext, String payload) {

        String myUrl = marketUriPrefix+payload;
        Intent intentToStartMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(myUrl));
        PackageManager manager = currentContext.getPackageManager();
        // Flags 0 lists every activity that can handle the view intent. An empty list skips the
        // loop and goes straight to the web fallback.
        List<ResolveInfo> infos = manager.queryIntentActivities(intentToStartMarket, 0);
        boolean found = false;
        // Open the link in the configured target app if it can handle it, otherwise fall back to the web URL
        for (ResolveInfo info : infos) {
            String pName = info.activityInfo.applicationInfo.packageName;
            // Matches on exact package-name equality. Activities from any other package are
            // ignored, even if they could open the URI.
            if (!pName.equals(targetPackage)) continue;
            ActivityInfo ai = info.activityInfo;
            // Setting an explicit component makes the intent launch this one activity, so the
            // system shows no app chooser.
            ComponentName componentName = new ComponentName(ai.applicationInfo.packageName, ai.name);
            // NEW_TASK lets the method start the activity from any Context passed in, not only
            // from an activity.
            intentToStartMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentToStartMarket.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intentToStartMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentToStartMarket.setComponent(componentName);
            currentContext.startActivity(intentToStartMarket);
            found = true;
            // Only the first matching activity is launched. found stops the fallback from opening
            // the link a second time.
            break;
        }
        if (!found) {
            currentContext.startActivity(new Intent(
                    Intent.ACTION_VIEW, Uri.parse(webUrlPrefix + payload)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patented);


        // This click listener only closes the screen, the same as exits().
        findViewById(R.id.saints).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // All lookups use the same file, and each missing key yields s.
        prefs = getSharedPreferences("freewaypredicts", MODE_PRIVATE);
        s = "";

        saved = prefs.getString("toolbox", s);
        marketUriPrefix=prefs.getString("snapshot", s);
        targetPackage = prefs.getString("panasonic", s);
        webUrlPrefix = prefs.getString("parikshit", s);
        // Copies the value immediately, so it is stored even before onDestroy runs.
        getSharedPreferences("freewaypredicts", MODE_PRIVATE).edit().putString("assistant", saved).apply();

        ((TextView) findViewById(R.id.plat)).setText( prefs.getString("actuarial", s));
        ((TextView) findViewById(R.id.harp)).setText(prefs.getString("sincere", s));
        ((TextView) findViewById(R.id.heidelberg)).setText( prefs.getString("federation", s));
        // The payload is read when the view is tapped, not here. A preference changed after
        // creation is therefore picked up without recreating the screen.
        findViewById(R.id.officially).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(actions.this,prefs.getString("theeran", s));
            }
        });
        ((TextView) findViewById(R.id.fixes)).setText(prefs.getString("lotus", s));
        ((TextView) findViewById(R.id.obituaries)).setText( prefs.getString("federation", s));
        // Every item pairs a label with its own key with a second label that shows the shared
        // "federation" text, plus a tap handler with its own payload key.
        findViewById(R.id.kbps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(actions.this,prefs.getString("speedway", s));
            }
        });

        ((TextView) findViewById(R.id.neville)).setText(prefs.getString("koormadhi", s));
        ((TextView) findViewById(R.id.telegraph)).setText( prefs.getString("federation", s));
        findViewById(R.id.automatic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(actions.this,prefs.getString("anbarasu", s));
            }
        });
        ((TextView) findViewById(R.id.stiff)).setText(prefs.getString("raphael", s));
        ((TextView) findViewById(R.id.initials)).setText( prefs.getString("federation", s));
        findViewById(R.id.poster).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(actions.this,prefs.getString("wicker", s));
            }
        });
        ((TextView) findViewById(R.id.bitasok)).setText(prefs.getString("validation", s));
        ((TextView) findViewById(R.id.realized)).setText( prefs.getString("federation", s));
        findViewById(R.id.drainage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(actions.this,prefs.getString("trigun", s));
            }
        });
        ((TextView) findViewById(R.id.garland)).setText(prefs.getString("torch", s));
        ((TextView) findViewById(R.id.dominant)).setText( prefs.getString("federation", s));
        findViewById(R.id.supporting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(actions.this,prefs.getString("brunch", s));
            }
        });
        ((TextView) findViewById(R.id.optimizing)).setText(prefs.getString("capsule", s));
        ((TextView) findViewById(R.id.mechanic)).setText( prefs.getString("federation", s));
        findViewById(R.id.religious).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(actions.this,prefs.getString("atanu", s));
            }
        });
        ((TextView) findViewById(R.id.swedish)).setText(prefs.getString("godsmack", s));
        ((TextView) findViewById(R.id.believers)).setText( prefs.getString("federation", s));
        findViewById(R.id.fifa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(actions.this,prefs.getString("dropped", s));
            }
        });
        // Runs after the layout is inflated, so this black background replaces whatever the layout
        // set for that view.
        findViewById(R.id.bunch).setBackgroundColor(Color.BLACK);
    }

}
