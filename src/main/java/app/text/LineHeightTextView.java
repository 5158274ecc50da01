/*
 * Text view that re-applies line height after each text appearance change, but only when the
 * theme's line-height flag is on (it defaults to true). The height is read from the appearance
 * style through StyleableAttrs.textAppearanceAttrs, trying index 1 and then index 2, and theme
 * attribute references are followed. A negative result leaves the current line height unchanged.
 */
package app.text;

import app.battery.view.ViewUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.valrivo.sbatterytweaks.R;

import androidx.appcompat.widget.AppCompatTextView;

import styleable.StyleableAttrs;

public final class LineHeightTextView extends AppCompatTextView
{
    @Override
    public final void setTextAppearance(Context context, int resId)
    {
        super.setTextAppearance(context, resId);

        boolean flag = ViewUtils.getBooleanFromAttr(context, R.attr.textAppearanceLineHeightEnabled, true);

        if (flag)
        {
            TypedArray ta = context.getTheme().obtainStyledAttributes(resId, StyleableAttrs.textAppearanceAttrs);
            // Resolves references through the view's own context rather than the context passed
            // in.
            int lineHeight = resolveDimensionPixelSize(getContext(), ta, 1, 2);
            ta.recycle();

            if (lineHeight >= 0)
                setLineHeight(lineHeight);
        }
    }

    /**
     * Tries each index in order and stops at the first non-negative pixel size. It returns -1 if
     * no index gives one or if attrs is empty.
     */
    public static int resolveDimensionPixelSize(
            Context context,
            TypedArray a,
            int... attrs
    )
    {
        int value = -1;

        for (int i = 0; i < attrs.length && value < 0; i++)
        {
            int attr = attrs[i];
            TypedValue out = new TypedValue();

            // Attribute references are resolved through the current theme
            if (a.getValue(attr, out) && out.type == TypedValue.TYPE_ATTRIBUTE)
            {
                TypedArray ta = context.getTheme().obtainStyledAttributes(new int[] { out.data });
                value = ta.getDimensionPixelSize(0, -1);
                ta.recycle();
            }
            else value = a.getDimensionPixelSize(attr, -1);
        }

        return value;
    }

    public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

}
