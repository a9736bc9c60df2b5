/*
 * Turns an incoming intent's message extra into a system notification and a stored record.
 * IntentService hands each intent to onHandleIntent on its worker thread, which passes it to
 * handleMessage. That method reads the message and type extras and posts a notification that opens
 * PushNotificationListActivity when tapped. It then inserts a PushNotificationsDO with the current
 * time through MiscellaneousService.
 */
package com.seltator.zoom.commons;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.seltator.zoom.DO.PushNotificationsDO;
import com.seltator.zoom.R;
import com.seltator.zoom.service.MiscellaneousService;

public class GcmIntentService extends IntentService {

    public GcmIntentService() {
        // The string passed to IntentService becomes the name of its worker thread.
        super("GCM_SENDER_ID");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        handleMessage(this, intent);
    }

    /**
     * Static, so it lasts across service instances. Each notification uses the current value as
     * its ID before it is incremented (1, 2, 3...), so a new notification never replaces an
     * earlier one.
     */
    private static int count = 1;
    private void handleMessage(Context mContext, Intent intent) {

        long timeStamp = System.currentTimeMillis();
        MiscellaneousService miscellaneousService = new MiscellaneousService();

        try {

            Bundle extras = intent.getExtras();
            // A missing extras bundle or message extra throws here and is caught below. An empty
            // message posts nothing and stores nothing.
            if(extras.getString("message").length()>0) {
                NotificationManager notificationManager = (NotificationManager) mContext
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                Intent notificationIntent = new Intent();
                notificationIntent.setClassName(mContext,
                        "com.seltator.zoom.activities.PushNotificationListActivity");
                // The request code is a random int from 0 to 99. With FLAG_UPDATE_CURRENT, a
                // repeated code reuses the matching PendingIntent.
                PendingIntent pendingNotificationIntent = PendingIntent
                        .getActivity(mContext,
                                (int) (Math.random() * 100),
                                notificationIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);


                //prepare the notification object
                Notification noti = new Notification.Builder(this)
                        .setContentTitle(extras.getString("message"))
                        .setSmallIcon(R.mipmap.logo)
                        .setContentIntent(pendingNotificationIntent)
                        .setAutoCancel(true).build();
                // The |= lines add sound and vibration while keeping existing defaults. The plain
                // assignment to flags then replaces whatever build() set with FLAG_AUTO_CANCEL
                // alone.
                noti.defaults |= Notification.DEFAULT_SOUND;
                noti.defaults |= Notification.DEFAULT_VIBRATE;
                noti.flags = Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(count, noti);
                count = (count + 1);

                // The record is stored after the notification is posted, so a failed insert still
                // leaves a visible notification but no record.
                PushNotificationsDO models = new PushNotificationsDO(extras.getString("type"),intent.getExtras().getString("message"),new Utility().getCurrDateTime());
                miscellaneousService.insertPushNotification(models);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
