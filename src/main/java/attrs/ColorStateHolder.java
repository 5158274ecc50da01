/*
 * Wraps a TypedArray and reads a colour-state list from it by attribute index.
 */
package attrs;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;

/**
 * Styled attributes that give colour-state lists; getDefault decodes one without the app's cache.
 */
public final class ColorStateHolder
{
    public final TypedArray attributes;

    public ColorStateHolder(TypedArray attributes)
    {
        this.attributes = attributes;
    }

    public ColorStateList getDefault(int index)
    {
        // Returns null when the attribute at index is unset; the TypedArray must not be recycled
        // before this call.
        return attributes.getColorStateList(index);
    }
}
