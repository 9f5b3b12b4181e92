package ru.pelraro.start

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.ContactsContract
import android.provider.Settings
import android.text.Html
import android.preference.PreferenceManager
import android.service.notification.StatusBarNotification
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.test.runner.lifecycle.ApplicationLifecycleCallback
import androidx.test.runner.lifecycle.ApplicationLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.ApplicationStage
import androidx.work.impl.WorkManagerImpl
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.db.ContactsHelper
import ru.pelraro.data.db.ContactsRoomDb
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import kotlin.system.exitProcess

/**
 * The start command: runs the program in Robolectric as a user starts it. Robolectric creates the
 * Application that the manifest names; then this opens the launcher activity (the manifest's
 * MAIN/LAUNCHER filter), or the activity or intent named by system properties, opens each activity
 * that the one on top starts, runs the user's steps on the screen on top, prints the visible view
 * tree of the last one (with the dialog it shows, a new toast, the notifications posted and what each
 * WebView was given to load) and writes a screenshot of it.
 *
 * Properties (all optional):
 * - `start.activity`: an activity class to open instead of the launcher;
 * - `start.action`, `start.data`, `start.type`: an intent to resolve through the manifest's intent filters;
 * - `start.extra.NAME=VALUE`: string extras of the first intent;
 * - `start.caller`: the package of the app that starts the first activity for its result, installed
 *   with a signature of its own;
 * - `start.steps`: what the user does, steps separated by `;` (see [Steps]);
 * - `start.server` (HOST:PORT): the server every host setting of the app points at, from before the
 *   Application starts;
 * - `start.follow` (default 5): how many started activities to follow;
 * - `start.wait` (default 8000): at most how many milliseconds of real time to wait after each start
 *   and step for the activity to start the next one;
 * - `start.out` (default target/start): where the screenshots go.
 *
 * The system's side of AccountManager comes from [AccountManagerHost], of AppWidgetManager from
 * [AppWidgetManagerHost], of JobScheduler from [JobSchedulerHost].
 *
 * Not a test of its own (the name matches no surefire include): run it with `-Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-port-mdpi", shadows = [AccountManagerHost::class, AppWidgetManagerHost::class, JobSchedulerHost::class])
class StartApp {

    /** An open activity with the intent that started it and the request code of that start. */
    private class Shown(val controller: ActivityController<out Activity>, val intent: Intent, val requestCode: Int) {
        val activity: Activity get() = controller.get()
    }

    /** The task: the open activities, the one on top last. */
    private val stack = ArrayList<Shown>()
    private val opened = ArrayList<Activity>()
    private var toastsSeen = 0
    private var hostSetting: ApplicationLifecycleCallback? = null
    private var providersFirst: ApplicationLifecycleCallback? = null
    /** The permission request that the system shows: the activity that asked, and its intent. */
    private var asked: Pair<Shown, Intent>? = null
    private var background = false
    /** The app's services that run, by class name, with the last start id given. */
    private val services = HashMap<String, Pair<ServiceController<out Service>, Int>>()
    /** The canvas that [frame] draws on, on a bitmap of the window's size (made again when that changes). */
    private var frameCanvas: Canvas? = null
    /** A thread id taken before this start: the threads after it are this app's (a failed step names those at work). */
    internal val threadsBefore = Thread().id
    /** Each account's authority ("account authority") that has had a sync, so the sync manager's first one is not run again. */
    internal val synced = HashSet<String>()

    @Test
    fun start() {
        // The Application is created on the first call for it (LazyApplication), so this comes first.
        System.getProperty("start.server")?.let(::pointHostsAt)
        // The device's runtime ends the process with an uncaught exception: the crash handlers chain to it.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> throw e }
        // The device has free space (Robolectric reports none), as the attachment screens check.
        ShadowStatFs.registerStats("/", 1 shl 20, 1 shl 20, 1 shl 20)
        // The phone's own contacts, when given (Robolectric's device has no contacts provider).
        System.getProperty("start.contacts")?.let { ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, PhoneContacts(it)) }
        createProvidersFirst()
        try {
            launch()
            // Steps begin once the server's configuration is in use (only that one has an issue time): the splash waits
            // for it 4 s at most, a loaded machine takes longer, and screens read it as they open (a letter's phishing
            // plate, a contact card's menu).
            if (System.getProperty("start.server") != null) {
                val app = RuntimeEnvironment.getApplication()
                until(30000) { ConfigurationRepository.from(app).configuration.issueTime.takeIf { it > 0 } }
            }
            val given = System.getProperty("start.steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }
            run(*given.toTypedArray())
        } finally {
            show(stack.lastOrNull()?.activity?.javaClass?.simpleName ?: "none")
        }
    }

    /**
     * Opens the first activity and follows each activity it starts, as the system would; returns
     * them in the order they opened, the one on top last.
     */
    fun launch(): List<Activity> {
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        // animations off, as a device's developer options set them: an endless (Compose) animation never lets the looper idle
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        ValueAnimator.setDurationScale(0f)
        open(firstIntent(), -1, caller = System.getProperty("start.caller"))
        settle()
        follow()
        return opened
    }

    /** Runs each step on the screen on top (see [Steps]), then lets the app settle and follows what it started. */
    internal fun run(vararg steps: String) {
        val user = Steps(this)
        for ((i, step) in steps.withIndex()) {
            println("step ${i + 1}: $step")
            user.run(step, i + 1)
            settle()
            follow()
        }
    }

    /**
     * Lets the app's time pass on the main looper in short steps (20 ms, as the real time passes too) for at most
     * [millis] ms of real time, until [read] gives something; returns it, or null.
     */
    internal fun <T : Any> until(millis: Long, read: () -> T?): T? {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            idle(20)
            read()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /** The intent named by the properties, else the launcher's. */
    private fun firstIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        val named = System.getProperty("start.activity")
        val action = System.getProperty("start.action")
        val intent = when {
            named != null -> Intent().setClassName(app, named)
            action != null -> Intent(action).setPackage(app.packageName)
            else -> launcherIntent()
        }
        // setData drops the type and setType the data: both at once
        intent.setDataAndType(System.getProperty("start.data")?.let(Uri::parse), System.getProperty("start.type"))
        for (name in System.getProperties().stringPropertyNames().filter { it.startsWith("start.extra.") }) {
            intent.putExtra(name.removePrefix("start.extra."), System.getProperty(name))
        }
        return resolve(intent) ?: error("no activity in the manifest answers $intent")
    }

    private fun launcherIntent() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().packageName)

    /** Gives the intent the activity of this package that takes it, as the system would. */
    internal fun resolve(intent: Intent): Intent? {
        if (intent.component != null) return intent
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.queryIntentActivities(intent, 0).firstOrNull()?.activityInfo
            ?: return null
        return Intent(intent).setComponent(ComponentName(info.packageName, info.name))
    }

    /**
     * Creates and resumes the activity of the resolved [intent] on top of the task; started for the
     * result of the app [caller] when one is named.
     */
    private fun open(intent: Intent, requestCode: Int, started: Intent = intent, caller: String? = null) {
        val component = intent.component ?: error("no activity answers $intent")
        println("start: ${component.className} $intent")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(component.className) as Class<out Activity>
        val controller = Robolectric.buildActivity(type, intent)
        if (caller != null) {
            // the calling app is installed, signed with a certificate of its own
            val signature = Signature(caller.toByteArray())
            shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
                packageName = caller
                signatures = arrayOf(signature)
                signingInfo = SigningInfo().also { shadowOf(it).setSignatures(arrayOf(signature)) }
            })
            shadowOf(controller.get()).setCallingActivity(ComponentName(caller, "$caller.MainActivity"))
            shadowOf(controller.get()).setCallingPackage(caller)
            val digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())
            println("caller: $caller, certificate SHA-256 ${digest.joinToString(":") { "%02X".format(it) }}")
        }
        // The window on top has the input focus, as on a device (a text field's dropdown shows only then);
        // an activity that finished in onCreate (RouterActivity) shows no window.
        fun attached(activity: Activity) = activity.window.peekDecorView()?.isAttachedToWindow == true
        stack.lastOrNull()?.takeIf { attached(it.activity) }?.controller?.windowFocusChanged(false)
        controller.setup()
        if (attached(controller.get())) controller.windowFocusChanged(true)
        stack += Shown(controller, started, requestCode)
        opened += controller.get()
    }

    /**
     * Hands the intent to the app's service that it names, as the system does: to the one running, else to one
     * created for it, with the next start id.
     */
    private fun runService(intent: Intent) {
        val app = RuntimeEnvironment.getApplication()
        val name = intent.component?.className ?: app.packageManager.resolveService(intent, 0)?.serviceInfo?.name
            ?: return println("  (no service of the app takes $intent)")
        println("service: $name")
        @Suppress("UNCHECKED_CAST")
        val service = services.getOrPut(name) { Robolectric.buildService(Class.forName(name) as Class<out Service>, intent).create() to 0 }
        services[name] = service.first.withIntent(intent).startCommand(0, service.second + 1) to service.second + 1
        settle()
    }

    /**
     * Destroys each running service that stopped itself with its last start id (an IntentService once its intents
     * are done), and removes its foreground notification, as the system does.
     */
    private fun stopServices() {
        for ((name, service) in services.entries.toList()) {
            val shadow = shadowOf(service.first.get())
            if (!shadow.isStoppedBySelf || shadow.stopSelfId !in listOf(0, service.second)) continue
            services.remove(name)
            service.first.destroy()
            if (shadow.isLastForegroundNotificationAttached) {
                RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java).cancel(shadow.lastForegroundNotificationId)
            }
        }
    }

    /**
     * Does what the system does with what the screens asked for: an activity started over the one
     * on top opens (that one pauses, then stops, or is destroyed if it finishes); when the one on top
     * finishes, the one under it comes back with its result if it asked for one. At most
     * `start.follow` activities a call.
     */
    internal fun follow() {
        val app = RuntimeEnvironment.getApplication()
        val most = System.getProperty("start.follow", "5").toInt()
        var followed = 0
        while (true) {
            // a service the app started runs as the system runs it (the send service among them)
            shadowOf(app).nextStartedService?.let { runService(it); continue }
            stopServices()
            val top = stack.lastOrNull()
            if (shadowOf(app).peekNextStartedActivity() != null) {
                if (++followed > most) return
                val next = shadowOf(app).nextStartedActivity
                // Robolectric logs each start twice, the second time with its request code.
                val requestCode = opened.lastOrNull()?.let { shadowOf(it).nextStartedActivityForResult?.requestCode } ?: -1
                val target = resolve(next)
                if (target == null) {
                    val picked = System.getProperty("start.pick")
                    if (next.action in listOf(Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_GET_CONTENT) && picked != null && top != null) {
                        // the system's file picker: the user picks the file the device holds (-Dstart.pick=PATH)
                        println("  (the system's file picker answers with $picked)")
                        shadowOf(top.activity).receiveResult(next, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(picked))))
                    } else if (next.action == "android.content.pm.action.REQUEST_PERMISSIONS" && top != null) {
                        // the system's dialog over the activity: it pauses until the answer (allow, deny)
                        asked = top to next
                        top.controller.pause()
                        println("  (the system asks for ${next.getStringArrayExtra(PERMISSIONS).orEmpty().joinToString()}: allow or deny)")
                    } else println("  (no activity of the app takes $next)")
                    continue
                }
                top?.controller?.pause()
                open(target, requestCode, next)
                if (top != null) {
                    if (top.activity.isFinishing) {
                        top.controller.stop().destroy()
                        stack.remove(top)
                    } else {
                        top.controller.stop()
                        println("  (${top.activity.javaClass.simpleName} stays open under the next one)")
                    }
                }
                settle()
                continue
            }
            if (top == null || !top.activity.isFinishing) return
            top.controller.pause()
            stack.removeAt(stack.size - 1)
            // A finished activity under it does not come back.
            while (stack.lastOrNull()?.activity?.isFinishing == true) stack.removeAt(stack.size - 1).controller.destroy()
            val under = stack.lastOrNull()
            if (under != null) {
                println("back to: ${under.activity.javaClass.name}")
                under.controller.restart()
                if (top.requestCode >= 0) {
                    val result = shadowOf(top.activity)
                    shadowOf(under.activity).receiveResult(top.intent, result.resultCode, result.resultIntent)
                }
                under.controller.resume().windowFocusChanged(true)
            }
            top.controller.stop().destroy()
            settle()
        }
    }

    /** Answers the permission request shown, as the system's dialog does: each permission [granted] or denied. */
    internal fun answer(granted: Boolean) {
        val (asker, request) = asked ?: throw AssertionError("no permission request is shown")
        asked = null
        val names = request.getStringArrayExtra(PERMISSIONS).orEmpty()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        if (granted) app.grantPermissions(*names) else app.denyPermissions(*names)
        val results = IntArray(names.size) { if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        shadowOf(asker.activity).receiveResult(request, Activity.RESULT_OK, Intent().putExtra(PERMISSIONS, names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results))
        asker.controller.resume()
    }

    /** The home key: the app goes to the background, the activity on top pauses and stops (those under it are stopped). */
    internal fun home() {
        stack.lastOrNull()?.controller?.pause()?.stop()
        background = true
    }

    /**
     * The launcher icon tapped: the task in the background comes to the front (its top activity
     * restarts); with none open, the launcher's intent starts the app's launcher activity.
     */
    internal fun launcher() {
        val top = stack.lastOrNull()
        if (top == null) {
            val flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            RuntimeEnvironment.getApplication().startActivity(launcherIntent().addFlags(flags))
        } else if (background) top.controller.restart().resume()
        background = false
    }

    /**
     * Runs the main looper until the activity starts another one, or for `start.wait` ms of real
     * time: work on the app's own threads (the configuration wait, the database) runs meanwhile, and
     * the looper's clock moves ahead faster than the real one, so posted delays pass too.
     */
    internal fun settle() {
        val app = RuntimeEnvironment.getApplication()
        val until = System.currentTimeMillis() + System.getProperty("start.wait", "8000").toLong()
        do {
            idle(100)
            if (shadowOf(app).peekNextStartedActivity() != null) return
            frame()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < until)
    }

    /**
     * Draws the window on top once a view in it changed, as a device draws the frame that follows: what
     * starts on its first draw (a drawable's cross-fade takes its start time there) runs on from here, not
     * from a shot.
     */
    private fun frame() {
        val decor = stack.lastOrNull()?.activity?.window?.decorView?.takeIf { it.isDirty && it.width > 0 && it.height > 0 } ?: return
        val canvas = frameCanvas?.takeIf { it.width == decor.width && it.height == decor.height }
            ?: Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)).also { frameCanvas = it }
        decor.draw(canvas)
    }

    /**
     * Lets [millis] of the app's time pass on the main looper, running its tasks as they fall due.
     * The clock moves on a frame (16 ms) every 100 tasks run at one time, as it moves between frames
     * on a device, so a task that reposts itself at once (a scroll step) ends.
     */
    internal fun idle(millis: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = SystemClock.uptimeMillis() + millis
        var run = 0
        while (true) {
            val now = SystemClock.uptimeMillis()
            if (!looper.isIdle && now <= end) {
                looper.runOneTask()
                if (++run % 100 == 0) SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 16)
                continue
            }
            val next = looper.nextScheduledTaskTime.toMillis()
            if (now >= end || next == 0L || next > end) break
            SystemClock.setCurrentTimeMillis(next)
        }
        SystemClock.setCurrentTimeMillis(end)
    }

    /** The activity on top. */
    internal fun top(): Activity = stack.lastOrNull()?.activity ?: throw AssertionError("no activity is open: the app has closed")

    /** The dialog that the activity on top shows, the last shown of them. */
    internal fun dialog(): Dialog? {
        val top = stack.lastOrNull()?.activity ?: return null
        return ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && activityOf(it.context) === top }
    }

    private fun activityOf(context: Context): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> activityOf(context.baseContext)
        else -> null
    }

    /** The popup windows shown over the activity on top (a text field's dropdown, a menu): its sub-windows. */
    internal fun popups(): List<View> {
        val token = stack.lastOrNull()?.activity?.window?.decorView?.windowToken ?: return emptyList()
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val roots = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
        return roots.filterIsInstance<View>().filter { root ->
            val params = root.layoutParams as? WindowManager.LayoutParams
            root.isShown && params != null && params.token === token &&
                params.type in WindowManager.LayoutParams.FIRST_SUB_WINDOW..WindowManager.LayoutParams.LAST_SUB_WINDOW
        }
    }

    /** The window on top: the dialog's, or the activity's. */
    internal fun screen(): View = dialog()?.window?.decorView ?: top().window.decorView

    /** The notifications of the app, in the order they were posted. */
    internal fun notifications(): List<StatusBarNotification> {
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        return shadowOf(manager).activeNotifications.sortedBy { it.postTime }
    }

    /**
     * Prints the screen on top (the activity, and the dialog it shows), a toast shown since the
     * last print and the notifications posted (with their buttons), and writes a screenshot named [name].
     */
    internal fun show(name: String) {
        val top = stack.lastOrNull()?.activity
        if (top == null) println("shown: nothing, no activity is open")
        else {
            println("shown: ${top.javaClass.name}")
            dump(top.window.decorView, 0)
        }
        val dialog = dialog()?.window?.decorView
        if (dialog != null) {
            println("dialog:")
            dump(dialog, 1)
        }
        for (popup in popups()) {
            println("popup:")
            dump(popup, 1)
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount()
            println("toast: \"${ShadowToast.getTextOfLatestToast()}\"")
        }
        for ((i, posted) in notifications().withIndex()) {
            val extras = posted.notification.extras
            println("notification ${i + 1}: \"${extras.getCharSequence(Notification.EXTRA_TITLE)}\" \"${extras.getCharSequence(Notification.EXTRA_TEXT)}\"" +
                posted.notification.actions.orEmpty().joinToString("") { " [${it.title}]" })
        }
        if (top != null) screenshot(top.window.decorView, dialog, name)
    }

    /** One line a visible view: class, id name, text, bounds on screen. */
    internal fun dump(view: View, depth: Int) {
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
        if (view is WebView) loaded(view, depth + 1)
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1)
    }

    /**
     * What the WebView was given to load, which it draws nothing of here: the address it loads, and
     * the data it loads as text without markup (scripts and styles left out).
     */
    private fun loaded(view: WebView, depth: Int) {
        val shadow = shadowOf(view)
        val indent = "  ".repeat(depth)
        shadow.lastLoadedUrl?.let { println("${indent}loads: $it") }
        val data = shadow.lastLoadDataWithBaseURL?.data ?: shadow.lastLoadData?.data ?: return
        val text = Html.fromHtml(data.replace(Regex("(?is)<(script|style)\\b.*?</\\1>"), ""), Html.FROM_HTML_MODE_LEGACY)
        println("${indent}loads text: \"${text.toString().replace(Regex("\\s+"), " ").trim()}\"")
    }

    /** The activity's window, with the dialog's in the middle over it, dimmed behind. */
    private fun screenshot(decor: View, dialog: View?, name: String) {
        val width = decor.width.takeIf { it > 0 } ?: return println("screenshot: the window has no size")
        val bitmap = Bitmap.createBitmap(width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        decor.draw(canvas)
        for (popup in popups()) {
            val params = popup.layoutParams as WindowManager.LayoutParams
            canvas.save()
            canvas.translate(params.x.toFloat(), params.y.toFloat())
            popup.draw(canvas)
            canvas.restore()
        }
        if (dialog != null) {
            canvas.drawColor(0x99000000.toInt())
            canvas.translate((decor.width - dialog.width) / 2f, (decor.height - dialog.height) / 2f)
            dialog.draw(canvas)
        }
        val dir = File(System.getProperty("start.out", "target/start")).apply { mkdirs() }
        val file = File(dir, "$name.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath} (${bitmap.width}x${bitmap.height})")
    }

    /**
     * Points the app's server host settings at [server] (HOST:PORT) over http, when the Application
     * is about to be created: every key that PreferenceHostProvider and the providers built on it
     * are given, and those that the developer host switcher (MiniMailHostProvider) sets.
     */
    private fun createProvidersFirst() {
        // Robolectric creates a content provider on its first use; a device creates them all as the
        // process starts (androidx.startup's initializers among them: the process lifecycle). Here
        // they come right after Application.onCreate, which injects what the tracer's provider reads.
        // Each start is a new process there, so those initializers, WorkManager, the contacts databases and the process lifecycle start afresh
        // here too: an earlier test's application in this JVM left them done and counting its own activities,
        // and this one seemed in the background (its letters waited for the background work).
        providersFirst = ApplicationLifecycleCallback { app, stage ->
            if (stage == ApplicationStage.PRE_ON_CREATE) {
                AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
                // WorkManager too: the earlier app's instance took this app's work to that app's job scheduler
                listOf("sDelegatedInstance", "sDefaultInstance")
                    .forEach { WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null) }
                // and the contacts databases (Room's and OrmLite's), which an earlier app opened on its own files
                listOf(ContactsRoomDb::class.java, ContactsHelper::class.java)
                    .forEach { it.getDeclaredField("instance").apply { isAccessible = true }.set(null, null) }
                val owner = ProcessLifecycleOwner.get()
                mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true, "registry" to LifecycleRegistry(owner))
                    .forEach { (name, value) -> owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(owner, value) }
            }
            if (stage == ApplicationStage.CREATED) {
                val providers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
                for (provider in providers.orEmpty()) {
                    val client = app.contentResolver.acquireContentProviderClient(provider.authority.substringBefore(';'))
                    // One that an earlier test's app (its threads still run) created after this test began serves that
                    // app's files (its database): this app gets its own.
                    if (client?.localContentProvider?.context?.let { it.dataDir != app.dataDir } == true) {
                        val own = Class.forName(provider.name).getDeclaredConstructor().newInstance() as ContentProvider
                        own.attachInfo(app, provider)
                        provider.authority.split(';').forEach { ShadowContentResolver.registerProviderInternal(it, own) }
                    }
                    client?.close()
                }
            }
        }
        ApplicationLifecycleMonitorRegistry.getInstance().addLifecycleCallback(providersFirst)
    }

    private fun pointHostsAt(server: String) {
        // The monitor holds its callbacks weakly: this one is kept here.
        hostSetting = ApplicationLifecycleCallback { app, stage ->
            if (stage == ApplicationStage.PRE_ON_CREATE) {
                @Suppress("DEPRECATION")
                val edit = PreferenceManager.getDefaultSharedPreferences(app).edit()
                for (key in HOST_KEYS) {
                    edit.putString("ru.pelraro.preference_scheme_$key", "http").putString("ru.pelraro.preference_host_$key", server)
                }
                edit.commit()
                println("server: http://$server for the hosts ${HOST_KEYS.joinToString()}")
            }
        }
        ApplicationLifecycleMonitorRegistry.getInstance().addLifecycleCallback(hostSetting)
    }

    companion object {
        private const val PERMISSIONS = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"

        /**
         * The host keys. `code_auth` and `security_phone_settings_url` are left out: they hold whole
         * page addresses, read only off the production hosts.
         */
        private val HOST_KEYS = listOf(
            "account", "app_start", "attach_preview", "auth", "authstat", "avatar", "calls", "change_avatar",
            "cloud_dispatcher", "cloud_referer", "config_content", "config_fallback_content", "domain_settings",
            "doreg", "doreg_captcha", "files", "goauth", "mail_api", "new_mail_api", "portal_widget", "push", "radar", "rb",
            "registration", "swa", "track_adv", "translations", "trusted", "trusted_url",
        )

        /** Runs the start outside surefire: `java -cp ... ru.pelraro.start.StartApp`. */
        @JvmStatic
        fun main(args: Array<String>) {
            exitProcess(if (JUnitCore.runClasses(StartApp::class.java).wasSuccessful()) 0 else 1)
        }
    }
}
