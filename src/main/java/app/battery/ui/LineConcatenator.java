/*
 * Reduce operator that joins the accumulated string, the next string and a trailing newline; every
 * kind value gives the same result.
 */
package app.battery.ui;

import java.util.function.BinaryOperator;

public final class LineConcatenator implements BinaryOperator<String>
{
    public final int kind;

    public LineConcatenator(int option)
    {
        this.kind = option;
    }

    @Override
    public final String apply(String s1, String s2)
    {
        switch (kind)
        {
            case 0:
                // e.g. ("a\n", "b") gives "a\nb\n".
                return s1 + s2 + "\n";

            default:
                return s1 + s2 + "\n";

        }

    }

}
