package ru.pelraro.start

import android.accounts.AccountManager
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.RemoteInput
import android.app.Service
import android.app.job.JobScheduler
import android.appwidget.AppWidgetManager
import android.content.AbstractThreadedSyncAdapter
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.ISyncAdapter
import android.content.ISyncContext
import android.content.Intent
import android.content.SyncResult
import android.content.pm.PackageManager
import android.graphics.PointF
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.AppWidgetProviderInfoBuilder
import org.robolectric.shadows.ShadowBinder
import org.robolectric.shadows.ShadowContentResolver
import org.xmlpull.v1.XmlPullParser
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity
import java.lang.reflect.Modifier
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * What the user does on the screen on top (the activity's window, or the dialog it shows), given to
 * the start as `start.steps`, steps separated by `;`:
 * - `type ID=TEXT`: sets the text of the view with that id name, or of the text field inside it (as
 *   in a TextInputLayout), as typing does: its watchers see it;
 * - `tap ID` / `tap "Text"`: touches the visible view with that id name, or with that text or
 *   content description, or of that class name (a Compose view with neither: `tap ComposeView`):
 *   a finger down and up at its middle, through its window, so a view that
 *   takes no touches passes it on to the one holding it (a list row's text taps its row); a view
 *   not yet shown is scrolled to first, as a user scrolls its list (a horizontal one sideways);
 * - `longtap ID` / `longtap "Text"`: a `tap` held past the long-press time;
 * - `key ID`: the keyboard's action key (search, done, next...) on that text field;
 * - `back`: the system back; `home`: the home key; `launcher`: the app's launcher icon tapped;
 * - `allow` / `deny`: answers the permission request that the system shows;
 * - `menu ID`: the options-menu or toolbar item with that id name;
 * - `wait MS`: lets MS milliseconds of the app's time pass;
 * - `threads LOGIN on` / `threads LOGIN off`: waits (up to 30 s of real time, then goes on) until that account's threads
 *   setting is on or off: threads are on until the account's helpers load after sign-in, which a loaded machine takes longer for;
 * - `work`: runs the jobs and alarms that the app scheduled and are due, and the syncs it
 *   requested or set to run automatically (their first one), as the system does;
 * - `network off` / `network on`: the device loses its network (the app finds none active), or has it again;
 * - `notification N`: opens the N-th notification the app posted (as the start prints them);
 *   `notification N "Button"=TEXT` presses its button instead, with TEXT typed in the button's input;
 * - `open URI`: sends a VIEW intent for the URI, as a link tapped in another app;
 * - `widget CLASS`: adds the app widget of that provider to the home screen (bound, the provider
 *   enabled for its first widget, then the update broadcast) and prints its views;
 * - `shot`: prints the screen and writes a screenshot now.
 * A step that finds nothing to act on (waiting up to 10 s while the screen loads) fails the run, naming the step and the ids on screen.
 */
private const val ANDROID = "http://schemas.android.com/apk/res/android"

internal class Steps(private val start: StartApp) {

    private var widgets = 0

    fun run(step: String, number: Int) {
        val arg = step.substringAfter(' ', "").trim()
        when (step.substringBefore(' ')) {
            "type" -> type(step, arg.substringBefore('='), arg.substringAfter('=', ""))
            "tap" -> tap(step, arg, false)
            "longtap" -> tap(step, arg, true)
            "key" -> key(step, arg)
            "back" -> back()
            "home" -> start.home()
            "launcher" -> start.launcher()
            "allow" -> start.answer(true)
            "deny" -> start.answer(false)
            "menu" -> menu(step, arg)
            "wait" -> start.idle(arg.toLong())
            "threads" -> threads(arg.substringBefore(' '), arg.substringAfter(' ') == "on")
            "work" -> work()
            "network" -> shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(arg == "on")
            "notification" -> notification(step, arg.substringBefore(' ').toInt(), arg.substringAfter(' ', ""))
            "open" -> open(step, Uri.parse(arg))
            "widget" -> widget(arg)
            "shot" -> start.show("${start.top().javaClass.simpleName}-$number")
            else -> throw AssertionError("step \"$step\": no such step (type, tap, longtap, key, back, home, launcher, allow, deny, menu, wait, threads, work, network, notification, open, widget, shot)")
        }
    }

    private fun type(step: String, id: String, text: String) {
        val field = shown(find(step, id)).filterIsInstance<EditText>().firstOrNull() ?: fail(step)
        field.requestFocus()
        // The last key is typed on its own, so watchers that act on a key typed (a separator
        // closing an address) see it as typed.
        field.setText(text.dropLast(1))
        field.setSelection(field.length())
        field.text.append(text.takeLast(1))
    }

    private fun tap(step: String, what: String, long: Boolean) {
        val found = find(step, what)
        val view = generateSequence(found) { it.parent as? View }
            .firstOrNull { (if (long) it.isLongClickable else it.isClickable) || it.parent is AdapterView<*> }
        if (view != null && !view.isEnabled) return println("  (${idName(view) ?: view.javaClass.simpleName} is disabled: the tap does nothing)")
        val shown = Rect()
        if (!found.getGlobalVisibleRect(shown)) return println("  (it is not on screen: the tap does nothing)")
        val middle = PointF(shown.exactCenterX(), shown.exactCenterY())
        if (!finger(found.rootView, middle, middle, held = long)) println("  (nothing there takes the tap)")
    }

    /**
     * A finger on the window: down at the first point, moved through the others, up at the last,
     * 200 ms apart (so a drag stops before it is let go and does not fling); [held], it stays down
     * past the long-press time while the app's time passes; true when the window takes the touch.
     */
    private fun finger(window: View, vararg points: PointF, held: Boolean = false): Boolean {
        val down = SystemClock.uptimeMillis()
        val apart = if (held) ViewConfiguration.getLongPressTimeout() + 100L else 200L
        var taken = false
        for ((i, point) in points.withIndex()) {
            val action = when (i) {
                0 -> MotionEvent.ACTION_DOWN
                points.lastIndex -> MotionEvent.ACTION_UP
                else -> MotionEvent.ACTION_MOVE
            }
            if (held && i > 0) start.idle(apart)
            val event = MotionEvent.obtain(down, down + apart * i, action, point.x, point.y, 0)
            taken = window.dispatchTouchEvent(event) || taken
            event.recycle()
        }
        return taken
    }

    /** The keyboard's action key on the text field, as the keyboard sends it: the action its field asks for. */
    private fun key(step: String, id: String) {
        val field = shown(find(step, id)).filterIsInstance<EditText>().firstOrNull() ?: fail(step)
        field.requestFocus()
        val info = EditorInfo()
        val connection = field.onCreateInputConnection(info) ?: fail(step)
        connection.performEditorAction(info.imeOptions and EditorInfo.IME_MASK_ACTION)
    }

    @Suppress("DEPRECATION")
    private fun back() {
        val dialog = start.dialog()
        if (dialog != null) dialog.onBackPressed() else start.top().onBackPressed()
    }

    private fun threads(login: String, on: Boolean) {
        start.until(30000) { on.takeIf { ThreadPreferenceActivity.areThreadsEnabled(RuntimeEnvironment.getApplication(), login) == it } }
    }

    private fun menu(step: String, name: String) {
        val app = RuntimeEnvironment.getApplication()
        val id = app.resources.getIdentifier(name, "id", app.packageName)
        if (id == 0) fail(step)
        val toolbars = shown(start.screen()).mapNotNull {
            (it as? androidx.appcompat.widget.Toolbar)?.menu ?: (it as? android.widget.Toolbar)?.menu
        }
        val menu: Menu? = toolbars.firstOrNull { it.findItem(id) != null }
        if (menu != null) {
            val item = menu.findItem(id)
            if (!item.isVisible || !item.isEnabled) fail(step)
            menu.performIdentifierAction(id, 0)
        } else if (!shadowOf(start.top()).clickMenuItem(id)) fail(step)
    }

    /**
     * Fires the due alarms, each by its clock as the app reads it (the wall clock is the real one,
     * elapsed time the looper's), then starts the due jobs.
     */
    private fun work() {
        val app = RuntimeEnvironment.getApplication()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        for (alarm in alarms.scheduledAlarms) {
            val wall = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP
            if (alarm.triggerAtTime <= if (wall) System.currentTimeMillis() else SystemClock.elapsedRealtime()) {
                println("  alarm: ${alarm.operation?.let { shadowOf(it).savedIntent } ?: alarm.onAlarmListener}")
                alarms.fireAlarm(alarm)
            }
        }
        Shadow.extract<JobSchedulerHost>(app.getSystemService(JobScheduler::class.java)).runDue()
        syncs()
    }

    /**
     * Runs each sync the app requested (`ContentResolver.requestSync`), and the first sync of an account's authority
     * that it set syncable and to sync automatically, through the sync adapter service that the manifest declares for its account
     * type and authority, as the sync manager does, and waits for it to finish.
     */
    private fun syncs() {
        val app = RuntimeEnvironment.getApplication()
        val adapters = app.packageManager.queryIntentServices(
            Intent("android.content.SyncAdapter").setPackage(app.packageName), PackageManager.GET_META_DATA)
        for (adapter in adapters) {
            val xml = adapter.serviceInfo.loadXmlMetaData(app.packageManager, "android.content.SyncAdapter") ?: continue
            while (xml.next() != XmlPullParser.START_TAG) continue
            val authority = xml.getAttributeValue(ANDROID, "contentAuthority")
            for (account in AccountManager.get(app).getAccountsByType(xml.getAttributeValue(ANDROID, "accountType"))) {
                val status = ShadowContentResolver.getStatus(account, authority) ?: continue
                // As the sync manager does, an authority that the app set syncable and to sync automatically gets its
                // first sync unasked.
                val key = "${account.name} $authority"
                val first = status.syncAutomatically && status.state > 0 && key !in start.synced
                if (status.syncRequests == 0 && !first) continue
                start.synced += key
                status.syncRequests = 0
                println("  sync: $authority for ${account.name}")
                val type = Class.forName(adapter.serviceInfo.name)
                // Each start is a new process: an adapter that the service keeps in a static field (one per process) from an
                // earlier test's app in this JVM would sync into that app.
                for (kept in type.declaredFields.filter { Modifier.isStatic(it.modifiers) && AbstractThreadedSyncAdapter::class.java.isAssignableFrom(it.type) }) {
                    kept.isAccessible = true
                    if ((kept.get(null) as AbstractThreadedSyncAdapter?)?.context != app) kept.set(null, null)
                }
                @Suppress("UNCHECKED_CAST")
                val service = Robolectric.buildService(type as Class<out Service>).create().get()
                val done = CountDownLatch(1)
                // The adapter takes a sync only from the system: AbstractThreadedSyncAdapter checks the calling uid.
                ShadowBinder.setCallingUid(Process.SYSTEM_UID)
                try {
                    ISyncAdapter.Stub.asInterface(service.onBind(Intent("android.content.SyncAdapter")))
                        .startSync(object : ISyncContext.Stub() {
                            override fun sendHeartbeat() {}
                            override fun onFinished(result: SyncResult) = done.countDown()
                        }, authority, account, Bundle())
                } finally {
                    ShadowBinder.reset()
                }
                while (!done.await(100, TimeUnit.MILLISECONDS)) start.idle(0)
                start.settle()
            }
        }
    }

    /**
     * Taps the notification: its content intent is sent, and it goes away if it cancels on a tap.
     * With a [button] (`"Title"=TEXT`) that button's intent is sent, TEXT as its inputs' answer.
     */
    private fun notification(step: String, number: Int, button: String) {
        val posted = start.notifications()
        val tapped = posted.getOrNull(number - 1)
            ?: throw AssertionError("step \"$step\": the app has posted ${posted.size} notifications")
        val notification = tapped.notification
        if (button.isNotEmpty()) {
            val action = notification.actions?.firstOrNull { it.title.toString() == button.substringBefore('=').trim('"') }
                ?: throw AssertionError("step \"$step\": the notification has no such button")
            val inputs = action.remoteInputs.orEmpty()
            val typed = Bundle().apply { inputs.forEach { putCharSequence(it.resultKey, button.substringAfter('=', "")) } }
            action.actionIntent.send(RuntimeEnvironment.getApplication(), 0, Intent().also { RemoteInput.addResultsToIntent(inputs, it, typed) })
            return
        }
        val content = notification.contentIntent ?: throw AssertionError("step \"$step\": the notification opens nothing")
        if (notification.flags and Notification.FLAG_AUTO_CANCEL != 0) {
            RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java).cancel(tapped.tag, tapped.id)
        }
        content.send()
    }

    private fun open(step: String, uri: Uri) {
        val intent = start.resolve(Intent(Intent.ACTION_VIEW, uri))
            ?: throw AssertionError("step \"$step\": no activity of the app opens $uri")
        RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * As a launcher adds a widget: a new id bound to the provider, then the broadcasts that the
     * system hands to that provider alone.
     */
    private fun widget(className: String) {
        val app = RuntimeEnvironment.getApplication()
        val provider = ComponentName(app, className)
        val manager = AppWidgetManager.getInstance(app)
        val info = AppWidgetProviderInfoBuilder.newBuilder()
            .setProviderInfo(app.packageManager.getReceiverInfo(provider, PackageManager.GET_META_DATA))
            .build()
        info.provider = provider
        shadowOf(manager).addInstalledProvider(info)
        shadowOf(manager).setAllowedToBindAppWidgets(true)
        val id = ++widgets
        manager.bindAppWidgetIdIfAllowed(id, provider)
        val update = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id))
        val receiver = Class.forName(className).getDeclaredConstructor().newInstance() as BroadcastReceiver
        // The first widget of a provider enables it.
        if (manager.getAppWidgetIds(provider).size == 1) {
            receiver.onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider))
        }
        receiver.onReceive(app, update)
        start.settle()
        println("widget $id: $className")
        val view = shadowOf(manager).getViewFor(id) ?: return println("  (no views)")
        start.dump(view, 1)
    }

    /**
     * The visible view with that id name, or with that text or description when quoted. One not yet
     * built, or not wholly on screen, is scrolled to as a user scrolls: a finger drags what holds it
     * (the list that scrolls towards it, else the nearest holder on screen, as a bottom sheet; while
     * none is built, the last list on screen that scrolls on) by 3/4 of its height, or a horizontal
     * list (RecyclerView, HorizontalScrollView) that it sticks out of, or that is the last list that
     * scrolls on while none is built, sideways towards the middle (by at most 3/4 of its width),
     * until it shows or stops moving. While none is built, a list that a drag does not move (a carousel that
     * settles back) is passed over for the next one, so a bottom sheet's list opens the sheet, then scrolls.
     */
    private fun find(step: String, what: String): View {
        val text = what.removeSurrounding("\"").takeIf { it != what }
        val rect = Rect()
        // Lists that a drag did not move while the view was not built yet (a carousel that settles back).
        val stuck = HashSet<View>()
        // While nothing shows it and nothing scrolls, the screen may still be loading (a list loads on real threads).
        val until = System.currentTimeMillis() + 10000
        repeat(50) {
            // A popup over the screen (a menu's rows) first: it is on top.
            val found = (start.popups().asSequence() + start.screen()).flatMap(::shown).filter {
                if (text == null) idName(it) == what || it.javaClass.simpleName == what
                else (it as? TextView)?.text?.toString() == text || it.contentDescription?.toString() == text
            }.toList()
            // The holder that scrolls sideways (a horizontal list) out of whose side the view sticks.
            val across = { view: View ->
                generateSequence(view.parent as? View) { it.parent as? View }.firstOrNull {
                    it.getGlobalVisibleRect(rect) && (left(view) < rect.left || left(view) + view.width > rect.right) &&
                        it.canScrollHorizontally(if (left(view) > rect.left) 1 else -1)
                }
            }
            // Wholly shown: as high as drawn (a carousel draws its rows off the middle scaled down).
            val scale = { view: View -> generateSequence(view) { it.parent as? View }.fold(1f) { s, v -> s * v.scaleY } }
            found.firstOrNull { it.getGlobalVisibleRect(rect) && rect.height() + 1 >= it.height * scale(it) && across(it) == null }?.let { return it }
            val view = found.firstOrNull { it.getGlobalVisibleRect(rect) } ?: found.firstOrNull()
            val holders = if (view == null) shown(start.screen()).filter { it.canScrollVertically(1) && it !in stuck }.toList().asReversed()
            else generateSequence(view.parent as? View) { it.parent as? View }.toList()
            // While none is built, the last list on screen that scrolls on may be a horizontal one (a carousel's rows
            // past its end are not built).
            val sideways = if (view != null) across(view) else shown(start.screen()).toList().asReversed().firstOrNull {
                it !in stuck && it.getGlobalVisibleRect(rect) && (it.canScrollVertically(1) ||
                    (it is RecyclerView || it is HorizontalScrollView) && it.canScrollHorizontally(1))
            }?.takeUnless { it.canScrollVertically(1) }
            val down = { list: View -> view == null || top(view) > top(list) }
            val list = sideways ?: holders.firstOrNull { it.getGlobalVisibleRect(rect) && it.canScrollVertically(if (down(it)) 1 else -1) }
                ?: holders.firstOrNull { view != null && it.getGlobalVisibleRect(rect) }
            if (list == null) {
                if (view != null || System.currentTimeMillis() > until) return view ?: fail(step)
                start.idle(100)
                Thread.sleep(200)
                return@repeat
            }
            val x = rect.exactCenterX()
            val y = rect.exactCenterY()
            // Sideways as far as brings the view to the middle (where a carousel settles), at most 3/4 of the width.
            val dx = if (sideways == null) 0f else if (view == null) rect.width() * 3 / 4f
            else (left(view) + view.width / 2f - x).coerceIn(-rect.width() * 3 / 4f, rect.width() * 3 / 4f)
            val dy = if (sideways != null) 0f else (if (down(list)) 1 else -1) * rect.height() * 3 / 4f
            val before = view?.let { left(it) to top(it) }
            val was = place(list)
            // Held still at the end (a move there: velocity trackers skip the up), so the list does not fling
            // on and takes the next touch to stop.
            val end = PointF(x - dx, y - dy)
            finger(list.rootView, PointF(x, y), PointF(x - dx / 3, y - dy / 3), PointF(x - dx * 2 / 3, y - dy * 2 / 3), end, end, end)
            start.idle(1000)
            if (view == null && place(list) == was) stuck += list
            if (view != null && (left(view) to top(view)) == before) return view
        }
        fail(step)
    }

    /** Where the list's content is: its scroll, its place and its first row's. */
    private fun place(list: View): List<Int?> = listOf(list.scrollX, list.scrollY, left(list), top(list),
        (list as? AdapterView<*>)?.firstVisiblePosition) + (list as? ViewGroup)?.getChildAt(0)?.let { listOf(left(it), top(it)) }.orEmpty()

    private fun top(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[1]

    private fun left(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[0]

    /** The view and the visible views inside it. */
    internal fun shown(view: View): Sequence<View> = sequence {
        if (view.visibility != View.VISIBLE) return@sequence
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(shown(view.getChildAt(i)))
    }

    private fun idName(view: View): String? =
        if (view.id == View.NO_ID) null else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    private fun fail(step: String): Nothing = throw AssertionError(
        "step \"$step\" finds nothing to act on; ids on screen: " +
            shown(start.screen()).mapNotNull(::idName).distinct().joinToString() + "; at work: " + atWork(),
    )

    /** This app's threads that run or wait in its code or the stand-in's (not idle in a pool or a looper), and earlier
     * starts' that still run there or hold an AsyncTask, where. */
    private fun atWork() = Thread.getAllStackTraces().filter { (thread, stack) ->
        thread != Thread.currentThread() && (thread.id > start.threadsBefore || thread.state == Thread.State.RUNNABLE || thread.name.startsWith("AsyncTask")) &&
            stack.none { it.methodName == "getTask" || it.methodName == "nativePollOnce" }
    }.mapNotNull { (thread, stack) ->
        stack.firstOrNull { it.className.startsWith("ru.pelraro") || it.className.startsWith("mailserver") }
            ?.let { "${thread.name} ${thread.state} ${it.className.substringAfterLast('.')}.${it.methodName}:${it.lineNumber}" }
    }.take(12).joinToString(" | ")
}
