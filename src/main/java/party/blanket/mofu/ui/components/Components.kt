/*
 * Provides shared building blocks for the app's screens: a divider, a thin progress bar, buttons,
 * headers, text fields, choice rows, work tiles and cover images, all taking colours, shapes and
 * type from MaterialTheme. Most take a Modifier and start their own modifier chain with it, so the
 * caller controls outer placement and size. None of them remembers state; the text fields and
 * choice rows show the value passed in and report edits through callbacks. Several share a 48dp
 * minimum touch height and the 20dp horizontal page inset used across the screens.
 */
package party.blanket.mofu.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage

/** A one-pixel rule in the outline colour. */
@Composable
fun Hairline(modifier: Modifier = Modifier) {
    // Dp.Hairline asks for a single physical pixel whatever the screen density.
    HorizontalDivider(modifier, thickness = Dp.Hairline, color = MaterialTheme.colorScheme.outline)
}

/** An indeterminate 2dp bar across the width. */
@Composable
fun ThinProgress(modifier: Modifier = Modifier) {
    // No progress value is passed, so the bar runs in indeterminate mode; the track uses the
    // outline colour, matching Hairline.
    LinearProgressIndicator(
        modifier.fillMaxWidth().height(2.dp),
        color = MaterialTheme.colorScheme.primary,
        trackColor = MaterialTheme.colorScheme.outline,
    )
}

/** The filled button; while [loading] a small spinner stands in for the text. */
@Composable
fun PrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
) {
    // heightIn keeps a 48dp minimum touch target even with a short label; loading alone does not
    // disable the button, so callers that want it inert while loading must also pass enabled =
    // false.
    Button(onClick, modifier.heightIn(min = 48.dp), enabled = enabled, shape = MaterialTheme.shapes.medium) {
        if (loading) {
            // LocalContentColor here is the colour Button gives its content, so the spinner
            // matches the text it replaces in both enabled and disabled states.
            CircularProgressIndicator(Modifier.size(16.dp), color = LocalContentColor.current, strokeWidth = 1.5.dp)
        } else {
            Text(text, style = MaterialTheme.typography.labelLarge)
        }
    }
}

/** The outlined button beside [PrimaryButton]. */
@Composable
fun SecondaryButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    // Uses the same 48dp minimum and medium shape as PrimaryButton so the two line up when placed
    // side by side.
    OutlinedButton(
        onClick,
        modifier.heightIn(min = 48.dp),
        enabled = enabled,
        shape = MaterialTheme.shapes.medium,
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline),
    ) {
        // The text colour is set explicitly to onBackground rather than taken from the button's
        // content colour.
        Text(text, color = MaterialTheme.colorScheme.onBackground, style = MaterialTheme.typography.labelLarge)
    }
}

