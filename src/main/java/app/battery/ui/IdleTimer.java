/*
 * Countdown timer that publishes its progress through static ViewUtils flags: the running flag
 * stays set while ticking, and a second flag records whether more than half of the timer duration
 * remains.
 */
package app.battery.ui;

import android.os.CountDownTimer;

import app.battery.view.ViewUtils;

public final class IdleTimer extends CountDownTimer
{
    public IdleTimer(long startTime, long interval)
    {
        super(startTime, interval);
    }

    @Override
    public final void onTick(long millisUntilFinished)
    {
        ViewUtils.timerRunning = true;
        // Compares against ViewUtils.timerDuration, not this timer's own start time; e.g. with a
        // duration of 60000, 40000 left gives true and 20000 gives false.
        ViewUtils.timerPastHalf = millisUntilFinished > (ViewUtils.timerDuration / 2L);
    }

    @Override
    public final void onFinish()
    {
        ViewUtils.timerRunning = false;
    }

}
