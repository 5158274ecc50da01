package app.battery.ui;

import android.content.Context;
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
        timePicker.setHour((int) (ViewUtils.timerDuration / 3600000L));
        timePicker.setMinute((int) (ViewUtils.timerDuration / 60000L % 60));
        findViewById(R.id.closeButton).setOnClickListener(new ViewClickListener(0, this));
    }

    @Override
    protected final void onStop()
    {
        super.onStop();
        ViewUtils.timerDuration = (timePicker.getHour() * 60L + timePicker.getMinute()) * 60000L;
        if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("timerSwitch", false))
            new IdleTimer(ViewUtils.timerDuration, 1000L).start();
    }
}
