/*
 * Builds a SessionManagementApi. When the isEnabled toggle is false, it returns stub repositories.
 * Otherwise it wires a stat interactor, two SQLite helpers, an AES encryption manager with
 * database-backed key storage, three authorized-session storages and anonymous preferences into
 * one SessionDataSourceImpl behind a single SessionRepositoryImpl. provideEmpty calls provideApi
 * with toggles that all return false, so it always takes the stub path. ExecutorsProvider and
 * Toggles hold factories and lambdas, and the toggles other than isEnabled are passed on
 * unevaluated, so the data source reads them when it chooses.
 */
package com.vk.superapp.sessionmanagment.impl

import android.content.Context
import com.vk.core.preference.crypto.AesEncryptionManager
import com.vk.core.preference.crypto.SafeEncryptedPreferences
import com.vk.superapp.sessionmanagment.api.domain.SessionManagementApi
import com.vk.superapp.sessionmanagment.api.domain.interactor.SessionStatInteractor
import com.vk.superapp.sessionmanagment.api.domain.utils.SessionManagementConst
import com.vk.superapp.sessionmanagment.impl.data.encryptedfile.EncryptedFileWrapper
import com.vk.superapp.sessionmanagment.impl.data.repository.EmptyRepository
import com.vk.superapp.sessionmanagment.impl.data.repository.SessionRepositoryImpl
import com.vk.superapp.sessionmanagment.impl.data.source.AuthorizedSessionsFileStorage
import com.vk.superapp.sessionmanagment.impl.data.source.AuthorizedSessionsNonEncryptedStorage
import com.vk.superapp.sessionmanagment.impl.data.source.AuthorizedSessionsPrefStorage
import com.vk.superapp.sessionmanagment.impl.data.source.DatabaseKeyStorage
import com.vk.superapp.sessionmanagment.impl.data.source.KeyStorageSQLiteHelper
import com.vk.superapp.sessionmanagment.impl.data.source.SessionDataSourceImpl
import com.vk.superapp.sessionmanagment.impl.data.source.SessionSQLiteHelper
import com.vk.superapp.sessionmanagment.impl.data.source.SessionsEditor
import com.vk.superapp.sessionmanagment.impl.data.source.SessionsExtractor
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class SessionManagementImpl {

    /**
     * The executor providers passed here are never invoked, because DisabledToggle makes
     * provideApi return before reaching them, so EncryptionExecutorProvider's thread is not
     * created.
     */
    fun provideEmpty(context: Context): SessionManagementApi {
        return provideApi(
            context,
            ExecutorsProvider(
                initExecutorProvider = InitExecutorProvider,
                dataSourceExecutorProvider = DataSourceExecutorProvider,
                encryptionExecutorProvider = EncryptionExecutorProvider
            ),
            Toggles(
                isEnabled = DisabledToggle,
                isUseEncryptedFile = EncryptedFileDisabledToggle,
                isUseNonEncryptedStorage = NonEncryptedStorageDisabledToggle,
            )
        )
    }

    fun provideApi(
        context: Context,
        executors: ExecutorsProvider,
        toggles: Toggles,
    ): SessionManagementApi {
        // When disabled, returns before any database, preference file, key or thread is created;
        // one EmptyRepository instance serves both the read and the write repository.
        if (!toggles.isEnabled()) {
            val stub = EmptyRepository()
            return SessionManagementApi(
                readOnlyRepository = stub,
                writeOnlyRepository = stub,
                statInteractor = SessionStatInteractor.STUB
            )
        }

        // Dedicated single thread for stat reports; it is created first because the key storage,
        // the encryption error handler, the storages and the extractor all report through
        // sessionStatInteractor.
        val executor = Executors.newSingleThreadExecutor()
        val sessionStatInteractor = SessionStatInteractorImpl(executor)

        val sessionsDatabase = SessionSQLiteHelper(context)
        val keyStorageDatabase = KeyStorageSQLiteHelper(context)
        val keyStorage = DatabaseKeyStorage(keyStorageDatabase, sessionStatInteractor)
        // The caller's factory is called once here, and whatever executor it returns is owned by
        // the encryption manager built below.
        val encryptionExecutor = executors.encryptionExecutorProvider()
        val encryptionErrorHandler = EncryptionInitErrorHandler(sessionStatInteractor)
        val masterKeyCreatedLogger = MasterKeyCreatedLogger
        // Keys are kept through DatabaseKeyStorage backed by keyStorageDatabase rather than
        // sessionsDatabase; init failures go to EncryptionInitErrorHandler and key creation to
        // MasterKeyCreatedLogger.
        val encryptionManager = AesEncryptionManager(
            context = context,
            executor = encryptionExecutor,
            onErrorInitListener = encryptionErrorHandler,
            keyStorage = keyStorage,
            onMasterKeyCreatedListener = masterKeyCreatedLogger
        )

        // One anonymous-token preferences instance is shared by SessionsExtractor and
        // SessionsEditor.
        val anonymousPreferences =
            context.getSharedPreferences(SessionManagementConst.ANONYMOUS_TOKEN_PREF_NAME, Context.MODE_PRIVATE)

        val sessionPrefs = SafeEncryptedPreferences(
            appContext = context,
            prefsName = SessionManagementConst.AUTHORIZED_PREF_NAME
        )
        // This same instance is handed to the file storage and to the data source as
        // authorizedSessionsPrefStorage.
        val authorizedStorage = AuthorizedSessionsPrefStorage(sessionPrefs, sessionStatInteractor)
        val encryptedFileWrapper =
            EncryptedFileWrapper(context, "authorized_sessions", sessionStatInteractor)
        val encryptedFileStorage = AuthorizedSessionsFileStorage(
            encryptedFileWrapper, sessionStatInteractor, authorizedStorage
        )
        // Plain MODE_PRIVATE SharedPreferences under NON_ENCRYPTED_AUTHORIZED_PREF_NAME, unlike
        // sessionPrefs, which go through SafeEncryptedPreferences.
        val nonEncryptedStorage = AuthorizedSessionsNonEncryptedStorage(
            context.getSharedPreferences(SessionManagementConst.NON_ENCRYPTED_AUTHORIZED_PREF_NAME, Context.MODE_PRIVATE),
            sessionStatInteractor
        )

        // The extractor combines the sessions database, the encryption manager and the anonymous
        // preferences, and reports through the shared stat interactor.
        val sessionsExtractor = SessionsExtractor(
            dbHelper = sessionsDatabase,
            encryptionManager = encryptionManager,
            statInteractor = sessionStatInteractor,
            anonymousPrefs = anonymousPreferences
        )
        val sessionsEditor = SessionsEditor(context, anonymousPreferences)

        // The init and data executors are passed as providers rather than instances, and the two
        // storage toggles as lambdas, so the data source decides when to obtain and evaluate them.
        val dataSourceImpl = SessionDataSourceImpl(
            initExecutorProvider = executors.initExecutorProvider,
            executorProvider = executors.dataSourceExecutorProvider,
            extractor = sessionsExtractor,
            editor = sessionsEditor,
            statInteractor = sessionStatInteractor,
            isUseEncryptedFile = toggles.isUseEncryptedFile,
            isUseNonEncryptedStorage = toggles.isUseNonEncryptedStorage,
            authorizedSessionsFileStorage = encryptedFileStorage,
            authorizedSessionsPrefStorage = authorizedStorage,
            authorizedSessionsNonEncrypted = nonEncryptedStorage
        )

        // A single repository backs both the read and the write side, so both share one data source.
        val repository = SessionRepositoryImpl(dataSourceImpl)
        // statInteractor exposes the same instance the internal components report through, so
        // callers' reports share its single thread.
        return SessionManagementApi(
            readOnlyRepository = repository,
            writeOnlyRepository = repository,
            statInteractor = sessionStatInteractor
        )
    }

    /**
     * Factories for the executors; only encryptionExecutorProvider is called in provideApi, and
     * the other two go to the data source as they are.
     */
    class ExecutorsProvider(
        val initExecutorProvider: () -> Executor,
        val dataSourceExecutorProvider: () -> Executor,
        val encryptionExecutorProvider: () -> ExecutorService
    )

    /**
     * Each toggle is a lambda; only isEnabled is evaluated here, once per provideApi call.
     */
    class Toggles(
        val isEnabled: () -> Boolean,
        val isUseEncryptedFile: () -> Boolean,
        val isUseNonEncryptedStorage: () -> Boolean,
    )

    // Discards tasks; with the disabled toggles nothing is ever scheduled.
    private object InitExecutorProvider : () -> Executor {
        override fun invoke(): Executor = Executor { }
    }

    /**
     * Same discarding executor, used for the data source on the disabled path.
     */
    private object DataSourceExecutorProvider : () -> Executor {
        override fun invoke(): Executor = Executor { }
    }

    /**
     * Creates a new single-thread executor on every call; it is never called when provideEmpty
     * disables everything.
     */
    private object EncryptionExecutorProvider : () -> ExecutorService {
        override fun invoke(): ExecutorService = Executors.newSingleThreadExecutor()
    }

    /**
     * All three toggle objects below return false, which forces the stub path and turns off both
     * storage options.
     */
    private object DisabledToggle : () -> Boolean {
        override fun invoke(): Boolean = false
    }

    private object EncryptedFileDisabledToggle : () -> Boolean {
        override fun invoke(): Boolean = false
    }

    private object NonEncryptedStorageDisabledToggle : () -> Boolean {
        override fun invoke(): Boolean = false
    }
}
