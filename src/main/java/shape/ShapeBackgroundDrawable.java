/*
 * Fills with colorSurface and turns on Material's elevation overlay, keeping the overlay flag and
 * the parents' elevation in state. updateElevation pushes state.parentElevation to the drawable,
 * so callers set that field first.
 */
package shape;

import android.content.Context;
import android.content.res.ColorStateList;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.valrivo.sbatterytweaks.R;

import elevation.ElevationOverlay;

/**
 * A view background filled with the theme's surface colour, overlaid as Material does for the
 * elevation of the view's parents (ViewUtils.updateParentElevation).
 */
public final class ShapeBackgroundDrawable extends MaterialShapeDrawable
{
    public final ShapeBackgroundState state = new ShapeBackgroundState();

    public ShapeBackgroundDrawable(Context context)
    {
        setFillColor(ColorStateList.valueOf(
                MaterialColors.getColor(context, R.attr.colorSurface, "ShapeBackgroundDrawable")));
        // Without this, setParentAbsoluteElevation has no effect on the fill colour.
        initializeElevationOverlay(context);
        state.elevationOverlay = new ElevationOverlay(context);
    }

    public void updateElevation()
    {
        setParentAbsoluteElevation(state.parentElevation);
    }
}
