/*
 * Listens for Shizuku permission results on behalf of one ForceStopHandler and calls its
 * forceStop(0) when a result is a grant.
 */
package client;

import android.content.pm.PackageManager;

import app.battery.ui.ForceStopHandler;

import rikka.shizuku.Shizuku;

/**
 * Restarts the app once Shizuku grants it the permission, so that it starts with the service.
 */
public final class StateListener implements Shizuku.OnRequestPermissionResultListener
{
    public final ForceStopHandler forceStopHandler;

    public StateListener(ForceStopHandler forceStopHandler)
    {
        this.forceStopHandler = forceStopHandler;
    }

    @Override
    public final void onRequestPermissionResult(int requestCode, int grantResult)
    {
        // Denials do nothing, and requestCode is never checked, so a grant for any request code
        // triggers forceStop.
        if (grantResult == PackageManager.PERMISSION_GRANTED)
            forceStopHandler.forceStop(0);
    }
}
