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

/**
 * The signed-in sessions kept in encrypted preferences (the fallback of the encrypted file
 * storage). Same layout as [AuthorizedSessionsNonEncryptedStorage]: the sessions as one JSON array
 * and a migration flag; failures are logged and reported with an "EP_" action.
 */
internal class AuthorizedSessionsPrefStorage(
    @field:GuardedBy("rwLock") private val preferences: SharedPreferences,
    private val statInteractor: SessionStatInteractor
) {

    private val rwLock = ReentrantReadWriteLock()

    /**
     * A missing, empty or unreadable value gives an empty list.
     */
    @WorkerThread
    fun getAll(): List<Session.Authorized> = rwLock.read {
        runCatching {
            preferences.getString(KEY_AUTHORIZED, null)?.takeIf(String::isNotEmpty)
                ?.let { Session.Authorized.from(JSONArray(it)) }
                .orEmpty()
        }.onFailure {
            report(it, "read_all")
        }.getOrDefault(emptyList())
    }

    @WorkerThread
    fun migrate(sessions: List<Session.Authorized>) {
        replaceAll(sessions)
        setMigrationCompleted(true)
    }

    @AnyThread
    fun isMigrationCompleted(): Boolean = preferences.getBoolean(KEY_MIGRATION, false)

    @AnyThread
    fun setMigrationCompleted(value: Boolean) {
        preferences.edit().putBoolean(KEY_MIGRATION, value).apply()
    }

    /**
     * Removes the first session of the same user; without one the list is saved unchanged.
     */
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

    /**
     * Also drops the migration flag, which shares these preferences.
     */
    @WorkerThread
    fun clear() = rwLock.write {
        preferences.edit().clear().apply()
    }

    @SuppressLint("ApplySharedPref")
    @WorkerThread
    private fun saveSessions(sessions: List<Session.Authorized>, tag: String) {
        runCatching {
            val jsonArray = Session.Authorized.toJsonArray(sessions).toString()
            preferences.edit().putString(KEY_AUTHORIZED, jsonArray).commit()
        }.onFailure {
            report(it, tag)
        }
    }

    private fun report(error: Throwable, tag: String) {
        L.e(error, "EP_$tag")
        statInteractor.sendError(
            mapOf(
                "action" to "EP_$tag",
                "stacktrace" to error.partStackTrace()
            )
        )
    }

    private companion object {
        const val KEY_MIGRATION = "migration"
        const val KEY_AUTHORIZED = "authorized"
    }
}
