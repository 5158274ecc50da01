/*
 * Holds an anti-aliased TextPaint and a font callback bound to one TextDelegate. Measuring uses
 * the paint's current size and typeface, and the callback asks the delegate to redraw when a font
 * arrives late or fails to load.
 */
package textstyle;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * The paint a drawable's text is measured and drawn with, and the text appearance that styles it.
 */
public final class TextState
{
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /** The appearance whose colour and font the text takes; null keeps textPaint as it is. */
    public TextAppearance textAppearanceFont;
    /** Hands textAppearanceFont's font, once loaded, back to the delegate. */
    public final TextAppearanceFontCallback textAppearance;

    public TextState(TextDelegate delegate)
    {
        textAppearance = new TextAppearanceFontCallback()
        {
            @Override
            public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously)
            {
                // A font resolved synchronously is already available to the ongoing call, so only
                // a late arrival needs a redraw.
                if (!fontResolvedSynchronously)
                    delegate.invalidateSelf();
            }

            @Override
            public void onFontRetrievalFailed(int reason)
            {
                // On failure the delegate still redraws, so the text isn't left waiting for a font
                // that will not come.
                delegate.invalidateSelf();
            }
        };
    }

    public float measureText(String text)
    {
        return textPaint.measureText(text);
    }
}
