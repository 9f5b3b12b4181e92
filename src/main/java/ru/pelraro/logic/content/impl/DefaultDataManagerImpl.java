/*
 * Serves as the app's central data manager: each public request is turned into a database, server
 * or file command. The command is sent through the request arbiter with submitRequest,
 * submitCommand or executeCommandSync, all from CommonDataManager. Its result status is then
 * turned into a call on a typed listener, passed through DataManager.Callback. The class keeps
 * listener sets for account, user-data, missing-folder and folders-updated events, and handles
 * login and logout. Logout pauses the arbiter, clears per-account state on the main thread,
 * switches to another account, then runs database and cache cleanup plus a shrink on the arbiter's
 * executor. Initialization also finishes any logout left half done, by cleaning up accounts still
 * marked for deletion.
 */
package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialsApi;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlin.Unit;

import ru.pelraro.MailApplication;
import ru.pelraro.ads.model.AdProviderType;
import ru.pelraro.ads.model.source.remote.AdConfigProvider;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.StopRequestArbiterCommand;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.VKAuthenticator;
import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.auth.request.AuthType;
import ru.pelraro.auth.util.CurrentAccountUtils;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.DarkoshaConfig;
import ru.pelraro.data.cache.BufferedPerAccountCache;
import ru.pelraro.data.cmd.VkCountersCmd;
import ru.pelraro.data.cmd.account_manager.ClearAccountManagerCommand;
import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.ClearMailItemsDbCommand;
import ru.pelraro.data.cmd.database.ClearUserProfileDataCommand;
import ru.pelraro.data.cmd.database.CountPendingSyncActionsDbCmd;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.DatabaseCommandGroup;
import ru.pelraro.data.cmd.database.DeleteProfileCommand;
import ru.pelraro.data.cmd.database.GetFilterCommand;
import ru.pelraro.data.cmd.database.GetFiltersCommand;
import ru.pelraro.data.cmd.database.GetUniqueSendersByIdsCmd;
import ru.pelraro.data.cmd.database.InsertAttachMoneyCmd;
import ru.pelraro.data.cmd.database.InsertPongUrlCommand;
import ru.pelraro.data.cmd.database.InsertUserProfileDataCommand;
import ru.pelraro.data.cmd.database.LoadAccountsInMailCacheCmd;
import ru.pelraro.data.cmd.database.LoadAliasesFromDbCmd;
import ru.pelraro.data.cmd.database.LoadCollectorsFromDbCmd;
import ru.pelraro.data.cmd.database.LoadMessageDbCmd;
import ru.pelraro.data.cmd.database.LoadOrderedFoldersForFilter;
import ru.pelraro.data.cmd.database.LoadThread;
import ru.pelraro.data.cmd.database.RemoveAccountDataFromCacheCommand;
import ru.pelraro.data.cmd.database.SaveMailMessageSummarize;
import ru.pelraro.data.cmd.database.SaveRecentSearchCmd;
import ru.pelraro.data.cmd.database.SelectAttachMoneyByMessageContent;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.database.SerialCommand;
import ru.pelraro.data.cmd.database.UpdateAttachMoney;
import ru.pelraro.data.cmd.database.UpdateAttachMoneyInternalState;
import ru.pelraro.data.cmd.database.UpdateFolderCommand;
import ru.pelraro.data.cmd.database.folders.mark.UpdateFolderMarkParams;
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams;
import ru.pelraro.data.cmd.database.pushfilters.LoadFiltersDbCommand;
import ru.pelraro.data.cmd.database.pushfilters.MarkGroupPushFilterDbCommand;
import ru.pelraro.data.cmd.database.pushfilters.MarkPushFilterDbCommand;
import ru.pelraro.data.cmd.database.pushfilters.MarkPushFilterItemDbCommand;
import ru.pelraro.data.cmd.database.summarize.SelectMailMessageSummarize;
import ru.pelraro.data.cmd.database.sync.DeleteAllPendingSyncActionDbCmd;
import ru.pelraro.data.cmd.fs.CleanLogCommand;
import ru.pelraro.data.cmd.fs.DeleteFilesCommand;
import ru.pelraro.data.cmd.image.LoadImageCommand;
import ru.pelraro.data.cmd.pin.CheckPinCommand;
import ru.pelraro.data.cmd.pin.SavePinCommand;
import ru.pelraro.data.cmd.server.AttachLinkLoadCommand;
import ru.pelraro.data.cmd.server.AttachesDownloadCmd;
import ru.pelraro.data.cmd.server.ChangeAvatarCommand;
import ru.pelraro.data.cmd.server.ChangePhoneCommand;
import ru.pelraro.data.cmd.server.ChangePhoneConfirmCommand;
import ru.pelraro.data.cmd.server.CheckPhoneCommand;
import ru.pelraro.data.cmd.server.CheckPhoneConfirmCommand;
import ru.pelraro.data.cmd.server.DeleteAccountCommand;
import ru.pelraro.data.cmd.server.DeleteAccountConfirmCommand;
import ru.pelraro.data.cmd.server.GetCloudInfoCommand;
import ru.pelraro.data.cmd.server.GetHostsFromDomainCommandGroup;
import ru.pelraro.data.cmd.server.GetUserDataCommand;
import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.data.cmd.server.GetUserVerifiedPhone;
import ru.pelraro.data.cmd.server.GolangGetUserDataCommand;
import ru.pelraro.data.cmd.server.SmartReplyRequestCmd;
import ru.pelraro.data.cmd.server.MailCategoryFeedbackCommand;
import ru.pelraro.data.cmd.server.PaymentCheckCommand;
import ru.pelraro.data.cmd.server.RemoveTempFile;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.RequestSanitizeUrlCommand;
import ru.pelraro.data.cmd.server.RequestSyncCommand;
import ru.pelraro.data.cmd.server.SaveAttachmentsToCloudCommand;
import ru.pelraro.data.cmd.server.SimpleDependentStatusCmd;
import ru.pelraro.data.cmd.server.TerminateSessionsCommand;
import ru.pelraro.data.cmd.server.TokenResult;
import ru.pelraro.data.cmd.server.TokensSendCommand;
import ru.pelraro.data.cmd.server.TranslateLetterCommand;
import ru.pelraro.data.cmd.server.UserEditCommand;
import ru.pelraro.data.cmd.server.UserEditCommandFactory;
import ru.pelraro.data.cmd.server.UsersLastSeenRequest;
import ru.pelraro.data.cmd.server.ad.RbAdJsonRequest;
import ru.pelraro.data.cmd.server.ad.RbParams;
import ru.pelraro.data.cmd.server.summarize.MailSummarizeRequest;
import ru.pelraro.data.cmd.server.summarize.SummarizeParams;
import ru.pelraro.data.cmd.server.summarize.SummarizeRepository;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxProfileExtKt;
import ru.pelraro.data.entities.MailboxProfileUtils;
import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.error.NetworkConnectionException;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.js.AppendScriptsToMailBodyListener;
import ru.pelraro.js.JsScriptAppender;
import ru.pelraro.js.config.MailPalette;
import ru.pelraro.js.config.ScriptConfig;
import ru.pelraro.js.dependencies.MessageJsModuleEntryPoint;
import ru.pelraro.logic.auth.ChangeAuthTypeCommand;
import ru.pelraro.logic.cmd.AddFilterCmd;
import ru.pelraro.logic.cmd.AttachLinkCmd;
import ru.pelraro.logic.cmd.CalcImageAttachSizes;
import ru.pelraro.logic.cmd.CheckFilterExistingCmd;
import ru.pelraro.logic.cmd.CountAllMessagesCommandGroup;
import ru.pelraro.logic.cmd.FiltersLoader;
import ru.pelraro.logic.cmd.FolderLoginCmd;
import ru.pelraro.logic.cmd.FoldersLoader;
import ru.pelraro.data.cmd.server.CreateFolder;
import ru.pelraro.data.cmd.server.DeleteFolder;
import ru.pelraro.logic.cmd.GetMailMessageCmd;
import ru.pelraro.logic.cmd.GetSystemPropertiesCmd;
import ru.pelraro.logic.cmd.GooglePayCmd;
import ru.pelraro.logic.cmd.LogoutShrinkCommand;
import ru.pelraro.logic.cmd.MakeDebugDataZipArchiveCmd;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.MoveAttachCommandDependentStatusCmd;
import ru.pelraro.logic.cmd.RefreshMoneyAttachesCmd;
import ru.pelraro.logic.cmd.RefreshUserDataAndMetaThreadsCommand;
import ru.pelraro.logic.cmd.RemoveSpamMessagesCommand;
import ru.pelraro.logic.cmd.ReplyMessageCmd;
import ru.pelraro.logic.cmd.SaveWebViewImageCmd;
import ru.pelraro.logic.cmd.ScheduleLocalPushPollingCmd;
import ru.pelraro.logic.cmd.SearchSuggestionsCmd;
import ru.pelraro.logic.cmd.SyncLocalChangesCommand;
import ru.pelraro.logic.cmd.SyncLockTask;
import ru.pelraro.logic.cmd.UndoController;
import ru.pelraro.logic.cmd.UpdateFilterCmd;
import ru.pelraro.logic.cmd.UpdateThumbnailsCommand;
import ru.pelraro.logic.cmd.UserEditCmd;
import ru.pelraro.logic.cmd.attachments.MoveAttachmentCommand;
import ru.pelraro.logic.cmd.attachments.MoveAttachmentToUriCommand;
import ru.pelraro.logic.cmd.attachments.SaveAttachmentToDownloads;
import ru.pelraro.logic.cmd.metathreads.EnableMetaThreadsOnServerCommand;
import ru.pelraro.logic.cmd.metathreads.NewEnableMetaThreadsOnServerCommand;
import ru.pelraro.logic.cmd.metathreads.SyncLocalMetaThreadOptionCommand;
import ru.pelraro.logic.cmd.sendmessage.DeleteAllSendMessageParamsCmdByLogin;
import ru.pelraro.logic.cmd.sendmessage.DeleteSendMessageParamsCmd;
import ru.pelraro.logic.cmd.sendmessage.PrepareAndInsertMessageParamsCmd;
import ru.pelraro.logic.cmd.sendmessage.SelectOutdatedSendingMessagesForNotification;
import ru.pelraro.logic.cmd.sendmessage.SelectSendMessagePersistParamsById;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.CloudInfoCreator;
import ru.pelraro.logic.content.ContactDataManager;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EnumShareType;
import ru.pelraro.logic.content.FolderLogin;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.usecase.LoadFoldersUseCase;
import ru.pelraro.logic.content.MailBoxFolderManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailManager;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.MetaTaxi;
import ru.pelraro.logic.content.MetaThreadManager;
import ru.pelraro.logic.content.OnAuthorizedCommandCompleted;
import ru.pelraro.logic.content.ParsedAddress;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.RequestError;
import ru.pelraro.logic.content.RequestErrorImpl;
import ru.pelraro.logic.content.SendMessageProgressDetachableStatus;
import ru.pelraro.logic.content.SendMessageProgressReceiver;
import ru.pelraro.logic.content.ThreadManager;
import ru.pelraro.logic.content.ThumbnailsRange;
import ru.pelraro.logic.content.UserMailCloudInfo;
import ru.pelraro.logic.content.VirtualFoldersContainer;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.content.ad.impl.AdsManagerImpl;
import ru.pelraro.logic.content.sync.ChangeMailCategoryParams;
import ru.pelraro.logic.content.sync.ChangeMetaThreadParams;
import ru.pelraro.logic.content.sync.DropCategoryParams;
import ru.pelraro.logic.content.sync.SyncActionTypeInfo;
import ru.pelraro.logic.content.sync.UpdateSnoozeParams;
import ru.pelraro.logic.folders.TrashFolderResolver;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.helpers.HelperType;
import ru.pelraro.logic.helpers.HelperUpdateTransaction;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.logic.helpers.HelpersRepositoryImpl;
import ru.pelraro.logic.mailboxquotas.SharedPrefMailQuotasStorage;
import ru.pelraro.logic.mytarget.LoadMyTargetAdsCommand;
import ru.pelraro.logic.mytarget.MyTargetAdsManager;
import ru.pelraro.logic.personaldata.PersonalDataManagerImpl;
import ru.pelraro.logic.personaldata.PersonalDataProcessingManager;
import ru.pelraro.logic.plates.taxi.Result;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;
import ru.pelraro.logic.repository.strategy.cache.LoadThreadRepresentationsCmd;
import ru.pelraro.logic.search.InsertMailsDbCommand;
import ru.pelraro.logic.sendmessage.NotificationType;
import ru.pelraro.logic.sendmessage.SendMailService;
import ru.pelraro.logic.shrink.TransferImpl;
import ru.pelraro.logic.sync.AppSettingsSync;
import ru.pelraro.logic.sync.ResolveTaxiPlateInfoCmd;
import ru.pelraro.logic.sync.SyncCancelledTransactionsWorker;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.mailapp.service.profilesharing.UserProfileData;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.pin.PinCode;
import ru.pelraro.pin.check.CheckPinListener;
import ru.pelraro.pin.check.CheckPinStatus;
import ru.pelraro.pin.check.SavePinListener;
import ru.pelraro.search.portalwidget.PortalWidget;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.serverapi.TornadoResponseProcessor;
import ru.pelraro.survey.network.GetSurveyJsonCommand;
import ru.pelraro.survey.network.GetSurveysAnswerTimeCommand;
import ru.pelraro.survey.network.SendAnswerCommand;
import ru.pelraro.ui.addressbook.base.AddressBookCache;
import ru.pelraro.ui.addressbook.base.BirthdayCache;
import ru.pelraro.ui.addressbook.base.LastSeenCache;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountRepository;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountRepositoryImpl;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.LoadThumbnailsCommand;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.ui.promosheet.subscriptions.SubscriptionsPromoSheetPrefs;
import ru.pelraro.ui.settings.AccountPhoneSettingsActivity;
import ru.pelraro.util.CommandResultLogEvaluator;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.ReferenceTableStateKeeper;
import ru.pelraro.util.config.MigrateToPostUtils;
import ru.pelraro.util.log.ConstraintsFactory;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationChannels;
import ru.pelraro.util.push.NotificationChannelsCompat;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.SettingsUtil;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.TimeUtils;
import ru.pelraro.widget.AppWidgetHelper;

/**
 * Inherits the command submission helpers, the caches, the access checker, requestArbiter and
 * paymentsStatusUpdater from CommonDataManager, and also serves as its own FoldersManager:
 * getFoldersManager returns this instance.
 */
public class DefaultDataManagerImpl extends CommonDataManager implements FoldersManager {

    /**
     * One logger shared by this class, its static result handlers and its nested classes; nested
     * static classes reach it through getLog().
     */
    private static final Log log = Log.getLog("DefaultDataManagerImpl");

    /**
     * A copy-on-write set: notifyAccountLoggedIn and notifyAccountLoggedOut walk a snapshot, so a
     * listener may add or remove itself from inside its own callback without a
     * ConcurrentModificationException.
     */
    private final Set mAccountsChangeListeners = new CopyOnWriteArraySet<>();
    /**
     * Plain HashSets, unlike the accounts-change set: a listener in any of these sets must not add
     * or remove listeners of the same set while a notify loop is running over it.
     */
    private final Set mAccountsListChangeListeners = new HashSet<>();
    private final Set mUserDataListeners = new HashSet<>();
    private final Set mFolderNotExistsListeners = new HashSet<>();
    private final Set mFoldersUpdatedListeners = new HashSet<>();
    /**
     * The undo controller, thread manager and mail manager need only this instance, so they are
     * built in field initializers, which run after super() and before the constructor body.
     */
    private final UndoController mUndoController = new UndoController();
    private final ThreadManager mThreadManager = new ThreadManagerImpl(this);
    private final MailManager mMailManager = new MailManagerImpl(this);
    private final AdsManager mAdsManager;
    private final ThreadMessagesLoader mThreadMessagesLoader;
    private final AccountManagerPinStorage mPinStorage;
    private final PersonalDataProcessingManager mPersonalDataManager;
    private final ReloadFoldersStrategy mReloadFoldersStrategy;
    private final MetaThreadManager mMetaThreadManager;
    private final MailBoxFolderManager mMailBoxFolderManager;
    private final AppCloudInfoProvider mCloudInfoProvider;
    private final FoldersRepository foldersRepository;
    private final TrashFolderResolver trashFolderResolver;
    private final DeleteAccountRepository deleteAccountRepository;
    private final ContactDataManager contactDataManager;

    /**
     * super must run first because requestArbiter, the caches and the access checker used below
     * come from CommonDataManager. The listener-set fields are already initialized when the body
     * starts, so addFoldersUpdatedListener is safe here.
     */
    public DefaultDataManagerImpl(Application app, String appId) {
        super(app, appId);
        mAdsManager = new AdsManagerImpl(app);
        mThreadMessagesLoader = new ThreadMessagesLoader(this);
        mPinStorage = new AccountManagerPinStorage(app);
        mPersonalDataManager = new PersonalDataManagerImpl(app, this, requestArbiter, this);
        mReloadFoldersStrategy = new ReloadFoldersStrategy();
        mMetaThreadManager = new AppMetaThreadManager(this);
        mMailBoxFolderManager = new MailBoxFolderManagerImpl(this);
        mCloudInfoProvider = new AppCloudInfoProvider(app.getApplicationContext());
        // The folders repository shares this manager in two roles, the arbiter, the access
        // checker, the current configuration, the folders cache and the analytics sink, so folder
        // loads it starts use the same queues and caches as the rest of this class.
        foldersRepository = new FoldersRepositoryImpl(this, this, app,
                requestArbiter, getAccessChecker(), ConfigurationRepository.from(getApplicationContext()),
                getCache().getFoldersCache(), MailAppDependencies.analytics(getApplicationContext()));

        trashFolderResolver = new TrashFolderResolver(getApplicationContext());
        // Registering the trash resolver here lets every onFoldersUpdated and onFoldersChanged
        // call reach it from the first folder load on.
        addFoldersUpdatedListener(trashFolderResolver);
        deleteAccountRepository = new DeleteAccountRepositoryImpl(this, requestArbiter);
        contactDataManager = new ContactDataManagerImpl(
                app,
                getAccessChecker(),
                requestArbiter,
                this,
                new DataManagerChecker(this)
        );
    }

    /**
     * Used as the map step of loadSurveyJson's future. A non-OK status becomes null, and an OK
     * status is unwrapped to the JSON string held in GetSurveyJsonCommand.Result, so callers
     * receive either the JSON or null, never the raw status.
     */
    private static String extractSurveyJson(CommandStatus status) {
        if (!(status instanceof CommandStatus.OK)) {
            return null;
        }

        return ((GetSurveyJsonCommand.Result) status.getData()).getSurveyJson();
    }

    /**
     * The same mapping for loadSurveysAnswerTime: null for any non-OK status, otherwise the
     * answer-time JSON from GetSurveysAnswerTimeCommand.Result.
     */
    private static String extractSurveysAnswerTime(CommandStatus status) {
        if (!(status instanceof CommandStatus.OK)) {
            return null;
        }

        return ((GetSurveysAnswerTimeCommand.Result) status.getData()).getSurveysTimeJson();
    }

    private static void notifyAttachesLoaded(Map metas, DataManager.LoadAttachListener listener) {
        listener.onAttachHeadersLoaded(metas);
    }

    /**
     * Turns the download command's result into one of three listener calls. An OK status whose
     * data is a Map delivers the attachment metas. A missing attachment is reported as loaded.
     * Every other status, and OK data that is not a Map, gives onError.
     */
    private static void handleAttachesDownloaded(DataManager.Callback callback, Command cmd) {
        Object result = cmd.getResult();
        if (NetworkCommand.statusOK(result)) {
            Map data;
            try {
                // The cast sits inside try because a ClassCastException is the signal that the OK
                // data has an unexpected shape; it is mapped to onError rather than thrown into
                // the command thread.
                data = (Map) ((CommandStatus.OK) result).getData();
            } catch (ClassCastException e) {
                callback.handle((DataManager.Call<DataManager.LoadAttachListener>) DataManager.LoadAttachListener::onError);
                return;
            }
            callback.handle((DataManager.Call<DataManager.LoadAttachListener>) listener -> notifyAttachesLoaded(data, listener));
        } else if (result instanceof MailCommandStatus.ERROR_ATTACH_NOT_FOUND) {
            // ERROR_ATTACH_NOT_FOUND is answered with onAttachLoaded, not onError, so the UI
            // treats a missing attachment as finished instead of showing a failure.
            callback.handle((DataManager.Call<DataManager.LoadAttachListener>) DataManager.LoadAttachListener::onAttachLoaded);
        } else {
            callback.handle((DataManager.Call<DataManager.LoadAttachListener>) DataManager.LoadAttachListener::onError);
        }
    }

    /**
     * Success needs three things together: the command is a DatabaseCommandGroup, its last command
     * was LoadOrderedFoldersForFilter, and the database status is OK. Only then is the response
     * list handed to onSuccess; any other completion gives onError.
     */
    private static void notifyFoldersLoaded(FoldersManager.LoadFoldersListener listener, Command cmd) {
        if (cmd instanceof DatabaseCommandGroup
                && ((DatabaseCommandGroup) cmd).getLastCommandClass().equals(LoadOrderedFoldersForFilter.class)
                && DatabaseCommandBase.statusOK(cmd.getResult())) {
            listener.onSuccess(((AsyncDbHandler.CommonResponse) cmd.getResult()).getList());
        } else {
            listener.onError();
        }
    }

    /**
     * The summary text is stored as the response's single object, so an OK database status is
     * unwrapped with getObj and cast to String before onSummaryLoaded; any failed status gives
     * onError.
     */
    private static void handleSummarizeDbResult(SummarizeRepository.DbCallback callback, Command cmd) {
        Object result = cmd.getResult();
        if (DatabaseCommandBase.statusOK(result)) {
            callback.onSummaryLoaded((String) ((AsyncDbHandler.CommonResponse) result).getObj());
        } else {
            callback.onError();
        }
    }

    /**
     * Casts the completed command to ResolveTaxiPlateInfoCmd and hands its result object to the
     * listener directly; no status check happens here, so the listener receives whatever the
     * command produced.
     */
    private static void notifyTaxiAddresses(DataManager.TaxiAddressesListener listener, Command cmd) {
        listener.onTaxiAddressesLoaded((Result) ((ResolveTaxiPlateInfoCmd) cmd).getResult());
    }

    private static void notifyThreadRepresentations(List mailThreadRepresentations,
            DataManager.LoadThreadRepresentationsListener listener) {
        listener.onSuccess(mailThreadRepresentations);
    }

    /**
     * An OK database status hands the response list of thread representations to onSuccess; any
     * other status gives onError. The list is read before the Call is built, so the listener sees
     * the list as it was at completion.
     */
    private static void handleThreadRepresentationsResult(DataManager.Callback callback, Command cmd) {
        if (DatabaseCommandBase.statusOK(cmd.getResult())) {
            final List list = ((AsyncDbHandler.CommonResponse) cmd.getResult()).getList();
            callback.handle((DataManager.Call<DataManager.LoadThreadRepresentationsListener>) listener ->
                    notifyThreadRepresentations(list, listener));
        } else {
            callback.handle((DataManager.Call<DataManager.LoadThreadRepresentationsListener>)
                    DataManager.LoadThreadRepresentationsListener::onError);
        }
    }

    /**
     * Package-level access to the shared logger, used by anonymous listeners and nested classes
     * that log under this class's tag.
     */
    static Log getLog() {
        return log;
    }

    /**
     * Package-level static bridges such as this one let anonymous listeners and nested classes
     * call private instance methods on a given manager; each only forwards to the matching private
     * method.
     */
    static void clearAccountsStateAfterLogout(DefaultDataManagerImpl dataManager) {
        dataManager.clearAccountsState();
    }

    /**
     * The move command's status is cast to CommandStatus; on OK its data is the destination File
     * passed to onAttachMoved, and any other status gives onError.
     */
    private void handleFileResult(DataManager.Callback callback, Command cmd) {
        CommandStatus result = (CommandStatus) cmd.getResult();
        if (NetworkCommand.statusOK(result)) {
            File destFile = (File) result.getData();
            callback.handle(new DataManager.Call<DataManager.MoveAttachListener>() {
                @Override
                public void call(DataManager.MoveAttachListener listener) {
                    listener.onAttachMoved(destFile);
                }
            });
        } else {
            callback.handle(new DataManager.Call<DataManager.MoveAttachListener>() {
                @Override
                public void call(DataManager.MoveAttachListener listener) {
                    listener.onError();
                }
            });
        }
    }

