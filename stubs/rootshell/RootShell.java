package rootshell;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import shelljobs.CommandSource;
import shelljobs.RootCommandResult;
import shelljobs.RootCommandTask;
import shelljobs.RootState;
import shelljobs.ShellTerminatedException;

/**
 * Stand-in for libsu's shell (libsu is not served by any registry): one shell process for the app.
 * It is started with the su command in the system property "rootshell.su" (default "su", split at
 * spaces) and records RootState.state = 2 when that shell runs as uid 0; otherwise it is a plain sh.
 * Runs and tests point the property at the phone stand-in, stubs/phone/su.
 */
public final class RootShell
{
    /** The shell that getShell() hands out; a new one replaces it once its process has ended. */
    public static RootShell shell;

    private final Process process;
    private final Writer input;
    private final BufferedReader output;
    private final String endMarker = UUID.randomUUID().toString();

    private RootShell(String... command) throws IOException
    {
        process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        input = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        output = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
    }

    public static synchronized RootShell getShell()
    {
        if (shell != null && shell.process.isAlive())
            return shell;
        try
        {
            shell = new RootShell(System.getProperty("rootshell.su", "su").split(" "));
            if (shell.run("id -u").equals(List.of("0")))
            {
                synchronized (RootState.class)
                {
                    RootState.state = 2;
                }
                return shell;
            }
            shell.process.destroy();
        }
        catch (IOException e)
        {
            // no su to run, or it refused: a plain shell below
        }
        try
        {
            shell = new RootShell("sh");
        }
        catch (IOException e)
        {
            throw new IllegalStateException("No shell can be started", e);
        }
        return shell;
    }

    /**
     * Runs the task's commands and adds each line they print to its result's output, up to the end
     * marker that follows them.
     */
    public synchronized void execute(RootCommandTask task) throws IOException
    {
        try
        {
            for (CommandSource source : task.sources)
                for (String command : source.commands)
                    input.write(command + "\n");
            input.write("echo " + endMarker + "\n");
            input.flush();
        }
        catch (IOException e)
        {
            throw new ShellTerminatedException();
        }
        RootCommandResult result = task.result;
        for (String line = output.readLine(); !endMarker.equals(line); line = output.readLine())
        {
            if (line == null)
            {
                try
                {
                    process.waitFor();
                }
                catch (InterruptedException e)
                {
                    Thread.currentThread().interrupt();
                }
                throw new ShellTerminatedException();
            }
            result.output.add(line);
        }
    }

    private List<String> run(String command) throws IOException
    {
        RootCommandResult result = new RootCommandResult();
        result.output = new ArrayList<>();
        List<CommandSource> sources = new ArrayList<>();
        sources.add(new CommandSource(new String[] { command }));
        execute(new RootCommandTask(sources, result));
        return result.output;
    }
}
