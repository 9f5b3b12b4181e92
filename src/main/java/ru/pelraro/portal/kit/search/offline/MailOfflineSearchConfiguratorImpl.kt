/*
 * Assembles the parts the offline mail search needs: init listeners, controller, message mapper,
 * database provider and entity description. One data manager is built from the context and shared
 * by the controller and mapper. Every property getter builds a new object on each read.
 */
package ru.pelraro.portal.kit.search.offline

import android.content.Context
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.search.offline.configurator.DatabaseProvider
import ru.pelraro.search.offline.configurator.InitializationListener
import ru.pelraro.search.offline.configurator.MailController
import ru.pelraro.search.offline.configurator.MailMessageMapper
import ru.pelraro.search.offline.configurator.MailOfflineSearchConfigurator
import ru.pelraro.search.offline.data.EntityInfo

internal class MailOfflineSearchConfiguratorImpl(
    private val context: Context
) : MailOfflineSearchConfigurator {

    private val dataManager = CommonDataManager.from(context)
    /**
     * Each read returns a list with a new listener.
     */
    override val entities: List<InitializationListener>
        get() = listOf(OfflineSearchInitListener())
    override val controller: MailController
        get() = MailControllerImpl(dataManager)
    override val messageMapper: MailMessageMapper
        get() = MailMessageMapperImpl(dataManager)
    override val databaseProvider: DatabaseProvider
        get() = DatabaseProviderImpl(context)
    override val entityInfo: EntityInfo
        get() = MailMessageEntityInfoProvider().getEntityInfo()
}
