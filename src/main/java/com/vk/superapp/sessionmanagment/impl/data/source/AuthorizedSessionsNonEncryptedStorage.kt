/*
 * Stores the authorized sessions as a JSON string in plain SharedPreferences, using a read-write
 * lock to keep session reads apart from writes. Reads hold the read lock, and any parse or storage
 * error is reported and turned into an empty list. Replacing and removing go through saveSessions
 * under the write lock. The migration flag sits in the same preferences but is read and written
 * without the lock.
 */
package com.vk.superapp.sessionmanagment.impl.data.source

import android.annotation.SuppressLint
import android.content.SharedPreferences

import androidx.annotation.AnyThread
import androidx.annotation.GuardedBy
import androidx.annotation.WorkerThread

import com.vk.log.L
import com.vk.superapp.sessionmanagment.api.domain.Session
import com.vk.superapp.sessionmanagment.api.domain.interactor.SessionStatInteractor
import com.vk.superapp.sessionmanagment.impl.data.partStackTrace

import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

import org.json.JSONArray

internal class AuthorizedSessionsNonEncryptedStorage(
    @field:GuardedBy("rwLock") private val preferences: SharedPreferences,
    private val statInteractor: SessionStatInteractor
) {

    private val rwLock = ReentrantReadWriteLock()

    @WorkerThread
    fun getAll(): List<Session.Authorized> = rwLock.read {
        runCatching {
            // An absent or empty value yields an empty list without reporting an error.
            preferences.getString(KEY_AUTHORIZED, null)?.takeIf(String::isNotEmpty)
                ?.let { Session.Authorized.from(JSONArray(it)) }
                .orEmpty()
        }.onFailure {
            L.e(it, "NE_read_all")
            statInteractor.sendError(
                mapOf(
                    "action" to "NE_read_all",
                    "stacktrace" to it.partStackTrace()
                )
            )
        }.getOrDefault(emptyList())
    }

    @WorkerThread
    fun migrate(sessions: List<Session.Authorized>) {
        replaceAll(sessions)
        setMigrationCompleted(true)
    }

    @AnyThread
    fun isMigrationCompleted(): Boolean {
        return preferences.getBoolean(KEY_MIGRATION, false)
    }

    @WorkerThread
    fun removeSession(session: Session.Authorized) = rwLock.write {
        getAll().toMutableList().apply {
            val index = indexOfFirst { it.userData.userId == session.userData.userId }
            if (index != -1) removeAt(index)
        }.let { saveSessions(it, "remove") }
    }

    @WorkerThread
    fun replaceAll(sessions: List<Session.Authorized>) = rwLock.write {
        saveSessions(sessions, "replace_all")
    }

    @WorkerThread
    fun clear() = rwLock.write {
        // This clears every key in these preferences, the migration flag included, not just the
        // session list.
        preferences.edit().clear().apply()
    }

    @AnyThread
    fun setMigrationCompleted(value: Boolean) {
        preferences.edit().putBoolean(KEY_MIGRATION, value).apply()
    }

    @SuppressLint("ApplySharedPref")
    @WorkerThread
    private fun saveSessions(sessions: List<Session.Authorized>, tag: String) {
        runCatching {
            val jsonArray = Session.Authorized.toJsonArray(sessions).toString()
            // commit writes synchronously, so the new list is stored before the caller releases
            // the write lock.
            preferences.edit().putString(KEY_AUTHORIZED, jsonArray).commit()
        }.onFailure {
            // The tag forms the action name, giving NE_remove or NE_replace_all.
            L.e(it, "NE_$tag")
            statInteractor.sendError(
                mapOf(
                    "action" to "NE_$tag",
                    "stacktrace" to it.partStackTrace()
                )
            )
        }
    }

    companion object {
        private const val KEY_MIGRATION = "migration"
        private const val KEY_AUTHORIZED = "authorized"
    }
}
