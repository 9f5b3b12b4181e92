/*
 * Receives the Where clause of a message-removal query to adjust.
 */
package ru.pelraro.data.cmd.database.action

import com.j256.ormlite.stmt.Where

interface MessagesBeingRemovedFilter {
    fun apply(removeWhere: Where<*, *>)
}
