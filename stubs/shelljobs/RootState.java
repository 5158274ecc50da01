package shelljobs;

/**
 * Stand-in for libsu's root state (libsu is not served by any registry): below 0 unchecked, 0 no
 * su, 1 su found on PATH, 2 running as uid 0. Read and written under the class lock.
 */
public final class RootState
{
    public static int state = -1;
}
