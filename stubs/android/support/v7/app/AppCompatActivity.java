/*
 * Stand-in for the support library's AppCompatActivity, which no registry here serves. SolarActivity
 * calls only what Activity itself has.
 */
package android.support.v7.app;

import android.app.Activity;

/**
 * Adds nothing to Activity, unlike the library class, which adds action bar support.
 */
public class AppCompatActivity extends Activity {
}
