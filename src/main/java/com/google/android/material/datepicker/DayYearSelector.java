/*
 * Switches between a day view and a year view through their visibility, and records the current
 * mode in selector.
 */
package com.google.android.material.datepicker;

import android.view.View;

/**
 * The calendar's day/year selector: selector is 1 while the day view shows and 2 while the year
 * view shows; one of the two is shown at a time.
 */
public final class DayYearSelector
{
    public int selector;
    public final View dayView;
    public final View yearView;

    public DayYearSelector(View dayView, View yearView)
    {
        this.dayView = dayView;
        this.yearView = yearView;
        // Starts in day mode, so the year view is hidden from construction.
        setSelector(1);
    }

    public void setSelector(int mode)
    {
        selector = mode;
        // A mode other than 1 or 2 hides both views, while selector still records that mode.
        dayView.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        yearView.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
    }
}
