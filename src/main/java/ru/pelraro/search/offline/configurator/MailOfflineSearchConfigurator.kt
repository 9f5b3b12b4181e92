package ru.pelraro.search.offline.configurator

import ru.pelraro.portal.app.adapter.Feature
import ru.pelraro.search.offline.data.EntityInfo

/**
 * Gathers the entities, controller, mapper and database that offline mail search is built from.
 */
public interface MailOfflineSearchConfigurator : Feature {

    /** Told once the offline cache is set up, in this order. */
    val entities: List<InitializationListener>

    val controller: MailController

    val messageMapper: MailMessageMapper

    val databaseProvider: DatabaseProvider

    val entityInfo: EntityInfo
}
