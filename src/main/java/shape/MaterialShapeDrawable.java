/*
 * Subclasses Material's drawable, copies its starting shape into drawableState, and fills with the
 * style's backgroundTint when one is set. setShapeAppearanceModel keeps drawableState and the
 * drawn shape in step.
 */
package shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.valrivo.sbatterytweaks.R;

/**
 * Material's shape drawable: it fills its bounds with the shape in drawableState.shapeAppearance,
 * which starts as the style's shape appearance, in the style's backgroundTint.
 */
public class MaterialShapeDrawable extends com.google.android.material.shape.MaterialShapeDrawable
{
    public final DrawableState drawableState = new DrawableState();

    public MaterialShapeDrawable(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Wraps the shape the superclass read from the style, so drawableState.shapeAppearance is
        // never null after construction.
        drawableState.shapeAppearance = new ShapeAppearanceModel(getShapeAppearanceModel());
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { R.attr.backgroundTint }, defStyleAttr, defStyleRes);
        // Without backgroundTint, the superclass's fill colour stays.
        if (a.hasValue(0))
            setFillColor(a.getColorStateList(0));
        // Returns the TypedArray to the pool; a is not used after this.
        a.recycle();
    }

    public void setShapeAppearanceModel(ShapeAppearanceModel shapeAppearance)
    {
        drawableState.shapeAppearance = shapeAppearance;
        // Calls the superclass overload that takes Material's model, so the drawn shape follows;
        // setting Material's model directly leaves drawableState unchanged.
        setShapeAppearanceModel(shapeAppearance.model);
    }

    public static final class DrawableState
    {
        public ShapeAppearanceModel shapeAppearance;
    }
}
