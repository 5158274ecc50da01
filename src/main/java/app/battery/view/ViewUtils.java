/*
 * Static helpers for an Android battery-tweaking app, with an abstract base type for scroll or
 * sheet behaviour. One group resolves theme and resource values: attributes, drawables, colour
 * state lists through a shared cache, and interpolators parsed from easing strings or path data.
 * Another does focus-direction geometry on Rects and tints text-field icons. A privileged group
 * detects root or a root service and runs shell commands. Settings writes try the platform API,
 * then a provider, then `settings put` through runShellCommand, and battery limits are written to
 * a sysfs node. State is shared through RootState, RootServiceClient's static flags,
 * ColorStateListCache and the public static fields at the end.
 */
package app.battery.view;

import appops.AppOpsCompat;
import appops.AppOpsHelper;

import app.battery.ui.LineConcatenator;
import app.battery.ui.SettingsCommand;

import appres.AppResources;

import attrs.ColorStateHolder;

import colors.ColorStateListCache;
import colors.ColorStateListCacheEntry;
import colors.ColorStateListFallback;
import colors.ColorStateListInflater;
import colors.ResourcesKey;

import drawables.DrawableTint;

import edgeeffect.EdgeEffectApi31;
import edgeeffect.EdgeEffectLegacy;

import elevation.ElevationOverlay;

import interpolators.PathInterpolators;

import pathdata.PathNode;

import remote.RootServiceClient;
import remote.ShellProcess;

import rootshell.RootShell;

import com.google.android.material.shape.ShapePath;
import shape.FadeHelper;
import shape.ShapeBackgroundDrawable;
import shape.ShapeBackgroundState;
import shape.ShapeHelper;

import shelljobs.CommandSource;
import shelljobs.RootCommandResult;
import shelljobs.RootCommandTask;
import shelljobs.RootState;
import shelljobs.ShellJob;
import shelljobs.ShellTerminatedException;

import views.ScrollBehavior;
import views.ViewElevation;
import views.WindowDecorHelper;

import android.animation.TimeInterpolator;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EdgeEffect;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.valrivo.sbatterytweaks.BatteryReceiver;
import com.valrivo.sbatterytweaks.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;

/**
 * Callers use the static members without an instance. Instances come from createHelper as
 * FadeHelper or ShapeHelper, which implement the abstract methods; the two ScrollBehavior
 * callbacks are empty here.
 */
public abstract class ViewUtils implements ScrollBehavior {
    public static float getEdgeEffectDistance(EdgeEffect edgeEffect) {
        // Before API 31 this always reports 0, so callers on older releases see no stored pull to
        // release.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? EdgeEffectApi31.getDistance(edgeEffect) : 0.0f;
    }

    /**
     * The id route goes through AppResources rather than the TypedArray. When the attribute is
     * absent, its resource id is 0 (for example an inline colour), or AppResources returns null,
     * the TypedArray's own getDrawable is used instead.
     */
    public static Drawable getDrawableFromAttr(Context context, TypedArray typedArray, int i) {
        int resourceId;
        Drawable drawable;
        if (typedArray.hasValue(i) && (resourceId = typedArray.getResourceId(i, 0)) != 0 && (drawable = AppResources.getDrawable(context, resourceId)) != null) {
            return drawable;
        }
        return typedArray.getDrawable(i);
    }

    /**
     * Float.parseFloat ignores surrounding whitespace, so "0.2, 0" parses cleanly. Non-numeric
     * text throws NumberFormatException, and values outside the closed range 0 to 1 throw
     * IllegalArgumentException.
     */
    public static float parseControlPoint(String[] strArr, int i) {
        float parseFloat = Float.parseFloat(strArr[i]);
        if (parseFloat >= 0.0f && parseFloat <= 1.0f) {
            return parseFloat;
        }
        throw new IllegalArgumentException("Motion easing control point value must be between 0 and 1; instead got: " + parseFloat);
    }

