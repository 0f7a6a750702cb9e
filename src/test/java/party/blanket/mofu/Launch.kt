package party.blanket.mofu

import android.graphics.Bitmap
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.graphics.asAndroidBitmap
import java.io.File
import mofu.stub.StubServer
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command's host (README): Robolectric launches MainActivity as Android would, with the
 * real MofuApp and manifest, against the stub server started here. It prints the texts on screen
 * and saves a screenshot, in a phone-size window. Run with -Dtest=Launch; -Dlaunch.port picks the stub's port.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h860dp")
class Launch {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        startWorkManager()
        rule.waitForIdle()
        println("== Mofu on screen (stub at ${stub.baseUrl}) ==")
        fun texts(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                node.children.flatMap(::texts)
        texts(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach(::println)
        val out = File("target/screenshots/start.png").absoluteFile
        out.parentFile.mkdirs()
        out.outputStream().use {
            rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        println("Screenshot: $out")
    }

    companion object {
        lateinit var stub: StubServer

        @JvmStatic @BeforeClass
        fun startStub() {
            stub = StubServer(System.getProperty("launch.port", "0").toInt()).start()
            System.setProperty("mofu.api", stub.baseUrl)
        }

        @JvmStatic @AfterClass
        fun stopStub() = stub.stop()
    }
}
