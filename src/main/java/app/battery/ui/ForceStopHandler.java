/*
 * Holds the main activity and, for option 0, shows a restart toast and then runs a shell command
 * that force-stops the app's own package; any other option does nothing.
 */
package app.battery.ui;

import android.widget.Toast;

import app.battery.view.ViewUtils;

import com.valrivo.sbatterytweaks.MainActivity;
import com.valrivo.sbatterytweaks.R;

public final class ForceStopHandler
{
    public final MainActivity activity;

    public ForceStopHandler(MainActivity activity)
    {
        this.activity = activity;
    }

    public final void forceStop(int option)
    {
        switch (option)
        {
            case 0:
                String packageName = activity.getPackageName();
                // The toast is queued before the stop command because force-stopping the package
                // ends this process.
                Toast.makeText(activity, activity.getString(R.string.restart_msg), Toast.LENGTH_SHORT).show();
                ViewUtils.runShellCommand("am force-stop " + packageName);

        }
    }

}
