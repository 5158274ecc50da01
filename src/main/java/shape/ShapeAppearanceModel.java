/*
 * Wraps Material's ShapeAppearanceModel: the package-private constructor wraps an existing model,
 * and toBuilder starts a ShapeAppearanceBuilder from it.
 */
package shape;

import com.google.android.material.shape.OffsetEdgeTreatment;

/**
 * A shape as Material draws it. The public constructor gives a shape whose bottom edge carries an
 * arrow, shifted by offset along the edge from its middle.
 */
public final class ShapeAppearanceModel
{
    public final com.google.android.material.shape.ShapeAppearanceModel model;

    ShapeAppearanceModel(com.google.android.material.shape.ShapeAppearanceModel model)
    {
        this.model = model;
    }

    public ShapeAppearanceModel(CornerSize arrow, float offset)
    {
        // Every corner and every other edge keeps the builder's defaults; only the bottom edge is
        // set.
        this(com.google.android.material.shape.ShapeAppearanceModel.builder()
                .setBottomEdge(new OffsetEdgeTreatment(arrow.arrow, offset)).build());
    }

    public ShapeAppearanceBuilder toBuilder()
    {
        // The builder gets this very model, and each build returns a new wrapper.
        return new ShapeAppearanceBuilder(model);
    }
}
