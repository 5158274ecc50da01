package shelljobs;

/**
 * Stand-in for libsu's command input (libsu is not served by any registry): lines for the shell.
 */
public final class CommandSource
{
    public final String[] commands;

    public CommandSource(String[] commands)
    {
        this.commands = commands;
    }
}
