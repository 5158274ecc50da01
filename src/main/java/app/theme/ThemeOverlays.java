/*
 * Builds a themed context for a view. It reads materialThemeOverlay from the view's attributes and
 * default style, wraps the context in a ThemeContextWrapper with that style, and then applies
 * android:theme, or else the app theme attribute, on top. The input context is returned unchanged
 * when no overlay is set or when it is already wrapped with the same overlay.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.valrivo.sbatterytweaks.R;

import views.ThemeContextWrapper;

public abstract class ThemeOverlays
{

    public static final int[]
            themeAttrs = {
            android.R.attr.theme,
            R.attr.theme
    },
            styleAttrs = { R.attr.materialThemeOverlay };

    public static Context wrapWithStyle(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes
    )
    {
        TypedArray a =
                context.obtainStyledAttributes(attrs, styleAttrs, defStyleAttr, defStyleRes);
        int baseStyle = a.getResourceId(0, 0);

        a.recycle();

        boolean alreadyWrapping = context instanceof ThemeContextWrapper
                && ((ThemeContextWrapper) context).themeResId == baseStyle;

        // Skipping this case avoids stacking identical wrappers when a view sits inside an
        // already-wrapped context.
        if (baseStyle == 0 || alreadyWrapping)
            return context;

        ThemeContextWrapper wrapper = new ThemeContextWrapper(context, baseStyle);

        a = context.obtainStyledAttributes(attrs, themeAttrs);

        int themeOverlay = a.getResourceId(0, 0);
        int appTheme = a.getResourceId(1, 0);

        a.recycle();

        // android:theme wins over the app theme attribute; e.g. (0, X) gives X and (Y, X) gives Y.
        int theme = themeOverlay == 0 ? appTheme : themeOverlay;

        if (theme != 0)
            wrapper.getTheme().applyStyle(theme, true);

        return wrapper;
    }

}
