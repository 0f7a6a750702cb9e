package party.blanket.mofu.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/** Small, nearly square corners, from extra small (2dp) to extra large (8dp). */
val MofuShapes = Shapes(
    extraSmall = RoundedCornerShape(2.dp),
    small = RoundedCornerShape(3.dp),
    medium = RoundedCornerShape(4.dp),
    large = RoundedCornerShape(6.dp),
    extraLarge = RoundedCornerShape(8.dp),
)

/** Only [darkTheme] picks the colours; shapes and type are the same in both modes. */
@Composable
fun MofuTheme(darkTheme: Boolean, content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = if (darkTheme) MofuDarkColors else MofuLightColors,
        shapes = MofuShapes,
        typography = MofuTypography,
        content = content,
    )
}
