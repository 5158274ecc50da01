/*
 * Builds easing interpolators with PathInterpolatorCompat, either from four control-point values
 * or from a Path.
 */
package interpolators;

import android.animation.TimeInterpolator;
import android.graphics.Path;

import androidx.core.view.animation.PathInterpolatorCompat;

public final class PathInterpolators
{
    /** The cubic Bézier easing from (0, 0) to (1, 1) with the two control points given. */
    public static TimeInterpolator cubic(float x1, float y1, float x2, float y2)
    {
        return PathInterpolatorCompat.create(x1, y1, x2, y2);
    }

    /** The easing along a path that runs from (0, 0) to (1, 1). */
    public static TimeInterpolator fromPath(Path path)
    {
        // x must never decrease along the path, or the interpolator throws
        // IllegalArgumentException.
        return PathInterpolatorCompat.create(path);
    }
}
