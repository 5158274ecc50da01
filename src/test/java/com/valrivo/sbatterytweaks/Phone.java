/*
 * Builds a simulated phone for each test. The constructor clears the statics the app's shell,
 * root, Shizuku, timer and battery code keep between tests. It makes a fresh temp folder that acts
 * as the device's filesystem and points the rootshell.su property at stubs/phone/su in that
 * folder, or at stubs/phone/none for an unrooted phone. Tests then read and write device files
 * with file, read and write, and attach a ShizukuServer whose processes run through the same su
 * command. Broadcasts and the running-service list go through Robolectric. A Phone must be made
 * before the app touches root, because RootShell.getShell reads the property only when it has no
 * live cached shell.
 */
package com.valrivo.sbatterytweaks;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;

import app.battery.view.ViewUtils;
import rikka.shizuku.Shizuku;
import rootshell.RootShell;
import shelljobs.RootState;
import standin.ShizukuServer;

/** Test helper: the phone around the app, with the app's static state set back first. */
final class Phone {
    final File dir;
    final String su;

    private Phone(boolean rooted) throws IOException {
        // Dropping the cached shell makes the next getShell start a new process that reads
        // rootshell.su again; otherwise a live shell from an earlier test, rooted or not, would be
        // reused.
        RootShell.shell = null;
        // -1 marks root as unchecked, so the next check probes again.
        RootState.state = -1;
        ViewUtils.hasRoot = ViewUtils.passThroughEnabled = ViewUtils.timerRunning = false;
        ViewUtils.timerDuration = 0;
        remote.RootServiceClient.permissionGranted = remote.RootServiceClient.showRationale = false;
        remote.RootServiceClient.cachedUid = -1;
        // Resets the binder Shizuku holds to null, so a server exists only once shizuku(uid) hands
        // one in.
        Shizuku.onBinderReceived(null, null);
        client.RootServiceClient.listeners.clear();
        // Level 0 and full capacity 75 give every test the same battery starting point.
        BatteryReceiver.level = 0;
        BatteryReceiver.fullCapacity = 75;
        // Each Phone gets its own folder, so files written in one test never reach another.
        dir = Files.createTempDirectory("phone").toFile();
        // Kept even for an unrooted phone, because shizuku(uid) runs its processes through this
        // same command and folder.
        su = "stubs/phone/su " + dir;
        // With stubs/phone/none the uid check in getShell fails, and the app ends up with a plain
        // sh.
        System.setProperty("rootshell.su", rooted ? su : "stubs/phone/none");
    }

    /** A rooted phone that measures 850 mAh at full charge: the app's su is the phone stand-in. */
    static Phone rooted() throws IOException {
        Phone phone = new Phone(true);
        // Written inside the phone folder; the app reads it as
        // /sys/class/power_supply/battery/fg_fullcapnom through su, as ShellTest's cat returning
        // 850 shows.
        phone.write("sys/class/power_supply/battery/fg_fullcapnom", "850");
        return phone;
    }

    /** A phone without su for the app. */
    static Phone unrooted() throws IOException {
        return new Phone(false);
    }

    /** Hands the app a Shizuku server with the given uid, whose processes run on this phone. */
    ShizukuServer shizuku(int uid) {
        // ShizukuServer.getUid reads this property on every call, so it must be set before the
        // binder is handed over.
        System.setProperty("shizuku.uid", String.valueOf(uid));
        ShizukuServer server = new ShizukuServer(su);
        // Handing in the binder leads to attachApplication on the server, which stores the app;
        // requestPermission needs that stored app to send its reply.
        Shizuku.onBinderReceived(server, RuntimeEnvironment.getApplication().getPackageName());
        return server;
    }

    File file(String path) {
        return new File(dir, path);
    }

    String read(String path) throws IOException {
        // Trims whitespace so the newline that write appends, or one a command prints, never
        // reaches comparisons such as "850".
        return Files.readString(file(path).toPath()).trim();
    }

    void write(String path, String text) throws IOException {
        // Creates the parent folders first, so deep sysfs-like paths can be written into a fresh,
        // empty folder.
        file(path).getParentFile().mkdirs();
        Files.writeString(file(path).toPath(), text + "\n");
    }

    static void battery(int level, int status, int plugged, int health) {
        // Sticky, so receivers registered after this call still get the last state. The scale is
        // fixed at 100, so level is a percentage: 40 means 40%.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_HEALTH, health));
    }

    /** Lists BatteryService as running, as the system does once it has started. */
    static void serviceRunning() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, BatteryService.class);
        // Replaces the shadow's whole running-service list with this single entry.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(info));
    }
}
