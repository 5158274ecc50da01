/*
 * Static pass-throughs to AppOpsManager and Context.getSystemService; checkOpNoThrow supplies the
 * Binder calling uid to AppOpsHelper.checkOp.
 */
package appops;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;

/**
 * App-op calls for a package that may not be the caller's own, checked for the calling uid.
 */
public final class AppOpsCompat
{
    public static String permissionToOp(String permission)
    {
        return AppOpsManager.permissionToOp(permission);
    }

    public static int checkOpNoThrow(AppOpsManager manager, String op, String packageName)
    {
        // Binder.getCallingUid gives the uid of the process whose IPC call is being handled, or
        // this process's own uid when no incoming call is in progress.
        return AppOpsHelper.checkOp(manager, op, Binder.getCallingUid(), packageName);
    }

    public static <T> T getSystemService(Context context, Class<T> serviceClass)
    {
        return context.getSystemService(serviceClass);
    }
}
