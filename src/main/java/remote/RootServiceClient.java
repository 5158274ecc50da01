/*
 * Holds static flags about the Shizuku service and one IRootService whose calls go straight to
 * Shizuku's static API. requireService checks that the binder is alive and refreshes unsupported
 * before it hands out that single instance. newProcess reaches Shizuku's process factory by
 * reflection and wraps the result in a ShellProcess.
 */
package remote;

import android.content.pm.PackageManager;

import java.lang.reflect.Method;

import remoteapi.IRootService;

import rikka.shizuku.Shizuku;

/**
 * The app's client of the Shizuku service: the answers that ViewUtils caches, and the service's
 * calls, handed on to Shizuku's API.
 */
public final class RootServiceClient
{
    /** True when the Shizuku server is older than version 11, which the app does not use. */
    public static boolean unsupported;
    public static boolean permissionGranted;
    public static boolean showRationale;
    /** The service's uid; -1 until it is asked. */
    public static int cachedUid = -1;

    /**
     * One shared instance with no state of its own; every call asks Shizuku live.
     */
    private static final IRootService SERVICE = new IRootService()
    {
        @Override
        public int getUid()
        {
            return Shizuku.getUid();
        }

        @Override
        public boolean checkPermission()
        {
            return Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED;
        }

        @Override
        public boolean shouldShowRationale()
        {
            return Shizuku.shouldShowRequestPermissionRationale();
        }

        @Override
        public void requestPermission()
        {
            // Uses request code 0; the result arrives later through Shizuku's permission result
            // listeners, such as the one client.RootServiceClient registers.
            Shizuku.requestPermission(0);
        }
    };

    /**
     * Throws while Shizuku has not handed the app its binder.
     */
    public static IRootService requireService()
    {
        // pingBinder is false until Shizuku's binder arrives and again after it dies, so callers
        // must check first or catch IllegalStateException.
        if (!Shizuku.pingBinder())
            throw new IllegalStateException("The Shizuku service is not running");
        // Refreshed on every call that gets past the ping.
        unsupported = Shizuku.isPreV11();
        return SERVICE;
    }

    /**
     * Starts cmd through Shizuku's process factory, which is not public.
     */
    private static ShellProcess newProcess(String[] cmd, String[] env, String dir) throws ReflectiveOperationException
    {
        // Throws NoSuchMethodException unless Shizuku declares a method with exactly these
        // parameter types.
        Method newProcess = Shizuku.class.getDeclaredMethod("newProcess", String[].class, String[].class, String.class);
        // Lets a non-public method be invoked.
        newProcess.setAccessible(true);
        // The null receiver calls it as a static method; an exception it throws arrives wrapped in
        // InvocationTargetException, a ReflectiveOperationException.
        return new ShellProcess((Process) newProcess.invoke(null, cmd, env, dir));
    }
}
