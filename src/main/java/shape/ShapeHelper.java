/*
 * Implements the sheet callbacks of ViewUtils over plain fields: state, offsets, size and flags
 * are stored as set and returned as they are. Positions compare the view's left edge with offsets
 * measured from the parent's right side, and getOffsetRatio turns a left edge into progress from
 * hidden to expanded.
 */
package shape;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.shape.ShapePath;

import app.battery.view.ViewUtils;

/**
 * The helper that ViewUtils.createHelper gives for every switch style but 1: a sheet that slides
 * in from its parent's right edge, with rounded corners.
 */
public class ShapeHelper extends ViewUtils
{
    /** A fling faster than this, in pixels per second, settles the sheet. */
    public static final float SIGNIFICANT_VELOCITY = 500f;

    /**
     * Sheet state as setState last set it; 0 until then.
     */
    public int state;
    public int edgeOffset;
    public int hiddenOffset;
    public int expandedOffset;
    public int sheetSize;
    public boolean draggable = true;
    public boolean hideable;
    public Typeface typeface;

    @Override
    public int getMarginEnd(ViewGroup.MarginLayoutParams marginLayoutParams)
    {
        // Follows layout direction: the right margin in left-to-right layouts, the left margin in
        // right-to-left ones.
        return marginLayoutParams.getMarginEnd();
    }

    /** A rounded corner of radius size, swept through angle degrees. */
    @Override
    public void drawCorner(ShapePath path, float angle, float size)
    {
        path.reset(0, size);
        // Starts at (0, size) and arcs from 180 degrees, the leftmost point of the circle of
        // radius size centred at (size, size); e.g. angle 90 sweeps clockwise to (size, 0), a
        // top-left quarter.
        path.addArc(0, 0, 2 * size, 2 * size, 180, angle);
    }

    @Override
    public int getState()
    {
        return state;
    }

    @Override
    public int getEdgeOffset()
    {
        return edgeOffset;
    }

    @Override
    public int getHiddenOffset()
    {
        return hiddenOffset;
    }

    @Override
    public int getExpandedOffset()
    {
        return expandedOffset;
    }

    @Override
    public int getOuterEdge(View view)
    {
        // The left edge is the outer edge, since the sheet moves in from the right.
        return view.getLeft();
    }

    @Override
    public int getParentEdge(CoordinatorLayout coordinatorLayout)
    {
        return coordinatorLayout.getRight();
    }

    @Override
    public int getSheetSize()
    {
        return sheetSize;
    }

    @Override
    public boolean isDraggable()
    {
        return draggable;
    }

    @Override
    public boolean isSignificantVelocity(float velocity)
    {
        // Direction is ignored: -600 and 600 both count, but exactly 500 does not.
        return Math.abs(velocity) > SIGNIFICANT_VELOCITY;
    }

    /** True when the sheet's outer edge is nearer the hidden offset than the expanded one. */
    @Override
    public boolean isCloseToEdge(View view)
    {
        // E.g. hidden 1000, expanded 400, left edge 800: 200 < 400, so true. Equal distances give
        // false.
        return Math.abs(getOuterEdge(view) - hiddenOffset) < Math.abs(getOuterEdge(view) - expandedOffset);
    }

    /** A swipe counts when it runs more across than along the sheet. */
    @Override
    public boolean isSwipeSignificant(float x, float y)
    {
        // Compares magnitudes only; equal magnitudes give false.
        return Math.abs(x) > Math.abs(y);
    }

    @Override
    public void setState(int state)
    {
        this.state = state;
    }

    @Override
    public void setTypefaceStyle(Typeface typeface, boolean z)
    {
        this.typeface = typeface;
    }

    @Override
    public int getMarginStart(ViewGroup.MarginLayoutParams marginLayoutParams)
    {
        // Follows layout direction: the left margin in left-to-right layouts, the right margin in
        // right-to-left ones.
        return marginLayoutParams.getMarginStart();
    }

    /** How far an outer edge at i has come from the hidden offset toward the expanded one, 0 to 1. */
    @Override
    public float getOffsetRatio(int i)
    {
        // E.g. hidden 1000, expanded 400, edge 700: 300 / 600 = 0.5. Edges beyond either offset
        // give less than 0 or more than 1, and equal offsets divide by zero in float, giving
        // infinity or NaN.
        return (float) (hiddenOffset - i) / (hiddenOffset - expandedOffset);
    }

    @Override
    public void setHideable(boolean hideable)
    {
        this.hideable = hideable;
    }

    @Override
    public void setDraggable(boolean draggable)
    {
        this.draggable = draggable;
    }

    /** True when the view's outer edge lies within edgeSize of the parent's edge offset. */
    @Override
    public boolean isViewAtEdge(View view, float edgeSize)
    {
        // Inclusive: an edge exactly edgeSize away still counts.
        return Math.abs(getOuterEdge(view) - edgeOffset) <= edgeSize;
    }

    @Override
    public void setMarginStart(ViewGroup.MarginLayoutParams marginLayoutParams, int marginStart)
    {
        marginLayoutParams.setMarginStart(marginStart);
    }

    @Override
    public void setMargins(ViewGroup.MarginLayoutParams marginLayoutParams, int left, int top)
    {
        // Sets absolute left and top margins, not start, so right-to-left layouts are not mirrored
        // here; the right and bottom margins stay as they were.
        marginLayoutParams.leftMargin = left;
        marginLayoutParams.topMargin = top;
    }
}
