/*
 * Pairs a Resources object with an optional theme, and counts two keys as equal when both parts
 * are equal.
 */
package colors;

import android.content.res.Resources;

import java.util.Objects;

public final class ResourcesKey
{
    public final Resources resources;
    public final Resources.Theme theme;

    public ResourcesKey(Resources resources, Resources.Theme theme)
    {
        this.resources = resources;
        this.theme = theme;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof ResourcesKey))
            return false;
        ResourcesKey other = (ResourcesKey) o;
        // resources must be non-null or this throws NullPointerException; theme may be null, and
        // two null themes match.
        return resources.equals(other.resources) && Objects.equals(theme, other.theme);
    }

    @Override
    public int hashCode()
    {
        // Hashes the same two fields that equals compares, so equal keys land in the same bucket
        // of a HashMap or WeakHashMap.
        return Objects.hash(resources, theme);
    }
}
