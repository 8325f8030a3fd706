/*
 * Turns push messages into notifications that tap through to MainActivity. A message's "result"
 * data is parsed as a TabItem, and a notification is shown only when one of its categories is also
 * in the user's saved "selected_categories" JSON array. The picture notification downloads its
 * image inline, and tapping it hands MainActivity a JSON GalleryList. A new push token is stored
 * in preferences and then sent to the server through a Retrofit call whose outcome is ignored.
 * sendTextNotification is a separate plain-text path that keeps its builder and notification in
 * the class fields.
 */
package com.telriza.actresshotpictures.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.telriza.actresshotpictures.R
import com.telriza.actresshotpictures.models.GalleryList
import com.telriza.actresshotpictures.models.TabItem
import com.telriza.actresshotpictures.network.CreateService
import com.telriza.actresshotpictures.network.DefaultObject
import com.telriza.actresshotpictures.network.ServiceGenerator
import com.telriza.actresshotpictures.tools.MySharedPreferences
import com.telriza.actresshotpictures.ui.MainActivity
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import androidx.core.app.NotificationCompat
import com.google.gson.Gson
import org.json.JSONArray
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * These four fields are written and read only by sendTextNotification. Its id 101 differs from
     * the fixed id 0 in sendNotification, so the two kinds do not replace each other.
     */
    var finalNotification: Notification? = null
    internal var notificationId: Int = 101
    internal var mNotificationManager: NotificationManager? = null
    var mBuilder: Notification.Builder? = null

    /**
     * Set in onCreate, which runs before onMessageReceived reads it.
     */
    lateinit var mySharedPreferences:MySharedPreferences

    override fun onCreate() {
        super.onCreate()
        mySharedPreferences= MySharedPreferences.getInstance(this)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Messages without a "result" entry are dropped silently.
        val resultStr=remoteMessage.data["result"]
        if( resultStr!=null) {
            val tabItem=Gson().fromJson(resultStr,TabItem::class.java)
            // If no selection has been saved yet, nothing is shown.
            var selected_categories=mySharedPreferences.getString("selected_categories")
            if (selected_categories != null) {
                var jsonarray = JSONArray(selected_categories)
                val categoryArray = JSONArray(tabItem.category)
                // Used as a set of the item's categories, since key and value are the same string
                // and duplicates collapse into one entry.
                val map = java.util.HashMap<String, String>()
                for (i in 0 until categoryArray.length()) {
                    map.put(categoryArray.get(i).toString(), categoryArray.get(i).toString())
                }
                // Notify only when the item shares a category with the user's selection
                for (i in 0 until jsonarray.length()) {
                    // Example: the item has ["a","b"] and the selection is ["c","b"]. Then i=0
                    // misses, and i=1 finds "b" and notifies.
                    if (map.get(jsonarray.getString(i)) != null) {
                        sendNotification(tabItem)
                        // Returning after the first match means one message shows at most one
                        // notification.
                        return
                    }
                }
            }
        }
    }
    override fun onNewToken(s: String) {
        val mySharedPreferences=
            MySharedPreferences.getInstance(applicationContext)
        // The token is saved before Save2Server runs, and DefaultObject is built from the same
        // application context after that save.
        mySharedPreferences.add(resources.getString(R.string.regid),s,"string")
        Save2Server()
        super.onNewToken(s)
    }
    fun Save2Server() {
        val apiService = ServiceGenerator.getClient().create(CreateService::class.java)
        val defaultObject = DefaultObject(applicationContext)
        // Marks the request as a token update for the updateRegid endpoint.
        defaultObject.isUpdate_regid=true
        val call = apiService.updateRegid(defaultObject)

        // Both callbacks are empty, so neither a reply nor a failure changes any state here.
        call.enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {

            }
            override fun onFailure(call: Call<String>, t: Throwable) {

            }
        })
    }
    private fun sendNotification(tabItem: TabItem) {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // Only these five TabItem fields travel to MainActivity, serialized as JSON under the
        // "item" extra.
        val galleryList= GalleryList()
        galleryList.name=tabItem.name
        galleryList.aid=tabItem.aid
        galleryList.title=tabItem.title
        galleryList.titleid=tabItem.titleid
        galleryList.url=tabItem.url

        intent.putExtra("item",Gson().toJson(galleryList))
        // FLAG_ONE_SHOT lets this intent fire only once; FLAG_UPDATE_CURRENT gives an unused one
        // this message's item.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // The channel id "default" must match the channel created below on Oreo and later.
        val notificationBuilder = NotificationCompat.Builder(this, "default")

                notificationBuilder.setSmallIcon(R.drawable.album_icon)
                notificationBuilder.setContentTitle(tabItem.title)
                notificationBuilder.setContentText(tabItem.title)
                notificationBuilder.setAutoCancel(true)
                notificationBuilder.setSound(soundUri)
                notificationBuilder.setContentIntent(pendingIntent)

        // The image is fetched on the current thread before the notification is built. A failed
        // fetch passes null to bigPicture.
        var img_url=tabItem.image
        if(img_url!=null) {
            val style = NotificationCompat.BigPictureStyle()
            style.bigPicture(getBitmapFromURL(img_url))
            // A null large icon hides the large icon while the notification is expanded.
            style.bigLargeIcon(null as Bitmap?)
            notificationBuilder.setStyle(style)
        }


        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("default",
                "All Updates",
                NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }
        // Because the id is fixed, each matching message replaces the previous picture
        // notification.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
    }

    /**
     * Opens the URL, decodes the response body into a Bitmap and closes the stream through use. A
     * malformed URL or I/O error returns null, and so does undecodable data, because decodeStream
     * returns null.
     */
    fun getBitmapFromURL(src: String): Bitmap? {
        try {
            val url = URL(src)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val input = connection.inputStream
            return input.use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }

    }



    /**
     * Uses the platform Notification.Builder rather than NotificationCompat, so the builder needs
     * a channel id only on Oreo and later. The caller supplies the tap intent.
     */
    fun sendTextNotification(contentIntent: PendingIntent, gcmMessage: TabItem) {
        mNotificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder = Notification.Builder(getApplicationContext(), "default")
        } else {
            mBuilder = Notification.Builder(getApplicationContext());
        }
        mBuilder!!.setSmallIcon(getNotificationIcon()).setAutoCancel(true).setContentTitle(gcmMessage.title)
            .setContentText(gcmMessage.title)
            .setStyle(
                Notification.BigTextStyle()
                    .bigText(gcmMessage.title))
            .setContentIntent(contentIntent)

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var notifChannel =  NotificationChannel("default","PAP Notifications", NotificationManager.IMPORTANCE_DEFAULT)
            if(mNotificationManager != null) {
                mNotificationManager!!.createNotificationChannel(notifChannel)
            }
        }
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // When both flags are false, no vibration or sound is set.
        if (gcmMessage.vibrate || gcmMessage.sound) {
            if(gcmMessage.vibrate) {
                mBuilder?.setDefaults(Notification.DEFAULT_VIBRATE)
            }
            if (gcmMessage.sound) {
                mBuilder?.setSound(soundUri)
            }
        }
        finalNotification = mBuilder?.build()
        // notificationId stays 101, so repeated text notifications replace one another.
        mNotificationManager?.notify(notificationId, finalNotification)



    }

        private fun getNotificationIcon(): Int {
        return R.drawable.album_icon
    }
}
