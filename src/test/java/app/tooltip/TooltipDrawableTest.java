/*
 * Robolectric checks, with native graphics, of TooltipDrawable's sizing, drawing, anchor shift and
 * shape rebuild, plus LineHeightTextView and ThemeOverlays.wrapWithStyle. The tooltip() builder
 * fixes the sizes that every expected number below is computed from.
 */
package app.tooltip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.google.android.material.shape.OffsetEdgeTreatment;
import com.valrivo.sbatterytweaks.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.text.LineHeightTextView;
import app.theme.ThemeOverlays;
import views.ThemeContextWrapper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TooltipDrawableTest {
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Base_Theme_SBatteryTweaks);

    private TooltipDrawable tooltip() {
        // Sets every size the expectations use: 8 px padding per side, a 20 by 30 minimum, a 10 px
        // arrow and 20 px text. The anchor frame is wide enough that no shift is needed before a
        // layout change.
        TooltipDrawable tooltip = new TooltipDrawable(context, R.style.Widget_MaterialComponents_Button);
        tooltip.text = "Hi";
        tooltip.horizontalPadding = 8;
        tooltip.minWidth = 20;
        tooltip.minHeight = 30;
        tooltip.arrowSize = 10;
        tooltip.textState.textPaint.setTextSize(20);
        tooltip.anchorBounds.set(-1000, 0, 1000, 1000);
        tooltip.setState(new int[] { android.R.attr.state_enabled });
        return tooltip;
    }

    @Test
    public void sizesFromTextAndPaddingAndDrawsBubbleArrowAndText() {
        TooltipDrawable tooltip = tooltip();
        // Width is 2 × 8 padding plus the measured text, cut to int; height is the 30 minimum.
        assertEquals((int) (16 + tooltip.textState.textPaint.measureText("Hi")), tooltip.getIntrinsicWidth());
        assertEquals(30, tooltip.getIntrinsicHeight());
        tooltip.text = null;
        // Without text only the 16 px of padding remains, so the 20 minimum wins.
        assertEquals(20, tooltip.getIntrinsicWidth());

        tooltip.text = "Hi";
        // Lets setBounds rebuild the shape for the 100 × 40 bounds.
        tooltip.shapeFollowsBounds = true;
        tooltip.setBounds(0, 0, 100, 40);
        Bitmap bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        tooltip.draw(new Canvas(bitmap));
        int fill = tooltip.getFillColor().getColorForState(tooltip.getState(), 0);
        assertEquals("bubble", fill, bitmap.getPixel(5, 20));
        // Row 37 falls in the 10 px arrow band under the bubble: it is filled at the centre x of
        // 50 and clear at x 30.
        assertEquals("arrow below the bubble", fill, bitmap.getPixel(50, 37));
        assertEquals("beside the arrow", Color.TRANSPARENT, bitmap.getPixel(30, 37));
        boolean text = false;
        // Scans the middle of the bubble for any black pixel rather than exact glyph positions,
        // which depend on the font.
        for (int x = 30; x < 70; x++)
            for (int y = 5; y < 35; y++)
                text |= bitmap.getPixel(x, y) == Color.BLACK;
        assertTrue("text", text);
    }

    @Test
    public void shiftsInsideTheAnchorFrameAndRebuildsItsShape() {
        TooltipDrawable tooltip = tooltip();
        tooltip.setBounds(250, 0, 350, 40);
        View anchor = new View(context);
        // A layout change recomputes anchorBounds from the anchor, so the expected shift is read
        // back from the updated field.
        tooltip.layoutListener.onLayoutChange(anchor, 0, 0, 0, 0, 0, 0, 0, 0);
        assertEquals(tooltip.anchorBounds.right - 350, tooltip.computeHorizontalShift(), 0f);
        tooltip.setBounds(-20, 0, 80, 40);
        // Bounds starting at -20 need a shift of +20 to start at the frame's left edge.
        assertEquals(20f, tooltip.computeHorizontalShift(), 0f);

        Object shape = tooltip.drawableState.shapeAppearance;
        tooltip.setBounds(0, 0, 100, 40);
        assertSame("kept while shapeFollowsBounds is off", shape, tooltip.drawableState.shapeAppearance);
        tooltip.shapeFollowsBounds = true;
        tooltip.setBounds(-20, 0, 80, 40);
        assertNotSame(shape, tooltip.drawableState.shapeAppearance);
        // The rebuilt shape's bottom edge, where the arrow sits, is an OffsetEdgeTreatment.
        assertTrue(tooltip.getShapeAppearanceModel().getBottomEdge() instanceof OffsetEdgeTreatment);
    }

    @Test
    public void lineHeightComesFromTheTextAppearanceWhenTheThemeAllows() {
        LineHeightTextView view = new LineHeightTextView(context, null, 0);
        view.setTextAppearance(context, R.style.TestStyleWithLineHeight);
        // The text appearance's line height of 200 applies under the app theme; a theme that
        // disables it leaves a different value.
        assertEquals(200, view.getLineHeight());

        Context disabled = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.TestThemeWithLineHeightDisabled);
        view = new LineHeightTextView(disabled, null, 0);
        view.setTextAppearance(disabled, R.style.TestStyleWithLineHeight);
        assertNotEquals(200, view.getLineHeight());
    }

    @Test
    public void wrapWithStyleAppliesTheMaterialThemeOverlay() {
        // The Button style brings no overlay here, so the context comes back as is.
        assertSame(context, ThemeOverlays.wrapWithStyle(context, null, 0, R.style.Widget_MaterialComponents_Button));

        Context wrapped = ThemeOverlays.wrapWithStyle(context, null, 0, R.style.Widget_MaterialComponents_BottomAppBar_Colored);
        assertEquals(R.style.ThemeOverlay_MaterialComponents_BottomAppBar_Primary, ((ThemeContextWrapper) wrapped).themeResId);
        // A context that already carries this overlay is returned unchanged, so overlays don't
        // stack.
        assertSame(wrapped, ThemeOverlays.wrapWithStyle(wrapped, null, 0, R.style.Widget_MaterialComponents_BottomAppBar_Colored));
    }
}
