package ru.pelraro.search.offline.configurator

import ru.pelraro.portal.app.adapter.Feature
import ru.pelraro.search.offline.data.EntityInfo

/**
 * Gathers the entities, controller, mapper and database that offline mail search is built from.
 */
public interface MailOfflineSearchConfigurator : Feature {

    val entities: List<EntityInfo>

    val controller: MailController

    val messageMapper: MailMessageMapper

    val databaseProvider: DatabaseProvider

    val entityInfo: EntityInfo
}
