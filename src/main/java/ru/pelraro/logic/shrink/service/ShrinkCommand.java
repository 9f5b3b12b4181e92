/*
 * Declares an empty abstract class with no fields or methods, so it cannot be instantiated.
 */
package ru.pelraro.logic.shrink.service;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.webkit.WebStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import kotlin.io.FilesKt;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.android_utils.SdkUtils;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.ShrinkDbCmd;
import ru.pelraro.data.cmd.fs.CleanFolderCmd;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.imageloader.cmd.CleanupKeepingImageParamsForAccountsRemain;
import ru.pelraro.kit.result.tools.Result;
import ru.pelraro.logic.cmd.ShrinkDatabase;
import ru.pelraro.logic.cmd.ShrinkFilesCmd;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.shrink.TransferImpl;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.portal.kit.search.offline.SearchCacheController;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.LoopSharedPreferences;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.TimeUtils;

/**
 * Takes no input, since the constructor passes null to super, and reports a CommandStatus; the
 * result is OK whenever no step throws.
 */
public class ShrinkCommand extends Command<Void, CommandStatus<?>> {

    private static final Log LOG = Log.getLog(ShrinkCommand.class.getSimpleName());
    /**
     * Used to locate every service, repository and system directory the steps touch.
     */
    private final Context context;
    private final MailAppAnalytics analytics;

    public ShrinkCommand(Context context) {
        super(null);
        this.context = context;
        this.analytics = MailAppDependencies.analytics(context);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getCommandGroupExecutor();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector executorSelector) {
        // The flag is read from configuration on each execution, so toggling it takes effect on
        // the next run without recreating the command.
        if (isShrinkEnabled()) {
            runShrink();
        } else {
            reportShrinkDeclined();
        }
        // OK is returned for both the declined and the completed pass, so callers cannot tell from
        // the status whether anything was shrunk.
        return new CommandStatus.OK<>();
    }

    private void reportShrinkDeclined() {
        analytics.logShrinkDeclined();
        LOG.i("Shrink start declined. Prohibited by configuration.");
    }

    private void runShrink() {
        shrinkDb();
        // Logins are read after shrinkDb, so they reflect the database state that step leaves
        // behind.
        List<String> accounts = getAccountLogins();
        shrinkFiles(accounts);
        shrinkDownloadsFolder();
        shrinkImageParamsDb(accounts);
        shrinkWebStorage();
        shrinkLoopPreferences();
        // The WebView folder cleanup runs only on API 28 and above; on older devices those folders
        // are left untouched.
        if (SdkUtils.isAtLeastApi28()) {
            shrinkWebViewFolders();
        }

        // Runs last so the search cache is rebuilt only after every data source it could read has
        // been cleaned.
        reinitSearchCache();
    }

    private void reinitSearchCache() {
        LOG.i("Reinit search cache after shrink");
        SearchCacheController.initialize(context);
    }

