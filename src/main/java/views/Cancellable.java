/*
 * One method with no arguments; what cancelling means is up to each implementer.
 */
package views;

/**
 * A target that ViewClickListener kind 4 cancels; the app's dialogs have cancel() already.
 */
public interface Cancellable
{
    void cancel();
}
