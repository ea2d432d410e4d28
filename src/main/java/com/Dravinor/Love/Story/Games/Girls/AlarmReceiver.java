/*
 * Turns alarm broadcasts scheduled by UnityPlayerActivity.sendNotification into status-bar
 * notifications that reopen the Unity activity. It posts the notification only if
 * cancelNotification has not marked that id in the "notifikacijaCancel" preferences. The id from
 * the extras serves both as the notification id and as the preference key, so a later alarm with
 * the same id replaces the earlier notification.
 */
package com.Dravinor.Love.Story.Games.Girls;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Reassigned on every onReceive, so it holds no state between broadcasts.
     */
    NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            Log.v("Unity","  stigla notifikacija");
            // The extra keys match the ones sendNotification puts. getInt yields 0 when
            // "idNotification" is absent, and a null bundle throws into the catch below.
            Bundle bundle=intent.getExtras();
            String message=bundle.getString("alarm_message");
            int idNotification=bundle.getInt("idNotification");
            Log.v("Unity","  stigla notifikacija"+message);
            nm= (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            String app_name=bundle.getString("app_name");

            SharedPreferences prefs = context.getSharedPreferences(
                    "notifikacijaCancel", Context.MODE_PRIVATE);
            // Defaults to false, so ids that were never cancelled are posted.
            boolean cancel = prefs.getBoolean(Integer.toString(idNotification), false);

            if(!cancel) {
                Intent notificationIntent = new Intent(context, UnityPlayerActivity.class);
                // With CLEAR_TOP and SINGLE_TOP, a running activity at the top is reused and
                // receives the intent in onNewIntent instead of being recreated.
                notificationIntent.setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

                Notification notification = new NotificationCompat.Builder(context)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.mipmap.ic_notification)
                        .setTicker(message)
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true)
                        .setContentTitle(app_name)
                        .setContentText(message)
                        .setVibrate(new long[]{0, 200, 50, 200, 50, 200})
                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                        .setLights(Color.BLUE, 1000, 1000).build();
                // Posting under an id that is already shown replaces that notification.
                nm.notify(idNotification, notification);
            }
            else {
                // Removes a notification already showing under this id, so a cancelled id shows
                // nothing.
                nm.cancel(idNotification);
            }
            Log.v("Unity","ZAvrseno  stigla notifikacija"+message);

        }catch (Exception ex)
        {
            // Any exception, such as missing extras, ends here with a toast and a stack trace, and
            // no notification is posted.
            Toast.makeText(context, "There was an error somewhere, but we still received an alarm", Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }
}
