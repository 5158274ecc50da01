/*
 * Robolectric tests that open SettingsActivity and drive its preference fragment. They check that
 * the root-only switches follow ViewUtils.hasRoot and that pauseMode writes a full capacity of 100
 * through the phone's su. They also check that the time picker dialog stores the chosen duration
 * and starts the timer, and that preference changes reapply battery protection or stop the timer.
 * Each test first builds a Phone, which resets the app's statics and the shell, then reads the
 * phone's files or ViewUtils flags back.
 */
package com.valrivo.sbatterytweaks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TimePicker;

import androidx.appcompat.app.ActionBar;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.battery.ui.SettingsDialog;
import app.battery.view.ViewUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * The app's default preferences. Edits made here set off the same reactions as a user's
     * change, which changesApplyProtection relies on.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private static SettingsActivity.SettingsFragment open() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // setup() has carried the activity to resumed, so the fragment in the R.id.settingsView
        // container has built its preferences.
        return (SettingsActivity.SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settingsView);
    }

    private static boolean enabled(SettingsActivity.SettingsFragment settings, String key) {
        return settings.findPreference(key).isEnabled();
    }

    @Test
    public void rootOnlySwitchesFollowRoot() throws Exception {
        Phone.rooted();
        // Phone resets hasRoot to false, so it is set by hand to stand for a root check that
        // passed.
        ViewUtils.hasRoot = true;
        SettingsActivity.SettingsFragment settings = open();
        ActionBar bar = ((SettingsActivity) settings.requireActivity()).getSupportActionBar();
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // Six top-level preferences on the screen; adding or removing one breaks this count.
        assertEquals(6, settings.getPreferenceScreen().getPreferenceCount());
        assertTrue(enabled(settings, "pauseMode") && enabled(settings, "idleSwitch") && enabled(settings, "resetstats"));

        // A new Phone clears hasRoot again, so the activity opened next sees no root and greys the
        // three switches out.
        Phone.unrooted();
        settings = open();
        assertFalse(enabled(settings, "pauseMode") || enabled(settings, "idleSwitch") || enabled(settings, "resetstats"));
    }

    @Test
    public void pauseModeWritesProtectionOff() throws Exception {
        Phone phone = Phone.rooted();
        ViewUtils.hasRoot = true;
        open().findPreference("pauseMode").performClick();
        // The click wrote 100 into batt_full_capacity inside the phone folder, through su.
        assertEquals("100", phone.read("sys/class/power_supply/battery/batt_full_capacity"));
    }

    @Test
    public void timePickerSetsAndStartsTheTimer() throws Exception {
        Phone.unrooted();
        // The timer switch is turned on before the picker opens, because the test later expects
        // the timer to start.
        prefs.edit().putBoolean("timerSwitch", true).commit();
        open().findPreference("timePickerBtn").performClick();
        // getLatestDialog gives the dialog shown most recently, here the one the click opened.
        SettingsDialog dialog = (SettingsDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TimePicker picker = dialog.findViewById(R.id.timePicker);
        picker.setHour(1);
        picker.setMinute(30);

        dialog.findViewById(R.id.closeButton).performClick();
        assertFalse(dialog.isShowing());
        // 1 hour 30 minutes is 90 minutes, and 90 × 60 000 ms = 5 400 000 ms.
        assertEquals(90 * 60_000L, ViewUtils.timerDuration);
        // Moves the main looper's clock ahead two seconds, so work the dialog posted has run
        // before the timer flags are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ViewUtils.timerRunning && ViewUtils.timerPastHalf);
    }

    @Test
    public void changesApplyProtection() throws Exception {
        Phone phone = Phone.rooted();
        SettingsActivity.SettingsFragment settings = open();
        // hasRoot is false here, yet an idleLevel change on a rooted phone still rewrites
        // batt_full_capacity to 100.
        prefs.edit().putInt("idleLevel", 60).commit();
        assertEquals("100", phone.read("sys/class/power_supply/battery/batt_full_capacity"));

        // Deleting the file lets the next checks tell whether a change wrote it again.
        phone.file("sys/class/power_supply/battery/batt_full_capacity").delete();
        prefs.edit().putBoolean("idleSwitch", true).commit();
        // Turning idleSwitch on while BatteryService has not been created writes nothing.
        assertFalse("no service, no write", phone.file("sys/class/power_supply/battery/batt_full_capacity").exists());
        // create() runs only onCreate, so the service is live while the switch is turned off.
        ServiceController<BatteryService> service = Robolectric.buildService(BatteryService.class).create();
        prefs.edit().putBoolean("idleSwitch", false).commit();
        service.destroy();
        // The file is back at 100 after the switch goes off and the service is destroyed; the
        // assertion does not tell which of the two steps wrote it.
        assertEquals("100", phone.read("sys/class/power_supply/battery/batt_full_capacity"));

        prefs.edit().putBoolean("timerSwitch", true).commit();
        // Marks the timer as running by hand; turning timerSwitch off must clear the flag.
        ViewUtils.timerRunning = true;
        prefs.edit().putBoolean("timerSwitch", false).commit();
        assertFalse(ViewUtils.timerRunning);
    }
}
