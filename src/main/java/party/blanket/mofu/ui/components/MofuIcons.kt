/*
 * Builds the app's vector icons once, as properties of a singleton, each from a short PathBuilder
 * script passed to the private icon helper. The circle helper adds a full circle made of two
 * semicircular arcs, and icon wraps the resulting path in a 24dp ImageVector filled solid black.
 * Black is only the source fill: Icon tints it with the colour the caller passes, so the drawn
 * colour always comes from the call site.
 */
package party.blanket.mofu.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Placeholder icons: the drawn paths are lost, so each is one plain solid shape on a 24 by 24
 * viewport, different enough to tell apart.
 */
object MofuIcons {
    val Back = icon("Back") { moveTo(16f, 5f); lineTo(7f, 12f); lineTo(16f, 19f); close() }
    val Close = icon("Close") {
        moveTo(5f, 7f); lineTo(7f, 5f); lineTo(12f, 10f); lineTo(17f, 5f); lineTo(19f, 7f)
        lineTo(14f, 12f); lineTo(19f, 17f); lineTo(17f, 19f); lineTo(12f, 14f); lineTo(7f, 19f)
        lineTo(5f, 17f); lineTo(10f, 12f); close()
    }
    val Search = icon("Search") { circle(12f, 12f, 7f) }
    val Download = icon("Download") { moveTo(5f, 8f); lineTo(19f, 8f); lineTo(12f, 18f); close() }
    val Downloaded = icon("Downloaded") { moveTo(6f, 6f); horizontalLineTo(18f); verticalLineTo(18f); horizontalLineTo(6f); close() }
    val More = icon("More") { circle(5f, 12f, 2f); circle(12f, 12f, 2f); circle(19f, 12f, 2f) }
    val Plus = icon("Plus") {
        moveTo(10f, 4f); horizontalLineTo(14f); verticalLineTo(10f); horizontalLineTo(20f); verticalLineTo(14f)
        horizontalLineTo(14f); verticalLineTo(20f); horizontalLineTo(10f); verticalLineTo(14f); horizontalLineTo(4f)
        verticalLineTo(10f); horizontalLineTo(10f); close()
    }
    /**
     * EvenOdd makes the inner circle punch a hole in the outer one, leaving a ring 3 units wide
     * (radius 8 minus radius 5); both circles wind the same way, so NonZero would fill them as one
     * solid disc.
     */
    val Refresh = icon("Refresh", PathFillType.EvenOdd) { circle(12f, 12f, 8f); circle(12f, 12f, 5f) }
    val Next = icon("Next") { moveTo(8f, 5f); lineTo(17f, 12f); lineTo(8f, 19f); close() }
    /**
     * arcTo from (5,11) to (19,11) with radius 7 is a half circle around the centre (12,11), so
     * the shape is a dome standing on two straight sides that drop to y 18.
     */
    val Bell = icon("Bell") { moveTo(5f, 18f); verticalLineTo(11f); arcTo(7f, 7f, 0f, false, true, 19f, 11f); verticalLineTo(18f); close() }

    private fun PathBuilder.circle(x: Float, y: Float, r: Float) {
        moveTo(x, y - r)
        // Two relative arcs of radius r, the first going 2r down and the second 2r back up, draw
        // the right half and then the left half; a single arc cannot draw a full circle because
        // its start and end points would coincide.
        arcToRelative(r, r, 0f, true, true, 0f, 2 * r)
        arcToRelative(r, r, 0f, true, true, 0f, -2 * r)
        close()
    }

    /**
     * The 24dp size matches the 24-unit viewport, one unit per dp; callers resize with
     * Modifier.size, as the 18dp and 22dp uses in Components do.
     */
    private fun icon(name: String, fill: PathFillType = PathFillType.NonZero, body: PathBuilder.() -> Unit) =
        ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f)
            .path(fill = SolidColor(Color.Black), pathFillType = fill, pathBuilder = body)
            .build()
}
