package com.torrerix.fcfc

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The program's start (README), not a test: kept out of `mvn test` by the surefire excludes and run
 * with `-Dtest=FcfcStartRun`. It starts the launcher Activity under Robolectric, prints the texts on
 * the first screen and writes target/screenshots/fcfc-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class FcfcStartRun {
    @get:Rule
    val rule = createAndroidComposeRule<FcfcMainActivity>()

    private fun texts(): List<String> =
        rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap { collect(it) }

    private fun collect(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.EditableText)?.let { listOf(it.text) }.orEmpty() +
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }) +
            node.children.flatMap { collect(it) }

    @Test
    fun start() {
        // The first screen loads from the database off the main thread: wait until its texts stop changing.
        var last = emptyList<String>()
        var stable = 0
        val end = System.currentTimeMillis() + 10_000
        while (stable < 3 && System.currentTimeMillis() < end) {
            rule.waitForIdle()
            Thread.sleep(200)
            val now = texts()
            stable = if (now == last && now.isNotEmpty()) stable + 1 else 0
            last = now
        }
        println("=== fcfc first screen (${rule.activity.title}) ===")
        last.forEach { println(it) }
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screenshots/fcfc-start.png").apply { parentFile!!.mkdirs() }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("=== screenshot: ${file.absolutePath} ===")
    }
}
