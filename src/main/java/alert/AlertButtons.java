/*
 * Holds a dialog and its three buttons, gives all three one shared ViewClickListener, and runs
 * their messages on the main thread through the callback in handler.
 */
package alert;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;

import app.battery.ui.ViewClickListener;

/**
 * A dialog's three buttons and the message each sends when clicked. A message carries its
 * button's DialogInterface.OnClickListener with the button's id; message 1 dismisses the dialog.
 */
public final class AlertButtons
{
    public final DialogInterface dialogInterface;
    public final Button positiveButton;
    public final Button negativeButton;
    public final Button neutralButton;
    public Message positiveMessage;
    public Message negativeMessage;
    public Message neutralMessage;
    /**
     * Built during field initialisation, before the constructor body runs, so handle always runs
     * on the main looper whatever thread sends the message.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), this::handle);

    public AlertButtons(DialogInterface dialogInterface, Button positiveButton, Button negativeButton, Button neutralButton)
    {
        this.dialogInterface = dialogInterface;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.neutralButton = neutralButton;
        ViewClickListener listener = new ViewClickListener(3, this);
        positiveButton.setOnClickListener(listener);
        negativeButton.setOnClickListener(listener);
        neutralButton.setOnClickListener(listener);
    }

    private boolean handle(Message message)
    {
        // For what 1, obj must be the DialogInterface to dismiss; any other what expects a
        // DialogInterface.OnClickListener in obj, or the cast throws ClassCastException.
        if (message.what == 1)
            ((DialogInterface) message.obj).dismiss();
        else
            ((DialogInterface.OnClickListener) message.obj).onClick(dialogInterface, message.what);
        // Returning true tells Handler the message is consumed, so Handler.handleMessage is not
        // called after it.
        return true;
    }
}
