/*
 * Returns the view's base elevation, which excludes translationZ.
 */
package views;

import android.view.View;

public final class ViewElevation
{
    public static float getElevation(View view)
    {
        return view.getElevation();
    }
}
