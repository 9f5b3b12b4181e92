/*
 * Builds the app's configuration in two stages: a background load started at construction and a
 * server refresh made on request. The constructor runs tryLoadConfiguration on an executor. That
 * method waits briefly for the etalon and the locally stored configuration, then picks local data,
 * else etalon, else the built-in default. loadConfiguration blocks on that result and publishes
 * it, so it must run before requestActualConfig or createNetworkStorageParams, which both read
 * getConfiguration(). requestActualConfig sends the current segments and version data to network
 * storage, fills gaps from local storage, merges with the etalon, saves the result locally and
 * swaps it in.
 */
package ru.pelraro.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.asserter.core.AsserterConfigFactory;
import ru.pelraro.asserter.core.AsserterFactory;
import ru.pelraro.asserter.description.Descriptions;
import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.logic.plates.RustoreInfoProviderImpl;
import ru.pelraro.logic.plates.StorageProviderImpl;
import ru.pelraro.mailapp.AnalyticsSender;
import ru.pelraro.mailapp.DTOConfiguration;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.NullCheckMapper;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.test_recognition.TestRecognition;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.util.SensitiveParamsBeforeConsentHelper;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogCollector;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.TimeProvider;

public class ConfigurationRepositoryImpl extends ConfigurationRepository implements ActualConfigurationLoader {

    private static final Log LOG = Log.getLog("ConfigurationRepositoryImpl");

    private static final String KEY_PREF_LAST_CONFIGURATION_REQUEST = "prefs_key_last_configuration_request";

    private static final String KEY_PREF_DEBUG_LOCAL_CONFIG_EXCEPTION = "prefs_key_debug_local_config_exception";

    /**
     * One checker per configuration type, handed to network storage with every server request. The
     * constructor seeds it for each downloadable type, and each type found in the local load then
     * gets a new checker that replaces the earlier one.
     */
    private final Map<ConfigurationType, ConfigurationOutdatingChecker> mConfigOutdatedCheckers = new HashMap<>();
    private final Context mContext;
    private final ConfigStorageFactory mStorageFabric;
    private final RequestArbiter mRequestArbiter;
    private final AnalyticsSender mAnalyticsSender;
    private final RustoreInfoProvider mRustoreInfoProvider;
    private final TimeProvider mTimeProvider;

    /**
     * Null until loadConfiguration runs. It is volatile because loadConfiguration and the
     * requestActualConfig mapper both write it, and they may run on different threads.
     */
    private volatile Configuration mConfiguration;
    /**
     * Set by the etalon load mapper and read when merging local or server data. If the etalon load
     * fails, it stays null for those merges.
     */
    private volatile DTOConfiguration mEtalonConfiguration;

    /**
     * Creates and owns a single-thread executor for the initial load; the caller gets no handle to
     * it.
     */
    public ConfigurationRepositoryImpl(@NonNull Context context,
                                       @NonNull ConfigStorageFactory storageFabric,
                                       @NonNull RequestArbiter arbiter,
                                       @NonNull TimeProvider timeProvider) {
        this(context, storageFabric, arbiter, timeProvider, Executors.newSingleThreadExecutor());
    }

    private ConfigurationRepositoryImpl(@NonNull Context context,
                                        @NonNull ConfigStorageFactory storageFabric,
                                        @NonNull RequestArbiter arbiter,
                                        @NonNull TimeProvider timeProvider,
                                        @NonNull ExecutorService ownedExecutor) {
        this(context, storageFabric, arbiter, timeProvider, new AnalyticsSenderImpl(context), new RustoreInfoProviderImpl(context), ownedExecutor);
        // The submitted load still runs to completion; the worker thread ends afterwards.
        ownedExecutor.shutdown();
    }

