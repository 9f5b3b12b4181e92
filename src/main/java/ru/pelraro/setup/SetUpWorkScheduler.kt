/*
 * Builds the WorkScheduler service on top of WorkManager and gives it a lambda that supplies the
 * network type required for work.
 */
package ru.pelraro.setup

import androidx.work.WorkManager
import ru.pelraro.MailApplication
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.march.internal.work.WorkSchedulerImpl
import ru.pelraro.utils.Locator
import ru.pelraro.utils.work.NetworkRequirementManager

open class SetUpWorkScheduler : SetUpServiceLazy<WorkScheduler>(WorkScheduler::class.java) {
    override fun onCreateServiceImpl(application: MailApplication): WorkScheduler {
        // NetworkRequirementManager must already be registered with Locator when this service is
        // created.
        val requirementManager = Locator.from(application).locate(NetworkRequirementManager::class.java)
        return WorkSchedulerImpl(WorkManager.getInstance(application)) {
            // The network type is read inside the lambda, not captured, so each call returns the
            // manager's current value.
            requirementManager.networkType
        }
    }
}
