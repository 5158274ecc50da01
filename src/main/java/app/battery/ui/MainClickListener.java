/*
 * Click handler for the main screen, with kind choosing the action: 0 applies battery protection
 * from the toggle switch, 1 opens the settings screen, and any other value opens a support web
 * page in a browser.
 */
package app.battery.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.battery.view.ViewUtils;

import com.valrivo.sbatterytweaks.MainActivity;
import com.valrivo.sbatterytweaks.SettingsActivity;

public final class MainClickListener implements View.OnClickListener
{
    public final int kind;
    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int kind)
    {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        switch (kind)
        {
            case 0:
                // Passes 1 when MainActivity's static toggle is checked and 0 otherwise, so that
                // switch must be initialised before the first click.
                ViewUtils.applyBatteryProtection(activity.getApplicationContext(),
                        ((MainActivity.toggleSwitch.isChecked()) ? 1 : 0));
                break;

            case 1:
                Intent intent = new Intent(activity, SettingsActivity.class);
                activity.startActivity(intent);
                break;

            default:
                // intent is declared in case 1, but its scope is the whole switch, so here it is
                // only reassigned to a new view intent.
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://buymeacoffee.com/example-dev"));
                activity.startActivity(intent);
        }
    }

}
