/*
 * Keeps the running service instance in a static field, so start() and stop() can register or
 * unregister one BatteryReceiver for ACTION_BATTERY_CHANGED on it. onCreate posts the foreground
 * notification, records the instance and starts monitoring; onDestroy reverses both. Both calls do
 * nothing while no service runs, and receiver doubles as the monitoring flag that isActive reads.
 */
package com.valrivo.sbatterytweaks;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Runs in the foreground and, while monitoring is on, feeds the battery broadcasts to
 * BatteryReceiver. MainActivity switches the monitoring with start() and stop().
 */
public class BatteryService extends Service {

    private static final String CHANNEL_ID = "battery";

    private static BatteryService running;
    private static BatteryReceiver receiver;

    public static boolean isActive() {
        return receiver != null;
    }

    public static void start() {
        // Prevents a second registration; a call made before onCreate does nothing, and onCreate
        // calls start itself.
        if (running != null && receiver == null) {
            receiver = new BatteryReceiver();
            // ACTION_BATTERY_CHANGED is sticky, so registering at once hands the receiver the
            // current battery state.
            running.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
    }

    public static void stop() {
        if (running != null && receiver != null) {
            running.unregisterReceiver(receiver);
            // Cleared after unregistering, so isActive reports false and a later start registers
            // afresh.
            receiver = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager manager = getSystemService(NotificationManager.class);
        // Creating a channel with an id that already exists leaves it as it is, so this can run on
        // every onCreate.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                getString(R.string.notification_channel), NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_lock_idle_charging)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.notification_text))
                .build();
        // Keeps the notification shown while the service runs in the foreground; the id must be
        // nonzero.
        startForeground(1, notification);
        // Must be set before start(), whose null check on running would otherwise skip
        // registration.
        running = this;
        start();
    }

    @Override
    public void onDestroy() {
        // Must run before running is cleared, because stop() needs running to unregister.
        stop();
        running = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null means no client can bind, so the service can only be started.
        return null;
    }
}
