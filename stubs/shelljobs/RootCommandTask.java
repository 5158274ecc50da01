package shelljobs;

import java.util.List;

/**
 * Stand-in for libsu's job task (libsu is not served by any registry): the commands a shell runs
 * and the result that collects their output.
 */
public final class RootCommandTask
{
    public final List<CommandSource> sources;
    public final RootCommandResult result;

    public RootCommandTask(List<CommandSource> sources, RootCommandResult result)
    {
        this.sources = sources;
        this.result = result;
    }
}
