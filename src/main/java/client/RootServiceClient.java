/*
 * Keeps a static list of StateListener objects, and during class initialisation registers one
 * Shizuku result listener that passes each permission result to every listener in a snapshot of
 * that list.
 */
package client;

import java.util.ArrayList;
import java.util.List;

import app.battery.ui.ForceStopHandler;

import rikka.shizuku.Shizuku;

/**
 * The app's listeners for Shizuku's permission results. The list is changed only while holding
 * lock; one listener joined to Shizuku hands each result on to all of them.
 */
public final class RootServiceClient
{
    public static final Object lock = new Object();
    public static final List<StateListener> listeners = new ArrayList<>();

    static
    {
        // Runs once, when the class is first initialised, so only one Shizuku listener is ever
        // added.
        Shizuku.addRequestPermissionResultListener((requestCode, grantResult) -> {
            List<StateListener> current;
            synchronized (lock)
            {
                // A copy is taken under lock and the listeners are called outside it, so lock is
                // not held while listener code runs and an unregister during a callback cannot
                // cause ConcurrentModificationException.
                current = new ArrayList<>(listeners);
            }
            for (StateListener listener : current)
                listener.onRequestPermissionResult(requestCode, grantResult);
        });
    }

    /**
     * Removes the listeners that act on handler.
     */
    public static void unregister(ForceStopHandler handler)
    {
        synchronized (lock)
        {
            // Compares by identity, so only listeners built with this exact handler are removed;
            // when none match, the list stays unchanged.
            listeners.removeIf(listener -> listener.forceStopHandler == handler);
        }
    }
}