    /**
     * Returns null unless the device is on API 31 or later and the configuration holds a real,
     * nonzero weight adjustment (Integer.MAX_VALUE means undefined). Callers must keep the
     * original typeface when they get null. Example: weight 400 with adjustment 300 gives 700;
     * weight 900 with adjustment 300 is clamped to 1000.
     */
    public static Typeface adjustTypefaceWeight(Configuration configuration, Typeface typeface) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && configuration.fontWeightAdjustment != Integer.MAX_VALUE
                && configuration.fontWeightAdjustment != 0 && typeface != null) {
            int weight = typeface.getWeight();
            return Typeface.create(typeface, clamp(configuration.fontWeightAdjustment + weight, 1, 1000),
                    typeface.isItalic());
        }
        return null;
    }

    public static TimeInterpolator resolveThemeInterpolator(Context context, int i, Interpolator interpolator) {
        TypedValue typedValue = new TypedValue();
        if (!context.getTheme().resolveAttribute(i, typedValue, true)) {
            return interpolator;
        }
        if (typedValue.type != TypedValue.TYPE_STRING) {
            throw new IllegalArgumentException("Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.");
        }
        String str = String.valueOf(typedValue.string);
        if (!isFunctionCall(str, "cubic-bezier") && !isFunctionCall(str, "path")) {
            return AnimationUtils.loadInterpolator(context, typedValue.resourceId);
        }
        if (isFunctionCall(str, "cubic-bezier")) {
            // 13 is the length of "cubic-bezier(", so the prefix and the closing parenthesis are
            // dropped. Example: "cubic-bezier(0.2,0,0,1)" becomes "0.2,0,0,1", which splits into 4
            // control points.
            String[] controlPoints = str.substring(13, str.length() - 1).split(",");
            if (controlPoints.length != 4) {
                throw new IllegalArgumentException("Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: "
                        + controlPoints.length);
            }
            return PathInterpolators.cubic(parseControlPoint(controlPoints, 0), parseControlPoint(controlPoints, 1),
                    parseControlPoint(controlPoints, 2), parseControlPoint(controlPoints, 3));
        }
        if (!isFunctionCall(str, "path")) {
            throw new IllegalArgumentException("Invalid motion easing type: ".concat(str));
        }
        // 5 is the length of "path(", so only the path data between the parentheses is parsed.
        String pathData = str.substring(5, str.length() - 1);
        Path path = new Path();
        PathNode[] pathNodes = parsePathData(pathData);
        // A conversion failure is rethrown with the offending path text so the bad theme value can
        // be found.
        try {
            PathNode.toPath(pathNodes, path);
        } catch (RuntimeException e) {
            throw new RuntimeException("Error in parsing ".concat(pathData), e);
        }
        return PathInterpolators.fromPath(path);
    }

    // Splits SVG-style path data into command nodes; 'e'/'E' are exponent markers, not commands.
    public static PathNode[] parsePathData(String str) {
        // Each segment runs from one command letter up to the next. Its first character is the
        // command and the rest are its numbers. end starts at 1 so the letter at index 0 never
        // ends its own segment.
        ArrayList<PathNode> arrayList = new ArrayList<>();
        int start = 0;
        int end;
        for (end = 1; end < str.length(); end++) {
            for (; end < str.length(); end++) {
                char charAt = str.charAt(end);
                // (c-90)*(c-65) <= 0 holds only for 'A' (65) to 'Z' (90), and the second product
                // only for 'a' to 'z'. So any ASCII letter other than e/E ends the segment.
                if (((charAt - 90) * (charAt - 65) <= 0 || (charAt - 122) * (charAt - 97) <= 0) && charAt != 'e'
                        && charAt != 'E') {
                    break;
                }
            }
            // Whitespace between commands is trimmed, and empty segments add no node.
            String substring = str.substring(start, end).trim();
            if (!substring.isEmpty()) {
                float[] fArr;
                // z and Z close the path and take no numbers, so their node gets an empty array.
                if (substring.charAt(0) != 'z' && substring.charAt(0) != 'Z') {
                    try {
                        // The segment length is an upper bound on how many numbers it holds, since
                        // each needs at least one character. copyFloatArray trims the array to
                        // count afterwards.
                        float[] values = new float[substring.length()];
                        int length = substring.length();
                        int count = 0;
                        // Index 0 holds the command letter, so number scanning starts at 1.
                        int numberStart = 1;
                        while (numberStart < length) {
                            boolean afterExponent = false;
                            boolean seenDot = false;
                            boolean numberEnds = false;
                            boolean nextStartsHere = false;
                            int numberEnd;
                            // Scans one number, stopping at a space, a comma, or a character that
                            // begins the next number.
                            for (numberEnd = numberStart; numberEnd < substring.length(); numberEnd++) {
                                char charAt = substring.charAt(numberEnd);
                                if (charAt == ' ') {
                                    afterExponent = false;
                                    numberEnds = true;
                                } else if (charAt == 'E' || charAt == 'e') {
                                    afterExponent = true;
                                } else {
                                    switch (charAt) {
                                        case ',':
                                            afterExponent = false;
                                            numberEnds = true;
                                            break;
                                        // Example: in "l10-5" the minus ends 10 and starts -5. In
                                        // "1e-5" the minus follows the exponent and stays inside
                                        // one number.
                                        case '-':
                                            // a minus sign starts a new number unless it follows an exponent
                                            if (numberEnd != numberStart && !afterExponent) {
                                                numberEnds = true;
                                                nextStartsHere = true;
                                            }
                                            afterExponent = false;
                                            break;
                                        // Example: ".5.5" yields 0.5 and then 0.5, because the
                                        // second dot opens a new number.
                                        case '.':
                                            if (!seenDot) {
                                                seenDot = true;
                                            } else {
                                                // a second dot starts a new number
                                                numberEnds = true;
                                                nextStartsHere = true;
                                            }
                                            afterExponent = false;
                                            break;
                                        default:
                                            afterExponent = false;
                                            break;
                                    }
                                }
                                if (numberEnds) {
                                    break;
                                }
                            }
                            // Consecutive separators such as ", " give an empty token, which is
                            // skipped instead of being parsed.
                            if (numberStart < numberEnd) {
                                values[count] = Float.parseFloat(substring.substring(numberStart, numberEnd));
                                count++;
                            }
                            // When the terminator is itself the start of the next number, scanning
                            // resumes on it. Separators are stepped over. Trace for "M10,20": the
                            // comma ends "10" at 3, scanning resumes at 4, and "20" runs to the
                            // end, giving [10, 20].
                            if (nextStartsHere) {
                                numberStart = numberEnd;
                            } else {
                                numberStart = numberEnd + 1;
                            }
                        }
                        fArr = copyFloatArray(values, count);
                    } catch (NumberFormatException e_) {
                        throw new RuntimeException("error in parsing \"" + substring + "\"", e_);
                    }
                } else {
                    fArr = new float[0];
                }
                arrayList.add(new PathNode(substring.charAt(0), fArr));
            }
            // The outer loop's increment then moves end past this letter, so the next inner scan
            // begins after it.
            start = end;
        }
        // This keeps a final one-letter command. For "M1,2z" the loop leaves start at 4 and end at
        // 5, so a 'z' node is added here; otherwise it would be lost.
        if (end - start == 1 && start < str.length()) {
            arrayList.add(new PathNode(str.charAt(start), new float[0]));
        }
        return arrayList.toArray(new PathNode[0]);
    }

    /**
     * Builds a new array holding one new PathNode per element, each built from the source node, so
     * replacing entries in the result leaves the input array unchanged.
     */
    public static PathNode[] deepCopyPathData(PathNode[] pathNodeArr) {
        PathNode[] pathNodeArr2 = new PathNode[pathNodeArr.length];
        for (int i = 0; i < pathNodeArr.length; i++) {
            pathNodeArr2[i] = new PathNode(pathNodeArr[i]);
        }
        return pathNodeArr2;
    }

    /**
     * Creates the extras bundle when absent. The text is stored as a SpannableStringBuilder copy,
     * or null when none is given, under the keys androidx's EditorInfoCompat reads, with the
     * selection head and end beside it.
     */
    public static void setSurroundingText(EditorInfo editorInfo, CharSequence charSequence, int i, int i2) {
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }
        SpannableStringBuilder spannableStringBuilder = charSequence != null ? new SpannableStringBuilder(charSequence) : null;
        editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", spannableStringBuilder);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", i);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", i2);
    }

    /**
     * Maps a single-bit flag to its bit position, for example 16 to 4 and 256 to 8. Combined
     * flags, 0, and values above 256 throw.
     */
    public static int getFlagIndex(int i) {
        switch (i) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 4:
                return 2;
            case 8:
                return 3;
            case 16:
                return 4;
            case 32:
                return 5;
            case 64:
                return 6;
            case 128:
                return 7;
            case 256:
                return 8;
            default:
                throw new IllegalArgumentException("type needs to be >= FIRST and <= LAST, type=" + i);
        }
    }

    /**
     * Directions are the View focus constants FOCUS_LEFT, FOCUS_UP, FOCUS_RIGHT and FOCUS_DOWN.
     * Returns true when rect2 lies beyond rect in that direction. It may overlap rect, but its far
     * edge must pass rect's far edge.
     */
    public static boolean isOnSideOfDirection(int direction, Rect rect, Rect rect2) {
        if (direction != View.FOCUS_LEFT) {
            if (direction != View.FOCUS_UP) {
                if (direction != View.FOCUS_RIGHT) {
                    if (direction != View.FOCUS_DOWN) {
                        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                    }
                    // Example for FOCUS_DOWN: rect spans 0 to 100 and rect2 spans 50 to 150, so
                    // rect2 qualifies. If rect2 spans 50 to 90 it does not, because its bottom is
                    // not past rect's bottom.
                    if ((rect.top < rect2.top || rect.bottom <= rect2.top) && rect.bottom < rect2.bottom) {
                        return true;
                    }
                } else {
                    if ((rect.left < rect2.left || rect.right <= rect2.left) && rect.right < rect2.right) {
                        return true;
                    }
                }
            } else {
                if ((rect.bottom > rect2.bottom || rect.top >= rect2.bottom) && rect.top > rect2.top) {
                    return true;
                }
            }
        } else {
            if ((rect.right > rect2.right || rect.left >= rect2.right) && rect.left > rect2.left) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gap between rect's leading edge and rect2's near edge in the given direction, clamped to 0
     * when they overlap. Example for FOCUS_DOWN: rect bottom 100 and rect2 top 130 give 30.
     */
    public static int getDistanceInDirection(int direction, Rect rect, Rect rect2) {
        int end;
        int start;
        if (direction != View.FOCUS_LEFT) {
            if (direction != View.FOCUS_UP) {
                if (direction != View.FOCUS_RIGHT) {
                    if (direction == View.FOCUS_DOWN) {
                        end = rect2.top;
                        start = rect.bottom;
                    } else {
                        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                    }
                } else {
                    end = rect2.left;
                    start = rect.right;
                }
            } else {
                end = rect.top;
                start = rect2.bottom;
            }
        } else {
            end = rect.left;
            start = rect2.right;
        }
        return Math.max(0, end - start);
    }

    /**
     * Measures distance between centres on the axis across the movement: horizontal centres for UP
     * and DOWN, vertical centres for LEFT and RIGHT. Integer division rounds half sizes down.
     * Example for FOCUS_UP: centres 50 (left 0, width 100) and 100 (left 80, width 40) give 50.
     */
    public static int getCenterDistanceInDirection(int direction, Rect rect, Rect rect2) {
        if (direction != View.FOCUS_LEFT) {
            if (direction == View.FOCUS_UP) {
                return Math.abs((rect.width() / 2 + rect.left) - (rect2.width() / 2 + rect2.left));
            }
            if (direction != View.FOCUS_RIGHT) {
                if (direction != View.FOCUS_DOWN) {
                    throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                }
                return Math.abs((rect.width() / 2 + rect.left) - (rect2.width() / 2 + rect2.left));
            }
        }
        return Math.abs((rect.height() / 2 + rect.top) - (rect2.height() / 2 + rect2.top));
    }

    public static boolean isBestCandidate(int direction, Rect rect, Rect rect2, Rect rect3) {
        int end;
        int start;
        // rect2 can only win when it overlaps rect across the direction and rect3 does not.
        boolean overlapsFirst = isOverlappingInDirection(direction, rect, rect2);
        if (isOverlappingInDirection(direction, rect, rect3) || !overlapsFirst) {
            return false;
        }
        if (direction != View.FOCUS_LEFT) {
            if (direction != View.FOCUS_UP) {
                if (direction != View.FOCUS_RIGHT) {
                    if (direction != View.FOCUS_DOWN) {
                        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                    }
                    // A rect3 that starts before rect's bottom edge is not fully below, so rect2
                    // wins at once. The other three branches apply the same test to their own
                    // edges.
                    if (rect.bottom > rect3.top) {
                        return true;
                    }
                } else if (rect.right > rect3.left) {
                    return true;
                }
            } else if (rect.top < rect3.bottom) {
                return true;
            }
        } else if (rect.left < rect3.right) {
            return true;
        }
        // LEFT and RIGHT return true here. Only UP and DOWN compare distances below.
        if (direction != View.FOCUS_LEFT && direction != View.FOCUS_RIGHT) {
            int distanceInDirection = getDistanceInDirection(direction, rect, rect2);
            if (direction != View.FOCUS_LEFT) {
                if (direction != View.FOCUS_UP) {
                    if (direction != View.FOCUS_RIGHT) {
                        if (direction != View.FOCUS_DOWN) {
                            throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                        }
                        end = rect3.bottom;
                        start = rect.bottom;
                    } else {
                        end = rect3.right;
                        start = rect.right;
                    }
                } else {
                    end = rect.top;
                    start = rect3.top;
                }
            } else {
                end = rect.left;
                start = rect3.left;
            }
            // rect2 loses when its near-edge gap is not smaller than rect3's far-edge distance,
            // floored at 1. Example for DOWN: rect bottom 100, rect2 top 120 gives 20; rect3
            // bottom 200 gives 100, so rect2 wins.
            if (distanceInDirection >= Math.max(1, end - start)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks overlap across the direction: horizontal spans for UP and DOWN, vertical spans for
     * LEFT and RIGHT. Edges that only touch count as overlapping because the tests are strict.
     * Example: spans 0 to 100 and 100 to 200 overlap.
     */
    public static boolean isOverlappingInDirection(int direction, Rect rect, Rect rect2) {
        if (direction != View.FOCUS_LEFT && direction != View.FOCUS_RIGHT) {
            if (direction != View.FOCUS_UP && direction != View.FOCUS_DOWN) {
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
            }
            if (rect2.right < rect.left || rect2.left > rect.right) {
                return false;
            }
        } else if (rect2.bottom < rect.top || rect2.top > rect.bottom) {
            return false;
        }
        return true;
    }

    /**
     * References are followed (resolveRefs true), so the value returned is final. null means the
     * theme lacks the attribute.
     */
    public static TypedValue resolveThemeValue(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, typedValue, true)) {
            return typedValue;
        }
        return null;
    }

    /**
     * A value of any type other than boolean, such as an int, falls back to the default instead of
     * being converted.
     */
    public static boolean getBooleanFromAttr(Context context, int attr, boolean defaultValue) {
        TypedValue resolveThemeValue = resolveThemeValue(context, attr);
        if (resolveThemeValue == null || resolveThemeValue.type != TypedValue.TYPE_INT_BOOLEAN) {
            return defaultValue;
        }
        return resolveThemeValue.data != 0;
    }

    /**
     * Only the decimal int type is accepted; a hex-typed int or any other type returns the
     * default.
     */
    public static int getIntFromAttr(Context context, int attr, int defaultValue) {
        TypedValue resolveThemeValue = resolveThemeValue(context, attr);
        if (resolveThemeValue == null || resolveThemeValue.type != TypedValue.TYPE_INT_DEC) {
            return defaultValue;
        }
        return resolveThemeValue.data;
    }

    /**
     * Unlike resolveThemeValue, a missing attribute throws, naming the component and the
     * attribute's resource name.
     */
    public static TypedValue getRequiredThemeValue(Context context, int attr, String component) {
        TypedValue resolveThemeValue = resolveThemeValue(context, attr);
        if (resolveThemeValue != null) {
            return resolveThemeValue;
        }
        throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", component, context.getResources().getResourceName(attr)));
    }

    public static void setDrawableTint(Drawable drawable, int i) {
        DrawableTint.setTint(drawable, i);
    }

    /**
     * Cache entries are keyed by (Resources, Theme) and then by resource id. An entry is reused
     * only while both the configuration and the theme hash match. A stale entry is removed during
     * lookup so the fresh load can replace it. The lock is held only for lookup and insert;
     * inflation runs outside it.
     */
    public static ColorStateList loadColorStateList(Context context, int id) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        ResourcesKey key = new ResourcesKey(resources, theme);
        ColorStateList cached = null;
        synchronized (ColorStateListCache.lock) {
            SparseArray entries = ColorStateListCache.entries.get(key);
            if (entries != null && entries.size() > 0) {
                ColorStateListCacheEntry entry = (ColorStateListCacheEntry) entries.get(id);
                if (entry != null) {
                    if (entry.configuration.equals(resources.getConfiguration())
                            && (theme == null && entry.themeHash == 0 || theme != null && entry.themeHash == theme.hashCode())) {
                        cached = entry.value;
                    } else {
                        entries.remove(id);
                    }
                }
            }
        }
        if (cached != null) {
            return cached;
        }
        // Each thread reuses one scratch TypedValue, so it needs no locking and no new allocation
        // per call.
        ThreadLocal typedValues = ColorStateListCache.typedValues;
        TypedValue value = (TypedValue) typedValues.get();
        if (value == null) {
            value = new TypedValue();
            typedValues.set(value);
        }
        resources.getValue(id, value, true);
        int type = value.type;
        ColorStateList colorStateList = null;
        // color literals (types 28 to 31) have no XML to inflate
        if (type < TypedValue.TYPE_FIRST_COLOR_INT || type > TypedValue.TYPE_LAST_COLOR_INT) {
            // Any type other than a colour literal is treated as an XML selector and inflated
            // against the theme.
            XmlResourceParser xml = resources.getXml(id);
            try {
                colorStateList = ColorStateListInflater.inflate(resources, xml, theme);
            } catch (Exception e) {
                Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
            }
        }
        if (colorStateList != null) {
            synchronized (ColorStateListCache.lock) {
                WeakHashMap cache = ColorStateListCache.entries;
                SparseArray entries = (SparseArray) cache.get(key);
                if (entries == null) {
                    entries = new SparseArray<>();
                    cache.put(key, entries);
                }
                // The entry records the configuration and theme it was built with, which the check
                // at the lookup compares on later calls.
                entries.append(id, new ColorStateListCacheEntry(colorStateList, key.resources.getConfiguration(), theme));
            }
        } else {
            // Colour literals and failed inflations go through the fallback, and its result is not
            // cached here.
            colorStateList = ColorStateListFallback.getColorStateList(resources, id, theme);
        }
        return colorStateList;
    }

    /**
     * Follows getDrawableFromAttr: a resource id goes through the cached loader, otherwise the
     * TypedArray's own value is used.
     */
    public static ColorStateList getColorStateListFromAttr(Context context, TypedArray typedArray, int i) {
        int resourceId;
        ColorStateList colorStateList;
        if (typedArray.hasValue(i) && (resourceId = typedArray.getResourceId(i, 0)) != 0 && (colorStateList = loadColorStateList(context, resourceId)) != null) {
            return colorStateList;
        }
        return typedArray.getColorStateList(i);
    }

    /**
     * Same id route as above, but the fallback comes from the holder's getDefault instead of the
     * TypedArray.
     */
    public static ColorStateList getColorStateListFromHolder(Context context, ColorStateHolder colorStateHolder, int i) {
        int resourceId;
        ColorStateList colorStateList;
        if (colorStateHolder.attributes.hasValue(i) && (resourceId = colorStateHolder.attributes.getResourceId(i, 0)) != 0 && (colorStateList = loadColorStateList(context, resourceId)) != null) {
            return colorStateList;
        }
        return colorStateHolder.getDefault(i);
    }

    /**
     * A stateful list is collapsed to the single colour matching the layout's drawable state
     * followed by the button's own. The tint therefore reflects the states at call time, and this
     * must run again when they change. mutate keeps the tint from reaching other drawables that
     * share state with this one.
     */
    public static void setEndIconTint(TextInputLayout layout, CheckableImageButton button, ColorStateList colorStateList, PorterDuff.Mode mode) {
        Drawable drawable = button.getDrawable();
        if (drawable != null) {
            Drawable mutate = drawable.mutate();
            if (colorStateList != null && colorStateList.isStateful()) {
                int[] drawableState = layout.getDrawableState();
                int[] drawableState2 = button.getDrawableState();
                int length = drawableState.length;
                int[] copyOf = Arrays.copyOf(drawableState, drawableState.length + drawableState2.length);
                System.arraycopy(drawableState2, 0, copyOf, length, drawableState2.length);
                DrawableTint.setTintList(mutate, ColorStateList.valueOf(colorStateList.getColorForState(copyOf, colorStateList.getDefaultColor())));
            } else {
                DrawableTint.setTintList(mutate, colorStateList);
            }
            // A null mode leaves the drawable's current tint mode unchanged.
            if (mode != null) {
                DrawableTint.setTintMode(mutate, mode);
            }
            drawable = mutate;
        }
        // setImageDrawable is called only when mutate returned a different instance.
        if (button.getDrawable() != drawable) {
            button.setImageDrawable(drawable);
        }
    }

    /**
     * On API 31 and later the platform returns the distance it consumed. Older releases only apply
     * the pull, so the full requested delta is reported as consumed.
     */
    public static float setEdgeEffectPull(EdgeEffect edgeEffect, float f, float f2) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return EdgeEffectApi31.onPullDistance(edgeEffect, f, f2);
        }
        EdgeEffectLegacy.onPull(edgeEffect, f, f2);
        return f;
    }

    /**
     * Example: a font scale of 1.3 or more counts as large, and 1.15 does not.
     */
    public static boolean isLargeFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    /**
     * Example: "path(M0,0)" matches "path", but "pathM0" and "path(M0" do not.
     */
    public static boolean isFunctionCall(String value, String name) {
        return value.startsWith(name.concat("(")) && value.endsWith(")");
    }

    /**
     * 0 is EditorInfo.TYPE_NULL, so this is true for any configured input type.
     */
    public static boolean hasInputType(EditText editText) {
        return editText.getInputType() != 0;
    }

    public static void checkArgument(boolean b, String s) {
        if (!b) {
            throw new IllegalArgumentException(s);
        }
    }

    public static void checkNotNull(Object obj, String s) {
        if (obj == null) {
            throw new NullPointerException(s);
        }
    }

    public static void checkNonNegative(int i) {
        if (i < 0) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Both bounds are inclusive. A NaN value fails both comparisons and is returned unchanged.
     */
    public static float clamp(float value, float min, float max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * The su route is tried first, then the service route. On the service route the command runs
     * through sh -c with no environment and "/" as working directory. Output is trimmed. The
     * string "0" comes back when neither route exists, or when the service route throws, including
     * a nonzero exit reported by readProcessOutput.
     */
    public static String runShellCommand(String command) {
        if (hasSuBinary()) {
            return runRootCommand(command);
        }
        if (isServiceAvailable()) {
            try {
                Object[] args = {new String[]{"sh", "-c", String.join("\n", command)}, null, "/"};
                Class[] parameterTypes = {String[].class, String[].class, String.class};
                // the process factory of the service client is not public
                Method declaredMethod = RootServiceClient.class.getDeclaredMethod("newProcess", parameterTypes);
                declaredMethod.setAccessible(true);
                return readProcessOutput((ShellProcess) declaredMethod.invoke(null, args));
            } catch (Exception e) {
                return "0";
            }
        }
        return "0";
    }

    /**
     * Queues all commands as one source on a job over the shared root shell and runs it
     * synchronously. The finally block closes the job and reattaches its output even when
     * execution failed. An IOException swaps the result for the shared TERMINATED or ERROR result,
     * and that result's output is read instead.
     */
    public static String runRootCommand(String... commands) {
        ShellJob job = new ShellJob(RootShell.getShell());
        ArrayList sources = job.sources;
        if (commands.length > 0) {
            sources.add(new CommandSource(commands));
        }
        ArrayList output = job.output = new ArrayList<>();
        RootCommandResult result = new RootCommandResult();
        result.output = output;
        result.errors = null;
        RootCommandResult failure = null;
        try {
            job.session.execute(new RootCommandTask(sources, result));
        } catch (IOException e) {
            if (e instanceof ShellTerminatedException) {
                failure = RootCommandResult.TERMINATED;
            } else {
                Log.d("LIBSU", "", e);
                failure = RootCommandResult.ERROR;
            }
        } finally {
            job.close();
            result.output = job.output;
            result.errors = null;
        }
        if (failure != null) {
            result = failure;
        }
        // Example: ["", "ok"] returns "ok", ["a", ""] returns "", and an empty or null list
        // returns "".
        List lines = result.output;
        if (lines == null) {
            lines = Collections.EMPTY_LIST;
        }
        // the last line is returned only if any line has text
        for (Object line : lines) {
            if (!TextUtils.isEmpty((String) line)) {
                return (String) lines.get(lines.size() - 1);
            }
        }
        return "";
    }

    /**
     * The service uid is cached in RootServiceClient.cachedUid, where -1 means not fetched yet. A
     * SecurityException leaves it at -1 so the next call asks again. A RemoteException is rethrown
     * unchecked.
     */
    public static boolean isRooted() {
        if (hasSuBinary()) {
            return true;
        }
        if (isServiceAvailable()) {
            int uid = RootServiceClient.cachedUid;
            if (uid == -1) {
                try {
                    uid = RootServiceClient.requireService().getUid();
                    RootServiceClient.cachedUid = uid;
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                } catch (SecurityException e) {
                    uid = -1;
                }
            }
            // the service counts as root when it runs as root or as the system uid
            return uid == 0 || uid == 1000;
        }
        return false;
    }

    // True only when the app itself runs as uid 0; an su binary on PATH is recorded but not enough.
    public static boolean hasSuBinary() {
        RootShell.getShell();
        Boolean isRoot = null;
        // RootState.state caches the outcome under the class lock, so only the first caller scans
        // PATH. Values: negative unknown, 0 no su, 1 su found, 2 running as uid 0. State 1 leaves
        // isRoot null, which returns false.
        synchronized (RootState.class) {
            int state = RootState.state;
            if (state < 0) {
                if (android.os.Process.myUid() != 0) {
                    boolean found = false;
                    for (String s : System.getenv("PATH").split(":")) {
                        if (new File(s, "su").canExecute()) {
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        RootState.state = 1;
                    } else {
                        RootState.state = 0;
                        isRoot = Boolean.FALSE;
                    }
                } else {
                    RootState.state = 2;
                    isRoot = Boolean.TRUE;
                }
            } else if (state == 0) {
                isRoot = Boolean.FALSE;
            } else if (state == 2) {
                isRoot = Boolean.TRUE;
            }
        }
        return Boolean.TRUE.equals(isRoot);
    }

    // Checks the service permission, asking for it when no rationale has to be shown first.
    public static boolean isServiceAvailable() {
        // The unsupported flag short-circuits to false without contacting the service.
        if (!RootServiceClient.unsupported) {
            try {
                int permission;
                // A granted permission is cached in permissionGranted. Until then the service is
                // asked on every call.
                if (!RootServiceClient.permissionGranted) {
                    boolean granted;
                    try {
                        granted = RootServiceClient.permissionGranted = RootServiceClient.requireService().checkPermission();
                    } catch (RemoteException e) {
                        throw new RuntimeException(e);
                    }
                    permission = granted ? 0 : -1;
                } else {
                    permission = 0;
                }
                if (permission == 0) {
                    return true;
                }
                // rationale starts true, so a cached showRationale of true skips both the query
                // and the request, and the method returns false. Only when no rationale is needed
                // is the permission requested, and false is returned while the user decides.
                boolean rationale = true;
                if (RootServiceClient.permissionGranted) {
                    rationale = false;
                } else if (!RootServiceClient.showRationale) {
                    try {
                        rationale = RootServiceClient.requireService().shouldShowRationale();
                        RootServiceClient.showRationale = rationale;
                    } catch (RemoteException e) {
                        throw new RuntimeException(e);
                    }
                }
                if (!rationale) {
                    try {
                        RootServiceClient.requireService().requestPermission();
                        return false;
                    } catch (RemoteException e) {
                        throw new RuntimeException(e);
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Reads standard output to the end, then standard error, and joins each through
     * LineConcatenator. It then waits for exit. A nonzero exit throws an Exception carrying the
     * trimmed error text; otherwise the trimmed output is returned.
     */
    public static String readProcessOutput(ShellProcess shellProcess) throws Exception {
        BufferedReader inputReader = new BufferedReader(new InputStreamReader(shellProcess.getInputStream()));
        BufferedReader errorReader = new BufferedReader(new InputStreamReader(shellProcess.getErrorStream()));
        String output = inputReader.lines().reduce("", new LineConcatenator(0)).trim();
        String error = errorReader.lines().reduce("", new LineConcatenator(1)).trim();
        inputReader.close();
        errorReader.close();
        shellProcess.waitFor();
        if (shellProcess.exitValue() != 0) {
            throw new Exception(error);
        }
        return output;
    }

    /**
     * Returns 0 when granted, -1 when the permission is denied or no package is found for the uid,
     * and -2 when the linked app-op is not allowed. A permission with no app-op needs only the
     * permission check.
     */
    public static int checkOpPermission(Context context, String permission) {
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return -1;
        }
        String permissionToOp = AppOpsCompat.permissionToOp(permission);
        if (permissionToOp == null) {
            return 0;
        }
        // Without a package name, the first package registered for this uid is used.
        if (packageName == null) {
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
            if (packagesForUid == null || packagesForUid.length <= 0) {
                return -1;
            }
            packageName = packagesForUid[0];
        }
        int op;
        if (android.os.Process.myUid() == uid && Objects.equals(context.getPackageName(), packageName)) {
            AppOpsManager appOpsManager = AppOpsHelper.getManager(context);
            // The op is checked for the calling uid first and, only when allowed, again for this
            // app's own uid and package.
            op = AppOpsHelper.checkOp(appOpsManager, permissionToOp, Binder.getCallingUid(), packageName);
            if (op == AppOpsManager.MODE_ALLOWED) {
                op = AppOpsHelper.checkOp(appOpsManager, permissionToOp, uid, AppOpsHelper.getPackage(context));
            }

        } else {
            op = AppOpsCompat.checkOpNoThrow(AppOpsCompat.getSystemService(context, AppOpsManager.class), permissionToOp, packageName);
        }

        return (op == AppOpsManager.MODE_ALLOWED) ? 0 : -2;
    }

    /**
     * Namespace 2 writes Settings.System and 1 writes Settings.Global; any other value returns 0
     * without writing. A write that throws, for example without write-settings access, falls
     * through to the provider and then to the shell. -1 is returned only when both fail and no
     * root or service is available.
     */
    public static int putSetting(Context context, int namespace, String key, int value) {
        try {
            if (namespace == 2) {
                Settings.System.putInt(context.getContentResolver(), key, value);
                return 0;
            }
            if (namespace == 1) {
                Settings.Global.putInt(context.getContentResolver(), key, value);
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // without write access, go through a settings-editor provider, then the shell
            try {
                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues(2);
                values.put("name", key);
                values.put("value", value);

                // The provider path segment is the namespace name from SettingsCommand, and the
                // row carries name and value columns.
                Uri uri = Uri.parse("content://com.netvor.provider.SettingsDatabaseProvider/".concat(SettingsCommand.getNamespace(namespace)));
                resolver.insert(uri, values);
            } catch (Exception e2) {
                e2.printStackTrace();
                // isServiceAvailable may request the permission as a side effect. The shell output
                // is ignored, so this path still returns 0.
                if (isRooted() || isServiceAvailable()) {
                    String command = "settings put " + SettingsCommand.getNamespace(namespace) + " " + key + " " + value;
                    runShellCommand(command);
                } else {
                    return -1;
                }
            }
        }

        return 0;
    }

    /**
     * Goes through runShellCommand, so without root or the service the write silently does
     * nothing.
     */
    public static void setBatteryFullCapacity(int capacity) {
        runShellCommand("echo " + capacity + " > /sys/class/power_supply/battery/batt_full_capacity");
    }

    /**
     * Skips only the bytes already available and never blocks for more. The loop repeats because
     * skip may skip fewer bytes than requested. IO errors are ignored.
     */
    public static void drainStream(InputStream inputStream) {
        try {
            while (inputStream.available() != 0) {
                inputStream.skip(inputStream.available());
            }
        } catch (IOException e) {
        }
    }

    /**
     * API 30 and later delegate to WindowDecorHelper. Older releases clear the flags for a light
     * theme and set them otherwise, keeping every other visibility bit.
     */
    public static void setLightStatusBar(Window window, boolean isLightTheme) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowDecorHelper.apply(window, isLightTheme);
            return;
        }
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // 0x700: the stable, hide-navigation and fullscreen layout flags
        decorView.setSystemUiVisibility(isLightTheme ? flags & ~0x700 : flags | 0x700);
    }

    /**
     * Only the presence of a long-click listener matters; the listener itself is not attached
     * here. Example: a click listener alone makes the button focusable, clickable and pressable
     * but not long-clickable.
     */
    public static void updateClickableState(CheckableImageButton button, View.OnLongClickListener longClickListener) {
        boolean hasOnClickListener = button.hasOnClickListeners();
        boolean hasOnLongClickListener = longClickListener != null;
        boolean isFocusable = hasOnClickListener || hasOnLongClickListener;
        button.setFocusable(isFocusable);
        button.setClickable(hasOnClickListener);
        button.setPressable(hasOnClickListener);
        button.setLongClickable(hasOnLongClickListener);
        // Accessibility importance follows focusability, so a button with no listeners is hidden
        // from accessibility services.
        button.setImportantForAccessibility(isFocusable ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * With passThroughEnabled set, only the "pass_through" system setting receives mode. Mode 1
     * restores BatteryReceiver.fullCapacity and passes the mode to adaptive fast charging. Any
     * other mode writes 100, or 85 below API 34 and 80 from API 34 when the PROTECT_ENABLED
     * preference is 1; its default of -1 counts as off.
     */
    public static void applyBatteryProtection(Context context, int mode) {
        if (passThroughEnabled) {
            putSetting(context, 2, "pass_through", mode);
        } else if (mode == 1) {
            setBatteryFullCapacity(BatteryReceiver.fullCapacity);
            setAdaptiveFastCharging(context, mode);
        } else {
            boolean isEnabled = context.getSharedPreferences("PROTECT_SETTING", Context.MODE_PRIVATE).getInt("PROTECT_ENABLED", -1) == 1;
            setBatteryFullCapacity(isEnabled ? (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? 85 : 80) : 100);
        }
    }

    /**
     * The thrown SettingNotFoundException only diverts a missing setting to the kernel switch
     * path. A failed write of an existing setting appends a localized note to statusMessage
     * instead.
     */
    public static void setAdaptiveFastCharging(Context context, int mode) {
        try {
            if (Settings.System.getString(context.getContentResolver(), "adaptive_fast_charging") == null) {
                throw new Settings.SettingNotFoundException("Not found");
            }
            if (putSetting(context, 2, "adaptive_fast_charging", mode) < 0) {
                statusMessage += " (" + context.getString(R.string.battery_msg_force_afc) + ")";
            }
        } catch (Settings.SettingNotFoundException unused) {
            // without the setting, the kernel switch is used; it takes the inverted value
            if (isRooted() && runShellCommand("ls /sys/class/sec/switch/afc_disable").contains("/sys/class/sec/switch/afc_disable")) {
                runShellCommand("echo " + (mode == 1 ? 0 : 1) + " > /sys/class/sec/switch/afc_disable");
            }
        }
    }

    /**
     * Index 4 and any unlisted value map to CENTER. Example: 5 gives CENTER_CROP.
     */
    public static ImageView.ScaleType toScaleType(int i) {
        switch (i) {
            case 0:
                return ImageView.ScaleType.FIT_XY;
            case 1:
                return ImageView.ScaleType.FIT_START;
            case 2:
                return ImageView.ScaleType.FIT_CENTER;
            case 3:
                return ImageView.ScaleType.FIT_END;
            case 5:
                return ImageView.ScaleType.CENTER_CROP;
            case 6:
                return ImageView.ScaleType.CENTER_INSIDE;
            default:
                return ImageView.ScaleType.CENTER;
        }
    }

    /**
     * getFontMetricsInt(null) returns the font's recommended line spacing. The difference is added
     * as extra spacing with multiplier 1. Example: target 24 with a font height of 19 adds 5. A
     * negative height throws, and an equal one leaves the current spacing as it is.
     */
    public static void setLineHeight(TextView textView, int lineHeight) {
        checkNonNegative(lineHeight);
        int fontHeight = textView.getPaint().getFontMetricsInt(null);
        if (lineHeight != fontHeight) {
            textView.setLineSpacing(lineHeight - fontHeight, 1.0f);
        }
    }

    /**
     * Sums the elevation of every ancestor View up to the root. The drawable is updated only when
     * that sum changed, and only when its elevation overlay is enabled.
     */
    public static void updateParentElevation(View view, ShapeBackgroundDrawable drawable) {
        ElevationOverlay overlay = drawable.state.elevationOverlay;
        if (overlay != null && overlay.enabled) {
            ViewParent parent = view.getParent();
            float elevation = 0.0f;
            for (; parent instanceof View; parent = parent.getParent()) {
                View parentView = (View) parent;
                elevation += ViewElevation.getElevation(parentView);
            }
            ShapeBackgroundState state = drawable.state;
            if (state.parentElevation != elevation) {
                state.parentElevation = elevation;
                drawable.updateElevation();
            }
        }
    }

    /**
     * Works like setEndIconTint, but only for a stateful list and without a tint mode. The mutated
     * drawable is always set back on the button; other lists leave the icon untouched.
     */
    public static void updateIconState(TextInputLayout textInputLayout, CheckableImageButton checkableImageButton, ColorStateList colorStateList) {
        Drawable drawable = checkableImageButton.getDrawable();
        if (checkableImageButton.getDrawable() != null && colorStateList != null && colorStateList.isStateful()) {
            int[] drawableState = textInputLayout.getDrawableState();
            int[] drawableState2 = checkableImageButton.getDrawableState();
            int length = drawableState.length;
            int[] copyOf = Arrays.copyOf(drawableState, drawableState.length + drawableState2.length);
            System.arraycopy(drawableState2, 0, copyOf, length, drawableState2.length);
            int colorForState = colorStateList.getColorForState(copyOf, colorStateList.getDefaultColor());
            Drawable mutate = drawable.mutate();
            DrawableTint.setTintList(mutate, ColorStateList.valueOf(colorForState));
            checkableImageButton.setImageDrawable(mutate);
        }
    }

    /**
     * Result length is i: longer input is truncated and shorter input is zero-padded. Example:
     * [1,2,3] with 2 gives [1,2]; with 5 it gives [1,2,3,0,0]. A negative i throws.
     */
    public static float[] copyFloatArray(float[] fArr, int i) {
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        int length = fArr.length;
        if (length < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        float[] copy = new float[i];
        System.arraycopy(fArr, 0, copy, 0, Math.min(i, length));
        return copy;
    }

    /**
     * Maps the whole file read-only. The mapping stays valid after the stream and descriptor
     * close, because Java mappings do not depend on their channel. A null descriptor or any
     * IOException returns null.
     */
    public static MappedByteBuffer mapFileToBuffer(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();

        try (ParcelFileDescriptor parcelFileDescriptor = resolver.openFileDescriptor(uri, "r", null)) {
            if (parcelFileDescriptor == null) return null;

            FileInputStream fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
            MappedByteBuffer buffer;

            try {
                FileChannel fileChannel = fileInputStream.getChannel();
                long startOffset = 0;
                long length = fileChannel.size();
                buffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, length);
            } catch (Throwable buffThrow) {
                try {
                    fileInputStream.close();
                } catch (Throwable fileInThrow) {
                    buffThrow.addSuppressed(fileInThrow);
                }
                throw buffThrow;
            }

            fileInputStream.close();
            return buffer;

        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Style 1 gives a FadeHelper; every other value gives a ShapeHelper.
     */
    public static ViewUtils createHelper(int switchStyle) {
        switch (switchStyle) {
            case 1:
                return new FadeHelper();
            default:
                return new ShapeHelper();
        }
    }

    /**
     * Empty defaults, so a subclass overrides only the callbacks it needs.
     */
    @Override
    public void onDetached() {}

    @Override
    public void onAttached() {}

    /**
     * Implemented by the subclasses createHelper returns; no static helper in this class calls
     * them.
     */
    public abstract int getMarginEnd(ViewGroup.MarginLayoutParams marginLayoutParams);

    public abstract void drawCorner(ShapePath path, float angle, float size);

    public abstract int getState();

    public abstract int getEdgeOffset();

    public abstract int getHiddenOffset();

    public abstract int getExpandedOffset();

    public abstract int getOuterEdge(View view);

    public abstract int getParentEdge(CoordinatorLayout coordinatorLayout);

    public abstract int getSheetSize();

    public abstract boolean isDraggable();

    public abstract boolean isSignificantVelocity(float velocity);

    public abstract boolean isCloseToEdge(View view);

    public abstract boolean isSwipeSignificant(float x, float y);

    public abstract void setState(int state);

    public abstract void setTypefaceStyle(Typeface typeface, boolean z);

    public abstract int getMarginStart(ViewGroup.MarginLayoutParams marginLayoutParams);

    public abstract float getOffsetRatio(int i);

    public abstract void setHideable(boolean hideable);

    public abstract void setDraggable(boolean draggable);

    public abstract boolean isViewAtEdge(View view, float edgeSize);

    public abstract void setMarginStart(ViewGroup.MarginLayoutParams marginLayoutParams, int marginStart);

    public abstract void setMargins(ViewGroup.MarginLayoutParams marginLayoutParams, int left, int top);

    /**
     * Plain mutable statics with no synchronization. Of the methods here, applyBatteryProtection
     * reads passThroughEnabled and setAdaptiveFastCharging appends to statusMessage; no other
     * field is touched in this class.
     */
    public static int maxLevel;
    public static int minLevel;
    public static int chargeState;
    public static long lastCheckTime;
    public static String notificationTitle;
    public static String notificationText;
    public static String statusMessage;
    public static boolean rootChecked;
    public static boolean serviceChecked;
    public static boolean afcDisabled;
    public static boolean batteryProtectionOn;
    public static boolean suChecked;
    public static boolean passThroughEnabled;
    public static boolean hasRoot;
    public static boolean timerRunning;
    public static boolean timerPastHalf;
    public static long timerDuration;
    public static boolean shellChecked;
    public static float fontScaleLimit;
    public static float fontScaleStep;
    public static int retryCount;
    public static SimpleDateFormat dateFormat;
    public static Date lastDate;
    public static Date nextDate;
    public static boolean rootCached;
    public static boolean shellAvailable;
    public static boolean paused;
    public static boolean enabled;
    public static boolean locked;
    public static boolean forced;
    public static boolean rootGranted;
    public static float animationScale;
    public static int batteryLimit;
    public static int mode;
}
