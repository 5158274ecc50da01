package shelljobs;

import java.util.List;

/**
 * Stand-in for libsu's job result (libsu is not served by any registry): the lines a job printed.
 * TERMINATED and ERROR stand for a job that the shell could not run.
 */
public final class RootCommandResult
{
    public static final RootCommandResult TERMINATED = new RootCommandResult();
    public static final RootCommandResult ERROR = new RootCommandResult();

    public List<String> output;
    public List<String> errors;
}
