/*
 * Moshi-serialised response holding the server's yes/no migrant answer.
 */
package ru.pelraro.logic.cmd.sync.xmailmigration

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MigrantDto(
    val exists: Boolean
)
