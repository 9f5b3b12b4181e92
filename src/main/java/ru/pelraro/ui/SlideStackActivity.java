/*
 * Runs the main mail list screen and its surrounding chrome: the toolbar, status bar, theme
 * toolbar animation, backdrop, drawers and snackbars. onCreate builds these in a fixed order,
 * because later steps use views and objects made by earlier ones. onResume attaches account,
 * mailbox and deeplink listeners, and onPause removes them. Callbacks from the data manager, the
 * fragments and the drawers arrive here and are passed on to the mails fragment, the open mail
 * view fragment or the drawer delegate. A private enum keeps the action bar mode, standard or
 * meta-thread, and that mode decides what Back and Home do. Two nested access events show the
 * privacy agreement dialog and the outdated sending mails dialog.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.my.mail.R;
import com.bridelio.android.view.web.MailMessageViewer;

import dagger.hilt.android.AndroidEntryPoint;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import kotlin.Unit;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.android_utils.SystemUtils;
import ru.pelraro.appmetricstracker.api.TimeTracker;
import ru.pelraro.appupdate.AppUpdateSection;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.deeplink.DeeplinkObserver;
import ru.pelraro.deeplink.units.ShareMailDeeplinkUnit;
import ru.pelraro.dependencies.AppModuleEntryPoint;
import ru.pelraro.dogfooding.DogfoodingDialog;
import ru.pelraro.dogfooding.DogfoodingViewModel;
import ru.pelraro.kit.routing.RoutedFrom;
import ru.pelraro.logic.consent.ConsentManager;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxProfileResourceObserver;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.VirtualFoldersContainer;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl;
import ru.pelraro.logic.design.Background;
import ru.pelraro.logic.design.DesignManager;
import ru.pelraro.logic.design.ThemeLoaderListener;
import ru.pelraro.logic.design.ThemeManager;
import ru.pelraro.logic.design.theme.ThemeImageView;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.search.SearchConfig;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.march.viewmodel.LifecycleExtensionsKt;
import ru.pelraro.portal.app.adapter.di.Portal;
import ru.pelraro.portal.kit.backdrop.BackDropDelegate;
import ru.pelraro.portal.kit.single.SingleMailAppActivity;
import ru.pelraro.portal.kit.theme.ThemeBean;
import ru.pelraro.releasefetcher.ReleaseFetcherViewModel;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarParamsProvider;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.accessibility.AccessibilityViewManager;
import ru.pelraro.ui.bottomsheet.StatusBarIconManager;
import ru.pelraro.ui.bottomsheet.StatusBarIconManagerImpl;
import ru.pelraro.ui.bottomsheet.StatusBarIconManagerResolver;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.OperationOnOutdatedSendingMailsDialog;
import ru.pelraro.ui.dialogs.PrivacyAgreementChangedDialog;
import ru.pelraro.ui.folder.chooser.OnGoToSpamDialog;
import ru.pelraro.ui.fragments.AbstractDialogAccessFragment;
import ru.pelraro.ui.fragments.PortalChangeAccessibilityActivity;
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer;
import ru.pelraro.ui.fragments.mailbox.BaseReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.BottomLineReplyMessageMenuFragment;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.ui.fragments.mailbox.ReplyMessageMenuFragment;
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationResolver;
import ru.pelraro.ui.fragments.mailbox.newactions.NewActionsDrawer;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider;
import ru.pelraro.ui.fragments.view.LocationPermissionDialog;
import ru.pelraro.ui.fragments.view.RelativeLayoutPosition;
import ru.pelraro.ui.fragments.view.statusbar.SlideStackStatusBar;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarResolver;
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBar;
import ru.pelraro.ui.fragments.view.toolbar.bottom.HideableViewsIdProvider;
import ru.pelraro.ui.fragments.view.toolbar.theme.SlideStackToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarAnimator;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.ui.navigation.CompositeDrawerNavigator;
import ru.pelraro.ui.navigation.DrawerDelegate;
import ru.pelraro.ui.navigation.NavigationDrawerDelegate;
import ru.pelraro.ui.navigation.NavigationDrawerManager;
import ru.pelraro.ui.accessibility.DrawerType;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.ui.utils.AccessibilityUtils;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.animation.ToolBarAnimatorImpl;
import ru.pelraro.util.LicenseAgreementManager;
import ru.pelraro.util.MyTrackerUtils;
import ru.pelraro.util.SnackbarParamsProviderImpl;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.analytics.SessionTracker;

/**
 * Hilt fills consentManager and accessibilityViewManager during super.onCreate. Most other fields
 * stay null until onCreate assigns them, so the interface callbacks below expect onCreate to have
 * finished.
 */
