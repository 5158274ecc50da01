/*
 * Unlike the real Shizuku server, which checks each app's permission and asks the user before
 * granting, this server reports every permission as granted from checkPermission and grants
 * requestPermission at once. newProcess runs the command to its end before returning, through the
 * phone's su command, rather than starting a live process on a device.
 */
package standin;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import moe.shizuku.server.IRemoteProcess;
import moe.shizuku.server.IShizukuApplication;
import moe.shizuku.server.IShizukuService;
import moe.shizuku.server.IShizukuServiceConnection;

import rikka.shizuku.ShizukuApiConstants;

/**
 * Stand-in for the Shizuku server (the privileged service of a phone, which can't run here), for
 * the start command and the tests to hand to Shizuku.onBinderReceived. Its uid comes from the
 * system property "shizuku.uid" (default 2000, the shell's); it grants the permission when asked;
 * the processes it starts run through the phone stand-in command it is given (stubs/phone/su FOLDER).
 * Calls the app never makes throw UnsupportedOperationException.
 */
public final class ShizukuServer extends IShizukuService.Stub
{
    public boolean permissionGranted;
    private final String phone;
    private IShizukuApplication application;

    public ShizukuServer(String phone)
    {
        this.phone = phone;
    }

    @Override
    public int getVersion()
    {
        return ShizukuApiConstants.SERVER_VERSION;
    }

    @Override
    public int getUid()
    {
        return Integer.getInteger("shizuku.uid", 2000);
    }

    @Override
    public int checkPermission(String permission)
    {
        return PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public IRemoteProcess newProcess(String[] cmd, String[] env, String dir) throws RemoteException
    {
        // The app starts "sh -c SCRIPT"; the phone's su runs SCRIPT the same way.
        String script = cmd.length == 3 && "-c".equals(cmd[1]) ? cmd[2] : String.join(" ", cmd);
        List<String> command = new ArrayList<>(Arrays.asList(phone.split(" ")));
        command.add("-c");
        command.add(script);
        try
        {
            return new FinishedProcess(command);
        }
        catch (IOException | InterruptedException e)
        {
            throw new RemoteException(e.toString());
        }
    }

    @Override
    public String getSELinuxContext()
    {
        return getUid() == 0 ? "u:r:su:s0" : "u:r:shell:s0";
    }

    @Override
    public void requestPermission(int requestCode) throws RemoteException
    {
        permissionGranted = true;
        Bundle reply = new Bundle();
        reply.putBoolean(ShizukuApiConstants.REQUEST_PERMISSION_REPLY_ALLOWED, true);
        application.dispatchRequestPermissionResult(requestCode, reply);
    }

    @Override
    public boolean checkSelfPermission()
    {
        return permissionGranted;
    }

    @Override
    public boolean shouldShowRequestPermissionRationale()
    {
        return false;
    }

    @Override
    public void attachApplication(IShizukuApplication application, Bundle args) throws RemoteException
    {
        this.application = application;
        Bundle reply = new Bundle();
        reply.putInt(ShizukuApiConstants.BIND_APPLICATION_SERVER_UID, getUid());
        reply.putInt(ShizukuApiConstants.BIND_APPLICATION_SERVER_VERSION, getVersion());
        reply.putInt(ShizukuApiConstants.BIND_APPLICATION_SERVER_PATCH_VERSION, ShizukuApiConstants.SERVER_PATCH_VERSION);
        reply.putString(ShizukuApiConstants.BIND_APPLICATION_SERVER_SECONTEXT, getSELinuxContext());
        reply.putBoolean(ShizukuApiConstants.BIND_APPLICATION_PERMISSION_GRANTED, permissionGranted);
        reply.putBoolean(ShizukuApiConstants.BIND_APPLICATION_SHOULD_SHOW_REQUEST_PERMISSION_RATIONALE, false);
        application.bindApplication(reply);
    }

    @Override
    public String getSystemProperty(String name, String defaultValue)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setSystemProperty(String name, String value)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public int addUserService(IShizukuServiceConnection connection, Bundle args)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public int removeUserService(IShizukuServiceConnection connection, Bundle args)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void exit()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attachUserService(IBinder binder, Bundle options)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void dispatchPackageChanged(Intent intent)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isHidden(int uid)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void dispatchPermissionConfirmationResult(int requestUid, int requestPid, int requestCode, Bundle data)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getFlagsForUid(int uid, int mask)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateFlagsForUid(int uid, int mask, int value)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * A process that has already run to its end; its output is read back from files.
     */
    private static final class FinishedProcess extends IRemoteProcess.Stub
    {
        /**
         * Unlike a real Shizuku remote process, this one has already exited when the app receives
         * it. alive() is always false, waitForTimeout is always true and destroy does nothing.
         * getOutputStream throws, so nothing can be written to the process's input.
         */
        private final File stdout = File.createTempFile("shizuku", ".out");
        private final File stderr = File.createTempFile("shizuku", ".err");
        private final int exitValue;

        FinishedProcess(List<String> command) throws IOException, InterruptedException
        {
            stdout.deleteOnExit();
            stderr.deleteOnExit();
            exitValue = new ProcessBuilder(command).redirectOutput(stdout).redirectError(stderr).start().waitFor();
        }

        @Override
        public ParcelFileDescriptor getOutputStream()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public ParcelFileDescriptor getInputStream() throws RemoteException
        {
            return open(stdout);
        }

        @Override
        public ParcelFileDescriptor getErrorStream() throws RemoteException
        {
            return open(stderr);
        }

        @Override
        public int waitFor()
        {
            return exitValue;
        }

        @Override
        public int exitValue()
        {
            return exitValue;
        }

        @Override
        public void destroy()
        {
        }

        @Override
        public boolean alive()
        {
            return false;
        }

        @Override
        public boolean waitForTimeout(long timeout, String unit)
        {
            return true;
        }

        private static ParcelFileDescriptor open(File file) throws RemoteException
        {
            try
            {
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            }
            catch (IOException e)
            {
                throw new RemoteException(e.toString());
            }
        }
    }
}