    /**
     * Loading starts at once, and the caller keeps ownership of the given executor. Checkers are
     * seeded before the submit, so the load, which can replace entries, starts only after seeding
     * is done.
     */
    public ConfigurationRepositoryImpl(@NonNull Context context,
                                       @NonNull ConfigStorageFactory storageFabric,
                                       @NonNull RequestArbiter arbiter,
                                       @NonNull TimeProvider timeProvider,
                                       @NonNull AnalyticsSender analyticsSender,
                                       @NonNull RustoreInfoProvider rustoreInfoProvider,
                                       @NonNull ExecutorService executorService) {
        // Only the application context is kept, so this long-lived repository does not hold on to
        // an activity or service.
        mContext = context.getApplicationContext();
        mStorageFabric = storageFabric;
        mRequestArbiter = arbiter;
        mTimeProvider = timeProvider;
        mAnalyticsSender = analyticsSender;
        mRustoreInfoProvider = rustoreInfoProvider;

        initConfigurationCheckers();
        mLoadConfigFuture = executorService.submit(this::tryLoadConfiguration);
    }

    /**
     * Adds a locally stored entry for every downloadable type the server response lacks, so the
     * merge sees each downloadable type. A type whose local load fails is added with a null
     * configuration. Each missing type costs one blocking local-storage load.
     */
    private void addLocalConfigurationsForMissingTypes(LoadConfigurationResult result) {
        for (ConfigurationType type : ConfigurationType.values()) {
            if (type.isDownloadable() && !containsConfigurationType(result.getConfigurations(), type)) {
                result.addConfiguration(type, loadLocalConfigurationFor(type));
            }
        }
    }

