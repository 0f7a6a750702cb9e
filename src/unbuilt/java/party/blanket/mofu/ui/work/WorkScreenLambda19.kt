/*
 * Renders one of seven pieces of themed content, chosen by kind, all coloured from the captured
 * ColorScheme. Kinds 0 and 1 draw a download icon and a small spinner, and kinds 2 to 5 draw
 * fixed-text labels. Every other kind falls through to a "Categories" heading. Each branch skips
 * its work when the composer allows, keeping what it drew before.
 */
package party.blanket.mofu.ui.work

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.IconKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import party.blanket.mofu.ui.components.MofuIcons

// [kind] selects which composable content this lambda renders.
class WorkScreenLambda19(val colors: ColorScheme, val kind: Byte) : (GapComposer, Int) -> Unit {
    override fun invoke(composer: GapComposer, changed: Int) {
        // The modifier companion and the scheme are read once here and shared by all the branches
        // below.
        val companion = Modifier.Companion
        val scheme = this.colors
        when (kind.toInt()) {
            0 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val icon = MofuIcons.Download
                    val tint = scheme.onSurfaceVariant
                    // Draws a 20 dp download icon tinted onSurfaceVariant, with "Download" as its
                    // content description.
                    IconKt.Icon_ww6aTOc_2(icon, "Download", SizeKt.size_3ABfNKs(companion, 20.0f), tint, composer, 432)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Draws the spinner at 16 dp, smaller than the 20 dp icon of kind 0, in the
                    // same onSurfaceVariant tint.
                    ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(SizeKt.size_3ABfNKs(companion, 16.0f), scheme.onSurfaceVariant, 1.5f, 0L, 0, 0.0f, composer, 390)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The style is read from LocalTypography at this point in composition, so the
                    // label follows whatever theme encloses it.
                    val labelLarge = (composer.consume(TypographyKt.LocalTypography) as Typography).labelLarge
                    TextKt.Text_Nvy7gAk("Try again", null, scheme.onBackground, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, labelLarge, composer, 6, 0, 131066)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Uses the scheme's error colour and the default text style, unlike the other
                    // labels, which take their style from LocalTypography.
                    TextKt.Text_Nvy7gAk("Delete", null, scheme.error, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262138)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val bodyMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium
                    // Uses bodyMedium in onSurfaceVariant, a dimmer colour than the onBackground
                    // used by the headings.
                    TextKt.Text_Nvy7gAk("Its titles stay in your library.", null, scheme.onSurfaceVariant, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyMedium, composer, 6, 0, 131066)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Kind 5 and the default branch share headlineSmall and onBackground and
                    // differ only in their wording.
                    val headlineSmall = (composer.consume(TypographyKt.LocalTypography) as Typography).headlineSmall
                    TextKt.Text_Nvy7gAk("Rename", null, scheme.onBackground, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, headlineSmall, composer, 6, 0, 131066)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Any kind outside 0 to 5, negative values included, ends up here.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val headlineSmall = (composer.consume(TypographyKt.LocalTypography) as Typography).headlineSmall
                    TextKt.Text_Nvy7gAk("Categories", null, scheme.onBackground, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, headlineSmall, composer, 6, 0, 131066)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
