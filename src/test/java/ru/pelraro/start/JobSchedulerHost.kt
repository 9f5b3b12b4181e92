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
            @Suppress("UNCHECKED_CAST")
            val service = Robolectric.buildService(Class.forName(job.service.className) as Class<out JobService>).create().get()
            service.onStartJob(parameters(job, network))
        }
    }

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