    /**
     * Linear scan that compares the pair's type by identity, which is exact for enum constants.
     */
    private boolean containsConfigurationType(List<Pair<ConfigurationType, DTORawConfiguration>> list, ConfigurationType configurationType) {
        for (Pair<ConfigurationType, DTORawConfiguration> elem : list) {
            if (elem.first == configurationType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Blocks until the configuration's mappers finish, so callers never receive a partly mapped
     * result.
     */
    @NonNull
    private Configuration createMailAppConfiguration(LoadConfigurationResult result, DTOConfiguration etalonConfiguration, long configIssueTime) {
        MailAppConfiguration configuration = new MailAppConfigurationFactory().createMailAppConfiguration(etalonConfiguration,
                StorageProviderImpl.from(mContext),
                getTimeProvider(),
                getAnalyticsSender(),
                result.getConfigurations(),
                getRustoreInfoProvider(),
                configIssueTime);
        configuration.waitForMappersComplete();
        return configuration;
    }

    private AnalyticsSender getAnalyticsSender() {
        return mAnalyticsSender;
    }

    /**
     * Returns -1 when no issue time has been stored, for example before any server configuration
     * has been saved locally.
     */
    public static long getConfigurationIssueTime(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getLong(KEY_PREF_LAST_CONFIGURATION_REQUEST, -1L);
    }

    @NonNull
    private Configuration getDefaultConfiguration() {
        return new MailAppConfigurationFactory().defaultConfig(StorageProviderImpl.from(mContext),
                getTimeProvider(),
                getAnalyticsSender(),
                getRustoreInfoProvider());
    }

    private RustoreInfoProvider getRustoreInfoProvider() {
        return mRustoreInfoProvider;
    }

    /**
     * Starts the load-config performance measurement, then requests the server configuration for
     * the current segments and behaviour name. getConfiguration() is null until loadConfiguration
     * has run, so this depends on that call. The result is test-wrapped and then observed, so a
     * changed configuration gets persisted.
     */
    private ObservableFuture<CommandStatus<Configuration>> initActualConfiguration() {
        PerformanceMonitor.getInstance(mContext).loadConfig().start();
        List<String> currentSegments = new ArrayList<>(getConfiguration().getSegments().values());
        return observeConfigurationFromServer(wrapConfiguration(loadConfigurationFromServer(currentSegments, getConfiguration().getBehaviorName())));
    }

    private TimeProvider getTimeProvider() {
        return mTimeProvider;
    }

    /**
     * Seeds a checker for each downloadable type, so server requests carry checkers even when
     * nothing is stored locally.
     */
    private void initConfigurationCheckers() {
        for (ConfigurationType configurationType : ConfigurationType.values()) {
            if (configurationType.isDownloadable()) {
                mConfigOutdatedCheckers.put(configurationType, new ConfigurationOutdatingChecker.ConfigurationOutdatedChecker());
            }
        }
    }

    /**
     * The raw network result passes through two mappers before callers see a CommandStatus.
     */
    private ObservableFuture<CommandStatus<Configuration>> loadConfigurationFromServer(List<String> segments, String behaviorName) {
        ConfigStorageFactory.NetworkStorageParams params = createNetworkStorageParams(segments, behaviorName);
        ObservableFuture<Object> loadFuture = mStorageFabric.createNetworkStorage(params)
                .createLoadCommand()
                .execute(mRequestArbiter);
        return loadFuture
                .map(new NullCheckMapper<Object, Object>() {
                    @Override
                    public Object mapNonNullValue(@NonNull Object input) {
                        if (input instanceof LoadConfigurationResult) {
                            addLocalConfigurationsForMissingTypes((LoadConfigurationResult) input);
                        }
                        return input;
                    }
                })
                .map(new NullCheckMapper<Object, CommandStatus<Configuration>>() {
                    @Override
                    public CommandStatus<Configuration> mapNonNullValue(@NonNull Object input) {
                        if (input instanceof LoadConfigurationResult) {
                            LoadConfigurationResult data = (LoadConfigurationResult) input;
                            DTOConfiguration serverConfiguration = ConfigurationMerger.mergeConfigurations(data.getConfigurations(), mEtalonConfiguration);
                            long configIssueTime = System.currentTimeMillis();
                            MailAppConfiguration configuration = new MailAppConfigurationFactory().createMailAppConfiguration(
                                    serverConfiguration,
                                    StorageProviderImpl.from(mContext),
                                    getTimeProvider(),
                                    getAnalyticsSender(),
                                    data.getConfigurations(),
                                    getRustoreInfoProvider(),
                                    configIssueTime);
                            configuration.waitForMappersComplete();
                            return new CommandStatus.OK<>(configuration);
                        } else if (input instanceof CommandStatus.ERROR || input instanceof CommandStatus.CANCELLED) {
                            sendErrorInfo((CommandStatus) input, "Unable to load configuration from server");
                        }
                        return new CommandStatus.ERROR<>();
                    }
                });
    }

    /**
     * On success, stores the merged etalon in mEtalonConfiguration as a side effect, then returns
     * the raw result. Errors and cancellations are reported and give null, as does any other
     * input.
     */
    private ObservableFuture<LoadConfigurationResult> loadEtalonConfigurationFuture() {
        return mStorageFabric.createEtalonStorage()
                .createLoadCommand()
                .execute(mRequestArbiter).map(new NullCheckMapper<Object, LoadConfigurationResult>() {
                    @Override
                    public LoadConfigurationResult mapNonNullValue(@NonNull Object input) {
                        if (input instanceof LoadConfigurationResult) {
                            LoadConfigurationResult etalonConfiguration = (LoadConfigurationResult) input;
                            mEtalonConfiguration = ConfigurationMerger.mergeConfigurations(etalonConfiguration.getConfigurations());
                            return etalonConfiguration;
                        } else if (input instanceof CommandStatus.ERROR || input instanceof CommandStatus.CANCELLED) {
                            sendErrorInfo((CommandStatus) input, "Unable to load etalon configuration");
                        }
                        return null;
                    }
                });
    }

    /**
     * Synchronously loads one type from local storage and takes the first returned entry. Any
     * exception, such as an empty result list or an unexpected result type, is logged and gives
     * null.
     */
    private DTORawConfiguration loadLocalConfigurationFor(ConfigurationType type) {
        LOG.d("Loading local configuration for " + type);
        DTORawConfiguration configuration = null;
        try {
            LoadConfigurationResult result = (LoadConfigurationResult) mStorageFabric.createLocalStorage()
                    .createLoadCommand(Collections.singletonList(type))
                    .execute(mRequestArbiter).getOrThrow();
            configuration = result.getConfigurations().get(0).second;
        } catch (Exception e) {
            LOG.w("Loading local configuration for " + type + " failed", e);
        }
        return configuration;
    }

    /**
     * Loads every locally stored type and, on success, refreshes the outdating checker for each
     * returned type. Errors and cancellations are reported, and the future then yields null.
     */
    private ObservableFuture<LoadConfigurationResult> loadLocalConfigurationFuture() {
        LOG.d("Configuration loaded in started");
        return mStorageFabric.createLocalStorage()
                .createLoadCommand()
                .execute(mRequestArbiter).map(new NullCheckMapper<Object, LoadConfigurationResult>() {
                    @Override
                    public LoadConfigurationResult mapNonNullValue(@NonNull Object input) {
                        if (input instanceof LoadConfigurationResult) {
                            LoadConfigurationResult localConfiguration = (LoadConfigurationResult) input;
                            updateConfigurationCheckers(localConfiguration.getConfigurations());
                            return localConfiguration;
                        } else if (input instanceof CommandStatus.ERROR || input instanceof CommandStatus.CANCELLED) {
                            sendErrorInfo((CommandStatus) input, "Unable to load local configuration");
                        }
                        return null;
                    }
                });
    }

    /**
     * Observes on the completing thread. When the observer reports a changed configuration, its
     * raw configurations are written to local storage. The issue time is saved only if that update
     * returns Boolean true, so the stored time describes what local storage holds; the local path
     * of tryLoadConfiguration reads it back on the next start.
     */
    private ObservableFuture<CommandStatus<Configuration>> observeConfigurationFromServer(ObservableFuture<CommandStatus<Configuration>> future) {
        PerformanceMonitor performanceMonitor = PerformanceMonitor.getInstance(mContext);
        return future.observe(Schedulers.immediate(), new ActualConfigurationObserver(performanceMonitor) {
            @Override
            void onConfigurationChanged(Configuration configuration) {
                mStorageFabric.createLocalStorage()
                        .createUpdateCommand(configuration.getConfigurations())
                        .execute(mRequestArbiter).observe(Schedulers.immediate(), new SuccessObserver<Object>() {
                            @Override
                            public void onDone(Object result) {
                                if (result instanceof Boolean && (Boolean) result) {
                                    setConfigurationIssueTime(mContext, configuration.getIssueTime());
                                }
                            }
                        });
            }
        });
    }

    /**
     * Reports only when the status carries an Exception; any other status is ignored. An
     * IllegalStateException thrown while reading the data or locating services is logged instead
     * of propagating, so the calling mapper still returns its value.
     */
    private void sendErrorInfo(@NonNull CommandStatus commandStatus, String message) {
        try {
            if (commandStatus.getData() instanceof Exception) {
                LogCollector logCollector = Locator.from(mContext).locate(LogCollector.class);
                AsserterConfigFactory configFactory = Locator.locate(mContext, AsserterConfigFactory.class);
                AsserterFactory.create(configFactory.create("configuration_repository_asserter4", true))
                        .report(message, (Exception) commandStatus.getData(), Descriptions.log(logCollector));
            }
        } catch (IllegalStateException e) {
            LOG.e("Data in result null", e);
        }
    }

    /**
     * Stored with apply(), which updates the in-memory preferences at once and writes to disk in
     * the background.
     */
    public static void setConfigurationIssueTime(Context context, long timeIssued) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putLong(KEY_PREF_LAST_CONFIGURATION_REQUEST, timeIssued).apply();
    }

    /**
     * In test runs the configuration is wrapped in TestingOverrideConfigurationWrapper before it
     * is published; otherwise it is published as is.
     */
    private void setWrappedConfiguration(@NonNull final Configuration configuration) {
        mConfiguration = (TestRecognition.isTest()
                ? new TestingOverrideConfigurationWrapper(configuration, mContext)
                : configuration);
    }

    /**
     * The etalon and local waits run one after the other, so tryLoadConfiguration can wait up to 2
     * + 2 = 4 seconds, plus the time spent building the configuration. loadConfiguration waits at
     * most LOAD_CONFIG_TIMEOUT, 4 seconds, for the whole load.
     */
    private static final int LOCAL_CONFIG_LOADING_TIMEOUT_SECONDS = 2;
    private static final int ETALON_CONFIG_LOADING_TIMEOUT_SECONDS = 2;
    private static final int LOAD_CONFIG_TIMEOUT = 4;
    /**
     * Result of the background load started in the constructor; only loadConfiguration reads it.
     */
    private final Future<Configuration> mLoadConfigFuture;

    /**
     * The local load command is issued before the etalon is awaited, so both are requested before
     * either is waited on. The etalon is awaited first because its mapper sets
     * mEtalonConfiguration, which the local merge reads. Local data is merged with the etalon and
     * stamped with the stored issue time (-1 if none); otherwise the etalon is used alone with
     * time 0; otherwise the built-in default is used.
     */
    @NonNull
    private Configuration tryLoadConfiguration() {
        ObservableFuture<LoadConfigurationResult> localFuture = loadLocalConfigurationFuture();
        LoadConfigurationResult etalonConfiguration = tryLoadEtalonConfiguration(loadEtalonConfigurationFuture());
        LoadConfigurationResult localConfiguration = tryLoadLocalConfiguration(localFuture);
        Configuration configuration;
        if (localConfiguration != null) {
            LOG.d("Create local mail app configuration");
            DTOConfiguration serverConfiguration = ConfigurationMerger.mergeConfigurations(localConfiguration.getConfigurations(), mEtalonConfiguration);
            configuration = createMailAppConfiguration(localConfiguration, serverConfiguration, getConfigurationIssueTime(mContext));
        } else if (etalonConfiguration != null) {
            LOG.d("Create etalon mail app configuration");
            configuration = createMailAppConfiguration(etalonConfiguration, mEtalonConfiguration, 0L);
        } else {
            LOG.d("Create default mail app configuration");
            configuration = getDefaultConfiguration();
        }
        return configuration;
    }

    /**
     * Waits up to 2 seconds. Interruption, failure and timeout are each logged and reported, and
     * give null, which moves tryLoadConfiguration to its next fallback. A timeout does not cancel
     * the load here, so its mapper may still set mEtalonConfiguration later.
     */
    @Nullable
    private LoadConfigurationResult tryLoadEtalonConfiguration(ObservableFuture<LoadConfigurationResult> etalonLoadFuture) {
        long startTime = System.currentTimeMillis();
        Locator locator = Locator.from(mContext);
        AsserterConfigFactory asserterConfigFactory = Locator.locate(mContext, AsserterConfigFactory.class);
        LoadConfigurationResult result = null;
        try {
            result = etalonLoadFuture.getOrThrow(ETALON_CONFIG_LOADING_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            LOG.d("Etalon configuration loaded in ms: " + (System.currentTimeMillis() - startTime));
        } catch (InterruptedException | ExecutionException e) {
            LOG.e("Unable to load etalon configuration", e);
            LogCollector logCollector = locator.locate(LogCollector.class);
            AsserterFactory.create(asserterConfigFactory.create("configuration_repository_asserter2", true))
                    .report("Unable to load etalon configuration", e, Descriptions.log(logCollector));
        } catch (TimeoutException e) {
            LOG.e("Unable to load etalon configuration in " + LOCAL_CONFIG_LOADING_TIMEOUT_SECONDS + " seconds", e);
            LogCollector logCollector = locator.locate(LogCollector.class);
            AsserterFactory.create(asserterConfigFactory.create("configuration_repository_asserter3", true))
                    .report("Unable to load etalon configuration in " + ETALON_CONFIG_LOADING_TIMEOUT_SECONDS + " seconds", e, Descriptions.log(logCollector));
        }
        return result;
    }

    /**
     * Waits up to 2 seconds, counted from after the etalon wait. Failures are logged and counted
     * in analytics rather than reported as assertions, and give null.
     */
    @Nullable
    private LoadConfigurationResult tryLoadLocalConfiguration(ObservableFuture<LoadConfigurationResult> localFuture) {
        long startTime = System.currentTimeMillis();
        LoadConfigurationResult result = null;
        try {
            result = localFuture.getOrThrow(LOCAL_CONFIG_LOADING_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            LOG.d("Local configuration loaded in ms: " + (System.currentTimeMillis() - startTime));
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            LOG.e("Unable to load local configuration", e);
            MailAppDependencies.analytics(mContext).localConfigurationLoadError();
        }
        return result;
    }

    /**
     * Runs on the local-load completion path, which may be a different thread from the constructor
     * that seeded the map; a new checker replaces the existing entry for each listed type.
     */
    private void updateConfigurationCheckers(List<Pair<ConfigurationType, DTORawConfiguration>> configuration) {
        for (Pair<ConfigurationType, DTORawConfiguration> configurationTypeConfigurationPair : configuration) {
            mConfigOutdatedCheckers.put(configurationTypeConfigurationPair.first, new ConfigurationOutdatingChecker.ConfigurationOutdatedChecker());
        }
    }

    /**
     * In test runs, results go through TestingConfigurationFutureMapper. This takes the place of
     * setWrappedConfiguration, since requestActualConfig assigns mConfiguration directly.
     */
    private ObservableFuture<CommandStatus<Configuration>> wrapConfiguration(ObservableFuture<CommandStatus<Configuration>> observable) {
        return TestRecognition.isTest()
                ? observable.map(new TestingConfigurationFutureMapper(mContext))
                : observable;
    }

    /**
     * Describes the current configuration to the server: its version, hash and segment, the
     * requested segments and behaviour name, the checkers map itself, and whether sensitive POST
     * parameters must be removed. It reads getConfiguration(), so loadConfiguration must have run
     * first.
     */
    @NonNull
    protected ConfigStorageFactory.NetworkStorageParams createNetworkStorageParams(List<String> segments, String behaviorName) {
        return new ConfigStorageFactory.NetworkStorageParams(
                mConfigOutdatedCheckers,
                segments,
                behaviorName,
                getConfiguration().getOmicronConfigVersion(),
                getConfiguration().getOmicronConfigHash(),
                getConfiguration().getSegment(),
                new SensitiveParamsBeforeConsentHelper(mContext).shouldRemoveSensitivePostParams());
    }

    /**
     * Holds null until loadConfiguration has run.
     */
    @NonNull
    @Override
    public Configuration getConfiguration() {
        return mConfiguration;
    }

    /**
     * Blocks the caller for up to 4 seconds. On failure, timeout or cancellation, the built-in
     * default is published and the failure is reported, so getConfiguration() is non-null after
     * this returns either way. After a successful load, a repeated call publishes the same
     * completed result again.
     */
    @Override
    public void loadConfiguration() {
        LOG.d("Configuration has been preloaded: " + mLoadConfigFuture.isDone());
        try {
            setWrappedConfiguration(mLoadConfigFuture.get(LOAD_CONFIG_TIMEOUT, TimeUnit.SECONDS));
        } catch (ExecutionException | InterruptedException | TimeoutException | CancellationException e) {
            setWrappedConfiguration(getDefaultConfiguration());
            LOG.e("Unable to load and init configuration", e);
            LogCollector logCollector = Locator.from(mContext).locate(LogCollector.class);
            AsserterFactory.create(Locator.locate(mContext, AsserterConfigFactory.class)
                    .create("configuration_repository_asserter1", true))
                    .report("Unable to load and init configuration", e, Descriptions.log(logCollector));
        }
    }

    /**
     * Fetches from the server and swaps the result in as the current configuration only on an OK
     * status; an error status leaves the current one in place. The status is passed on unchanged
     * either way.
     */
    @NotNull
    @Override
    public ObservableFuture<CommandStatus<Configuration>> requestActualConfig() {
        return initActualConfiguration()
                .map(new ObservableFuture.Mapper<CommandStatus<Configuration>, CommandStatus<Configuration>>() {
                    @Override
                    public CommandStatus<Configuration> map(CommandStatus<Configuration> input) {
                        if (NetworkCommand.statusOK(input)) {
                            mConfiguration = input.getData();
                        }
                        return input;
                    }
                });
    }

}
