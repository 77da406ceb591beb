/*
 * Runs a start-only foreground service whose one job is to keep an ongoing notification posted.
 * onCreate creates the channel on Android O and later. It then builds a custom-view notification
 * whose tap action comes from NetworkUtil's helper and moves the service to the foreground under
 * id 4098. onDestroy removes that same id. Callers use start(), which on Android M and later skips
 * launching while the app already shows any notification.
 */
package com.fast.tools.nativec.vpntap.main

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.fast.tools.nativec.vpntap.APP
import com.free.unlimited.tapvpn.proxy.R

import vpncore.control.NetworkUtil

class CompanionService : Service() {

    /**
     * Assigned in onCreate and used again in onDestroy to cancel the notification.
     */
    private lateinit var notificationManager: NotificationManager

    val channelId = "stickyChannelID"
    val channelName = "Sticky Channel"

    override fun onCreate() {
        super.onCreate()
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from Android O; on older versions NotificationCompat ignores the
        // channel id passed to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = channelName
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(channelId, name, importance)
            notificationManager.createNotificationChannel(channel)
        }

        val contentView = RemoteViews(packageName, R.layout.layout_companion_notification)
        val builder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.mipmap.ic_server_active)
            .setCustomContentView(contentView)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setColor(Color.parseColor("#607D8B"))
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.disconnected))
            .setContentIntent(NetworkUtil.instance.getHelper().buildPendingIntent(this) as PendingIntent)
            .setCategory("service")
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setDefaults(8)
            .setOngoing(true)

        val notification = builder.build()
        // The id must match the one cancelled in onDestroy, or the notification would outlive the
        // service.
        startForeground(4098, notification)
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Returning null means the service can only be started, never bound.
        return null
    }

    override fun onDestroy() {
        stopForeground(true)
        notificationManager.cancel(4098);
        super.onDestroy()
    }

    companion object {
        /**
         * Starts the service from the application context. On Android M and later, any active
         * notification of this app, including the one this service posts, makes the call return
         * early, so repeated calls do not launch it again. Below M there is no such check.
         */
        fun start() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val manager =
                    APP.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val notifications = manager.activeNotifications
                if (notifications.isNotEmpty()) {
                    return
                }
            }
            ContextCompat.startForegroundService(
                APP.appContext,
                Intent(APP.appContext, CompanionService::class.java)
            )
        }
    }
}
