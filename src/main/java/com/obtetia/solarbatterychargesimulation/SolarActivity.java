/*
 * Simulates solar charging of the battery. onCreate chooses a running frame animation or a still
 * battery image from the hour of day. It then registers for system battery broadcasts, which
 * overwrite the shared static level, and starts a repeating timer that shows level as a percentage
 * and adds one to it after each 20-second cycle. The receiver shows a "Full" dialog whenever a
 * broadcast reports exactly 100. Pressing back shows an interstitial ad if one has loaded, and
 * onDestroy undoes the registration and both timers.
 */
package com.obtetia.solarbatterychargesimulation;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Calendar;

public class SolarActivity extends AppCompatActivity {

    ImageView imgViewBattery;
    int timeHour, timeMinutes, timeSec, timeAmPm;
    TextView txtViewInfo;

    CountDownTimer countDownTimer, myTimer;

    RelativeLayout top;

    Calendar calendar;

    private AnimationDrawable frameAnimation;

    public BroadcastReceiver batteryInfoReceiver = new BatteryInfoReceiver();
    int nextLevel ;
    /**
     * Static, so it is shared by the receiver and the timer, both of which write it, and it keeps
     * its value across instances of this activity in the same process.
     */
    public static int level;

    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solar);


        // Loading starts at creation so an ad may be ready by the time back is pressed.
        LoadFBInterestial();


        imgViewBattery = findViewById(R.id.ImageViewBattery);
        txtViewInfo = findViewById(R.id.TextViewInfo);


        top = findViewById(R.id.top);

        imgViewBattery.setBackgroundResource(R.drawable.battery_animation);

        // The cast relies on the background just set being the animation resource; frameAnimation
        // keeps that drawable even if the else branch later replaces the background.
        frameAnimation = (AnimationDrawable) imgViewBattery.getBackground();





        // Restarts itself from onFinish, so it loops every second until onDestroy cancels it; its
        // tick checks the seconds but takes no action.
        countDownTimer = new CountDownTimer(1000, 100) {

            @Override
            public void onTick(long millisUntilFinished) {

                calendar = Calendar.getInstance();
                String sec = formatDigits(calendar.get(Calendar.SECOND));
                if (sec.equalsIgnoreCase("20") || sec.equalsIgnoreCase("50")) {

                }
            }

            @Override
            public void onFinish() {

                countDownTimer.start();
            }

        }.start();

        calendar = Calendar.getInstance();
        timeHour = calendar.get(Calendar.HOUR);
        timeMinutes = calendar.get(Calendar.MINUTE);
        timeSec = calendar.get(Calendar.SECOND);

        txtViewInfo.setTextSize(45);
        txtViewInfo.setTextColor(Color.BLUE);

        timeAmPm = calendar.get(Calendar.AM_PM);

        // HOUR is the 12-hour field (0 to 11): daylight is 8 to 11 AM, noon, and 1 to 8 PM.
        if (((timeHour >= 8 && timeHour <= 11) && timeAmPm == Calendar.AM)
                || (timeHour >= 1 && timeHour <= 8 && timeAmPm == Calendar.PM)
                || (timeHour == 0 && timeAmPm == Calendar.PM)) {

            top.setBackgroundResource(R.drawable.solar);
            frameAnimation.start();
        } else {

            top.setBackgroundResource(R.drawable.solar);

            // Level here is still the value from before this activity registered its receiver: 0
            // on first launch, or whatever a previous instance left. For example, 35 selects b2,
            // and -1 falls into b1; a value above 100 matches no branch and leaves the animation
            // background in place.
            if(level <= 20) {
                imgViewBattery.setBackgroundResource(R.drawable.b1);
            } else if(level > 20 && level <= 40) {
                imgViewBattery.setBackgroundResource(R.drawable.b2);
            } else if(level > 40 && level <= 60) {
                imgViewBattery.setBackgroundResource(R.drawable.b3);
            } else if(level > 60 && level <= 80) {
                imgViewBattery.setBackgroundResource(R.drawable.b4);
            } else if(level > 80 && level <= 100) {
                imgViewBattery.setBackgroundResource(R.drawable.b5);
            }

            Toast.makeText(getApplicationContext(), "This light is not sufficent for charging", Toast.LENGTH_LONG).show();
            frameAnimation.stop();
        }

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state right away and sets level.
        registerReceiver(batteryInfoReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));


        // Each 20-second cycle updates the text once a second, and onFinish then raises level by
        // one, so charging from 97 to 100 takes three cycles, about a minute.
        myTimer=new CountDownTimer(20000,1000) //time after time intervals 1000ms
        {
            public void onTick(long millisUntilFinished)
            {
                // Values of 100 or more are shown as a flat 100%.
                if (level < 100) {
                    txtViewInfo.setText(level + "%");
                }else {
                    if(level >= 100) {
                        txtViewInfo.setText("100%");
                    }
                }
            }

            public void onFinish()
            {
                // At 100 the timer stops, with the text at 100%.
                nextLevel = level+1;
                level = nextLevel;
                // Starting from 98, the next finish gives 99 and restarts the timer; the finish
                // after that gives 100.
                if (nextLevel == 100) {
                    txtViewInfo.setText("100%");
                    cancel();
                } else {
                    start();
                }

            }
        }.start();

    }

    /**
     * Pads to two digits so the seconds compare as strings: 5 becomes "05", 42 stays "42".
     */
    private String formatDigits(long num) {

        return (num < 10) ? "0" + num : Long.toString(num);
    }

    class BatteryInfoReceiver extends BroadcastReceiver {

        AlertDialog alertDialog;

        @Override
        public void onReceive(Context context, Intent intent) {

             // getIntExtra returns -1 when the broadcast carries no level extra.
             level = intent.getIntExtra("level", -1);

            // The dialog appears on every broadcast reporting exactly 100; a new one replaces the
            // one still open, so repeated updates at full charge don't stack dialogs.
            if (level == 100) {
                imgViewBattery.setBackgroundResource(R.drawable.b5);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        context);

                alertDialogBuilder.setTitle("Charging level");
                alertDialogBuilder
                        .setMessage("Full")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new OkClickListener());

                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                alertDialog = alertDialogBuilder.create();

                alertDialog.show();

            }
        }

        class OkClickListener implements DialogInterface.OnClickListener {

            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The ad is requested before finish so that it can appear over the closing activity.
        showFBInterestial();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate. Both timers must be cancelled because each
        // restarts itself from onFinish and would otherwise keep running after the activity is
        // gone.
        unregisterReceiver(batteryInfoReceiver);
        countDownTimer.cancel();
        myTimer.cancel();
        super.onDestroy();
    }



    /**
     * Each call creates a new ad object and replaces the field. The listener callbacks do nothing,
     * so load results and errors are ignored.
     */
    private void LoadFBInterestial() {
        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_fb));

// Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        interstitialAd.loadAd();

    }
    private void showFBInterestial() {
        // If no ad has loaded yet, nothing is shown. After an ad is shown, a fresh one is loaded,
        // since a shown interstitial is not reused.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            LoadFBInterestial();

        }
    }


}
