/*
 * Wraps a content view in a full-window FrameLayout whose clicks go to a ViewClickListener, and
 * mirrors setCancelable and setCanceledOnTouchOutside into three public flags. touchOutsideEnabled
 * follows cancelability, cancelOnTouchOutside holds the last explicit choice, and
 * cancelOnTouchRead records that such a choice was made.
 */
package popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialog;

import app.battery.ui.ViewClickListener;

import views.Cancellable;

/**
 * A dialog whose content sits in an area that fills the window; a click on that area, outside the
 * content, cancels the dialog when it is cancelable and set to cancel on touch outside (the
 * theme's windowCloseOnTouchOutside until setCanceledOnTouchOutside is called).
 */
public class OutsideTouchDialog extends AppCompatDialog implements Cancellable
{
    public boolean touchOutsideEnabled = true;
    public boolean cancelOnTouchOutside = true;
    /**
     * False until setCanceledOnTouchOutside is called.
     */
    public boolean cancelOnTouchRead;

    public OutsideTouchDialog(Context context)
    {
        super(context);
    }

    @Override
    public void setContentView(View view)
    {
        FrameLayout outside = new FrameLayout(getContext());
        outside.setOnClickListener(new ViewClickListener(6, this));
        // WRAP_CONTENT with CENTER keeps the content at its own size in the middle, so clicks
        // outside the content land on the frame.
        outside.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // MATCH_PARENT makes the frame cover the whole window.
        super.setContentView(outside, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setCancelable(boolean cancelable)
    {
        super.setCancelable(cancelable);
        // Turning cancelability on also turns outside touch on, and turning it off turns outside
        // touch off.
        touchOutsideEnabled = cancelable;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel)
    {
        super.setCanceledOnTouchOutside(cancel);
        // Only true forces outside touch on; false leaves touchOutsideEnabled as setCancelable
        // last set it.
        if (cancel)
            touchOutsideEnabled = true;
        cancelOnTouchOutside = cancel;
        cancelOnTouchRead = true;
    }
}
