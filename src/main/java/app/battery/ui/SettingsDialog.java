/*
 * Shows a 24-hour TimePicker seeded from the stored timer length, and writes the picked length
 * back when the dialog stops.
 */
package app.battery.ui;

import android.content.Context;
import android.text.format.DateUtils;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatDialog;
import androidx.preference.PreferenceManager;

import app.battery.view.ViewUtils;

import com.valrivo.sbatterytweaks.R;

import views.Cancellable;

/**
 * Picks the charging timer's length as hours and minutes. When the dialog closes, the length goes
 * to ViewUtils.timerDuration and, with timerSwitch on, an IdleTimer is started with it.
 */
public final class SettingsDialog extends AppCompatDialog implements Cancellable
{
    public final TimePicker timePicker;

    public SettingsDialog(Context context)
    {
        super(context);
        setContentView(R.layout.dialog_settings);
        timePicker = findViewById(R.id.timePicker);
        timePicker.setIs24HourView(true);
        // Gives whole hours of the stored length, e.g. 5 400 000 ms (90 minutes) gives 1.
        timePicker.setHour((int) (ViewUtils.timerDuration / DateUtils.HOUR_IN_MILLIS));
        // Gives the minutes left over after the hours: 5 400 000 / 60 000 = 90, and 90 % 60 = 30.
        timePicker.setMinute((int) (ViewUtils.timerDuration / DateUtils.MINUTE_IN_MILLIS % 60));
        findViewById(R.id.closeButton).setOnClickListener(new ViewClickListener(0, this));
    }

    @Override
    protected final void onStop()
    {
        super.onStop();
        // Seconds are dropped, so a picked 1:30 stores 5 400 000 ms. The preference below is read
        // fresh on every stop, so a new IdleTimer is made each time the dialog stops with the
        // switch on.
        ViewUtils.timerDuration = timePicker.getHour() * DateUtils.HOUR_IN_MILLIS
                + timePicker.getMinute() * DateUtils.MINUTE_IN_MILLIS;
        if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("timerSwitch", false))
            new IdleTimer(ViewUtils.timerDuration, DateUtils.SECOND_IN_MILLIS).start();
    }
}
