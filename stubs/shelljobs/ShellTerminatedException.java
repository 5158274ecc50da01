package shelljobs;

import java.io.IOException;

/**
 * Stand-in for libsu's exception (libsu is not served by any registry): the shell process ended.
 */
public final class ShellTerminatedException extends IOException
{
    public ShellTerminatedException()
    {
        super("The shell has terminated");
    }
}
