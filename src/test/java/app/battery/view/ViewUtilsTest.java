/*
 * Robolectric checks of ViewUtils' static helpers and the objects they return. Native graphics
 * mode is on so that path bounds and drawn pixels are real. Most assertions pin exact numbers, so
 * the arithmetic each one expects is traced beside it.
 */
package app.battery.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Process;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.valrivo.sbatterytweaks.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import interpolators.PathInterpolators;
import pathdata.PathNode;
import shape.FadeHelper;
import shape.ShapeBackgroundDrawable;
import shape.ShapeHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pathDataGivesThePathAndItsEasing() {
        // Parses to M, L, l and Z. In "1-2.5.5" a minus sign or a second decimal point starts a
        // new number, giving L the params 1, -2.5 and 0.5, and "1e-1" reads as 0.1.
        PathNode[] nodes = ViewUtils.parsePathData("M0,0 L1-2.5.5 l1e-1,0.5Z");
        assertEquals(4, nodes.length);
        assertEquals("L", String.valueOf(nodes[1].type));
        assertEquals(0.5f, nodes[1].params[2], 0f);
        assertEquals(0.1f, nodes[2].params[0], 1e-6f);
        // The copy has its own params arrays, so editing it leaves the parsed nodes alone.
        assertNotSame(nodes[1].params, ViewUtils.deepCopyPathData(nodes)[1].params);

        Path path = new Path();
        // The path runs from 0,0 through 0.5,0.8 to 1,1, so its bounds are exactly the unit
        // square.
        PathNode.toPath(ViewUtils.parsePathData("M0,0 L0.5,0.8 L1,1"), path);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        assertEquals(new RectF(0, 0, 1, 1), bounds);
        TimeInterpolator easing = PathInterpolators.fromPath(path);
        // At x = 0.5 the easing gives the path's y there, 0.8.
        assertEquals(0.8f, easing.getInterpolation(0.5f), 0.01f);

        LinearInterpolator fallback = new LinearInterpolator();
        Context themed = new ContextThemeWrapper(app, R.style.Base_Theme_SBatteryTweaks);
        // An attribute that yields no interpolator returns the very fallback object. colorPrimary
        // holds a colour and is rejected with IllegalArgumentException.
        assertSame(fallback, ViewUtils.resolveThemeInterpolator(themed, R.attr.materialThemeOverlay, fallback));
        assertThrows(IllegalArgumentException.class, () -> ViewUtils.resolveThemeInterpolator(themed, R.attr.colorPrimary, fallback));
        // A lone "1.4" at index 0 is rejected as a control point.
        assertThrows(IllegalArgumentException.class, () -> ViewUtils.parseControlPoint(new String[] { "1.4" }, 0));
    }

    @Test
    public void colorStateListsAreCachedUntilTheConfigurationChanges() {
        Context context = new ContextThemeWrapper(app, R.style.Base_Theme_SBatteryTweaks);
        ColorStateList first = ViewUtils.loadColorStateList(context, R.color.mtrl_btn_bg_color_selector);
        assertTrue(first.isStateful());
        // A repeat load under the same configuration returns the cached instance.
        assertSame(first, ViewUtils.loadColorStateList(context, R.color.mtrl_btn_bg_color_selector));

        // A copy with fontScale set to 2 makes the configuration differ, and that must drop the
        // cached list.
        Configuration changed = new Configuration(context.getResources().getConfiguration());
        changed.fontScale = 2f;
        context.getResources().updateConfiguration(changed, context.getResources().getDisplayMetrics());
        assertNotSame(first, ViewUtils.loadColorStateList(context, R.color.mtrl_btn_bg_color_selector));
    }

    @Test
    public void checkOpPermissionFollowsPermissionAndAppOp() {
        // The results are -1 before the permission is granted and 0 once it is granted with the
        // app op allowed. They become -2 when the permission is granted but the app op is
        // MODE_IGNORED.
        assertEquals(-1, ViewUtils.checkOpPermission(app, Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_SETTINGS);
        assertEquals(0, ViewUtils.checkOpPermission(app, Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_FINE_LOCATION,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertEquals(-2, ViewUtils.checkOpPermission(app, Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void decorFlagsAndParentElevationChangeWhatTheyName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // false leaves the decor not fitting the system windows; true makes it fit again.
        ViewUtils.setLightStatusBar(activity.getWindow(), false);
        assertFalse(activity.getWindow().decorFitsSystemWindows());
        ViewUtils.setLightStatusBar(activity.getWindow(), true);
        assertTrue(activity.getWindow().decorFitsSystemWindows());

        // The dark MaterialComponents theme turns on the elevation overlay, so a higher parent
        // elevation changes the drawn fill.
        Context dark = new ContextThemeWrapper(app, R.style.Theme_MaterialComponents);
        FrameLayout grandparent = new FrameLayout(dark);
        FrameLayout parent = new FrameLayout(dark);
        View view = new View(dark);
        grandparent.addView(parent);
        parent.addView(view);
        grandparent.setElevation(6);
        parent.setElevation(4);
        ShapeBackgroundDrawable background = new ShapeBackgroundDrawable(dark);
        background.setBounds(0, 0, 4, 4);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        background.draw(new Canvas(bitmap));
        // The fill colour before any parent elevation is recorded, kept for comparison after the
        // update.
        int flat = bitmap.getPixel(2, 2);
        ViewUtils.updateParentElevation(view, background);
        // The ancestors' elevations add up: grandparent 6 + parent 4 = 10, and the view itself has
        // 0.
        assertEquals(10f, background.state.parentElevation, 0f);
        background.draw(new Canvas(bitmap));
        assertNotEquals("the overlay lightens the fill", flat, bitmap.getPixel(2, 2));
    }

    @Test
    public void focusGeometryRules() {
        Rect from = new Rect(0, 0, 10, 10);
        Rect below = new Rect(0, 30, 10, 40);
        Rect right = new Rect(20, 0, 30, 10);
        assertTrue(ViewUtils.isOnSideOfDirection(View.FOCUS_DOWN, from, below));
        assertFalse(ViewUtils.isOnSideOfDirection(View.FOCUS_UP, from, below));
        // The gap along the direction is below.top 30 minus from.bottom 10 = 20.
        assertEquals(20, ViewUtils.getDistanceInDirection(View.FOCUS_DOWN, from, below));
        // A candidate starting at 5 overlaps from, which ends at 10, and the gap comes back as 0
        // rather than -5.
        assertEquals(0, ViewUtils.getDistanceInDirection(View.FOCUS_DOWN, from, new Rect(0, 5, 10, 15)));
        // The centres are 5,5 and 25,5: level vertically and 20 apart horizontally, and 20 is
        // returned for FOCUS_DOWN.
        assertEquals(20, ViewUtils.getCenterDistanceInDirection(View.FOCUS_DOWN, from, right));
        // For FOCUS_RIGHT the rectangle to the right beats the one below, and not the other way
        // round.
        assertTrue(ViewUtils.isBestCandidate(View.FOCUS_RIGHT, from, right, below));
        assertFalse(ViewUtils.isBestCandidate(View.FOCUS_RIGHT, from, below, right));
        // 1 is View.FOCUS_BACKWARD, not one of the four side directions, so the call throws.
        assertThrows(IllegalArgumentException.class, () -> ViewUtils.getDistanceInDirection(1, from, below));
        // 16 = 1 << 4 gives index 4, while 3 is not a single power of two and is rejected.
        assertEquals(4, ViewUtils.getFlagIndex(16));
        assertThrows(IllegalArgumentException.class, () -> ViewUtils.getFlagIndex(3));
    }

    @Test
    public void createHelperGivesTheHelperOfTheStyle() {
        // Style 1 gives a FadeHelper. Style 0 must give exactly ShapeHelper, since getClass
        // equality fails for any subclass.
        assertTrue(ViewUtils.createHelper(1) instanceof FadeHelper);
        assertEquals(ShapeHelper.class, ViewUtils.createHelper(0).getClass());
    }
}
