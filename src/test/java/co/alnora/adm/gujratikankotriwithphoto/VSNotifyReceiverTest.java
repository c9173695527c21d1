/*
 * Checks the reminder alarm the splash page schedules. The first delivery after a launch only
 * removes the "noti" key from the "noticheck" preferences. The next delivery posts a notification
 * that opens VSStartingPage.
 */
package co.alnora.adm.gujratikankotriwithphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VSNotifyReceiverTest {

    @Test
    public void alarmSkipsOnceAfterLaunchThenPostsReminder() throws Exception {
        VSSplashpage splash = Robolectric.buildActivity(VSSplashpage.class).setup().get();
        AlarmManager am = (AlarmManager) splash.getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm is the one set while the splash page was set up. Sending its
        // operation delivers the broadcast at once instead of at its set time.
        PendingIntent alarm = shadowOf(am).getNextScheduledAlarm().operation;
        NotificationManager nm = (NotificationManager) splash.getSystemService(Context.NOTIFICATION_SERVICE);
        SharedPreferences prefs = splash.getSharedPreferences("noticheck", Context.MODE_PRIVATE);

        // The app was opened today: the alarm clears the key and posts nothing
        alarm.send();
        // Idling lets the receiver's main-thread work finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // With the key removed, the next delivery is treated as a day without a launch.
        assertFalse(prefs.contains("noti"));
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        // Next day without a launch: the reminder is posted
        alarm.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The notification carries the app name as title and the message in big-text style, and
        // its content intent targets VSStartingPage.
        assertEquals(splash.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Create Gujarati Kankotri of your marriage invitation, Tap to start",
                n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(VSStartingPage.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
