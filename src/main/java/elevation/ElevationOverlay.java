/*
 * Reads once, at construction, whether the context's theme enables Material's elevation overlay.
 */
package elevation;

import android.content.Context;

import com.google.android.material.elevation.ElevationOverlayProvider;

/**
 * Whether the theme lays a colour over surfaces in proportion to their elevation (dark Material
 * themes do).
 */
public final class ElevationOverlay
{
    public final boolean enabled;

    public ElevationOverlay(Context context)
    {
        // Fixed after construction, so a later theme change does not show here.
        enabled = new ElevationOverlayProvider(context).isThemeElevationOverlayEnabled();
    }
}
