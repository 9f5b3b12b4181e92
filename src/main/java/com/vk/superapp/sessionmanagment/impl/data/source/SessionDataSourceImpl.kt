/*
 * Keeps an in-memory set of sessions that readers can block on until a background warm-up has
 * filled it from one of several stores. warmUp runs initialize on the init executor. initialize
 * picks a source from the migration flags and storage toggles, loads it into cachedSessions and
 * releases initLatch. It then copies authorized sessions into the newer stores, reports phase
 * timings and deletes the legacy database. clear, removeSession and replaceAllSessions change the
 * cache at once and mirror the change to the stores on the other executor, so callers see the new
 * state before it is persisted.
 */
package com.vk.superapp.sessionmanagment.impl.data.source

import androidx.annotation.AnyThread
import com.vk.log.L
import com.vk.superapp.sessionmanagment.api.domain.Session
import com.vk.superapp.sessionmanagment.api.domain.interactor.SessionStatInteractor
import com.vk.superapp.sessionmanagment.impl.data.partStackTrace
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor

/**
 * Phase durations in milliseconds, each measured from startTime minus earlier phases; a field left
 * at 0 means that phase did not run.
 */
private class InitTimes(
    var startTime: Long,
    var dbInitTime: Long,
    var encryptedPrefsInitTime: Long,
    var encryptedFileInitTime: Long,
    var nonEncryptedInitTime: Long,
    var prefsMigrationTime: Long,
    var fileMigrationTime: Long,
    var nonEncryptedMigrationTime: Long
)

