/*
 * Two hooks with no arguments or results; implementers keep whatever state they need.
 */
package views;

/**
 * Told when its view is attached to or detached from its parent.
 */
public interface ScrollBehavior
{
    void onAttached();

    void onDetached();
}
