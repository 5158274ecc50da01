/*
 * Reacts to settings changes by key. Turning the timer switch off clears the shared timer flag, a
 * new idle level is applied as the protection level, and changing the idle switch resets
 * protection to 0, but only while BatteryService is active.
 */
package app.battery.ui;

import android.content.SharedPreferences;

import app.battery.view.ViewUtils;

import com.valrivo.sbatterytweaks.BatteryService;
import com.valrivo.sbatterytweaks.SettingsActivity;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener
{
    public final SettingsActivity.SettingsFragment fragment;

    public PreferenceChangeListener(SettingsActivity.SettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPrefs, String key)
    {
        // Only the switch-off case is handled; turning the timer on does nothing here.
        if (key.equals("timerSwitch") && !sharedPrefs.getBoolean("timerSwitch", false))
            ViewUtils.timerRunning = false;
        else if (key.equals("idleLevel"))
            ViewUtils.applyBatteryProtection(fragment.getContext(), sharedPrefs.getInt("idleLevel", 75));
        else if (key.equals("idleSwitch"))
        {
            // Changes to the idle switch are ignored while the service is not running.
            if (BatteryService.isActive())
                ViewUtils.applyBatteryProtection(fragment.getContext(), 0);
        }
    }

}
