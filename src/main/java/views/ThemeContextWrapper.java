/*
 * Themes a base context with one resource and keeps that id public, so code can tell which overlay
 * a wrapper already carries.
 */
package views;

import android.content.Context;
import android.view.ContextThemeWrapper;

/**
 * A ContextThemeWrapper that keeps its theme resource where ThemeOverlays can read it.
 */
public final class ThemeContextWrapper extends ContextThemeWrapper
{
    public final int themeResId;

    public ThemeContextWrapper(Context base, int themeResId)
    {
        super(base, themeResId);
        this.themeResId = themeResId;
    }
}
