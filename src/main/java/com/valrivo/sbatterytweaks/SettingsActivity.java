package com.valrivo.sbatterytweaks;

import app.battery.view.ViewUtils;

import app.battery.ui.PreferenceChangeListener;
import app.battery.ui.PreferenceClickListener;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import e.M_2;
import e.j_2;
import k.Y0_2;
import androidx.fragment.app.G;
import androidx.fragment.app.a_2;
import androidx.fragment.app.s_2;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import b0.x_2;

import java.util.Objects;

/**
 * Hosts SettingsFragment and shows an up button in the action bar.
 */
public class SettingsActivity extends j_2 {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // As in MainActivity, the theme has to be applied before super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            setTheme(R.style.Base_V31_Theme_SBatteryTweaks_Settings);
        } else
            setTheme(R.style.Base_Theme_SBatteryTweaks_Settings);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        // On recreation the fragment manager restores the existing fragment. Adding another here
        // would stack a duplicate.
        if (savedInstanceState == null) {
            SettingsFragment fragment = new SettingsFragment();
            G fragmentManager = ((s_2) r.b).f;
            a_2 transaction = new a_2(fragmentManager);
            transaction.e(R.id.settingsView, fragment, null, 2);
            transaction.d(false);
        }
        // Show the home-as-up button in the action bar
        M_2 actionBar = l();
        if (actionBar != null) {
            Y0_2 toolbar = (Y0_2) actionBar.g;
            int displayOptions = toolbar.b;
            actionBar.j = true;
            // Parsed as (displayOptions & ~4) | 4: bit 4 is set and the others are kept, so
            // options of 8 become 12 and options of 12 stay 12.
            toolbar.a(displayOptions & ~4 | 4);
        }
    }

    /**
     * Builds the settings screen, switches root-only entries according to root or pass-through
     * access, and listens for preference changes while resumed.
     */
    public static class SettingsFragment extends b0.s_2 {

        public PreferenceChangeListener prefListener;

        @Override
        public final void O(String rootKey) {
            x_2 manager = V;

            if (manager == null) {
                // super.onCreate must have run first, or the manager is null.
                throw new RuntimeException("This should be called after super.onCreate.");
            }

            // Inflate the preference hierarchy
            PreferenceScreen inflatedScreen = manager.d(H());
            Preference rootPreference = inflatedScreen;
            if (rootKey != null) {
                rootPreference = inflatedScreen.z(rootKey);
                // A rootKey that is missing or that names a plain preference is rejected here.
                if (!(rootPreference instanceof PreferenceScreen)) {
                    throw new IllegalArgumentException("Preference object with key " + rootKey
                            + " is not a PreferenceScreen");
                }
            }
            PreferenceScreen screen = (PreferenceScreen) rootPreference;
            x_2 preferenceManager = V;
            PreferenceGroup currentScreen = preferenceManager.g;

            // The screens are swapped only when they differ. The old screen's o() runs before it
            // is replaced.
            if (screen != currentScreen) {
                // Replace the old preference screen

                if (currentScreen != null) {
                    currentScreen.o();
                }

                preferenceManager.g = screen;

                if (screen != null) {
                    X = true;
                    if (Y) {
                        Handler handler = a0;
                        // At most one message 1 is queued at a time.
                        if (!handler.hasMessages(1)) {
                            handler.obtainMessage(1).sendToTarget();
                        }
                    }
                }
            }

            // Both keys must exist in the preference XML as SwitchPreferenceCompat. A missing key
            // gives a null and fails on the next call, and another type fails the cast.
            SwitchPreferenceCompat pauseModeSwitch = (SwitchPreferenceCompat) N("pauseMode");
            pauseModeSwitch.v(false);
            SwitchPreferenceCompat idleSwitch = (SwitchPreferenceCompat) N("idleSwitch");
            idleSwitch.v(false);

            // Get reset stats preference
            SwitchPreferenceCompat allowEnableOffline =
                    (SwitchPreferenceCompat) N("resetstats");

            Context context = h();

            String prefsKey =
                    x_2.a(context);

            SharedPreferences sharedPrefs =
                    context.getSharedPreferences(prefsKey,
                            Context.MODE_PRIVATE);

            // Make UI changes based on root access

            if (ViewUtils.hasRoot || ViewUtils.passThroughEnabled) {
                // These switches get v(true) only with root or pass-through. Otherwise they keep
                // the v(false) set above.
                pauseModeSwitch.v(true);
                idleSwitch.v(true);
            }

            if (pauseModeSwitch.h()) {
                pauseModeSwitch.e = new PreferenceClickListener(this, 0);
            }

            if (!ViewUtils.hasSuBinary()) {
                // resetstats may be absent from the hierarchy, so it is checked for null before
                // use.
                if (allowEnableOffline != null) {
                    allowEnableOffline.v(false);
                }
            }

            // Listener for the time picker preference
            Preference customTimeBtn = N("timePickerBtn");
            if (customTimeBtn != null) {
                customTimeBtn.e = new PreferenceClickListener(this, 1);
            }
        }

        @Override
        public final void t(Bundle savedInstanceState) {
            super.t(savedInstanceState);
            prefListener = new PreferenceChangeListener(this);
        }

        /**
         * Registration happens here and is undone in y. SharedPreferences holds change listeners
         * only weakly, so the prefListener field is what keeps it alive.
         */
        @Override
        public final void z() {
            C = true;
            x_2 manager = V;
            SharedPreferences sharedPreferences = manager.g.f();
            // A null SharedPreferences here throws immediately instead of silently skipping
            // registration.
            Objects.requireNonNull(sharedPreferences)
                    .registerOnSharedPreferenceChangeListener(prefListener);

        }
        @Override
        public final void y() {
            C = true;
            x_2 manager = V;
            SharedPreferences sharedPreferences = manager.g.f();
            Objects.requireNonNull(sharedPreferences)
                    .unregisterOnSharedPreferenceChangeListener(prefListener);
        }

    }
}
