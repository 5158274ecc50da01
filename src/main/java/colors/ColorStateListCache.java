/*
 * Static state shared by the cache: a lock, a weak-keyed map from ResourcesKey to per-id entries,
 * and a TypedValue for each thread.
 */
package colors;

import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

/**
 * The colour-state lists that ViewUtils.loadColorStateList has inflated, per Resources and Theme,
 * then per resource id. Changed only while holding lock.
 */
public final class ColorStateListCache
{
    public static final Object lock = new Object();
    /**
     * WeakHashMap drops a key's entries once no strong reference to that ResourcesKey remains; it
     * is not thread-safe, hence lock.
     */
    public static final WeakHashMap<ResourcesKey, SparseArray<ColorStateListCacheEntry>> entries = new WeakHashMap<>();
    /**
     * Each thread sees its own value, empty until that thread sets one.
     */
    public static final ThreadLocal<TypedValue> typedValues = new ThreadLocal<>();
}
