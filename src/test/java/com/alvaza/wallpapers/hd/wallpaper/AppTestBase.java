package com.alvaza.wallpapers.hd.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts screens as the host does and lets their main-looper and background work finish. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final String TODAY = new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");

    @Before
    public void emptyDatabase() {
        // The in-memory database lives as long as the process; each test starts with no records.
        FirebaseDatabase.getInstance().getReference("adconfig/wallpapers").setValue(null);
        FirebaseDatabase.getInstance().getReference("oldconfig/wallpapers").setValue(null);
    }

    static <T extends Activity> T start(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        settle();
        return activity;
    }

    /** Runs what is posted to the main looper, giving background decodes time to post theirs. */
    static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Reads a database node as the app's own listeners do. */
    static <T> T remote(String path, Class<T> type) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(type);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        settle();
        return type.cast(value[0]);
    }

    /**
     * Settles until the screen's preview has been decoded in the background, at most 1000 settles
     * (some 100 s, as each settle sleeps 100 ms).
     */
    static void awaitPreview(ImageView preview) {
        for (int i = 0; i < 1000 && preview.getDrawable() == null; i++) settle();
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
