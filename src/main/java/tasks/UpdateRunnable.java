/*
 * Reads the current battery state and writes it into the main screen's fields. The sticky
 * ACTION_BATTERY_CHANGED intent supplies the level, health and plug source, and BatteryManager's
 * charge counter supplies the two mAh rows. Each run ends by posting itself on activity.handler
 * with a one-second delay, so a single post keeps it looping until something removes it from that
 * handler. It writes to the activity's views, so the handler's thread must be the one that owns
 * them.
 */
package tasks;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.valrivo.sbatterytweaks.BatteryReceiver;
import com.valrivo.sbatterytweaks.MainActivity;
import com.valrivo.sbatterytweaks.R;

import java.util.Locale;

/**
 * Refreshes the main screen's battery fields from the sticky battery broadcast and BatteryManager,
 * then posts itself again on the activity's handler. MainActivity creates kind 2.
 */
public final class UpdateRunnable implements Runnable
{
    private static final long INTERVAL_MS = 1000L;

    public final int kind;
    public final MainActivity activity;

    public UpdateRunnable(int kind, MainActivity activity)
    {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        // Passing a null receiver registers nothing. It returns the last sticky battery intent, or
        // null if none has been sent yet.
        Intent battery = activity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        if (battery != null)
        {
            // One value drives three outputs: both text fields show "57%" for a level of 57, and
            // the wave header gets 57 / 100 = 0.57.
            int level = BatteryReceiver.percent(battery);
            String percent = String.format(Locale.getDefault(), "%d%%", level);

            activity.levelText.setText(percent);
            activity.percentText.setText(percent);
            // healthName and sourceName return string resource ids, which setText(int) resolves. A
            // missing extra reads as 0 and falls through to each switch's default.
            activity.healthText.setText(healthName(battery.getIntExtra(BatteryManager.EXTRA_HEALTH, 0)));
            activity.chargeText.setText(sourceName(battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)));
            MainActivity.waveHeader.setProgress((float) level / 100);

            // The charge counter is in µAh; a level of 0 or an unknown counter leaves the hyphens.
            BatteryManager manager = activity.getSystemService(BatteryManager.class);
            // Example: a counter of 2,850,000 at level 57 shows 2850 mAh now and 2,850,000 / 10 /
            // 57 = 5000 mAh for a full battery. That is counter / 1000 scaled by 100 / level, done
            // in integer steps.
            int chargeCounter = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
            if (chargeCounter > 0 && level > 0)
            {
                activity.mahText.setText(String.format(Locale.getDefault(), "%d mAh", chargeCounter / 1000));
                activity.maxCapacityText.setText(String.format(Locale.getDefault(), "%d mAh",
                        chargeCounter / 10 / level));
            }
        }

        // Reposted even when no battery intent was found, so the fields fill in once one arrives.
        activity.handler.postDelayed(this, INTERVAL_MS);
    }

    /**
     * Health codes not listed here, including the 0 of a missing extra, give R.string.unknown.
     */
    private static int healthName(int health)
    {
        switch (health)
        {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                return R.string.health_good;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                return R.string.health_overheat;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                return R.string.health_dead;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                return R.string.health_over_voltage;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                return R.string.health_failure;
            case BatteryManager.BATTERY_HEALTH_COLD:
                return R.string.health_cold;
            default:
                return R.string.unknown;
        }
    }

    /**
     * Matches whole values only, so anything that isn't exactly one of the four constants,
     * including 0 when unplugged, maps to not_charging.
     */
    private static int sourceName(int plugged)
    {
        switch (plugged)
        {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return R.string.charge_ac;
            case BatteryManager.BATTERY_PLUGGED_USB:
                return R.string.charge_usb;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                return R.string.charge_wireless;
            case BatteryManager.BATTERY_PLUGGED_DOCK:
                return R.string.charge_dock;
            default:
                return R.string.not_charging;
        }
    }
}
