package ru.pelraro.start

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.ClipData
import android.net.ConnectivityManager
import android.net.Network
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.PersistableBundle
import android.os.SystemClock
import androidx.work.impl.WorkManagerImpl
import kotlin.concurrent.thread
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowJobScheduler
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * The system's part of JobScheduler, which Robolectric leaves out: it keeps when each job falls due
 * (its minimum latency after it was scheduled), and [runDue] starts the service of each pending job
 * that is due and has the network it needs, with the job's parameters, as the system does. WorkManager's
 * work runs this way (its SystemJobService), beside the app's own jobs. A one-off job leaves the
 * pending jobs when it starts; a periodic one falls due again a period later.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
class JobSchedulerHost : ShadowJobScheduler.ShadowJobSchedulerImpl() {

    private val dueAt = HashMap<Int, Long>()

    @Implementation
    override fun schedule(job: JobInfo): Int {
        dueAt[job.id] = SystemClock.elapsedRealtime() + job.minLatencyMillis
        return super.schedule(job)
    }

    fun runDue() {
        val app = RuntimeEnvironment.getApplication()
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetwork
        val now = SystemClock.elapsedRealtime()
        for (job in allPendingJobs.toList()) {
            if (now < (dueAt[job.id] ?: 0) || (job.requiredNetwork != null && network == null)) continue
            if (job.isPeriodic) dueAt[job.id] = now + job.intervalMillis else cancel(job.id)
            println("  job ${job.id}: ${job.service.className}")
            job.extras.getString("EXTRA_WORK_SPEC_ID")?.let(::rewind)
            @Suppress("UNCHECKED_CAST")
            val service = Robolectric.buildService(Class.forName(job.service.className) as Class<out JobService>).create().get()
            service.onStartJob(parameters(job, network))
        }
    }

    /**
     * WorkManager checks a periodic (or retried) work's time again by the wall clock, which `wait` does not move: the
     * work whose job falls due goes back by the time that clock still lacks (as WorkManager's own test driver rewinds
     * it), so it runs, as on a device, where both clocks move.
     */
    private fun rewind(id: String) = thread { // Room refuses the main thread
        val specs = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication()).workDatabase.workSpecDao()
        val spec = specs.getWorkSpec(id) ?: return@thread
        val left = spec.calculateNextRunTime() - System.currentTimeMillis()
        if (left > 0) specs.setLastEnqueuedTime(id, spec.lastEnqueueTime - left)
    }.join()

    /** What the system hands the job: the SDK's hidden constructor, with no binder to report back on. */
    private fun parameters(job: JobInfo, network: Network?): JobParameters = ReflectionHelpers.callConstructor(
        JobParameters::class.java,
        ClassParameter.from(IBinder::class.java, null),
        ClassParameter.from(String::class.java, null),
        ClassParameter.from(Int::class.javaPrimitiveType, job.id),
        ClassParameter.from(PersistableBundle::class.java, job.extras),
        ClassParameter.from(Bundle::class.java, job.transientExtras),
        ClassParameter.from(ClipData::class.java, null),
        ClassParameter.from(Int::class.javaPrimitiveType, 0),
        ClassParameter.from(Boolean::class.javaPrimitiveType, false),
        ClassParameter.from(Boolean::class.javaPrimitiveType, job.isExpedited),
        ClassParameter.from(Boolean::class.javaPrimitiveType, false),
        ClassParameter.from(Array<Uri>::class.java, null),
        ClassParameter.from(Array<String>::class.java, null),
        ClassParameter.from(Network::class.java, network),
    )
}
