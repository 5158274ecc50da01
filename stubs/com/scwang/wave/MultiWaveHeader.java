/*
 * Unlike the library view, which reads wave attributes and animates several waves, this draws one
 * still wave in a fixed colour.
 */
package com.scwang.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the MultiWaveHeader library view (no registry serves it): a view whose lower part,
 * up to setProgress (0 to 1) of its height, is filled with a wave; it redraws when that changes.
 */
public class MultiWaveHeader extends View
{
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float progress;

    public MultiWaveHeader(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint.setColor(0xFF42A5F5);
    }

    public float getProgress()
    {
        return progress;
    }

    public void setProgress(float progress)
    {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        int width = getWidth();
        int height = getHeight();
        float top = height * (1 - progress);
        float amplitude = Math.min(height / 10f, 12 * getResources().getDisplayMetrics().density);
        path.reset();
        path.moveTo(0, height);
        for (int x = 0; x <= width; x += 4)
            path.lineTo(x, top + amplitude * (float) Math.sin(2 * Math.PI * x / Math.max(width, 1)));
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
