package com.google.android.material.datepicker;

import android.view.View;

/**
 * The calendar's day/year selector: Y is 1 while the day view shows and 2 while the year view
 * shows; one of the two is shown at a time.
 */
public final class j_2
{
    public int Y;
    public final View dayView;
    public final View yearView;

    public j_2(View dayView, View yearView)
    {
        this.dayView = dayView;
        this.yearView = yearView;
        O(1);
    }

    public void O(int mode)
    {
        Y = mode;
        dayView.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        yearView.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
    }
}
