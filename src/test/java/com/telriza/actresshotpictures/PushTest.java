/*
 * Calls MyFirebaseMessagingService directly with a built RemoteMessage or a new token, then checks
 * the notifications recorded by Robolectric's NotificationManager shadow and the stored
 * preferences. Each service() call stores two selected categories before building the service, so
 * messages are tested against that selection. message puts a JSON object in the "result" data
 * field, and that object's category value is itself a JSON array held as a string.
 */
package com.telriza.actresshotpictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.google.firebase.messaging.RemoteMessage;
import com.telriza.actresshotpictures.network.DefaultObject;
import com.telriza.actresshotpictures.services.MyFirebaseMessagingService;
import com.telriza.actresshotpictures.tools.MySharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The push service, handed a message or a new token as the push host does. */
public class PushTest extends AppTest {
    /**
     * Stores the selection before the service is built, then creates it through Robolectric.
     */
    private static MyFirebaseMessagingService service() {
        MySharedPreferences.getInstance(RuntimeEnvironment.getApplication()).add("selected_categories", "[\"kollywood\",\"bollywood\"]", "string");
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    private static RemoteMessage message(String categories, String titleid) {
        // Inner quotes are escaped, so an array such as ["kollywood"] travels as a string value
        // inside the outer JSON; the image URL points at the fixture server.
        String result = "{\"aid\":\"101\",\"name\":\"Asha Varma\",\"title\":\"Red carpet\",\"titleid\":\"" + titleid + "\",\"category\":\"" + categories.replace("\"", "\\\"")
                + "\",\"image\":\"" + API.baseUrl() + "img?id=list-7\"}";
        // Only the "result" key is set; the sender string is arbitrary.
        return new RemoteMessage.Builder("sender@push").addData("result", result).build();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void messageInTheChosenCategoriesIsNotifiedAndOpensTheGallery() {
        // One of the message's two categories is among the stored ones, which is enough to notify.
        service().onMessageReceived(message("[\"tollywood\",\"kollywood\"]", "7"));
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Red carpet", shown.extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent gives the intent wrapped in the notification's PendingIntent.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        // The "item" extra carries the message JSON, titleid included.
        assertTrue(open.getStringExtra("item").contains("\"titleid\":\"7\""));
        // The next message, before the first was tapped, opens its own item.
        service().onMessageReceived(message("[\"kollywood\"]", "8"));
        // Index 0 is read again, and the check requires its intent to carry the second message's
        // titleid.
        Notification next = shadowOf(notifications()).getAllNotifications().get(0);
        assertTrue(shadowOf(next.contentIntent).getSavedIntent().getStringExtra("item").contains("\"titleid\":\"8\""));
    }

    @Test
    public void messageOutsideTheChosenCategoriesIsDropped() {
        // tollywood is not among the stored categories, so nothing is posted.
        service().onMessageReceived(message("[\"tollywood\"]", "7"));
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
    }

    @Test
    public void newTokenIsStoredAndSent() {
        // A fixed ANDROID_ID lets the server's record of the token be looked up by device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-15");
        // Before the push service has a token, a request stores nothing in its place.
        new DefaultObject(RuntimeEnvironment.getApplication());
        // With no token yet, regid is still absent and getString gives null.
        assertNull(MySharedPreferences.getInstance(RuntimeEnvironment.getApplication()).getString("regid"));
        service().onNewToken("token-15");
        assertEquals("token-15", MySharedPreferences.getInstance(RuntimeEnvironment.getApplication()).getString("regid"));
        // The token reaches the server in the background; API.regidOf reads what the server
        // received for this device.
        await(() -> "token-15".equals(API.regidOf("device-15")));
    }
}
