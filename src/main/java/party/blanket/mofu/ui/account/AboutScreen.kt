package party.blanket.mofu.ui.account

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import party.blanket.R
import party.blanket.mofu.ui.components.Hairline
import party.blanket.mofu.ui.theme.Newsreader

/** About Mofu: logo, name, credits, links, version and notes. */
@Composable
fun AboutScreen(onBack: () -> Unit) {
    val uriHandler = LocalUriHandler.current
    val scheme = MaterialTheme.colorScheme
    SubScreen("About", onBack) {
        Column(Modifier.padding(start = 20.dp, top = 12.dp, end = 20.dp)) {
            Image(
                painterResource(R.drawable.ic_mofu_logo),
                null,
                Modifier.size(84.dp).clip(RoundedCornerShape(20.dp)),
            )
            Spacer(Modifier.height(24.dp))
            Text(
                "Mofu",
                color = scheme.onBackground,
                fontSize = 56.sp,
                fontStyle = FontStyle.Italic,
                fontFamily = Newsreader,
                lineHeight = 56.sp,
            )
            Spacer(Modifier.height(8.dp))
            Text(
                "A quiet place to read. Every source, one shelf.",
                color = scheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
        Spacer(Modifier.height(28.dp))
        Hairline()
        ListRow("Created by", value = "Sam Lark")
        ListRow("Website", value = "reader-app.example", onClick = { uriHandler.openUri("https://reader-app.example") })
        ListRow("Discord", value = "Coming soon")
        ListRow("Version", value = "0.9.2 (27)")

        GroupLabel("How it works")
        Note(
            "Mofu looks for every chapter across dozens of public manga sites and brings them together in one library. " +
                "It doesn't host any manga itself. Titles and covers come from AniList.",
        )
        GroupLabel("Type")
        Note("Set in Newsreader and Inter, both under the SIL Open Font License.")
    }
}

@Composable
private fun Note(text: String) {
    Text(
        text,
        Modifier.padding(start = 20.dp, top = 8.dp, end = 20.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium,
    )
}
