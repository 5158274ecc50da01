/*
 * Runs the main battery screen. onCreate makes sure BatteryService is running, reads the design
 * capacity from the hidden PowerProfile class, shows placeholder readings and starts
 * updateRunnable on handler. The static active flag, toggleSwitch and waveHeader give other
 * classes this screen's state and views. A StateListener wrapping forceStopHandler stays in
 * RootServiceClient.listeners while the screen is in front. Pause, stop and destroy each clear
 * active, stop the service unless BatteryReceiver is active, drop the listener and cancel updates,
 * and resume undoes this.
 */
package com.valrivo.sbatterytweaks;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import tasks.UpdateRunnable;

import app.battery.ui.BatteryServiceFilter;
import app.battery.ui.ForceStopHandler;
import app.battery.ui.MainClickListener;
import app.battery.view.ViewUtils;

import androidx.appcompat.app.AppCompatActivity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SwitchCompat;

import androidx.preference.PreferenceManager;

import com.scwang.wave.MultiWaveHeader;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import client.StateListener;
import client.RootServiceClient;

import com.google.android.material.card.MaterialCardView;

public class MainActivity extends AppCompatActivity {

    /**
     * Built on the main thread with the activity, so updateRunnable runs on that thread's looper;
     * setUpdatesEnabled(false) clears everything queued on it.
     */
    public final Handler handler = new Handler();
    public final ForceStopHandler forceStopHandler = new ForceStopHandler(this);
    public final UpdateRunnable updateRunnable = new UpdateRunnable(2, this);

    public TextView levelText, healthText, chargeText, percentText,
            mahText, maxCapacityText,
            titleText;

    /**
     * Static so other classes can read whether this screen is in front; set true in onCreate,
     * onResume and onRestart and false in onPause, onStop and onDestroy.
     */
    public static boolean active = false;
    public static SwitchCompat toggleSwitch;
    public static MultiWaveHeader waveHeader;

    public AppCompatImageButton helpButton;
    public Animation fadeAnimation;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // RootServiceClient.listeners is shared, so every add here happens while holding
        // RootServiceClient.lock.
        synchronized (RootServiceClient.lock) {
            RootServiceClient.listeners.add(new StateListener(forceStopHandler));
        }

