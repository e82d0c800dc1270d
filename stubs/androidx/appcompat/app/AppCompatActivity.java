/*
 * Stand-in for androidx.appcompat's AppCompatActivity. The real one is served only as an AAR that
 * needs its themes and about twenty further AARs with their resources linked, which this build
 * cannot do; bracket, classes and actions use only Activity's own members.
 */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
