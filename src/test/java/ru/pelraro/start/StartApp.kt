package ru.pelraro.start

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The start command: runs the program in Robolectric as a user starts it. Robolectric creates the
 * Application that the manifest names; then this opens the launcher activity (the manifest's
 * MAIN/LAUNCHER filter), or the activity or intent named by system properties, opens each activity
 * that the one on top starts, prints the visible view tree of the last one and writes a screenshot
 * of it.
 *
 * Properties (all optional):
 * - `start.activity`: an activity class to open instead of the launcher;
 * - `start.action`, `start.data`: an intent to resolve through the manifest's intent filters;
 * - `start.extra.NAME=VALUE`: string extras of the first intent;
 * - `start.follow` (default 5): how many started activities to follow;
 * - `start.wait` (default 8000): at most how many milliseconds of real time to wait after each start
 *   for the activity to start the next one;
 * - `start.out` (default target/start): where the screenshots go.
 *
 * AccountManager's system side comes from [AccountManagerHost].
 *
 * Not a test of its own (the name matches no surefire include): run it with `-Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-port-mdpi", shadows = [AccountManagerHost::class])
class StartApp {

    @Test
    fun start() {
        val shown = launch().last()
        println("shown: ${shown.javaClass.name}")
        val decor = shown.window.decorView
        dump(decor, 0)
        screenshot(decor, shown.javaClass.simpleName)
    }

    /**
     * Opens the first activity and follows each activity it starts, as the system would; returns
     * them in the order they opened, the one on top last.
     */
    fun launch(): List<Activity> {
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        val opened = ArrayList<Activity>()
        var intent = firstIntent()
        val follow = System.getProperty("start.follow", "5").toInt()
        while (true) {
            val component = intent.component ?: error("no activity answers $intent")
            println("start: ${component.className} $intent")
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(component.className) as Class<out Activity>
            opened += Robolectric.buildActivity(type, intent).setup().get()
            settle()
            val next = shadowOf(app).nextStartedActivity ?: break
            if (opened.size > follow) break
            if (!opened.last().isFinishing) println("  (${type.simpleName} stays open under the next one)")
            intent = resolve(next) ?: break
        }
        return opened
    }

    /** The intent named by the properties, else the launcher's. */
    private fun firstIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        val named = System.getProperty("start.activity")
        val action = System.getProperty("start.action")
        val intent = when {
            named != null -> Intent().setClassName(app, named)
            action != null -> Intent(action).setPackage(app.packageName)
            else -> Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        }
        System.getProperty("start.data")?.let { intent.data = Uri.parse(it) }
        for (name in System.getProperties().stringPropertyNames().filter { it.startsWith("start.extra.") }) {
            intent.putExtra(name.removePrefix("start.extra."), System.getProperty(name))
        }
        return resolve(intent) ?: error("no activity in the manifest answers $intent")
    }

    /** Gives the intent the activity of this package that takes it, as the system would. */
    private fun resolve(intent: Intent): Intent? {
        if (intent.component != null) return intent
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.queryIntentActivities(intent, 0).firstOrNull()?.activityInfo
            ?: return null
        return Intent(intent).setComponent(ComponentName(info.packageName, info.name))
    }

    /**
     * Runs the main looper until the activity starts another one, or for `start.wait` ms of real
     * time: work on the app's own threads (the configuration wait, the database) runs meanwhile, and
     * the looper's clock moves ahead faster than the real one, so posted delays pass too.
     */
    private fun settle() {
        val app = RuntimeEnvironment.getApplication()
        val until = System.currentTimeMillis() + System.getProperty("start.wait", "8000").toLong()
        val looper = shadowOf(Looper.getMainLooper())
        do {
            looper.idleFor(Duration.ofMillis(100))
            if (shadowOf(app).peekNextStartedActivity() != null) return
            Thread.sleep(20)
        } while (System.currentTimeMillis() < until)
    }

    /** One line a visible view: class, id name, text, bounds on screen. */
    private fun dump(view: View, depth: Int) {
        if (view.visibility == View.GONE) return
        val line = StringBuilder("  ".repeat(depth)).append(view.javaClass.name)
        if (view.id != View.NO_ID) {
            val name = runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()
            line.append(" #").append(name ?: "0x" + Integer.toHexString(view.id))
        }
        if (view is TextView && !view.text.isNullOrEmpty()) line.append(" \"").append(view.text).append('"')
        if (!view.contentDescription.isNullOrEmpty()) line.append(" desc=\"").append(view.contentDescription).append('"')
        val location = IntArray(2).also { view.getLocationOnScreen(it) }
        line.append(" [").append(location[0]).append(',').append(location[1]).append(' ')
            .append(view.width).append('x').append(view.height).append(']')
        if (view.visibility == View.INVISIBLE) line.append(" invisible")
        else if (!view.getGlobalVisibleRect(Rect())) line.append(" off-screen")
        println(line)
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1)
    }

    private fun screenshot(decor: View, name: String) {
        val width = decor.width.takeIf { it > 0 } ?: return println("screenshot: the window has no size")
        val bitmap = Bitmap.createBitmap(width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        decor.draw(canvas)
        val dir = File(System.getProperty("start.out", "target/start")).apply { mkdirs() }
        val file = File(dir, "$name.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath} (${bitmap.width}x${bitmap.height})")
    }

    companion object {
        /** Runs the start outside surefire: `java -cp ... ru.pelraro.start.StartApp`. */
        @JvmStatic
        fun main(args: Array<String>) {
            exitProcess(if (JUnitCore.runClasses(StartApp::class.java).wasSuccessful()) 0 else 1)
        }
    }
}