    private void shrinkFiles(List<String> accounts) {
        // This lookup sits outside the try block, so an exception from it propagates and skips the
        // rest of the pass.
        DirectoryRepository.ShrinkFilesData shrinkFilesData = DirectoryRepository.from(context).findFilesToShrink(accounts);
        LOG.i("Shrink files started");
        try {
            RequestArbiter arbiter = Locator.locate(context, RequestArbiter.class);
            ShrinkFilesCmd shrinkFilesCmd = new ShrinkFilesCmd(context, shrinkFilesData, accounts);
            // getOrThrow blocks until the command finishes. Interruption is only logged, while an
            // ExecutionException is wrapped and aborts the pass.
            Result result = shrinkFilesCmd.execute(arbiter).getOrThrow();
            LOG.i("Shrink finished with result " + result);
        } catch (InterruptedException e) {
            LOG.w("Shrink files interrupted", e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        } finally {
            LOG.i("Shrink files finished");
        }
    }

    /**
     * Builds and runs the database shrink command, then notifies observers of the mailbox profile
     * URI. The notification is sent only when the shrink completes without an exception.
     */
    private void shrinkDb() {
        LOG.i("Shrink db started");
        RequestArbiter arbiter = Locator.locate(context, RequestArbiter.class);
        Command command = buildShrinkDbCommand(context);
        try {
            command.execute(arbiter).getOrThrow();
            // Invalidating the profile content URI makes observers reload account data that the
            // shrink may have changed.
            CommonDataManager.from(context).postResourceInvalidated(MailboxProfile.getContentUri());
        } catch (InterruptedException e) {
            LOG.w("Shrink db interrupted", e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        } finally {
            LOG.i("Shrink db finished");
        }
    }

    /**
     * Catches every Exception, so a failure here never stops the later steps.
     */
    private void shrinkDownloadsFolder() {
        LOG.i("Shrink downloads folder started");
        try {
            File downloadsFolder = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            // getExternalFilesDir returns null when shared storage is unavailable, and in that
            // case there is nothing to clean.
            if (downloadsFolder == null) {
                LOG.i("Downloads folder is null");
                return;
            }
            CleanFolderCmd cleanFolderCmd = new CleanFolderCmd(downloadsFolder);
            CommandStatus result = cleanFolderCmd.execute(Locator.locate(context, RequestArbiter.class)).getOrThrow();
            LOG.i("Shrink downloads folder finished with result " + result);
        } catch (Exception e) {
            LOG.w("Shrink downloads folder interrupted", e);
        } finally {
            LOG.i("Shrink downloads folder finished");
        }
    }

    /**
     * Runs the image parameter cleanup with the remaining logins, then clears each login's image
     * loader cache one at a time. An empty list skips the loop, and a failure for one login stops
     * the clearing for the logins after it.
     */
    private void shrinkImageParamsDb(List<String> remainingAccounts) {
        LOG.i("Shrink image params db started");
        try {
            RequestArbiter arbiter = Locator.locate(context, RequestArbiter.class);
            new CleanupKeepingImageParamsForAccountsRemain(context,
                    remainingAccounts).execute(arbiter).getOrThrow();
            ImageLoaderRepository imageLoaderRepository = Locator.from(context).locate(ImageLoaderRepository.class);
            for (String login : remainingAccounts) {
                imageLoaderRepository.getImageLoader(login).getClearCacheCommand().execute(arbiter).getOrThrow();
            }
        } catch (InterruptedException e) {
            LOG.w("Shrink image params db interrupted", e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        } finally {
            LOG.i("Shrink image params db finished");
        }
    }

    /**
     * The three stores are cleaned in sequence inside a single try block, so if one throws, the
     * stores after it are not cleaned and nothing is reported.
     */
    private void shrinkLoopPreferences() {
        LOG.i("Shrinking loop shared preferences has started");
        try {
            LoopSharedPreferences loopSharedPreferencesForMailPlates = LoopSharedPreferences.createForMailsListPlates(context);
            LoopSharedPreferences loopSharedPreferencesForPhishingPlates = LoopSharedPreferences.forPhishingPlate(context);
            LoopSharedPreferences loopSharedPreferencesForFetchedPushes = LoopSharedPreferences.forFetchedPushes(context);
            loopSharedPreferencesForMailPlates.cleanUp();
            loopSharedPreferencesForPhishingPlates.cleanUp();
            // Only the fetched-pushes cleanup result is kept and sent to analytics; the other two
            // results are discarded.
            LoopSharedPreferences.CleanUpResult result = loopSharedPreferencesForFetchedPushes.cleanUp();
            reportPreferencesCleanUp(result);
        } catch (Exception e) {
            LOG.e("Shrinking loop shared preferences has failed!", e);
        } finally {
            LOG.i("Shrinking loop shared preferences has finished");
        }
    }

    private void reportPreferencesCleanUp(LoopSharedPreferences.CleanUpResult result) {
        // Reports the key count before cleanup and the number of keys deleted, for example 120 and
        // 80 when 40 keys remain.
        analytics.onMailFetchedPushesPreferencesCleanUp(
                result.getKeysBeforeCleanUp(),
                result.getKeysDeleted()
        );
    }

    private void shrinkWebStorage() {
        LOG.i("Shrink web storage started");
        try {
            // Clears the WebView storage APIs for all origins in this process. Failures are logged
            // and do not stop the pass.
            WebStorage.getInstance().deleteAllData();
        } catch (Exception e) {
            LOG.e("Shrinking web storage failed!", e);
        } finally {
            LOG.i("Shrink web storage finished");
        }
    }

    // Deletes WebView data directories that belong to none of the app's running processes.
    private void shrinkWebViewFolders() {
        LOG.i("Shrinking web view folders started");
        try {
            // Lists the top-level entries of the app's data directory; listFiles returns null on
            // an I/O error, and then the step does nothing.
            File[] webViewDirectories = context.getDataDir().listFiles();
            if (webViewDirectories != null) {
                List<String> runningProcesses;
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                // A null process list yields an empty pid list, which makes every matching WebView
                // directory count as inactive and be deleted.
                if (processes != null) {
                    runningProcesses = processes.stream()
                            .filter(this::isOwnProcess)
                            .map(ShrinkCommand::getProcessPid)
                            .collect(Collectors.toList());
                } else {
                    runningProcesses = Collections.emptyList();
                }
                // Keeps directories whose names end with a running pid. With pid 1234 running, a
                // directory named main_webview_directory1234 stays and main_webview_directory5678
                // is deleted.
                Arrays.stream(webViewDirectories)
                        .filter(ShrinkCommand::isWebViewDirectory)
                        .filter(dir -> isInactiveWebViewDirectory(runningProcesses, dir))
                        .forEach(ShrinkCommand::deleteFile);
            }
        } catch (Exception e) {
            LOG.e("Shrinking webView folders has failed!", e);
        } finally {
            LOG.i("Shrinking web view folders has finished");
        }
    }

    private Command buildShrinkDbCommand(Context context) {
        ShrinkDbCmd.Params shrinkParams = createShrinkDbCmdParams(context);
        return new ShrinkDatabase(context, shrinkParams);
    }

    /**
     * Collects one login per stored profile and returns an empty list when there are no accounts.
     */
    private List<String> getAccountLogins() {
        List<String> logins = new ArrayList<>();
        for (MailboxProfile profile : CommonDataManager.from(context).getAccountsFromDB()) {
            logins.add(profile.getLogin());
        }
        return logins;
    }

    private ShrinkDbCmd.Params createShrinkDbCmdParams(Context context) {
        // Looks up the helper by the content authority string and casts it to SqliteHelper; a
        // helper of another type would throw a ClassCastException.
        SqliteHelper dataBaseHelper = (SqliteHelper) OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content");
        // The sender karma period is converted from days to milliseconds for TransferImpl; for
        // example, 30 days becomes 2,592,000,000 ms.
        int timePeriodInDays = ConfigurationRepository.from(context).getConfiguration().getSenderKarmaSettings().getTimePeriodInDays();
        TimeProvider timeProvider = TimeUtils.Time.from(context);
        TransferImpl transfer = new TransferImpl(SqliteHelper.getEntities(), new TransferImpl.TransferParams(timeProvider, TimeUnit.DAYS.toMillis(timePeriodInDays)), this.context);
        return new ShrinkDbCmd.Params(dataBaseHelper, transfer);
    }

    private boolean isShrinkEnabled() {
        return ConfigurationRepository.from(context).getConfiguration().getShrinkConfig().isEnabled();
    }

    private boolean isOwnProcess(ActivityManager.RunningAppProcessInfo processInfo) {
        // Matches by substring, so secondary processes whose names extend the package name, such
        // as the package name followed by a colon suffix, also count as own processes.
        return processInfo.processName.contains(context.getApplicationContext().getPackageName());
    }

    private static String getProcessPid(ActivityManager.RunningAppProcessInfo process) {
        return Integer.toString(process.pid);
    }

    private static boolean isWebViewDirectory(File dir) {
        return dir.getName().contains("main_webview_directory");
    }

    private static boolean isInactiveWebViewDirectory(List<String> runningProcesses, File dir) {
        // Compares pids as string suffixes of the directory name, so any running pid that ends the
        // name keeps the directory.
        return runningProcesses.stream().noneMatch(dir.getName()::endsWith);
    }

    private static void deleteFile(File pidDir) {
        // Deletes the directory and its contents; the boolean result is ignored, so a partial
        // deletion goes unreported.
        FilesKt.deleteRecursively(pidDir);
    }

}
