/*
 * Wraps a java.lang.Process and exposes its output streams, its wait and its exit code.
 */
package remote;

import java.io.InputStream;

/**
 * A process that the privileged service runs for the app.
 */
public final class ShellProcess
{
    private final Process process;

    public ShellProcess(Process process)
    {
        this.process = process;
    }

    public InputStream getInputStream()
    {
        // The process's standard output; it should be drained, because a full pipe can stall the
        // process.
        return process.getInputStream();
    }

    public InputStream getErrorStream()
    {
        return process.getErrorStream();
    }

    public int waitFor() throws InterruptedException
    {
        // Blocks until the process exits and returns its exit code; throws InterruptedException
        // when the waiting thread is interrupted.
        return process.waitFor();
    }

    public int exitValue()
    {
        // Throws IllegalThreadStateException while the process is still running.
        return process.exitValue();
    }
}
