/*
 * Mutable state for ShapeBackgroundDrawable: its overlay flag holder and its parents' elevation.
 */
package shape;

import elevation.ElevationOverlay;

public final class ShapeBackgroundState
{
    /**
     * Null until the ShapeBackgroundDrawable constructor sets it.
     */
    public ElevationOverlay elevationOverlay;
    /** The summed elevation of the view's ancestors, which the fill follows. */
    public float parentElevation;
}
