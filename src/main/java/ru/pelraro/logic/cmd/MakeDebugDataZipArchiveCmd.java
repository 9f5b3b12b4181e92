/*
 * Builds a zip archive of debug data as a two-stage command group. The constructor queues a
 * CreateTemporaryFilesCommand for resultKey. When that succeeds, onExecuteCommand takes the
 * created file as the archive target and collects entries into filesToDump: log files, the OMICRON
 * configuration file, the default shared preferences file and, if log archiving is enabled, the
 * archived logs. It then queues MakeZipArchiveCommand. Logs and preferences are wrapped as
 * FilteredFile with a copy of the log constraints, while the config file and archived entries
 * whose name contains zip are added as-is. The zip command's result becomes the group's result.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.pelraro.android_utils.AssetsUtils;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.data.cmd.fs.CreateTemporaryFilesCommand;
import ru.pelraro.data.cmd.fs.MakeZipArchiveCommand;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.ConstraintsFactory;
import ru.pelraro.util.log.DumpWriter;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogFilterSettings;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.Locator;

public class MakeDebugDataZipArchiveCmd extends CommandGroup {
    private static final Log log = Log.getLog("MakeDebugDataZipArchiveCmd");

    /**
     * Holds AsIsFile and FilteredFile entries filled in during the temp-file callback and handed
     * to the zip params; it stays empty until then.
     */
    private final List filesToDump;
    private final String resultKey;
    private final DirectoryRepository directoryRepository;
    /**
     * Log constraints from LogFilterSettings. Each FilteredFile gets its own ArrayList copy, so
     * one wrapper's list is separate from every other's.
     */
    private final Collection constraints;
    private final Context context;

    /**
     * Set by storeTempFilesResult and null until the temporary-files command succeeds;
     * startArchivation passes it to the zip params, so it runs after that.
     */
    private File archiveFile;
    private Configuration configuration;
    private File mergeLogFile;

    public MakeDebugDataZipArchiveCmd(Context context, String resultKey, ConstraintsFactory constraintsFactory) {
        this(context, resultKey, LogFilterSettings.init(constraintsFactory.provideLogConstraints()));
    }

    /**
     * Package-private entry that takes ready LogFilterSettings; the public constructor builds them
     * from the factory's log constraints. The configuration is read once here, so the archive-logs
     * switch checked later is the value at construction time.
     */
    MakeDebugDataZipArchiveCmd(Context context, String resultKey, LogFilterSettings logFilterSettings) {
        this.context = context;
        this.filesToDump = new ArrayList<>();
        this.resultKey = resultKey;
        directoryRepository = DirectoryRepository.from(context);
        addCommand(new CreateTemporaryFilesCommand(context, Collections.singletonList(resultKey)));
        constraints = logFilterSettings.getConstraints();

        ConfigurationRepository repository = Locator.from(context).locate(ConfigurationRepository.class);
        configuration = repository.getConfiguration();
    }

    /**
     * Expects an OK status whose data is a Map keyed by the requested names. The archive target is
     * the entry under resultKey, the only key requested in the constructor.
     */
    private void storeTempFilesResult(Object result) {
        archiveFile = (File) ((Map) ((CommandStatus.OK) result).getData()).get(resultKey);
    }

    private void startArchivation() {
        MakeZipArchiveCommand.Params params = new MakeZipArchiveCommand.Params(filesToDump, archiveFile);
        addCommand(new MakeZipArchiveCommand(context, params));
    }

    private void addFileAsIs(File file) {
        // Null or missing files are skipped without error, so an absent config file does not fail
        // the archive.
        if (file != null && file.exists()) {
            filesToDump.add(new DumpWriter.AsIsFile(file));
        }
    }

    private void addFileWithFiltering(File file) {
        log.i("Adding shared prefs file...");
        if (file != null) {
            log.i("Adding shared prefs file..." + file.exists() + " " + file.isFile());
        } else {
            log.i("addFileWithFiltering f is null...");
        }

        // Only existing regular files are added; directories and missing files are skipped after
        // the logging above.
        if (file != null && file.exists() && file.isFile()) {
            log.i("addFileWithFiltering " + file.getName());
            filesToDump.add(new DumpWriter.FilteredFile(file, new ArrayList<>(constraints)));
        }
    }

    /**
     * Copies the merge_logs.py asset into archived_logs under the log directory. Any failure is
     * logged and swallowed, leaving the archive without that script.
     */
    private void addMergeLogFile() {
        log.i("Adding merge log file...");
        try {
            File logsDir = directoryRepository.getFileLogDirectory();
            log.i("Adding merge log file1...");
            mergeLogFile = new File(logsDir.getAbsolutePath() + "/archived_logs/merge_logs.py");
            log.i("Adding merge log file2...");
            AssetManager assets = context.getApplicationContext().getAssets();
            log.i("Adding merge log file3...");
            InputStream inputStream = assets.open("merge_logs.py");
            log.i("Adding merge log file4...");
            AssetsUtils.INSTANCE.copyStreamToFile(inputStream, mergeLogFile);
            log.i("Adding merge log file5...");
        } catch (Exception exc) {
            log.e("Could not add merge log file " + exc);
        }
    }

    private void addConfigFile() {
        addFileAsIs(new File(getConfigPath(ConfigurationType.OMICRON)));
    }

    private void addLogsWithFiltering() {
        File[] logFiles = getLogFiles();
        log.i("Adding file with filtering: " + Arrays.toString(logFiles));
        for (final File logFile : logFiles) {
            log.i("Adding file with filtering: " + logFile.getName());
            addFileWithFiltering(logFile);
        }
    }

    private void addArchivedLogs() {
        // Runs before the directory is listed, so a successfully copied merge_logs.py is picked up
        // below as a filtered, non-zip entry.
        addMergeLogFile();
        File[] files = getArchivedLogFiles();
        log.i("Files in archive log directory " + Arrays.toString(files));
        for (File file : files) {
            // This is a substring test on the whole name: log_1.zip is added as-is, while
            // merge_logs.py or app.log goes through filtering.
            if (file.getName().contains("zip")) {
                log.i("Adding zip archive " + file.getName());
                filesToDump.add(new DumpWriter.AsIsFile(file));
            } else {
                log.i("Adding non zip file " + file.getName());
                filesToDump.add(new DumpWriter.FilteredFile(file, new ArrayList<>(constraints)));
            }
        }
    }

    private String getConfigPath(ConfigurationType type) {
        return directoryRepository.getConfigurationPath(type.getFileName());
    }

    private void addSharedPrefs() {
        addFileWithFiltering(new File(getSharedPrefsPath(context)));
    }

    private String getSharedPrefsPath(Context context) {
        // Points one level above the app's files directory into shared_prefs, at the default
        // preferences file named after the package, e.g. <package>_preferences.xml.
        return context.getFilesDir().getAbsolutePath() + "/../shared_prefs/" + context.getPackageName() + "_preferences.xml";
    }

    /**
     * Log.commit() is called before the log directory is listed. A null listing or any exception
     * gives an empty array, so callers can loop without checks. Subdirectories such as
     * archived_logs are listed too, but addFileWithFiltering drops them with its isFile test.
     */
    private File[] getLogFiles() {
        log.i("getLogDump 1...");
        Log.commit();
        log.i("getLogDump 2...");
        try {
            File logDir = FileUtils.ensureDirectory(directoryRepository.getFileLogDirectory());
            File[] files = logDir.listFiles();
            log.i("getLogDump... " + Arrays.toString(files));
            return files != null ? files : new File[]{};
        } catch (Exception e) {
        }

        return new File[]{};
    }

    /**
     * Same contract as getLogFiles, applied to the archived_logs subdirectory, which is passed
     * through FileUtils.ensureDirectory before listing.
     */
    private File[] getArchivedLogFiles() {
        log.i("getLogsWithArchivation 1...");
        Log.commit();
        log.i("getLogsWithArchivation 2...");
        try {
            log.i("getLogsWithArchivation 3...");
            File logDir = directoryRepository.getFileLogDirectory();
            log.i("getLogsWithArchivation 4...");
            logDir = new File(logDir.getAbsolutePath() + "/archived_logs");
            log.i("getLogsWithArchivation 5...");
            logDir = FileUtils.ensureDirectory(logDir);
            File[] files = logDir.listFiles();
            log.i("getLogsWithArchivation 6..." + Arrays.toString(files));
            return files != null ? files : new File[]{};
        } catch (Exception e) {
        }

        return new File[]{};
    }

    @Override
    @SuppressWarnings("CheckResult")
    protected Object onExecuteCommand(Command cmd, ExecutorSelector selector) {
        log.i("Started execution of " + cmd + " in " + Thread.currentThread().getName());
        Object result = super.onExecuteCommand(cmd, selector);
        log.i("Result of execution " + result);
        boolean cmdIsCreateTempFiles = cmd instanceof CreateTemporaryFilesCommand;
        boolean resultSuccess = (result instanceof CommandStatus.OK);
        log.i("cmdIsCreateTempFiles " + cmdIsCreateTempFiles);
        log.i("resultSuccess " + resultSuccess);

        // Only a successful temp-file step starts collection; if it fails, nothing more is queued
        // and no result is set here.
        if (cmdIsCreateTempFiles && resultSuccess) {
            log.i("onTempFilesCreated....");
            storeTempFilesResult(result);
            log.i("collectLogs....");
            addLogsWithFiltering();
            log.i("Collecting config...");
            addConfigFile();
            log.i("Collecting shared prefs...");
            addSharedPrefs();
            // Checked against the configuration captured in the constructor.
            if (configuration.getArchiveLogsEnabled().getEnabled()) {
                log.i("Collect logs with archivation...");
                addArchivedLogs();
            }
            log.i("startArchivation...");
            startArchivation();
        } else if (cmd instanceof MakeZipArchiveCommand) {
            // The zip step's status, successful or not, becomes the group's result.
            setResult(result);
        }
        log.i("Returning result: " + result);
        return result;
    }
}
