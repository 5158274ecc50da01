/*
 * Loads a colour-state list by id through Resources.getColorStateList, resolving it against the
 * given theme.
 */
package colors;

import android.content.res.ColorStateList;
import android.content.res.Resources;

/**
 * The framework's own loader, for lists the cache could not inflate.
 */
public final class ColorStateListFallback
{
    public static ColorStateList getColorStateList(Resources resources, int id, Resources.Theme theme)
    {
        // Throws Resources.NotFoundException when id does not exist.
        return resources.getColorStateList(id, theme);
    }
}
