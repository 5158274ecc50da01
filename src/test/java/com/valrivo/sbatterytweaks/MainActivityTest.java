/*
 * Robolectric checks of MainActivity and BatteryService on the phone state that Phone sets up:
 * rooted or not, a sticky battery state, and files that can be written and read back. start()
 * marks the service as running first, so the activity skips its first-start path. Only the
 * first-start test builds the activity without that mark. Several checks read MainActivity's
 * static toggleSwitch and waveHeader after setup.
 */
package com.valrivo.sbatterytweaks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ActivityController<MainActivity> start() {
        // Without this the activity takes its first-start path and finishes after asking for the
        // service, as the first-start test shows.
        Phone.serviceRunning();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void showsTheBatteryStateAndFollowsIt() throws Exception {
        Phone.rooted();
        Phone.battery(57, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC,
                BatteryManager.BATTERY_HEALTH_GOOD);
        MainActivity main = start().get();

        assertEquals("57%", text(main, R.id.batteryLevelView));
        assertEquals("Good", text(main, R.id.healthView));
        assertEquals("AC charger", text(main, R.id.chargeTypeText));
        // The power profile's design capacity is 1000 mAh here; the phone measures 850.
        assertEquals("1000 mAh", text(main, R.id.batteryFullCapacity));
        // The measured 850 over the design 1000 is 85%, shown with two decimals.
        assertEquals("85.00%", text(main, R.id.percentView));
        assertEquals(View.VISIBLE, main.findViewById(R.id.chargeTypeView).getVisibility());

        Phone.battery(40, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, BatteryManager.BATTERY_HEALTH_OVERHEAT);
        // Advancing one second lets the refresh repost run once on the new battery state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("40%", text(main, R.id.percentText));
        assertEquals("Overheat", text(main, R.id.healthView));
        assertEquals("Not charging", text(main, R.id.chargeTypeText));
        // 40 / 100 = 0.4 on the wave header.
        assertEquals(0.4f, MainActivity.waveHeader.getProgress(), 0.001f);
    }

    @Test
    public void withoutRootHidesTheRootRows() throws Exception {
        Phone.unrooted();
        MainActivity main = start().get();

        assertEquals(View.GONE, main.findViewById(R.id.chargeTypeView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fullCapacityView).getVisibility());
        // Without root the mAh row keeps its hyphen placeholder.
        assertEquals("-", text(main, R.id.mahText));
    }

    @Test
    public void appliesTheDefaultPreferencesOnce() throws Exception {
        Phone.unrooted();
        // The first start stores the default idleLevel of 75.
        start();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals(75, prefs.getInt("idleLevel", -1));

        prefs.edit().putInt("idleLevel", 60).commit();
        // A second start leaves the stored 60 in place, so defaults are not reapplied over saved
        // values.
        start();
        assertEquals(60, prefs.getInt("idleLevel", -1));
    }

    @Test
    public void firstStartAsksForTheServiceAndPermissions() throws Exception {
        Phone.unrooted();
        // MODE_ERRORED for WRITE_SETTINGS makes the app ask for the write-settings screen.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Without the serviceRunning mark this start finishes the activity after starting
        // BatteryService and relaunching itself.
        assertTrue(main.isFinishing());
        assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        List<String> started = new ArrayList<>();
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity())
            started.add(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
        assertTrue(started.toString(), started.containsAll(List.of(MainActivity.class.getName(),
                Settings.ACTION_MANAGE_WRITE_SETTINGS, Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)));
        // The notification permission is requested at runtime as well.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void protectionSwitchWritesTheCap() throws Exception {
        Phone phone = Phone.rooted();
        // afc_disable starts at 1 so that the switch's write of 0 can be seen.
        phone.write("sys/class/sec/switch/afc_disable", "1");
        MainActivity main = start().get();

        // Switching on caps the charge at 75 and clears afc_disable; switching off puts the cap
        // back at 100.
        MainActivity.toggleSwitch.performClick();
        assertEquals("75", phone.read("sys/class/power_supply/battery/batt_full_capacity"));
        assertEquals("0", phone.read("sys/class/sec/switch/afc_disable"));

        MainActivity.toggleSwitch.performClick();
        assertEquals("100", phone.read("sys/class/power_supply/battery/batt_full_capacity"));
    }

    @Test
    public void buttonsOpenSettingsAndTheSupportPage() throws Exception {
        Phone.unrooted();
        MainActivity main = start().get();
        // Drops the activities started during setup, so the next one read is the button's.
        shadowOf(main).clearNextStartedActivities();

        main.findViewById(R.id.helpButton).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // settingsButton opens an external page by ACTION_VIEW, not the settings screen.
        main.findViewById(R.id.settingsButton).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://buymeacoffee.com/example-dev", page.getDataString());
    }

    @Test
    public void serviceMonitorsTheBatteryWhileShown() throws Exception {
        Phone.unrooted();
        ServiceController<BatteryService> service = Robolectric.buildService(BatteryService.class).create();
        // Creating the service alone puts it in the foreground with its notification.
        assertTrue(shadowOf(service.get()).isLastForegroundNotificationAttached());
        Phone.battery(57, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB,
                BatteryManager.BATTERY_HEALTH_GOOD);
        // Drains the looper so the new sticky broadcast reaches BatteryReceiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(57, BatteryReceiver.level);
        assertTrue(BatteryReceiver.isActive());

        ActivityController<MainActivity> main = start();
        // Right after setup the wave header shows 57 / 100 = 0.57.
        assertEquals(0.57f, MainActivity.waveHeader.getProgress(), 0.001f);
        main.pause();
        // Pausing while charging leaves the service active.
        assertTrue("charging keeps it on", BatteryService.isActive());

        main.resume();
        Phone.battery(58, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, BatteryManager.BATTERY_HEALTH_GOOD);
        shadowOf(Looper.getMainLooper()).idle();
        main.pause();
        // Once discharging, pausing turns the service off.
        assertFalse(BatteryService.isActive());
        service.destroy();
    }
}