        ActivityManager activityManager =
                (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services =
                activityManager.getRunningServices(Integer.MAX_VALUE);

        // BatteryServiceFilter decides which running-service entry counts as BatteryService; an
        // empty list gives false.
        boolean isServiceRunning = services.stream()
                .anyMatch(new BatteryServiceFilter());

        // When the service is absent it is started in the foreground, and the activity finishes
        // and relaunches with the same intent; the rest of onCreate still runs on this instance.
        if (!isServiceRunning) {
            startForegroundService(new Intent(this, BatteryService.class));
            finish();
            startActivity(getIntent());
        }

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        // The theme has to be set before super.onCreate and setContentView for the inflated views
        // to use it; API 31 and up get the V31 theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            setTheme(R.style.Base_V31_Theme_SBatteryTweaks);
        } else
            setTheme(R.style.Base_Theme_SBatteryTweaks);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Stays 0 if any reflection step throws, which later hides the full-capacity card and
        // leaves the mAh text as laid out.
        int mCapacity = 0;
        try {
            final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";
            Class<?> powerProfileClass = Class.forName(POWER_PROFILE_CLASS);
            // PowerProfile is built through its Context constructor and getBatteryCapacity returns
            // a double.
            Object powerProfile = powerProfileClass.getDeclaredConstructor(Context.class).newInstance(this);
            double batteryCapacity = (double) powerProfileClass.getMethod("getBatteryCapacity").invoke(powerProfile);
            // The cast to long drops the fraction before rounding, so a profile value of 4499.8
            // becomes 4499.
            mCapacity = Math.round((long) batteryCapacity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        MaterialCardView chargeTypeView =
                findViewById(R.id.chargeTypeView);
        MaterialCardView fullCapacityView =
                findViewById(R.id.fullCapacityView);

        // Hidden by default; made visible again further down only with root or pass-through.
        chargeTypeView.setVisibility(View.GONE);
        active = true;

        String prefsName = getPackageName() + "_preferences";
        SharedPreferences internalPrefs =
                this.getSharedPreferences("_has_set_default_values", Context.MODE_PRIVATE);

        // The flag lives in its own preferences file, so defaults are applied on the first launch
        // only and later launches keep the user's values.
        Boolean firstStart =
                internalPrefs.getBoolean("_has_set_default_values", false);
        if (!firstStart) {
            // Apply the default preference values once
            PreferenceManager preferenceManager = new PreferenceManager(this);
            preferenceManager.setSharedPreferencesName(prefsName);
            // Inflating the hierarchy against the app's default preferences file lets each
            // preference store its default value where none is saved yet.
            preferenceManager.inflateFromResource(this, R.xml.root_preferences, null);

            internalPrefs.edit()
                    .putBoolean("_has_set_default_values", true).apply();
        }

        // TextViews

        helpButton = findViewById(R.id.helpButton);
        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_out);

        AppCompatImageButton settingsButton = findViewById(R.id.settingsButton);
        titleText = findViewById(R.id.toggleSwitchTxt);
        levelText = findViewById(R.id.batteryLevelView);
        maxCapacityText = findViewById(R.id.fullCapacityText);
        chargeText = findViewById(R.id.chargeTypeText);
        percentText = findViewById(R.id.percentText);
        TextView percentView = findViewById(R.id.percentView);
        mahText = findViewById(R.id.mahText);
        healthText = findViewById(R.id.healthView);

        TextView batteryView = findViewById(R.id.batteryFullCapacity);

        // Placeholders stay until updateRunnable writes real readings.
        levelText.setText(R.string.unknown);
        healthText.setText(R.string.unknown);
        chargeText.setText(R.string.unknown);
        percentText.setText(R.string.unknown);
        maxCapacityText.setText(R.string.hyphen);
        mahText.setText(R.string.hyphen);

        // Starts the periodic refresh; onResume posts it again after this.
        setUpdatesEnabled(true);

        // Values specific to ROOT
        // Battery percentage uses design capacity

        if (!ViewUtils.hasSuBinary()) {
            // The result of this check is discarded.
            ViewUtils.isServiceAvailable();
        }

        final String CAPACITY_FILE =
                "cat /sys/class/power_supply/battery/fg_fullcapnom";

        ViewUtils.hasRoot = ViewUtils.isRooted();
        if (ViewUtils.hasRoot) {
            // Reads the nominal full-charge capacity through a shell cat; Integer.parseInt needs
            // the output to be a plain integer.
            int batteryCapacity = Integer.parseInt(ViewUtils.runShellCommand(CAPACITY_FILE));
            // Example: a reading of 4200 against a design capacity of 4500 gives 93.33%. With
            // mCapacity 0 the float division yields Infinity or NaN instead of throwing, and the
            // check below hides the card.
            float batteryPercentage = ((float) batteryCapacity / (float) mCapacity) * 100;
            // A zero reading or an unknown design capacity hides the whole full-capacity card.
            if (batteryCapacity != 0 && batteryPercentage != 0 && mCapacity != 0) {
                percentView.setText(String.format(Locale.getDefault(), "%.2f%%", batteryPercentage));
            } else {
                fullCapacityView.setVisibility(View.GONE);
            }
        } else {
            fullCapacityView.setVisibility(View.GONE);
        }

        // Without a design capacity the text keeps its value from the layout.
        if (mCapacity != 0) {
            batteryView.setText(String.format(Locale.getDefault(), "%d mAh", mCapacity));
        }

        toggleSwitch = findViewById(R.id.toggleSwitch);
        titleText.setText(R.string.toggleTitle);
        waveHeader = findViewById(R.id.waveHeader);
        // level is a percentage, so 75 becomes a wave progress of 0.75.
        waveHeader.setProgress((float) BatteryReceiver.level / 100);

        if (ViewUtils.hasRoot || ViewUtils.passThroughEnabled) {
            chargeTypeView.setVisibility(View.VISIBLE);
        }

        // Listeners

        toggleSwitch.setOnClickListener(new MainClickListener(this, 0));
        // The second argument tells MainClickListener which control it serves: 0 for the toggle
        // switch, 1 for help, 2 for settings.
        helpButton.setOnClickListener(new MainClickListener(this, 1));
        settingsButton.setOnClickListener(new MainClickListener(this, 2));

        // Opens the system page where the user can let this package modify system settings.
        if (!Settings.System.canWrite(this)) {
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.fromParts("package", this.getPackageName(), null));
            this.startActivity(intent);
        }

