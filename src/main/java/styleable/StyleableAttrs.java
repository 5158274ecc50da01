package styleable;

import com.valrivo.sbatterytweaks.R;

/**
 * Attribute sets read from styles, each in ascending id order as obtainStyledAttributes wants.
 */
public final class StyleableAttrs
{
    /** A text appearance's letter spacing, its platform line height and the app's line height. */
    public static final int[] textAppearanceAttrs = {
            android.R.attr.letterSpacing,
            android.R.attr.lineHeight,
            R.attr.lineHeight
    };
}
