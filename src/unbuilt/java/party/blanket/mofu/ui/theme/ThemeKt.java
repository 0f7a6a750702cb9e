/*
 * Defines the app's Material theme: a fixed set of Shapes and a MofuTheme composable that picks
 * the dark or light ColorKt scheme, adds TypeKt.MofuTypography and hands content to MaterialTheme.
 * MofuTheme runs inside a restart group. If that group yields a scope, it stores a classId 0
 * restart lambda so recomposition can call MofuTheme again with the same arguments.
 */
package party.blanket.mofu.ui.theme;

import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.material3.Shapes;
import androidx.compose.material3.Typography;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ThemeKt {
    /**
     * Corner radii rise from 2 to 8 across the five Shapes arguments, smallest first.
     */
    public static final Shapes MofuShapes = new Shapes(
            RoundedCornerShapeKt.RoundedCornerShape_0680j_4(2.0F),
            RoundedCornerShapeKt.RoundedCornerShape_0680j_4(3.0F),
            RoundedCornerShapeKt.RoundedCornerShape_0680j_4(4.0F),
            RoundedCornerShapeKt.RoundedCornerShape_0680j_4(6.0F),
            RoundedCornerShapeKt.RoundedCornerShape_0680j_4(8.0F));

    public static final void MofuTheme(boolean darkTheme, ComposableLambdaImpl content, GapComposer composer, int changed) {
        composer.startRestartGroup(1466105117);
        // composer.changed picks 4 or 2, and the caller's flags are ORed in; for an unchanged
        // darkTheme with changed 0, dirty is 2.
        int dirty = (composer.changed(darkTheme) ? 4 : 2) | changed;
        // With dirty 2, dirty & 0x13 is 2, not 18, so the body runs; otherwise skipToGroupEnd
        // keeps the earlier output.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            composer.startDefaults();
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
            }
            composer.endDefaults();
            // Only darkTheme varies here; shapes and typography are the same in both modes.
            ColorScheme colorScheme = darkTheme ? ColorKt.MofuDarkColors : ColorKt.MofuLightColors;
            Typography typography = TypeKt.MofuTypography;
            MaterialThemeKt.MaterialTheme(colorScheme, MofuShapes, typography, content, composer, 3120);
        } else {
            composer.skipToGroupEnd();
        }
        RecomposeScopeImpl endRestartGroup = composer.endRestartGroup();
        // A null scope means no restart block is stored.
        if (endRestartGroup != null) {
            endRestartGroup.block = new ThemeKt$$ExternalSyntheticLambda0(darkTheme, content, changed, (byte) 0);
        }
    }
}