internal class SessionDataSourceImpl(
    private val initExecutorProvider: () -> Executor,
    private val executorProvider: () -> Executor,
    private val extractor: SessionsExtractor,
    private val editor: SessionsEditor,
    private val statInteractor: SessionStatInteractor,
    private val isUseEncryptedFile: () -> Boolean,
    private val isUseNonEncryptedStorage: () -> Boolean,
    private val authorizedSessionsFileStorage: AuthorizedSessionsFileStorage,
    private val authorizedSessionsPrefStorage: AuthorizedSessionsPrefStorage,
    private val authorizedSessionsNonEncrypted: AuthorizedSessionsNonEncryptedStorage
) : SessionDataSource {

    /**
     * A copy-on-write set lets getSessions take a snapshot while the init thread is still adding,
     * and drops sessions equal to one already present.
     */
    private val cachedSessions = CopyOnWriteArraySet<Session>()
    /**
     * Count 0 means the cache holds a loaded source; only the first countDown matters, and later
     * calls are no-ops.
     */
    private val initLatch = CountDownLatch(1)

    @AnyThread
    override fun clear() {
        // The cache is emptied before the storage cleanup runs, so getSessions returns an empty
        // list right away.
        cachedSessions.clear()
        executorProvider().execute { clearStorages() }
    }

    @AnyThread
    override fun getSessions(): List<Session> {
        // Fast path once warm-up has released the latch, so reads after startup never block.
        if (initLatch.count == 0L) return cachedSessions.toList()

        try {
            // Blocks until initializeWithLatch counts down; if the wait is interrupted, the error
            // is reported and whatever has been cached so far is returned, possibly nothing.
            initLatch.await()
        } catch (ex: Throwable) {
            L.e(ex)
            statInteractor.sendError(
                mapOf(
                    "action" to "warm_up_sessions",
                    "stacktrace" to ex.partStackTrace()
                )
            )
        }

        return cachedSessions.toList()
    }

    @AnyThread
    override fun removeSession(session: Session): Boolean {
        // The result reflects only the cache; removal from the stores happens later and its
        // outcome is not reported.
        val isRemoved = cachedSessions.remove(session)
        executorProvider().execute { removeSessionFromStorages(session) }

        return isRemoved
    }

    @AnyThread
    override fun replaceAllSessions(sessions: List<Session>) {
        // Clear and addAll are two steps, so a concurrent reader can see an empty or partial set
        // between them.
        cachedSessions.clear()
        cachedSessions.addAll(sessions)
        executorProvider().execute { replaceAllInStorages(sessions) }
    }

    @AnyThread
    override fun warmUp() {
        // Only startTime is set here; initialize fills the other fields as each phase finishes.
        val initTimes = InitTimes(System.currentTimeMillis(), 0, 0, 0, 0, 0, 0, 0)

        initExecutorProvider()
            .execute { initializeWithLatch(initTimes) }
    }

    private fun initialize(times: InitTimes) {
        val useNonEncrypted = isUseNonEncryptedStorage()
        val useEncryptedFile = isUseEncryptedFile()

        // Example: non-encrypted migration done but its toggle off, file migration done and its
        // toggle on, gives 3. Action 3 has no block of its own and is handled by the
        // latch-in-progress section below, as is 4.
        val initAction: Int = when {
            authorizedSessionsNonEncrypted.isMigrationCompleted() && useNonEncrypted -> 4
            authorizedSessionsFileStorage.isMigrationCompleted() && useEncryptedFile -> 3
            authorizedSessionsPrefStorage.isMigrationCompleted() -> 2
            else -> 1
        }

        // Migrate from DB
        if (initAction == 1) {
            // all() returns an empty list on any read failure, so the latch is still released,
            // with nothing cached from the database.
            val all = extractor.db.all()
            cachedSessions.addAll(all)
            // The latch is released before the slower migrations, so readers wait only for the
            // database read.
            initLatch.countDown()
            times.dbInitTime = System.currentTimeMillis() - times.startTime

            // Only authorized sessions are copied forward; exchange sessions read from the
            // database live only in the cache.
            all.filterIsInstance<Session.Authorized>().let { authorizedSessions ->
                authorizedSessionsPrefStorage.migrate(authorizedSessions)
                times.prefsMigrationTime =
                    System.currentTimeMillis() - times.startTime - times.dbInitTime

                if (useNonEncrypted) {
                    authorizedSessionsNonEncrypted.migrate(authorizedSessions)
                    // Each phase subtracts the earlier ones: start 0, database read done at 100,
                    // prefs migration done at 250 and non-encrypted migration done at 300 give
                    // 100, 150 and 50.
                    times.nonEncryptedMigrationTime = System.currentTimeMillis() - times.startTime - times.dbInitTime - times.prefsMigrationTime
                }

                if (useEncryptedFile) {
                    authorizedSessionsFileStorage.migrate(authorizedSessions)
                    times.fileMigrationTime =
                        System.currentTimeMillis() - times.startTime - times.dbInitTime -
                            times.prefsMigrationTime - times.nonEncryptedMigrationTime
                }
            }
        }

        // Read from encrypted prefs
        if (initAction == 2) {
            val all = authorizedSessionsPrefStorage.getAll()

            // Guards against adding the prefs contents a second time if the latch has already been
            // released.
            if (initLatch.count != 0L) {
                cachedSessions.addAll(all)
                initLatch.countDown()
            }
            times.encryptedPrefsInitTime =
                System.currentTimeMillis() - times.startTime - times.prefsMigrationTime

            if (useNonEncrypted) {
                authorizedSessionsNonEncrypted.migrate(all)
                times.nonEncryptedMigrationTime =
                    System.currentTimeMillis() - times.startTime - times.encryptedPrefsInitTime
            }

            if (useEncryptedFile) {
                authorizedSessionsFileStorage.migrate(all)
                times.fileMigrationTime =
                    System.currentTimeMillis() - times.startTime - times.encryptedPrefsInitTime
            }
        }

        // If latch in progress
        if (initLatch.count != 0L) {
            if (initAction == 4) {
                cachedSessions.addAll(authorizedSessionsNonEncrypted.getAll())
                initLatch.countDown()
                times.nonEncryptedInitTime =
                    System.currentTimeMillis() -
                        times.startTime -
                        times.fileMigrationTime -
                        times.nonEncryptedMigrationTime
            }

            // If latch in progress
            if (initLatch.count != 0L && useEncryptedFile) {
                val all = authorizedSessionsFileStorage.getAll()
                cachedSessions.addAll(all)
                initLatch.countDown()
                times.encryptedFileInitTime =
                    System.currentTimeMillis() -
                        times.startTime -
                        times.fileMigrationTime -
                        times.nonEncryptedMigrationTime

                if (useNonEncrypted) {
                    authorizedSessionsNonEncrypted.migrate(all)
                    times.nonEncryptedMigrationTime =
                        System.currentTimeMillis() - times.startTime - times.encryptedFileInitTime
                }
            }

            if (initLatch.count != 0L) {
                cachedSessions.addAll(authorizedSessionsPrefStorage.getAll())
                initLatch.countDown()

                times.encryptedPrefsInitTime = System.currentTimeMillis() - times.startTime
            }
        }

        // Sent once per warm-up with the total time and every phase time as strings.
        statInteractor.sendWithCustomEventType(
            key = "session_management_initialization",
            params = mapOf(
                "init_time_ms" to (System.currentTimeMillis() - times.startTime).toString(),
                "init_db_time_ms" to times.dbInitTime.toString(),
                "init_encrypted_prefs_time_ms" to times.encryptedPrefsInitTime.toString(),
                "init_encrypted_file_time_ms" to times.encryptedFileInitTime.toString(),
                "init_non_encrypted_prefs" to times.nonEncryptedInitTime.toString(),
                "init_migration_to_prefs" to times.prefsMigrationTime.toString(),
                "init_migration_to_file_time_ms" to times.fileMigrationTime.toString(),
                "init_migration_to_non_encrypted_ms" to times.nonEncryptedMigrationTime.toString()
            )
        )

        // The anonymous session is added after the latch has been released, so a getSessions call
        // that returns before this line will not include it.
        extractor.anonymous()
            ?.also(cachedSessions::add)

        // The legacy database is removed on every warm-up, after action 1 has read it.
        editor.deleteDatabase()
        // Clearing the flag of a disabled store keeps it from being chosen on a later run; when
        // the toggle is turned back on, action 2 migrates fresh data into it.
        if (!useNonEncrypted) {
            authorizedSessionsNonEncrypted.setMigrationCompleted(false)
        }
        if (!useEncryptedFile) {
            authorizedSessionsFileStorage.setMigrationCompleted(false)
        }
    }

    /**
     * The finally block releases the latch even if initialize throws, so getSessions callers stop
     * waiting and receive a partial or empty cache.
     */
    private fun initializeWithLatch(times: InitTimes) {
        try {
            initialize(times)
        } finally {
            if (initLatch.count != 0L)
                initLatch.countDown()
        }
    }

    private fun removeSessionFromStorages(session: Session) {
        // Only anonymous and authorized sessions are persisted here; both authenticated kinds have
        // nothing to remove.
        when (session) {
            is Session.Anonymous -> editor.clearAnonymous()
            is Session.Authorized -> {
                authorizedSessionsPrefStorage.removeSession(session)
                authorizedSessionsNonEncrypted.removeSession(session)
                authorizedSessionsFileStorage.removeSession(session)
            }
            is Session.Authenticated.Exchange -> Unit
            is Session.Authenticated.Silent -> Unit
        }
    }

    /**
     * Every store is wiped whatever the toggles are, and the legacy database files are deleted as
     * well.
     */
    private fun clearStorages() {
        authorizedSessionsPrefStorage.clear()
        authorizedSessionsFileStorage.clear()
        authorizedSessionsNonEncrypted.clear()
        editor.clearAnonymous()
        editor.deleteDatabase()
    }

    /**
     * All anonymous sessions in the list are written to the same two preference keys, so the last
     * one written is what remains stored.
     */
    private fun replaceAllInStorages(sessions: List<Session>) {
        sessions
            .filterIsInstance<Session.Anonymous>()
            .forEach(editor::writeAnonymous)

        sessions
            .filterIsInstance<Session.Authorized>()
            .let { authorizedSessions ->
                authorizedSessionsNonEncrypted.replaceAll(authorizedSessions)
                // Authorized sessions are written to all three stores whatever the toggles are.
                authorizedSessionsPrefStorage.replaceAll(authorizedSessions)
                authorizedSessionsFileStorage.replaceAll(authorizedSessions)
            }

    }
}
