/*
 * Declares four Shizuku-backed calls; each may throw RemoteException when the remote side fails.
 */
package remoteapi;

import android.os.RemoteException;

/**
 * The privileged service's calls that the app makes.
 */
public interface IRootService
{
    int getUid() throws RemoteException;

    boolean checkPermission() throws RemoteException;

    boolean shouldShowRationale() throws RemoteException;

    void requestPermission() throws RemoteException;
}
