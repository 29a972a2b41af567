/*
 * Receives push intents on a worker thread and sorts them by GCM message type. For an ordinary
 * message that carries a "telbero" id, it posts a system notification whose tap opens the tablet
 * or smartphone activity with that id as an extra. The tablet choice repeats the same three-part
 * check used by SGStartupPage and SGActivityMain, so a tap opens the same activity class that a
 * normal launch would. The wakeful intent is handed back once handling finishes.
 */
package com.telbero.android.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app10453.R;
import com.telbero.android.lib.push.SGPushService;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

/**
 * Handles push intents handed over by GcmBroadcastReceiver and turns each message that carries a
 * "telbero" id into a system notification that opens the matching main activity.
 */
public class GcmIntentService extends IntentService implements SGPushService {
    /**
     * Fetched again for every message; the field only keeps the last instance between calls.
     */
    private NotificationManager notificationManager;
    /**
     * Recomputed for each message before it picks the activity class, so a stale value from an
     * earlier call is never used.
     */
    private boolean isTablet;

    private String TAG = this.getClass().getSimpleName();

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The message type, not the extras, decides the branch below; the extras only have to be
        // non-empty.
        String messageType = gcm.getMessageType(intent);

        // Intents with empty extras skip all handling but still reach completeWakefulIntent at the
        // end.
        if (!extras.isEmpty()) {

            // Send Error
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                // Send errors are only logged and deleted-message notices are ignored; neither
                // produces a notification.
                Log.e(TAG, "PushMessageType : Error");
            }

            // Message Deleted
            else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {

            }

            // GCM
            else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // Any size bucket of LARGE or above counts, so both large and xlarge screens pass
                // this check.
                boolean isLargeScreen = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
                boolean isHoneycombVersion = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB);
                // This resource flag lets a build refuse the tablet layout even on a large screen.
                boolean hasDefinedThisAppAsTablet = this.getResources().getBoolean(R.bool.isTabletApp);

                // All three conditions must hold: for example, a large screen on Honeycomb with
                // isTabletApp set to false still gets the smartphone activity.
                if (isLargeScreen && isHoneycombVersion && hasDefinedThisAppAsTablet) {
                    isTablet = true;
                } else {
                    isTablet = false;
                }

                notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

                // The "telbero" value is the notification id; it is copied into the launch intent
                // and read back by SGActivityMain.checkPushMessage.
                final String notificationId = extras.getString("telbero");
                if (notificationId != null) {

                    final String title = extras.getString("title");
                    final String text = extras.getString("text");

                    // Only the id goes to the activity; title and text are used for the
                    // notification alone.
                    final Bundle data = new Bundle();
                    data.putString("telbero", notificationId);
                    Log.d(TAG, "building notification with notificationId: " + notificationId);

                    Intent notifyIntent;
                    if (isTablet)
                        notifyIntent = new Intent(this, SGActivityTablet.class);
                    else
                        notifyIntent = new Intent(this, SGActivitySmartphone.class);

                    notifyIntent.putExtras(data);
                    // CLEAR_TOP together with SINGLE_TOP brings a running instance forward and
                    // delivers the intent to its onNewIntent, which calls checkPushMessage,
                    // instead of stacking a new activity.
                    notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The request code comes from the id's hash, so different ids get separate
                    // PendingIntents. FLAG_UPDATE_CURRENT refreshes the extras for a repeated id,
                    // and FLAG_ONE_SHOT lets each PendingIntent fire once.
                    PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId.hashCode(), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);


                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.telbero_icon)
                            .setContentTitle(title)
                            .setContentText(text)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setAutoCancel(true);

                    builder.setContentIntent(contentIntent);
                    // Tag and numeric id both come from the notification id, so a second push with
                    // the same id replaces the visible notification rather than adding one.
                    notificationManager.notify(notificationId, notificationId.hashCode(), builder.build());


                } else {
                    Log.w(TAG, "can not perform sendNotificationTest() => notificationId is null.");
                }
            }
        }

        // Runs after every branch above so that the wakeful start made by GcmBroadcastReceiver is
        // ended for this intent.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
