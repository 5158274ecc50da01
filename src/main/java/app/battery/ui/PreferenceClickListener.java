/*
 * Preference click handler with kind choosing the action: 0 resets battery protection to 0, and
 * any other value opens a SettingsDialog on the fragment's host activity.
 */
package app.battery.ui;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import app.battery.view.ViewUtils;

import com.valrivo.sbatterytweaks.SettingsActivity;

public final class PreferenceClickListener implements Preference.OnPreferenceClickListener
{
    public final int kind;
    public final SettingsActivity.SettingsFragment fragment;

    public PreferenceClickListener(SettingsActivity.SettingsFragment fragment, int kind)
    {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        switch (kind)
        {
            case 0:
                ViewUtils.applyBatteryProtection(this.fragment.getContext(), 0);
                // Returning false leaves the click marked as not handled, so the preference's own
                // click behaviour still runs.
                return false;

            default:
                FragmentActivity host = fragment.getActivity();
                SettingsDialog dialog = new SettingsDialog(host);
                dialog.show();
                // Returning true marks the click as handled after the dialog is shown.
                return true;
        }
    }

}
