/*
 * Builds the app's light and dark Material 3 colour schemes from two small private palettes, and
 * exposes separate reader colours that belong to neither scheme. Each scheme assigns every role it
 * sets to one palette entry, so a handful of colours repeat across roles: ink on paper for
 * content, a deeper tone for containers and raised surfaces, a soft ink for secondary content and
 * a rule tone for outlines. Roles not passed keep the lightColorScheme or darkColorScheme
 * defaults.
 */
package party.blanket.mofu.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

// Light palette: warm paper with near-black ink.
private val Paper = Color(0xFFF5F3EE)
private val PaperDeep = Color(0xFFE9E5DD)
/**
 * Ink is also the primary colour, so filled primary controls draw in the text colour with Paper as
 * their content.
 */
private val Ink = Color(0xFF1C1B19)
private val InkSoft = Color(0xFF6F6A62)
/**
 * Rule serves as both outline and outlineVariant, so the two outline roles never differ.
 */
private val Rule = Color(0xFFDCD7CD)

// Dark palette: near-black surfaces with warm light text.
private val Night = Color(0xFF111110)
private val NightRaised = Color(0xFF1D1C1A)
private val NightInk = Color(0xFFEBE7DF)
private val NightInkSoft = Color(0xFF9C978E)
private val NightRule = Color(0xFF2D2B28)

private val Danger = Color(0xFF9B3B2E)
private val NightDanger = Color(0xFFE08A7A)

// Reader colours: a near-black page with translucent chrome on top.
val ReaderBackground = Color(0xFF0B0B0A)
/**
 * The leading E6 byte is the alpha channel, so the chrome lets the page show through; the other
 * reader colours are opaque.
 */
val ReaderChrome = Color(0xE6111110)
/**
 * Same value as NightInk, and ReaderTextSoft matches NightInkSoft, but these do not change with
 * the active theme.
 */
val ReaderText = Color(0xFFEBE7DF)
val ReaderTextSoft = Color(0xFF9C978E)

/**
 * Container roles take only two tones: base, Low and Lowest use Paper, while High and Highest use
 * PaperDeep.
 */
val MofuLightColors: ColorScheme = lightColorScheme(
    primary = Ink,
    onPrimary = Paper,
    primaryContainer = PaperDeep,
    onPrimaryContainer = Ink,
    secondary = InkSoft,
    onSecondary = Paper,
    background = Paper,
    onBackground = Ink,
    surface = Paper,
    onSurface = Ink,
    surfaceVariant = PaperDeep,
    onSurfaceVariant = InkSoft,
    error = Danger,
    onError = Paper,
    outline = Rule,
    outlineVariant = Rule,
    surfaceContainer = Paper,
    surfaceContainerHigh = PaperDeep,
    surfaceContainerHighest = PaperDeep,
    surfaceContainerLow = Paper,
    surfaceContainerLowest = Paper,
)

/**
 * Sets the same roles as MofuLightColors, swapping each light entry for its Night counterpart, so
 * switching theme changes colours but no role assignments.
 */
val MofuDarkColors: ColorScheme = darkColorScheme(
    primary = NightInk,
    onPrimary = Night,
    primaryContainer = NightRaised,
    onPrimaryContainer = NightInk,
    secondary = NightInkSoft,
    onSecondary = Night,
    background = Night,
    onBackground = NightInk,
    surface = Night,
    onSurface = NightInk,
    surfaceVariant = NightRaised,
    onSurfaceVariant = NightInkSoft,
    error = NightDanger,
    onError = Night,
    outline = NightRule,
    outlineVariant = NightRule,
    surfaceContainer = Night,
    surfaceContainerHigh = NightRaised,
    surfaceContainerHighest = NightRaised,
    surfaceContainerLow = Night,
    surfaceContainerLowest = Night,
)
