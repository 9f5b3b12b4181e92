/*
 * Supplies the KarmaManager service. The manager is created at once, but init() runs from the data
 * manager's init listener.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.logic.content.impl.InitializedDataManager
import ru.pelraro.logic.karma.KarmaManager

internal class SetUpKarmaManager : SetUpService<KarmaManager>(KarmaManager::class.java) {
    override fun onCreateServiceImpl(application: MailApplication): KarmaManager {
        val karmaManager = KarmaManager(application)
        // The listener is added before the manager is returned, so init() is left to the data
        // manager's callback rather than run here.
        InitializedDataManager.from(application).addInitListener { initKarmaManager(karmaManager) }
        return karmaManager
    }

    private fun initKarmaManager(karmaManager: KarmaManager) = karmaManager.init()
}
