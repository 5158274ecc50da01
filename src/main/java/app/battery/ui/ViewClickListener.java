/*
 * One click listener class is shared by several widgets; the constructor's kind decides how target
 * is cast and used. The actions are dismissing a settings dialog, forwarding a click to a
 * preference, flipping a date picker's selector, sending an alert button's message, cancelling,
 * collapsing a toolbar's action view, and cancelling a dialog on an outside touch.
 */
package app.battery.ui;

import android.content.res.TypedArray;
import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;

import alert.AlertButtons;

import views.Cancellable;

import popup.OutsideTouchDialog;

/**
 * A click listener whose action depends on {@code kind}; each value
 * handles a different type of target.
 */
public final class ViewClickListener implements View.OnClickListener
{
    public final int kind;
    /**
     * Cast according to kind in onClick, so a target whose type does not fit its kind throws
     * ClassCastException on the first click.
     */
    public final Object target;

    public ViewClickListener(int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v)
    {
        switch (kind)
        {
            case 0:
                SettingsDialog dialog = (SettingsDialog) target;
                dialog.dismiss();
                break;

            case 1:
                Preference preference = (Preference) target;
                preference.performClick();
                break;

            case 2:
                com.google.android.material.datepicker.DayYearSelector picker =
                        (com.google.android.material.datepicker.DayYearSelector) target;
                int i = picker.selector;

                // Swaps selector modes 1 and 2; any other value is left unchanged.
                if (i == 2)
                    picker.setSelector(1);
                else if (i == 1)
                    picker.setSelector(2);
                break;

            case 3:
                AlertButtons ab = (AlertButtons) target;
                Message m = null;

                // Compares views by identity, so only the clicked button's message is sent, and
                // only if one was set. Message.obtain sends a copy, so the stored message can be
                // sent again on later clicks.
                if (v == ab.positiveButton && ab.positiveMessage != null)
                    m = Message.obtain(ab.positiveMessage);
                else if (v == ab.negativeButton && ab.negativeMessage != null)
                    m = Message.obtain(ab.negativeMessage);
                else if (v == ab.neutralButton && ab.neutralMessage != null)
                    m = Message.obtain(ab.neutralMessage);

                if (m != null)
                    m.sendToTarget();

                // Runs after every button click, whether or not a button message was sent, and
                // posts what 1 carrying the dialog interface.
                ab.handler.obtainMessage(1, ab.dialogInterface).sendToTarget();
                break;

            case 4:
                Cancellable cancellable = (Cancellable) target;
                cancellable.cancel();
                break;

            case 5:
                Toolbar toolbar = (Toolbar) target;

                // Collapses only when the toolbar has an expanded action view.
                toolbar.collapseActionView();
                break;

            default:
                OutsideTouchDialog dialog2 = (OutsideTouchDialog) target;

                // Clicks are ignored unless outside-touch handling is enabled and the dialog is
                // currently showing.
                if (dialog2.touchOutsideEnabled && dialog2.isShowing())
                {
                    // Read the theme's close-on-touch-outside flag only once
                    if (!dialog2.cancelOnTouchRead)
                    {
                        TypedArray a = dialog2.getContext().obtainStyledAttributes(new int[] { android.R.attr.windowCloseOnTouchOutside });
                        // Defaults to true when the theme leaves the attribute unset.
                        dialog2.cancelOnTouchOutside = a.getBoolean(0, true);
                        // The styled-attribute array must be recycled once the value has been
                        // read.
                        a.recycle();
                        dialog2.cancelOnTouchRead = true;
                    }

                    if (dialog2.cancelOnTouchOutside)
                        dialog2.cancel();

                }

        }

    }

}
