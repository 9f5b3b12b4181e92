/*
 * toDeeplink returns null for every URL, whatever hosts, regexes, app id or logger the creator
 * holds.
 */
package ru.pelraro.notes.api.navigation

import ru.pelraro.util.log.EmptyLogger
import ru.pelraro.util.log.Logger

public class NotesDeeplinkCreator(
    private val hosts: List<String>,
    private val newWindowUrlsRegexps: List<Regex>,
    private val appId: String,
    private val logger: Logger = EmptyLogger()
) {

    public fun toDeeplink(url: String): String? {
        return null
    }
}
