/*
 * Holds Material's model that a ShapeAppearanceModel starts from; build copies it and swaps in
 * shapeModel's bottom edge when shapeModel is set.
 */
package shape;

/**
 * Builds a shape like the one it starts from, with the bottom edge of shapeModel when that is set.
 */
public final class ShapeAppearanceBuilder
{
    public ShapeAppearanceModel shapeModel;
    private final com.google.android.material.shape.ShapeAppearanceModel base;

    ShapeAppearanceBuilder(com.google.android.material.shape.ShapeAppearanceModel base)
    {
        this.base = base;
    }

    public ShapeAppearanceModel build()
    {
        // With no shapeModel, the base model is wrapped as it is, not copied.
        if (shapeModel == null)
            return new ShapeAppearanceModel(base);
        // Only the bottom edge comes from shapeModel; the corners and the other edges come from
        // base.
        return new ShapeAppearanceModel(base.toBuilder().setBottomEdge(shapeModel.model.getBottomEdge()).build());
    }
}