@AndroidEntryPoint
public class SlideStackActivity extends Hilt_SlideStackActivity implements AccountSelectionListener,
		FoldersFragmentListener, OnMailItemSelectedListener, EditModeTutorialResolver, NavDrawerResolver,
		BottomDrawerResolver, SetTagInterface, MailMessageViewer.ActionModeListener, BaseReplyMenuFragment.ReplyMenuInterface,
        DataManager.LogoutLastAccountListener, DataManager.AccountsChangeListener, SnackbarUpdater,
        DataManager.OnFolderNotExistsListener, SnackBarUpdaterHolder, ToolbarManagerResolver, NavigationIconSetter,
		FadeListener, BackDropDelegateResolver, CoordinatorLayoutResolver, ToolbarResolver,
		ThemeLoaderListener, ToolbarConfigurationResolver, DataManager.LogoutAccountAsyncListener,
		StatusBarIconManagerResolver, AccountCanceledListener, PortalChangeAccessibilityActivity {

	/**
	 * Also reached from the static nested PrivacyAgreementEvent through getLogStatic.
	 */
	private static final Log L = Log.getLog("SlideStackActivity");

	/**
	 * Current action bar mode. onSaveInstanceState writes it under
	 * "extra_action_bar_configuration", and onCreate reads it back after recreation.
	 * resetActionBarConfiguration and handleIntentAccount switch it between the two enum
	 * constants.
	 */
	private ActionBarConfiguration actionBarConfiguration = ActionBarConfiguration.STANDARD;
	/**
	 * Registers the theme callback again each time the mailbox profile changes. onResume registers
	 * this observer and onPause unregisters it.
	 */
	private final MailboxProfileResourceObserver mailboxProfileObserver = new MailboxProfileResourceObserver() {
		@Override
		public void onChanged() {
			super.onChanged();
			registerThemeListener();
		}
	};

	/**
	 * A static method reference, so this observer captures no activity instance. openDeeplink
	 * rewrites the scheme before routing.
	 */
	private final DeeplinkObserver appDeeplinkObserver = SlideStackActivity::openDeeplink;

	/**
	 * Bound to this instance. Both observers are added in onResume only outside portal mode and are
	 * removed in onPause.
	 */
	private final DeeplinkObserver activityDeeplinkObserver = this::handleDeeplink;

	/**
	 * Returns null when the intent has no such extra. handleOpenAppIntent treats null the same as
	 * an empty string.
	 */
	private String getOpenAppIdExtra() {
		return getIntent().getStringExtra("open_app_id_extra");
	}

	/**
	 * Looked up through the repository on each call rather than stored in a field.
	 */
	private Configuration getConfiguration() {
		return ConfigurationRepository.from(getApplicationContext()).getConfiguration();
	}

	@Inject
	ConsentManager consentManager;
	/**
	 * Located at the very start of onCreate, before super.onCreate runs.
	 */
	private DesignManager designManager;
	private CompositeDrawerNavigator drawerNavigator;
	/**
	 * This activity, as a ThemeLoaderListener, wrapped weakly. The same reference is passed on
	 * every registerCallback call to the theme manager.
	 */
	private WeakReference<ThemeLoaderListener> themeLoaderRef;
	/**
	 * Created lazily by getToolBarAnimator. onActionModeStarted and onActionModeFinished replace
	 * it so that it animates either the action mode bar or the toolbar layout.
	 */
	private ToolBarAnimator toolbarAnimator;
	private ToolBarAnimator.InnerScrollListenerDelegate scrollListenerDelegate;
	/**
	 * Assigned only in selectAll. While it is null, snackbar calls go to snackbarUpdater and
	 * handleRequestResult skips the dialog result hand-off.
	 */
	private MailsFragment mailsFragment;
	private SnackbarUpdaterImpl snackbarUpdater;
	private SnackbarParamsProvider snackbarParamsProvider;
	private ThemeToolbarConfiguration toolbarConfiguration;
	private ToolbarManager toolbarManager;
	private CustomToolbar customToolbar;
	private ActivityTutorialDelegate tutorialDelegate;
	private BackDropDelegateImpl backDropDelegate;
	private FadeDelegate fadeDelegate;
	private StatusBarIconManager statusBarIconManager;
	@Inject
	AccessibilityViewManager accessibilityViewManager;
	/**
	 * Created only in landscape two-pane mode and null otherwise; getMessagesCount checks for null
	 * before adding the status bar height.
	 */
	private SlideStackTabletLandscapeDelegate tabletLandscapeDelegate;
	private CoordinatorLayout coordinatorLayout;
	private NavigationDrawerDelegate navigationDrawerDelegate;
	private ThemeToolbarAnimator themeToolbarAnimator;
	private Background background;

	private Long getCurrentFolderId() {
		return getCommonDataManager().getCurrentFolderId();
	}

	/**
	 * Prefers the mails fragment once selectAll has cached it. Until then the activity's own
	 * MailSnackbarUpdaterImpl, built on the coordinator layout, shows the snackbars.
	 */
	private SnackbarUpdater getCurrentSnackbarUpdater() {
		final SnackbarUpdater updaterFromCreatedMailsFragment = mailsFragment;
		return updaterFromCreatedMailsFragment == null ? snackbarUpdater : updaterFromCreatedMailsFragment;
	}

	private boolean hasMailViewFragment() {
		return getCurrentMailViewFragment() != null;
	}

	/**
	 * Called once from onCreate, right after setContentView, so the list is the first content
	 * shown.
	 */
	private void resetNavigation() {
		drawerNavigator.showMailsFragment();
	}

	private void configureStatusBar() {
		StatusBarConfigurator.applyConfiguration(this, SlideStackStatusBar.INSTANCE);
	}

	/**
	 * The seventh argument is true only on a fresh start (no saved state) whose intent has no
	 * meta-thread folder extra. The dark-portal flag needs both portal mode and a dark theme. The
	 * last argument is the negation of hasSingleSearchTabs.
	 */
	private void setupThemeToolbarAnimator(ThemeManager themeManager,
	                                                                    boolean isLandscapeTabletMode,
	                                                                    Bundle savedInstanceState) {
		themeToolbarAnimator = new ThemeToolbarAnimator(
				this,
				statusBarIconManager,
				toolbarConfiguration,
				(ThemeImageView) findViewById(R.id.theme_background),
				getSupportActionBar(),
				toolbarManager,
				savedInstanceState == null && !getIntent().hasExtra("extra_meta_thread_folder"),
				isLandscapeTabletMode,
				navigationDrawerDelegate,
				themeManager.getCurrentTheme(),
				getPortalManager().isPortalModeActive() && themeManager.isDarkTheme(),
				!SearchConfig.getInstance(getApplicationContext()).hasSingleSearchTabs()
		);
	}

	/**
	 * Must run after setContentView because it looks up the toolbar views. The configuration
	 * created here is later shared with the theme animator, the backdrop delegate and
	 * getToolbarColor.
	 */
	private void setupToolbar() {
		customToolbar = findViewById(R.id.toolbar);
		setSupportActionBar(customToolbar);
		toolbarConfiguration = new SlideStackToolbarConfigurationCreator(getApplicationContext())
				.createConfiguration();
		toolbarManager =
				new ToolbarManagerFactory().createSupportToolbarManager(
						this,
						toolbarConfiguration,
						customToolbar
				);
		// Middle ellipsizing keeps both the start and the end of a long title visible.
		customToolbar.getTitleView().setEllipsize(TextUtils.TruncateAt.MIDDLE);
		findViewById(R.id.toolbar_shadow)
				.setVisibility(toolbarConfiguration
						.getShadowVisibility());
	}

	private boolean isPlusOneOrGooglePay(RequestCode requestCode) {
		return requestCode == RequestCode.PLUS_ONE || requestCode == RequestCode.GOOGLE_PAY;
	}

	/**
	 * A null intent action gives false, because String.equals(null) is false.
	 */
	private boolean isOpenMetaThreadIntent(Intent intent) {
		return getString(R.string.action_open_meta_thread_folder).equals(intent.getAction());
	}

	/**
	 * Returns false when the data manager, the mailbox context or its profile is null. Only with a
	 * profile present does it ask ThreadPreferenceActivity whether threads are available.
	 */
	private boolean shouldShowThreads() {
		final Context context = getApplicationContext();
		final CommonDataManager dm = CommonDataManager.from(context);
		MailboxProfile profile = null;
		boolean isProfileNull = true;
		if (dm != null) {
			final MailboxContext mailboxContext = dm.getMailboxContext();
			if (mailboxContext != null) {
				profile = mailboxContext.getProfile();
				isProfileNull = profile == null;
			}
		}
		return !isProfileNull && ThreadPreferenceActivity.isThreadsAvailable(context, profile);
	}

	/**
	 * Passed to the consent manager in setupPendingDialogs as a supplier that reports whether the
	 * privacy agreement dialog is already attached.
	 */
	private Boolean checkPrivacyAgreementDialog() {
		return PrivacyAgreementChangedDialog.isAgreementDialogShown(getSupportFragmentManager());
	}

	private static void openDeeplink(Uri uri) {
		uri = uri.buildUpon().scheme("portal").build();
		Portal.getRouter().route(uri, new RoutedFrom("deeplink", true));
	}

	/**
	 * Shared-mail links are routed unchanged. Other links go through resolve and are dropped
	 * when it returns null.
	 */
	private void handleDeeplink(Uri link) {
		if (ShareMailDeeplinkUnit.isSharedMailLink(this, link)) {
			Portal.getRouter().route(link, new RoutedFrom("deeplink", true));
			return;
		}
		Uri preProcessedLink = getUniversalLinkManager().resolve(link);
		if (preProcessedLink != null) {
			Portal.getRouter().route(preProcessedLink, new RoutedFrom("deeplink", true));
		}
	}

	/**
	 * Returns Unit because the Kotlin collector in onCreate expects a function that returns Unit.
	 */
	private Unit onDogfoodingEvent(DogfoodingViewModel.ShowDogfoodingEvent showDogfoodingEvent) {
		showDogfoodingDialog();
		return Unit.INSTANCE;
	}

	/**
	 * Starts the single-app activity only when the extra is non-empty and differs from the literal
	 * compared here. A non-null savedInstanceState stops a recreated activity from starting it a
	 * second time; onNewIntent passes null, so each new intent carrying the extra starts it.
	 */
	private void handleOpenAppIntent(Bundle savedInstanceState) {
		final String openAppId = getOpenAppIdExtra();
		final boolean hasOpenAppIdExtra = !TextUtils.isEmpty(openAppId);
		final boolean notInCurrentSlideStackApp = !Objects.equals(openAppId, "MailApp");
		final boolean shouldOpenAnotherMailApp = hasOpenAppIdExtra && notInCurrentSlideStackApp;
		if (shouldOpenAnotherMailApp && savedInstanceState == null) {
			startActivity(SingleMailAppActivity.createIntent(this, openAppId));
		}
	}

	/**
	 * Plus-one and Google Pay results go to the mails fragment whatever their result code. After
	 * that, only RESULT_OK continues, and of those only SET_CHILDBOX_PASS_SUCCESS does anything,
	 * showing the snackbar from snackbarParamsProvider.
	 */
	private void handleRequestResult(RequestCode requestCode, int responseCode, Intent intent) {
		if (isPlusOneOrGooglePay(requestCode)) {
			final MailsFragment mailsFragment = this.mailsFragment;
			if (mailsFragment != null) {
				mailsFragment.handleDialogResult(requestCode, responseCode, intent);
			}
		}
		if (responseCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case SET_CHILDBOX_PASS_SUCCESS:
				showSnackbar(snackbarParamsProvider.getSnackbarParams());
				break;
			default:
				break;
		}
	}

	/**
	 * Always returns to STANDARD. configureActionBar then has the mails fragment refresh its
	 * edit-mode UI, which needs that fragment to be attached.
	 */
	private void resetActionBarConfiguration() {
		actionBarConfiguration = ActionBarConfiguration.STANDARD;
		actionBarConfiguration.configureActionBar(this);
	}

	/**
	 * Keeps META_THREADS only while the current folder is a meta folder or the pinned-mails
	 * virtual folder; any other folder resets to STANDARD. Called from onResume.
	 */
	private void applyActionBarConfiguration() {
		if ((!ContextualMailBoxFolder.isMetaFolder(getCurrentFolderId())
				&& !VirtualFoldersContainer.isPinnedMailsVirtualFolder(getCurrentFolderId()))) {
			resetActionBarConfiguration();
		}
	}

	/**
	 * Replaces the default only after recreation. onSaveInstanceState always writes this key.
	 */
	private void restoreActionBarConfiguration(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			actionBarConfiguration = (ActionBarConfiguration) savedInstanceState.getSerializable("extra_action_bar_configuration");
		}
	}

	/**
	 * Restores nothing on a fresh start. The backdrop's light-icon flag is restored only while no
	 * drawer is open, so an open drawer keeps control of the status bar icons.
	 */
	private void restoreBackdropState(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			return;
		}
		themeToolbarAnimator.restoreState(savedInstanceState);
		if (!navigationDrawerDelegate.isAnyDrawerOpen()) {
			statusBarIconManager.rememberIconLight("backdrop", savedInstanceState.getBoolean("backdrop_tag"));
		}
	}

	/**
	 * The tag check stops a second dialog when the dogfooding event fires again.
	 * commitAllowingStateLoss lets the add go through even after the state has been saved.
	 */
	private void showDogfoodingDialog() {
		if (getSupportFragmentManager().findFragmentByTag("DOGFOODING_TAG") == null) {
			DogfoodingDialog dialog = new DogfoodingDialog();
			getSupportFragmentManager()
					.beginTransaction()
					.add(dialog, "DOGFOODING_TAG")
					.commitAllowingStateLoss();
		}
	}

	/**
	 * Both the remote configuration flag and the need to request coarse location must hold;
	 * showIfNeeded then applies its own checks against the preferences.
	 */
	private void checkLocationPermissionDialog() {
		if (getConfiguration().getLocationPermissionDialog().getRequestLocationEnabled() && Permission.ACCESS_COARSE_LOCATION.shouldBeRequested(this)) {
			LocationPermissionDialog.showIfNeeded(getApplicationContext(),
					getConfiguration(),
					PreferenceManager.getDefaultSharedPreferences(this),
					getSupportFragmentManager());
		}
	}

	private void registerThemeListener() {
		designManager.getThemeManager().registerCallback(background, themeLoaderRef);
	}

	/**
	 * With folding-device support on, the result comes from SystemUtils.isTablet; with it off,
	 * from the has_two_panes resource. For example, support on, has_two_panes true and not a
	 * tablet gives false.
	 */
	public static boolean isTwoPaneLayout(Context context) {
		boolean foldingDevicesSupportEnabled = ConfigurationRepository.from(context).getConfiguration()
				.isFoldingDevicesSupportEnabled();

		boolean isTwoPaneConfig = context.getResources().getBoolean(R.bool.has_two_panes);
		boolean isTablet = SystemUtils.isTablet(context, true);
		L.d("isFoldingDevicesSupportEnabled=" + foldingDevicesSupportEnabled + " isFoldable=" + SystemUtils.isFoldable(context) + " isTwoPane=" + isTwoPaneConfig + " isTablet=" + isTablet);

		return foldingDevicesSupportEnabled ? isTablet : isTwoPaneConfig;
	}

	/**
	 * Casts the data manager to DefaultDataManagerImpl to read the checked current profile. With
	 * no profile the activity finishes instead of switching account.
	 */
	private void selectDefaultAccount() {
		MailboxProfile primaryProfile = ((DefaultDataManagerImpl) getCommonDataManager()).getCurrentProfileChecked();
		if (primaryProfile != null) {
			L.d("Setting account = " + primaryProfile);
			getCommonDataManager().setAccount(primaryProfile);
		} else {
			finish();
		}
	}

	/**
	 * The backdrop delegate must be on the animator before restoreBackdropState runs, and the
	 * theme callback is registered last, once both are in place.
	 */
	private void initThemeManager(ThemeManager themeManager, Bundle savedInstanceState) {
		themeToolbarAnimator.setBackDropDelegate(backDropDelegate);
		restoreBackdropState(savedInstanceState);
		themeManager.registerCallback(background, themeLoaderRef);
	}

	/**
	 * Skipped while the activity is finishing. It runs on every onResume, and the dialog events
	 * check fragment tags so they do not add the same dialog twice.
	 */
	private void setupPendingDialogs() {
		if (!isFinishing()) {
			sendAccessEvent(new PrivacyAgreementEvent(getAccessFragment()));
			sendAccessEvent(new DetectOutdatedSendingMailsEvent(getAccessFragment()));
			consentManager.openConsentScreenIfNeeded("SlideStackActivity", this::checkPrivacyAgreementDialog);
		}
	}

	/**
	 * Any open mail view is closed after the folder changes.
	 */
	private void setFolderId(long folderId) {
		getCommonDataManager().setFolderId(folderId);
		closeMailView();
	}

	/**
	 * Returns null while no fragment with this tag is attached.
	 */
	MailsFragment findMailsFragment() {
		return (MailsFragment) getSupportFragmentManager().findFragmentByTag("navigation_drawer_mails");
	}

	/**
	 * The second flag passed to update is true only when the toolbar becomes visible and a mail
	 * view fragment is open.
	 */
	public class MailsScrollListenerDelegate extends ToolBarAnimator.InnerScrollListenerDelegateImpl {
		@Override
		public void setToolbarVisible(boolean visible) {
			getToolBarAnimator()
					.update(visible, visible && hasMailViewFragment());
		}
	}

	/**
	 * Creates a single delegate on first use and returns that same instance afterwards.
	 */
	@Override
	public ToolBarAnimator.InnerScrollListenerDelegate getScrollListenerDelegate() {
		if (scrollListenerDelegate == null) {
			scrollListenerDelegate = new MailsScrollListenerDelegate();
		}
		return scrollListenerDelegate;
	}

	/**
	 * Opens the drawer only if it is closed; closeDrawer below applies the same guard the other
	 * way.
	 */
	@Override
	public void openDrawer() {
		if (!drawerNavigator.isDrawerOpen()) {
			drawerNavigator.openDrawer();
		}
	}

	/**
	 * The mail list's top offset: the toolbar height, as on the other list screens.
	 */
	@Override
	public int getMessageCount() {
		return getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
	}

	/**
	 * The mail list's home button: on the main screen it opens the navigation drawer.
	 */
	@Override
	public void refreshList() {
		openDrawer();
	}

	/**
	 * The menu type follows getReplyMenuMode, so the bottom-line menu is used exactly when the
	 * layout has the mail view container.
	 */
	@Override
	protected BaseReplyMenuFragment createReplyMenuFragment() {
		if (getReplyMenuMode() == BaseReplyMenuFragment.Mode.BOTTOM_LINE) {
			return new BottomLineReplyMessageMenuFragment();
		}
		return new ReplyMessageMenuFragment();
	}

	/**
	 * True only in META_THREADS mode.
	 */
	@Override
	public boolean hasSelection() {
		return actionBarConfiguration == ActionBarConfiguration.META_THREADS;
	}

	@Override
	protected MailsAbstractFragment getMailsFragment() {
		return mailsFragment;
	}

	@Override
	public SnackbarUpdaterImpl getSnackbarUpdater() {
		return snackbarUpdater;
	}

	@Override
	protected ViewGroup findContainerView() {
		return findViewById(R.id.mail_view_fragment_container);
	}

	@Override
	public void closeDrawer() {
		if (drawerNavigator.isDrawerOpen()) {
			drawerNavigator.closeDrawer();
		}
	}

	@Override
	protected ViewGroup findReplyMenuContainer() {
		return findViewById(R.id.floating_menu_fragment_container);
	}

	/**
	 * The activity's root layout, which receives the window insets in tablet landscape.
	 */
	public View getRootContainer() {
		return findViewById(ru.pelraro.ui.R.id.container);
	}

	@Override
	protected RelativeLayoutPosition findLayoutPosition() {
		return (RelativeLayoutPosition) findViewById(ru.pelraro.ui.R.id.container);
	}

	@Override
	public void setDrawerType(DrawerType drawerType) {
		setBottomDrawerType(drawerType);
	}

	/**
	 * Does nothing when the mails fragment has no bottom toolbar.
	 */
	@Override
	public void setBottomDrawerType(DrawerType drawerType) {
		BottomToolBar toolBar = findMailsFragment().getBottomToolBar();
		if (toolBar != null) {
			toolBar.setDrawerType(drawerType);
		}
	}

	/**
	 * Bottom-line mode when the layout contains the mail view container, floating action button
	 * mode otherwise.
	 */
	@Override
	protected BaseReplyMenuFragment.Mode getReplyMenuMode() {
		return findContainerView() != null ? BaseReplyMenuFragment.Mode.BOTTOM_LINE
				: BaseReplyMenuFragment.Mode.FLOATING_ACTION_BUTTON;
	}

	@Override
	public ThemeToolbarConfiguration getToolbarConfiguration() {
		return toolbarConfiguration;
	}

	@Override
	public HeaderInfo getHeaderInfo() {
		return getCurrentHeaderInfo();
	}

	/**
	 * true dismisses the actions drawer and false only collapses its sheet; with no actions drawer
	 * attached, nothing happens.
	 */
	@Override
	public void setDrawerEnabled(Boolean isEnabled) {
		final NewActionsDrawer actionsDrawer =
				navigationDrawerDelegate
						.findActionsDrawer();
		if (null != actionsDrawer) {
			if (isEnabled) {
				actionsDrawer.dismissDrawer();
			} else {
				actionsDrawer.collapseSheet();
			}
		}
	}

	@Override
	public void onMenuAction(String action) {
		final MailViewFragment currentMailViewFragment = getCurrentMailViewFragment();
		if (null != currentMailViewFragment) {
			currentMailViewFragment.logEmailAction(action);
		}
	}

	/**
	 * Adds the drawer only when none exists. The back stack entry lets Back remove it again.
	 */
	@Override
	public void toggleDrawer() {
		if (!navigationDrawerDelegate.hasActionsDrawer()) {
			getSupportFragmentManager()
					.beginTransaction()
					.addToBackStack("actions_drawer")
					.add(R.id.bottom_sheet_container, new NewActionsDrawer(), "actions_drawer")
					.commitAllowingStateLoss();
		}
	}

	/**
	 * The header's account name must equal the current login, and its folder must match the
	 * current one unless the current folder is virtual. For example, account "a", current folder 5
	 * and header folder 7 give false, unless folder 5 is virtual. A null header account name
	 * always gives false.
	 */
	public boolean isInfoFromCurrentAccount(HeaderInfo headerInfo) {
		MailboxProfile profile = getCommonDataManager().getMailboxContext().getProfile();
		String currentAccountName = profile == null ? null : profile.getLogin();
		long folderId = getCommonDataManager().getCurrentFolderId();
		return headerInfo.getAccountName() != null
				&& headerInfo.getAccountName().equals(currentAccountName)
				&& (ContextualMailBoxFolder.isVirtual(folderId) || headerInfo.getFolderId() == folderId);
	}

	/**
	 * Invalidating makes the action bar build the options menu again for the new selection.
	 */
	@Override
	public void onSelectionChanged(int firstIndex, int lastIndex, OnMailItemSelectedListener.SelectionChangedReason why, boolean byUser) {
		getSupportActionBar().invalidateOptionsMenu();
	}

	@Override
	public CoordinatorLayout getCoordinatorLayout() {
		return coordinatorLayout;
	}

	@Override
	public void replaceSnackbar(SnackbarParams oldSnackbar, SnackbarParams newSnackbar) {
		getCurrentSnackbarUpdater().replaceSnackbar(oldSnackbar, newSnackbar);
	}

	@Override
	public void onFolderNotExists() {
		resetActionBarConfiguration();
	}

	@Override
	public void onReplyClick() {
		final MailViewFragment fragment = getCurrentMailViewFragment();
		if (fragment != null) {
			fragment.saveNote();
		}
	}

	@Override
	public void onSelectionModeChanged(boolean isMultiSelect) {
		getSupportActionBar().invalidateOptionsMenu();
	}

	@Override
	public boolean isSelectionMode() {
		return isTwoPaneLayout();
	}

	@Override
	public EditModeTutorialListener getEditModeTutorialListener() {
		return tutorialDelegate;
	}

	/**
	 * Counts only OK results whose request code maps to an EntityAction.
	 */
	@Override
	protected boolean isEditorResult(RequestCode requestCode, int responseCode, Intent data) {
		return responseCode == RESULT_OK && EntityAction.from(requestCode) != null;
	}

	/**
	 * After the link opens, the toolbar is shown, with its second flag telling whether a mail view
	 * is open.
	 */
	@Override
	public void openLink(String link) {
		super.openLink(link);
		getToolBarAnimator().update(true, hasMailViewFragment());
	}

	@Override
	protected boolean isHeaderEditable() {
		return getCurrentMailViewFragment() != null;
	}

	@Override
	public StatusBarIconManager getStatusBarIconManager() {
		return statusBarIconManager;
	}

	@Override
	public void applyFades() {
		fadeDelegate.applyFades();
	}

	/**
	 * Order matters: the options menu is disabled first, the mail content is reset on entering
	 * edit mode, and the reply menu gets the schedule state (outbox or not, from the current
	 * header's folder). The toolbar is forced visible only on entering edit mode, the backdrop is
	 * told next, and the menu is rebuilt last.
	 */
	@Override
	public void onEditModeChanged(boolean isEditMode) {
		super.onEditModeChanged(isEditMode);
		setOptionsMenuEnabled(!isEditMode);
		final MailViewFragment currentMailViewFragment = getCurrentMailViewFragment();
		if (currentMailViewFragment != null && isEditMode) {
			currentMailViewFragment.resetContent();
		}
		HeaderInfo info = getCurrentHeaderInfo();
		boolean isFromOutbox = info != null && ContextualMailBoxFolder.isOutbox(info.getFolderId());
		ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
		if (replyMenuPresenter != null) {
			replyMenuPresenter.updateScheduleState(isEditMode, isFromOutbox);
		}
		if (isEditMode) {
			getToolBarAnimator().update(true, hasMailViewFragment());
		}
		backDropDelegate.onEditModeChanged(isEditMode);
		getSupportActionBar().invalidateOptionsMenu();
	}

	@Override
	public boolean showSnackbar(SnackbarParams params) {
		return getCurrentSnackbarUpdater().showSnackbar(params);
	}

	@Override
	public void onForwardClick() {
		if (getCurrentMailViewFragment() != null) {
			getCurrentMailViewFragment().replyAll();
		}
	}

	@Override
	protected boolean shouldRegisterDeeplink() {
		return true;
	}

	/**
	 * Marks the shown header as selected in the mails list.
	 */
	@Override
	protected void onHeaderShown(HeaderInfo headerInfo) {
		super.onHeaderShown(headerInfo);
		findMailsFragment().setSelectedHeaderInfo(headerInfo);
	}

	/**
	 * After the mail view closes, the toolbar is shown with the mail view flag false.
	 */
	@Override
	protected void closeMailView() {
		super.closeMailView();
		getToolBarAnimator().update(true, false);
	}

	@Override
	public void onAccountLoggedOut(MailboxProfile accountToDelete) {
		resetActionBarConfiguration();
	}

	/**
	 * On the first call this caches the mails fragment and hands its bottom toolbar to the
	 * backdrop. From then on, snackbar calls are routed to that fragment.
	 */
	@Override
	public void selectAll() {
		if (mailsFragment == null) {
			mailsFragment = findMailsFragment();
			BottomToolBar bottomToolBar = mailsFragment.getBottomToolBar();
			if (bottomToolBar != null) {
				backDropDelegate.setBottomToolBar(bottomToolBar);
			}
		}
		super.selectAll();
	}

	@Override
	protected boolean shouldShowHeader(HeaderInfo headerInfo) {
		// Also needs the mails fragment to exist: onHeaderShown selects the header in it.
		return super.shouldShowHeader(headerInfo)
				&& isInfoFromCurrentAccount(headerInfo)
				&& findMailsFragment() != null;
	}

	public void requestStoragePermissions(List<Permission> permissions) {
		requestPermissionsFor(permissions, RequestCode.GET_EXTERNAL_STORAGE_PERMISSION);
	}

	@Override
	public EditModeTutorialProvider getEditModeTutorialProvider() {
		return tutorialDelegate;
	}

	@Override
	public ToolbarManager getToolbarManager() {
		return toolbarManager;
	}

	/**
	 * Queued as a pending account event instead of switching at once; unlike onAccountClicked, it
	 * leaves the mail view open.
	 */
	@Override
	public void onAccountSelected(MailboxProfile newAccount) {
		L.d("On account changed from swipe = " + newAccount);
		setPendingAccountEvent(new SwitchAccountEvent(this, this, this, newAccount));
	}

	@Override
	public void reload() {
		ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
		if (replyMenuPresenter != null) {
			replyMenuPresenter.reloadMenu();
		}
	}

	@Override
	public DrawerDelegate getDrawerDelegate() {
		return navigationDrawerDelegate;
	}

	/**
	 * The switch to another account was cancelled: the account drawer, which may already show the
	 * other account, is closed, so the current account stays on screen.
	 */
	@Override
	public void onAccountCanceled() {
		updateDrawerState();
	}

	/**
	 * Dismisses the account drawer if one is attached.
	 */
	@Override
	public void updateDrawerState() {
		AbstractDialogAccessFragment drawer = navigationDrawerDelegate.findAccountDrawer();
		if (drawer != null) {
			drawer.dismissDrawer();
		}
	}

	/**
	 * Runs the handling here before the base class sees the result.
	 */
	@Override
	protected void onRequestResult(RequestCode requestCode, int resultCode, Intent data) {
		handleRequestResult(requestCode, resultCode, data);
		super.onRequestResult(requestCode, resultCode, data);
	}

	public void updateAccountsDrawer() {
		final AccountsDrawer drawer = navigationDrawerDelegate.findAccountDrawer();
		if (null != drawer) {
			drawer.refreshAccounts();
		}
	}

	@Override
	public void setTag(String tag) {
		View view = findViewById(R.id.toolbar);
		if (view != null) {
			view.setTag(tag);
		}
	}

	@Override
	public void clearFades() {
		fadeDelegate.clearFades();
	}

	@Override
	public void setNavigationIcon(Drawable navigationIcon) {
		actionBarConfiguration.setNavigationIcon(this, navigationIcon);
	}

	/**
	 * Adds the status bar height only in tablet landscape mode. For example, a base value of 120
	 * and a status bar of 24 give 144.
	 */
	@Override
	public int getMessagesCount(boolean selectionsEditMode) {
		return tabletLandscapeDelegate != null
				? super.getMessagesCount(selectionsEditMode) + tabletLandscapeDelegate.getStatusBarHeight()
				: super.getMessagesCount(selectionsEditMode);
	}

	/**
	 * Queues the switch and also closes the open mail view.
	 */
	@Override
	public void onAccountClicked(MailboxProfile profile) {
		L.d("On account selected = " + profile);
		setPendingAccountEvent(new SwitchAccountEvent(this, this, this, profile));
		closeMailView();
	}

	@Override
	public void onDeleteClick() {
		if (getCurrentMailViewFragment() != null) {
			getCurrentMailViewFragment().replyToSender();
		}
	}

	@Override
	public void onAccountLoggedIn(MailboxProfile account) {
		resetActionBarConfiguration();
	}

	/**
	 * Shows the toolbar layout again and rebuilds the animator around it, the reverse of
	 * onActionModeStarted.
	 */
	@Override
	public void onActionModeFinished() {
		findViewById(R.id.toolbar_layout).setVisibility(View.VISIBLE);
		toolbarAnimator = createToolbarAnimator(false);
		ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
		if (replyMenuPresenter != null) {
			replyMenuPresenter.onActionModeFinished();
		}
		getCurrentMailViewFragment().onActionModeFinished();
	}

	/**
	 * Hides quick actions, makes the toolbar layout invisible and rebuilds the animator around the
	 * action mode bar.
	 */
	@Override
	public void onActionModeStarted() {
		findMailsFragment().hideQuickActions();
		findViewById(R.id.toolbar_layout).setVisibility(View.INVISIBLE);
		toolbarAnimator = createToolbarAnimator(true);
		ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
		if (replyMenuPresenter != null) {
			replyMenuPresenter.onActionModeStarted();
		}
		getCurrentMailViewFragment().onActionModeStarted();
	}

	/**
	 * Open drawers take Back first. Next the mails fragment may consume it, and then the action
	 * bar mode. If the mode handles it (returns true), the snackbar is swapped for the return to
	 * the inbox; otherwise the default Back runs.
	 */
	@Override
	public void onBackPressed() {
		if (navigationDrawerDelegate.isAnyDrawerOpen()) {
			super.onBackPressed();
		} else {
			final MailsAbstractFragment mailsFragment = (MailsAbstractFragment) getSupportFragmentManager().findFragmentByTag("navigation_drawer_mails");
			if (mailsFragment == null || !mailsFragment.onBackPressed()) {
				if (!actionBarConfiguration.onBackPressed(this)) {
					super.onBackPressed();
				} else if (mailsFragment != null) {
					((MailsFragment) mailsFragment).replaceFragmentsSnackbar(HideableViewsIdProvider.ReplacingHideableViewVariant.FROM_META_THREAD_TO_INBOX);
				}
			}
		}
	}

	/**
	 * designManager, the tutorial delegate, the status bar icon manager and the drawer delegate
	 * are created before super.onCreate, so they already exist while the base class and Hilt set
	 * up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		designManager = Locator.from(asFragmentActivity()).locate(DesignManager.class);
		SessionTracker.getInstance(getApplicationContext()).userEnteredInSlideStackActivity();
		PerformanceMonitor.getInstance(getApplicationContext()).slideStackActivityLoadTrace().start();
		PerformanceMonitor.getInstance(getApplicationContext()).slideStackMailsListTrace().start();
		tutorialDelegate = createTutorialDelegate();
		statusBarIconManager = new StatusBarIconManagerImpl(this);
		navigationDrawerDelegate = new NavigationDrawerDelegate(this);
		super.onCreate(savedInstanceState);
		ViewModelProvider viewModelProvider = new ViewModelProvider(this);
		DogfoodingViewModel dogfoodingViewModel = viewModelProvider.get(DogfoodingViewModel.class);

		ReleaseFetcherViewModel releaseFetcherViewModel = viewModelProvider.get(ReleaseFetcherViewModel.class);

		drawerNavigator = new NavigationDrawerManager().createCompositeNavigator(this);
		// The layout comes from the drawer navigator. Every findViewById below depends on it, so
		// this must come before setupToolbar.
		setContentView(drawerNavigator.getLayoutId());
		setupToolbar();
		configureStatusBar();
		ThemeManager themeManager = designManager.getThemeManager();
		boolean isLandscapeTabletMode = SystemUtils.isLandscape(getApplicationContext())
				&& isTwoPaneLayout(getApplicationContext());
		setupThemeToolbarAnimator(themeManager, isLandscapeTabletMode, savedInstanceState);
		restoreActionBarConfiguration(savedInstanceState);
		resetNavigation();
		coordinatorLayout = findViewById(R.id.coordinator_layout);
		snackbarUpdater = new MailSnackbarUpdaterImpl(coordinatorLayout, getLayoutInflater(), this);
		new AppUpdateSection(this, snackbarUpdater);
		// getToolBarAnimator here creates the animator lazily, now that the container and toolbar
		// layout views exist.
		backDropDelegate = new BackDropDelegateImpl(
				this,
				statusBarIconManager,
				customToolbar,
				getToolBarAnimator(),
				toolbarConfiguration,
				isTwoPaneLayout(getApplicationContext())
		);
		backDropDelegate.initBackDrop(savedInstanceState, coordinatorLayout);
		if (isLandscapeTabletMode) {
			tabletLandscapeDelegate = createTabletLandscapeDelegate();
			tabletLandscapeDelegate.installInsetsListener();
		}
		fadeDelegate = new FadeDelegate(this);
		background = Background.INSTANCE;
		// checkedCast ensures the activity implements ThemeLoaderListener before the weak
		// reference is handed to the theme manager.
		themeLoaderRef = new WeakReference<>(CastUtils.checkedCast(asFragmentActivity(), ThemeLoaderListener.class));
		initThemeManager(themeManager, savedInstanceState);
		MailAppDependencies.analytics(this)
				.messageListViewWithThread(isPushLaunch(), shouldShowThreads(), MailBoxFolder.getStatisticName(getCurrentFolderId()));
		ActivityCallback.Companion.performPendingCallback(this);
		handleOpenAppIntent(savedInstanceState);
		// A meta-thread intent marks the mails fragment as a meta thread and selects the folder
		// from the extra, defaulting to 0.
		if (isOpenMetaThreadIntent(getIntent())) {
			findMailsFragment().setMetaThread(true);
			setFolderId(getIntent().getLongExtra("extra_meta_thread_folder", 0));
		}
		snackbarParamsProvider = new SnackbarParamsProviderImpl(this);
		releaseFetcherViewModel.checkForUpdate();

		// Dogfooding events are collected according to the activity's lifecycle, and each one
		// shows the dialog.
		LifecycleExtensionsKt.collectOnActivityLifecycle(this, dogfoodingViewModel.getEvents(), showDogfoodingEvent -> onDogfoodingEvent(showDogfoodingEvent));

		checkLocationPermissionDialog();
	}

	/**
	 * A cancelled login on a non-root folder falls back to folder 0; a cancelled login on root
	 * selects the default account, which finishes the activity when there is no profile.
	 */
	@Override
	public void onFolderLoginCancelled(MailBoxFolder folder) {
		if (folder.getId() != 0) {
			getCommonDataManager().setFolderId(0);
		} else {
			selectDefaultAccount();
		}

		super.onFolderLoginCancelled(folder);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The menu key acts like the toolbar home button and consumes the event.
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			onHomeClick();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/** The screen reacts to logout in onLogout; the async part needs nothing more here. */
	@Override
	public void onLogoutAsyncCompleted() {
		L.d("Async part of logout completed");
	}

	/**
	 * Outside the mail view, logout restarts through the splash flow and closes this screen; on
	 * the mail view, only the account list and the theme callback are refreshed.
	 */
	@Override
	public void onLogout(MailboxProfile profile, boolean onMailView) {
		if (!onMailView) {
			SplashScreenActivity.startLogoutFlow(this, profile.getLogin());
			finish();
			return;
		}
		updateAccountsDrawer();
		registerThemeListener();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls, such as in handleIntentAccount, read the new
		// intent.
		setIntent(intent);
		new ExtrasSuidChecker().check(this, intent);
		sendAccessEvent(new BaseMailActivity.ChangeAccountAccessEvent(getAccessFragment()));
		MailAppDependencies.analytics(this)
				.messageListView(isPushLaunch(), MailBoxFolder.getStatisticName(getCurrentFolderId()));
		// Passing null lets each new intent carrying an app id open that app.
		handleOpenAppIntent(null);
	}

	/**
	 * Undoes onResume's registrations. The accessibility check mirrors the one used when
	 * registering.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		getDeeplinkInteractor().removeObserver(appDeeplinkObserver);
		getDeeplinkInteractor().removeObserver(activityDeeplinkObserver);
		getCommonDataManager().removeAccountsChangeListener(this);
		getCommonDataManager().unregisterMailboxObserver(mailboxProfileObserver);
		backDropDelegate.detachStateListener();
		if (AccessibilityUtils.isAccessibilityEnabled(this)) {
			accessibilityViewManager.unregisterActivity(this);
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Applies the animator's state before the next draw.
		getToolBarAnimator().applyStateOnPreDraw();
		getCommonDataManager().addAccountsChangeListener(this);
		getCommonDataManager().registerMailboxObserver(mailboxProfileObserver);
		// Links are taken only while the mailbox is in front (outside portal mode): a link saved while a splash
		// starts it waits in the store for the mailbox that splash opens.
		if (!getPortalManager().isPortalModeActive()) {
			getDeeplinkInteractor().observe(MyTrackerUtils.getDeeplinkScheme(this), appDeeplinkObserver);
			getDeeplinkInteractor().observe(getUniversalLinkManager().getScheme(), activityDeeplinkObserver);
		}
		applyActionBarConfiguration();
		// Dialog checks run on each resume.
		setupPendingDialogs();
		backDropDelegate.attachStateListener();
		registerThemeListener();
		// Stops the load trace that onCreate started, so it measures creation through first
		// resume.
		PerformanceMonitor.getInstance(getApplicationContext()).slideStackActivityLoadTrace().stop();
		SessionTracker.getInstance(getApplicationContext()).onScreenOpened("MailApp");
		if (AccessibilityUtils.isAccessibilityEnabled(this)) {
			accessibilityViewManager.registerActivity(this);
		}
	}

	/**
	 * Writes the three values that onCreate reads back: the action bar mode, the animator state
	 * and the backdrop icon flag.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("extra_action_bar_configuration", actionBarConfiguration);
		themeToolbarAnimator.saveState(outState);
		outState.putBoolean("backdrop_tag", statusBarIconManager.isIconLight("backdrop"));
	}

	@Override
	protected void onStart() {
		super.onStart();
		TimeTracker.markStartTime("slide_open_mails_list_from_start");
		// Sent on every start, as well as from onNewIntent, so the account shown follows the
		// current intent.
		sendAccessEvent(new BaseMailActivity.ChangeAccountAccessEvent(getAccessFragment()));
	}

	@Override
	protected void onStop() {
		super.onStop();
		MailAppDependencies.analytics(this).sendOnStopSlideStackActivity();
	}

	@Override
	public int getToolbarColor() {
		return toolbarConfiguration.getToolbarColor();
	}

	@Override
	public AccessibilityViewManager getAccessibilityViewManager() {
		return accessibilityViewManager;
	}

	@Override
	public void onFolderChanged(long newFolderId) {
		final Configuration.GoToSpamDialogConfig config = getConfiguration().getGoToSpamDialogConfig();
		// 950 is the spam folder id
		if (newFolderId == 950L && OnGoToSpamDialog.shouldShowDialog(config, this, getCurrentFolderId())) {
			OnGoToSpamDialog.showDialog(this);
			return;
		}
		// Otherwise the drawer is dismissed, the mode goes back to STANDARD and the folder is set,
		// which also closes the mail view.
		drawerNavigator.dismissDrawer();
		resetActionBarConfiguration();
		setFolderId(newFolderId);
	}

	public void onThemeChanged() {
		// Posts to the UI thread, so the callback may be triggered from any thread.
		runOnUiThread(this::registerThemeListener);
	}

	@Override
	public ToolBarAnimator getToolBarAnimator() {
		if (toolbarAnimator == null) {
			toolbarAnimator = createToolbarAnimator(false);
		}
		return toolbarAnimator;
	}

	/**
	 * Static helpers that let the enum constants reach the activity's private state.
	 */
	private static ThemeToolbarConfiguration getThemeToolbarConfiguration(SlideStackActivity activity) {
		return activity.toolbarConfiguration;
	}

	private static void setActionBarConfiguration(SlideStackActivity activity, ActionBarConfiguration configuration) {
		activity.actionBarConfiguration = configuration;
	}

	private static void setFolderIdStatic(SlideStackActivity activity, long id) {
		activity.setFolderId(id);
	}

	private static Long getCurrentFolderIdStatic(SlideStackActivity activity) {
		return activity.getCurrentFolderId();
	}

	private static Log getLogStatic() {
		return L;
	}

	/**
	 * Each constant decides what Back and Home do. A true result means the constant handled the
	 * press; false leaves it to the caller.
	 */
	private enum ActionBarConfiguration {
		STANDARD {
			@Override
			boolean onBackPressed(@NonNull SlideStackActivity activity) {
				//do nothing if already on the root folder
				if (getCurrentFolderIdStatic(activity) == 0) {
					return false;
				}
				goBackToInbox(activity, true);
				return true;
			}

			@Override
			boolean onHomePressed(@NonNull SlideStackActivity activity) {
				return false;
			}

			@Override
			void setNavigationIcon(@NonNull SlideStackActivity activity, @Nullable Drawable navigationIcon) {
				setActionBarNavigationIcon(activity, navigationIcon);
			}
		},
		META_THREADS {
			@Override
			boolean onBackPressed(@NonNull SlideStackActivity activity) {
				// In portal mode it goes to folder 0 without resetting the mode and returns false,
				// so the default Back still runs. Outside portal mode it resets to STANDARD and
				// returns true.
				boolean isPortalModeActive = activity.getPortalManager().isPortalModeActive();
				goBackToInbox(activity, !isPortalModeActive);
				return !isPortalModeActive;
			}

			@Override
			boolean onHomePressed(@NonNull SlideStackActivity activity) {
				// In portal mode it goes to folder 0, calls onBackPressed and returns false, so
				// onHomeClick then also toggles the drawer.
				boolean isPortalModeActive = activity.getPortalManager().isPortalModeActive();
				if (isPortalModeActive) {
					goBackToInbox(activity, false);
					activity.onBackPressed();
					return false;
				} else {
					goBackToInbox(activity, true);
					return true;
				}
			}

			@Override
			void setNavigationIcon(@NonNull SlideStackActivity activity, @Nullable Drawable navigationIcon) {
				// Ignores the icon passed in and uses the themed back icon instead. mutate() gives
				// this drawable its own state, so the tint does not spread to other users of the
				// same resource.
				Drawable backIcon = AppCompatResources.getDrawable(activity, getThemeToolbarConfiguration(activity).getBackIconRes());
				if (backIcon != null) {
					backIcon.mutate();
					backIcon.setTint(getThemeToolbarConfiguration(activity).getIconTint(false));
				}
				setActionBarNavigationIcon(activity, backIcon);
			}
		};

		void configureActionBar(@NonNull SlideStackActivity activity) {
			activity.findMailsFragment().updateEditModeUi();
		}

		/**
		 * Always selects folder 0. Only with the flag set does it go back to STANDARD and refresh
		 * the mails fragment's UI.
		 */
		protected void goBackToInbox(@NonNull SlideStackActivity activity, boolean isResetConfiguration) {
			setFolderIdStatic(activity, 0);
			if (isResetConfiguration) {
				setActionBarConfiguration(activity, STANDARD);
				configureActionBar(activity);
			}
		}

		protected void setActionBarNavigationIcon(@NonNull Activity activity, @Nullable Drawable navigationIcon) {
			Toolbar toolbar = activity.findViewById(R.id.toolbar);
			toolbar.setNavigationIcon(navigationIcon);
		}

		abstract boolean onBackPressed(@NonNull SlideStackActivity activity);

		abstract boolean onHomePressed(@NonNull SlideStackActivity activity);

		abstract void setNavigationIcon(@NonNull SlideStackActivity activity, @Nullable Drawable navigationIcon);
	}

	@Override
	public void setImportance(int importance) {
		// Applies the importance to the coordinator layout, if it is present.
		View container = findViewById(R.id.coordinator_layout);
		if (container != null) {
			container.setImportantForAccessibility(importance);
		}
	}

	@Override
	public void onThemeLoaded(final ThemeBean themeBean) {
		themeToolbarAnimator.updateTheme(themeBean);
	}

	/**
	 * When the mode does not handle Home, the drawer is toggled. When it does, the snackbar is
	 * swapped for the return to the inbox, provided the mails fragment exists.
	 */
	public void onHomeClick() {
		if (!actionBarConfiguration.onHomePressed(this)) {
			drawerNavigator.toggleDrawer();
		} else if (findMailsFragment() != null) {
			findMailsFragment().replaceFragmentsSnackbar(HideableViewsIdProvider.ReplacingHideableViewVariant.FROM_META_THREAD_TO_INBOX);
		}
	}

	@Override
	protected void handleIntentAccount() throws AccessibilityException {
		// The mode is set to META_THREADS before the folder is set, so configureActionBar runs in
		// the new mode. The intent is then replaced with a plain one, so the meta-thread action is
		// not handled again.
		if (isOpenMetaThreadIntent(getIntent())) {
			findMailsFragment().replaceFragmentsSnackbar(HideableViewsIdProvider.ReplacingHideableViewVariant.FROM_INBOX_TO_META_THREAD);
			long folderId = getIntent().getLongExtra("extra_meta_thread_folder", 0);
			actionBarConfiguration = ActionBarConfiguration.META_THREADS;
			setFolderId(folderId);
			actionBarConfiguration.configureActionBar(this);
			setIntent(new Intent(this, SlideStackActivity.class));
		} else {
			super.handleIntentAccount();
		}
	}

	@Override
	public void refreshDrawer() {
		// Adds the account drawer only when it is not already open; the back stack entry lets Back
		// close it.
		if (!navigationDrawerDelegate.isAccountDrawerOpen()) {
			getSupportFragmentManager()
					.beginTransaction()
					.addToBackStack("account_drawer")
					.add(R.id.bottom_sheet_container, new AccountsDrawer(), "account_drawer")
					.commitAllowingStateLoss();
		}
	}

	public View getAccessibilityRootView() {
		// In two-pane layout the root is the mail view container; otherwise it is the mails
		// fragment's view, or null when that fragment is missing.
		if (isTwoPaneLayout()) {
			return findContainerView();
		} else {
			Fragment fragment = findMailsFragment();
			return fragment == null ? null : fragment.getView();
		}
	}

	@Override
	public void onDismissClick() {
		// Forwards the open message (the menu's forward slot).
		if (getCurrentMailViewFragment() != null) {
			getCurrentMailViewFragment().forwardMessage();
		}
	}

	@Override
	public View getReplyMenuView() {
		// The reply menu anchors to the message pane.
		return findContainerView();
	}

	@Override
	public void dismissSnackbar(SnackbarParams args) {
		// Goes to the same updater that showSnackbar uses.
		getCurrentSnackbarUpdater().dismissSnackbar(args);
	}

	@Override
	public BackDropDelegate getBackDropDelegate() {
		return backDropDelegate;
	}

	@Override
	protected boolean shouldUpdateHeader() {
		// Header updates are held back while the mails list is in edit mode.
		return super.shouldUpdateHeader() && !findMailsFragment().isEditMode();
	}

	private ActivityTutorialDelegate createTutorialDelegate() {
		return new ActivityTutorialDelegate(this);
	}

	private SlideStackTabletLandscapeDelegate createTabletLandscapeDelegate() {
		return new SlideStackTabletLandscapeDelegate(this);
	}

	private ToolBarAnimator createToolbarAnimator(boolean isActionbarVisible) {
		// true targets the action mode bar and false targets the toolbar layout; the container
		// view and the saved animation settings are the same in both cases.
		int visibilityView = isActionbarVisible ? com.vk.qr.R.id.action_mode_bar : R.id.toolbar_layout;
		return ToolBarAnimatorImpl.create(
				findViewById(ru.pelraro.ui.R.id.container),
				findViewById(visibilityView),
				BaseSettingsActivity.getToolbarAnimationSettings(this)
		);
	}

	/**
	 * Asks for outdated sending mails and observes the answer on the main thread. A non-empty list
	 * shows one dialog with the count and logs an analytics view. onEventComplete runs straight
	 * after subscribing, without waiting for the result.
	 */
	private static class DetectOutdatedSendingMailsEvent extends FragmentAccessEvent<AccessFragment, EmptyCallHandler> {

		private static final long serialVersionUID = -5522404488829486892L;

		DetectOutdatedSendingMailsEvent(AccessFragment accessFragment) {
			super(accessFragment);
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			final CommonDataManager dataManager = getDataManagerOrThrow();
			dataManager.getOutdatedSendingMails()
					.observe(Schedulers.mainThread(), new SuccessObserver<List<SendMessagePersistParamsImpl>>() {
						@Override
						public void onDone(List<SendMessagePersistParamsImpl> postponeMessageSendActions) {
							if (!postponeMessageSendActions.isEmpty()) {
								final Fragment fragment =  getOwner();
								if (fragment != null) {
									// The tag check keeps a single outdated-mails dialog even when
									// the event runs again.
									if (fragment.getFragmentManager().findFragmentByTag("outdated_mails_dialog") == null) {
										fragment.getFragmentManager().beginTransaction()
												.add(OperationOnOutdatedSendingMailsDialog.newInstance(postponeMessageSendActions.size()), "outdated_mails_dialog")
												.commitAllowingStateLoss();
										MailAppDependencies.analytics(fragment.getContext()).outdateSendingConfirmationView();
									}
								}
							}
						}
					});
			onEventComplete();
		}

		@NonNull
		@Override
		protected EmptyCallHandler getCallHandler(@NonNull AccessFragment mailsFragment) {
			return new EmptyCallHandler();
		}
	}

	/**
	 * Acts only when an agreement date exists. A valid agreement resets the sync state and shows
	 * the change dialog unless one is attached; otherwise the newsletter agreements are checked
	 * for every account.
	 */
	static class PrivacyAgreementEvent extends FragmentAccessEvent<AccessFragment, EmptyCallHandler> {
		private static final long serialVersionUID = -52246621814243799L;

		PrivacyAgreementEvent(AccessFragment accessFragment) {
			super(accessFragment);
		}

		/**
		 * For each account: if newsletters are unsupported, only a warning is logged. If they are
		 * supported and push is off, the message flag is set, and notifications are enabled on
		 * success. If they are supported and the agreement is not synced, it is accepted. The last
		 * check is independent of the push check, so both may run. Afterwards the existing
		 * relocation key is saved.
		 */
		private void checkNewsletterAgreements(AccessCallBackHolder holder, final CommonDataManager manager) {
			for (final MailboxProfile currentProfile : manager.getAccounts()) {
				final String login = currentProfile.getLogin();
				if (!manager.isFeatureSupported(login, MailFeature.RECEIVE_NEWSLETTERS, manager.getApplicationContext())) {
					getLogStatic().w("Profile with login = " + login +
							" is invalid or not supported receive newsletters feature");
				} else if (!manager.isPushEnabled(login)) {
					manager.setMessageFlag(holder, login, manager.hasAccount(login),
							new DataManager.Callback<DataManager.AgreeReceiveNewslettersListener>() {

								@Override
								public void handle(DataManager.Call<DataManager.AgreeReceiveNewslettersListener> call) {
									call.call(new DataManager.AgreeReceiveNewslettersListener() {

										@Override
										public void onSuccess() {
											manager.setNotificationsEnabled(login, true);
										}

										@Override
										public void onError() {
										}
									});
								}
							});
				}

				if (manager.isFeatureSupported(login, MailFeature.RECEIVE_NEWSLETTERS, manager.getApplicationContext())
						&& !manager.isAgreementSynced(login)) {
					manager.acceptPrivacyAgreement(new BaseMailboxContext(currentProfile), true);
				}
			}
			AppModuleEntryPoint.accountRelocationManagerFrom(manager.getApplicationContext())
					.saveExistingKey();
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			LicenseAgreementManager agreementManager = LicenseAgreementManager.from(getAppContextOrThrow());
			final CommonDataManager manager = getDataManagerOrThrow();
			if (agreementManager.hasAgreementDate()) {
				if (agreementManager.isAgreementValid()) {
					manager.resetPrivacyAgreementSync();
					if (!PrivacyAgreementChangedDialog.isAgreementDialogShown(getOwnerOrThrow().getParentFragmentManager())) {
						PrivacyAgreementChangedDialog dialog = PrivacyAgreementChangedDialog.newInstance(
								agreementManager.shouldSubscribeOnUpdatedDialog(),
								agreementManager.isAcceptCheckboxUpdatedEnabled()
						);
						getOwnerOrThrow().getParentFragmentManager().beginTransaction()
								.add(dialog, "privacy_agreement_changed")
								.commitAllowingStateLoss();
						MailAppDependencies.analytics(getAppContextOrThrow()).onAgreementPromptDialogShown();
					}
				}
				else {
					checkNewsletterAgreements(holder, manager);
				}
			}
			onEventComplete();
		}

		@NonNull
		@Override
		protected EmptyCallHandler getCallHandler(@NonNull AccessFragment mailsFragment) {
			return new EmptyCallHandler();
		}
	}
}
