/*
 * Holds one path command, and in toPath turns a node array back into path-data text that
 * AndroidX's PathParser adds to a Path.
 */
package pathdata;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

/**
 * One command of SVG path data: its letter and its numbers.
 */
public final class PathNode
{
    public final char type;
    public final float[] params;

    public PathNode(char type, float[] params)
    {
        this.type = type;
        this.params = params;
    }

    public PathNode(PathNode other)
    {
        // Clones params, so the copy and the original can be changed apart.
        this(other.type, other.params.clone());
    }

    /**
     * Adds the shape that the nodes describe to path.
     */
    public static void toPath(PathNode[] nodes, Path path)
    {
        StringBuilder data = new StringBuilder();
        for (PathNode node : nodes)
        {
            // Each number is followed by a comma, e.g. type 'M' with {1, 2} gives "M1.0,2.0,",
            // which PathParser reads as two numbers.
            data.append(node.type);
            for (float param : node.params)
                data.append(param).append(',');
        }
        PathParser.PathDataNode.nodesToPath(PathParser.createNodesFromPathData(data.toString()), path);
    }
}
