/*
 * Launches the splash activity under Robolectric and checks its start-up work in order. It must
 * record today's date in shared preferences and schedule a repeating daily alarm for
 * VSNotifyReceiver at 9:00. After a three-second main-looper delay it must open VSStartingPage and
 * finish itself. The test then builds that page from the started intent and checks that its three
 * main buttons are visible.
 */
package co.alnora.adm.gujratikankotriwithphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class VSSplashpageTest {

    @Test
    public void launchStampsDateSetsDailyAlarmAndOpensStartingPage() {
        // Makes AsyncTask work run synchronously, so anything the splash starts during setup() is
        // done before the assertions run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        VSSplashpage splash = Robolectric.buildActivity(VSSplashpage.class).setup().get();

        // The stored value uses the day-month-year pattern, so it must equal today's date
        // formatted the same way.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()),
                splash.getSharedPreferences("noticheck", Context.MODE_PRIVATE).getString("noti", null));

        AlarmManager am = (AlarmManager) splash.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        // Reading the trigger time through a local Calendar checks hour and minute in the default
        // time zone, so the alarm must be set from local 9:00.
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(VSNotifyReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // No activity has started before looper time passes, so the hand-off is delayed rather
        // than immediate.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Advancing the paused main looper three seconds runs the delayed hand-off. A longer delay
        // would leave started null on the next line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(VSStartingPage.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building from the started intent launches the page as the system would.
        VSStartingPage start = Robolectric.buildActivity(VSStartingPage.class, started).setup().get();
        for (int id : new int[]{R.id.vsstart, R.id.vsmy_card, R.id.optionmenuBtn}) {
            assertTrue(start.findViewById(id).isShown());
        }
        System.out.println("VSStartingPage is up: Start, My Cards and menu buttons shown");
    }
}
