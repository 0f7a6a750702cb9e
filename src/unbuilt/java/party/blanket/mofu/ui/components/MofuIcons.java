/*
 * Builds a fixed set of vector icons once, when the class is initialized, each from a name and a
 * path-drawing function. icon creates a 24 by 24 builder and lets the function add commands to a
 * fresh PathBuilder. It then adds those commands as one stroked path to the builder's last group
 * and builds the result. Several icons are assigned in field initializers. The static block then
 * calls icon for Plus and Refresh and assigns Next.
 */
package party.blanket.mofu.ui.components;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.graphics.vector.VectorKt;
import androidx.compose.ui.graphics.vector.VectorPath;
import androidx.compose.ui.internal.InlineClassHelperKt;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import okio.internal.ZipFilesKt$$ExternalSyntheticLambda0;

/**
 * Hand-built outline icons, stroked in black on a 24 by 24 viewport.
 */
public abstract class MofuIcons {

    public static final ImageVector Back = icon("Back", new ZipFilesKt$$ExternalSyntheticLambda0((byte) 12));
    public static final ImageVector Close = icon("Close", new ZipFilesKt$$ExternalSyntheticLambda0((byte) 13));
    public static final ImageVector Search = icon("Search", new ZipFilesKt$$ExternalSyntheticLambda0((byte) 14));
    public static final ImageVector Download = icon("Download", new ZipFilesKt$$ExternalSyntheticLambda0((byte) 15));
    public static final ImageVector Downloaded = icon("Downloaded", new ZipFilesKt$$ExternalSyntheticLambda0((byte) 16));
    public static final ImageVector More = icon("More", new ZipFilesKt$$ExternalSyntheticLambda0((byte) 17));
    public static final ImageVector Next;

    static {
        icon("Plus", new ZipFilesKt$$ExternalSyntheticLambda0((byte) 18));
        icon("Refresh", new ZipFilesKt$$ExternalSyntheticLambda0((byte) 19));
        Next = icon("Next", new ZipFilesKt$$ExternalSyntheticLambda0((byte) 20));
    }

    /**
     * Each call needs a function that writes its whole outline into the PathBuilder it receives;
     * an empty body yields an icon with an empty path.
     */
    public static ImageVector icon(String name, Function1 body) {
        ImageVector.Builder builder = new ImageVector.Builder(name, 24f, 24f, 24f, 24f, 0L, 0, false, 224);
        SolidColor color = new SolidColor(Color.Black);
        // Reading the field makes sure VectorKt is initialized.
        int vectorInit = VectorKt.$r8$clinit;
        PathBuilder p = new PathBuilder();
        body.invoke(p);
        // The builder is created fresh in this call, so it has not been built yet when this check
        // runs.
        if (builder.isConsumed) {
            InlineClassHelperKt.throwIllegalStateException("ImageVector.Builder is single use, create a new instance to create a new ImageVector");
        }
        // For a new builder the only entry in nodes is its root group, so the path becomes a
        // direct child of the root.
        ArrayList arrayList = builder.nodes;
        ((ImageVector.Builder.GroupParams) arrayList.get(arrayList.size() - 1)).children.add(
                new VectorPath("", p._nodes, 0, null, 1f, color, 1f, 1.5f, 1, 1, 4f, 0f, 1f, 0f)
        );
        return builder.build();
    }
}
