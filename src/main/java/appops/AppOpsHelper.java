/*
 * Static helpers that get the AppOpsManager, check an op for a given uid and package, and give the
 * package name this context uses for app-op checks.
 */
package appops;

import android.app.AppOpsManager;
import android.content.Context;

/**
 * App-op calls for the caller's own package.
 */
public final class AppOpsHelper
{
    public static AppOpsManager getManager(Context context)
    {
        return context.getSystemService(AppOpsManager.class);
    }

    public static int checkOp(AppOpsManager manager, String op, int uid, String packageName)
    {
        // Returns MODE_ERRORED instead of throwing SecurityException when uid and packageName do
        // not belong together.
        return manager.checkOpNoThrow(op, uid, packageName);
    }

    public static String getPackage(Context context)
    {
        return context.getOpPackageName();
    }
}
