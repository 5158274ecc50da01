package app.battery.ui;

import androidx.fragment.app.s_2;
import androidx.preference.Preference;

import prefs.OnPreferenceClick;

import app.battery.view.ViewUtils;

import com.valrivo.sbatterytweaks.SettingsActivity;

public final class PreferenceClickListener implements OnPreferenceClick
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
            // Kind 0 returns false, so the click is not consumed. Other kinds show the dialog and
            // return true.
            case 0:
                ViewUtils.applyBatteryProtection(this.fragment.h(), 0);
                return false;

            default:
                SettingsActivity.SettingsFragment fragment = this.fragment;
                s_2 host = fragment.s;
                // The dialog is built with null when host is null.
                SettingsDialog dialog = new SettingsDialog(host == null ? null : host.c);
                dialog.show();
                return true;
        }
    }

}
