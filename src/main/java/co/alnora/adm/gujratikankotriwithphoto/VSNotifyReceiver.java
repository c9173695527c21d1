/*
 * Runs on the daily alarm set by the splash page and, unless the app was opened since the previous
 * alarm, posts a high-priority notification that opens the starting page. The preference
 * noticheck/noti acts as the flag between them. The splash page writes a date there on each
 * launch; this receiver notifies when the key is absent and clears it when it is present, so
 * opening the app suppresses one reminder.
 */
package co.alnora.adm.gujratikankotriwithphoto;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class VSNotifyReceiver extends BroadcastReceiver {

    /**
     * Incremented after each notify, so a further notification from the same receiver object gets
     * its own id instead of replacing the last one.
     */
    int notificationId = 100;


    @Override
    public void onReceive(Context context, Intent intent) {

        long when = System.currentTimeMillis();
        SharedPreferences sharedPreferences = context.getSharedPreferences("noticheck", Context.MODE_PRIVATE);

        // Only whether a value exists matters; the stored date itself is never used.
        String date = sharedPreferences.getString("noti", null);

        // Skip the reminder once if the app was opened since the last alarm
        if (date == null) {

            NotificationManager mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Channels exist only from Android 8.0. This id must match the one passed to the
                // builder below.
                String CHANNEL_ID = "default";

                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID,
                        "Channel name",
                        NotificationManager.IMPORTANCE_HIGH);

                mChannel.setDescription("Channel description");
                mManager.createNotificationChannel(mChannel);
            }

            Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.icon);

            Intent startIntent = new Intent(context, VSStartingPage.class);
            startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across reminders.
            // Tapping starts the starting page, and CLEAR_TOP removes activities above an existing
            // instance of it.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default");
            builder.setContentTitle(context.getResources().getString(R.string.app_name));
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText("Create Gujarati Kankotri of your marriage invitation, Tap to start");
            builder.setStyle(bigTextStyle);
            builder.setSound(soundUri);
            builder.setSmallIcon(R.drawable.ic_notificationicon);
            builder.setLargeIcon(icon);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setAutoCancel(true);
            builder.setWhen(when);
            builder.setContentIntent(pendingIntent);
            // The pattern alternates off and on durations of 1000 ms each, starting with a wait.
            builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});

            Notification notification = builder.build();
            mManager.notify(notificationId, notification);
            notificationId++;
        } else {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Putting null removes the key, so the next alarm finds it absent and notifies.
            editor.putString("noti", null);
            editor.commit();
        }
    }
}
