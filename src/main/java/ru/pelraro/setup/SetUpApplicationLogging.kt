/*
 * Builds the app's list of log handlers at startup, then switches between plain file logging and
 * archived file logging once the remote configuration arrives. setUp reads the logging mode stored
 * in shared preferences from an earlier run. It fills the shared handlers list through
 * configureHandlers, installs that list with Log.setHandlers and registers
 * EnableLogArchivationListener. When configuration loading finishes, the listener runs on an IO
 * coroutine and compares the stored mode with the configured archive flag. If the mode changes it
 * rebuilds and reinstalls the handlers; it then stores the new mode and deletes files left over
 * from the other mode.
 */
package ru.pelraro.setup

import android.content.Context
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.pelraro.MailApplication
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.data.cache.MailResources
import ru.pelraro.dependencies.AppModuleEntryPoint
import ru.pelraro.mailapp.BuildConfig
import ru.pelraro.util.log.AsyncFileHandler
import ru.pelraro.util.log.FileHandlerArchive
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogCollector
import ru.pelraro.util.log.LogHandler
import ru.pelraro.util.log.LogRepository
import ru.pelraro.utils.Locator

/**
 * Keeps handlers and fileLogRepository between setUp and the later configuration callback, so both
 * must run on the same instance.
 */
class SetUpApplicationLogging : SetUp {

    /**
     * Runs the configuration listener's work on Dispatchers.IO, which keeps preference reads,
     * handler creation and file deletion off the calling thread.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.IO)

    /**
     * configureHandlers builds a new list here on every call, so Log.setHandlers must be called
     * again afterwards for Log to see it, as setUp and the listener do.
     */
    private lateinit var handlers: MutableList<LogHandler>
    /**
     * Assigned first in setUp; every helper that creates a handler and the listener read it, so
     * calling them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var fileLogRepository: LogRepository

    override fun setUp(app: MailApplication) {
        val appContext = app
        fileLogRepository = AppModuleEntryPoint.logRepositoryFrom(appContext)
        // Only a stored LOGGING_WITH_ARCHIVES yields archiving, so a fresh install
        // (LOG_FILE_NOT_EXISTS) starts with the plain file handler until the listener decides;
        // MAX_ARCHIVED_FILES caps archives until the configured count is applied.
        configureHandlers(app, isArchivingEnabled(readLogFileName(appContext)), MAX_ARCHIVED_FILES)
        Log.setHandlers(handlers)
        appContext.locator.locate(InitConfigurationRepoManager::class.java)
            .addActualConfigurationListener(EnableLogArchivationListener(appContext))
        // Mock builds use FATAL constraint mode and all other builds use NON_MODIFY; what each
        // mode enforces is decided inside Log.
        if (BuildConfig.IS_MOCK) {
            Log.setConstraintMode(Log.ConstraintsMode.FATAL)
        } else {
            Log.setConstraintMode(Log.ConstraintsMode.NON_MODIFY)
        }
        Log.getLog("SetUpApplicationLogging").i("Logging initiated")
        MailResources.logLocales(appContext.resources)
    }

    /**
     * Returns null instead of throwing when the repository fails with IOException or
     * CancellationException, and logs the failure straight to android.util.Log; any other
     * exception propagates.
     */
    private fun createFileLogHandler(): LogHandler? {
        var result: AsyncFileHandler? = null
        try {
            result = fileLogRepository.getFileLogHandler()
        } catch (e: IOException) {
            android.util.Log.e(TAG, "Cannot create file log handler", e)
        } catch (e: CancellationException) {
            android.util.Log.e(TAG, "Cannot create file log handler", e)
        }
        return result
    }

    private fun addAdbLogHandler() {
        handlers.add(fileLogRepository.getAdbLogHandler())
    }

    private fun addInMemoryLogHandler() {
        handlers.add(fileLogRepository.getInMemoryLogHandler())
    }

    /**
     * Returns true only for LOGGING_WITH_ARCHIVES; LOGGING_WITHOUT_ARCHIVES, LOG_FILE_NOT_EXISTS
     * and any other value give false.
     */
    private fun isArchivingEnabled(currentLogFile: String?) = if (currentLogFile == LOGGING_WITHOUT_ARCHIVES) {
        false
    } else {
        currentLogFile == LOGGING_WITH_ARCHIVES
    }

