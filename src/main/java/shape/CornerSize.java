/*
 * Wraps a Material MarkerEdgeTreatment of the given size; ShapeAppearanceModel sets it on a bottom
 * edge.
 */
package shape;

import com.google.android.material.shape.MarkerEdgeTreatment;

/**
 * The arrow: a triangle of the given size that points out of an edge.
 */
public final class CornerSize
{
    public final MarkerEdgeTreatment arrow;

    public CornerSize(int size)
    {
        arrow = new MarkerEdgeTreatment(size);
    }
}
