/*
 * Answers feature checks by asking the DataManager's mailbox context, which it reads anew on every
 * call, passing the application context along.
 */
package ru.pelraro.util.feature

import android.content.Context
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature

class MailFeatureProviderImpl(
    private val dataManager: DataManager,
    private val applicationContext: Context
) : MailFeatureProvider {

    override fun isFeatureEnabled(feature: MailFeature<*>): Boolean {
        return dataManager.mailboxContext.isFeatureAvailable(feature, applicationContext)
    }
}
