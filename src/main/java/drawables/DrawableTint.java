/*
 * Sets the tint colour, tint list and tint mode on a drawable through DrawableCompat, which works
 * across API levels.
 */
package drawables;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public final class DrawableTint
{
    public static void setTint(Drawable drawable, int color)
    {
        // A single colour replaces any tint list set before.
        DrawableCompat.setTint(drawable, color);
    }

    public static void setTintList(Drawable drawable, ColorStateList tint)
    {
        DrawableCompat.setTintList(drawable, tint);
    }

    public static void setTintMode(Drawable drawable, PorterDuff.Mode mode)
    {
        DrawableCompat.setTintMode(drawable, mode);
    }
}
