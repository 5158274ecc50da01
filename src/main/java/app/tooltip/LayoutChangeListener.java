/*
 * Layout listener that, for kind 0, copies the anchor view's on-screen x position and its window's
 * visible display frame into a TooltipDrawable, which uses them to work out its horizontal shift.
 * Any other kind throws.
 */
package app.tooltip;

import android.view.View;

public final class LayoutChangeListener implements View.OnLayoutChangeListener
{
    public final int kind;
    public final Object target;

    public LayoutChangeListener(int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(
            View view,
            int left,
            int top,
            int right,
            int bottom,
            int oldLeft,
            int oldTop,
            int oldRight,
            int oldBottom
    )
    {
        switch (kind)
        {
            case 0:
                TooltipDrawable tooltip = (TooltipDrawable) target;

                int[] viewLocation = new int[2];
                view.getLocationOnScreen(viewLocation);
                tooltip.anchorX = viewLocation[0];
                // Writes straight into the tooltip's own anchorBounds rectangle instead of
                // allocating a new one.
                view.getWindowVisibleDisplayFrame(tooltip.anchorBounds);

                break;

            default:
                // Any kind other than 0 throws NullPointerException at layout time.
                throw new NullPointerException();
        }
    }

}
