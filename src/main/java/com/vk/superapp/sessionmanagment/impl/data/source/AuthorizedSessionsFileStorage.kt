/*
 * Keeps the authorized sessions as a JSON array in an encrypted file, and falls back to a
 * preference store for reads once that file is in an error state. Each read, write and removal
 * first asks the wrapper whether it has an error. In that case reads go to the fallback, while
 * writes and removals are only logged. A failed read or write is logged, reported with part of its
 * stack trace, and recorded on the wrapper through markError. A separate migration flag lives in
 * the wrapper's meta preferences.
 */
package com.vk.superapp.sessionmanagment.impl.data.source

import androidx.annotation.WorkerThread

import com.vk.log.L
import com.vk.superapp.sessionmanagment.api.domain.Session
import com.vk.superapp.sessionmanagment.api.domain.interactor.SessionStatInteractor
import com.vk.superapp.sessionmanagment.impl.data.partStackTrace
import com.vk.superapp.sessionmanagment.impl.data.encryptedfile.EncryptedFileWrapper

import org.json.JSONArray

internal class AuthorizedSessionsFileStorage(
    private val encryptedFileWrapper: EncryptedFileWrapper,
    private val statInteractor: SessionStatInteractor,
    private val fallbackStorage: AuthorizedSessionsPrefStorage
) {

    // Reads from the preference storage once the encrypted file has failed.
    @WorkerThread
    fun getAll(): List<Session.Authorized> = when {
        encryptedFileWrapper.hasError() -> {
            L.w("EF_use_fallback_read")
            fallbackStorage.getAll()
        }

        else -> runCatching {
            // A missing or empty file yields an empty list, and any exception from reading or JSON
            // parsing goes to onFailure.
            encryptedFileWrapper.readEncryptedUnsafe()?.takeIf(String::isNotEmpty)
                ?.let { Session.Authorized.from(JSONArray(it)) }.orEmpty()
        }.onFailure {
            L.e(it, "EF_file_read_all")
            statInteractor.sendError(
                mapOf(
                    "action" to "EF_file_read_all",
                    "stacktrace" to it.partStackTrace()
                )
            )
            encryptedFileWrapper.markError("EF_file_read_all", it)
        }.getOrElse {
            // This runs only after a failure, so a read error returns the fallback's sessions
            // rather than an empty list.
            fallbackStorage.getAll()
        }
    }

    @WorkerThread
    fun migrate(sessions: List<Session.Authorized>) {
        // replaceAll catches its own exceptions, so the flag below is set once it returns, whether
        // or not the write went through.
        replaceAll(sessions)
        setMigrationCompleted(true)
    }

    fun isMigrationCompleted(): Boolean =
        encryptedFileWrapper.metaPreferences.getBoolean("migration", false)

    @WorkerThread
    fun removeSession(session: Session.Authorized) {
        when {
            encryptedFileWrapper.hasError() -> L.w("EF_use_fallback_remove")
            else -> getAll().toMutableList().apply {
                // Sessions are matched by user id and only the first match is dropped: for ids [1,
                // 2, 1], removing user 1 leaves [2, 1].
                val index = indexOfFirst { it.userData.userId == session.userData.userId }
                if (index != -1) removeAt(index)
            }.let(this::replaceAll)
        }
    }

    @WorkerThread
    fun replaceAll(sessions: List<Session.Authorized>) {
        when {
            encryptedFileWrapper.hasError() -> L.w("EF_use_fallback_write")
            else -> runCatching {
                val jsonArray = Session.Authorized.toJsonArray(sessions).toString()
                encryptedFileWrapper.writeEncryptedUnsafe(jsonArray)
            }.onFailure {
                L.e(it, "EF_file_replace_all")
                statInteractor.sendError(
                    mapOf(
                        "action" to "EF_file_replace_all",
                        "stacktrace" to it.partStackTrace()
                    )
                )
                encryptedFileWrapper.markError("EF_file_replace_all", it)
            }
        }
    }

    @WorkerThread
    fun clear() {
        encryptedFileWrapper.clear()
    }

    fun setMigrationCompleted(value: Boolean) {
        encryptedFileWrapper.metaPreferences.edit().putBoolean("migration", value).apply()
    }
}
