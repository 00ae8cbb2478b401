/*
 * Runs the app once under Robolectric, shaped by the system properties hour, level and seconds,
 * and prints what a user would see: the info text, the latest toast and dialog, and what Back
 * does. It also saves a screenshot to target/launch.png. It reuses the static helpers of
 * SolarActivityTest and, like the tests, sets the clock and battery before opening the activity.
 */
package com.obtetia.solarbatterychargesimulation;

import static com.obtetia.solarbatterychargesimulation.SolarActivityTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.facebook.ads.InterstitialAd;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts the app, as the README says; not part of the tests. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // Integer.getInteger reads a property such as -Dhour=22, and with none the JVM's own time
        // zone stays.
        Integer hour = Integer.getInteger("hour");
        if (hour != null) {
            clock(hour);
        }
        // With no level property, the broadcast carries no level extra, which the tests show as
        // -1%.
        battery(Integer.getInteger("level"));
        SolarActivity activity = open();
        idle(Integer.getInteger("seconds", 0));
        System.out.println("text: " + text(activity));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / "
                    + shadowOf(dialog).getMessage());
        }
        // The NATIVE graphics mode renders real pixels, so the PNG shows the laid-out window.
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        try (FileOutputStream png = new FileOutputStream("target/launch.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        // Showing the ad makes the activity put a new ad in this field, so a different object
        // after Back means the ad was shown.
        InterstitialAd ad = activity.interstitialAd;
        activity.onBackPressed();
        System.out.println("Back: ad shown: " + (ad != activity.interstitialAd)
                + ", finished: " + activity.isFinishing());
    }
}
