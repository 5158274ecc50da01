package views;

import android.view.View;

import java.util.WeakHashMap;

/**
 * Values kept per view without holding the view alive.
 */
public final class ViewTags
{
    public static final WeakHashMap<View, Object> tags = new WeakHashMap<>();
}
