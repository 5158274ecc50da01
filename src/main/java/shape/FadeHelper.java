package shape;

/**
 * The helper that ViewUtils.createHelper gives for switch style 1; it shares ShapeHelper's sheet
 * geometry and state.
 */
public final class FadeHelper extends ShapeHelper
{
}
