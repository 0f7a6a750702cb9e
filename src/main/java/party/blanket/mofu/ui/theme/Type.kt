package party.blanket.mofu.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import party.blanket.R

/**
 * Two families: Newsreader (serif) for display/headline/title roles, and
 * Inter (variable) for everything else.
 */
val Newsreader = FontFamily(
    newsreader(400, italic = false),   // Normal
    newsreader(500, italic = false),   // Medium
    newsreader(400, italic = true),    // italic Normal
)

/**
 * UI family: Inter (variable) at the three weights the ramp uses.
 */
private val Inter = FontFamily(inter(400), inter(500), inter(600))

/**
 * Mofu type ramp. Line heights are set explicitly rather than inferred from
 * the font sizes; display large/medium and headline large keep the M3 defaults.
 */
val MofuTypography = Typography(
    // Newsreader 34 @ LH 38
    displaySmall = TextStyle(
        fontFamily = Newsreader,
        fontSize = 34.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 38.sp,
        letterSpacing = (-0.01f).em,
    ),
    // Newsreader 30 @ LH 34
    headlineMedium = TextStyle(
        fontFamily = Newsreader,
        fontSize = 30.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 34.sp,
        letterSpacing = (-0.01f).em,
    ),
    // Newsreader 22 @ LH 28
    headlineSmall = TextStyle(
        fontFamily = Newsreader,
        fontSize = 22.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 28.sp,
    ),
    // Newsreader 20 @ LH 26
    titleLarge = TextStyle(
        fontFamily = Newsreader,
        fontSize = 20.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 26.sp,
    ),
    // Inter 15/Medium @ LH 20
    titleMedium = TextStyle(
        fontFamily = Inter,
        fontSize = 15.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 20.sp,
    ),
    // Inter 13/Medium @ LH 17
    titleSmall = TextStyle(
        fontFamily = Inter,
        fontSize = 13.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 17.sp,
    ),
    // Inter 15/Normal @ LH 23 — prose
    bodyLarge = TextStyle(
        fontFamily = Inter,
        fontSize = 15.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 23.sp,
    ),
    bodyMedium = TextStyle(
        fontFamily = Inter,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 20.sp,
    ),
    bodySmall = TextStyle(
        fontFamily = Inter,
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 16.sp,
    ),
    // Medium labels ride +0.01em
    labelLarge = TextStyle(
        fontFamily = Inter,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 18.sp,
        letterSpacing = 0.01.em,
    ),
    labelMedium = TextStyle(
        fontFamily = Inter,
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 16.sp,
    ),
    // Inter 10/600, +0.14em, LH 14
    labelSmall = TextStyle(
        fontFamily = Inter,
        fontWeight = FontWeight.SemiBold,
        fontSize = 10.sp,
        lineHeight = 14.sp,
        letterSpacing = 0.14.em,
    ),
)

/** Inter at [weight], with the variable weight axis and a 14 optical size. */
fun inter(weight: Int): Font = Font(
    R.font.inter,
    FontWeight(weight),
    variationSettings = FontVariation.Settings(
        FontVariation.weight(weight),
        FontVariation.Setting("opsz", 14f),
    ),
)

/** Newsreader at [weight], upright or italic, with a 36 optical size. */
fun newsreader(weight: Int, italic: Boolean): Font = Font(
    if (italic) R.font.newsreader_italic else R.font.newsreader,
    FontWeight(weight),
    if (italic) FontStyle.Italic else FontStyle.Normal,
    variationSettings = FontVariation.Settings(
        FontVariation.weight(weight),
        FontVariation.Setting("opsz", 36f),
    ),
)
