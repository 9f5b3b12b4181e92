/*
 * Declares the single facade through which the mail client reaches its data: accounts and login
 * state, sync, folders, messages and threads, attachments, settings, push filters, PIN codes,
 * payments, ads and summaries, along with getters for collaborating managers and repositories. It
 * extends MailboxContextProvider and ActiveProfileManager, so any holder of this type also reaches
 * those contracts. Results come back through three channels: CommandFutureResult or
 * ObservableFuture values to observe, Cancelable handles, and Callback or listener arguments. Many
 * of the listener types are nested at the end of the interface. Readiness is exposed through
 * initialize, isInitialized, addInitializedListener and getInitFuture, and
 * DataManagerAccess.checkInitialized turns a false isInitialized() into an exception.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.ads.model.source.remote.AdConfigProvider;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.auth.ActiveProfileManager;
import ru.pelraro.calleridentification.CallerIdentification;
import ru.pelraro.data.cache.MailCache;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.imap.ImapActivationStateProvider;
import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.data.cmd.server.MailCategoryFeedbackCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.RequestSanitizeUrlCommand;
import ru.pelraro.data.cmd.server.TranslateLetterCommand;
import ru.pelraro.data.cmd.server.summarize.SummarizeRepository;
import ru.pelraro.data.dao.ContentObserver;
import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.js.config.MailPalette;
import ru.pelraro.js.config.ScriptConfig;
import ru.pelraro.logic.child.ParentalMode;
import ru.pelraro.logic.cmd.CalcImageAttachSizes;
import ru.pelraro.logic.cmd.UndoController;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.content.impl.FoldersRepository;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.logic.personaldata.PersonalDataProcessingManager;
import ru.pelraro.logic.plates.taxi.Result;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.repository.MailEntityRepositoryFactory;
import ru.pelraro.logic.usecase.CalculateCounterUseCase;
import ru.pelraro.logic.usecase.LoadItemsUseCase;
import ru.pelraro.logic.usecase.LoadRepresentationUseCase;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.pin.PinCode;
import ru.pelraro.pin.check.CheckPinListener;
import ru.pelraro.pin.check.SavePinListener;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountRepository;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer;
import ru.pelraro.util.push.OrderPush;
import ru.pelraro.util.push.UpdatePaymentMetaPushMessage;

public interface DataManager extends MailboxContextProvider, ActiveProfileManager {

    /**
     * Answers through SummarizeRepository.Callback rather than this interface's Callback type.
     * loadSummaryFromDb and loadCachedSummary take a SummarizeRepository.DbCallback instead, and
     * only loadCachedSummary also takes the account name.
     */
    void summarizeMessage(String account, boolean shouldArchive, String threadId, int out, int limit, SummarizeRepository.Callback callback);

    /**
     * Both FeeRequestListener methods carry a transactionId, so a caller with several fee requests
     * open can match each answer to its request. The call also returns a Cancelable.
     */
    Cancelable requestFee(String from, String currency, String month, long year, FeeRequestListener feeRequestListener);

    void setNotifyEnabled(String login, boolean enabled);

    /**
     * This is one of five string-keyed operation requests (account, folder, message, thread and
     * settings) that share the shape holder, login, key, value, callback. Key and value are plain
     * strings, so the set of valid keys is agreed between caller and implementation and is not
     * checked by the compiler.
     */
    void requestAccountOperation(AccessCallBackHolder accessCallBackHolder, String login, String key, String value, Callback callback);

    /**
     * This is one of several stage futures a caller can observe: pending, load, refresh, settings,
     * accounts, search, logout and init. The keyed variants getAccountFuture, getLoginFuture,
     * getMessagesFuture and getFoldersFuture take an account name, a login or a set or list of ids
     * instead.
     */
    ObservableFuture getPendingFuture();

    ResourceObservable getResourceObservable();

    /**
     * The types varargs names the SelectMailContent.ContentType values for the request; a call
     * that lists none passes an empty array, not null. Its siblings getMessageContent,
     * refreshMessageContent, loadMessageContentById, loadMessageListContent and
     * loadMessageAttachments take the same varargs. Of these, getMessageContent alone answers on
     * an OnGetMessageCompleteListener instead of a Callback.
     */
    void loadMessageContent(AccessCallBackHolder accessCallBackHolder, HeaderInfo headerInfo, RequestInitiator requestInitiator, Callback callback,
                            SelectMailContent.ContentType... types);

    void requestFolderOperation(AccessCallBackHolder accessCallBackHolder, String login, String key, String value, Callback callback);

    MailManager getMailManager();

    Cancelable requestAccountsLoad(Callback callback);

    /**
     * Takes a raw List of commands for one MailboxContext and returns a single CommandFutureResult
     * for them; the element type is not checked at compile time. The related entry points differ
     * by result channel: executeCommand returns a Cancelable and reports through a Callback,
     * executeCommandSync returns a CommandFutureResult for one Command, and
     * executeCommandForContext identifies its work by a commandTag string.
     */
    CommandFutureResult executeCommands(MailboxContext mailboxContext, List commands);

    CommandFutureResult loadSurveyJson(long surveyId);

    CommandFutureResult loadSurveysAnswerTime(List surveyIds);

    /**
     * Has a matching unregisterContentObserver. The same pairing covers
     * registerObserver/unregisterObserver for ResourceObserver and
     * registerMailboxObserver/unregisterMailboxObserver for MailboxProfileResourceObserver, so
     * each unregister should receive the instance that was registered.
     */
    void registerContentObserver(ContentObserver contentObserver);

    void removeAccountsChangeListener(AccountsChangeListener accountsChangeListener);

    void clearAccountData(String login);

    /**
     * Called after the server changed the account's mail in bulk (a folder marked read or
     * emptied, meta-thread settings changed): the login's mail is synced again so local lists
     * catch up.
     */
    void clearAccount(String login);

    void applyPalette(MailPalette palette, String login, Callback callback);

    CommandFutureResult refreshFolders();

    boolean hasAccount(String login);

    void cancelAllRequests();

    void updateSettings(String login, String name, Callback callback);

    /**
     * Reports progress through the ProgressListener and the outcome through the Callback, and also
     * returns a Cancelable. The attachments argument is a raw Collection, so its element type is
     * not checked at compile time.
     */
    Cancelable uploadAttachments(Collection attachments, String login, String messageId, Uri uri, ProgressListener progressListener, Callback callback);

    /**
     * Differs from loadAds only by the extra BannersParams. Both report to an
     * AdConfigProvider.OnAdLoadedCallback and take a raw bannersList whose element type the
     * signature does not fix.
     */
    void loadBanners(AdConfigProvider.OnAdLoadedCallback onAdLoadedCallback, AdConfigProvider.BannersParams params, List bannersList);

    CommandFutureResult applyFilter(FilterParameters filterParameters);

    boolean isBackgroundSyncEnabled();

    void loadUserInfo(Callback callback);

    void unregisterContentObserver(ContentObserver contentObserver);

    /**
     * Like setFolderStatus, answers on OnCompleteStatusListener, whose onSuccess and onError take
     * no arguments. A caller that issues this for several logins has to keep track itself of which
     * answer belongs to which login.
     */
    void setAccountStatus(String login, OnCompleteStatusListener listener);

    void loadMessages(List messageIds, Callback callback);

    void requestMessageOperation(AccessCallBackHolder accessCallBackHolder, String login, String key, String value, Callback callback);

    CommandFutureResult sendFeedback(String folderId, long messageId, String feedback);

    boolean hasInternetConnect();

    FoldersRepository getFoldersRepository();

    boolean isContextActive(MailboxContext context);

    boolean isPushEnabled(String login);

    /**
     * Takes the source folder id plus three raw lists: message ids, thread ids and diff. Their
     * element types, and how the lists relate to each other, are not fixed by the signature.
     */
    CommandFutureResult moveMessages(String srcFolderId, List messageIds, List threadIds, List diff);

    CommandFutureResult refreshAccountData();

    /**
     * PIN handling is split: savePinCode and checkPinCode answer through SavePinListener and
     * CheckPinListener from the pin package, and getPinStorage exposes the
     * AccountManagerPinStorage directly.
     */
    boolean isPinEnabled(String account);

    void registerObserver(ResourceObserver resourceObserver);

    void getMessageContent(AccessCallBackHolder accessCallBackHolder, HeaderInfo headerInfo, RequestInitiator requestInitiator, OnGetMessageCompleteListener listener,
                           SelectMailContent.ContentType... types);

    ObservableFuture getLoadFuture();

    /**
     * Takes Callback before RequestInitiator, the reverse of loadMessageContent. The same order as
     * here is used by loadMessageContentById, loadMessageListContent and loadMessageAttachments.
     * Switching between these calls needs the arguments reordered; the compiler flags a mix-up
     * only because the two parameter types differ.
     */
    void refreshMessageContent(AccessCallBackHolder accessCallBackHolder, HeaderInfo headerInfo, Callback callback, RequestInitiator requestInitiator,
                               SelectMailContent.ContentType... types);

    void loadSettings(Callback callback);

    boolean isMailboxEnabled(String profile);

    CalculateCounterUseCase getCounterUseCase(AccessCallBackHolder accessCallBackHolder);

    void uploadFile(Uri uri, File file, AttachInformation attachInformation, Callback callback);

    /**
     * Readiness is read through isInitialized and waited on through getInitFuture or
     * addInitializedListener, which takes a plain Runnable. DataManagerAccess.checkInitialized
     * converts a false isInitialized() into DataManagerNotReadyException.
     */
    void initialize();

    void setMessageRead(long messageId, String account, boolean isRead);

    void loadSummaryFromDb(String threadId, SummarizeRepository.DbCallback dbCallback);

    CommandFutureResult syncAll();

    /**
     * This is one of three LoadItemsUseCase factories. Each takes a UseCaseAccessor and a showAds
     * flag, and they differ in what selects the items: here a boxed Long id (so null compiles), in
     * getFolderItemsUseCase a folder id string, and in getSearchItemsUseCase a MailboxSearch.
     */
    LoadItemsUseCase getItemsUseCase(UseCaseAccessor accessor, Long id, boolean showAds, boolean isSearchForImages);

    void deleteCacheFile(File file);

    void removeContextChangedListener(ContextChangedListener listener);

    void saveRecentSearch(RecentMailboxSearch mailboxSearch);

    CommandFutureResult sendCategoryFeedback(MailCategoryFeedbackCommand.Params params);

    void loadThumbnail(int position, ThumbnailSource thumbnailSource, Callback callback);

    void requestThreadOperation(AccessCallBackHolder accessCallBackHolder, String login, String key, String value, Callback callback);

    /**
     * Returns the MailThread directly to the caller, whereas loadThreadMessages delivers its
     * result for the same kind of thread id through a Callback.
     */
    MailThread getMailThread(AccessCallBackHolder accessCallBackHolder, String threadId);

    void loadAds(AdConfigProvider.OnAdLoadedCallback onAdLoadedCallback, List bannersList);

    /**
     * Shares the accountName, holder, FilterParameters and Callback parameters with
     * loadFilteredMessages and adds only the free-text query.
     */
    void searchMessages(String accountName, AccessCallBackHolder accessCallBackHolder, FilterParameters filterParameters, String query, Callback callback);

    void attachFile(String accountName, String location, Uri savePath, String uri, Callback callback);

    ObservableFuture getRefreshFuture();

    void resetState();

    void setAccountSyncEnabled(Account account, String action, Bundle values, boolean enable);

    void clearLocalData();

    /**
     * AccountAuthTypeChangeListener gets the account and the authByToken value in both outcomes,
     * so a listener shared across accounts can tell which change succeeded or failed.
     */
    void changeAccountAuthType(String login, boolean authByToken, AccountAuthTypeChangeListener listener);

    void saveToken(String login, String token);

    MailEntityRepositoryFactory getEntityRepositoryFactory();

    /**
     * Like handleOrderPush, handleIntent, handleShareIntent and processSyncBundle, takes an
     * inbound message and returns an ObservableFuture that the caller observes, instead of
     * accepting a listener.
     */
    ObservableFuture handlePaymentPush(UpdatePaymentMetaPushMessage paymentMetaPushMessage);

    void loadThreadMessages(AccessCallBackHolder accessCallBackHolder, String threadId, Callback callback);

    void loadSendMessageParams(long id, Callback callback);

    boolean isProfileAuthorized(MailboxProfile account);

    void registerMailboxObserver(MailboxProfileResourceObserver resourceObserver);

    void removeUserDataListener(UserDataListener userDataListener);

    ObservableFuture getSettingsFuture();

    UndoController getUndoController();

    String getUserAgent();

    /**
     * Returns the count synchronously as an int for one folder id. getMessagesCount instead
     * reports total and unread counts asynchronously through a typed Callback.
     */
    int getFolderMessagesCount(AccessCallBackHolder accessCallBackHolder, long folderId);

    /**
     * OnCleanCookieListener is the only listener in this interface whose onError receives an
     * Exception; every other onError here takes nothing, a login, or error flags.
     */
    void clearCookies(OnCleanCookieListener onCookieCleaned);

    LoadItemsUseCase getFolderItemsUseCase(UseCaseAccessor accessor, String folderId, boolean showAds);

    void loadAddresses(String accountName, LoadAddressesListener loadAddressesListener);

    void removeAccountProfile(MailboxProfile accountProfile);

    void saveAttachmentsToCloud(AccessCallBackHolder accessCallBackHolder, Callback callBack, Collection attachments, String cloudFolder);

    Cancelable executeCommand(AccessCallBackHolder accessCallBackHolder, Command command, Callback callback);

    /**
     * All the order and payment fields are separate positional parameters, many of them adjacent
     * Strings, so the compiler cannot catch swapped arguments. The call answers on
     * GooglePayListener and returns a Cancelable.
     */
    Cancelable purchaseWithGooglePay(String orderId, String creditCardToken, String paymentType, String metaInfo,
                                     String paymentAccount, String payment, String currencyISO, String secretKey, long merchantId,
                                     GooglePayListener googlePayListener);

    CommandFutureResult translateLetter(TranslateLetterCommand.Params params);

    String getAccessToken();

    NetworkManager getNetworkManager();

    void uploadAttachment(File attachment, AttachInformation attachInformation, Callback callback);

    boolean isAccountActive(MailboxProfile profile);

    void setFolderStatus(String login, long folderId, String status, OnCompleteStatusListener listener);

    boolean isFolderNotExists(String id);

    void addSuccessObserver(SuccessObserver observer);

    void unregisterMailboxObserver(MailboxProfileResourceObserver resourceObserver);

    ObservableFuture getMessagesFuture(Set messageIds);

    /**
     * Takes the ContentResolver from the caller and hands the resulting raw list to
     * AdaptAttachmentsCallback.onAttachmentsAdapted.
     */
    void adaptAttachments(ContentResolver resolver, List attachments, AdaptAttachmentsCallback adaptAttachmentsCallback);

    /**
     * LogoutLastAccountListener.onLogout receives a profile and an isSuccess flag, while
     * LogoutAccountAsyncListener gets a bare notification. logoutAccounts takes the same two
     * listeners for an explicit profile list and adds an OnCompleteListener. Progress can also be
     * read through isLogoutInProgress and getLogoutFuture.
     */
    void logoutAllAccounts(LogoutLastAccountListener logoutLastAccountListener, LogoutAccountAsyncListener logoutAccountAsyncListener);

    ObservableFuture getAccountFuture(String accountName);

    boolean isSyncRunning();

    void setPushEnabled(String login, boolean enabled, Callback callback);

    CommandFutureResult sanitizeUrl(RequestSanitizeUrlCommand.Params params);

    CommandFutureResult cancelAllCommands();

    MetaThreadManager getMetaThreadManager();

    Date getLastSyncDate();

    void savePongUrl(String url, SavePongUrlListener listener);

    void savePinCode(PinCode code, SavePinListener savePinListener);

    CommandFutureResult markMessages(List entries, boolean isUnmarkAsSpam);

    void updateThreadsOption(boolean enable, HelpersRepository.UpdateOperationListener listener);

    /**
     * The ids are varargs: a call with none passes an empty array, and an existing long[] can be
     * passed as it is.
     */
    void deleteMessagesByIds(AccessCallBackHolder accessCallBackHolder, long... messagesId);

    void addAccountsChangeListener(AccountsChangeListener listener);

    void addInitializedListener(Runnable listener);

    void addUserDataListener(UserDataListener userDataListener);

    void checkPinCode(PinCode code, CheckPinListener checkPinListener);

    void setCallerIdentification(CallerIdentification callerId, boolean status);

    void initContext(Context context);

    /**
     * Like updatePushOption, gives both a boolean return value and a
     * HelpersRepository.UpdateOperationListener. Callers can therefore act on the returned flag
     * and on the listener separately.
     */
    boolean updateSwipeOption(String login, boolean enable, HelpersRepository.UpdateOperationListener listener);

    void markThread(AccessCallBackHolder accessCallBackHolder, String threadId, boolean mark, Callback callback);

    ObservableFuture handleOrderPush(OrderPush orderPush);

    void logoutAccountProfile(MailboxProfile profile, LogoutLastAccountListener logoutListener);

    ScriptConfig getScriptConfig();

    void checkPermissionsAccess(Permission... permissions);

    void clearCache();

    ObservableFuture getInitFuture();

    void onLogin(String login);

    boolean hasAccounts();

    void addFolderNotExistsListener(OnFolderNotExistsListener listener);

    ObservableFuture handleIntent(Intent intent);

    void deleteAllSendMessageParams(String login);

    Set getAccountNames();

    void loadThumbnails(ThumbnailsRange range, Callback callback);

    ObservableFuture getLogoutFuture();

    void setSettingEnabled(String account, boolean enabled);

    ParentalMode getActiveParentalMode();

    void setMetaThreadsOption(boolean enable, String folder, MetaThreadsOptionChangeListener listener);

    ObservableFuture getFoldersFuture(List folderIds);

    LoadItemsUseCase getSearchItemsUseCase(UseCaseAccessor accessor, MailboxSearch search, boolean showAds, boolean isPlainSearch);

    void removeAccount(String login);

    void forceUpdateThreadsOptionGlobally(String id, boolean enable, HelpersRepository.UpdateOperationListener listener);

    ContactDataManager getContactDataManager();

    Cancelable loadFoldersInfo(List ids, Callback callback);

    void loadCounters(int requestType, Callback callback);

    void stopSync();

    MailboxProfile getAccount(String login);

    MailboxProfile getAccountFromDB(@NotNull String login);

    int getAccountUnreadCount(String login);

    List<MailboxProfile> getAccounts();

    List<MailboxProfile> getAccountsFromDB();

    String getActiveLogin();

    Application getApplicationContext();

    MailCache getCache();

    ImapActivationStateProvider getImapActivationStateProvider();

    /**
     * The Callback is typed to MessagesCountLoadListener. For example, the receiver's handle(call)
     * runs call.call(listener), and the Call then chooses between onMessagesCountLoaded(total,
     * unread) and onMessagesCountLoadFailed() on that listener. Message ids and thread ids are
     * separate lists.
     */
    void getMessagesCount(AccessCallBackHolder accessCallBackHolder, List<String> messageIds, List<String> threadIds, boolean unreadOnly,
                          Callback<MessagesCountLoadListener> callback);

    ParentalMode getParentalMode(String login);

    AccountManagerPinStorage getPinStorage();

    /**
     * Uses the same typed-Callback shape as getMessagesCount. Here the listener is a
     * SenderNamesLoadListener, whose success method receives a String array.
     */
    void getSenderNamesByIds(AccessCallBackHolder accessCallBackHolder, List<String> messageIds, List<String> threadIds,
                             Callback<SenderNamesLoadListener> callback);

    ObservableFuture getAccountsFuture();

    void loadSmartReplies(ReplyContainer replyContainer, String messageId, SmartReplyListener smartReplyListener);

    ObservableFuture getSearchFuture();

    void setTransactionCategory(MailItemTransactionCategory category, String folderId, boolean remove);

    boolean isLogoutInProgress();

    void setContextActive(MailboxContext context, boolean active);

    LoadRepresentationUseCase getRepresentationUseCase(UseCaseAccessor accessor, long id, String subject);

    DeleteAccountRepository getDeleteAccountRepository();

    boolean isAllAccountsInAccountManager();

    /**
     * Two overloads share this name: this one checks against a named account, and the next one
     * takes no account. The trailing Object varargs means a call with no extra arguments passes an
     * empty array.
     */
    boolean isFeatureSupported(String account, MailFeature feature, Object... params);

    boolean isFeatureSupported(MailFeature feature, Object... params);

    boolean isInitialized();

    void saveSendMessageParams(SendMessagePersistParamsImpl sendParams, Callback onSendParamsSaved);

    void startSync();

    void addAccountsListListener(AccountsListChangeListener listener);

    MailBoxFolderManager getFolderManager();

    void saveMessageContent(AccessCallBackHolder accessCallBackHolder, MailMessageContent content, Callback onMessageSaved);

    void updateFolders();

    /** Marks the current account's cloud info as stale, so the next cloud section update requests it again. */
    void refreshCloudInfo();

    CommandFutureResult deleteMessage(long id);

    void loadMailMessage(AccessCallBackHolder accessCallBackHolder, String login, String messageId, Callback callback);

    void setPushFilterEnabled(PushFilter filter, boolean enabled);

    void loadSmartReplyList(ReplyContainer replyContainer, SmartReplyListener smartReplyListener);

    void setPushFilter(PushFilter filter, boolean setting);

    void updateFolderSettings(String folderId, boolean setting, HelpersRepository.UpdateOperationListener listener);

    CommandFutureResult markAsSpam(List threadIds);

    void addContextChangedListener(ContextChangedListener listener);

    /**
     * attachId is a boxed Long, so null compiles. status and type are MailPaymentsMeta nested
     * types, and attempts is a plain int.
     */
    void updatePaymentsMeta(String login, String parentMsgId, Long attachId, MailPaymentsMeta.Status status, MailPaymentsMeta.Type type, int attempts);

    void selectMailContent(AccessCallBackHolder accessCallBackHolder, String account, long id, SelectMailContentListener listener);

    void requestSettingsOperation(AccessCallBackHolder accessCallBackHolder, String login, String key, String value, Callback callback);

    /**
     * Identifies the work by a commandTag string rather than a Command object, and takes both a
     * ProgressListener and an OnCommandCompleted. It returns a Cancelable.
     */
    Cancelable executeCommandForContext(MailboxContext context, String commandTag, ProgressListener listener, OnCommandCompleted command);

    void updateSendMessageParams(long sendParamsId, SendMessagePersistParamsImpl sendParams, Callback onSendParamsUpdated);

    void saveWebViewImage(Bitmap bitmap, Uri uri, String fileName);

    void logoutAccount(String login);

    void logoutAccounts(List profiles, LogoutLastAccountListener logoutLastAccountListener,
                        LogoutAccountAsyncListener logoutAccountAsyncListener, OnCompleteListener onCompleteListener);

    FoldersManager getFoldersManager();

    void saveAttachMoney(AttachMoney params, String folderId);

    void setAccountActive(String login, boolean active);

    void setProfileEnabled(MailboxProfile profile, boolean enable);

    ObservableFuture processSyncBundle(Bundle bundle);

    String getAuthToken(String login);

    void setLastSyncDate(Date date);

    PersonalDataProcessingManager getPersonalDataManager();

    ThreadManager getThreadManager();

    ObservableFuture getLoginFuture(String login);

    void loadAccountSettings(AccessCallBackHolder accessCallBackHolder, String login, Callback callback);

    void loadCachedSummary(String accountName, String threadId, SummarizeRepository.DbCallback dbCallback);

    void setAutoSyncEnabled(boolean isEnabled);

    ObservableFuture handleShareIntent(Intent intent);

    /**
     * Declares two exceptions the caller must handle. DataManagerNotReadyException is the one
     * DataManagerAccess.checkInitialized throws when isInitialized() is false, and it carries this
     * manager.
     */
    CommandFutureResult refreshMetaThreads(List<MetaThreadEnableState> states)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * This is the only ObservableFuture in this interface whose type argument is given
     * (CommandStatus<?>); every other future here is returned raw.
     */
    ObservableFuture<CommandStatus<?>> refreshUserDataWithoutAuth();

    void removeMessageReminder(String messageId);

    void removeSpamMessages(List<String> messageIds, List<String> threadIds, boolean isSpam);

    void requestLogoutAll();

    /**
     * Takes the same Account, authority and extras triple as Android's
     * ContentResolver.requestSync.
     */
    void requestSync(Account account, String authority, Bundle extras);

    CommandFutureResult refreshFolder(String folderId);

    /** Requests the smart replies still missing for the account's new-mail pushes. */
    ObservableFuture prefetchSmartReplies(String login);

    /** Counts the login's local changes not yet sent to the server (result: CommonResponse count). */
    CommandFutureResult selectOfflineChangesCount(String login);

    boolean updatePushOption(String login, boolean enable, HelpersRepository.UpdateOperationListener listener);

    MailMessage getMessage(String from, String messageId);

    String getDisplayName(String login);

    void setAccount(MailboxProfile profile);

    void setMessageRemindTime(String messageId, long remindTime);

    /**
     * Cancels a single command chosen by its uuid string and reports through OnCommandCompleted.
     * cancelAllCommands returns a CommandFutureResult instead, and cancelAllRequests returns
     * nothing.
     */
    void cancelCommand(String uuid, OnCommandCompleted onCanceled);

    AdsManager getAdsManager();

    void loadContextInfo(MailboxContext mailboxContext, Callback callback);

    void unregisterObserver(ResourceObserver resourceObserver);

    void loadFolderList(String login, Callback callback);

    boolean isSyncAllowed(String folderId);

    void loadFilteredMessages(String accountName, AccessCallBackHolder accessCallBackHolder, FilterParameters filterParameters, Callback callback);

    void reloadSettings();

    /**
     * Receives an object whose only member, getLockFuture, supplies an ObservableFuture.
     */
    void lockSyncUntil(LockSyncUntil lockSyncUntil);

    void loadSettingValue(String login, String name, Callback callback);

    void copyFile(File sourceFile, File destinationFile, Callback callback);

    /**
     * Two overloads share this name and both take a Callback. In this two-argument form the String
     * is a login; in the three-argument form, after an AccessCallBackHolder, the String is a
     * message id.
     */
    void loadUserData(String login, Callback callback);

    void loadUserData(AccessCallBackHolder accessCallBackHolder, String messageId, Callback callback);

    CommandFutureResult executeCommandSync(Command command);

    CommandFutureResult refreshAccounts();

    void loadAccountsInfo(Callback callback);

    void releaseResources();

    CommandFutureResult refreshSettings();

    boolean isAccountSyncing(String folderId);

    void removeFolderNotExistsListener(OnFolderNotExistsListener listener);

    boolean isAccountLoggedIn(String login);

    void loadMessageContentById(AccessCallBackHolder accessCallBackHolder, String messageId, Callback callback, RequestInitiator requestInitiator,
                                SelectMailContent.ContentType... types);

    UserMailCloudInfo getCloudInfo(MailboxContext mailboxContext);

    boolean isMessageRead(Long id);

    CommandFutureResult syncMessages(List messageIds);

    void loadCloudInfo(MailboxContext mailboxContext, CloudInfoListener cloudInfoListener, AccessCallBackHolder accessCallBackHolder);

    /**
     * Requires a LinkedHashMap rather than any Map, so iteration follows insertion order. The
     * result arrives on TaxiAddressesListener as a taxi Result.
     */
    void loadTaxiAddresses(LinkedHashMap addresses, String login, MetaTaxi metaTaxi, TaxiAddressesListener listener);

    void updateContext(Context context);

    boolean isAccountAuthorized(String login);

    /**
     * Whether there is a current account; starts initialisation when it has not run yet.
     */
    boolean isLoggedIn();

    /**
     * Stores whether the account agrees to receive newsletters; the callback gets an
     * AgreeReceiveNewslettersListener call.
     */
    void setMessageFlag(AccessCallBackHolder accessCallBackHolder, String login, boolean isSet, Callback callback);

    void loadMessageListContent(AccessCallBackHolder accessCallBackHolder, String messageId, Callback callback, RequestInitiator requestInitiator,
                                SelectMailContent.ContentType... types);

    void loadMessageAttachments(AccessCallBackHolder accessCallBackHolder, HeaderInfo headerInfo, Callback callback, RequestInitiator requestInitiator,
                                SelectMailContent.ContentType... types);

    void loadMessageById(long id, Callback callback);

    /**
     * Loads the aliases from the database.
     */
    CommandFutureResult refreshAllAccounts();

    CommandFutureResult loadCollectors();

    /**
     * Loads the aliases; the callback gets a LoadAliasesListener call on success only.
     */
    void fetchSettings(Callback callback);

    Cancelable calcImageAttachSizes(List attachments, Callback callback);

    void clearFolderCache(String authority);

    /**
     * Receives the raw list that adaptAttachments produces from the attachments and
     * ContentResolver it was given.
     */
    interface AdaptAttachmentsCallback {

        void onAttachmentsAdapted(List attachments);
    }

    interface LogoutAccountAsyncListener {

        void onLogoutAsyncCompleted();
    }

    interface RequestArbiterStateListener {

        void onArbiterReady();

        void onArbiterExecutorSelected(ExecutorSelector executorSelector);
    }

    interface GetVkCountersInfoListener {

    }

    interface LoadAliasesListener {

        void onCompleted(List aliases);
    }

    /**
     * Passed to loadCloudInfo. Success delivers a UserMailCloudInfo, and onError carries no cause.
     */
    interface CloudInfoListener {

        void onCloudInfoLoaded(UserMailCloudInfo cloudInfo);

        void onError();
    }

    interface LoadThreadRepresentationsListener {

        void onError();

        void onSuccess(List threads);
    }

    interface SavePongUrlListener {

        void onSuccess();
    }

    /**
     * The error carries a HeaderEventError code plus an isNetworkError flag, and success carries a
     * folder id.
     */
    interface HeaderEventListener {

        void onError(HeaderEventError errorCode, boolean isNetworkError);

        void onSuccess(long folderId);
    }

    interface MoveAttachListener {

        void onAttachMoved(File file);

        void onError();
    }

    interface TaxiAddressesListener {

        void onTaxiAddressesLoaded(Result result);
    }

    /**
     * Both outcomes carry a long orderId, so a listener can match them to the purchase they belong
     * to.
     */
    interface GooglePayListener {

        void onPurchaseCompleted(long orderId);

        void onPurchaseFailed(long orderId);
    }

    interface FeeRequestListener {

        void onFeeLoaded(String feeAmount, String totalPrice, long transactionId);

        void onFeeLoadFailed(long transactionId);
    }

    /**
     * Both loadSmartReplies and loadSmartReplyList take a ReplyContainer and this listener. The
     * ReplyContainer arrives together with the SmartReplyInfo, so one listener can serve several
     * containers.
     */
    interface SmartReplyListener {

        void onSmartReplyLoaded(ReplyContainer replyContainer, SmartReplyInfo smartReplyInfo);
    }

    interface SaveWebViewImageListener {

        void onImageSaved(Uri fileUri);

        void onError();
    }

    interface LoadAttachListener {

        void onAttachLoaded();

        void onError();

        void onAttachHeadersLoaded(Map errors);
    }

    interface SendMessageListener {

        void onMessageSent(SendMessagePersistParamsImpl sendParams);

        void onError();
    }

    interface DeleteAccountListener {

    }

    interface AccountActionListener {

        void onActionError(RequestError error);

        void onActionSuccess(String login, int action, int arg);
    }

    /**
     * onError carries an isNetworkError flag, so network failures can be told apart from other
     * failures.
     */
    interface OnGetMessageCompleteListener {

        void onMessageContentLoaded(MailMessageContent message);

        void onError(boolean isNetworkError);
    }

    interface ShareAppListener {

        void onError();

        void onSuccess();
    }

    interface GetSendMessagePersistParamListener {

        void onSendParamsLoaded(SendMessagePersistParamsImpl sendParams);

        void onError();
    }

    interface ConfirmNewPhoneListener {

        void onNewPhoneError(RequestError requestError);

        void onSuccess(String url);
    }

    interface CheckPhoneConfirmListener {

        void onPhoneCheckError(RequestError requestError);

        void onSuccess(String key);
    }

    interface UpdateFilterListener {

        void onFilterUpdated(List filters, String account);

        void onFilterUpdateFailed(List filters, String account);
    }

    /**
     * Splits failures into four callbacks: filter already exists, limit reached (each with an
     * error string), and a generic error with the login. Success delivers the filter list.
     */
    interface CreateFilterListener {

        void onFilterAlreadyExists(String error);

        void onFiltersLimitReached(String error);

        void onError(String login);

        void onSuccess(List filters);
    }

    interface ChangeAvatarListener {

    }

    interface ChangeNameListener {

        void onError(String login);

        void onSuccess();
    }

    interface AgreeReceiveNewslettersListener {

        void onError();

        void onSuccess();
    }

    interface SetPersonalDataProcessingListener {

    }

    /**
     * Reports a separate onRetryLimitExceeded with an error string, next to the generic
     * onError(login) and onSuccess().
     */
    interface TerminateSessionListener {

        void onRetryLimitExceeded(String error);

        void onError(String login);

        void onSuccess();
    }

    interface DeleteFilterListener {

        void onError(String login);

        void onSuccess();
    }

    interface ChangeFolderListener {

        void onFolderChanged(String login);

        void onError(String login);

        void onSuccess();
    }

    /**
     * Not enough space is reported through its own callback, separate from the generic onError.
     */
    interface SaveAttachToCloudListener {

        void onAttachSavedToCloud(List fileUrls, String fileName);

        void onNotEnoughSpace();

        void onError();
    }

    interface RefreshAttachLinksListener {

        void onError();

        void onSuccess(List links);
    }

    interface GetSearchSuggestionsListener {

    }

    /**
     * A missing message is reported through onMessageNotFound, separate from onError;
     * GetMailMessageContentListener has no such case.
     */
    interface GetMailMessageListener {

        void onMessageNotFound();

        void onMessageContentReceived(MailMessageContent mailMessageContent);

        void onError();
    }

    interface GetMailMessageContentListener {

        void onMessageContentReceived(MailMessageContent mailMessageContent);

        void onError();
    }

    interface GetMailMessageHeaderListener {

        void onError();

        void onSuccess(MailMessage mailMessage);
    }

    interface OnCompleteStatusListener {

        void onError();

        void onSuccess();
    }

    interface OnCleanCookieListener {

        void onCompleted();

        void onError(Exception exception);
    }

    interface OnCompleteListener {

        void onCompleted();
    }

    interface Call<T> {

        void call(@NonNull T value);
    }

    /**
     * A Callback is handed a Call rather than a result. The receiver passes its own listener of
     * type T to call(), and the Call chooses which listener method runs and with which values.
     * This lets one operation report success or failure without the producer holding the listener.
     */
    interface Callback<T> {

        void handle(Call<T> call);
    }

    interface MessagesCountLoadListener {

        void onMessagesCountLoadFailed();

        void onMessagesCountLoaded(int total, int unread);
    }

    interface SenderNamesLoadListener {

        void onSenderNamesLoadFailed();

        void onSenderNamesLoaded(String[] senderNames);
    }

    interface OnFolderNotExistsListener {

        void onFolderNotExists();
    }

    interface AccountsListChangeListener {

        void onAccountAdded(MailboxProfile profile);

        void onAccountRemoved(MailboxProfile profile);
    }

    interface UserDataListener {

        void onUserDataRefreshed(@NonNull MailboxProfile profile, @NonNull GetUserDataResult result);
    }

    interface AccountsChangeListener {

        void onAccountLoggedOut(MailboxProfile profile);

        void onAccountLoggedIn(@NonNull MailboxProfile profile);
    }

    interface MetaThreadsOptionChangeListener {

        void onOptionChanged(boolean enabled);

        void onOptionReset();
    }

    interface ContextChangedListener {

        void onContextChanged(MailboxContext context);
    }

    interface AccountAuthTypeChangeListener {

        void onAuthTypeChanged(String account, boolean authByToken);

        void onAuthTypeChangeFailed(String account, boolean authByToken);
    }

    /**
     * onAddressesLoaded is a default no-op, so implementers must supply only onCompleted and may
     * override onAddressesLoaded when they need it.
     */
    interface LoadAddressesListener {

        default void onAddressesLoaded(List addresses) {

        }

        void onCompleted(List addresses);
    }

    /**
     * The type parameter T appears in no member; the only member is getLockFuture, which returns a
     * raw ObservableFuture.
     */
    interface LockSyncUntil<T> {

        ObservableFuture getLockFuture();
    }

    /**
     * Receives the profile passed as last together with an isSuccess flag, so the listener learns
     * the outcome as well as which profile it concerns.
     */
    interface LogoutLastAccountListener {

        void onLogout(MailboxProfile last, boolean isSuccess);
    }

    interface LoadAssetsListener {

    }

    interface SelectAttachMoneyListener {

        void onError();

        void onSuccess(List attachMoney);
    }

    interface MakeDebugDataListener {

        void onDebugDataMade(File file);

        void onError();
    }

    interface GetFilterListener {

        void onFilterLoaded(Filter filter);

        void onError();
    }

    interface GetFiltersListener {

        void onError();

        void onSuccess(List filters);
    }

    interface GetSystemPropertiesListener {

        void onSuccess(String properties);
    }

    interface UpdateThumbnailsListener {

        void onSuccess(List thumbnailsInfo);
    }

    interface LoadThumbnailsListener {

        void onThumbnailsLoaded(ArrayList thumbnails);
    }

    interface SelectMailContentListener {

        void onContentLoaded(MailMessageContent mailMessageContent);
    }

    interface TokenFromAimSidStatus {

    }

    /**
     * Success delivers a FilterAccessor from the pushfilters package rather than a list of
     * filters.
     */
    interface LoadFiltersListener {

        void onError();

        void onSuccess(FilterAccessor filterAccessor);
    }

    /**
     * Success delivers CalcImageAttachSizes.AttachScalesData, and onError carries no cause.
     */
    interface ImageAttachSizesListener {

        void onImageSizesCalculated(CalcImageAttachSizes.AttachScalesData sizes);

        void onError();
    }
}
