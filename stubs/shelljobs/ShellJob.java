package shelljobs;

import java.util.ArrayList;

import rootshell.RootShell;

/**
 * Stand-in for libsu's job (libsu is not served by any registry): commands to run in a shell and
 * the lines they print.
 */
public final class ShellJob
{
    public final RootShell session;
    public final ArrayList<CommandSource> sources = new ArrayList<>();
    public ArrayList<String> output;

    public ShellJob(RootShell shell)
    {
        this.session = shell;
    }

    /**
     * Drops the commands; the output stays readable.
     */
    public void close()
    {
        sources.clear();
    }
}