    /**
     * Forwards to clearProfileData, which removes notifications, contact and presence caches, the
     * cached profile, the subscript and the system account for one login.
     */
    static void clearAccountCaches(DefaultDataManagerImpl dataManager, MailboxProfile profile) {
        dataManager.clearProfileData(profile);
    }

    /**
     * A Success result of the kit Result type means the purchase went through. A cancelled command
     * reports nothing, so a user-aborted purchase is not shown as a failure. A null listener turns
     * the whole call into a no-op.
     */
    private static void notifyGooglePay(DataManager.GooglePayListener listener, long profileId, Command cmd) {
        Object result = cmd.getResult();
        if (listener != null) {
            if (result instanceof ru.pelraro.kit.result.tools.Result.Success) {
                listener.onPurchaseCompleted(profileId);
            } else if (!cmd.isCancelled()) {
                listener.onPurchaseFailed(profileId);
            }
        }
    }

    /**
     * Returns the server logout command that createProfileCommand builds for the profile; logout
     * and cleanup groups add it as one of their steps.
     */
    static Command createProfileTransport(DefaultDataManagerImpl dataManager, MailboxProfile profile) {
        return dataManager.createProfileCommand(profile);
    }

    /**
     * On OK the data is a PaymentCheckCommand.Result, and its fee amount and total price go to
     * onFeeLoaded with the profile id. A failed, uncancelled command gives onFeeLoadFailed, a
     * cancelled one gives nothing, and a null listener makes this a no-op.
     */
    private static void notifyFeeRequest(DataManager.FeeRequestListener listener, long profileId, Command cmd) {
        Object result = cmd.getResult();
        if (listener != null) {
            if (result instanceof CommandStatus.OK) {
                PaymentCheckCommand.Result r = (PaymentCheckCommand.Result) ((CommandStatus.OK) result).getData();
                listener.onFeeLoaded(r.getFeeAmount(), r.getTotalPrice(), profileId);
            } else if (!cmd.isCancelled()) {
                listener.onFeeLoadFailed(profileId);
            }
        }
    }

    /**
     * Gives nested command groups access to the private createLogoutShrink factory so they can
     * append the shrink step after account cleanup.
     */
    static LogoutShrinkCommand createLogoutShrinkCommand(DefaultDataManagerImpl dataManager) {
        return dataManager.createLogoutShrink();
    }

    /**
     * Saving a summary reports only success or failure; an OK database status means the row was
     * written.
     */
    private static void handleSummarizeDbSave(SummarizeRepository.DbCallback callback, Command cmd) {
        if (DatabaseCommandBase.statusOK(cmd.getResult())) {
            callback.onSummarySaved();
        } else {
            callback.onError();
        }
    }

    /**
     * Stores the refreshed profile fields in the database and calls listener when the insert
     * command completes, whatever its status.
     */
    static void sendUserProfileData(DefaultDataManagerImpl dataManager, GetUserDataResult result,
            OnCommandCompleted listener) {
        dataManager.insertUserProfileData(result, listener);
    }

    private static void notifyWebViewImageSaved(Uri imageUri, DataManager.SaveWebViewImageListener listener) {
        listener.onImageSaved(imageUri);
    }

    /**
     * Runs the credentials sign-out for the context's login so the removed account is no longer
     * offered for automatic sign-in.
     */
    static void signOutSmartLock(DefaultDataManagerImpl dataManager, MailboxContext context) {
        dataManager.signOutSmartLockAccount(context);
    }

    /**
     * On OK the status data is the Uri of the saved image, passed to onImageSaved; any other
     * status gives onError.
     */
    private static void handleWebViewImageSaved(DataManager.Callback callback, Command cmd) {
        if (NetworkCommand.statusOK(cmd.getResult())) {
            Uri imageUri = (Uri) ((CommandStatus) cmd.getResult()).getData();
            callback.handle((DataManager.Call<DataManager.SaveWebViewImageListener>) listener ->
                    notifyWebViewImageSaved(imageUri, listener));
        } else {
            callback.handle((DataManager.Call<DataManager.SaveWebViewImageListener>)
                    DataManager.SaveWebViewImageListener::onError);
        }
    }

    /**
     * Tells every accounts-list listener that the profile has been removed; logout calls this
     * after the switch to the next account.
     */
    static void notifyProfileRemoved(DefaultDataManagerImpl dataManager, MailboxProfile profile) {
        dataManager.notifyAccountRemoved(profile);
    }

    /**
     * getFilters on the finished command supplies the list handed back in both outcomes. The added
     * filter id is read only on success, and on failure CommandResultLogEvaluator turns the
     * command into an error message for onFilterUpdateFailed.
     */
    private void handleFilterUpdated(DataManager.Callback callback, Command cmd) {
        final UpdateFilterCmd command = (UpdateFilterCmd) cmd;
        final List accountLogins = command.getFilters();
        if (NetworkCommand.statusOK(cmd.getResult())) {
            final String filterId = command.getAddedFilterId();
            callback.handle(new DataManager.Call<DataManager.UpdateFilterListener>() {
                @Override
                public void call(DataManager.UpdateFilterListener listener) {
                    listener.onFilterUpdated(accountLogins, filterId);
                }
            });
        } else {
            final String errorMessage = new CommandResultLogEvaluator().evaluate(cmd);
            callback.handle(new DataManager.Call<DataManager.UpdateFilterListener>() {
                @Override
                public void call(DataManager.UpdateFilterListener listener) {
                    listener.onFilterUpdateFailed(accountLogins, errorMessage);
                }
            });
        }
    }

    /**
     * Tells user-data listeners that the given profile has fresh data, then sends the refresh
     * analytics event.
     */
    static void refreshUserDataAfterLogin(DefaultDataManagerImpl dataManager, MailboxProfile profile,
            GetUserDataResult result) {
        dataManager.notifyUserDataRefreshed(profile, result);
    }

    /**
     * Logs out several accounts in two phases. onArbiterReady runs on the main thread while the
     * request arbiter is paused and clears in-memory and preference state for each account.
     * onArbiterExecutorSelected runs after the arbiter resumes and performs database and file
     * cleanup on its executor. An empty list completes at once without touching the arbiter.
     */
    private void performLogoutAccounts(final List accounts, final DataManager.LogoutLastAccountListener lastAccountListener,
            final DataManager.LogoutAccountAsyncListener asyncListener,
            final DataManager.OnCompleteListener completeListener) {
        if (accounts.isEmpty()) {
            completeListener.onCompleted();
            return;
        }
        log.d("Logout begin");
        // The image loader is stopped before the arbiter so no image request is still writing into
        // caches that the cleanup below removes.
        stopImageLoader();
        // false means a non-urgent stop: StopRequestArbiterCommand may wait up to 10 seconds for
        // running requests before onArbiterReady is called.
        stopRequestArbiter(new DataManager.RequestArbiterStateListener() {
            @Override
            public void onArbiterReady() {
                // Each account goes through credentials sign-out, onLogout, cache clearing and
                // removal of its quota and promo-sheet preferences before the switch, so the
                // account chosen next is never one still being removed.
                for (MailboxContext account : (List<MailboxContext>) accounts) {
                    signOutSmartLock(DefaultDataManagerImpl.this, account);
                    DefaultDataManagerImpl.this.onLogout(account);
                    clearAccountCaches(DefaultDataManagerImpl.this, account.getProfile());
                    String login = account.getProfile().getLogin();
                    getLog().d("remove boxQuotas keys from shared pref");
                    new SharedPrefMailQuotasStorage(getApplicationContext(), login).clearQuotas();
                    new SubscriptionsPromoSheetPrefs(getApplicationContext(), login).clearAll();
                    getLog().d("Switching to next account");
                    // Switching happens once per removed account. A null result means no other
                    // account is left, and only then is the global state cleared (widget counter,
                    // push transports, saved current account).
                    MailboxProfile profileToSwitch = switchToNextAccount(DefaultDataManagerImpl.this,
                            account.getProfile());
                    getLog().d("Switched to account " + profileToSwitch);
                    if (profileToSwitch == null) {
                        clearAccountsStateAfterLogout(DefaultDataManagerImpl.this);
                    }
                    if (lastAccountListener != null) {
                        // The boolean tells the listener whether the app still has an account to
                        // show after this one; for example, logging out the only account passes
                        // false.
                        lastAccountListener.onLogout(account.getProfile(), profileToSwitch != null);
                    }
                    // Accounts-list listeners are told last, after the switch, so any account they
                    // query is already the new current one.
                    notifyProfileRemoved(DefaultDataManagerImpl.this, account.getProfile());
                }
            }

            @Override
            public void onArbiterExecutorSelected(final ExecutorSelector selector) {
                // Runs on the executor chosen by OnRequestArbiterResumedCommand, not on the main
                // thread, which is why the blocking waits below are allowed here.
                getLog().d("Starting async part of logout");
                if (asyncListener != null) {
                    asyncListener.onLogoutAsyncCompleted();
                }
                // One CommandGroup holds the cleanup for all accounts, in order: profile row,
                // stored profile data, cached account data, pending sync actions, the account's
                // image cache if it has a loader, and the server logout transport.
                Command<Object, Object> cmd = new CommandGroup() {
                    {
                        Application app = getApplicationContext();
                        for (MailboxContext account : (List<MailboxContext>) accounts) {
                            MailboxProfile profile = account.getProfile();
                            addCommand(new DeleteProfileCommand(app, profile));
                            addCommand(new ClearUserProfileDataCommand(app, profile.getLogin()));
                            addCommand(new RemoveAccountDataFromCacheCommand(getOriginalCache(), profile.getLogin()));
                            addCommand(new DeleteAllPendingSyncActionDbCmd(app, profile.getLogin()));
                            final ImageLoader imageLoader = Locator.from(app).locate(ImageLoaderRepository.class)
                                    .getImageLoader(profile.getLogin());
                            if (imageLoader != null) {
                                addCommand(imageLoader.getClearCacheCommand());
                            }

                            addCommand(createProfileTransport(DefaultDataManagerImpl.this, profile));
                            // Checked while the group is being built, after onArbiterReady has
                            // already removed the accounts. The log directory and the cache
                            // directory are therefore wiped once, with the last listed account,
                            // and only when no account remains.
                            if (getAccounts().isEmpty() && account == accounts.get(accounts.size() - 1)) {
                                DirectoryRepository dirRepo = DirectoryRepository.from(getApplicationContext());
                                File logDirectory = dirRepo.getFileLogDirectory();
                                addCommand(new CleanLogCommand(logDirectory));
                                addCommand(new DeleteFilesCommand(Collections.singletonList(dirRepo.getCacheDirectory())));
                            }
                        }
                    }
                };
                try {
                    ObservableFuture<Unit> future = null;
                    try {
                        // getOrThrow blocks this executor thread until the whole cleanup group has
                        // finished. The observer, on the main thread, recalculates the widget
                        // unread counter when some accounts remain.
                        cmd.execute(selector)
                                .observe(Schedulers.mainThread(), new CompleteObserver<Object>() {
                                    @Override
                                    public void onComplete() {
                                        getLog().d("Async part of login is complete");
                                        if (getAccounts().size() != 0) {
                                            getLog().d("Request arbitor not stopped: still have accounts");
                                            getLog().d("Recalculation widget counters after logout");
                                            AppWidgetHelper.setWidgetCounter(getApplicationContext(),
                                                    getTotalUnreadAccountCount());
                                        }
                                    }
                                }).getOrThrow();

                        // The shrink starts only after the cleanup group's wait has returned, so
                        // it works on tables from which the removed accounts' rows are already
                        // gone; it is given at most one minute.
                        future = createLogoutShrinkCommand(DefaultDataManagerImpl.this).execute(selector);
                        future.getOrThrow(1L, TimeUnit.MINUTES);
                    } catch (TimeoutException e) {
                        getLog().e("Shrink after logout timeout", e);
                        if (future != null) {
                            future.cancel();
                        }
                    } catch (Exception e) {
                        getLog().e("Shrink after logout exception", e);
                    }
                } finally {
                    // The finally block makes completeListener fire once the async part starts,
                    // even when cleanup or shrink throws, so callers waiting on logout are always
                    // released.
                    completeListener.onCompleted();
                }
            }
        }, false);
    }

    static void syncLocalMetaThreadOption(DefaultDataManagerImpl dataManager, String login, boolean enabled,
            List threadStates) {
        dataManager.startLocalMetaThreadSync(login, enabled, threadStates);
    }

    /**
     * Logs out one account together with every account bound to it as a parent-control child.
     * Local state for all of them is cleared while the arbiter is paused. The switch and the
     * listener calls use the parent's profile only, and cmd, when not null, runs after the arbiter
     * resumes without being awaited.
     */
    private void performLogout(MailboxContext context, final Command cmd,
            final DataManager.LogoutLastAccountListener lastAccountListener,
            final DataManager.LogoutAccountAsyncListener asyncListener) {
        log.d("Logout begin");
        // The send-progress receiver gets a LOGOUT status for this login first, so outgoing-mail
        // progress shown for the account is closed before its data is removed.
        Locator.from(getApplicationContext())
                .locate(SendMessageProgressReceiver.class)
                .updateProgress(SendMessageProgressDetachableStatus.builder().setLogin(context.getProfile().getLogin())
                        .setNotificationType(NotificationType.LOGOUT)
                        .build());
        stopImageLoader();
        List childAccounts = getChildAccounts(context);
        // The parent context is appended after its children, so children are cleared first and the
        // parent last.
        childAccounts.add(context);
        stopRequestArbiter(new DataManager.RequestArbiterStateListener() {
            @Override
            public void onArbiterReady() {
                for (MailboxContext child : (List<MailboxContext>) childAccounts) {
                    signOutSmartLock(DefaultDataManagerImpl.this, child);
                    DefaultDataManagerImpl.this.onLogout(child);
                    clearAccountCaches(DefaultDataManagerImpl.this, child.getProfile());
                    String login = child.getProfile().getLogin();
                    new SharedPrefMailQuotasStorage(getApplicationContext(), login).clearQuotas();
                    new SubscriptionsPromoSheetPrefs(getApplicationContext(), login).clearAll();
                }
                log.d("Switching to next account");
                // Only one switch happens, based on the parent's profile; children are not
                // switched away individually.
                final MailboxProfile profileToSwitch = switchToNextAccount(DefaultDataManagerImpl.this,
                        context.getProfile());
                log.d("Switched to account " + profileToSwitch);
                if (profileToSwitch == null) {
                    clearAccountsStateAfterLogout(DefaultDataManagerImpl.this);
                }
                if (lastAccountListener != null) {
                    lastAccountListener.onLogout(context.getProfile(), profileToSwitch != null);
                }
                notifyProfileRemoved(DefaultDataManagerImpl.this, context.getProfile());
            }

            @Override
            public void onArbiterExecutorSelected(ExecutorSelector executorSelector) {
                log.d("Starting async part of logout");
                if (asyncListener != null) {
                    asyncListener.onLogoutAsyncCompleted();
                }
                // A null cmd, as passed by logoutAccountProfile, skips the server logout and
                // leaves only the local cleanup.
                if (cmd != null) {
                    cmd.execute(executorSelector);
                }
            }
        }, false);
    }

    static void requestSyncFromBundle(DefaultDataManagerImpl dataManager, String login, Bundle bundle) {
        dataManager.requestSyncForceExpedited(login, bundle);
    }

    /**
     * Builds a credential with the login as id and no password, then connects a GoogleApiClient
     * with the Credentials API. The client and credential are handed to the callback before
     * connect(), so onConnected finds both set when it saves the credential and disables auto
     * sign-in.
     */
    private void signOutSmartLockAccount(MailboxContext mailboxContext) {
        String login = mailboxContext.getProfile().getLogin();
        Credential credential = new Credential.Builder(login).setPassword(null).build();
        SmartLockLogoutConnectionCallback callback = new SmartLockLogoutConnectionCallback();
        GoogleApiClient smartLockClient = new GoogleApiClient.Builder(getApplicationContext())
                .addConnectionCallbacks(callback)
                .addOnConnectionFailedListener(callback)
                .addApi(Auth.CREDENTIALS_API)
                .build();
        SmartLockLogoutConnectionCallback.setClient(callback, smartLockClient);
        SmartLockLogoutConnectionCallback.setCredential(callback, credential);
        smartLockClient.connect();
    }

    static void requestPhoneVerification(DefaultDataManagerImpl dataManager, MailboxContext context) {
        dataManager.requestVerifiedPhone(context);
    }

    /**
     * Sets the deletion mark in the account manager. If the system account is not removed
     * afterwards, LogoutRetryCommandGroup finds the mark at the next initialization and repeats
     * the cleanup.
     */
    private void markProfileDeleting(MailboxProfile profile) {
        Authenticator.markAccountForDeletion(
                Authenticator.getAccountManagerWrapper(getApplicationContext()),
                new Account(profile.getLogin(), "com.my.mail")
        );
    }

    static MailboxProfile switchToNextAccount(DefaultDataManagerImpl dataManager, MailboxProfile currentProfile) {
        return dataManager.switchToOtherAccount(currentProfile);
    }

    /**
     * Fan-out to accounts-list listeners on the calling thread; the set must not change while this
     * loop runs.
     */
    private void notifyAccountRemoved(MailboxProfile profile) {
        for (DataManager.AccountsListChangeListener listener
                : (Set<DataManager.AccountsListChangeListener>) mAccountsListChangeListeners) {
            listener.onAccountRemoved(profile);
        }
    }

    /**
     * Package-level entry to createRequestError, used by nested listeners such as
     * RequestCommandListener.
     */
    static RequestError toRequestError(CommandStatus status) {
        return createRequestError(status);
    }

    /**
     * Each accounts-change listener is told of the newly current profile; the copy-on-write set
     * allows listeners to unsubscribe during the call.
     */
    private void notifyAccountLoggedIn(MailboxProfile profile) {
        for (DataManager.AccountsChangeListener listener
                : (Set<DataManager.AccountsChangeListener>) mAccountsChangeListeners) {
            listener.onAccountLoggedIn(profile);
        }
    }

    private void notifyAccountLoggedOut(MailboxProfile profile) {
        for (DataManager.AccountsChangeListener listener
                : (Set<DataManager.AccountsChangeListener>) mAccountsChangeListeners) {
            listener.onAccountLoggedOut(profile);
        }
    }

    /**
     * Looks up the folder that the filter moves mail into, which may queue a folder reload when it
     * is not cached, and passes it to the access checker's folder check.
     */
    private void updateFolderForFilter(AccessCallBackHolder holder, FilterParameters params) {
        MailBoxFolder folder = getFolder(holder, params.getMoveFolderId());
        getAccessChecker().checkFolders(folder);
    }

    /**
     * Called from resetFolder after the folder id has been set to 0, so listeners react to the
     * missing folder with the reset already in place.
     */
    private void notifyFolderNotExists() {
        for (DataManager.OnFolderNotExistsListener listener
                : (Set<DataManager.OnFolderNotExistsListener>) mFolderNotExistsListeners) {
            listener.onFolderNotExists();
        }
    }

    /**
     * Chains the auth, data-manager and folder checks for the folder; the lookup itself may queue
     * a folder reload when the id is not cached for the current profile.
     */
    private void updateFolderCache(AccessCallBackHolder holder, long folderId) {
        getAccessChecker().checkAuth().checkDataManager().checkFolders(getFolder(holder, folderId));
    }

    private void notifyAccountAdded(MailboxProfile profile) {
        for (DataManager.AccountsListChangeListener listener
                : (Set<DataManager.AccountsListChangeListener>) mAccountsListChangeListeners) {
            listener.onAccountAdded(profile);
        }
    }

    /**
     * Resets app-wide state once no account remains: the widget counter goes to 0, push transports
     * are unregistered, the authenticator companion logs out, observers are dropped, the saved
     * current account is cleared, the banners flag is set and the portal widget's mail info is
     * refreshed.
     */
    private void clearAccountsState() {
        log.d("Clearing widget counter");
        AppWidgetHelper.setWidgetCounter(getApplicationContext(), 0);
        log.d("Unregister push transports");
        Collection<PushMessagesTransport> pushMessagesTransports = ((MailApplication) getApplicationContext())
                .getPushComponent().getPushMessagesTransports();
        VKAuthenticator.Companion.logout();
        for (PushMessagesTransport transport : pushMessagesTransports) {
            transport.unregister();
        }
        log.d("Unregister observers");
        unregisterAll();
        log.d("Deleting saved profiles");
        clearCurrentAccount();
        log.d("Clearing banners downloads flag");
        setBannersDownloadFlag();
        log.d("Changing mail Info in PortalWidget");
        PortalWidget.INSTANCE.updateMailInfo(getApplicationContext());
    }

    /**
     * Listeners hear of the refresh before the analytics event is sent; the set must not change
     * while this loop runs.
     */
    private void notifyUserDataRefreshed(MailboxProfile profile, GetUserDataResult result) {
        for (DataManager.UserDataListener listener : (Set<DataManager.UserDataListener>) mUserDataListeners) {
            listener.onUserDataRefreshed(profile, result);
        }
        sendAnalyticsUserRefreshed();
    }

    /**
     * Removes everything held for one login, outside the database. That covers its error and
     * regular notifications, contacts cache, system account, default subscript and notification
     * channels. It also clears the last-seen and birthday caches, which are not per login, marks
     * the account for deletion, drops the cached profile, stops sending for the login, refreshes
     * shortcuts and resets the browser session.
     */
    private void clearProfileData(MailboxProfile profile) {
        String login = profile.getLogin();
        log.d("Clearing notifications");
        NotificationHandler from = NotificationHandler.from(getApplicationContext());
        from.clearErrorNotification(login);
        ClearNotificationParams clearNotificationParams = new ClearNotificationParams.Builder(login)
                .build();
        from.clearNotification(clearNotificationParams);
        log.d("Cleaning up address book cache");
        AddressBookCache.removeAccountContacts(login);
        log.d("Cleaning up last seen info cache");
        LastSeenCache.clearLastSeenInfo();
        log.d("Cleaning up birthday cache");
        BirthdayCache.clearBirthdayCache();
        log.d("Marking profile as deleting");
        // The deletion mark is set before the system account is removed, so a logout stopped
        // between the two steps is still found by LogoutRetryCommandGroup.
        markProfileDeleting(profile);
        log.d("Removing account from cache");
        removeAccountFromCache(profile);
        log.d("Removing default subscript");
        BaseSettingsActivity.removeSubscript(getApplicationContext(), login);
        removeSystemAccount(profile);
        // Tells the sending service that this login is logging out, so mail it is still sending
        // for the account can be stopped.
        SendMailService.startLogout(getApplicationContext(), login);
        log.d("Removing shortcuts with contacts");
        refreshShortcuts();

        log.d("Removing notification channels for " + login);
        NotificationChannels notificationChannels = NotificationChannelsCompat.from(getApplicationContext());
        notificationChannels.deleteNewMessageUserChannel(login);
        notificationChannels.deleteCalendarNotificationChannel(login);

        log.d("Set up session in browser cookie");
        setupBrowserSession();
    }

    /**
     * Saves the server's meta-thread setting and per-thread states locally for the login; the
     * command runs in the background and its result is not observed.
     */
    private void startLocalMetaThreadSync(String login, boolean mtSetting, List threadStates) {
        SyncLocalMetaThreadOptionCommand cmd = new SyncLocalMetaThreadOptionCommand(
                getApplicationContext(),
                new SyncLocalMetaThreadOptionCommand.Params(login, mtSetting, threadStates)
        );
        submitCommand(cmd);
    }

