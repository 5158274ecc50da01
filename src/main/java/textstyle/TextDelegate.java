/*
 * A single callback that asks the implementer to schedule its own redraw.
 */
package textstyle;

/**
 * What a TextState calls back on: the drawable that draws its text, redrawn once a font loads.
 */
public interface TextDelegate
{
    void invalidateSelf();
}