    /**
     * Used when analytics are off: registers a LogCollector that always yields an empty list, so
     * code that locates a LogCollector still gets one.
     */
    private fun registerLogCollector(appContext: MailApplication) {
        val collector = LogCollector { emptyList() }
        val app = Locator.from(appContext)
        app.register(LogCollector::class.java, collector)
    }

    /**
     * Replaces handlers with a fresh list and fills it according to build flags. For example, a
     * debug build with logging on, archiving off and analytics on ends with ADB, file and
     * in-memory handlers, which is three entries in a list created with capacity two.
     */
    private fun configureHandlers(
            appContext: MailApplication,
            isArchivingEnabled: Boolean,
            maxArchivesCount: Int
    ) {
        handlers = ArrayList(2)
        if (BuildConfig.IS_DEBUG) {
            addAdbLogHandler()
        }
        if (BuildConfig.LOGGING_ENABLED) {
            if (isArchivingEnabled) {
                addArchiveFileHandler(maxArchivesCount)
            } else {
                addFileLogHandler()
            }
        }
        // Runs before the in-memory handler is added, so the warning takes only the ADB and file
        // handlers into account.
        warnIfNoHandlers()
        if (BuildConfig.ANALYTICS_ENABLED) {
            addInMemoryLogHandler()
        } else {
            registerLogCollector(appContext)
        }
    }

    /**
     * Same failure handling as createFileLogHandler, but asks the repository for the archiving
     * variant.
     */
    private fun createArchiveFileLogHandler(): AsyncFileHandler? {
        var result: AsyncFileHandler? = null
        try {
            result = fileLogRepository.getArchiveFileLogHandler()
        } catch (e: IOException) {
            android.util.Log.e(TAG, "Cannot create file log handler", e)
        } catch (e: CancellationException) {
            android.util.Log.e(TAG, "Cannot create file log handler", e)
        }
        return result
    }

    /**
     * A null handler is skipped; createFileLogHandler has already logged the failure.
     */
    private fun addFileLogHandler() {
        val handler = createFileLogHandler()
        handler?.run {
            handlers.add(this)
        }
    }

    /**
     * The limit is set after the handler joins the list, because setMaxArchivedFiles finds the
     * handler in handlers rather than taking it as an argument; if creation failed, nothing is
     * added and no limit is set.
     */
    private fun addArchiveFileHandler(maxArchivesCount: Int) {
        val handler = createArchiveFileLogHandler()
        handler?.run {
            handlers.add(this)
            setMaxArchivedFiles(maxArchivesCount)
        }
    }

    /**
     * A missing key and a null value both map to LOG_FILE_NOT_EXISTS, which the listener treats as
     * a first start.
     */
    private fun readLogFileName(appContext: MailApplication): String {
        val preferences = appContext.getSharedPreferences(LOG_PREFERENCES, Context.MODE_PRIVATE)
        return preferences.getString(LOG_FILE_KEY, LOG_FILE_NOT_EXISTS) ?: LOG_FILE_NOT_EXISTS
    }

    /**
     * apply() writes to disk asynchronously, so the stored mode may not be persisted yet if the
     * process ends right after.
     */
    private fun saveLogFileName(appContext: MailApplication, logFileName: String) {
        val preferences = appContext.getSharedPreferences(LOG_PREFERENCES, Context.MODE_PRIVATE)
        preferences.edit().putString(LOG_FILE_KEY, logFileName).apply()
    }

    /**
     * Requires the first AsyncFileHandler in handlers to wrap a FileHandlerArchive; otherwise one
     * of the casts fails.
     */
    private fun setMaxArchivedFiles(maxArchivedFiles: Int) {
        val asyncFileHandler = handlers.firstOrNull { it is AsyncFileHandler } as AsyncFileHandler
        val archiveFileHandler = asyncFileHandler.getFileHandler() as FileHandlerArchive
        archiveFileHandler.maxArchivedFiles = maxArchivedFiles
    }

