/*
 * Starts one activity under Robolectric and prints the widgets it shows to standard output. start
 * picks the activity from the screen property or from the package's launcher entry, builds it
 * through setup(), and lets queued work run. It then hands the window's decor view to print, which
 * walks the hierarchy depth-first and writes one line per visible widget it recognises.
 */
package com.alvaza.wallpapers.hd.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: Robolectric launches the manifest's MAIN/LAUNCHER screen (or the screen named
 * by -Dscreen=...), takes it to resumed and prints what it shows. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        String screen = System.getProperty("screen", "");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        if (screen.isEmpty()) {
            // With no property set, the first MAIN/LAUNCHER activity of this package is used;
            // get(0) throws if the manifest declares none.
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
            screen = launcher.activityInfo.name;
        } else if (!screen.contains(".")) {
            // A bare name such as MainActivity becomes pkg.MainActivity, while a name containing a
            // dot is taken as fully qualified.
            screen = pkg + "." + screen;
        }
        intent.setClassName(pkg, screen);
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), intent).setup().get();
        for (int i = 0; i < 10; i++) AppTestBase.settle(); // the preview decodes in the background
        System.out.println("Screen " + screen + " (" + activity.getTitle() + ")");
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A view that is invisible or gone is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        // line stays null for views not matched below, such as plain layouts, so they print
        // nothing, yet their children are still visited.
        String line = null;
        if (view instanceof TextView) {
            line = ": \"" + ((TextView) view).getText() + "\"";
        } else if (view instanceof AdapterView) {
            line = ": " + ((AdapterView<?>) view).getCount() + " items, item " + ((AdapterView<?>) view).getSelectedItemPosition() + " selected";
        } else if (view instanceof ImageView) {
            // An ImageView without a drawable still prints its class name and id, with an empty
            // suffix.
            line = ((ImageView) view).getDrawable() != null ? ": image shown" : "";
        } else if (view.getBackground() != null && !(view instanceof ViewGroup)) {
            line = ": shown";
        }
        if (line != null) System.out.println(indent + view.getClass().getSimpleName() + id + line);
        // Adapter views are summarised by their count and selection, so their rows are not walked.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The indent is passed on unchanged, so nested views print flat, at one level.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