    /**
     * apply writes asynchronously; the flag may not be on disk yet when the next step of
     * clearAccountsState runs.
     */
    private void setBannersDownloadFlag() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        editor.putBoolean("banners_download", true);
        editor.apply();
    }

    /**
     * The profile is held in two places, the original cache keyed by class and login and the
     * account cache keyed by login, and both entries must go or the removed account can still be
     * found.
     */
    private void removeAccountFromCache(MailboxProfile profile) {
        getOriginalCache().remove(MailboxProfile.class, profile.getLogin());
        getCache().getAccountCache().remove(profile.getLogin());
    }

    /**
     * Wraps listener so auth failures are handled by OnAuthorizedCommandCompleted first and
     * cancelled commands never reach listener.
     */
    private OnAuthCommandCompletedWithListener createAuthCompletedListener(AccessCallBackHolder holder,
            OnCommandCompleted listener, MailboxContext mailboxContext) {
        return new OnAuthCommandCompletedWithListener(holder, mailboxContext.getProfile(), this, listener);
    }

    /**
     * Removes the account from the system account manager with no callback or handler, so the
     * removal is not awaited.
     */
    private void removeSystemAccount(MailboxProfile profile) {
        Account account = new Account(profile.getLogin(), "com.my.mail");
        Authenticator.getAccountManagerWrapper(getApplicationContext()).removeAccount(account, null, null);
    }

    /**
     * The logout command comes from the transport of the default mailbox context, with the
     * profile to log out passed as its argument.
     */
    private Command createProfileCommand(MailboxProfile profile) {
        // Using the default context's transport means the logout command is built for the current
        // transport type, even when the profile passed in is a different account.
        return MailboxProfileExtKt.createTransport(getDefaultMailboxContext())
                .createLogoutCommand(getApplicationContext(), profile);
    }

    /**
     * Works on a LinkedList copy so the cached list is never changed, and drops each folder whose
     * share value equals the HIDE type. For example, [Inbox share=null, Team share=HIDE] becomes
     * [Inbox]; a null share survives because equals is called on the HIDE value.
     */
    private List filterHiddenFolders(List list) {
        List localList = new LinkedList<>(list);
        Iterator iterator = localList.iterator();
        while (iterator.hasNext()) {
            if (EnumShareType.HIDE.getType().equals(((MailBoxFolder) iterator.next()).getShare())) {
                iterator.remove();
            }
        }
        return localList;
    }

    /**
     * The login always comes from the current mailbox context, not from the header, so the message
     * is read under the account shown now.
     */
    private GetMailMessageCmd.Params createMessageParams(HeaderInfo headerInfo,
            SelectMailContent.ContentType[] contentTypes) {
        return new GetMailMessageCmd.Params(headerInfo.getMailMessageId(),
                getMailboxContext().getProfile().getLogin(), contentTypes);
    }

    /**
     * Success needs an OK database status and a count above 0; the stored send parameters then
     * come back to onMessageSent. An OK result with count 0 is reported as an error, the same as a
     * failed write.
     */
    private OnCommandCompleted createSendMessageCallback(final DataManager.Callback callback) {
        return new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                if (DatabaseCommandBase.statusOK(cmd.getResult())
                        && ((AsyncDbHandler.CommonResponse) cmd.getResult()).getCount() > 0) {
                    final SendMessagePersistParamsImpl res = (SendMessagePersistParamsImpl)
                            ((AsyncDbHandler.CommonResponse) cmd.getResult()).getItem();
                    callback.handle(new DataManager.Call<DataManager.SendMessageListener>() {
                        @Override
                        public void call(DataManager.SendMessageListener listener) {
                            listener.onMessageSent(res);
                        }
                    });
                } else {
                    callback.handle(new DataManager.Call<DataManager.SendMessageListener>() {
                        @Override
                        public void call(DataManager.SendMessageListener listener) {
                            listener.onError();
                        }
                    });
                }
            }
        };
    }

    /**
     * Only forced requests touch the expedited flag, and it is set only when the caller asks for
     * it and the configuration allows expedited settings for forced sync. For example,
     * setAccountSync with instantUpdate true and the config flag false gives expedited false. The
     * command runs on the located arbiter, and its result is not observed.
     */
    private void submitSyncRequest(Account account, String authority, Bundle bundle, boolean isForce,
            boolean isExpedited) {
        RequestSyncCommand.Params params = new RequestSyncCommand.Params(account, authority, bundle);
        if (isForce) {
            ConfigurationRepository configurationRepository = ConfigurationRepository.from(getApplicationContext());
            params.setExpedited(isExpedited
                    && configurationRepository.getConfiguration().isUseExpeditedSettingsForForceSync());
        }
        new RequestSyncCommand(getApplicationContext(), params)
                .execute((RequestArbiter) Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    /**
     * The shrink keeps data newer than the sender-karma period. That period is read in days and
     * turned into milliseconds, for example 30 days gives 2,592,000,000 ms, and passed with a time
     * provider and all database entities to TransferImpl, which LogoutShrinkCommand applies to the
     * mailbox database.
     */
    private LogoutShrinkCommand createLogoutShrink() {
        SqliteHelper sqliteHelper = (SqliteHelper) OrmContentProvider.getDataBaseHelper(getApplicationContext(),
                "com.my.mailbox.content");
        int timePeriod = ConfigurationRepository.from(getApplicationContext()).getConfiguration()
                .getSenderKarmaSettings().getTimePeriodInDays();
        TimeProvider time = TimeUtils.Time.from(getApplicationContext());
        TransferImpl transfer = new TransferImpl(SqliteHelper.getEntities(),
                new TransferImpl.TransferParams(time, TimeUnit.DAYS.toMillis(timePeriod)), getApplicationContext());
        return new LogoutShrinkCommand(getApplicationContext(), sqliteHelper, transfer);
    }

    /**
     * Adds the manual and expedited flags to the caller's own bundle, so the caller's extras are
     * changed. It then requests sync of the offline authority through requestSync, the non-forced
     * path.
     */
    private void requestSyncForceExpedited(String login, Bundle bundle) {
        Account account = new Account(login, "com.my.mail");
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        requestSync(account, "com.my.mailbox.offline", bundle);
    }

    private void clearCurrentAccount() {
        CurrentAccountUtils.clearCurrentAccount(getApplicationContext());
    }

    /**
     * Status checks run in a fixed order. Retry-limit and attempts-exceeded statuses get their own
     * errors, Integer data gives a general error, and the processor's error object supplies a
     * string id and message. For example, ATTEMPTS_EXCEEDED with Integer data still returns
     * attemptsExceeded because that test comes first.
     */
    private static RequestError createRequestError(CommandStatus status) {
        if (status instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
            return RequestErrorImpl.retryLimitExceeded();
        }

        if (status instanceof MailCommandStatus.ATTEMPTS_EXCEEDED) {
            return RequestErrorImpl.attemptsExceeded();
        }

        if (status.getData() instanceof Integer) {
            return RequestErrorImpl.generalError();
        }

        if (status.getData() instanceof TornadoResponseProcessor.ErrorForFlurry) {
            TornadoResponseProcessor.ErrorForFlurry errorForFlurry =
                    (TornadoResponseProcessor.ErrorForFlurry) status.getData();
            return RequestErrorImpl.withMessage(errorForFlurry.mErrorStringId, errorForFlurry.mFlurryMessage);
        }

        return RequestErrorImpl.generalError();
    }

    /**
     * Asks the server for the account's verified phone as a background command; the result is not
     * observed here.
     */
    private void requestVerifiedPhone(MailboxContext mailboxContext) {
        Application app = getApplicationContext();
        GetUserVerifiedPhone phoneCmd = new GetUserVerifiedPhone(
                app,
                new ServerCommandEmailParams(
                        MailboxContextUtil.getAccountInfo(mailboxContext, this),
                        MailboxContextUtil.getFolderState(mailboxContext)
                ),
                MigrateToPostUtils.isMigrateToPost11954Enabled(app)
        );
        submitCommand(phoneCmd);
    }

    /**
     * Returns the cached folders at once, with hidden ones filtered out. When a profile is present
     * and the reload strategy says the cache is outdated for its sync state, a server reload is
     * also queued, so callers may get a stale list that changes later.
     */
    private List loadRealFolders(AccessCallBackHolder callBackHolder) {
        getAccessChecker().checkAuth().checkDataManager();
        List<MailBoxFolder> folders = getCache().getFoldersCache().getAll();
        MailboxContext context = getMailboxContext();
        MailboxProfile profile = context.getProfile();
        if (profile != null) {
            boolean syncEnabled = isMailboxEnabled(profile.getLogin());
            if (mReloadFoldersStrategy.needReloadFolders(folders, syncEnabled)) {
                submitLoadFoldersRequest(callBackHolder, context, profile);
            }
        }
        return filterHiddenFolders(folders);
    }

    private void sendAnalyticsUserRefreshed() {
        MailAppDependencies.analytics(getApplicationContext()).onUserDataRefreshed();
    }

    /**
     * The folder is checked, and loaded when missing, before the message request is sent; the auth
     * wrapper means an auth failure is handled first and a cancelled command never reaches
     * listener.
     */
    private void submitGetMailMessage(AccessCallBackHolder holder, long folderId, GetMailMessageCmd.Params params,
            OnCommandCompleted listener, RequestInitiator requestInitiator) {
        updateFolderCache(holder, folderId);
        MailboxContext mailboxContext = getMailboxContext();
        OnAuthCommandCompletedWithListener authListener = createAuthCompletedListener(holder, listener, mailboxContext);
        submitRequest(new GetMailMessageCmd(getApplicationContext(), mailboxContext, params, requestInitiator),
                authListener);
    }

    /**
     * Pauses the arbiter, waiting 0 seconds when urgent or up to 10 otherwise, and observes the
     * result on the main thread. A false result, meaning some arbiter threads did not stop in
     * time, is only logged. The finally block resumes the arbiter and queues
     * OnRequestArbiterResumedCommand even if onArbiterReady throws, so the async phase still runs.
     */
    private void stopRequestArbiter(final DataManager.RequestArbiterStateListener callback, boolean isUrgent) {
        final RequestArbiter arbiter = Locator.locate(getApplicationContext(), RequestArbiter.class);
        new StopRequestArbiterCommand(arbiter, isUrgent ? 0L : 10L, TimeUnit.SECONDS)
                .execute(getSyncExecutorSelector())
                .observe(Schedulers.mainThread(), new SuccessObserver<Boolean>() {
                    @Override
                    public void onDone(Boolean success) {
                        try {
                            if (!success) {
                                getLog().w("One or more threads of RequestArbiter was frozen");
                            }
                            callback.onArbiterReady();
                        } finally {
                            arbiter.resume();
                            new OnRequestArbiterResumedCommand(callback).execute(arbiter);
                        }
                    }
                });
    }

    /**
     * Picks the first other account. When a current profile exists and differs from it, the other
     * becomes current, which includes setAccount(null) when no other account exists. When there is
     * no current profile nothing is switched, and the pick is returned either way.
     */
    private MailboxProfile switchToOtherAccount(MailboxProfile profile) {
        MailboxProfile other = getOtherAccount(profile);
        MailboxProfile current = getDefaultMailboxContext().getProfile();
        if (current != null && !current.equals(other)) {
            setAccount(other);
        }
        return other;
    }

    /**
     * Returns false without any request when not forced and the stored thread setting already
     * equals on; a forced call always sends the update. For example, threads enabled, on true and
     * isForce false gives false, while with isForce true the helper update goes out and true is
     * returned.
     */
    private boolean updateThreadsOption(String login, boolean on,
            HelpersRepository.UpdateOperationListener updateListener, boolean isFromSettings, boolean isForce) {
        boolean threadState = ThreadPreferenceActivity.areThreadsEnabled(getApplicationContext(), login);
        if (!isForce && threadState == on) {
            return false;
        }
        BaseMailboxContext mailboxContext = new BaseMailboxContext(getAccount(login));
        HelperUpdateTransaction update = new HelperUpdateTransaction(HelperType.THREAD_HELPER.getIndex())
                .withState(on);
        if (isFromSettings) {
            update.markFromSettings();
        }
        HelpersRepositoryImpl.from(getApplicationContext()).updateHelper(mailboxContext, update, updateListener);
        return true;
    }

    /**
     * Scans every account's user data for the parent-control parent key and keeps the accounts
     * whose parent equals this context's login. The list is a new ArrayList, so performLogout can
     * append the parent itself.
     */
    private List getChildAccounts(MailboxContext context) {
        AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(getApplicationContext());
        List accounts = new ArrayList<>();
        for (MailboxProfile mailboxProfile : getAccounts()) {
            String parentAccount = accountManagerWrapper.getUserData(
                    new Account(mailboxProfile.getLogin(), "com.my.mail"),
                    "account_key_parent_control_bounded_parent_account");
            if (parentAccount != null && parentAccount.equals(context.getProfile().getLogin())) {
                accounts.add(new BaseMailboxContext(mailboxProfile));
            }
        }
        return accounts;
    }

    /**
     * Copies email, names, birthday, phone and phone-verified flag from the server result into a
     * UserProfileData row and inserts it through a database command group.
     */
    private void insertUserProfileData(GetUserDataResult data, OnCommandCompleted listener) {
        UserProfileData userProfileData = new UserProfileData(data.getEmail(), data.getFirstName(),
                data.getLastName(), data.getBirthday(), data.getPhone(), data.isPhoneVerified());
        submitRequest(DatabaseCommandGroup.create(new InsertUserProfileDataCommand(getApplicationContext(),
                userProfileData)), listener);
    }

    private static void appendScripts(JsScriptAppender appender, MailPalette palette, ScriptConfig scriptConfig,
            String mid, AppendScriptsToMailBodyListener listener) {
        appender.appendScriptsToMailBody(palette, scriptConfig, mid, listener);
    }

    private static void notifyImageAttachSizes(CalcImageAttachSizes.AttachScalesData data,
            DataManager.ImageAttachSizesListener listener) {
        listener.onImageSizesCalculated(data);
    }

    private static void notifyImageAttachSizesError(DataManager.ImageAttachSizesListener listener) {
        listener.onError();
    }

    /**
     * A cancelled command gives onError; otherwise the result is passed on as AttachScalesData
     * without any status check, and may be null.
     */
    private static void handleImageAttachSizes(DataManager.Callback callback, Command cmd) {
        if (!cmd.isCancelled()) {
            CalcImageAttachSizes.AttachScalesData data = (CalcImageAttachSizes.AttachScalesData) cmd.getResult();
            callback.handle((DataManager.Call<DataManager.ImageAttachSizesListener>) listener ->
                    notifyImageAttachSizes(data, listener));
        } else {
            callback.handle((DataManager.Call<DataManager.ImageAttachSizesListener>) listener ->
                    notifyImageAttachSizesError(listener));
        }
    }

    private static void notifyNewPhoneConfirmed(String result, DataManager.ConfirmNewPhoneListener listener) {
        listener.onSuccess(result);
    }

    private static void notifyNewPhoneError(RequestError error, DataManager.ConfirmNewPhoneListener listener) {
        listener.onNewPhoneError(error);
    }

    /**
     * On OK the new phone comes from ChangePhoneConfirmCommand.Result; any other status is turned
     * into a RequestError by createRequestError before it reaches the listener.
     */
    private static void handleConfirmNewPhone(DataManager.Callback callback, Command cmd) {
        CommandStatus status = (CommandStatus) cmd.getResult();
        if (NetworkCommand.statusOK(status)) {
            String newPhone = ((ChangePhoneConfirmCommand.Result) status.getData()).getNewPhone();
            callback.handle((DataManager.Call<DataManager.ConfirmNewPhoneListener>) listener ->
                    notifyNewPhoneConfirmed(newPhone, listener));
        } else {
            RequestError err = createRequestError(status);
            callback.handle((DataManager.Call<DataManager.ConfirmNewPhoneListener>) listener ->
                    notifyNewPhoneError(err, listener));
        }
    }

    private static void notifyFilterCreated(List accountList, DataManager.CreateFilterListener listener) {
        listener.onSuccess(accountList);
    }

    /**
     * Already-exists is checked before over-limit, so a command flagged as both is reported as a
     * duplicate; anything else is a general error carrying the evaluated message.
     */
    private static void notifyFilterCreateResult(AddFilterCmd cmd, String error,
            DataManager.CreateFilterListener listener) {
        if (cmd.isAlreadyExists()) {
            listener.onFilterAlreadyExists(error);
        } else if (cmd.isOverLimit()) {
            listener.onFiltersLimitReached(error);
        } else {
            listener.onError(error);
        }
    }

    /**
     * The success list comes from getFilters on the command; on failure the error text is computed
     * once, before the Call is built, and reused by whichever listener handles it.
     */
    private static void handleAddFilter(DataManager.Callback callback, Command cmd) {
        final AddFilterCmd addCommand = (AddFilterCmd) cmd;
        final List accountList = addCommand.getFilters();
        if (NetworkCommand.statusOK(addCommand.getResult())) {
            callback.handle((DataManager.Call<DataManager.CreateFilterListener>) listener ->
                    notifyFilterCreated(accountList, listener));
        } else {
            final String errorMessage = new CommandResultLogEvaluator().evaluate(addCommand);
            callback.handle((DataManager.Call<DataManager.CreateFilterListener>) listener ->
                    notifyFilterCreateResult(addCommand, errorMessage, listener));
        }
    }

    /**
     * Runs a prepared Call against one fixed listener; loadMessageBody uses this to turn a plain
     * listener into a DataManager.Callback.
     */
    private static void notifyMessageComplete(DataManager.OnGetMessageCompleteListener listener,
            DataManager.Call call) {
        call.call(listener);
    }

    /**
     * Sends the body, its HTML flag and language, with the offset and length to summarize, to the
     * server for the current login. Completion is observed on the thread that finishes the
     * request. An OK status gives the summary string, a retry-limit failure gives a
     * NetworkConnectionException, and any other failure gives a fixed message.
     */
    @Override
    public void summarizeMessage(String body, boolean isHtml, String language, int offset, int length,
            SummarizeRepository.Callback callback) {
        String login = getMailboxContext().getProfile().getLogin();
        MailSummarizeRequest request = new MailSummarizeRequest(getApplicationContext(),
                new SummarizeParams(login, getApplicationContext(), body, isHtml, language), offset, length);

        request
                .execute(requestArbiter)
                .observe(Schedulers.immediate(), new CompleteObserver<CommandStatus<?>>() {
                    @Override
                    public void onComplete() {
                        Object status = request.getResult();
                        if (NetworkCommand.statusOK(status)) {
                            String summary = (String) ((CommandStatus.OK) status).getData();
                            callback.onSummaryLoaded(summary);
                        } else if (status instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
                            callback.onSummaryFailed(new NetworkConnectionException(), null);
                        } else {
                            callback.onSummaryFailed(null, "loading summarize network error");
                        }
                    }
                });
    }

    /**
     * The fee check runs under the active login; the Cancelable returned lets the caller abort it,
     * and an aborted check is not reported as failed by notifyFeeRequest.
     */
    @Override
    public Cancelable requestFee(String accountId, String moduleId, String messageId, long profileId,
            DataManager.FeeRequestListener listener) {
        PaymentCheckCommand.Params params = new PaymentCheckCommand.Params(moduleId, messageId, accountId,
                new AccountInfo(getActiveLogin(), this));

        Application app = getApplicationContext();
        return submitRequest(new PaymentCheckCommand(app, params, MigrateToPostUtils.isMigrateToPost11954Enabled(app)),
                cmd -> notifyFeeRequest(listener, profileId, cmd));
    }

    /**
     * Stores the flag as the string "true" or "false" in the account's user data; hasAccount reads
     * the same key back with parseBoolean, so an account with no stored value reads as false.
     */
    @Override
    public void setSettingEnabled(String accountName, boolean value) {
        Account account = new Account(accountName, "com.my.mail");
        Authenticator.getAccountManagerWrapper(getApplicationContext())
                .setUserData(account, "accept_receive_newsletter", Boolean.toString(value));
    }

    /**
     * Sends the registration token for a CHANGE_PHONE action under the account named
     * oldAccountName. The command is wrapped in an authorized request, and RequestCommandListener
     * turns the result into onActionSuccess or onActionError.
     */
    @Override
    public void loadMailContent(
            final AccessCallBackHolder accessCallBackHolder,
            final String oldAccountName,
            final String regTokenId,
            final String phone,
            final DataManager.Callback callback
    ) {
        MailboxContext mailboxContext = getMailboxContextForLogin(oldAccountName);
        final RequestCommandListener listener = new RequestCommandListener(callback);
        final Application context = getApplicationContext();
        final TokensSendCommand tokensSendCmd = new TokensSendCommand(
                context,
                new TokensSendCommand.Params(
                        mailboxContext,
                        this,
                        regTokenId,
                        TokensSendCommand.Target.CHANGE_PHONE,
                        phone
                ),
                MigrateToPostUtils.isMigrateToPost12147Enabled(context)
        );
        submitRequest(
                AuthorizedCommandImpl.createRequest(
                        context,
                        MailboxContextUtil.getLogin(mailboxContext),
                        MailboxContextUtil.getFolderState(mailboxContext),
                        tokensSendCmd
                ),
                new OnAuthCommandCompletedWithListener(
                        accessCallBackHolder,
                        mailboxContext.getProfile(),
                        this,
                        listener
                )
        );
    }

    /**
     * Results are delivered on Schedulers.immediate, on the thread that completes the command. The
     * chain is GetMailMessageCmd, then the auth wrapper, which drops cancelled commands, then
     * GetMessageCompleteListenerWrapper, then MessageContentReadyNotifier, and finally the
     * callback.
     */
    @Override
    public void loadMessageContent(
            final AccessCallBackHolder accessCallBackHolder,
            final HeaderInfo headerInfo,
            final RequestInitiator requestInitiator,
            final DataManager.Callback callback,
            final SelectMailContent.ContentType... additionalContentTypes
    ) {
        GetMailMessageCmd.Params params = createMessageParams(headerInfo, additionalContentTypes);
        updateFolderCache(accessCallBackHolder, headerInfo.getFolderId());
        MailboxContext mailboxContext = getMailboxContext();
        final MessageContentReadyNotifier messageContentReadyNotifier = new MessageContentReadyNotifier(callback);
        OnAuthCommandCompletedWithListener listener = createAuthCompletedListener(
                accessCallBackHolder,
                new GetMessageCompleteListenerWrapper(messageContentReadyNotifier),
                mailboxContext
        );
        Application app = getApplicationContext();
        submitRequestOn(new GetMailMessageCmd(app, mailboxContext, params, requestInitiator),
                Schedulers.immediate(), listener);
    }

    /**
     * Asks the server to change the account's phone to value under the registration token, for the
     * account named oldAccountName; the result reaches the callback through
     * RequestCommandListener.
     */
    @Override
    public void loadThreadInfo(
            final AccessCallBackHolder accessCallBackHolder,
            final String oldAccountName,
            final String regTokenId,
            final String value,
            final DataManager.Callback callback
    ) {
        MailboxContext mailboxContext = getMailboxContextForLogin(oldAccountName);
        final RequestCommandListener listener = new RequestCommandListener(callback);
        Application context = getApplicationContext();
        final ChangePhoneCommand changePhoneCmd = new ChangePhoneCommand(
                context,
                new ChangePhoneCommand.Params(
                        mailboxContext,
                        this,
                        regTokenId,
                        value
                ),
                MigrateToPostUtils.isMigrateToPost12152Enabled(context)
        );
        submitRequest(
                AuthorizedCommandImpl.createRequest(
                        context,
                        MailboxContextUtil.getLogin(mailboxContext),
                        MailboxContextUtil.getFolderState(mailboxContext),
                        changePhoneCmd
                ),
                new OnAuthCommandCompletedWithListener(
                        accessCallBackHolder,
                        mailboxContext.getProfile(),
                        this,
                        listener
                )
        );
    }

    @Override
    public MailManager getMailManager() {
        return mMailManager;
    }

    /**
     * Builds a debug zip archive under a name stamped with the current time; the US locale keeps
     * ASCII digits whatever the device language. A cancelled command or any non-OK status gives
     * onError, and otherwise the created File goes to onDebugDataMade.
     */
    @Override
    public Cancelable requestAccountsLoad(final DataManager.Callback callback) {
        String fileName = "debug_information_" + new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US)
                .format(new Date()) + ".zip";
        ConstraintsFactory constraintsFactory = new ConstraintsFactory();
        return submitRequest(new MakeDebugDataZipArchiveCmd(getApplicationContext(), fileName, constraintsFactory),
                new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                if (!cmd.isCancelled() && cmd.getResult() instanceof CommandStatus.OK) {
                    final File data = (File) ((CommandStatus) cmd.getResult()).getData();
                    callback.handle(new DataManager.Call<DataManager.MakeDebugDataListener>() {
                        @Override
                        public void call(DataManager.MakeDebugDataListener listener) {
                            listener.onDebugDataMade(data);
                        }
                    });
                } else {
                    callback.handle(new DataManager.Call<DataManager.MakeDebugDataListener>() {
                        @Override
                        public void call(DataManager.MakeDebugDataListener listener) {
                            listener.onError();
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends a last-seen request for the given list with the mailbox context and returns the future
     * together with the command, so the caller can read either the future's value or the command's
     * result.
     */
    @Override
    public CommandFutureResult executeCommands(MailboxContext mailboxContext, List commands) {
        getAccessChecker().checkAuth().checkDataManager();
        UsersLastSeenRequest.Params params = new UsersLastSeenRequest.Params(commands, mailboxContext, this);
        Command cmd = new UsersLastSeenRequest(getApplicationContext(), params,
                MigrateToPostUtils.isMigrateToPost11954Enabled(getApplicationContext()));
        return new CommandFutureResult<>(cmd.execute(requestArbiter), cmd);
    }

    @Override
    public void removeAccountsChangeListener(DataManager.AccountsChangeListener listener) {
        mAccountsChangeListeners.remove(listener);
    }

    /**
     * Deletes the login's stored mail items through ClearMailItemsDbCommand, with the
     * reference-table repository factory it needs; the command runs in the background and is not
     * observed.
     */
    @Override
    public void logoutAccount(final String expectedLogin) {
        ReferenceRepoFactory refRepo = ReferenceTableStateKeeper.from(getApplicationContext())
                .getReferenceRepoFactory();
        submitCommand(new ClearMailItemsDbCommand(getApplicationContext(), expectedLogin, refRepo));
    }

    /**
     * The callback runs at once with a Call that appends the dark-mode scripts, built from the
     * palette and getScriptConfig, to the message body; the appender reports back through the
     * listener it is given.
     */
    @Override
    public void applyPalette(final MailPalette mailPalette, String msgId, final DataManager.Callback callback) {
        final Application app = getApplicationContext();
        final ScriptConfig scriptConfig = getScriptConfig();
        final JsScriptAppender scriptAppender = MessageJsModuleEntryPoint.getAppender(app);
        callback.handle((DataManager.Call<AppendScriptsToMailBodyListener>) listener ->
                appendScripts(scriptAppender, mailPalette, scriptConfig, msgId, listener));
    }

    /**
     * Builds the command that pushes local changes for the current context and runs it
     * synchronously, wrapped in SimpleDependentStatusCmd.
     */
    @Override
    public CommandFutureResult refreshAccounts() {
        SyncLocalChangesCommand syncCommand = SyncCommandBuilder.from(getApplicationContext())
                .createSyncLocalChangesCommand(getMailboxContext());
        return executeCommandSync(new SimpleDependentStatusCmd<>(getApplicationContext(), getMailboxContext(),
                syncCommand));
    }

    /**
     * Reads the "accept_receive_newsletter" user data that setSettingEnabled writes; a missing
     * value parses to false.
     */
    @Override
    public boolean hasAccount(String login) {
        Account account = new Account(login, "com.my.mail");
        return Boolean.parseBoolean(Authenticator.getAccountManagerWrapper(getApplicationContext())
                .getUserData(account, "accept_receive_newsletter"));
    }

    /**
     * Sets the preference flag that hasPendingSync reads, so hasPendingSync returns true from then
     * on.
     */
    @Override
    public void resetState() {
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putBoolean("was_shown_receive_newslatters_checkbox", true).apply();
    }

    /**
     * Loads one Filter by account name and id. Success needs the group's last command to be
     * GetFilterCommand and an OK status; anything else gives onError.
     */
    @Override
    public void updateSettings(final String accountName, final String originalId, final DataManager.Callback callback) {
        final AccountAndIDParams params = new AccountAndIDParams<>(accountName, originalId);
        submitRequest(DatabaseCommandGroup.create(new GetFilterCommand(getApplicationContext(), params)),
                new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                if (cmd instanceof DatabaseCommandGroup
                        && ((DatabaseCommandGroup) cmd).getLastCommandClass().equals(GetFilterCommand.class)
                        && DatabaseCommandBase.statusOK(cmd.getResult())) {
                    final Filter result = (Filter) ((AsyncDbHandler.CommonResponse) cmd.getResult()).getItem();
                    callback.handle((DataManager.Call<DataManager.GetFilterListener>) listener ->
                            listener.onFilterLoaded(result));
                } else {
                    callback.handle((DataManager.Call<DataManager.GetFilterListener>) listener -> listener.onError());
                }
            }
        });
    }

    /**
     * The storage permission is checked before anything is queued. The download writes the metas
     * into dirUri under newFileName, reports progress, and its result is sorted by
     * handleAttachesDownloaded.
     */
    @Override
    public Cancelable uploadAttachments(Collection metas, String accountName, String newFileName, Uri dirUri,
            ProgressListener progressListener, DataManager.Callback callback) {
        getAccessChecker().checkAuth().checkDataManager().checkPermissions(Permission.WRITE_EXTERNAL_STORAGE);
        OnCommandCompleted completed = cmd -> handleAttachesDownloaded(callback, cmd);
        return submitRequest(new AttachesDownloadCmd(getApplicationContext(), getMailboxContext(),
                metas, accountName, newFileName, dirUri, progressListener), completed);
    }

    /**
     * Every non-OK status, retry limit included, ends in onError; only an OK status passes the ad
     * JSON string on.
     */
    @Override
    public void loadBanners(AdConfigProvider.OnAdLoadedCallback onAdLoadedCallback,
            AdConfigProvider.BannersParams params, List providersBox) {
        String slot = "AD_SLOT_ID";
        if (TextUtils.isEmpty(slot)) {
            onAdLoadedCallback.onError();
            return;
        }
        final Application app = getApplicationContext();
        // Each boolean records whether the requested banner types contain that provider type, in
        // the order parallax, server, multiformat, big, big image, wide image, expandable. For
        // example, a set holding only RB_SERVER gives false, true, then false five times.
        RbParams.Default rbParams = RbParams.Default.fromSlot(app, slot).withSchemeParams(
                params.getUseHandleData(),
                params.getBannerTypes().contains(AdProviderType.RB_SERVER_PARALLAX),
                params.getBannerTypes().contains(AdProviderType.RB_SERVER),
                params.getBannerTypes().contains(AdProviderType.RB_SERVER_MULTIFORMAT),
                params.getBannerTypes().contains(AdProviderType.RB_SERVER_BIG),
                params.getBannerTypes().contains(AdProviderType.RB_SERVER_BIG_IMAGE),
                params.getBannerTypes().contains(AdProviderType.RB_SERVER_WIDE_IMAGE),
                params.getBannerTypes().contains(AdProviderType.RB_SERVER_EXPANDABLE),
                params.getStubsCount(),
                params.getBannersStatsCount()
        );

        // The request runs on the arbiter, and its completion is observed on the finishing thread,
        // not on the main thread.
        final RbAdJsonRequest cmdRequest = new RbAdJsonRequest(app, rbParams, MigrateToPostUtils.isMigrateToPost11954Enabled(app));
        cmdRequest
                .execute(requestArbiter)
                .observe(Schedulers.immediate(), new CompleteObserver<CommandStatus<?>>() {
                    @Override
                    public void onComplete() {
                        Object status = cmdRequest.getResult();

                        if (NetworkCommand.statusOK(status)) {
                            String ads = (String) ((CommandStatus.OK) status).getData();
                            onAdLoadedCallback.onAdLoaded(ads);
                        } else if (status instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
                            onAdLoadedCallback.onError();
                        } else {
                            onAdLoadedCallback.onError();
                        }
                    }
                });
    }

    /**
     * Checks on the server, synchronously, whether a filter with these parameters already exists
     * for the current context.
     */
    @Override
    public CommandFutureResult applyFilter(FilterParameters filterParameters) {
        getAccessChecker().checkAuth().checkDataManager();
        MailboxContext mailboxContext = getMailboxContext();
        return executeCommandSync(new CheckFilterExistingCmd(getApplicationContext(), mailboxContext,
                filterParameters));
    }

    /**
     * Reads the "is_accept_receive_newslatters" preference that setAcceptReceiveNewsletters
     * writes, with false when it was never set.
     */
    @Override
    public boolean isSyncRunning() {
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean("is_accept_receive_newslatters", false);
    }

    /**
     * Loads stored aliases from the database. Only success reaches the callback: a failed load
     * produces no callback at all.
     */
    @Override
    public void fetchSettings(final DataManager.Callback callback) {
        submitRequest(new LoadAliasesFromDbCmd(getApplicationContext()), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                final Object result = cmd.getResult();
                if (DatabaseCommandBase.statusOK(result)) {
                    DataManager.Call call = new DataManager.Call<DataManager.LoadAliasesListener>() {
                        @Override
                        public void call(DataManager.LoadAliasesListener listener) {
                            listener.onCompleted(((AsyncDbHandler.CommonResponse) result).getList());
                        }
                    };
                    callback.handle(call);
                }
            }
        });
    }

    /**
     * The listener goes into the host-lookup command group itself, so the group, not this class,
     * reports the result.
     */
    @Override
    public void setAccountStatus(String domain, DataManager.OnCompleteStatusListener listener) {
        submitCommand(new GetHostsFromDomainCommandGroup(getApplicationContext(), domain, listener));
    }

    /**
     * Loads ads for the given ids. The result is cast to List, or passed as null when the command
     * produced nothing, and the callback is called in both cases.
     */
    @Override
    public void loadMessages(final List destUids, final DataManager.Callback callback) {
        submitRequest(new LoadMyTargetAdsCommand(getApplicationContext(), destUids), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                final Object commandResult = cmd.getResult();
                final List result = commandResult != null ? (List) commandResult : null;
                callback.handle(new DataManager.Call<MyTargetAdsManager.LoadAdsListener>() {
                    @Override
                    public void call(MyTargetAdsManager.LoadAdsListener listener) {
                        listener.onCompleted(result);
                    }
                });
            }
        });
    }

    /**
     * Confirms the phone code under the registration token for the account named oldAccountName.
     * On OK the confirmed phone reaches onSuccess; otherwise createRequestError gives the error
     * passed to onPhoneCheckError.
     */
    @Override
    public void deleteMessages(final AccessCallBackHolder accessCallBackHolder,
            final String oldAccountName, final String regTokenId, final String phone,
            final DataManager.Callback callback) {
        MailboxContext mailboxContext = getMailboxContextForLogin(oldAccountName);
        OnCommandCompleted listener = new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                final CommandStatus res = (CommandStatus) cmd.getResult();
                if (res instanceof CommandStatus.OK) {
                    final String data = ((CheckPhoneConfirmCommand.Result) res.getData()).getPhone();
                    callback.handle(new DataManager.Call<DataManager.CheckPhoneConfirmListener>() {
                        @Override
                        public void call(DataManager.CheckPhoneConfirmListener l) {
                            l.onSuccess(data);
                        }
                    });
                } else {
                    final RequestError err = toRequestError(res);
                    callback.handle(new DataManager.Call<DataManager.CheckPhoneConfirmListener>() {
                        @Override
                        public void call(DataManager.CheckPhoneConfirmListener l) {
                            l.onPhoneCheckError(err);
                        }
                    });
                }
            }
        };
        CheckPhoneConfirmCommand cmd = new CheckPhoneConfirmCommand(
                getApplicationContext(),
                new DeleteAccountConfirmCommand.Params(
                        mailboxContext,
                        this,
                        regTokenId,
                        phone
                ),
                MigrateToPostUtils.isMigrateToPost11954Enabled(getApplicationContext())
        );
        submitRequest(
                AuthorizedCommandImpl.createRequest(getApplicationContext(), MailboxContextUtil.getLogin(mailboxContext),
                        MailboxContextUtil.getFolderState(mailboxContext), cmd),
                new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this,
                        listener));
    }

    /**
     * After the base class switches profile, the new profile's folders are reloaded with an empty
     * callback holder, so no screen is told of auth problems from this load.
     */
    @Override
    protected void changeProfile(MailboxProfile newProfile) {
        super.changeProfile(newProfile);
        submitLoadFoldersRequest(new AccessCallBackHolder(null, null), getMailboxContext(), newProfile);
    }

    /**
     * Sends a survey answer, where accountId and folderId are passed as the survey parameters, and
     * runs it synchronously after the auth and data-manager checks.
     */
    @Override
    public CommandFutureResult sendFeedback(String accountId, long folderId, String result) {
        getAccessChecker().checkAuth().checkDataManager();
        return executeCommandSync(new SendAnswerCommand(getApplicationContext(),
                new SendAnswerCommand.Params(accountId, folderId, result),
                MigrateToPostUtils.isMigrateToPost11954Enabled(getApplicationContext())));
    }

    /**
     * Reads the "was_login" preference, false by default; clearPendingRequests sets it to true,
     * and onProfileChanged calls that the first time a profile becomes current.
     */
    @Override
    public boolean isBackgroundSyncEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean("was_login", false);
    }

    @Override
    public FoldersRepository getFoldersRepository() {
        return foldersRepository;
    }

    /**
     * A context with no profile is never active; otherwise the login's active state decides.
     */
    @Override
    public boolean isContextActive(MailboxContext mailboxContext) {
        return mailboxContext.getProfile() != null && isProfileActive(mailboxContext.getProfile().getLogin());
    }

    @Override
    public CommandFutureResult loadCollectors() {
        Command cmd = new LoadCollectorsFromDbCmd(getApplicationContext());
        return new CommandFutureResult<>(cmd.execute(requestArbiter), cmd);
    }

    /**
     * Reads "was_selected_receive_newsletters" from the account's user data, which
     * setNotificationsEnabled writes; a missing value parses to false.
     */
    @Override
    public boolean isPushEnabled(String accountName) {
        Account account = new Account(accountName, "com.my.mail");
        return Boolean.parseBoolean(Authenticator.getAccountManagerWrapper(getApplicationContext())
                .getUserData(account, "was_selected_receive_newsletters"));
    }

    /**
     * Adapts a plain OnGetMessageCompleteListener to the callback form, so the message arrives
     * through the same MessageContentReadyNotifier path as loadMessageContent.
     */
    @Override
    public void loadMessageBody(AccessCallBackHolder callBackHolder, HeaderInfo headerInfo,
            RequestInitiator requestInitiator, DataManager.OnGetMessageCompleteListener listener,
            SelectMailContent.ContentType... contentTypes) {
        loadMessageContent(callBackHolder, headerInfo, requestInitiator,
                call -> notifyMessageComplete(listener, call), contentTypes);
    }

    /**
     * Three outcomes: an OK result gives the message content, NO_MSG gives onMessageNotFound, and
     * every other status gives onError. The header's folder id is used for the folder check before
     * the request is sent.
     */
    @Override
    public void loadMessageAttachments(AccessCallBackHolder callBackHolder, HeaderInfo headerInfo,
            final DataManager.Callback callback, RequestInitiator requestInitiator,
            SelectMailContent.ContentType... contentTypes) {
        OnCommandCompleted listener = new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                if (((GetMailMessageCmd) cmd).statusOK()) {
                    final MailMessageContent msg = (MailMessageContent) ((CommandStatus.OK) cmd.getResult()).getData();
                    callback.handle(new DataManager.Call<DataManager.GetMailMessageListener>() {
                        @Override
                        public void call(DataManager.GetMailMessageListener l) {
                            l.onMessageContentReceived(msg);
                        }
                    });
                } else if (cmd.getResult() instanceof MailCommandStatus.NO_MSG) {
                    callback.handle(new DataManager.Call<DataManager.GetMailMessageListener>() {
                        @Override
                        public void call(DataManager.GetMailMessageListener l) {
                            l.onMessageNotFound();
                        }
                    });
                } else {
                    callback.handle(new DataManager.Call<DataManager.GetMailMessageListener>() {
                        @Override
                        public void call(DataManager.GetMailMessageListener l) {
                            l.onError();
                        }
                    });
                }
            }
        };
        GetMailMessageCmd.Params params = createMessageParams(headerInfo, contentTypes);
        submitGetMailMessage(callBackHolder, headerInfo.getFolderId(), params, listener, requestInitiator);
    }

    /**
     * Loads the push-filter accessor from the database; on OK it is the response's single object
     * and goes to onSuccess, otherwise onError.
     */
    @Override
    public void loadUserInfo(final DataManager.Callback callback) {
        submitRequest(new LoadFiltersDbCommand(getApplicationContext()), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                if (DatabaseCommandBase.statusOK(cmd.getResult())) {
                    final FilterAccessor accessor =
                            (FilterAccessor) ((AsyncDbHandler.CommonResponse) cmd.getResult()).getObj();
                    callback.handle(new DataManager.Call<DataManager.LoadFiltersListener>() {
                        @Override
                        public void call(DataManager.LoadFiltersListener listener) {
                            listener.onSuccess(accessor);
                        }
                    });
                } else {
                    callback.handle(new DataManager.Call<DataManager.LoadFiltersListener>() {
                        @Override
                        public void call(DataManager.LoadFiltersListener listener) {
                            listener.onError();
                        }
                    });
                }
            }
        });
    }

    /**
     * Copies sourcePath to the target Uri through the content resolver; only success or error is
     * reported.
     */
    @Override
    public void uploadFile(Uri uri, File sourcePath, AttachInformation asset, final DataManager.Callback callback) {
        MoveAttachmentToUriCommand.Params params = new MoveAttachmentToUriCommand.Params(uri, sourcePath);
        submitRequest(new MoveAttachmentToUriCommand(getApplicationContext().getContentResolver(), params),
                new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                if (NetworkCommand.statusOK((CommandStatus) cmd.getResult())) {
                    callback.handle((DataManager.Call<DataManager.OnCompleteStatusListener>)
                            DataManager.OnCompleteStatusListener::onSuccess);
                } else {
                    callback.handle((DataManager.Call<DataManager.OnCompleteStatusListener>)
                            DataManager.OnCompleteStatusListener::onError);
                }
            }
        });
    }

    /**
     * Writes true to "was_login", which isBackgroundSyncEnabled reads.
     */
    @Override
    public void clearPendingRequests() {
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putBoolean("was_login", true).apply();
    }

    /**
     * Queues a sync action of type CHANGE_MAIL_META_THREAD for the message and account with the
     * read flag, built by that type's factory for the current context; it is not observed.
     */
    @Override
    public void setMessageRead(long messageId, String accountName, boolean read) {
        submitCommand(SyncActionTypeInfo.CHANGE_MAIL_META_THREAD.getAddActionsFactory()
                .createCommand(getApplicationContext(), getMailboxContext(),
                        new ChangeMetaThreadParams(messageId, accountName, read)));
    }

    @Override
    public void loadSummaryFromDb(String messageId, SummarizeRepository.DbCallback callback) {
        submitRequest(new SelectMailMessageSummarize(getApplicationContext(), messageId),
                cmd -> handleSummarizeDbResult(callback, cmd));
    }

    /**
     * Runs the search-suggestions command for the current context synchronously, after the auth
     * and data-manager checks.
     */
    @Override
    public CommandFutureResult cancelAllCommands() {
        getAccessChecker().checkAuth().checkDataManager();
        final MailboxContext mailboxContext = getMailboxContext();
        // The search screen reads people and recent searches from the SearchSuggestionsCmd; no
        // configuration switch for full-text people search exists in this tree.
        return executeCommandSync(new SearchSuggestionsCmd(getApplicationContext(), mailboxContext, false));
    }

    @Override
    public void deleteCacheFile(File file) {
        submitCommand(new DeleteFilesCommand(Collections.singletonList(file)));
    }

    @Override
    public void saveRecentSearch(RecentMailboxSearch search) {
        submitCommand(new SaveRecentSearchCmd(getApplicationContext(), search));
    }

    /**
     * Sends mail-category feedback directly on the arbiter and returns the future paired with the
     * command.
     */
    @Override
    public CommandFutureResult sendCategoryFeedback(MailCategoryFeedbackCommand.Params params) {
        getAccessChecker().checkAuth().checkDataManager();
        Command cmd = new MailCategoryFeedbackCommand(getApplicationContext(), params, null,
                MigrateToPostUtils.isMigrateToPost11954Enabled(getApplicationContext()));
        ObservableFuture execute = cmd.execute(requestArbiter);
        return new CommandFutureResult<>(execute, cmd);
    }

    /**
     * The command's result is cast to ArrayList and always delivered, as null when no thumbnails
     * were produced; no status is checked.
     */
    @Override
    public void loadThumbnail(int size, ThumbnailSource source, final DataManager.Callback callback) {
        submitRequest(new LoadThumbnailsCommand(size, source), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                final ArrayList result = (ArrayList) cmd.getResult();
                callback.handle(new DataManager.Call<DataManager.LoadThumbnailsListener>() {
                    @Override
                    public void call(DataManager.LoadThumbnailsListener listener) {
                        listener.onThumbnailsLoaded(result);
                    }
                });
            }
        });
    }

    /**
     * Confirms a new phone code under the registration token for the account named oldAccountName;
     * handleConfirmNewPhone turns the result into the new phone or an error.
     */
    @Override
    public void loadMailHeaders(final AccessCallBackHolder accessCallBackHolder,
            final String oldAccountName, final String regTokenId, final String phone,
            final DataManager.Callback callback) {
        MailboxContext mailboxContext = getMailboxContextForLogin(oldAccountName);
        OnCommandCompleted listener = cmd -> handleConfirmNewPhone(callback, cmd);
        ChangePhoneConfirmCommand cmd = new ChangePhoneConfirmCommand(
                getApplicationContext(),
                new DeleteAccountConfirmCommand.Params(
                        mailboxContext,
                        this,
                        regTokenId,
                        phone
                ),
                MigrateToPostUtils.isMigrateToPost11954Enabled(getApplicationContext())
        );
        submitRequest(
                AuthorizedCommandImpl.createRequest(getApplicationContext(), MailboxContextUtil.getLogin(mailboxContext),
                        MailboxContextUtil.getFolderState(mailboxContext), cmd),
                new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this,
                        listener));
    }

    /**
     * Returns the cached thread at once, or null. On a cache miss it also queues a database load
     * for the current login, and onThreadLoaded is called with the id once the load succeeds and
     * auth did not fail, so callers asking for a missing thread learn of it later.
     */
    @Override
    public MailThread getThread(final AccessCallBackHolder callBackHolder, String threadId) {
        MailThread result = getCache().getMailThreadsCache().findById(threadId);
        if (result == null) {
            // the cache does not contain the thread, request it from the db
            final MailboxProfile profile = getMailboxContext().getProfile();
            final String accountName = profile.getLogin();
            // The id and account name are passed to AccountAndIdParams in that order, with the id
            // first.
            submitRequest(new LoadThread(getApplicationContext(), new AccountAndIdParams<>(threadId, accountName)),
                    new OnAuthorizedCommandCompleted(callBackHolder, profile, this) {
                @Override
                public void onCommandComplete(Command command) {
                    super.onCommandComplete(command);
                    if (!wasAuthFailed()) {
                        AsyncDbHandler.CommonResponse<MailThread, Integer> response =
                                (AsyncDbHandler.CommonResponse) ((LoadThread) command).getResult();
                        if (response != null && response.getItem() != null) {
                            DefaultDataManagerImpl.this.onThreadLoaded(response.getItem().getId());
                        }
                    }
                }
            });
        }
        return result;
    }

    /**
     * The request is built from the given placements; only an OK status passes the ad JSON on, and
     * every other status gives onError.
     */
    @Override
    public void loadAds(AdConfigProvider.OnAdLoadedCallback onAdLoadedCallback, List placements) {
        final Application application = getApplicationContext();
        final RbAdJsonRequest request = new RbAdJsonRequest(
                application,
                RbParams.Default.from(application, placements),
                MigrateToPostUtils.isMigrateToPost11954Enabled(application)
        );

        request.execute(requestArbiter)
                .observe(Schedulers.immediate(), new CompleteObserver<CommandStatus<?>>() {
                    @Override
                    public void onComplete() {
                        Object status = request.getResult();

                        if (NetworkCommand.statusOK(status)) {
                            String ads = (String) ((CommandStatus.OK) status).getData();
                            onAdLoadedCallback.onAdLoaded(ads);
                        } else if (status instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
                            onAdLoadedCallback.onError();
                        } else {
                            onAdLoadedCallback.onError();
                        }
                    }
                });
    }

    /**
     * The target folder is checked first, which may queue a folder reload. The filter is then
     * updated on the server under the account named accountName, and handleFilterUpdated reports
     * the outcome.
     */
    @Override
    public void searchMessages(String accountName, AccessCallBackHolder accessCallBackHolder,
            FilterParameters filterParameters, String itemId, DataManager.Callback callback) {
        MailboxContext mailboxContext = getMailboxContextForLogin(accountName);
        OnCommandCompleted listener = cmd -> handleFilterUpdated(callback, cmd);
        updateFolderForFilter(accessCallBackHolder, filterParameters);
        submitRequest(new UpdateFilterCmd(getApplicationContext(), mailboxContext, filterParameters, itemId),
                new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this,
                        listener));
    }

    /**
     * Downloads the image at url through the loader named after login, with direct download
     * allowed, and saves it to imageUri under fileName; the saved Uri comes back through
     * handleWebViewImageSaved.
     */
    @Override
    public void attachFile(String url, String login, Uri imageUri, String fileName, DataManager.Callback callback) {
        LoadImageCommand.Params innerParams = new LoadImageCommand.Params.Builder(url).setLoaderName(login)
                .setAllowDirectDownload(true).build(getApplicationContext());
        SaveWebViewImageCmd.Params saveCmdParams = new SaveWebViewImageCmd.Params(innerParams, imageUri, fileName, null);
        submitRequest(new SaveWebViewImageCmd(getApplicationContext(), saveCmdParams),
                cmd -> handleWebViewImageSaved(callback, cmd));
    }

    /**
     * A forced sync: instantUpdate becomes expedited only if the configuration also allows
     * expedited settings for forced sync.
     */
    @Override
    public void setAccountSync(Account account, String authority, Bundle extras, boolean instantUpdate) {
        submitSyncRequest(account, authority, extras, true, instantUpdate);
    }

    /**
     * Switches the account between SMS and password login. The authorized request is built with no
     * folder state, and the callback is called directly, without the auth wrapper, so a cancelled
     * command reports a failed change.
     */
    @Override
    public void changeAuthType(final String accountName, final boolean isSmsAuth,
            final DataManager.AccountAuthTypeChangeListener callback) {
        ChangeAuthTypeCommand.Params params = new ChangeAuthTypeCommand.Params(
                accountName,
                isSmsAuth ? AuthType.SMS : AuthType.PASSWORD
        );
        Application app = getApplicationContext();
        submitRequest(AuthorizedCommandImpl.createRequest(app, accountName, null,
                new ChangeAuthTypeCommand(app, params, MigrateToPostUtils.isMigrateToPost11954Enabled(app))),
                new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                if (NetworkCommand.statusOK(cmd.getResult())) {
                    callback.onAuthTypeChanged(accountName, isSmsAuth);
                } else {
                    callback.onAuthTypeChangeFailed(accountName, isSmsAuth);
                }
            }
        });
    }

    /**
     * Queues a refresh of money attachments for the current context with the two given ids; it is
     * not observed.
     */
    @Override
    public void saveToken(String regId, String tokenId) {
        submitCommand(new RefreshMoneyAttachesCmd(getApplicationContext(), getMailboxContext(), regId, tokenId));
    }

    /**
     * The message is looked up by id under the current login. Only a present, non-failed response
     * with a non-empty list counts: its first element goes to onSuccess, and anything else to
     * onError.
     */
    @Override
    public void loadUserData(AccessCallBackHolder accessCallBackHolder, String messageId,
            final DataManager.Callback callback) {
        getAccessChecker().checkAuth().checkDataManager();
        String currentAccName = getMailboxContext().getProfile().getLogin();
        AccountAndIDParams params = new AccountAndIDParams<>(messageId, currentAccName);
        submitRequest(new LoadMessageDbCmd(getApplicationContext(), params), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                callback.handle(new DataManager.Call<DataManager.GetMailMessageHeaderListener>() {
                    @Override
                    public void call(DataManager.GetMailMessageHeaderListener listener) {
                        AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) cmd.getResult();
                        if (response != null && !response.isFailed() && response.getList() != null
                                && !response.getList().isEmpty()) {
                            listener.onSuccess((MailMessage) response.getList().get(0));
                        } else {
                            listener.onError();
                        }
                    }
                });
            }
        });
    }

    /**
     * Wraps the base initialization command so accounts left marked for deletion are cleaned up,
     * and the database shrunk, during initialization.
     */
    @Override
    protected Command createInitializationCommand() {
        return new LogoutRetryCommandGroup(super.createInitializationCommand());
    }

    /**
     * A null object in the stored result means no row for that id and gives onError; otherwise the
     * stored send parameters go to onSendParamsLoaded.
     */
    @Override
    public void loadMessageById(long id, final DataManager.Callback callback) {
        OnCommandCompleted listener = new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                final SendMessagePersistParamsImpl result = (SendMessagePersistParamsImpl)
                        ((SelectSendMessagePersistParamsById) cmd).getResult().getObj();
                if (result != null) {
                    callback.handle(new DataManager.Call<DataManager.GetSendMessagePersistParamListener>() {
                        @Override
                        public void call(DataManager.GetSendMessagePersistParamListener l) {
                            l.onSendParamsLoaded(result);
                        }
                    });
                } else {
                    callback.handle(new DataManager.Call<DataManager.GetSendMessagePersistParamListener>() {
                        @Override
                        public void call(DataManager.GetSendMessagePersistParamListener l) {
                            l.onError();
                        }
                    });
                }
            }
        };
        submitRequest(new SelectSendMessagePersistParamsById(getApplicationContext(), id), listener);
    }

    /**
     * Requires both a profile that is valid in the account manager and support of
     * PROFILE_VALIDATION for its login.
     */
    @Override
    public boolean isProfileValidForMailFeature(MailboxProfile profile) {
        return MailboxProfileUtils.isValid(profile, Authenticator.getAccountManagerWrapper(getApplicationContext()))
                && isFeatureSupported(profile.getLogin(), MailFeature.PROFILE_VALIDATION, new Void[0]);
    }

    @Override
    public void removeUserDataListener(DataManager.UserDataListener listener) {
        mUserDataListeners.remove(listener);
    }

    /**
     * Selects send-message rows outdated for notification and maps the command's result through
     * DbResultMapper before returning the future.
     */
    @Override
    public ObservableFuture getLoadFuture() {
        return submitCommand(new SelectOutdatedSendingMessagesForNotification(getApplicationContext()))
                .map(new DbResultMapper<>());
    }

    @Override
    public UndoController getUndoController() {
        return mUndoController;
    }

    /**
     * The save runs inside a DependentStatusCmd keyed on SaveAttachmentsToCloudCommand. OK gives
     * the saved files and the cloud folder, a full cloud gives onNotEnoughSpace, and any other
     * status gives onError.
     */
    @Override
    public void saveAttachmentsToCloud(AccessCallBackHolder callBackHolder, final DataManager.Callback callback,
            Collection attachments, String label) {
        getAccessChecker().checkAuth().checkDataManager();
        final MailboxContext mailboxContext = getMailboxContext();
        CommandGroup command = new DependentStatusCmd(getApplicationContext(), SaveAttachmentsToCloudCommand.class,
                MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));

        SaveAttachmentsToCloudCommand.Params params = new SaveAttachmentsToCloudCommand.Params(
                mailboxContext, this, attachments, label);

        command.addCommand(new SaveAttachmentsToCloudCommand(
                getApplicationContext(), params, MigrateToPostUtils.isMigrateToPost11954Enabled(getApplicationContext())
        ));
        submitRequest(command, new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                final Object result = cmd.getResult();
                if (NetworkCommand.statusOK(result)) {
                    final SaveAttachmentsToCloudCommand.Result data =
                            (SaveAttachmentsToCloudCommand.Result) ((CommandStatus.OK) result).getData();
                    callback.handle(new DataManager.Call<DataManager.SaveAttachToCloudListener>() {
                        @Override
                        public void call(DataManager.SaveAttachToCloudListener listener) {
                            listener.onAttachSavedToCloud(data.getSavedFiles(), data.getCloudFolder());
                        }
                    });
                } else if (result instanceof MailCommandStatus.ERROR_CLOUD_IS_FULL) {
                    callback.handle(new DataManager.Call<DataManager.SaveAttachToCloudListener>() {
                        @Override
                        public void call(DataManager.SaveAttachToCloudListener listener) {
                            listener.onNotEnoughSpace();
                        }
                    });
                } else {
                    callback.handle(new DataManager.Call<DataManager.SaveAttachToCloudListener>() {
                        @Override
                        public void call(DataManager.SaveAttachToCloudListener listener) {
                            listener.onError();
                        }
                    });
                }
            }
        });
    }

    /**
     * Wraps any command in an authorized request for the current context. The unchecked wrapper
     * calls the listener even for cancelled commands, so a cancelled command reaches onError
     * because its result is not OK.
     */
    @Override
    public Cancelable executeCommand(AccessCallBackHolder callBackHolder, Command command,
            final DataManager.Callback callback) {
        getAccessChecker().checkAuth().checkDataManager();
        final OnCommandCompleted listener = new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                if (NetworkCommand.statusOK(cmd.getResult())) {
                    callback.handle((DataManager.Call<DataManager.ShareAppListener>) l -> l.onSuccess());
                } else {
                    callback.handle(new DataManager.Call<DataManager.ShareAppListener>() {
                        @Override
                        public void call(DataManager.ShareAppListener l) {
                            l.onError();
                        }
                    });
                }
            }
        };
        return submitRequest(AuthorizedCommandImpl.createRequest(
                getApplicationContext(),
                MailboxContextUtil.getLogin(getMailboxContext()),
                MailboxContextUtil.getFolderState(getMailboxContext()),
                command
        ), new OnAuthCommandCompletedWithListenerUnchecked(callBackHolder, getMailboxContext().getProfile(), this,
                listener));
    }

    /**
     * All payment fields and the active login go into one command; notifyGooglePay reports success
     * or failure with the profile id, and nothing for a cancelled purchase.
     */
    @Override
    public Cancelable purchaseWithGooglePay(String msgId, String language, String email, String fid,
            String credentials, String token, String type, String feeId, long profileId,
            DataManager.GooglePayListener l) {
        GooglePayCmd.Params params = new GooglePayCmd.Params(
                msgId, language, email, fid, credentials, token, type, feeId,
                new AccountInfo(getActiveLogin(), this));
        return submitRequest(new GooglePayCmd(getApplicationContext(), params),
                cmd -> notifyGooglePay(l, profileId, cmd));
    }

    /**
     * Runs the translation directly on the arbiter after the auth and data-manager checks and
     * returns the future with the command.
     */
    @Override
    public CommandFutureResult translateLetter(TranslateLetterCommand.Params params) {
        getAccessChecker().checkAuth().checkDataManager();
        Command cmd = new TranslateLetterCommand(getApplicationContext(), params, null,
                MigrateToPostUtils.isMigrateToPost11954Enabled(getApplicationContext()));
        ObservableFuture observableFuture = cmd.execute(requestArbiter);
        return new CommandFutureResult<>(observableFuture, cmd);
    }

    /**
     * Saves the file into the downloads collection through the content resolver, described by
     * asset; only success or error is reported.
     */
    @Override
    public void uploadAttachment(File file, final AttachInformation asset, final DataManager.Callback callback) {
        final SaveAttachmentToDownloads.Params params = new SaveAttachmentToDownloads.Params(asset, file);
        submitRequest(new SaveAttachmentToDownloads(getApplicationContext().getContentResolver(), params),
                new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                if (NetworkCommand.statusOK((CommandStatus) command.getResult())) {
                    callback.handle((DataManager.Call<DataManager.OnCompleteStatusListener>)
                            DataManager.OnCompleteStatusListener::onSuccess);
                } else {
                    callback.handle((DataManager.Call<DataManager.OnCompleteStatusListener>)
                            DataManager.OnCompleteStatusListener::onError);
                }
            }
        });
    }

    /**
     * Same shape as isProfileValidForMailFeature but with the ACCOUNT_STATUS feature: a valid
     * account-manager profile and support of the feature for its login are both required.
     */
    @Override
    public boolean isAccountActive(MailboxProfile profile) {
        return MailboxProfileUtils.isValid(profile, Authenticator.getAccountManagerWrapper(getApplicationContext()))
                && isFeatureSupported(profile.getLogin(), MailFeature.ACCOUNT_STATUS, new Void[0]);
    }

    /**
     * Delegates to the inherited payments status updater, which uses the current context plus the
     * given account, folder and status.
     */
    @Override
    public void setFolderStatus(String accountName, long folderId, String status,
            DataManager.OnCompleteStatusListener callback) {
        paymentsStatusUpdater.updateStatus(getMailboxContext(), accountName, folderId, status, callback);
    }

    /**
     * Public but not part of the interface; the constructor registers the trash resolver through
     * it.
     */
    public void addFoldersUpdatedListener(FoldersManager.FoldersUpdatedListener listener) {
        mFoldersUpdatedListeners.add(listener);
    }

    /**
     * Does nothing when there is no current profile. Otherwise accounts-change listeners hear of
     * the logout first, then the logout runs with the server logout command for that profile.
     */
    @Override
    public void logoutLastAccount(final DataManager.LogoutLastAccountListener listener,
            final DataManager.LogoutAccountAsyncListener asyncListener) {
        if (getDefaultMailboxContext().getProfile() != null) {
            notifyAccountLoggedOut(getDefaultMailboxContext().getProfile());
            // A context of its own: the current one takes the next account (or none) during the
            // logout, while the logout still names the account signed out.
            performLogout(new BaseMailboxContext(getDefaultMailboxContext().getProfile()),
                    createProfileCommand(getDefaultMailboxContext().getProfile()), listener, asyncListener);
        }
    }

    /**
     * Sends the URL to the server for sanitizing directly on the arbiter and returns the future
     * paired with the command.
     */
    @Override
    public CommandFutureResult sanitizeUrl(RequestSanitizeUrlCommand.Params params) {
        getAccessChecker().checkAuth().checkDataManager();
        final Application application = getApplicationContext();
        Command cmd = new RequestSanitizeUrlCommand(
                application,
                params,
                MigrateToPostUtils.isMigrateToPost11954Enabled(application)
        );
        ObservableFuture observableFuture = cmd.execute(requestArbiter);
        return new CommandFutureResult<>(observableFuture, cmd);
    }

    /**
     * Runs the alias load from the database on the arbiter and returns the future with the
     * command.
     */
    @Override
    public CommandFutureResult refreshAllAccounts() {
        Command command = new LoadAliasesFromDbCmd(getApplicationContext());
        return new CommandFutureResult<>(command.execute(requestArbiter), command);
    }

    @Override
    public MetaThreadManager getMetaThreadManager() {
        return mMetaThreadManager;
    }

    /**
     * Returns the stored privacy policy acceptance date, which setPrivacyPolicyAcceptanceDate
     * writes.
     */
    @Override
    public Date getLastSyncDate() {
        return CommonDataManager.getPrivacyPolicyAcceptanceDate(getApplicationContext());
    }

    /**
     * The listener hears only of success: a failed insert of the URL produces no callback.
     */
    @Override
    public void savePongUrl(final String url, final DataManager.SavePongUrlListener listener) {
        submitRequest(new InsertPongUrlCommand(getApplicationContext(), new PongUrl(url)), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                Object result = command.getResult();
                if (command instanceof InsertPongUrlCommand && DatabaseCommandBase.statusOK(result)) {
                    listener.onSuccess();
                }
            }
        });
    }

    /**
     * The listener is told on completion whatever happened, since the save result is not
     * inspected.
     */
    @Override
    public void savePinCode(PinCode pinCode, final SavePinListener savePinListener) {
        submitRequest(new SavePinCommand((MailApplication) getApplicationContext(), getPinStorage(), pinCode),
                new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                savePinListener.onCompleted();
            }
        });
    }

    /**
     * Runs InsertMailsDbCommand synchronously with the ids and the read flag.
     */
    @Override
    public CommandFutureResult markMessages(List messageIds, boolean isRead) {
        return executeCommandSync(new InsertMailsDbCommand(getApplicationContext(),
                new InsertMailsDbCommand.Params(messageIds, isRead)));
    }

    /**
     * No check against the current value is made. The helper state is written as the negation of
     * isOn, for example isOn true stores false, and the helper update goes to the repository for
     * the current login.
     */
    @Override
    public void updateCreateEventOption(boolean isOn, HelpersRepository.UpdateOperationListener listener) {
        String login = getMailboxContext().getProfile().getLogin();
        BaseMailboxContext mailboxContext = new BaseMailboxContext(getAccount(login));
        HelperUpdateTransaction update =
                new HelperUpdateTransaction(HelperType.CREATE_EVENT_FROM_EMAIL_HELPER.getIndex());
        update.withState(!isOn);
        HelpersRepositoryImpl.from(getApplicationContext()).updateHelper(mailboxContext, update, listener);
    }

    @Override
    public void addAccountsChangeListener(DataManager.AccountsChangeListener listener) {
        mAccountsChangeListeners.add(listener);
    }

    @Override
    public void addUserDataListener(DataManager.UserDataListener listener) {
        mUserDataListeners.add(listener);
    }

    /**
     * CheckPinCommand's result is a CheckPinStatus, which is handed to the listener unchanged.
     */
    @Override
    public void checkPinCode(PinCode pinCode, final CheckPinListener checkPinListener) {
        submitRequest(new CheckPinCommand(getPinStorage(), pinCode), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                CheckPinStatus result = ((CheckPinCommand) command).getResult();
                checkPinListener.onCheckResult(result);
            }
        });
    }

    /**
     * Marked as coming from settings and not forced, so nothing is sent when the stored thread
     * setting already matches on.
     */
    @Override
    public boolean updateSwipeOption(String login, boolean on, HelpersRepository.UpdateOperationListener listener) {
        return updateThreadsOption(login, on, listener, true, false);
    }

    /**
     * Sends a newsletters-agreement edit for the account named oldAccountName; only success or
     * error goes back, and a cancelled command gives nothing because of the auth wrapper.
     */
    @Override
    public void setMessageFlag(final AccessCallBackHolder accessCallBackHolder,
            final String oldAccountName, boolean isSet, final DataManager.Callback callback) {
        MailboxContext mailboxContext = getMailboxContextForLogin(oldAccountName);
        UserEditCommand editCommand = new UserEditCommandFactory(getApplicationContext(), mailboxContext)
                .createNewslettersEdit(isSet);
        OnCommandCompleted listener = new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                if (NetworkCommand.statusOK(cmd.getResult())) {
                    callback.handle(new DataManager.Call<DataManager.AgreeReceiveNewslettersListener>() {
                        @Override
                        public void call(DataManager.AgreeReceiveNewslettersListener l) {
                            l.onSuccess();
                        }
                    });
                } else {
                    callback.handle(new DataManager.Call<DataManager.AgreeReceiveNewslettersListener>() {
                        @Override
                        public void call(DataManager.AgreeReceiveNewslettersListener l) {
                            l.onError();
                        }
                    });
                }
            }
        };
        submitRequest(new UserEditCmd(getApplicationContext(), mailboxContext, editCommand),
                new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this,
                        listener));
    }

    /**
     * Logs the profile and its child accounts out locally with no server logout command and no
     * async listener.
     */
    @Override
    public void logoutAccountProfile(MailboxProfile profile, DataManager.LogoutLastAccountListener listener) {
        performLogout(new BaseMailboxContext(profile), null, listener, null);
    }

    /**
     * Dark mode is enabled when the WEB_VIEW_DARK_MODE feature is supported; the async script text
     * and the sneaky flag come from the web-view section of the current configuration.
     */
    @Override
    public ScriptConfig getScriptConfig() {
        final Application app = getApplicationContext();
        DarkoshaConfig config = ConfigurationRepository.from(app)
                .getConfiguration()
                .getWebViewConfig()
                .getDarkoshaConfig();
        return new ScriptConfig(
                isFeatureSupported(MailFeature.WEB_VIEW_DARK_MODE, new Context[]{app}),
                config.getDarkModeAsync().getJsRepresentation(),
                config.getDarkModeSneaky()
        );
    }

    /**
     * Requests a manual, expedited sync of the given authority for the current profile, and does
     * nothing when there is no profile.
     */
    @Override
    public void clearFolderCache(String authority) {
        MailboxProfile profile = getMailboxContext().getProfile();
        if (profile != null) {
            Account account = new Account(profile.getLogin(), "com.my.mail");
            Bundle extras = new Bundle();
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            requestSync(account, authority, extras);
        }
    }

    /**
     * Reads the flag that resetState writes, false by default.
     */
    @Override
    public boolean hasPendingSync() {
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean("was_shown_receive_newslatters_checkbox", false);
    }

    @Override
    public void addFolderNotExistsListener(DataManager.OnFolderNotExistsListener listener) {
        mFolderNotExistsListeners.add(listener);
    }

    @Override
    public void deleteAllSendMessageParams(String accountName) {
        submitCommand(new DeleteAllSendMessageParamsCmdByLogin(getApplicationContext(), accountName));
    }

    /**
     * The result is cast to List and always delivered, possibly null, with no status check.
     */
    @Override
    public void loadThumbnails(final ThumbnailsRange range, final DataManager.Callback callback) {
        submitRequest(new UpdateThumbnailsCommand(range), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                final List result = (List) cmd.getResult();
                callback.handle(new DataManager.Call<DataManager.UpdateThumbnailsListener>() {
                    @Override
                    public void call(DataManager.UpdateThumbnailsListener listener) {
                        listener.onSuccess(result);
                    }
                });
            }
        });
    }

    /**
     * Stores the flag as "true" or "false" under the key isPushEnabled reads.
     */
    @Override
    public void setNotificationsEnabled(String accountName, boolean enabled) {
        Account account = new Account(accountName, "com.my.mail");
        Authenticator.getAccountManagerWrapper(getApplicationContext())
                .setUserData(account, "was_selected_receive_newsletters", Boolean.toString(enabled));
    }

    /**
     * Logs out every given profile with an urgent arbiter stop, which waits 0 seconds. Caches for
     * each profile are cleared on the main thread, cleanup commands are collected, global state is
     * cleared and the current account set to none. The collected group and a one-minute shrink
     * then run on the arbiter's executor, and no completion listener is called.
     */
    public void requestLoginAsync(final List accounts) {
        log.d("Starting async part of login");
        stopImageLoader();
        stopRequestArbiter(new DataManager.RequestArbiterStateListener() {

            // Filled in onArbiterReady and run in onArbiterExecutorSelected; stopRequestArbiter
            // calls the two in that order, so the group is complete before it executes.
            private final CommandGroup commandGroup = new CommandGroup() { };

            @Override
            public void onArbiterReady() {
                for (MailboxProfile profile : (List<MailboxProfile>) accounts) {
                    clearAccountCaches(DefaultDataManagerImpl.this, profile);
                    final Application app = getApplicationContext();
                    commandGroup.addCommand(new ClearUserProfileDataCommand(app, profile.getLogin()));
                    commandGroup.addCommand(new DeleteProfileCommand(app, profile));
                    commandGroup.addCommand(createProfileTransport(DefaultDataManagerImpl.this, profile));
                    commandGroup.addCommand(new RemoveAccountDataFromCacheCommand(getOriginalCache(),
                            profile.getLogin()));
                    final ImageLoader imageLoader = Locator.from(app).locate(ImageLoaderRepository.class)
                            .getImageLoader(profile.getLogin());
                    if (imageLoader != null) {
                        commandGroup.addCommand(imageLoader.getClearCacheCommand());
                    }
                }
                // All profiles are cleared before this point, so the app-wide reset and
                // setAccount(null) run once, after the loop.
                clearAccountsStateAfterLogout(DefaultDataManagerImpl.this);
                setAccount(null);
            }

            @Override
            public void onArbiterExecutorSelected(ExecutorSelector selector) {
                ObservableFuture<Unit> future = null;
                try {
                    // Blocks the executor thread until cleanup completes, so the shrink that
                    // follows never overlaps the deletions.
                    commandGroup.execute(selector)
                            .observe(Schedulers.immediate(), new CompleteObserver<Object>() {
                                @Override
                                public void onComplete() {
                                    getLog().d("Async part of login is complete");
                                }
                            }).getOrThrow();
                    future = createLogoutShrinkCommand(DefaultDataManagerImpl.this).execute(selector);
                    future.getOrThrow(1L, TimeUnit.MINUTES);
                } catch (TimeoutException e) {
                    getLog().e("Shrink after logout timeout", e);
                    if (future != null) {
                        future.cancel();
                    }
                } catch (Exception e) {
                    getLog().e("Shrink after logout exception", e);
                }
            }
        }, true);
    }

    /**
     * Forwards a folder list change for a login to each registered listener, including the trash
     * resolver added in the constructor.
     */
    @Override
    public void onFoldersUpdated(List list, String login) {
        for (FoldersManager.FoldersUpdatedListener listener
                : (Set<FoldersManager.FoldersUpdatedListener>) mFoldersUpdatedListeners) {
            listener.onFoldersUpdated(list, login);
        }
    }

    /**
     * On success a forced, expedited offline sync with an empty bundle is requested for login
     * before the listener hears onOptionChanged; a failure gives onOptionReset.
     */
    @Override
    public void setMetaThreadsEnabled(final boolean enabled, final String login,
            final DataManager.MetaThreadsOptionChangeListener listener) {
        final EnableMetaThreadsOnServerCommand command = new EnableMetaThreadsOnServerCommand(getApplicationContext(),
                new BaseMailboxContext(getAccount(login)), enabled);
        submitRequest(command, new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                // The result is read from the command built above rather than from the cmd
                // argument passed to the callback.
                if (NetworkCommand.statusOK(command.getResult())) {
                    requestSyncFromBundle(DefaultDataManagerImpl.this, login, new Bundle());
                    listener.onOptionChanged(enabled);
                } else {
                    listener.onOptionReset();
                }
            }
        });
    }

    /**
     * Forced and not from settings, so the update is sent even if the stored setting already
     * equals enable.
     */
    @Override
    public void forceUpdateThreadsOptionGlobally(String login, boolean enable,
            HelpersRepository.UpdateOperationListener listener) {
        updateThreadsOption(login, enable, listener, false, true);
    }

    @Override
    public ContactDataManager getContactDataManager() {
        return contactDataManager;
    }

    /**
     * The sizes are computed for the current context; cancellation gives onError, otherwise the
     * computed data.
     */
    @Override
    public Cancelable calcImageAttachSizes(List attachments, DataManager.Callback callback) {
        return submitRequest(new CalcImageAttachSizes(getApplicationContext(), getMailboxContext(), attachments),
                cmd -> handleImageAttachSizes(callback, cmd));
    }

    /**
     * Loads money attachments for the message content id; on OK the response list goes to
     * onSuccess, otherwise onError.
     */
    @Override
    public void loadAttachMoney(int messageContentId, final DataManager.Callback callback) {
        submitRequest(new SelectAttachMoneyByMessageContent(getApplicationContext(), messageContentId),
                new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                if (DatabaseCommandBase.statusOK(cmd.getResult())) {
                    final List list = ((AsyncDbHandler.CommonResponse) cmd.getResult()).getList();
                    callback.handle(new DataManager.Call<DataManager.SelectAttachMoneyListener>() {
                        @Override
                        public void call(DataManager.SelectAttachMoneyListener listener) {
                            listener.onSuccess(list);
                        }
                    });
                } else {
                    callback.handle(new DataManager.Call<DataManager.SelectAttachMoneyListener>() {
                        @Override
                        public void call(DataManager.SelectAttachMoneyListener listener) {
                            listener.onError();
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads all profiles from the database with a blocking call and returns the first whose login
     * equals the argument, or null. login must not be null.
     */
    @Override
    public MailboxProfile getAccountFromDB(String login) {
        for (MailboxProfile profile : (List<MailboxProfile>) getAccountsFromDB()) {
            if (login.equals(profile.getLogin())) {
                return profile;
            }
        }
        return null;
    }

    /**
     * Blocks the calling thread until the database load ends. A failed response, an interruption
     * or an execution error all end in an empty list, so callers cannot tell failure from having
     * no accounts.
     */
    @Override
    public List getAccountsFromDB() {
        RequestArbiter arbiter = Locator.locate(getApplicationContext(), RequestArbiter.class);
        Command<Void, AsyncDbHandler.CommonResponse<MailboxProfile, String>> command =
                new LoadAccountsInMailCacheCmd(getApplicationContext());
        try {
            AsyncDbHandler.CommonResponse<MailboxProfile, String> response =
                    (AsyncDbHandler.CommonResponse) command.execute(arbiter).getOrThrow();
            if (!response.isFailed()) {
                return response.getList();
            }
        } catch (InterruptedException | ExecutionException e) {
            log.e(e.getMessage(), e);
        }
        return new ArrayList<>();
    }

    /**
     * Counts messages for the ids and threads, optionally unread only, in the current context;
     * CountAllMessagesCommandGroupListener reports the count, and the auth wrapper drops cancelled
     * commands.
     */
    @Override
    public void getMessagesCount(AccessCallBackHolder holder, List messageIds, List threadIds, boolean unreadOnly,
            DataManager.Callback callback) {
        submitRequest(new CountAllMessagesCommandGroup(getApplicationContext(), getMailboxContext(), messageIds, threadIds, unreadOnly),
                createAuthCompletedListener(holder, new CountAllMessagesCommandGroupListener(callback),
                        getMailboxContext()));
    }

    @Override
    public AccountManagerPinStorage getPinStorage() {
        return mPinStorage;
    }

    @Override
    public List getRealFolders(AccessCallBackHolder holder) {
        return loadRealFolders(holder);
    }

    /**
     * Looks up unique senders in the current login and folder for the given ids; the listener
     * turns the addresses into names.
     */
    @Override
    public void getSenderNamesByIds(AccessCallBackHolder holder, List messageIds, List threadIds, DataManager.Callback callback) {
        MailboxContext mailboxContext = getMailboxContext();
        String login = mailboxContext.getProfile().getLogin();
        long folderId = mailboxContext.getFolderId();
        submitRequest(new GetUniqueSendersByIdsCmd(getApplicationContext(),
                new GetUniqueSendersByIdsCmd.Params(login, folderId, messageIds, threadIds)),
                createAuthCompletedListener(holder, new GetUniqueSendersByIdsDbCmdListener(callback),
                        getMailboxContext()));
    }

    /**
     * Sends a smart-reply request for the message id held by the container;
     * SmartReplyLoadedListener passes an empty result when the request does not succeed.
     */
    @Override
    public void loadThreadSmartReplies(ReplyContainer container, String threadId,
            DataManager.SmartReplyListener listener) {
        // The suggestions answer the thread's letter the reply container holds.
        submitRequest(new SmartReplyRequestCmd(getApplicationContext(), getMailboxContext(), container.getMsgId()),
                new SmartReplyLoadedListener(container, listener));
    }

    /**
     * Queues a sync action that sets the transaction category for the mail or thread in the
     * current context.
     */
    @Override
    public void changeTransactionCategory(MailItemTransactionCategory category, String mailId, boolean isThread) {
        submitCommand(SyncActionTypeInfo.CHANGE_MAIL_TRANSACTION_CATEGORY.getAddActionsFactory()
                .createCommand(getApplicationContext(), getMailboxContext(),
                        new ChangeMailCategoryParams(category, isThread, mailId)));
    }

    /**
     * The sync type follows the current transport, the common-mail type for HTTP and the IMAP type
     * for anything else. The current folder id is added to the bundle, which is then sent as a
     * forced expedited offline sync.
     */
    public void requestSyncOfflineData(String login, Bundle bundle) {
        log.d("requestSyncOfflineData login=" + login);
        String syncType = getMailboxContext().getTransportType() == MailboxProfile.TransportType.HTTP
                ? "sync_type_common_mail"
                : "sync_type_imap";
        long folderId = getCurrentFolderId();
        bundle.putString("sync_type_extra", syncType);
        bundle.putLong("sync_folder_extra", folderId);
        requestSyncForceExpedited(login, bundle);
    }

    @Override
    public void updateFolder(MailBoxFolder folder) {
        submitCommand(new UpdateFolderCommand(getApplicationContext(), folder));
    }

    /**
     * Only an OK result marks the account's agreement as synced in its user data; a failure leaves
     * the stored flag as it was.
     */
    @Override
    public void acceptPrivacyAgreement(final MailboxContext context, boolean accepted) {
        submitRequest(new UserEditCommandFactory(getApplicationContext(), context).createPrivacyAgreementEdit(accepted),
                new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                if (command.getResult() instanceof CommandStatus.OK) {
                    Account account = new Account(context.getProfile().getLogin(), "com.my.mail");
                    Authenticator.getAccountManagerWrapper(getApplicationContext())
                            .setUserData(account, "is_synced_account_acceptance_privacy_agreement",
                                    Boolean.toString(true));
                }
            }
        });
    }

    @Override
    public DeleteAccountRepository getDeleteAccountRepository() {
        return deleteAccountRepository;
    }

    /**
     * Runs the prepare-and-insert group as a serial command; createSendMessageCallback reports the
     * stored parameters or an error.
     */
    @Override
    public void saveSendMessageParams(SendMessagePersistParamsImpl params, DataManager.Callback callback) {
        submitRequest(SerialCommand.from(new PrepareAndInsertMessageParamsCmd(getApplicationContext(), params)),
                createSendMessageCallback(callback));
    }

    /**
     * Counters are reset before the sync of the current profile's settings is requested.
     */
    @Override
    public void requestSettingsSync() {
        AppSettingsSync sync = Locator.from(getApplicationContext()).locate(AppSettingsSync.class);
        sync.resetCounters();
        sync.requestSyncSettingsForAccount(getMailboxContext().getProfile());
    }

    @Override
    public void addAccountsListChangeListener(DataManager.AccountsListChangeListener listener) {
        mAccountsListChangeListeners.add(listener);
    }

    @Override
    public MailBoxFolderManager getMailBoxFolderManager() {
        return mMailBoxFolderManager;
    }

    /**
     * Looks the folder up for the current profile, with the same virtual-folder and reload
     * behaviour as getFolderForProfile.
     */
    @Override
    public MailBoxFolder getFolder(AccessCallBackHolder holder, long folderId) {
        return getFolderForProfile(holder, folderId, getMailboxContext().getProfile());
    }

    /**
     * Reloads attachment links for the message content under the current login. Success needs an
     * AttachLinkCmd with an OK database status, and its list goes to onSuccess; anything else
     * gives onError.
     */
    @Override
    public void refreshAttachLinks(AccessCallBackHolder holder, MailMessageContent content,
            final DataManager.Callback callback) {
        getAccessChecker().checkAuth().checkDataManager();
        AttachLinkLoadCommand.Params params = new AttachLinkLoadCommand.Params(content.getAttachLinkGroupId(),
                content.getFrom(), content.getId(), MailboxContextUtil.getLogin(getMailboxContext()),
                MailboxContextUtil.getFolderState(getMailboxContext()));
        AttachLinkLoadCommand command = new AttachLinkLoadCommand(getApplicationContext(), params);
        submitRequest(new AttachLinkCmd(getApplicationContext(), getMailboxContext(), content, command),
                new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                Object result = cmd.getResult();
                if (cmd instanceof AttachLinkCmd && DatabaseCommandBase.statusOK(result)) {
                    final List list = ((AsyncDbHandler.CommonResponse) result).getList();
                    callback.handle(new DataManager.Call<DataManager.RefreshAttachLinksListener>() {
                        @Override
                        public void call(DataManager.RefreshAttachLinksListener listener) {
                            listener.onSuccess(list);
                        }
                    });
                } else {
                    callback.handle(new DataManager.Call<DataManager.RefreshAttachLinksListener>() {
                        @Override
                        public void call(DataManager.RefreshAttachLinksListener listener) {
                            listener.onError();
                        }
                    });
                }
            }
        });
    }

    /**
     * Sets the agreement-synced flag to false for every stored account, so acceptPrivacyAgreement
     * has to mark each one again.
     */
    @Override
    public void resetPrivacyAgreementSync() {
        AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(getApplicationContext());
        for (MailboxProfile profile : getAccounts()) {
            accountManagerWrapper.setUserData(new Account(profile.getLogin(), "com.my.mail"),
                    "is_synced_account_acceptance_privacy_agreement", Boolean.toString(false));
        }
    }

    /**
     * The future yields the survey JSON string or null, through extractSurveyJson, rather than the
     * command status.
     */
    @Override
    public CommandFutureResult loadSurveyJson(long surveyId) {
        getAccessChecker().checkAuth().checkDataManager();
        Command command = new GetSurveyJsonCommand(getApplicationContext(),
                new GetSurveyJsonCommand.Params(surveyId, MailboxContextUtil.getAccountInfo(getMailboxContext(), this),
                        MailboxContextUtil.getFolderState(getMailboxContext())),
                MigrateToPostUtils.isMigrateToPost11954Enabled(getApplicationContext()));
        ObservableFuture future = command.execute(requestArbiter)
                .map(status -> extractSurveyJson((CommandStatus) status));
        return new CommandFutureResult<>(future, command);
    }

    /**
     * The phone is read from the account's stored settings, and a CHANGE_PHONE token request is
     * sent for it; RequestCommandListener reports the registration token or the error.
     */
    @Override
    public void checkPhone(AccessCallBackHolder holder, String login, String regTokenId,
            DataManager.Callback callback) {
        MailboxContext context = getMailboxContextForLogin(login);
        RequestCommandListener listener = new RequestCommandListener(callback);
        String phone = AccountPhoneSettingsActivity.getAccountPhone(getApplicationContext(), login);
        TokensSendCommand command = new TokensSendCommand(getApplicationContext(),
                new TokensSendCommand.Params(context, this, regTokenId, TokensSendCommand.Target.CHANGE_PHONE, phone),
                MigrateToPostUtils.isMigrateToPost12147Enabled(getApplicationContext()));
        submitRequest(AuthorizedCommandImpl.createRequest(getApplicationContext(), MailboxContextUtil.getLogin(context),
                MailboxContextUtil.getFolderState(context), command),
                new OnAuthCommandCompletedWithListener(holder, context.getProfile(), this, listener));
    }

    /**
     * Copies the real folders into an ArrayList and adds the virtual folders when the current
     * context has the VIRTUAL_FOLDERS feature.
     */
    @Override
    public List getFoldersWithVirtual(AccessCallBackHolder holder) {
        ArrayList list = new ArrayList<>(loadRealFolders(holder));
        return VirtualFoldersContainer.withVirtualFolders(getApplicationContext(),
                getMailboxContext().isFeatureAvailable(MailFeature.VIRTUAL_FOLDERS), list);
    }

    /**
     * Whatever the database result, a change is signalled on the filter item's URI and settings
     * are sent for all accounts. For example, filter id 42 gives CONTENT_URI/push_filter_item/42.
     */
    @Override
    public void markPushFilter(final PushFilter filter, boolean enabled) {
        submitRequest(new MarkPushFilterItemDbCommand(getApplicationContext(),
                new MarkPushFilterDbCommand.Param(filter, enabled)), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                Uri uri = PushFilterEntity.CONTENT_URI.buildUpon().appendPath("push_filter_item")
                        .appendEncodedPath(((Long) filter.getId()).toString()).build();
                DefaultDataManagerImpl.this.notifyFilterChanged(uri);
                SettingsUtil.sendSettingsAllAccounts(getApplicationContext());
            }
        });
    }

    @Override
    public void loadSmartReplies(ReplyContainer container, DataManager.SmartReplyListener listener) {
        submitRequest(new SmartReplyRequestCmd(getApplicationContext(), getMailboxContext(), container.getMsgId()),
                new SmartReplyLoadedListener(container, listener));
    }

    /**
     * Same as markPushFilter but for a filter group: the group URI ends in push_filter_group/<id>,
     * and settings are sent for all accounts after any result.
     */
    @Override
    public void markGroupPushFilter(final PushFilter filter, boolean enabled) {
        submitRequest(new MarkGroupPushFilterDbCommand(getApplicationContext(),
                new MarkPushFilterDbCommand.Param(filter, enabled)), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                Uri uri = PushGroupFilterEntity.CONTENT_URI.buildUpon().appendPath("push_filter_group")
                        .appendEncodedPath(((Long) filter.getId()).toString()).build();
                DefaultDataManagerImpl.this.notifyFilterChanged(uri);
                SettingsUtil.sendSettingsAllAccounts(getApplicationContext());
            }
        });
    }

    /**
     * Only a change is sent: when the stored to-myself setting already equals enabled, no request
     * is made and the listener is never called.
     */
    @Override
    public void updateToMyselfMetaThreadOption(String login, boolean enabled,
            HelpersRepository.UpdateOperationListener listener) {
        if (ThreadPreferenceActivity.isToMyselfEnabled(getApplicationContext(), login) != enabled) {
            BaseMailboxContext context = new BaseMailboxContext(getAccount(login));
            HelperUpdateTransaction transaction =
                    new HelperUpdateTransaction(HelperType.TO_MYSELF_METATHREAD_HELPER.getIndex());
            transaction.withState(enabled);
            HelpersRepositoryImpl.from(getApplicationContext()).updateHelper(context, transaction, listener);
        }
    }

    /**
     * The first account other than the current one, or null when no other account exists.
     */
    public MailboxProfile getNextAccount() {
        return getOtherAccount(getDefaultMailboxContext().getProfile());
    }

    /**
     * The account to show: the current profile while it is still a stored account, else the first
     * stored account; null when no account is left.
     */
    public MailboxProfile getCurrentProfileChecked() {
        // The current profile counts only while getAccount still finds its login; for example, a
        // profile just removed falls through to the first remaining account.
        MailboxProfile current = getMailboxContext().getProfile();
        if (current != null && getAccount(current.getLogin()) != null) {
            return current;
        }
        List<MailboxProfile> accounts = getAccounts();
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    /**
     * Marks the folder read through a CHANGE_MAIL_FOLDER_MARK sync action with UNREAD_UNSET; the
     * callback completes whatever the result.
     */
    @Override
    public void markFolderRead(MailBoxFolder folder, final DataManager.Callback callback) {
        submitRequest(SyncActionTypeInfo.CHANGE_MAIL_FOLDER_MARK.getAddActionsFactory()
                .createCommand(getApplicationContext(), getMailboxContext(),
                        UpdateFolderMarkParams.fromFolders(Collections.singletonList(folder),
                                MarkOperation.UNREAD_UNSET)),
                new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                callback.handle(new DataManager.Call<DataManager.OnCompleteListener>() {
                    @Override
                    public void call(DataManager.OnCompleteListener listener) {
                        listener.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * The future yields the answer-time JSON or null, through extractSurveysAnswerTime.
     */
    @Override
    public CommandFutureResult loadSurveysAnswerTime(List surveyIds) {
        getAccessChecker().checkAuth().checkDataManager();
        Command command = new GetSurveysAnswerTimeCommand(getApplicationContext(),
                new GetSurveysAnswerTimeCommand.Params(surveyIds,
                        MailboxContextUtil.getAccountInfo(getMailboxContext(), this),
                        MailboxContextUtil.getFolderState(getMailboxContext())),
                MigrateToPostUtils.isMigrateToPost11954Enabled(getApplicationContext()));
        ObservableFuture future = command.execute(requestArbiter)
                .map(status -> extractSurveysAnswerTime((CommandStatus) status));
        return new CommandFutureResult<>(future, command);
    }

    /**
     * Without an active login the update is dropped silently.
     */
    @Override
    public void updatePaymentStatus(String messageId, String paymentId, Long amount, MailPaymentsMeta.Status status,
            MailPaymentsMeta.Type type, int position) {
        String activeLogin = getActiveLogin();
        if (activeLogin != null) {
            paymentsStatusUpdater.updatePayment(activeLogin, messageId, paymentId, amount, status, type, position);
        }
    }

    /**
     * Loads the stored HTML content for the message under the active login after the folder check;
     * only success reaches the listener.
     */
    @Override
    public void loadMailHtml(AccessCallBackHolder holder, String messageId, long folderId,
            final DataManager.SelectMailContentListener listener) {
        updateFolderCache(holder, folderId);
        SelectMailContent.Params params = new SelectMailContent.Params(messageId, getActiveLogin(),
                SelectMailContent.ContentType.HTML);
        submitRequest(new SelectMailContent(getApplicationContext(), params), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                if (DatabaseCommandBase.statusOK(command.getResult())) {
                    MailMessageContent item =
                            (MailMessageContent) ((AsyncDbHandler.CommonResponse) command.getResult()).getItem();
                    listener.onContentLoaded(item);
                }
            }
        });
    }

    /**
     * Walks the accounts in order and returns the first not equal to profile. With [a, b], profile
     * a gives b; with [a], profile a gives null; a null profile gives the first account.
     */
    public MailboxProfile getOtherAccount(MailboxProfile profile) {
        for (MailboxProfile other : getAccounts()) {
            if (!other.equals(profile)) {
                return other;
            }
        }
        return null;
    }

    /**
     * Both conditions must hold: the folder is clearable and its id is listed in the total-clean
     * configuration.
     */
    @Override
    public boolean isTotalCleanAvailable(long folderId) {
        Configuration.TotalCleanConfig totalCleanConfig = ConfigurationRepository.from(getApplicationContext())
                .getConfiguration().getTotalCleanConfig();
        return isFolderClearable(folderId) && totalCleanConfig.getAvailableFolderIds().contains(folderId);
    }

    /**
     * The unchecked wrapper completes the callback even when the reply is cancelled, but the
     * message URI is signalled as changed only for a reply that was not cancelled.
     */
    @Override
    public void replyMessage(AccessCallBackHolder holder, final String login, String messageId, String text,
            final DataManager.Callback callback) {
        MailboxContext context = getMailboxContextForLogin(login);
        submitRequest(new ReplyMessageCmd(getApplicationContext(), context, messageId, text),
                new OnAuthCommandCompletedWithListenerUnchecked(holder, context.getProfile(), this,
                        new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                callback.handle(new DataManager.Call<DataManager.OnCompleteListener>() {
                    @Override
                    public void call(DataManager.OnCompleteListener listener) {
                        listener.onCompleted();
                    }
                });
                if (!command.isCancelled()) {
                    DefaultDataManagerImpl.this.notifyResourceChanged(MailMessage.getContentUri(login));
                }
            }
        }));
    }

    /**
     * The group sends the avatar and then the RemoveTempFile step for the same path; the caller's
     * progress listener and completion listener receive the outcome.
     */
    @Override
    public Cancelable changeAvatar(MailboxContext context, String filePath, ProgressListener listener,
            OnCommandCompleted completed) {
        CommandGroup group = new DependentStatusCmd(getApplicationContext(), ChangeAvatarCommand.class,
                MailboxContextUtil.getLogin(context), MailboxContextUtil.getFolderState(context));
        group.addCommand(new ChangeAvatarCommand(getApplicationContext(),
                new ChangeAvatarCommand.Params(filePath, MailboxContextUtil.getAccountInfo(context, this),
                        MailboxContextUtil.getFolderState(context)), listener,
                MigrateToPostUtils.isMigrateToPost11954Enabled(getApplicationContext())));
        group.addCommand(new RemoveTempFile(filePath));
        return submitRequest(group, completed);
    }

    /**
     * The delete of the old row is put in front of the insert, and the group runs serially, so the
     * row is replaced; the callback reports the result of the insert.
     */
    @Override
    public void updateSendMessageParams(long id, SendMessagePersistParamsImpl params, DataManager.Callback callback) {
        CommandGroup group = new PrepareAndInsertMessageParamsCmd(getApplicationContext(), params);
        group.addCommandAtFront(new DeleteSendMessageParamsCmd(getApplicationContext(), id));
        submitRequest(SerialCommand.from(group), createSendMessageCallback(callback));
    }

    /**
     * Any non-trash folder is clearable, and trash is clearable only while isTrashBinEnabled is
     * false. For example, trash with the child trash type selected is not clearable.
     */
    @Override
    public boolean isFolderClearable(long folderId) {
        return !ContextualMailBoxFolder.isTrash(folderId) || !isTrashBinEnabled();
    }

    /** The trash bin is the child trash that TrashFolderResolver picks for a child account. */
    private boolean isTrashBinEnabled() {
        // Reads the folder type selected for trash and compares it with CHILD_TRASH.
        return MailBoxFolder.trashFolderType() == ru.pelraro.logic.content.FolderType.CHILD_TRASH;
    }

    /**
     * A forced, expedited offline sync with an empty bundle for login.
     */
    @Override
    public void requestOfflineSync(String login) {
        requestSyncForceExpedited(login, new Bundle());
    }

    @Override
    public void logoutAccounts(List accounts, DataManager.LogoutLastAccountListener listener,
            DataManager.LogoutAccountAsyncListener asyncListener, DataManager.OnCompleteListener completeListener) {
        performLogoutAccounts(accounts, listener, asyncListener, completeListener);
    }

    @Override
    public FoldersManager getFoldersManager() {
        return this;
    }

    /**
     * A null listener still starts the folder load for the account, but nobody is told the result;
     * otherwise the listener path is used.
     */
    @Override
    public void requestFolders(String account, FoldersManager.LoadFoldersListener listener) {
        if (listener == null) {
            submitCommand(DatabaseCommandGroup.create(new LoadOrderedFoldersForFilter(getApplicationContext(), account,
                    "index")));
        } else {
            loadFoldersForFilter(account, listener);
        }
    }

    /**
     * Clearing a folder is done by moving it into trash.
     */
    @Override
    public void clearFolder(MailBoxFolder folder, DataManager.Callback callback) {
        moveFolderToTrash(folder, callback);
    }

    /**
     * Creates the folder on the server for the folder's account, then reloads the folder list;
     * the callback completes whatever the result.
     */
    @Override
    public void createFolder(MailBoxFolder folder, final DataManager.Callback callback) {
        // The account's context comes from the folder's account name, not from the current
        // context.
        MailboxContext context = getMailboxContextForLogin(folder.getAccountName());
        CreateFolder command = new CreateFolder(getApplicationContext(), new CreateFolder.Params(folder.getName(),
                MailboxContextUtil.getAccountInfo(context, this), MailboxContextUtil.getFolderState(context)),
                MigrateToPostUtils.isMigrateToPost12161Enabled(getApplicationContext()));
        // The reload and the callback happen after any result, failure included.
        submitRequest(command, cmd -> {
            refreshFolders();
            callback.handle((DataManager.Call<DataManager.OnCompleteListener>) DataManager.OnCompleteListener::onCompleted);
        });
    }

    /** Deletes the folder of the current account on the server, then reloads the folder list. */
    @Override
    public void deleteFolder(long folderId) {
        // Runs under the current context; the folder list is reloaded whatever the server
        // answered.
        MailboxContext context = getMailboxContext();
        submitRequest(new DeleteFolder(getApplicationContext(), new DeleteFolder.Params(folderId,
                MailboxContextUtil.getAccountInfo(context, this), MailboxContextUtil.getFolderState(context)),
                MigrateToPostUtils.isMigrateToPost12161Enabled(getApplicationContext())), cmd -> refreshFolders());
    }

    /**
     * Unchecked cast of the real-plus-virtual list to the typed list the interface needs.
     */
    @Override
    public List<MailBoxFolder> getFolders(AccessCallBackHolder holder) {
        return (List<MailBoxFolder>) getFoldersWithVirtual(holder);
    }

    /**
     * Passes withHeaders as the fourth argument of getFoldersForOwner, where it acts as the
     * only-owner-folders switch.
     */
    @Override
    public List<MailBoxFolder> getFoldersByOwner(AccessCallBackHolder holder, String owner, boolean withVirtualFolder,
            boolean withHeaders) {
        return (List<MailBoxFolder>) getFoldersForOwner(holder, owner, withVirtualFolder, withHeaders);
    }

    @Override
    public LoadFoldersUseCase getFoldersUseCase(AccessCallBackHolder holder, boolean realFolderOnly,
            String folderOwner) {
        return new LoadFoldersUseCase(this, holder, realFolderOnly, folderOwner);
    }

    @Override
    public boolean isSpamFolder(long folderId) {
        return ContextualMailBoxFolder.isSpam(folderId);
    }

    @Override
    public boolean isTrashFolder(long folderId) {
        return ContextualMailBoxFolder.isTrash(folderId);
    }

    /**
     * Forwards to onFoldersUpdated, so both entry points reach the same listeners.
     */
    @Override
    public void onFoldersChanged(List<MailBoxFolder> folders, String account) {
        onFoldersUpdated(folders, account);
    }

    /**
     * The account is set on the passed object before the insert, so the caller's instance is
     * changed.
     */
    @Override
    public void saveAttachMoney(AttachMoney money, String login) {
        money.setAccount(login);
        submitCommand(new InsertAttachMoneyCmd(getApplicationContext(), money));
    }

    @Override
    public void dropCategory(String mailId, boolean isThread) {
        submitCommand(SyncActionTypeInfo.DROP_MAIL_CATEGORY.getAddActionsFactory()
                .createCommand(getApplicationContext(), getMailboxContext(), new DropCategoryParams(isThread, mailId)));
    }

    /**
     * With a current profile, pending requests are cleared the first time (while "was_login" is
     * still false), account listeners and analytics are told, and a new account is also announced
     * to accounts-list listeners.
     */
    @Override
    public void onProfileChanged(MailboxProfile profile, boolean isNewAccount) {
        super.onProfileChanged(profile, isNewAccount);
        if (getDefaultMailboxContext().getProfile() != null) {
            if (!isBackgroundSyncEnabled()) {
                clearPendingRequests();
            }
            notifyAccountLoggedIn(getDefaultMailboxContext().getProfile());
            MailAppDependencies.analytics(getApplicationContext()).accountChanged();
        }
        if (isNewAccount) {
            notifyAccountAdded(profile);
        }
    }

    /**
     * The folder id is set to 0 before listeners are told, so they read the reset value.
     */
    @Override
    public void resetFolder() {
        setFolderId(0L);
        notifyFolderNotExists();
    }

    /**
     * Stores the date as epoch milliseconds.
     */
    @Override
    public void setPrivacyPolicyAcceptanceDate(Date date) {
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putLong("privacy_policy_acceptance_date", date.getTime()).apply();
    }

    @Override
    public PersonalDataProcessingManager getPersonalDataManager() {
        return mPersonalDataManager;
    }

    @Override
    public ThreadManager getThreadManager() {
        return mThreadManager;
    }

    /**
     * Moves the folder to the trash folder id through a CHANGE_MAIL_FOLDER_MOVE sync action; the
     * callback completes whatever the result.
     */
    @Override
    public void moveFolderToTrash(MailBoxFolder folder, final DataManager.Callback callback) {
        submitRequest(SyncActionTypeInfo.CHANGE_MAIL_FOLDER_MOVE.getAddActionsFactory()
                .createCommand(getApplicationContext(), getMailboxContext(),
                        UpdateFolderMoveParams.fromFolders(Collections.singletonList(folder),
                                MailBoxFolder.trashFolderId())),
                new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                callback.handle(new DataManager.Call<DataManager.OnCompleteListener>() {
                    @Override
                    public void call(DataManager.OnCompleteListener listener) {
                        listener.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * Requests a phone check for the login with delete-account parameters; RequestCommandListener
     * reports the token or the error.
     */
    @Override
    public void requestPhoneCheck(AccessCallBackHolder holder, String login, DataManager.Callback callback) {
        MailboxContext context = getMailboxContextForLogin(login);
        RequestCommandListener listener = new RequestCommandListener(callback);
        Application applicationContext = getApplicationContext();
        CheckPhoneCommand command = new CheckPhoneCommand(applicationContext,
                new DeleteAccountCommand.Params(context, this), MigrateToPostUtils.isMigrateToPost12152Enabled(applicationContext));
        submitRequest(AuthorizedCommandImpl.createRequest(applicationContext, MailboxContextUtil.getLogin(context),
                MailboxContextUtil.getFolderState(context), command),
                new OnAuthCommandCompletedWithListener(holder, context.getProfile(), this, listener));
    }

    @Override
    public void saveSummaryToDb(String messageId, String summary, SummarizeRepository.DbCallback callback) {
        submitRequest(new SaveMailMessageSummarize(getApplicationContext(), messageId, summary),
                cmd -> handleSummarizeDbSave(callback, cmd));
    }

    @Override
    public void setAcceptReceiveNewsletters(boolean accept) {
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putBoolean("is_accept_receive_newslatters", accept).apply();
    }

    /**
     * Runs the new meta-thread enable command synchronously as a serial command with the given
     * list.
     */
    @Override
    public CommandFutureResult refreshMetaThreads(List list) {
        getAccessChecker().checkAuth().checkDataManager();
        return executeCommandSync(SerialCommand.from(new NewEnableMetaThreadsOnServerCommand(getApplicationContext(),
                getMailboxContext(), list)));
    }

    /**
     * Creates the login's new-message notification channel before the refresh. On an OK result the
     * user data is inserted, listeners are told only after that insert completes, and a
     * verified-phone request follows. A non-OK result does nothing, and the future is returned so
     * the caller can wait on it.
     */
    @Override
    public ObservableFuture refreshUserDataWithoutAuth() {
        final MailboxContext context = getMailboxContext();
        // The refreshed data is told for the account it was asked for, even if that one is signed out by then.
        final MailboxProfile profile = context.getProfile();
        String login = profile.getLogin();
        NotificationChannelsCompat.from(getApplicationContext()).initNewMessageUserChannel(login);
        ObservableFuture future = new RefreshUserDataAndMetaThreadsCommand(getApplicationContext(), context)
                .execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
        // Observed on the main thread, so the database insert and phone request are started from
        // there.
        future.observe(Schedulers.mainThread(), new SuccessObserver() {
            private void onUserDataInserted(MailboxContext mailboxContext, GetUserDataResult result, Command command) {
                refreshUserDataAfterLogin(DefaultDataManagerImpl.this, profile, result);
            }

            @Override
            public void onDone(Object o) {
                if (o instanceof CommandStatus.OK) {
                    final GetUserDataResult data = (GetUserDataResult) ((CommandStatus.OK) o).getData();
                    sendUserProfileData(DefaultDataManagerImpl.this, data,
                            command -> onUserDataInserted(context, data, command));
                    requestPhoneVerification(DefaultDataManagerImpl.this, context);
                }
            }
        });
        return future;
    }

    /**
     * A snooze update with remind time 0 and the remove flag true drops the reminder.
     */
    @Override
    public void removeMessageReminder(String messageId) {
        submitCommand(SyncActionTypeInfo.CHANGE_MAIL_SNOOZE.getAddActionsFactory()
                .createCommand(getApplicationContext(), getMailboxContext(), new UpdateSnoozeParams(0L, messageId, true)));
    }

    /**
     * RemoveSpamObserver forces a sync on success and shows an error message on failure.
     */
    @Override
    public void removeSpamMessages(List messageIds, List threadIds, boolean forceUpdate) {
        submitRequest(new RemoveSpamMessagesCommand(getApplicationContext(), getMailboxContext(), messageIds, threadIds, forceUpdate),
                new RemoveSpamObserver(getApplicationContext()));
    }

    /**
     * Passes every stored account to requestLoginAsync, which performs the urgent all-accounts
     * logout.
     */
    @Override
    public void requestLogoutAll() {
        requestLoginAsync(getAccounts());
    }

    /**
     * The non-forced path: the expedited flag in the command params is left as it is.
     */
    @Override
    public void requestSync(Account account, String authority, Bundle extras) {
        submitSyncRequest(account, authority, extras, false, false);
    }

    /**
     * Filters the real folders by owner, ignoring case, then adds virtual folders when withVirtual
     * is true and the feature is available.
     */
    @Override
    public List getFoldersForOwner(AccessCallBackHolder holder, String owner, boolean withVirtual,
            boolean onlyOwnerFolders) {
        List list = new ArrayList<>(loadRealFolders(holder));
        List result = new ArrayList<>();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            MailBoxFolder folder = (MailBoxFolder) iterator.next();
            String folderOwner = folder.getOwner();
            // Two null owners always match; a null owner never matches a folder with an owner.
            boolean bothWithoutOwner = owner == null && folderOwner == null;
            boolean sameOwner = owner != null && owner.equalsIgnoreCase(folderOwner);
            // A folder is kept when both owners are null, or when owners match and, without the
            // only-owner switch, the folder has a parent. For example, owner "a@x" and a folder
            // owned by "A@X" with no parent is kept only when onlyOwnerFolders is true.
            if (!bothWithoutOwner && (onlyOwnerFolders ? !sameOwner : !sameOwner || !folder.hasParent())) {
                continue;
            }
            result.add(folder);
        }
        if (!withVirtual) {
            return result;
        }
        return VirtualFoldersContainer.withVirtualFolders(getApplicationContext(),
                getMailboxContext().isFeatureAvailable(MailFeature.VIRTUAL_FOLDERS), result);
    }

    /**
     * Runs the count of pending sync actions for the login synchronously.
     */
    @Override
    public CommandFutureResult countPendingSyncActions(String login) {
        return executeCommandSync(new CountPendingSyncActionsDbCmd(getApplicationContext(), login));
    }

    /**
     * Not forced and not marked as from settings.
     */
    @Override
    public boolean updateThreadsSetting(String login, boolean on, HelpersRepository.UpdateOperationListener listener) {
        return updateThreadsOption(login, on, listener, false, false);
    }

    /**
     * A snooze update with remove false sets the reminder to remindTime for the message.
     */
    @Override
    public void setMessageRemindTime(String messageId, long remindTime) {
        submitCommand(SyncActionTypeInfo.CHANGE_MAIL_SNOOZE.getAddActionsFactory()
                .createCommand(getApplicationContext(), getMailboxContext(), new UpdateSnoozeParams(remindTime, messageId, false)));
    }

    /**
     * FoldersRequestCompleted runs validateFolderId after the load, so a current folder missing
     * from the new list gets corrected.
     */
    protected void submitLoadFoldersRequest(AccessCallBackHolder holder, MailboxContext context,
            MailboxProfile profile) {
        submitRequest(new FoldersLoader(getApplicationContext(), context),
                new FoldersRequestCompleted(holder, profile, this));
    }

    /**
     * Virtual ids are answered from VirtualFoldersContainer. A null profile reads the current
     * account's cache with no reload. Otherwise a cache miss queues a reload, using the current
     * mailbox context, and returns null, so the folder shows up only on a later call.
     */
    @Override
    public MailBoxFolder getFolderForProfile(AccessCallBackHolder holder, long folderId, MailboxProfile profile) {
        if (VirtualFoldersContainer.isVirtualFolder(folderId)) {
            return VirtualFoldersContainer.getFolderById(folderId);
        }
        BufferedPerAccountCache foldersCache = getCache().getFoldersCache();
        if (profile == null) {
            return (MailBoxFolder) foldersCache.getForCurrentAccount(folderId);
        }
        MailBoxFolder folder = (MailBoxFolder) foldersCache.findByKey(folderId, profile.getLogin());
        if (folder == null) {
            submitLoadFoldersRequest(holder, getMailboxContext(), profile);
        }
        return folder;
    }

    /**
     * The local row is set to TO_CANCEL first. On completion, whatever the result, the money URI
     * is signalled, a unique network-constrained work request is scheduled to sync cancellations,
     * and the optional listener is called.
     */
    @Override
    public void cancelMoneyTransaction(String transactionId, final OnCommandCompleted listener) {
        submitRequest(new UpdateAttachMoneyInternalState(getApplicationContext(),
                new UpdateAttachMoney.Params<>(transactionId, AttachMoney.State.TO_CANCEL)), new OnCommandCompleted() {
            private void scheduleCancelledTransactionsSync() {
                WorkRequest request = new WorkRequest.Builder<>(SyncCancelledTransactionsWorker.class,
                        "SyncCancelledTransactionWorkerUniqueId").constraints(WorkRequest.Constraints.NETWORK).build();
                Locator.locate(getApplicationContext(), WorkScheduler.class).schedule(request);
            }

            @Override
            public void onCommandComplete(Command command) {
                DefaultDataManagerImpl.this.notifyResourceChanged(AttachMoney.CONTENT_URI);
                scheduleCancelledTransactionsSync();
                if (listener != null) {
                    listener.onCommandComplete(command);
                }
            }
        });
    }

    @Override
    public AdsManager getAdsManager() {
        return mAdsManager;
    }

    /**
     * The user-data command is picked by configuration. NO_AUTH or BAD_SESSION clears the stored
     * password and marks the account unauthorized. OK stores the data, syncs the meta-thread
     * option and requests the verified phone, and other errors do nothing. The callback, when not
     * null, completes every time.
     */
    @Override
    public void refreshUserData(final MailboxContext context, final DataManager.Callback callback) {
        CommandGroup group = AuthorizedCommandImpl.createRequest(getApplicationContext(),
                MailboxContextUtil.getLogin(context), MailboxContextUtil.getFolderState(context));
        group.addCommand(ConfigurationRepository.from(getApplicationContext()).getConfiguration()
                .isNewMetaThreadsSettingsEnabled()
                ? new GolangGetUserDataCommand(getApplicationContext(), new GolangGetUserDataCommand.Params(context, this))
                : new GetUserDataCommand(getApplicationContext(), new GetUserDataCommand.Params(context, this)));
        submitRequest(group, new OnCommandCompleted() {
            private void onUserDataInserted(MailboxContext mailboxContext, GetUserDataResult result, Command command) {
                refreshUserDataAfterLogin(DefaultDataManagerImpl.this, mailboxContext.getProfile(), result);
            }

            private void setUnauthorizedData(Account account, Context appContext) {
                AccountManagerWrapper accountManagerWrapper =
                        Authenticator.getAccountManagerWrapper(appContext.getApplicationContext());
                accountManagerWrapper.setPassword(account, null);
                accountManagerWrapper.setUserData(account, "key_unauthorized", "value_unauthorized");
                getLog().d("setUnauthorizedData  account = " + account);
            }

            @Override
            public void onCommandComplete(Command command) {
                if (!(command.getResult() instanceof NetworkCommandStatus.NO_AUTH)
                        && !(command.getResult() instanceof NetworkCommandStatus.BAD_SESSION)) {
                    if (command.getResult() instanceof CommandStatus.OK) {
                        final GetUserDataResult data =
                                (GetUserDataResult) ((CommandStatus.OK) command.getResult()).getData();
                        sendUserProfileData(DefaultDataManagerImpl.this, data,
                                command1 -> onUserDataInserted(context, data, command1));
                        syncLocalMetaThreadOption(DefaultDataManagerImpl.this, context.getProfile().getLogin(),
                                data.isMetaThreadsEnabled(), data.getMetaThreadStates());
                        requestPhoneVerification(DefaultDataManagerImpl.this, context);
                    }
                } else {
                    setUnauthorizedData(new Account(context.getProfile().getLogin(), "com.my.mail"),
                            getApplicationContext());
                }
                if (callback != null) {
                    callback.handle((DataManager.Call<DataManager.OnCompleteListener>)
                            DataManager.OnCompleteListener::onCompleted);
                }
            }
        });
    }

    /**
     * The in-memory password of the profile is cleared before the request is sent. On success
     * every stored token and the password are removed from the account manager before the result
     * listener runs, and a failure is reported with its status text.
     */
    @Override
    public void terminateSessions(final String login, final DataManager.Callback callback) {
        MailboxProfile account = getAccount(login);
        MailboxContext context = new BaseMailboxContext(account);
        final Context appContext = getApplicationContext();
        final DependentStatusCmd cmd = new DependentStatusCmd(appContext, TerminateSessionsCommand.class,
                MailboxContextUtil.getLogin(context), MailboxContextUtil.getFolderState(context));
        TerminateSessionsCommand.Params params = new TerminateSessionsCommand.Params(
                MailboxContextUtil.getAccountInfo(context, this), MailboxContextUtil.getFolderState(context));
        cmd.addCommand(new TerminateSessionsCommand(appContext, params, MigrateToPostUtils.isMigrateToPost11954Enabled(appContext)));
        context.getProfile().clearPassword();
        final OnCommandCompleted resultListener = new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                final CommandStatus result = (CommandStatus) command.getResult();
                if (NetworkCommand.statusOK(result)) {
                    callback.handle(new DataManager.Call<DataManager.TerminateSessionListener>() {
                        @Override
                        public void call(DataManager.TerminateSessionListener listener) {
                            listener.onSuccess();
                        }
                    });
                } else if (result instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
                    callback.handle(new DataManager.Call<DataManager.TerminateSessionListener>() {
                        @Override
                        public void call(DataManager.TerminateSessionListener listener) {
                            listener.onRetryLimitExceeded(result.toString());
                        }
                    });
                } else {
                    callback.handle(new DataManager.Call<DataManager.TerminateSessionListener>() {
                        @Override
                        public void call(DataManager.TerminateSessionListener listener) {
                            listener.onError(result.toString());
                        }
                    });
                }
            }
        };
        submitRequest(cmd, new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                // Reads the group's own result through cmd, the DependentStatusCmd built above.
                if (NetworkCommand.statusOK(cmd.getResult())) {
                    setUnauthorized();
                }
                resultListener.onCommandComplete(command);
            }

            // drops every stored token and the password of the account
            private void setUnauthorized() {
                AccountManagerWrapper accountManagerWrapper =
                        Authenticator.getAccountManagerWrapper(appContext.getApplicationContext());
                Account systemAccount = new Account(login, "com.my.mail");
                String[] tokenTypes = {"ru.pelraro", "security_tokens_extra", "ru.pelraro.mpop.token",
                        "ru.pelraro.oauth2.access", "ru.pelraro.oauth2.refresh"};
                // Runs once per entry: five token types, each set to null.
                for (int i = 0; i < 5; i++) {
                    accountManagerWrapper.setAuthToken(systemAccount, tokenTypes[i], null);
                }
                accountManagerWrapper.setPassword(systemAccount, null);
                accountManagerWrapper.setUserData(systemAccount, "key_unauthorized", "value_unauthorized");
                getLog().d("setUnauthorizedData  account = " + systemAccount);
            }
        });
    }

    /**
     * Checks the move-target folder first, then adds the filter under the login's context;
     * handleAddFilter tells duplicates and limit errors apart.
     */
    @Override
    public void createFilter(String login, AccessCallBackHolder holder, FilterParameters parameters,
            DataManager.Callback callback) {
        MailboxContext context = getMailboxContextForLogin(login);
        updateFolderForFilter(holder, parameters);
        OnCommandCompleted completed = cmd -> handleAddFilter(callback, cmd);
        submitRequest(new AddFilterCmd(getApplicationContext(), context, parameters),
                new OnAuthCommandCompletedWithListener(holder, context.getProfile(), this, completed));
    }

    /**
     * Resets the stored time of the last cloud info request for the current context, so the next
     * getCloudInfo request is not throttled.
     */
    @Override
    public void refreshCloudInfo() {
        mCloudInfoProvider.resetCloudInfoRequestTime(getMailboxContext());
    }

    @Override
    public void updateLocalPushPollingPeriod(Configuration configuration) {
        submitCommand(new ScheduleLocalPushPollingCmd(getApplicationContext(), configuration));
    }

    /**
     * The ordered folder load is sorted by "index"; notifyFoldersLoaded accepts only that
     * command's OK result.
     */
    @Override
    public void loadFoldersForFilter(String login, FoldersManager.LoadFoldersListener listener) {
        submitRequest(DatabaseCommandGroup.create(new LoadOrderedFoldersForFilter(getApplicationContext(), login,
                "index")), cmd -> notifyFoldersLoaded(listener, cmd));
    }

    /**
     * The lock task holds sync until the caller's future completes or fails; both paths release
     * it, and the error is then passed on.
     */
    @Override
    public void lockSyncUntil(DataManager.LockSyncUntil until) {
        final SyncLockTask task = new SyncLockTask();
        submitCommand(task);
        until.getLockFuture().observe(Schedulers.mainThread(), new CompleteObserver<Object>() {
            @Override
            public void onComplete() {
                task.release();
            }

            @Override
            public void onError(Exception e) {
                task.release();
                super.onError(e);
            }
        });
    }

    @Override
    public void loadThreadRepresentations(String login, String threadId, DataManager.Callback callback) {
        LoadThreadRepresentationsCmd.Params params = new LoadThreadRepresentationsCmd.Params(login, threadId);
        submitRequest(new LoadThreadRepresentationsCmd(getApplicationContext(), params),
                cmd -> handleThreadRepresentationsResult(callback, cmd));
    }

    /**
     * The source is given as name plus parent path, so file must have a parent directory;
     * handleFileResult reports the destination file.
     */
    @Override
    public void moveAttachment(File file, File destination, DataManager.Callback callback) {
        MoveAttachmentCommand.Params params = new MoveAttachmentCommand.Params(file.getName(),
                file.getParentFile().getAbsolutePath(), destination);
        MoveAttachmentCommand command = new MoveAttachmentCommand(getApplicationContext(), params);
        submitRequest(new MoveAttachCommandDependentStatusCmd(command), cmd -> handleFileResult(callback, cmd));
    }

    /**
     * Loads the login's filters from the database; on OK the list goes to onSuccess, otherwise
     * onError.
     */
    @Override
    public void loadFilters(String login, final DataManager.Callback callback) {
        submitRequest(DatabaseCommandGroup.create(new GetFiltersCommand(getApplicationContext(), login)),
                new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                if (DatabaseCommandBase.statusOK(command.getResult())) {
                    final List list = ((AsyncDbHandler.CommonResponse) command.getResult()).getList();
                    callback.handle((DataManager.Call<DataManager.GetFiltersListener>) listener ->
                            listener.onSuccess(list));
                } else {
                    callback.handle((DataManager.Call<DataManager.GetFiltersListener>)
                            DataManager.GetFiltersListener::onError);
                }
            }
        });
    }

    /**
     * Checks come in order: cancelled gives onCancelled, NO_AUTH gives onProfileLoaded with the
     * context's profile, FOLDER_ACCESS_DENIED gives onAccessDenied, OK gives onSuccess and
     * anything else gives onError. There is no auth wrapper, so this listener handles NO_AUTH
     * itself.
     */
    @Override
    public void loginToFolder(AccessCallBackHolder holder, final MailboxContext context, FolderLogin login,
            final FoldersManager.FolderLoginListener listener) {
        getAccessChecker().checkAuth().checkDataManager();
        OnCommandCompleted completed = new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                if (!command.isCancelled()) {
                    if (command.getResult() instanceof NetworkCommandStatus.NO_AUTH) {
                        MailboxProfile profile = context.getProfile();
                        listener.onProfileLoaded(profile);
                    } else if (command.getResult() instanceof NetworkCommandStatus.FOLDER_ACCESS_DENIED) {
                        listener.onAccessDenied();
                    } else if (NetworkCommand.statusOK(command.getResult())) {
                        listener.onSuccess();
                    } else {
                        listener.onError();
                    }
                } else {
                    listener.onCancelled();
                }
            }
        };
        submitRequest(new FolderLoginCmd(getApplicationContext(), getMailboxContext(), login), completed);
    }

    /**
     * Uses the token of the authenticator companion's current account, or an empty token when
     * there is none, and returns the counter future paired with the command.
     */
    @Override
    public CommandFutureResult loadVkCounters() {
        VKAuthenticator.VKAccount account = VKAuthenticator.Companion.getCurrentAccount();
        String token = account != null ? account.getVkToken() : "";
        VkCountersCmd.Params params = new VkCountersCmd.Params("messages", token);
        Command command = new VkCountersCmd(getApplicationContext(), params);
        return new CommandFutureResult<>(command.execute(requestArbiter), command);
    }

    /**
     * Only success reaches the callback, with the properties string; a failure produces no
     * callback.
     */
    @Override
    public void loadSystemProperties(final DataManager.Callback callback) {
        submitRequest(new GetSystemPropertiesCmd(getApplicationContext()), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                if (NetworkCommand.statusOK(command.getResult())) {
                    final String data = (String) ((CommandStatus) command.getResult()).getData();
                    callback.handle(new DataManager.Call<DataManager.GetSystemPropertiesListener>() {
                        @Override
                        public void call(DataManager.GetSystemPropertiesListener listener) {
                            listener.onSuccess(data);
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads the current configuration through Locator and schedules local push polling with it.
     */
    @Override
    public void schedulePushPolling() {
        Configuration configuration = Locator.from(getApplicationContext()).locate(ConfigurationRepository.class)
                .getConfiguration();
        submitCommand(new ScheduleLocalPushPollingCmd(getApplicationContext(), configuration));
    }

    /**
     * Loads filters from the server for the current context directly on the arbiter.
     */
    @Override
    public CommandFutureResult loadFiltersFromServer() {
        Command command = new FiltersLoader(getApplicationContext(), getMailboxContext());
        ObservableFuture future = command.execute(requestArbiter);
        return new CommandFutureResult<>(future, command);
    }

    @Override
    public void removeFolderNotExistsListener(DataManager.OnFolderNotExistsListener listener) {
        mFolderNotExistsListeners.remove(listener);
    }

    @Override
    public boolean isAgreementSynced(String login) {
        return CommonDataManager.isAgreementSynced(getApplicationContext(), login);
    }

    /**
     * The current folder id is used for the folder check. Success also needs non-null data in the
     * OK result, so an OK with no content is reported as an error.
     */
    @Override
    public void loadMessageListContent(AccessCallBackHolder holder, String messageId,
            final DataManager.Callback callback, RequestInitiator initiator,
            SelectMailContent.ContentType... types) {
        GetMailMessageCmd.Params params = new GetMailMessageCmd.Params(messageId,
                getMailboxContext().getProfile().getLogin(), types);
        OnCommandCompleted listener = new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                GetMailMessageCmd cmd = (GetMailMessageCmd) command;
                if (cmd.statusOK() && ((CommandStatus.OK) cmd.getResult()).getData() != null) {
                    final MailMessageContent data = (MailMessageContent) ((CommandStatus.OK) cmd.getResult()).getData();
                    callback.handle(new DataManager.Call<DataManager.GetMailMessageContentListener>() {
                        @Override
                        public void call(DataManager.GetMailMessageContentListener l) {
                            l.onMessageContentReceived(data);
                        }
                    });
                } else {
                    callback.handle(new DataManager.Call<DataManager.GetMailMessageContentListener>() {
                        @Override
                        public void call(DataManager.GetMailMessageContentListener l) {
                            l.onError();
                        }
                    });
                }
            }
        };
        submitGetMailMessage(holder, getCurrentFolderId(), params, listener, initiator);
    }

    /**
     * Returns the provider's cloud info for the context, which refreshCloudInfo can mark for
     * refetch.
     */
    @Override
    public UserMailCloudInfo getCloudInfo(MailboxContext context) {
        return mCloudInfoProvider.getCloudInfo(context);
    }

    @Override
    public CommandFutureResult loadMyTargetAds(List list) {
        return executeCommandSync(new LoadMyTargetAdsCommand(getApplicationContext(), list));
    }

    /**
     * The authorized request holds GetCloudInfoCommand, and on OK its data is turned into
     * UserMailCloudInfo by CloudInfoCreator; the auth wrapper drops cancelled commands.
     */
    @Override
    public void loadCloudInfo(MailboxContext context, final DataManager.CloudInfoListener listener,
            AccessCallBackHolder holder) {
        final AuthorizedCommandImpl request = AuthorizedCommandImpl.createRequest(getApplicationContext(),
                MailboxContextUtil.getLogin(context), MailboxContextUtil.getFolderState(context));
        request.addCommand(new GetCloudInfoCommand(getApplicationContext(),
                new ServerCommandEmailParams(MailboxContextUtil.getAccountInfo(context, this),
                        MailboxContextUtil.getFolderState(context)),
                MigrateToPostUtils.isMigrateToPost11954Enabled(getApplicationContext())));
        OnCommandCompleted completed = new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                if (NetworkCommand.statusOK(command.getResult())) {
                    GetCloudInfoCommand.Result data =
                            (GetCloudInfoCommand.Result) ((CommandStatus.OK) request.getResult()).getData();
                    UserMailCloudInfo info = new CloudInfoCreator().create(data);
                    listener.onCloudInfoLoaded(info);
                } else {
                    listener.onError();
                }
            }
        };
        submitRequest(request, new OnAuthCommandCompletedWithListener(holder, context.getProfile(), this, completed));
    }

    /**
     * The default context is cast to BaseMailboxContext, so it must be one. The readable address,
     * locale and map go into the command, and notifyTaxiAddresses passes its result on.
     */
    @Override
    public void resolveTaxiAddresses(LinkedHashMap map, String messageId, MetaTaxi taxi,
            DataManager.TaxiAddressesListener listener) {
        submitRequest(new ResolveTaxiPlateInfoCmd((BaseMailboxContext) getDefaultMailboxContext(), messageId, getApplicationContext(),
                taxi.getReadableAddress(), taxi.getLocale(), map), cmd -> notifyTaxiAddresses(listener, cmd));
    }

    /**
     * Delivers the message content only after every Events value has been recorded. There is one
     * value today, so the first onCommandReady fires, and a new value would need its own addEvent
     * before delivery.
     */
    private static class MessageContentReadyNotifier {

        private enum Events {
            MESSAGE_CONTENT_RECEIVED
        }

        private GetMailMessageCmd mailMessageCmd;
        private final Set receivedEvents = new HashSet<>();
        private final DataManager.Callback callback;

        MessageContentReadyNotifier(DataManager.Callback callback) {
            this.callback = callback;
        }

        /**
         * A NO_MSG result is reported with isDataError false and any other non-OK status with
         * true, so the UI can tell a deleted message from a failed load.
         */
        private void notifyIfReady() {
            if (receivedEvents.size() == Events.values().length) {
                if (mailMessageCmd.getResult() instanceof CommandStatus.OK) {
                    final MailMessageContent content =
                            (MailMessageContent) ((CommandStatus.OK) mailMessageCmd.getResult()).getData();
                    callback.handle(new DataManager.Call<DataManager.OnGetMessageCompleteListener>() {
                        @Override
                        public void call(DataManager.OnGetMessageCompleteListener listener) {
                            listener.onMessageContentLoaded(content);
                        }
                    });
                } else {
                    getLog().w("Command " + mailMessageCmd.getClass().getSimpleName()
                            + " completed with non-OK status: " + mailMessageCmd.getResult());
                    final boolean isDataError = !(mailMessageCmd.getResult() instanceof MailCommandStatus.NO_MSG);
                    callback.handle(new DataManager.Call<DataManager.OnGetMessageCompleteListener>() {
                        @Override
                        public void call(DataManager.OnGetMessageCompleteListener listener) {
                            listener.onError(isDataError);
                        }
                    });
                }
            }
        }

        private void addEvent(Events event) {
            receivedEvents.add(event);
        }

        /**
         * The command is stored before the event is added, so notifyIfReady always sees the latest
         * result; a second call notifies again because the set already holds the event.
         */
        void onCommandReady(GetMailMessageCmd cmd) {
            mailMessageCmd = cmd;
            addEvent(Events.MESSAGE_CONTENT_RECEIVED);
            notifyIfReady();
        }
    }

    /**
     * Cancelled commands are dropped here, so a cancelled load never reaches the notifier or the
     * callback.
     */
    private static class GetMessageCompleteListenerWrapper implements OnCommandCompleted {
        private final MessageContentReadyNotifier notifier;

        @Override
        public void onCommandComplete(Command command) {
            if (!command.isCancelled()) {
                notifier.onCommandReady((GetMailMessageCmd) command);
            }
        }

        private GetMessageCompleteListenerWrapper(MessageContentReadyNotifier notifier) {
            this.notifier = notifier;
        }
    }

    /**
     * The checked variant: cancelled commands are not passed to the wrapped listener.
     */
    public static class OnAuthCommandCompletedWithListener extends OnAuthCommandCompletedWithListenerUnchecked {

        public OnAuthCommandCompletedWithListener(AccessCallBackHolder accessCallBackHolder,
                MailboxProfile profile,
                DataManager dataManager,
                OnCommandCompleted completed) {
            super(accessCallBackHolder, profile, dataManager, completed);
        }

        @Override
        protected boolean shouldNotify(Command cmd) {
            return !cmd.isCancelled();
        }
    }

    /**
     * The base class handles auth results first; the wrapped listener, when not null, is then
     * called for every completion, cancelled ones included, unless a subclass overrides
     * shouldNotify.
     */
    public static class OnAuthCommandCompletedWithListenerUnchecked extends OnAuthorizedCommandCompleted {

        private static final Log log = Log.getLog("OnAuthCommandCompletedWithListenerUnchecked");

        private final OnCommandCompleted completed;

        public OnAuthCommandCompletedWithListenerUnchecked(AccessCallBackHolder accessCallBackHolder,
                MailboxProfile profile,
                DataManager dataManager,
                OnCommandCompleted completed) {
            super(accessCallBackHolder, profile, dataManager);
            this.completed = completed;
        }

        protected boolean shouldNotify(Command cmd) {
            return true;
        }

        @Override
        public void onCommandComplete(Command cmd) {
            super.onCommandComplete(cmd);
            if (shouldNotify(cmd)) {
                log.d("onCommandCompleted listener = " + this.completed);
                if (this.completed != null) {
                    this.completed.onCommandComplete(cmd);
                }
            }
        }
    }

    /**
     * After the auth handling, the current folder id is validated against the reloaded folders.
     */
    private class FoldersRequestCompleted extends OnAuthorizedCommandCompleted {
        public FoldersRequestCompleted(AccessCallBackHolder accessCallBackHolder, MailboxProfile profile,
                DataManager dataManager) {
            super(accessCallBackHolder, profile, dataManager);
        }

        @Override
        public void onCommandComplete(Command command) {
            super.onCommandComplete(command);
            DefaultDataManagerImpl.this.validateFolderId();
        }
    }

    /**
     * Wraps the initialization command and, when accounts are still marked for deletion, adds a
     * cleanup group for each of them. Once the queue drains it appends a single logout shrink.
     */
    private class LogoutRetryCommandGroup extends CommandGroup
            implements CommonDataManager.DataManagerInitializationCommand {

        private final Command command;
        private boolean hasPendingAccounts;

        public LogoutRetryCommandGroup(Command command) {
            this.command = command;
            addCommand(command);
            // Runs in the constructor, so the marked accounts are those present when
            // initialization is built.
            List<Command> accountCleanupCommands = collectAccountsForDeletion();
            hasPendingAccounts = accountCleanupCommands.size() > 0;
            for (Command cleanupCommand : accountCleanupCommands) {
                addCommand(cleanupCommand);
            }
        }

        private List<Command> collectAccountsForDeletion() {
            List<Command> createdCommands = new ArrayList<>();
            AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(getApplicationContext());
            for (Account account : accountManagerWrapper.getAppAccounts()) {
                if (Authenticator.isAccountMarkedForDeletion(accountManagerWrapper, account)) {
                    createdCommands.add(createAccountCleanupCommand(getAccount(account.name)));
                }
            }
            return createdCommands;
        }

        /**
         * Each cleanup clears the account-manager data, the profile row, the server logout
         * transport, cached data and the image cache, then removes the cached profile and switches
         * to another account.
         */
        private Command createAccountCleanupCommand(final MailboxProfile profile) {
            return new CommandGroup() {
                {
                    final Application app = getApplicationContext();
                    addCommand(new ClearAccountManagerCommand(new ClearAccountManagerCommand.Params(app,
                            profile.getLogin())));
                    addCommand(new DeleteProfileCommand(app, profile));
                    addCommand(createProfileTransport(DefaultDataManagerImpl.this, profile));
                    addCommand(new RemoveAccountDataFromCacheCommand(getOriginalCache(), profile.getLogin()));
                    final ImageLoader imageLoader = Locator.from(app).locate(ImageLoaderRepository.class)
                            .getImageLoader(profile.getLogin());
                    if (imageLoader != null) {
                        addCommand(imageLoader.getClearCacheCommand());
                    }
                    addCommand(new SwitchToNextAccountCmd(profile));
                }
            };
        }

        /**
         * The wrapped command must implement DataManagerInitializationCommand, or this cast throws
         * ClassCastException.
         */
        @Override
        public boolean getAllAccountsInAccountManager() {
            return ((CommonDataManager.DataManagerInitializationCommand) command).getAllAccountsInAccountManager();
        }

        /**
         * After each child runs, an empty queue with cleanup done triggers the shrink once;
         * hasPendingAccounts is cleared so the shrink is not added again.
         */
        @Override
        protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
            Object commandResult = super.onExecuteCommand(command, executorSelector);
            if (!hasMoreCommands() && hasPendingAccounts) {
                addCommand(createLogoutShrinkCommand(DefaultDataManagerImpl.this));
                hasPendingAccounts = false;
            }
            return commandResult;
        }
    }

    /**
     * OK data is a TokenResult whose registration id, code length and wait time go to
     * onActionSuccess; any other status is turned into a RequestError.
     */
    private static class RequestCommandListener implements OnCommandCompleted {

        private final DataManager.Callback callback;

        @Override
        public void onCommandComplete(Command cmd) {
            final CommandStatus status = (CommandStatus) cmd.getResult();
            if (status instanceof CommandStatus.OK) {
                final TokenResult tokenResult = (TokenResult) ((CommandStatus.OK) status).getData();
                callback.handle(new DataManager.Call<DataManager.AccountActionListener>() {
                    @Override
                    public void call(DataManager.AccountActionListener listener) {
                        listener.onActionSuccess(tokenResult.getRegTokenId(), tokenResult.getCodeLength(),
                                tokenResult.getCodeWait());
                    }
                });
            } else {
                final RequestError err = toRequestError(status);
                callback.handle(new DataManager.Call<DataManager.AccountActionListener>() {
                    @Override
                    public void call(DataManager.AccountActionListener listener) {
                        listener.onActionError(err);
                    }
                });
            }
        }

        private RequestCommandListener(DataManager.Callback callback) {
            this.callback = callback;
        }
    }

    /**
     * The command result must be a Set of addresses; anything else, or an empty set, gives
     * onSenderNamesLoadFailed.
     */
    private static class GetUniqueSendersByIdsDbCmdListener implements OnCommandCompleted {
        private final DataManager.Callback callback;

        private Collection toCollection(Object o) {
            if (o instanceof Set) {
                return (Collection) o;
            }
            return null;
        }

        private static void notifySenderNamesLoaded(String[] senderNames, DataManager.SenderNamesLoadListener l) {
            l.onSenderNamesLoaded(senderNames);
        }

        private static void notifySenderNamesFailed(DataManager.SenderNamesLoadListener l) {
            l.onSenderNamesLoadFailed();
        }

        /**
         * Names are deduplicated through a HashSet, so the array order is not fixed. For example,
         * two addresses with the same display name give one entry.
         */
        private String[] extractSenderNames(Collection senderEmailAddresses) {
            Set senders = new HashSet<>();
            for (String address : (Collection<String>) senderEmailAddresses) {
                senders.add(new ParsedAddress(address).getName());
            }
            return (String[]) senders.toArray(new String[senders.size()]);
        }

        @Override
        public void onCommandComplete(Command cmd) {
            if (cmd instanceof GetUniqueSendersByIdsCmd) {
                final Collection uniqueSenders = toCollection(cmd.getResult());
                if (uniqueSenders != null && uniqueSenders.size() > 0) {
                    final String[] names = extractSenderNames(uniqueSenders);
                    callback.handle((DataManager.Call<DataManager.SenderNamesLoadListener>) listener ->
                            notifySenderNamesLoaded(names, listener));
                    return;
                }
            }
            callback.handle((DataManager.Call<DataManager.SenderNamesLoadListener>) listener ->
                    notifySenderNamesFailed(listener));
        }

        private GetUniqueSendersByIdsDbCmdListener(DataManager.Callback callback) {
            this.callback = callback;
        }
    }

    /**
     * Success needs an OK result holding a Result with count above 0. The number to remove is the
     * length of the emails array, and the total is the count, so 3 emails and count 10 give (3,
     * 10). Count 0 is logged and reported as a failure.
     */
    private static class CountAllMessagesCommandGroupListener implements OnCommandCompleted {
        private final DataManager.Callback callback;

        @Override
        public void onCommandComplete(Command cmd) {
            if (cmd instanceof CountAllMessagesCommandGroup) {
                final Object result = cmd.getResult();
                if (result instanceof CommandStatus.OK) {
                    Object data = ((CommandStatus.OK) result).getData();
                    if (data instanceof CountAllMessagesCommandGroup.Result) {
                        final CountAllMessagesCommandGroup.Result resp = (CountAllMessagesCommandGroup.Result) data;
                        if (resp.getCount() > 0) {
                            final int messagesToRemove = resp.getEmails().length;
                            final int totalMessages = resp.getCount();
                            callback.handle(new DataManager.Call<DataManager.MessagesCountLoadListener>() {
                                @Override
                                public void call(DataManager.MessagesCountLoadListener listener) {
                                    listener.onMessagesCountLoaded(messagesToRemove, totalMessages);
                                }
                            });
                            return;
                        }
                    }
                }
            }
            getLog().e("Count messages for remove command is failed");
            callback.handle(new DataManager.Call<DataManager.MessagesCountLoadListener>() {
                @Override
                public void call(DataManager.MessagesCountLoadListener listener) {
                    listener.onMessagesCountLoadFailed();
                }
            });
        }

        private CountAllMessagesCommandGroupListener(DataManager.Callback callback) {
            this.callback = callback;
        }
    }

    /**
     * A non-failed database response forces an urgent offline sync for the active login; otherwise
     * a silent error message is shown.
     */
    private static class RemoveSpamObserver implements OnCommandCompleted {
        private final Context context;

        private boolean isResponseOk(Object result) {
            return result instanceof AsyncDbHandler.CommonResponse
                    && !((AsyncDbHandler.CommonResponse) result).isFailed();
        }

        private void requestForceSync() {
            Bundle bundle = new Bundle();
            bundle.putBoolean("sync_force_extra", true);
            bundle.putBoolean("sync_urgent_extra", true);
            // CommonDataManager.from must return this class here, or the cast fails.
            DefaultDataManagerImpl manager = (DefaultDataManagerImpl) CommonDataManager.from(context);
            manager.requestSyncOfflineData(manager.getActiveLogin(), bundle);
        }

        public void reportError() {
            AbstractErrorReporter.obtain(context)
                    .builder()
                    .withText(context.getString(com.my.mail.R.string.operation_unsuccess))
                    .disableSound()
                    .report();
        }

        @Override
        public void onCommandComplete(Command cmd) {
            if (isResponseOk(cmd.getResult())) {
                requestForceSync();
            } else {
                reportError();
            }
        }

        private RemoveSpamObserver(Context context) {
            this.context = context;
        }
    }

    /**
     * Sign-out callback: once connected it saves the password-less credential and disables auto
     * sign-in. The two results are counted, and the client disconnects after the second.
     */
    private static class SmartLockLogoutConnectionCallback implements GoogleApiClient.ConnectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener, ResultCallback<Status> {

        private static final Log log = Log.getLog("SmartLockLogoutConnectionCallback");

        private GoogleApiClient client;
        private Credential credential;
        /**
         * Counts results from the two calls made in onConnected.
         */
        private int resultCount;

        static void setClient(SmartLockLogoutConnectionCallback callback, GoogleApiClient client) {
            callback.client = client;
        }

        static void setCredential(SmartLockLogoutConnectionCallback callback, Credential credential) {
            callback.credential = credential;
        }

        @Override
        public void onResult(Status status) {
            log.d("onResult, status =" + status);
            // Both calls made in onConnected have answered, so the client is no longer needed.
            if (++resultCount == 2) {
                client.disconnect();
            }
        }

        @Override
        public void onConnected(Bundle bundle) {
            CredentialsApi api = Auth.CredentialsApi;
            api.save(client, credential).setResultCallback(this);
            api.disableAutoSignIn(client).setResultCallback(this);
            log.d("onConnected");
        }

        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            log.d("onConnectionFailed");
        }

        @Override
        public void onConnectionSuspended(int i) {
            log.d("onConnectionSuspended");
        }
    }

    /**
     * A non-Success result is replaced by an empty suggestion list with the flag false, so the
     * listener always gets a SmartReplyInfo.
     */
    private static class SmartReplyLoadedListener implements OnCommandCompleted {

        private final ReplyContainer container;
        private final DataManager.SmartReplyListener listener;

        @Override
        public void onCommandComplete(Command command) {
            Object result = command.getResult();
            SmartReplyInfo smartReplyInfo = result instanceof ru.pelraro.kit.result.tools.Result.Success
                    ? (SmartReplyInfo) ((ru.pelraro.kit.result.tools.Result.Success) result).getResult()
                    : new SmartReplyInfo(Collections.emptyList(), false);
            listener.onSmartReplyLoaded(container, smartReplyInfo);
        }

        private SmartReplyLoadedListener(ReplyContainer container, DataManager.SmartReplyListener listener) {
            this.container = container;
            this.listener = listener;
        }
    }

    /**
     * Runs on the computation executor: the profile's entry is removed from the original cache
     * before the switch, so it cannot be chosen again.
     */
    private class SwitchToNextAccountCmd extends Command<MailboxProfile, Void> {

        public SwitchToNextAccountCmd(MailboxProfile profile) {
            super(profile);
        }

        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
            return executorSelector.getSingleCommandExecutor("COMPUTATION");
        }

        @Override
        protected Void onExecute(ExecutorSelector executorSelector) {
            MailboxProfile accountToRemove = (MailboxProfile) getParams();
            getOriginalCache().remove(MailboxProfile.class, accountToRemove.getLogin());
            switchToNextAccount(DefaultDataManagerImpl.this, accountToRemove);
            return null;
        }
    }

    /**
     * Executed on the arbiter's SYNC executor after resume, and hands that executor selector to
     * the listener, which starts each logout's async phase.
     */
    private static class OnRequestArbiterResumedCommand
            extends Command<DataManager.RequestArbiterStateListener, Void> {

        public OnRequestArbiterResumedCommand(DataManager.RequestArbiterStateListener listener) {
            super(listener);
        }

        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
            return executorSelector.getSingleCommandExecutor("SYNC");
        }

        @Override
        protected Void onExecute(ExecutorSelector executorSelector) {
            getParams().onArbiterExecutorSelected(executorSelector);
            return null;
        }
    }
}
