/*
 * Static pass-throughs to EdgeEffect.getDistance and EdgeEffect.onPullDistance.
 */
package edgeeffect;

import android.widget.EdgeEffect;

/**
 * The stretch distance calls that EdgeEffect has from API 31.
 */
public final class EdgeEffectApi31
{
    public static float getDistance(EdgeEffect edgeEffect)
    {
        return edgeEffect.getDistance();
    }

    public static float onPullDistance(EdgeEffect edgeEffect, float deltaDistance, float displacement)
    {
        // Returns the part of deltaDistance the effect consumed, which can be less than asked when
        // a pull moves back toward zero.
        return edgeEffect.onPullDistance(deltaDistance, displacement);
    }
}
