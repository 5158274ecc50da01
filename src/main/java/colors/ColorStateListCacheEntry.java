/*
 * Stores an inflated colour-state list together with a copy of the configuration and the theme's
 * hash at inflation time.
 */
package colors;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * A cached list with the configuration and theme it was inflated under; it is stale once either
 * changes.
 */
public final class ColorStateListCacheEntry
{
    public final ColorStateList value;
    public final Configuration configuration;
    public final int themeHash;

    public ColorStateListCacheEntry(ColorStateList value, Configuration configuration, Resources.Theme theme)
    {
        this.value = value;
        // A copy, so later changes to the live configuration make the entry stale.
        this.configuration = new Configuration(configuration);
        // Only the hash is kept, so the entry holds no reference to the theme; a null theme is
        // recorded as 0.
        this.themeHash = theme == null ? 0 : theme.hashCode();
    }
}
