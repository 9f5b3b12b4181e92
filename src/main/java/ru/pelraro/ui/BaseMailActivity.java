/*
 * Base activity for the mail screens. In onCreate it builds a BaseViewImpl and an AccessPresenter
 * from a CompositeAccessProcessor and an InteractorAccessor, both taken from a per-activity
 * dependency storage. Lifecycle callbacks, permission results, folder-login callbacks and dialog
 * results are then forwarded to that presenter. Launch intents from notifications or "open folder"
 * actions clear the notification, switch the active account and folder, and open the pushed
 * message in the compose screen or the read screen. A pending SetAccountEvent is kept across
 * recreation in the saved-instance bundle and is resolved by the sign-in dialog result.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

import ru.pelraro.analytics.MailAnalyticInitializer;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.translations.DynamicStringsFactoryInstaller;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.deeplink.DeeplinkInteractor;
import ru.pelraro.deeplink.DeeplinkObserver;
import ru.pelraro.deeplink.InternalDeeplinkNavigation;
import ru.pelraro.gamification.ChallengeDelegate;
import ru.pelraro.interactor.InteractorFactoryCreator;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityErrorDelegate;
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.AuthDialogInvoker;
import ru.pelraro.logic.content.CompositeAccessProcessor;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.SetAccountEvent;
import ru.pelraro.logic.content.SimpleAccessor;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.gamification.GamificationNotifyWorker;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.logic.sync.AppSettingsSync;
import ru.pelraro.logic.universallink.UniversalLinkManager;
import ru.pelraro.mailapp.service.MailServiceImpl;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.march.internal.storage.DependencyObtainer;
import ru.pelraro.march.internal.storage.DependencyStorageObtainer;
import ru.pelraro.permissions.PermissionHost;
import ru.pelraro.portal.PortalManager;
import ru.pelraro.portal.ui.HeaderInfoState;
import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.presenter.PresenterFactoryCreator;
import ru.pelraro.ui.base.AccessPresenter;
import ru.pelraro.ui.base.BaseErrorResolver;
import ru.pelraro.ui.base.BaseViewImpl;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.UpdateCredentialsDialog;
import ru.pelraro.ui.fragments.InteractorAccessor;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.ui.fragments.mailbox.AccessorHolder;
import ru.pelraro.ui.fragments.mailbox.GetMessageEvent;
import ru.pelraro.ui.fragments.mailbox.SmartReplyFragmentParams;
import ru.pelraro.ui.fragments.utils.ActivityResumedUtil;
import ru.pelraro.ui.navigation.shared.uiactionnavigator.NavigationEffectsCallback;
import ru.pelraro.ui.navigation.shared.uiactionnavigator.NavigationEffectsDelegate;
import ru.pelraro.ui.navigation.shared.uiactionnavigator.viewmodel.NavigationEffectsViewModel;
import ru.pelraro.ui.webview.analytics.WebAnalytics;
import ru.pelraro.ui.webview.analytics.WebAnalyticsImpl;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.util.DaysOfUsageCounter;
import ru.pelraro.util.DetachableRegistryImpl;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.util.push.NotificationMeta;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.lifecycle.OnTopStateListener;
import ru.pelraro.utils.safeutils.WebViewUpdateDialogCreator;
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager;

@AndroidEntryPoint
public class BaseMailActivity extends Hilt_BaseMailActivity implements
		FolderPasswordDialogHost, ResultReceiverDialog.DialogResultReceiver, OnTopStateListener, BaseErrorResolver,
        AccessorHolder, AuthDialogInvoker, AccessibilityErrorDelegateProvider {

	private static final Log log = Log.getLog("BaseMailActivity");

    /**
     * Application-level data manager, set in onCreate. Methods that read it before onCreate see
     * null.
     */
    private CommonDataManager dataManager;

    /**
     * Created in onCreate. Most forwarding methods below dereference it, so calling them before
     * onCreate throws NullPointerException.
     */
    protected AccessPresenter accessPresenter;
    private BaseViewImpl baseView;

	private PresenterFactory presenterFactory;
	/**
	 * Pending account event. It is set through setPendingAccountEvent, saved in
	 * onSaveInstanceState, reattached in onCreate, detached in onDestroy and set to null after a
	 * sign-in dialog result.
	 */
	private SetAccountEvent setAccountEvent;
	private PortalManager portalManager;

	@Inject
	SSLCertificatesManager sslCertificatesManager;

	@Inject
	DeeplinkInteractor deeplinkInteractor;

	@Inject
	UniversalLinkManager universalLinkManager;

	@Inject
	AuthOperationExecutor authOperationExecutor;

	@Inject
	Configuration configuration;

	@Inject
	ChallengeDelegate challengeDelegate;

    public AuthOperationExecutor getAuthOperationExecutor() {
        return authOperationExecutor;
    }

	/**
	 * Fragment access event that runs the standard access checks. It accepts an auth failure when
	 * the launch is a push for another account that can sync, then applies the intent's account
	 * through handleIntentAccount.
	 */
	public static class ChangeAccountAccessEvent extends FragmentAccessEvent<AbstractAccessFragment,
            EmptyCallHandler>{

        private static final long serialVersionUID = 7203419412310358565L;

        public ChangeAccountAccessEvent(AbstractAccessFragment fragment) {
			super(fragment);
		}

		/**
		 * Returns false only when the intent is a push that names an account other than the active
		 * login and that account allows sync. Every other case counts as failed, including
		 * non-push launches and pushes for the active login. Example: active login "a", push for
		 * "b" with sync allowed gives false, so the auth exception is dropped and the switch to
		 * "b" goes ahead.
		 */
		private boolean isAccountSwitchFailed(@NonNull Activity activity, @NonNull CommonDataManager dataManager) {
			String pushAccountName = getAccountNameFromIntent(activity);
			if (pushAccountName != null && !pushAccountName.equals(dataManager.getActiveLogin())) {
				return !dataManager.isSyncAllowed(pushAccountName);
			}
			return true;
		}

		@Override
		public void access(@NonNull AccessCallBackHolder callback) throws AccessibilityException {
            CommonDataManager dataManager = getDataManagerOrThrow();
            BaseMailActivity activity = (BaseMailActivity) getOwnerOrThrow().requireActivity();
            // When the checks throw AuthAccessException, it is rethrown unless
            // isAccountSwitchFailed returns false; in that case the flow continues to the account
            // switch.
            try {
                new ActionBuilderImpl<>(getOwnerOrThrow().getContext(), dataManager).withAccessCallBack(callback).performChecks();
            } catch (AuthAccess.AuthAccessException e) {
                if (isAccountSwitchFailed(activity, dataManager)) {
                    throw e;
                }
            }
            // handleIntentAccount throws AccessibilityException when the named account is unknown,
            // and then onEventComplete is not reached.
            activity.handleIntentAccount();
            onEventComplete();
		}

		@NonNull
        @Override
        protected EmptyCallHandler getCallHandler(@NonNull AbstractAccessFragment fragment) {
            return new EmptyCallHandler();
        }
    }

    /**
     * Runs the event through the simple accessor, then detaches it from the activity, then
     * registers it in this activity's detachable registry. The registry's return value travels as
     * a string under "extra_mail_view_transition".
     */
    private Bundle buildTransitionBundle(GetMessageEvent event) {
        getSimpleAccessor().access(event, event);
        event.onDetach();
        Bundle bundle = new Bundle();
        bundle.putString("extra_mail_view_transition",
                String.valueOf(DetachableRegistryImpl.from(this).register((event))));
        return bundle;
    }

    protected DeeplinkInteractor getDeeplinkInteractor() {
        return deeplinkInteractor;
    }

    /**
     * Reacts only to the internal webview-error URI, by showing the webview update dialog; any
     * other URI is ignored. It is observed in onResume only when shouldRegisterDeeplink returns
     * true, and removed in onPause.
     */
    private final DeeplinkObserver deeplinkObserver = new DeeplinkObserver() {
        @Override
        public void onDeeplink(Uri uri) {
            if(uri.equals(InternalDeeplinkNavigation.WEBVIEW_ERROR_URI)) {
                Locator.from(BaseMailActivity.this).locate(WebViewUpdateDialogCreator.class)
                        .showUpdateDialog(BaseMailActivity.this);
            }
        }
    };

    /**
     * Returns null for a non-push intent or when the header info extra is absent; otherwise
     * returns the header's account name.
     */
    public static String getAccountNameFromIntent(Activity activity) {
        Intent intent = activity.getIntent();
        if (!isPushIntent(activity.getApplicationContext(), intent)) {
            return null;
        }
        HeaderInfo headerInfo = intent.getParcelableExtra("extra_mail_header_info");
        return headerInfo != null ? headerInfo.getAccountName() : null;
    }

    @Override
    public SimpleAccessor getSimpleAccessor() {
        return accessPresenter.getSimpleAccessorWrapper();
    }

    /**
     * Maps the dialog's chosen action onto the pending event. Any constant other than SIGN_IN and
     * DISCONNECT is treated as cancel.
     */
    private void handleCredentialsAction(UpdateCredentialsDialog.UpdateCredentialsActions action) {
        switch (action) {
            case SIGN_IN:
                setAccountEvent.onSignInButtonClick();
                break;
            case DISCONNECT:
                setAccountEvent.onDisconnectButtonClick();
                break;
            default:
                setAccountEvent.onCancelButtonClick();
        }
    }

    public static boolean hasReplyInput(Intent intent) {
        return !TextUtils.isEmpty(MailServiceImpl.getReplyInput(intent));
    }

    /**
     * True when the action equals one of the three push actions from string resources, or when the
     * "from_push" extra is true. A null intent gives false.
     */
    public static boolean isPushIntent(Context context, Intent intent) {
        if (intent != null) {
            boolean openMailPush = context.getString(R.string.action_show_push_message).equals(intent.getAction());
            boolean openFolderPush = context.getString(R.string.action_show_push_message_in_folder).equals(intent.getAction());
            boolean showThreadMessage = context.getString(R.string.action_show_push_thread_message).equals(intent.getAction());
            return openFolderPush || openMailPush || showThreadMessage || intent.getBooleanExtra("from_push", false);
        }
        return false;
    }

    protected final HeaderInfo getHeaderInfoFromIntent() {
        return getIntent().getParcelableExtra("extra_mail_header_info");
    }

    /**
     * Checks for null before comparing, so an intent with no action is not an open-folder intent.
     */
    private boolean isOpenMessagesFolderIntent(Intent intent) {
        return intent != null && intent.getAction() != null && intent.getAction()
                .equals(getString(R.string.action_open_messages_folder));
    }

    /**
     * Both conditions are needed: the reply action, and a non-empty reply input text.
     */
    private boolean isReplyIntent() {
        return getString(R.string.action_reply).equals(getIntent().getAction()) && hasReplyInput(getIntent());
    }

    protected PortalManager getPortalManager() {
        return portalManager;
    }

    /**
     * Returns true only when the read screen is launched; the draft path returns false. The
     * transition bundle is added only when an event is given, which is the openMessageEvent path
     * and not openHeaderInfo.
     */
    private boolean openMailMessage(HeaderInfo headerInfo, GetMessageEvent event, HeaderInfoState state) {
        // drafts are opened in the compose screen instead of the message view
        if (headerInfo.getFolderId() == 500001L) {
            startActivity(WriteActivity.createIntentForTitleRes(this, R.string.action_draft)
                    .addCategory(Intent.CATEGORY_DEFAULT)
                    .putExtra("extra_new_mail_params",
                            (Serializable) new NewMailParameters.Builder()
                                    .setHeaderInfo(headerInfo)
                                    .build()));
        } else {
            Intent intent = createViewIntent(headerInfo);
            if (event != null) {
                intent.putExtras(buildTransitionBundle(event));
            }
            intent.putExtra("current_header_state", state);
            launchReadMail(intent);
            return true;
        }
        return false;
    }

    private Intent createViewIntent(HeaderInfo headerInfo) {
        return headerInfo.getViewActivityIntent(this);
    }

    /**
     * The result comes back under READ_MAIL. The fade-in transition overrides the default
     * animation of the activity just started.
     */
    private void launchReadMail(Intent intent) {
        startActivityForRequest(intent, RequestCode.READ_MAIL);
        overridePendingTransition(R.anim.fade_in, R.anim.stub_anim);
    }

    /**
     * Calls the framework back handling directly, skipping this class's onBackPressed, which
     * defers it.
     */
    private void bypassBackPressed() {
        super.onBackPressed();
        log.d("By pass back pressed "+this);
    }

    /**
     * A failed checked cast is logged and the drawer refresh is skipped. Only activities that pass
     * as NavDrawerResolver get refreshDrawer.
     */
    private void openNavDrawer() {
        NavDrawerResolver navDrawer = null;
        try {
            navDrawer = CastUtils.checkedCast(this, NavDrawerResolver.class);
        } catch (IllegalArgumentException e) {
            log.i("Try open drawer not in NavDrawerResolver");
        }
        if (navDrawer != null) {
            navDrawer.refreshDrawer();
        }
    }

    @Override
    public void releaseAccessors() {
        accessPresenter.clearAccessState();
    }

    protected NavigationEffectsViewModel navigationEffectsViewModel;
    private NavigationEffectsDelegate navigationEffectsDelegate;

	/**
	 * Three cases are checked in order. An error push clears the error notification for the
	 * "profile_id" account. A reply intent closes the smart-reply notification of that message.
	 * Otherwise the header account's notification is cleared, if header info exists.
	 */
	private void clearPushNotification() {
		Intent intent = getIntent();
		if (isErrorPush()) {
			String accountName = intent.getStringExtra("profile_id");
			NotificationHandler.from(this).clearErrorNotification(accountName);
		} else if (isReplyIntent()) {
			HeaderInfo headerInfo = getHeaderInfoFromIntent();
			NotificationHandler.from(BaseMailActivity.this)
					.closeNotificationWithSmartReply(headerInfo.getAccountName(),
							headerInfo.getMailMessageId()
					);
		} else {
			HeaderInfo headerInfo = getHeaderInfoFromIntent();
			if (headerInfo != null) {
				ClearNotificationParams params = new ClearNotificationParams.Builder(headerInfo.getAccountName())
						.build();
				NotificationHandler.from(this).clearNotification(params);
			}
		}
	}

    private boolean isErrorPush() {
        return getIntent().getBooleanExtra("error_push", false);
    }

    public CommonDataManager getCommonDataManager() {
        return dataManager;
    }

	protected UniversalLinkManager getUniversalLinkManager() {return universalLinkManager;}

    /**
     * Builds a new instance on each call, backed by the mail analytics located for this activity.
     */
    protected WebAnalytics createWebAnalytics() {
        return new WebAnalyticsImpl(Locator.from(this).locate(MailAnalyticInitializer.class).getMailAnalyticKt());
    }

	/**
	 * The dialog result comes back through onDialogResult under SIGN_IN_DIALOG.
	 * commitAllowingStateLoss lets the dialog be added even after the state is saved.
	 */
	@Override
	public void showAuthDialog(MailboxProfile mailboxProfile) {
        ResultReceiverDialog credentialsDialog = UpdateCredentialsDialog.newInstance(this, mailboxProfile);
		credentialsDialog.setRequestCode(RequestCode.SIGN_IN_DIALOG);
		getSupportFragmentManager().beginTransaction()
				.add(credentialsDialog, "SignIn").commitAllowingStateLoss();
	}

    /**
     * Whether the launch carries smart replies, from the notification meta or from the smart reply params
     * @return true - smart replies are present, false - otherwise
     */
    protected boolean hasSmartReplyExtras() {
        NotificationMeta meta = (NotificationMeta) getIntent().getSerializableExtra("extra_notification_meta");
        boolean smartReplyFromPush = meta != null && meta.getHasSmartReplies();
        SmartReplyFragmentParams smartReplyParams = getIntent()
                .getParcelableExtra("extra_smart_reply_params");
        boolean smartReplyFromOverview = smartReplyParams != null && smartReplyParams.hasSmartReply();
        return smartReplyFromPush || smartReplyFromOverview;
    }

    /**
     * Whether the smart reply stage is requested, from the intent meta or from the smart reply params
     * @return true - smart reply stage requested, false - otherwise
     */
    protected boolean hasSmartReplyStage() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        // On the push side the meta must be present and must also carry the smart-reply stage
        // flag.
        boolean smartReplyStageFromPush = MailServiceImpl.hasMeta(intent)
                && MailServiceImpl.hasStageSmartReply(intent);
        SmartReplyFragmentParams smartReplyParams = intent
                .getParcelableExtra("extra_smart_reply_params");
        boolean smartReplyStageFromOverview = smartReplyParams != null && smartReplyParams.hasStageSmartReply();
        return smartReplyStageFromPush || smartReplyStageFromOverview;
    }

    public boolean isActivityOnTop(Activity activity) {
        return baseView.isActivityOnTop(activity);
    }

    public boolean isViewOnTop() {
        return baseView.isActivityOnTop(this);
    }

    /**
     * Uses the same two sources as hasSmartReplyStage: true when either the push meta or the
     * overview params mark the default smart reply.
     */
    protected boolean hasDefaultSmartReply() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        boolean isDefaultSmartReplyPush = MailServiceImpl.hasMeta(intent)
                && MailServiceImpl.extractIsDefaultSmartReply(intent);
        SmartReplyFragmentParams smartReplyParams = intent
                .getParcelableExtra("extra_smart_reply_params");
        boolean isDefaultSmartReplyOverview = smartReplyParams != null && smartReplyParams.isDefaultSmartReply();
        return isDefaultSmartReplyPush || isDefaultSmartReplyOverview;
    }

    protected boolean isPushLaunch() {
        return isPushIntent(this, getIntent());
    }

    @Override
    public InteractorAccessor getInteractorAccessor() {
        return accessPresenter.getInteractorAccessor();
    }

    @Override
    public boolean isAccessorReady() {
        return accessPresenter.hasPendingFolderAccess();
    }

    /**
     * False here, so the deeplink observer is registered in onResume only by subclasses that
     * override this to return true.
     */
    protected boolean shouldRegisterDeeplink() {
        return false;
    }

	/**
	 * Zero resources for both animations turn off the pending transition; finish calls this after
	 * super.finish.
	 */
	protected void clearTransitionAnimation() {
		overridePendingTransition(0, 0);
	}

    public void setFolder(MailBoxFolder folder) {
        accessPresenter.refreshFolder(folder);
    }


    /**
     * Forwards a grant result to the presenter; onRequestPermissionsResult passes whether any
     * permission was granted.
     */
    public void setAccessEnabled(boolean enabled) {
        accessPresenter.onPermissionResult(enabled);
    }

    public boolean openHeaderInfo(HeaderInfo headerInfo, HeaderInfoState headerInfoState) {
        return openMailMessage(headerInfo, null, headerInfoState);
    }

    @Override
    public void onAccessLost() {

    }

    /**
     * The permission list goes to VitalPermissionsActivity as a Serializable extra. Its result
     * returns as GET_BASE_PERMISSIONS, where RESULT_OK counts as granted.
     */
    @Override
    public void requestPermissions(List<? extends Permission> permissions) {
		log.d("---------- startRequestPermissions() activity= " + this);
		Intent intent = new Intent(this, VitalPermissionsActivity.class);
		intent.putExtra("extra_permissions", (Serializable) permissions);
		startActivityForRequest(intent, RequestCode.GET_BASE_PERMISSIONS);
    }

    public boolean openMessageEvent(GetMessageEvent getMessageEvent, HeaderInfoState headerInfoState) {
        return openMailMessage(getMessageEvent.getHeaderInfo(), getMessageEvent, headerInfoState);
    }

    @Override
    public void requestFolderAccess(MailBoxFolder folder) {
        setFolder(folder);
    }

    /**
     * Converts the permissions to platform names and uses the framework runtime request; the
     * answer lands in onRequestPermissionsResult.
     */
    protected void requestPermissionsFor(List<Permission> permissionArray, RequestCode code) {
        String[] permissions = Permission.permissionsToNames(this, permissionArray);
        requestPermissions(permissions, code.id());
    }

    @Override
    public void finish() {
        log.d("finish() ");
        super.finish();
		clearTransitionAnimation();
    }

    @Override
    public int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    /**
     * Returns the application's resources, so getOrientation reads the application configuration
     * rather than one applied to this activity alone.
     */
    @Override
    public Resources getResources() {
        return getApplicationContext().getResources();
    }

    @NonNull
    @Override
    public FragmentManager getSupportFragmentManager() {
        return super.getSupportFragmentManager();
    }

    /**
     * Null-safe. It needs a non-empty reply input and the flag marking a smart reply chosen from
     * the notification.
     */
    @Keep
    protected boolean isLaunchFromPushSmartReplyChoice() {
        Intent intent = getIntent();
        return intent != null && hasReplyInput(intent) && MailServiceImpl.isSmartReplyFromNotification(intent);
    }

    /**
     * Only the permission and certificate codes are handled here; every other code goes to the
     * superclass.
     */
    @Override
    protected void onRequestResult(RequestCode requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case GET_BASE_PERMISSIONS:
                accessPresenter.onPermissionResult(resultCode == Activity.RESULT_OK);
                break;
			case INSTALL_SSL_CERTIFICATES:
				sslCertificatesManager.onActivityResult(this, requestCode.id(), resultCode);
				break;
			default:
                super.onRequestResult(requestCode, resultCode, data);
        }
    }

    /**
     * Static helpers that give the anonymous callbacks in this class access to private members
     * through an explicit instance.
     */
    static CommonDataManager peekDataManager(BaseMailActivity object) {
        return object.dataManager;
    }

    static void invokeBypassBackPressed(BaseMailActivity object) {
        object.bypassBackPressed();
    }

    static void invokeOpenNavDrawer(BaseMailActivity object) {
        object.openNavDrawer();
    }

    @Override
    public void onBackPressed() {
        log.d("On back pressed "+this);
        // The real back handling is wrapped in a Runnable and handed to an ActivityResumedUtil
        // request instead of running at once.
        ActivityResumedUtil.create(this)
                .createRequest(new Runnable() {
                    @Override
                    public void run() {
                        BaseMailActivity.invokeBypassBackPressed(BaseMailActivity.this);
                    }
                })
                .perform();
    }

    @Override
    public void onBecameTop() {
        accessPresenter.notifyHostStateChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        log.d("onCreate " + this);
        DynamicStringsFactoryInstaller.install(this);
        portalManager = Locator.locate(this, PortalManager.class);
        dataManager = CommonDataManager.from(getApplicationContext());
        log.d("onCreate, saveInstanceState = " + savedInstanceState);
        // Takes the shared access processor from the per-activity storage, with a creator that
        // supplies a new one when the storage needs it. The same processor feeds both the view and
        // the presenter.
        CompositeAccessProcessor compositeProcessor = (CompositeAccessProcessor) DependencyStorageObtainer.INSTANCE.obtain(this,
                CompositeAccessProcessor.class, new DependencyObtainer.Creator<CompositeAccessProcessor>() {
                    @Override
                    public CompositeAccessProcessor create() {
                        return new CompositeAccessProcessor();
                    }
                });
        baseView = new BaseViewImpl(this, compositeProcessor, dataManager, this);
        InteractorAccessor buildedAccessor = (InteractorAccessor) DependencyStorageObtainer.INSTANCE.
                obtain(this, InteractorAccessor.class,
                        new DependencyObtainer.Creator<InteractorAccessor>() {
                            @Override
                            public InteractorAccessor create() {
                                return new InteractorAccessor(peekDataManager(BaseMailActivity.this));
                            }
                        });
        accessPresenter = new AccessPresenter(compositeProcessor, buildedAccessor, baseView);
        // On recreation the saved event is reattached. On a fresh start the usage-day counter is
        // incremented and an initial settings sync is requested for all accounts, so recreation
        // does not repeat them.
        if (savedInstanceState != null) {
            setAccountEvent = (SetAccountEvent) savedInstanceState.getSerializable("set_account_event");
            if (setAccountEvent != null) {
                setAccountEvent.onAttach(this);
            }
        } else {
            DaysOfUsageCounter.incrementUsageCounter(this);
            Locator.from(this).locate(AppSettingsSync.class)
                    .requestInitialSync(dataManager.getAccounts());
        }
        super.onCreate(savedInstanceState);
        // Needs getInteractorAccessor, so it runs after accessPresenter exists.
        presenterFactory = PresenterFactoryCreator.
                createPresenterFactory(this,
                        InteractorFactoryCreator.createBaseMailInteractorFactory(this,
                                InteractorObtainers.forActivity(this), getInteractorAccessor()));
        // Called only when restoring, after the presenter and factory exist.
        if (savedInstanceState != null) {
            accessPresenter.acceptAccessVisitors();
        }

        // A push launch clears its notification right away; handleIntentAccount clears it again
        // when the account is applied.
        if (isPushLaunch()) {
            clearPushNotification();
        }
        navigationEffectsViewModel = new ViewModelProvider(this).get(NavigationEffectsViewModel.class);
        navigationEffectsDelegate = new NavigationEffectsDelegate();
        // Navigation effects from the view model are collected for this activity; an
        // account-drawer effect ends in openNavDrawer.
        navigationEffectsDelegate.collectEffects(this, navigationEffectsViewModel, new NavigationEffectsCallback() {
            @Override
            public void onOpenAccountDrawer() {
                BaseMailActivity.invokeOpenNavDrawer(BaseMailActivity.this);
            }
        });

        permissionHost = new PermissionHost(this);
    }

	protected PermissionHost permissionHost;

    @Override
    protected void onDestroy() {
		// Detaches the presenter and the pending event so they stop referring to this destroyed
		// instance; the effects delegate is dropped as well.
		super.onDestroy();
        accessPresenter.detach();
        if (setAccountEvent != null) {
            setAccountEvent.onDetach();
        }
        navigationEffectsDelegate = null;
        log.d("onDestroy " + this);
    }

    @Override
    public void onFolderLoginCancelled(MailBoxFolder folder) {
    }

    @Override
    public void onFolderLoginCompleted(MailBoxFolder folder) {
        accessPresenter.onFolderLoginCompleted(folder);
    }

    @Override
    public void onFolderLoginDenied() {
        accessPresenter.onFolderLoginDenied();
    }

    @Override
    public void onNoLongerTop() {

    }

    @Override
    protected void onPause() {
        // The observer is removed before super.onPause, mirroring its registration after
        // super.onResume.
        getDeeplinkInteractor().removeObserver(deeplinkObserver);
        super.onPause();
        accessPresenter.notifyHostStateChanged();
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// True as soon as one entry is granted. An empty result array gives false. Example:
		// [DENIED, GRANTED] gives true.
		boolean someGranted = false;
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_GRANTED) {
				someGranted = true;
				break;
			}
		}

		setAccessEnabled(someGranted);
		// The permission host receives the same result after the presenter does.
		permissionHost.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

    @Override
    protected void onResume() {
        super.onResume();
        log.d("onResume");

        if(shouldRegisterDeeplink()) {
            getDeeplinkInteractor().observe("internal", deeplinkObserver);
        }

        accessPresenter.notifyHostStateChanged();
        accessPresenter.onHostResumed();

        // Each resume submits a gamification timeout work request, with the delay read from the
        // configuration.
        long delay = configuration.getGamificationConfig().getTimeoutNotification();
        challengeDelegate.submitWork(GamificationNotifyWorker.Companion.buildTimeoutRequest(delay));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        log.d("onSaveInstanceState " + this);
        // The event is saved only when one is pending, so onCreate reads null otherwise.
        if (setAccountEvent != null) {
            outState.putSerializable("set_account_event", setAccountEvent);
        }
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onStop() {
        super.onStop();
        log.d("onStop " + isFinishing() + " " + this);
    }

    protected void replaceFragment(int containerViewId, @NonNull Fragment fragment) {
        replaceFragmentWithTag(containerViewId, fragment, null);
    }

    /**
     * Uses plain commit, so calling this after the state is saved throws IllegalStateException,
     * unlike showAuthDialog.
     */
    protected void replaceFragmentWithTag(int containerViewId, Fragment fragment, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(containerViewId, fragment, tag);
        ft.commit();
    }

    public void refreshAccess() {
        accessPresenter.cancelFolderAccess();
    }

    /**
     * An unknown account throws AccessibilityException and leaves the account and folder
     * unchanged. The account is set before the folder id.
     */
    protected void selectAccountAndFolder(@NonNull String accountName, long folderId) throws AccessibilityException {
        MailboxProfile newAccount = dataManager.getAccount(accountName);
        if (newAccount != null) {
            dataManager.setAccount(newAccount);
            dataManager.setFolderId(folderId);
        } else {
            throw new AccessibilityException();
        }
    }

    /**
     * Push intents clear their notification first. Error pushes select the account from
     * "profile_id" and the folder from "folder_id", default 0. Other pushes select from header
     * info, when present.
     */
    protected void handleIntentAccount() throws AccessibilityException {
		Intent intent = getIntent();
        if (isPushIntent(this, intent)) {
			clearPushNotification();
			if (isErrorPush()) {
				String accountName = intent.getStringExtra("profile_id");
				long folderId = intent.getLongExtra("folder_id", 0L);
				selectAccountAndFolder(accountName, folderId);
			} else {
				HeaderInfo headerInfo = getHeaderInfoFromIntent();
				if (headerInfo != null) {
					selectAccountAndFolder(headerInfo.getAccountName(), headerInfo.getFolderId());
					// The pushed letter itself opens over its folder, once: a later start keeps
					// the folder and letter the user is in.
					openHeaderInfo(headerInfo, null);
					setIntent(new Intent(this, getClass()));
				}
			}
		} else if (isOpenMessagesFolderIntent(intent)) {
			// An open-folder intent switches only when the "account" extra holds a non-null
			// string; a missing folder id reads as 0.
			Bundle extras = intent.getExtras();
			if (extras != null && extras.containsKey("account") && extras.getString("account") != null) {
				selectAccountAndFolder(extras.getString("account"), extras.getLong("folder_id"));
			}
		}
    }

    @Override
    public void onDialogResult(RequestCode requestCode, int resultCode, Intent data) {
		// Results for other request codes, or results arriving with no pending event, are ignored.
		if (requestCode != RequestCode.SIGN_IN_DIALOG || setAccountEvent == null) {
            return;
        }

        if (resultCode == RESULT_OK) {
            UpdateCredentialsDialog.UpdateCredentialsActions updateCredentialsAction =
                    (UpdateCredentialsDialog.UpdateCredentialsActions) data.getSerializableExtra("extra_item_click_action");
            handleCredentialsAction(updateCredentialsAction);
        } else {
            setAccountEvent.onCancelButtonClick();
        }
        // The event is cleared in both branches, so a repeated result is ignored.
        setAccountEvent = null;
    }

    /**
     * Stores the event before running it through the accessor, so it is already saved if the
     * activity is recreated.
     */
    protected void setPendingAccountEvent(SetAccountEvent event) {
        setAccountEvent = event;
        getSimpleAccessor().access(event, event);
    }

    public Fragment findFragmentByTag(String tag) {
        return baseView.findFragmentByTag(tag);
    }

    public FragmentActivity asFragmentActivity() {
        return this;
    }

	@Override
	public AccessibilityErrorDelegate getAccessibilityErrorDelegate() {
		return accessPresenter.getAccessibilityErrorDelegate();
	}

	/**
	 * Null until onCreate has passed super.onCreate.
	 */
	public final PresenterFactory getPresenterFactory() {
        return presenterFactory;
    }
}
