/*
 * Mail storage operations the offline cache delegate forwards its requests to.
 */
package ru.pelraro.search.offline.configurator

public interface MailController {

    public suspend fun syncLocalChanges()

    public suspend fun saveMessages(messageDtos: List<Any>)
}