    /**
     * An inner class, so it shares scope, handlers and fileLogRepository with the outer setup; its
     * six branches cover each pair of a known stored mode and the archive flag, and an
     * unrecognised stored string matches none of them.
     */
    inner class EnableLogArchivationListener(private val application: MailApplication) :
        InitConfigurationRepoManager.LoadActualConfigurationListener {
        /**
         * Returns at once; the handler swap and the file deletion happen later on an IO thread.
         */
        override fun onWaitingDone() {
            scope.launch {
                val configuration = ConfigurationRepository.from(application).configuration
                val maxArchivesFilesCount = configuration.archiveLogsEnabled.numberOfArchives
                val currentLogFile = readLogFileName(application)
                // Example: a fresh install has no stored key, so currentLogFile is
                // LOG_FILE_NOT_EXISTS; with archiving enabled this branch stores
                // LOGGING_WITH_ARCHIVES, and on the next launch setUp builds the archive handler
                // directly.
                if (currentLogFile == LOG_FILE_NOT_EXISTS && configuration.archiveLogsEnabled.enabled) {
                    //⇒ this is first start and archives are enabled

                    configureHandlers(
                        appContext = application,
                        isArchivingEnabled = true,
                        maxArchivesCount = maxArchivesFilesCount
                    )
                    // Needed because configureHandlers only replaced the field; Log keeps the
                    // previous list until this call.
                    Log.setHandlers(handlers)
                    saveLogFileName(application, LOGGING_WITH_ARCHIVES)
                    //delete old log file
                    fileLogRepository.deleteFilesFromLogsFolder()
                } else if (currentLogFile == LOG_FILE_NOT_EXISTS && !configuration.archiveLogsEnabled.enabled) {
                    //⇒ this is first start and archives are disabled

                    fileLogRepository.deleteFilesFromArchiveLogsFolder()
                    // Only the stored mode changes, because the plain file handler built in setUp
                    // already matches this mode.
                    saveLogFileName(application, LOGGING_WITHOUT_ARCHIVES)
                } else if (currentLogFile == LOGGING_WITH_ARCHIVES && configuration.archiveLogsEnabled.enabled) {
                    //⇒ current mode is logging with archives, log mode will not change
                    // just delete old log file and set archives count
                    fileLogRepository.deleteFilesFromLogsFolder()
                    // Handlers stay as setUp built them, so only the archive limit moves from
                    // MAX_ARCHIVED_FILES to the configured count.
                    setMaxArchivedFiles(maxArchivesFilesCount)
                } else if (currentLogFile == LOGGING_WITH_ARCHIVES && !configuration.archiveLogsEnabled.enabled) {
                    //⇒ current mode is logging with archives change logging mode to logging without archives
                    configureHandlers(application, isArchivingEnabled = false, maxArchivesCount = 0)
                    // The archive count of 0 passed above has no effect, since the plain file path
                    // never sets a limit.
                    Log.setHandlers(handlers)
                    saveLogFileName(application, LOGGING_WITHOUT_ARCHIVES)
                    //delete old archive files because of archiving disabled
                    fileLogRepository.deleteFilesFromArchiveLogsFolder()
                } else if (currentLogFile == LOGGING_WITHOUT_ARCHIVES && configuration.archiveLogsEnabled.enabled) {
                    //⇒ current mode is logged without archives and now logging with archives enabled
                    configureHandlers(application, isArchivingEnabled = true, maxArchivesCount = maxArchivesFilesCount)
                    Log.setHandlers(handlers)
                    saveLogFileName(application, LOGGING_WITH_ARCHIVES)
                    //delete old log files
                    fileLogRepository.deleteFilesFromLogsFolder()
                } else if (currentLogFile == LOGGING_WITHOUT_ARCHIVES && !configuration.archiveLogsEnabled.enabled) {
                    //⇒ current mode is logged without archives now disabled, delete old archive files because of archivation disabled
                    fileLogRepository.deleteFilesFromArchiveLogsFolder()
                }
            }
        }
    }

    /**
     * Writes to android.util.Log directly rather than through the app's Log, whose handler list is
     * the one found empty.
     */
    private fun warnIfNoHandlers() {
        if (handlers.isEmpty()) {
            android.util.Log.w(TAG, "No log handlers are set. App will proceed in silent mode except crash reporting.")
        }
    }

    /**
     * If a mode string is changed, a value stored by earlier runs no longer matches, and the
     * listener then skips every branch.
     */
    private companion object {
        private val log = Log.getLog("SetUpApplicationLogging")
        private const val TAG = "ApplicationLogging"
        private const val LOG_PREFERENCES = "log_parameters_preference"
        private const val LOG_FILE_KEY = "LOG_FILE_KEY"
        private const val LOG_FILE_NOT_EXISTS = "LOG_FILE_NOT_EXISTS"
        private const val LOGGING_WITH_ARCHIVES = "LOGGING_WITH_ARCHIVES"
        private const val LOGGING_WITHOUT_ARCHIVES = "LOGGING_WITHOUT_ARCHIVES"
        private const val MAX_ARCHIVED_FILES = 75
    }
}