        // Notification permission check and request; below API 33 the notification manager decides
        int sdkInt = Build.VERSION.SDK_INT;
        // POST_NOTIFICATIONS is a runtime permission from API 33 on, so older releases skip the
        // request.
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            // Inside this branch sdkInt is at least 33, so the first condition is false and the
            // value comes from checkPermission for this process.
            int permCheckPostNotif = sdkInt < Build.VERSION_CODES.TIRAMISU
                    && TextUtils.equals(android.Manifest.permission.POST_NOTIFICATIONS,
                    android.Manifest.permission.POST_NOTIFICATIONS)
                    ? (NotificationManagerCompat.from(this).areNotificationsEnabled() ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED)
                    : checkPermission(android.Manifest.permission.POST_NOTIFICATIONS,
                    android.os.Process.myPid(), android.os.Process.myUid());
            if (permCheckPostNotif == PackageManager.PERMISSION_DENIED) {
                String[] permissions = {android.Manifest.permission.POST_NOTIFICATIONS};
                HashSet<Integer> skippedIndices = new HashSet<>();
                if (TextUtils.isEmpty(permissions[0])) {
                    throw new IllegalArgumentException("Permission request for permissions "
                            + Arrays.toString(permissions) + " must not contain null or empty values");
                }
                // For the same reason nothing is added to skippedIndices here, so skippedCount is
                // 0 and the else branch requests the permission with request code 1.
                if (sdkInt < Build.VERSION_CODES.TIRAMISU
                        && TextUtils.equals(permissions[0], android.Manifest.permission.POST_NOTIFICATIONS)) {
                    skippedIndices.add(0);
                }
                int skippedCount = skippedIndices.size();
                String[] remainingPermissions = skippedCount > 0 ? new String[1 - skippedCount] : permissions;
                if (skippedCount > 0) {
                    if (skippedCount != 1) {
                        if (!skippedIndices.contains(0)) {
                            remainingPermissions[0] = permissions[0];
                        }
                        ActivityCompat.requestPermissions(MainActivity.this, permissions, 1);
                    }
                } else {
                    ActivityCompat.requestPermissions(MainActivity.this, permissions, 1);
                }
            }
        }

        // Opens the system dialog asking to exempt this package from battery optimizations when it
        // is not already exempt.
        if (!powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
            Intent intent = new Intent(
                    android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        active = false;
        // The service keeps running while BatteryReceiver reports itself active; otherwise leaving
        // the screen stops it.
        if (!BatteryReceiver.isActive()) {
            BatteryService.stop();
        }
        // Removes the listener added in onCreate or onResume; onResume adds it back.
        RootServiceClient.unregister(forceStopHandler);
        setUpdatesEnabled(false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Redraws the wave from the last level BatteryReceiver stored, since updates were
        // cancelled while paused.
        MultiWaveHeader waveHeader = findViewById(R.id.waveHeader);
        waveHeader.setProgress((float) BatteryReceiver.level / 100);
        active = true;
        // onPause removed the force-stop listener; removing before adding keeps one per screen.
        RootServiceClient.unregister(forceStopHandler);
        synchronized (RootServiceClient.lock) {
            RootServiceClient.listeners.add(new StateListener(forceStopHandler));
        }
        BatteryService.start();
        setUpdatesEnabled(true);
    }

    @Override
    public final void onStop() {
        super.onStop();
        active = false;
        // Repeats the onPause teardown, so the state is the same whichever of pause, stop or
        // destroy runs last.
        if (!BatteryReceiver.isActive()) {
            BatteryService.stop();
        }
        RootServiceClient.unregister(forceStopHandler);
        setUpdatesEnabled(false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        active = false;
        if (!BatteryReceiver.isActive()) {
            BatteryService.stop();
        }
        RootServiceClient.unregister(forceStopHandler);
        setUpdatesEnabled(false);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // onResume follows onRestart and also adds the force-stop listener back, which this method
        // does not do.
        MultiWaveHeader waveHeader = findViewById(R.id.waveHeader);
        waveHeader.setProgress((float) BatteryReceiver.level / 100);
        active = true;
        BatteryService.start();
        setUpdatesEnabled(true);
    }

    /**
     * Enabling queues one run of updateRunnable; disabling passes a null token, which removes
     * every pending callback and message on handler, not only updateRunnable.
     */
    public final void setUpdatesEnabled(Boolean enabled) {
        if (enabled) {
            handler.post(updateRunnable);
        } else {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
