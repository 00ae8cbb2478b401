/*
 * Robolectric tests of SolarActivity that drive it through the device clock, sticky
 * battery-changed broadcasts and the main looper's virtual time. They check the battery picture,
 * the info text, the toast, the full-battery dialog and the ad on Back. SolarActivity.level is
 * static and outlives each activity, so the @Before method resets it and fixes the clock at 14:30.
 * The field screen keeps the controller of the activity opened last, so a test can drive its
 * lifecycle.
 */
package com.obtetia.solarbatterychargesimulation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import com.facebook.ads.InterstitialAd;

import java.time.Duration;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SolarActivityTest {

    /** Sets the local clock to half past the hour given (0 to 23). */
    static void clock(int hour) {
        // The offset is the wanted time of day minus the current UTC time of day. For hour 14 at
        // 10:00 UTC this gives 870 minus 600 minutes, or 270 minutes, so local time reads 14:30.
        // For hour 3 at 20:00 UTC it gives a negative offset of 990 minutes. Half past keeps the
        // next change of hour 30 minutes away.
        long offset = (hour * 60 + 30) * 60000L - System.currentTimeMillis() % 86400000;
        // This replaces the default zone for the whole JVM, so each test sets it again.
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "device"));
    }

    static void battery(Integer level) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        if (level != null) {
            intent.putExtra("level", level);
        }
        // A sticky intent stays stored, so a receiver registered later, when the activity opens,
        // still gets it. The idle call delivers it to receivers that are already registered.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
        idle(0);
    }

    static ActivityController<? extends Activity> screen;

    static SolarActivity open() throws ClassNotFoundException {
        // This opens the activity the manifest marks as the launcher, which also checks that
        // entry. The cast fails if that activity is not a SolarActivity.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.obtetia.solarbatterychargesimulation");
        Class<? extends Activity> launched =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible.
        screen = Robolectric.buildActivity(launched, intent).setup();
        return (SolarActivity) screen.get();
    }

    static void idle(int seconds) {
        // This advances the paused main looper's virtual clock and runs the delayed tasks that
        // fall due. With 0 it runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static int resId(View view) {
        // This returns the drawable resource the background was inflated from, so it can be
        // compared with R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static String text(SolarActivity activity) {
        return activity.txtViewInfo.getText().toString();
    }

    @Before
    public void noLevelYet() {
        SolarActivity.level = 0;
        clock(14);
    }

    @Test
    public void startShowsTheScreenAndRequestsAnAd() throws Exception {
        SolarActivity activity = open();
        idle(1);
        assertEquals(R.drawable.solar, resId(activity.findViewById(R.id.top)));
        assertTrue(activity.imgViewBattery.isShown());
        assertEquals(45f, activity.txtViewInfo.getTextSize(), 0f);
        assertEquals(Color.BLUE, activity.txtViewInfo.getCurrentTextColor());
        assertEquals("0%", text(activity));
        assertTrue(activity.interstitialAd.isAdLoaded());
    }

    @Test
    public void chargesFrom8AmUntil9Pm() throws Exception {
        // The animation should run from 8 through 20 o'clock, and not at 7, 21 or 3.
        int[] hours = {7, 8, 12, 20, 21, 3};
        boolean[] light = {false, true, true, true, false, false};
        for (int i = 0; i < hours.length; i++) {
            clock(hours[i]);
            Drawable picture = open().imgViewBattery.getBackground();
            assertEquals("hour " + hours[i], light[i],
                    picture instanceof AnimationDrawable && ((AnimationDrawable) picture).isRunning());
        }
    }

    @Test
    public void darkShowsTheLevelsPictureAndAToast() throws Exception {
        // At 22:30, levels -1 and 20 both map to b1, 21 maps to b2, 50 to b3 and 100 to b5.
        int[] levels = {-1, 20, 21, 50, 100};
        int[] pictures = {R.drawable.b1, R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b5};
        clock(22);
        for (int i = 0; i < levels.length; i++) {
            SolarActivity.level = levels[i];
            assertEquals("level " + levels[i], pictures[i], resId(open().imgViewBattery));
        }
        assertEquals("This light is not sufficent for charging", ShadowToast.getTextOfLatestToast());
        // Above 100 no level picture applies, and the background is a stopped animation.
        SolarActivity.level = 101;
        assertFalse(((AnimationDrawable) open().imgViewBattery.getBackground()).isRunning());
    }

    @Test
    public void batteryBroadcastSetsTheLevel() throws Exception {
        battery(57);
        SolarActivity activity = open();
        idle(1);
        assertEquals("57%", text(activity));
        battery(null);
        idle(1);
        assertEquals("-1%", text(activity));
    }

    @Test
    public void fullBatteryOpensADialogThatOnlyOkCloses() throws Exception {
        SolarActivity activity = open();
        battery(100);
        // A second full broadcast must close this first dialog, so only one stays open.
        AlertDialog replaced = ShadowAlertDialog.getLatestAlertDialog();
        battery(100);
        assertFalse(replaced.isShowing());
        assertEquals(R.drawable.b5, resId(activity.imgViewBattery));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Charging level", shadowOf(dialog).getTitle());
        assertEquals("Full", shadowOf(dialog).getMessage());
        // Back leaves the dialog open, and only the positive button closes it once the looper
        // runs.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void levelGoesUpEvery20SecondsAndShows100FromThereOn() throws Exception {
        // The level rises by 1 every 20 seconds: 98 at 19 s, 99 at 21 s, and 100 by 61 s, where it
        // stops.
        battery(98);
        SolarActivity activity = open();
        idle(19);
        assertEquals("98%", text(activity));
        idle(2);
        assertEquals("99%", text(activity));
        idle(40);
        assertEquals(100, SolarActivity.level);
        assertEquals("100%", text(activity));
    }

    @Test
    public void backShowsALoadedAdThenClosesEitherWay() throws Exception {
        SolarActivity activity = open();
        InterstitialAd shown = activity.interstitialAd;
        activity.onBackPressed();
        assertFalse(shown.isAdLoaded());
        assertTrue(activity.interstitialAd.isAdLoaded());
        assertTrue(activity.isFinishing());
        // After destroy, neither a broadcast nor 20 s of ticks changes the level.
        screen.pause().stop().destroy();
        battery(50);
        assertEquals(0, SolarActivity.level);
        idle(20);
        assertEquals(0, SolarActivity.level);

        activity = open();
        // loadAd is never called on this ad, so it is not loaded, Back leaves it in the field, and
        // the activity still finishes.
        InterstitialAd notLoaded = new InterstitialAd(activity, "none");
        activity.interstitialAd = notLoaded;
        activity.onBackPressed();
        assertSame(notLoaded, activity.interstitialAd);
        assertTrue(activity.isFinishing());
    }
}
