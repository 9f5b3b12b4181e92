package ru.pelraro.start

import android.os.AsyncTask
import java.util.ArrayDeque
import java.util.concurrent.Executor
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Gives each test's app a new queue for AsyncTask.execute (the sign-in runs its steps there) before the app is created,
 * as each app on a device has its own. The apps of earlier tests still run in this JVM: one task of theirs that never
 * ends held the shared queue, and with it every later test's sign-in; the tasks they still queued are dropped.
 * Robolectric calls it before each test (META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin).
 */
class OwnAsyncTaskQueue : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        // The earlier test's app ends as a process does: the tasks it still queued do not run.
        val last = ReflectionHelpers.getStaticField<Executor>(AsyncTask::class.java, "sDefaultExecutor")
        synchronized(last) { ReflectionHelpers.getField<ArrayDeque<Runnable>>(last, "mTasks").clear() }
        val queue = ReflectionHelpers.callConstructor(Class.forName("android.os.AsyncTask\$SerialExecutor") as Class<out Executor>)
        ReflectionHelpers.callStaticMethod<Unit>(AsyncTask::class.java, "setDefaultExecutor", ClassParameter.from(Executor::class.java, queue))
    }
}
