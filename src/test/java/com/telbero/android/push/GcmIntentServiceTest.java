/*
 * Robolectric tests of the push path from end to end. A broadcast message passes through the
 * receiver to the intent service. The service must post a notification keyed by the message's id,
 * whose tap reopens the smartphone activity with that id. A message without the id extra, or one
 * typed as a send error, must post nothing. Every delivery also checks that the receiver's wake
 * lock is released.
 */
package com.telbero.android.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.telbero.android.view.SGActivitySmartphone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void messagePostsNotificationThatOpensTheActivity() {
        receive(new Intent().putExtra("telbero", "n1").putExtra("title", "Title").putExtra("text", "Text"));

        // The tag is the id and the numeric id is its hashCode, so this lookup fails if the
        // service keys the notification any other way.
        Notification notification = shadowOf(notifications).getNotification("n1", "n1".hashCode());
        assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Text", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SGActivitySmartphone.class.getName(), open.getComponent().getClassName());
        assertEquals("n1", open.getStringExtra("telbero"));
    }

    @Test
    public void messageWithoutIdOrOfErrorTypePostsNothing() {
        receive(new Intent().putExtra("title", "Title"));
        receive(new Intent().putExtra("telbero", "n2").putExtra("message_type", "send_error"));
        assertEquals(0, shadowOf(notifications).size());
    }

    private void receive(Intent message) {
        app.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE"));
        // Runs the queued broadcast so the receiver has started the service before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        // Calling onHandleIntent directly runs the work on the test thread, in order.
        Robolectric.buildIntentService(GcmIntentService.class, started).create().get().onHandleIntent(started);
        // Fails if the service never completes the wakeful intent.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
