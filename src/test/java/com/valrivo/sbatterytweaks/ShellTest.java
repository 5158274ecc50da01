/*
 * Tests the shell layer in ViewUtils against the simulated phone. With a rooted Phone, commands
 * run through su inside the phone folder. Without su or Shizuku, calls give "0" or -1. With a
 * ShizukuServer, commands run once the permission is granted. Settings writes go through the
 * ContentResolver, or through the settings command when that throws, and the phone's su logs the
 * command to its settings file. The last test shows that a Shizuku grant arriving while
 * BatteryService runs brings a restart toast and a force-stop of the app's package.
 */
package com.valrivo.sbatterytweaks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContextWrapper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.battery.ui.SettingsCommand;
import app.battery.view.ViewUtils;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * Battery sysfs folder relative to the phone folder, which su treats as the device root.
     */
    private static final String BATTERY = "sys/class/power_supply/battery/";
    private final Application app = RuntimeEnvironment.getApplication();

    /** A context whose settings can be neither written nor reached through a provider. */
    private final ContextWrapper noSettings = new ContextWrapper(app) {
        @Override
        public ContentResolver getContentResolver() {
            // Every settings access through this context throws, which pushes putSetting off the
            // provider path.
            throw new SecurityException("no settings access");
        }
    };

    @Test
    public void rootShellRunsOnThePhone() throws Exception {
        Phone phone = Phone.rooted();
        assertTrue(ViewUtils.hasSuBinary() && ViewUtils.isRooted());
        assertEquals("850", ViewUtils.runShellCommand("cat /sys/class/power_supply/battery/fg_fullcapnom"));
        // Both commands run as one job, and only the last line printed comes back, here from the
        // second echo.
        assertEquals("last line", ViewUtils.runRootCommand("echo first", "echo last line"));

        ViewUtils.setBatteryFullCapacity(80);
        assertEquals("80", phone.read(BATTERY + "batt_full_capacity"));

        // exit ends the shell before the end marker, so execute throws ShellTerminatedException
        // and the call gives "". The next call gets a new shell, because getShell replaces a dead
        // process.
        assertEquals("a dead shell gives no output", "", ViewUtils.runRootCommand("echo lost; exit"));
        assertEquals("850", ViewUtils.runShellCommand("cat /sys/class/power_supply/battery/fg_fullcapnom"));
    }

    @Test
    public void withoutSuOrShizukuNothingRuns() throws Exception {
        Phone.unrooted();
        assertFalse(ViewUtils.hasSuBinary() || ViewUtils.isRooted());
        // Without root or Shizuku, runShellCommand gives "0" even for a command that would print
        // something.
        assertEquals("0", ViewUtils.runShellCommand("echo hi"));
        // Neither the provider nor su is available, so putSetting reports -1.
        assertEquals(-1, ViewUtils.putSetting(noSettings, 2, "pass_through", 1));
    }

    @Test
    public void adaptiveFastChargingUsesTheSettingElseTheSwitch() throws Exception {
        Phone phone = Phone.rooted();
        Settings.System.putInt(app.getContentResolver(), "adaptive_fast_charging", 0);
        // The setting exists, so its value is changed in Settings.System.
        ViewUtils.setAdaptiveFastCharging(app, 1);
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "adaptive_fast_charging"));

        // A null value counts as the setting being absent, so the switch file is written instead.
        // Fast charging 0 becomes afc_disable 1, the inverse.
        Settings.System.putString(app.getContentResolver(), "adaptive_fast_charging", null);
        phone.write("sys/class/sec/switch/afc_disable", "0");
        ViewUtils.setAdaptiveFastCharging(app, 0);
        assertEquals("1", phone.read("sys/class/sec/switch/afc_disable"));
    }

    @Test
    public void putSettingFallsBackToTheSettingsCommand() throws Exception {
        Phone phone = Phone.rooted();
        // 0 is success. Namespace 1 lands in Settings.Global, as the read below shows.
        assertEquals(0, ViewUtils.putSetting(app, 1, "low_power", 1));
        assertEquals(1, Settings.Global.getInt(app.getContentResolver(), "low_power"));

        // The provider throws, so both writes fall back to the settings command. su appends one
        // "namespace key value" line per call to the phone's settings file, and namespace 2 is
        // system.
        assertEquals(0, ViewUtils.putSetting(noSettings, 2, "pass_through", 1));
        assertEquals(0, ViewUtils.putSetting(noSettings, 1, "low_power", 0));
        assertEquals("system pass_through 1\nglobal low_power 0", phone.read("settings"));
        assertEquals("system", SettingsCommand.getNamespace(2));
    }

    @Test
    public void shizukuRunsCommandsOnceGranted() throws Exception {
        Phone phone = Phone.unrooted();
        phone.write(BATTERY + "fg_fullcapnom", "850");
        phone.shizuku(2000);
        // The first command sets off the permission request and gives "0". The server grants at
        // once, so the next command runs.
        assertEquals("asks for the permission first", "0", ViewUtils.runShellCommand("echo hi"));
        assertEquals("850", ViewUtils.runShellCommand("cat /sys/class/power_supply/battery/fg_fullcapnom"));
        // cat of a missing file fails, and a failed command also gives "0".
        assertEquals("0", ViewUtils.runShellCommand("cat /missing"));
        // Shizuku with uid 2000 does not count as root.
        assertFalse(ViewUtils.isRooted());

        // A fresh Phone clears the earlier Shizuku state. A server with uid 1000 does count as
        // root for isRooted.
        Phone.unrooted().shizuku(1000);
        // Called twice, so a first call that only asks for the permission still leaves the second
        // to pass.
        assertTrue(ViewUtils.isServiceAvailable() || ViewUtils.isServiceAvailable());
        assertTrue(ViewUtils.isRooted());
    }

    @Test
    public void grantRestartsTheApp() throws Exception {
        Phone phone = Phone.unrooted();
        // BatteryService is listed as running, so the grant below takes the restart path.
        Phone.serviceRunning();
        // The screen is left and shown again before the grant comes.
        Robolectric.buildActivity(MainActivity.class).setup().pause().resume();
        // The grant arrives only now, after the activity has been resumed.
        phone.shizuku(2000);

        assertFalse(ViewUtils.isServiceAvailable());
        assertEquals(app.getString(R.string.restart_msg), ShadowToast.getTextOfLatestToast());
        // The phone's su records the package of the force-stop it ran in the file force-stop.
        assertEquals(app.getPackageName(), phone.read("force-stop"));
    }
}
