/*
 * Prepares the phone's state from system properties, then drives the app through its two-step
 * start. The first MainActivity only starts BatteryService and relaunches itself. The service is
 * then started from the recorded intent, and the relaunch intent builds the MainActivity that gets
 * dumped. Started activities come from one queue that nextStarted drains, printing any intents it
 * passes over. show advances the looper briefly, prints the visible texts depth first and writes
 * the decor view out as a PNG.
 */
package com.valrivo.sbatterytweaks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (not a test; `mvn -q test -Dtest=Launch`). It plays the phone's part: the
 * sticky battery broadcast from -Dbattery.level, .scale, .status, .plugged, .health and
 * .chargeCounter, the rooted phone's su from stubs/phone/su with -Dphone.fullcapnom in its
 * fg_fullcapnom, and starting BatteryService when the app asks. Then it shows the main screen,
 * clicks the help button and shows the settings screen it opens: their texts on standard output,
 * their pictures in target/main.png and target/settings.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without -Dphone.fullcapnom the capacity file holds 850.
        Phone.rooted().write("sys/class/power_supply/battery/fg_fullcapnom", System.getProperty("phone.fullcapnom", "850"));

        // Integer.getInteger falls back to the default when a property is absent or not an
        // integer: 57 of 100, charging on AC, health good.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, Integer.getInteger("battery.level", 57))
                .putExtra(BatteryManager.EXTRA_SCALE, Integer.getInteger("battery.scale", 100))
                .putExtra(BatteryManager.EXTRA_STATUS, Integer.getInteger("battery.status", BatteryManager.BATTERY_STATUS_CHARGING))
                .putExtra(BatteryManager.EXTRA_PLUGGED, Integer.getInteger("battery.plugged", BatteryManager.BATTERY_PLUGGED_AC))
                .putExtra(BatteryManager.EXTRA_HEALTH, Integer.getInteger("battery.health", BatteryManager.BATTERY_HEALTH_GOOD)));
        // Defaults to 2,850,000 µAh. At level 57 the main screen then shows 2850 mAh and 2,850,000
        // / 10 / 57 = 5000 mAh.
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(
                BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, Integer.getInteger("battery.chargeCounter", 2_850_000));

        // The first start finds no BatteryService, asks for it and relaunches itself.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent service = shadowOf(app).getNextStartedService();
        // Start flags 0 and start id 1, as a first start would receive.
        Robolectric.buildService(BatteryService.class, service).create().startCommand(0, 1);
        Phone.serviceRunning();
        // Sends the held sticky battery intent again, so receivers registered since the first send
        // get a delivery.
        app.sendStickyBroadcast(app.registerReceiver(null, new android.content.IntentFilter(Intent.ACTION_BATTERY_CHANGED)));

        // Built from the intent the first MainActivity started, as a relaunch would be.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(app, MainActivity.class)).setup().get();
        show(main, "main");

        main.findViewById(R.id.helpButton).performClick();
        // The help button opens SettingsActivity, whose intent is pulled from the same queue.
        show(Robolectric.buildActivity(SettingsActivity.class, nextStarted(app, SettingsActivity.class)).setup().get(), "settings");
    }

    private static Intent nextStarted(Application app, Class<?> activity) {
        ComponentName wanted = new ComponentName(app, activity);
        // Each getNextStartedActivity call removes the intent it returns, so intents passed over
        // here are gone for later calls.
        for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null; intent = shadowOf(app).getNextStartedActivity()) {
            if (wanted.equals(intent.getComponent())) {
                return intent;
            }
            System.out.println("(the app also asked for " + intent.getAction() + ")");
        }
        throw new IllegalStateException(activity.getSimpleName() + " was not started");
    }

    private static void show(AppCompatActivity activity, String name) throws Exception {
        // Runs main-looper work due within 100 ms; anything posted with a one-second delay stays
        // queued.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        View decor = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(decor, texts);
        System.out.println("== " + activity.getComponentName().getShortClassName() + texts);
        // The decor must be laid out by now, because createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must already exist or
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(picture: target/" + name + ".png)");
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown also checks the ancestors, so a hidden view prunes its whole subtree here.
        if (!view.isShown()) {
            return;
        }
        // A TextView with empty text falls through to its content description, which is printed in
        // brackets.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            texts.append("\n  [").append(view.getContentDescription()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
