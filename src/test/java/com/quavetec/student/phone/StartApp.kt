package com.quavetec.student.phone

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start (README): with the school server stand-in running, the launcher activity of the
 * manifest opens under Robolectric; what its screen shows is printed and a picture of it is saved to
 * target/start-screen.png. Run by `mvn -q test -Dtest=StartApp`, not by the test suite.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The launcher comes from the manifest; !! fails if there is none.
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcherClass = Class.forName(launcher.component!!.className) as Class<android.app.Activity>
        // The activity is given a copy of the launch intent, as a home-screen tap would give.
        val activity = Robolectric.buildActivity(launcherClass, Intent(launcher)).setup().get()
        // With done always true, the main looper runs once before the screen is read.
        waitFor("the first screen") { true }
        val root = activity.window.decorView
        println("School server stand-in: ${server.baseUrl()}")
        println("Screen of ${activity.javaClass.simpleName}:")
        fun show(view: android.view.View) {
            if (view.visibility != android.view.View.VISIBLE) return
            if (view is android.widget.TextView) {
                // An empty EditText shows its hint in brackets; blank lines are skipped.
                val shown = if (view.text.isNullOrEmpty() && view is EditText) "[${view.hint ?: ""}]" else view.text.toString()
                if (shown.isNotBlank()) println("  $shown")
            } else if (view is android.view.ViewGroup) (0 until view.childCount).forEach { show(view.getChildAt(it)) }
        }
        show(root)
        // The size comes from the layout done by setup(). createBitmap throws on a width or height
        // of 0.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory. PNG is lossless, so the quality of 100 is
        // ignored.
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: target/start-screen.png")
    }
}
