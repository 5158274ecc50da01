/*
 * Shows the settings screen. The activity sets its theme, places SettingsFragment in
 * R.id.settingsView and turns on the action bar's up button. The fragment inflates
 * root_preferences, shows the requested screen, and enables switches according to the root and
 * pass-through flags in ViewUtils. One PreferenceChangeListener per fragment is made in onCreate,
 * registered on the screen's SharedPreferences in onResume and removed in onPause.
 * PreferenceClickListener instances, picked by an integer, handle the pause-mode switch and the
 * time-picker button.
 */
package com.valrivo.sbatterytweaks;

import app.battery.view.ViewUtils;

import app.battery.ui.PreferenceChangeListener;
import app.battery.ui.PreferenceClickListener;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import java.util.Objects;

public class SettingsActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is chosen before super.onCreate so the layout inflates with it; API 31 and up
        // get the V31 settings theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            setTheme(R.style.Base_V31_Theme_SBatteryTweaks_Settings);
        } else
            setTheme(R.style.Base_Theme_SBatteryTweaks_Settings);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on a fresh start and two are never stacked.
        if (savedInstanceState == null) {
            SettingsFragment fragment = new SettingsFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.settingsView, fragment, null);
            transaction.commit();
        }
        // Show the home-as-up button in the action bar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            int displayOptions = actionBar.getDisplayOptions();
            // Parsed as (displayOptions & ~DISPLAY_HOME_AS_UP) | DISPLAY_HOME_AS_UP: that bit (4)
            // is set and the others are kept, so options of 8 become 12 and options of 12 stay 12.
            actionBar.setDisplayOptions(displayOptions & ~ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_HOME_AS_UP);
        }
    }

    /**
     * Static so the framework can recreate it through its no-argument constructor.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat {

        /**
         * The same instance has to be passed to both register and unregister for removal to work.
         */
        public PreferenceChangeListener prefListener;

        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            PreferenceManager manager = getPreferenceManager();

            // getPreferenceManager is null before the fragment's onCreate has run.
            if (manager == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }

            // Inflate the preference hierarchy
            PreferenceScreen inflatedScreen = manager.inflateFromResource(requireContext(), R.xml.root_preferences, null);
            Preference rootPreference = inflatedScreen;
            // A rootKey picks a nested PreferenceScreen from the inflated tree; a missing key
            // gives null, fails the instanceof test and throws.
            if (rootKey != null) {
                rootPreference = inflatedScreen.findPreference(rootKey);
                if (!(rootPreference instanceof PreferenceScreen)) {
                    throw new IllegalArgumentException("Preference object with key " + rootKey
                            + " is not a PreferenceScreen");
                }
            }
            PreferenceScreen screen = (PreferenceScreen) rootPreference;
            PreferenceManager preferenceManager = getPreferenceManager();
            PreferenceGroup currentScreen = preferenceManager.getPreferenceScreen();

            // The screens are swapped only when they differ. The old screen's onDetached() runs
            // before it is replaced.
            if (screen != currentScreen) {
                // Replace the old preference screen
                setPreferenceScreen(screen);
            }

            // findPreference returns null for an unknown key, so pauseMode and idleSwitch must
            // exist in root_preferences or setEnabled throws a NullPointerException.
            SwitchPreferenceCompat pauseModeSwitch = findPreference("pauseMode");
            pauseModeSwitch.setEnabled(false);
            SwitchPreferenceCompat idleSwitch = findPreference("idleSwitch");
            idleSwitch.setEnabled(false);

            // Get reset stats preference
            SwitchPreferenceCompat allowEnableOffline =
                    findPreference("resetstats");

            // Make UI changes based on root access

            if (ViewUtils.hasRoot || ViewUtils.passThroughEnabled) {
                // These switches get setEnabled(true) only with root or pass-through. Otherwise
                // they keep the setEnabled(false) set above.
                pauseModeSwitch.setEnabled(true);
                idleSwitch.setEnabled(true);
            }

            // Given the step above, this is true only with root or pass-through, so the click
            // listener is attached only then.
            if (pauseModeSwitch.isEnabled()) {
                pauseModeSwitch.setOnPreferenceClickListener(new PreferenceClickListener(this, 0));
            }

            // Without an su binary the reset-stats switch is disabled; the null check lets the key
            // be absent.
            if (!ViewUtils.hasSuBinary()) {
                if (allowEnableOffline != null) {
                    allowEnableOffline.setEnabled(false);
                }
            }

            // Listener for the time picker preference
            Preference customTimeBtn = findPreference("timePickerBtn");
            if (customTimeBtn != null) {
                // Integer 1 picks the time-picker handling in PreferenceClickListener, where 0
                // above serves the pause-mode switch.
                customTimeBtn.setOnPreferenceClickListener(new PreferenceClickListener(this, 1));
            }
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Created before onResume runs, so the registration there never receives null.
            prefListener = new PreferenceChangeListener(this);
        }

        /**
         * Registration happens here and is undone in onPause. SharedPreferences holds change listeners
         * only weakly, so the prefListener field is what keeps it alive.
         */
        @Override
        public final void onResume() {
            super.onResume();
            PreferenceManager manager = getPreferenceManager();
            SharedPreferences sharedPreferences = manager.getPreferenceScreen().getSharedPreferences();
            Objects.requireNonNull(sharedPreferences)
                    .registerOnSharedPreferenceChangeListener(prefListener);

        }
        @Override
        public final void onPause() {
            super.onPause();
            PreferenceManager manager = getPreferenceManager();
            // Removes the same instance that onResume registered, so no listener outlives the
            // visible fragment.
            SharedPreferences sharedPreferences = manager.getPreferenceScreen().getSharedPreferences();
            Objects.requireNonNull(sharedPreferences)
                    .unregisterOnSharedPreferenceChangeListener(prefListener);
        }

    }
}
