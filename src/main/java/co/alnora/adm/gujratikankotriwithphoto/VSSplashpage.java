/*
 * Shows a splash screen for three seconds, then opens the starting page and shows an interstitial
 * ad if one has loaded by then. On each launch it also records today's date under noticheck/noti,
 * which tells VSNotifyReceiver to skip its next reminder. It then arms the repeating alarm that
 * runs that receiver.
 */
package co.alnora.adm.gujratikankotriwithphoto;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class VSSplashpage extends Activity {

    private InterstitialAd interstitialAd;
    /**
     * Kept as a field so onDestroy can cancel the delayed start that onCreate posts on it.
     */
    private final Handler splashHandler = new Handler();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.vssplashpage);
        MobileAds.initialize(this, getString(R.string.id_app));

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.id_Interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        Calendar calendar = Calendar.getInstance();
        // The receiver only checks that a value is present, so this format does not matter to it.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");

        String dateString = simpleDateFormat.format(calendar.getTime());


        SharedPreferences sharedPreferences = getSharedPreferences("noticheck",
                Context.MODE_PRIVATE);


        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("noti", dateString);
        // commit writes synchronously, so the flag is stored before the alarm below is armed.
        editor.commit();

        // Daily reminder at 9:00
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        // The calendar still holds today's date, so the first trigger is set for today at that
        // hour.
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        Intent alarmIntent = new Intent(this, VSNotifyReceiver.class);

        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every launch.
        // Setting an alarm for an equal PendingIntent replaces the earlier one, so repeated
        // launches keep a single daily alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
                0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at wall-clock time even while the device sleeps, repeating every
        // INTERVAL_DAY after the first trigger.
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

        // After 3000 ms, the starting page opens and the splash finishes.
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(VSSplashpage.this, VSStartingPage.class));
                finish();
                // The ad is shown only if loading finished within the 3 s; otherwise the starting
                // page opens without it.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash page before the 3 s are up cancels the pending start.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
