/*
 * Gathers app storage figures on a file-IO executor and reports them to analytics in two passes.
 * First, the app's data directory and external cache directories are scanned into a size tree.
 * That tree is flattened into a tracked map and an "other" map of bucketed sizes. Then total and
 * free space are bucketed and logged as free-space info, along with cache and file sizes when
 * configured.
 */
package ru.pelraro.util.analytics.storage;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

public class StorageAnalyticsCommandV3 extends Command<Void, CommandStatus<?>> {

    private static final Log log = Log.getLog("StorageAnalyticsCommandV3");
    private final Context context;

    public StorageAnalyticsCommandV3(Context context) {
        super(null);
        this.context = context;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // All of this work touches the file system, so it runs on the single executor registered
        // under "FILE_IO".
        return selector.getSingleCommandExecutor("FILE_IO");
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        MailAppAnalytics analytics = MailAppDependencies.analytics(context);
        sendStorageInfo(analytics);

        Map<String, String> storageInfo = collectStorageState();
        // Unlike the tree maps, this free-space map is logged without checking
        // getNeedSendAnalytics.
        analytics.logFreeSpaceInfo(storageInfo);
        return new CommandStatus.OK<>();
    }

    private Map<String, String> collectStorageState() {
        StorageEvaluator evaluator = new StorageEvaluator();
        StorageStateEvaluator storageStateEvaluator = new StorageStateEvaluator(context, evaluator);
        return storageStateEvaluator.getStorageInfo();

    }

    /**
     * Each returned path must match the ">"-joined names that TreeRepresentator builds for
     * level-three nodes. For example, a cache entry "images" becomes "root>caches>images".
     * "files_only" is appended to both lists so the summed loose files of each branch are always
     * tracked.
     */
    private List<String> buildTrackedPaths() {
        List<String> paths = new ArrayList<>();
        Configuration.AdditionalAppSizeTrackingConfig config = ConfigurationRepository.from(context).
                getConfiguration().getAdditionalAppSizeTrackingConfig();
        List<String> cachePathsToTrack = new ArrayList<>(config.getCache());
        cachePathsToTrack.add("files_only"); //all files in root of [root]/cache directory
        List<String> dataPathsToTrack = new ArrayList<>(config.getData());
        dataPathsToTrack.add("files_only");
        for (String path : cachePathsToTrack) {
            paths.add("root>caches>" + path);
        }
        for (String path : dataPathsToTrack) {
            paths.add("root>data>" + path);
        }
        return paths;
    }

    private void sendStorageInfo(MailAppAnalytics analytics) {
        // Stays (null, null) when no data directory is available, which leads to empty maps being
        // logged below.
        Pair<Map<String, String>, Map<String, String>> resultPair = new Pair<>(null, null);
        File dataDir = ContextCompat.getDataDir(context);
        if (dataDir != null) {
            // Depth 3 keeps the root, the data and caches branches, and their direct children.
            Node rootTree = TreeConstructor.constructTree(dataDir, context.getExternalCacheDirs(), 3);
            resultPair = TreeRepresentator.represent(rootTree, buildTrackedPaths(), new StorageEvaluator());
        }

        Configuration configuration = ConfigurationRepository.from(context).getConfiguration();
        if (configuration.getNeedSendAnalytics()) {
            analytics.logStorageInfo(resultPair.first != null ? resultPair.first : new HashMap<>());
            analytics.logStorageInfoOther(resultPair.second != null ? resultPair.second : new HashMap<>());
        }
    }

}
