/*
 * Shape drawable that draws a tooltip bubble with centred text. It scales around a pivot and
 * shifts sideways so it stays inside the anchor's visible display frame. Its LayoutChangeListener
 * writes anchorX and anchorBounds, and computeHorizontalShift reads them in both draw and
 * buildShapeModel. When shapeFollowsBounds is set, each bounds change rebuilds the shape model so
 * the arrow offset matches that shift. Width comes from the text width plus padding and height
 * from the text size, each with a minimum.
 */
package app.tooltip;

import textstyle.TextDelegate;
import textstyle.TextState;

import shape.CornerSize;
import shape.MaterialShapeDrawable;
import shape.ShapeAppearanceBuilder;
import shape.ShapeAppearanceModel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

public final class TooltipDrawable extends MaterialShapeDrawable implements TextDelegate
{
    public final Context context;
    public final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    public final TextState textState = new TextState(this);
    /**
     * Updates anchorX and anchorBounds only after it has been registered as a layout listener on
     * the anchor view.
     */
    public final LayoutChangeListener layoutListener = new LayoutChangeListener(0, this);

    public final Rect anchorBounds = new Rect();
    public int anchorX;
    public int arrowSize;
    public int edgeMargin;
    public int horizontalPadding;
    public int minHeight;
    public int minWidth;
    public CharSequence text;
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    public float pivotY = 0.5F;
    public float textAlpha = 1.0F;
    public boolean shapeFollowsBounds;

    public TooltipDrawable(Context context, int defaultStyleResId)
    {
        super(context, null, 0, defaultStyleResId);
        this.context = context;

        TextPaint textPaint = textState.textPaint;
        textPaint.density = context.getResources().getDisplayMetrics().density;
        // Centre alignment makes the x passed to drawText the middle of the text, which matches
        // the centerX used in draw.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public final int getIntrinsicWidth()
    {
        // e.g. padding 8, text 50 px wide and minWidth 40 give max(66, 40) = 66; null text counts
        // as width 0.
        return (int) Math.max(this.horizontalPadding * 2 + (this.text == null ? 0.0F :
                this.textState.measureText(this.text.toString())), this.minWidth);
    }

    @Override
    public final int getIntrinsicHeight()
    {
        // Height is the text size with minHeight as a floor; padding and font ascent and descent
        // are not added.
        return (int) Math.max(this.textState.textPaint.getTextSize(),
                this.minHeight);
    }

    @Override
    public final void draw(Canvas canvas)
    {
        canvas.save();
        float translateX = this.computeHorizontalShift();
        // Raises the body by (√2 − 1)·arrowSize; e.g. arrowSize 10 gives about −4.14.
        float translateY = (float) -(Math.sqrt(2.0) * this.arrowSize - this.arrowSize);
        // Scales around the horizontal centre and at the fraction pivotY of the height, before
        // translating.
        canvas.scale(this.scaleX, this.scaleY,
                this.getBounds().left + this.getBounds().width() * 0.5F,
                this.getBounds().top + this.getBounds().height() * this.pivotY);
        canvas.translate(translateX, translateY);
        super.draw(canvas);
        if (this.text != null)
        {
            Rect textBounds = this.getBounds();
            TextPaint textPaint = this.textState.textPaint;
            this.textState.textPaint.getFontMetrics(this.fontMetrics);
            // Centres the glyphs vertically; ascent is negative, so centerY 50 with ascent −20 and
            // descent 5 gives 50 + 7.5, truncated to 57.
            int textY = (int) (textBounds.centerY() -
                    (this.fontMetrics.descent + this.fontMetrics.ascent) / 2.0F);
            // Drawable state, font and text alpha are applied only when an appearance font is set;
            // otherwise the paint keeps its earlier settings.
            if (this.textState.textAppearanceFont != null)
            {
                textPaint.drawableState = getState();
                this.textState.textAppearanceFont.updateDrawState(this.context, textPaint,
                        this.textState.textAppearance);
                textPaint.setAlpha((int) (this.textAlpha * 255.0F));
            }
            canvas.drawText(text, 0, text.length(), textBounds.centerX(), textY, textPaint);
        }

        // Undoes the scale and translation so later drawing on the canvas is not affected.
        canvas.restore();
    }

    @Override
    public final void onBoundsChange(Rect bounds)
    {
        super.onBoundsChange(bounds);
        if (this.shapeFollowsBounds)
        {
            ShapeAppearanceBuilder builder = this.drawableState.shapeAppearance.toBuilder();
            builder.shapeModel = this.buildShapeModel();

            this.setShapeAppearanceModel(builder.build());
        }
    }

    public final ShapeAppearanceModel buildShapeModel()
    {
        // Negated so that the arrow offset works against the translation applied to the body in
        // draw.
        float horizontalShift = -this.computeHorizontalShift();
        // Largest offset that keeps the arrow inside the body; e.g. width 100 and arrowSize 10
        // give (100 − 14.14) / 2 ≈ 42.9, and the shift is clamped to ±42.9.
        float maxShift =
                (float) (this.getBounds().width() -
                        Math.sqrt(2.0) * this.arrowSize) / 2.0F;
        float minShift = Math.min(Math.max(horizontalShift, -maxShift), maxShift);

        return new ShapeAppearanceModel(new CornerSize(this.arrowSize),
                minShift);
    }

    // Shift needed to keep the tooltip inside the visible display frame
    public final float computeHorizontalShift()
    {
        // The right overflow is checked first; e.g. anchorBounds.right 1080, bounds.right 200,
        // anchorX 900 and margin 16 give −36, a move left. A positive result from the left check
        // moves right, and 0 means no overflow.
        if (this.anchorBounds.right - this.getBounds().right - this.anchorX -
                this.edgeMargin < 0)
            return this.anchorBounds.right - this.getBounds().right - this.anchorX -
                    this.edgeMargin;
        if ((this.anchorBounds.left - this.getBounds().left - this.anchorX +
                this.edgeMargin) > 0)
            return this.anchorBounds.left - this.getBounds().left - this.anchorX +
                    this.edgeMargin;
        return 0.0F;
    }

}
