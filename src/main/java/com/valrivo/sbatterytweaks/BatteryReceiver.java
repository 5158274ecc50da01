/*
 * Updates three static fields from each battery broadcast it receives; other classes read them
 * through level, isActive and fullCapacity.
 */
package com.valrivo.sbatterytweaks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import androidx.preference.PreferenceManager;

/**
 * Receives the battery broadcasts while BatteryService monitors them and keeps the values the rest
 * of the app reads: the level in percent, whether the battery charges, and the charge cap.
 */
public class BatteryReceiver extends BroadcastReceiver {

    public static int level;
    /** The cap that protection mode 1 writes: the idleLevel preference, 75 until it is set. */
    public static int fullCapacity = 75;
    private static boolean charging;

    public static boolean isActive() {
        return charging;
    }

    /** The level of a battery broadcast in percent of its scale. */
    public static int percent(Intent battery) {
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Scales the level to 0–100 with integer division, e.g. level 37 on scale 50 gives 74.
        // Math.max stops a scale of 0 from dividing by zero, and missing extras fall back to scale
        // 100 and level 0.
        return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / Math.max(scale, 1);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        level = percent(intent);
        // Only BATTERY_STATUS_CHARGING counts; full, discharging, not charging, or a missing
        // status (0) all give false.
        charging = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0) == BatteryManager.BATTERY_STATUS_CHARGING;
        // Re-read from preferences on every broadcast, so a changed idleLevel takes effect at the
        // next battery update.
        fullCapacity = PreferenceManager.getDefaultSharedPreferences(context).getInt("idleLevel", 75);
    }
}