/** A centred title and message, with an optional [action] (a button or an icon) under them. */
@Composable
fun EmptyState(title: String, message: String, modifier: Modifier = Modifier, action: (@Composable () -> Unit)? = null) {
    Column(
        modifier.padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(title, color = MaterialTheme.colorScheme.onBackground, style = MaterialTheme.typography.titleLarge, textAlign = TextAlign.Center)
        Spacer(Modifier.height(8.dp))
        Text(message, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
        // The 20dp gap is only added together with an action, so a bare message leaves no trailing
        // space.
        if (action != null) {
            Spacer(Modifier.height(20.dp))
            action()
        }
    }
}

/** A small label over a section or a fact. */
@Composable
fun SectionLabel(text: String, modifier: Modifier = Modifier) {
    Text(text, modifier, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
}

/** The large title at the top of a tab, with an optional [action] at its end. */
@Composable
fun ScreenHeader(title: String, modifier: Modifier = Modifier, action: (@Composable RowScope.() -> Unit)? = null) {
    Row(
        modifier.fillMaxWidth().padding(start = 20.dp, end = 8.dp, top = 20.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title all the width the action does not use, which pushes the
        // action to the end of the row.
        Text(title, Modifier.weight(1f), color = MaterialTheme.colorScheme.onBackground, style = MaterialTheme.typography.displaySmall)
        // invoke(this) runs the action in this Row's scope, so it can use RowScope modifiers such
        // as weight or align.
        action?.invoke(this)
    }
}

/** A one-line search box; [placeholder] shows while it is empty. */
@Composable
fun SearchField(value: String, onValueChange: (String) -> Unit, placeholder: String, modifier: Modifier = Modifier) {
    val colors = MaterialTheme.colorScheme
    // Order matters: the first horizontal padding insets the box from the page edge, the
    // background then fills the remaining width with rounded corners, and the second padding
    // insets the icon and text inside that background.
    Row(
        modifier.fillMaxWidth().padding(horizontal = 20.dp).height(44.dp)
            .background(colors.surfaceVariant, MaterialTheme.shapes.large).padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(MofuIcons.Search, null, Modifier.size(18.dp), tint = colors.onSurfaceVariant)
        Spacer(Modifier.width(10.dp))
        Box(Modifier.weight(1f)) {
            // The placeholder is drawn beneath the field in the same Box and disappears once any
            // character is typed, spaces included.
            if (value.isEmpty()) Text(placeholder, color = colors.onSurfaceVariant, style = MaterialTheme.typography.bodyLarge, maxLines = 1)
            // ImeAction.Search only sets the keyboard's action key; no KeyboardActions are passed
            // here, so this field attaches no handler to that key.
            BasicTextField(
                value,
                onValueChange,
                Modifier.fillMaxWidth(),
                textStyle = MaterialTheme.typography.bodyLarge.copy(color = colors.onBackground),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                singleLine = true,
                cursorBrush = SolidColor(colors.primary),
            )
        }
    }
}

/** A row of text choices after a [title]; [choices] are key to label, and [selected] is a key. */
@Composable
fun TextChoices(
    title: String,
    choices: List<Pair<String, String>>,
    selected: String,
    onSelect: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = MaterialTheme.colorScheme
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(title, Modifier.padding(horizontal = 6.dp), color = colors.onSurfaceVariant, style = MaterialTheme.typography.labelMedium)
        // Selection is by key equality, so a selected value matching no key leaves every label
        // unselected; selectable with Role.RadioButton presents each label to accessibility as one
        // radio option.
        choices.forEach { (key, label) ->
            Text(
                label,
                Modifier.selectable(key == selected, role = Role.RadioButton) { onSelect(key) }
                    .padding(horizontal = 6.dp, vertical = 8.dp),
                color = if (key == selected) colors.onBackground else colors.onSurfaceVariant,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}

/** A labelled one-line field over a rule; a [password] field shows dots instead of its text. */
@Composable
fun UnderlineField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    password: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    val colors = MaterialTheme.colorScheme
    Column(modifier) {
        Text(label, color = colors.onSurfaceVariant, style = MaterialTheme.typography.labelMedium)
        // singleLine keeps Enter from adding a newline; the caller's keyboardOptions and
        // keyboardActions decide what the action key does.
        BasicTextField(
            value,
            onValueChange,
            Modifier.fillMaxWidth().padding(vertical = 8.dp),
            textStyle = MaterialTheme.typography.bodyLarge.copy(color = colors.onBackground),
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
            visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
            cursorBrush = SolidColor(colors.primary),
        )
        // The rule is a separate divider, so it keeps the outline colour whether or not the field
        // has focus.
        HorizontalDivider(thickness = 1.dp, color = colors.outline)
    }
}

/** A cover with title and [subtitle] under it; a long press runs [onMore] when there is one. */
@Composable
fun WorkTile(
    title: String,
    cover: String?,
    subtitle: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onMore: (() -> Unit)? = null,
) {
    // combinedClickable accepts a null onLongClick, in which case a long press adds nothing and
    // the tile acts as a plain click target.
    Column(modifier.combinedClickable(onLongClick = onMore, onClick = onClick)) {
        // The cover has no content description because the title text below already names the
        // work.
        CoverImage(cover, null, Modifier.fillMaxWidth())
        Spacer(Modifier.height(8.dp))
        Text(
            title,
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.titleSmall,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        Text(
            subtitle,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/** A 22dp icon button that also shows its [contentDescription] as a word beside the icon. */
@Composable
fun QuietIconButton(
    icon: ImageVector,
    contentDescription: String,
    onClick: () -> Unit,
    tint: Color = MaterialTheme.colorScheme.onBackground,
) {
    // The whole row, padding included, is the click target, and it keeps a 48dp minimum height so
    // even a short word gets a full touch area.
    Row(
        Modifier.heightIn(min = 48.dp).clickable(role = Role.Button, onClick = onClick).padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription, Modifier.size(22.dp), tint = tint)
        Spacer(Modifier.width(4.dp))
        Text(contentDescription, color = tint, style = MaterialTheme.typography.labelMedium)
    }
}

/** A 2:3 cover loaded by the app's image loader, on a plain tile while it loads or when absent. */
@Composable
fun CoverImage(url: String?, contentDescription: String?, modifier: Modifier = Modifier) {
    // The aspect ratio is applied before the clip and the background, so the surfaceVariant tile
    // keeps its 2:3 shape when url is null or the load fails, and Crop fills that frame without
    // letterboxing.
    AsyncImage(
        url,
        contentDescription,
        modifier.aspectRatio(2f / 3f).clip(MaterialTheme.shapes.small).background(MaterialTheme.colorScheme.surfaceVariant),
        contentScale = ContentScale.Crop,
    )
}
