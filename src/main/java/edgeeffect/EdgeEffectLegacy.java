/*
 * A static pass-through to EdgeEffect.onPull.
 */
package edgeeffect;

import android.widget.EdgeEffect;

/**
 * The pull call for edge effects before API 31, which cannot report the distance consumed.
 */
public final class EdgeEffectLegacy
{
    public static void onPull(EdgeEffect edgeEffect, float deltaDistance, float displacement)
    {
        // displacement is the touch position along the edge, from 0 to 1.
        edgeEffect.onPull(deltaDistance, displacement);
    }
}
