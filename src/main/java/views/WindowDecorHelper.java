/*
 * Forwards the flag to Window.setDecorFitsSystemWindows, a method that exists only from API 30, so
 * callers must check the platform level first.
 */
package views;

import android.view.Window;

/**
 * From API 30 the window sets the decor flags itself: fitting the system windows clears the
 * layout-stable, hide-navigation and fullscreen flags that ViewUtils.setLightStatusBar sets below 30.
 */
public final class WindowDecorHelper
{
    public static void apply(Window window, boolean fitsSystemWindows)
    {
        window.setDecorFitsSystemWindows(fitsSystemWindows);
    }
}
