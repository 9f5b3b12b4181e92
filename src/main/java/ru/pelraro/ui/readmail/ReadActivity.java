/*
 * Runs a swipeable mail reader in which a ScrollableViewPager shows one MailViewFragment per
 * message header, fed by an EndlessViewPagerAdapter that is built only after an access check
 * passes. onCreate restores the current HeaderInfo and then takes one of two paths. On the WebView
 * workaround path it resolves a redirect URL through a view model, opens it in a custom tab and
 * finishes. On the normal path it inflates the reader, toolbar, snackbars and reply menu, then
 * posts an InitViewPagerAdapter access event. The current header is shared state: page selection,
 * data-set changes and dialog results all move it through setCurrentHeader, and most callbacks act
 * on whichever fragment matches it. Page changes also drive read timers, the tutorial counters
 * kept in default shared preferences, analytics, and the result returned to the caller.
 */
package ru.pelraro.ui.readmail;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.play.core.splitcompat.SplitCompat;
import com.my.mail.R;
import com.bridelio.android.view.web.MailMessageViewer;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import kotlin.Pair;
import kotlin.Unit;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.analytics.PerformanceEvents;
import ru.pelraro.appmetricstracker.api.TimeTracker;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.deeplink.InternalDeeplinkNavigation;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ActivityAccess;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.Recoverable;
import ru.pelraro.logic.content.SendMessageProgressDetachableStatus;
import ru.pelraro.logic.content.SendingMessageSnackBarUpdater;
import ru.pelraro.logic.content.SimpleAccessor;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.navigation.WebViewWorkaroundManager;
import ru.pelraro.logic.plates.NotificationPromoPlate;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.march.viewmodel.LifecycleExtensionsKt;
import ru.pelraro.portal.app.adapter.di.Portal;
import ru.pelraro.portal.app.adapter.ui.SnackbarHolder;
import ru.pelraro.portal.kit.PortalAppLifecycleTracker;
import ru.pelraro.portal.ui.HeaderInfoState;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.AccessFragment;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.CurrentMailViewFragmentChecker;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.OnPageChangeListenerWrapper;
import ru.pelraro.ui.ReplyMenuPresenter;
import ru.pelraro.ui.ReplyMenuPresenterImpl;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.ToolbarAnimatorFactory;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.fragments.adapter.AbstractCompositeAdapter;
import ru.pelraro.ui.fragments.adapter.AdapterEventsService;
import ru.pelraro.ui.fragments.adapter.CommonMailListAdapter;
import ru.pelraro.ui.fragments.adapter.EndlessViewPagerAdapter;
import ru.pelraro.ui.fragments.adapter.metathreads.StubMetaThreadActionListener;
import ru.pelraro.ui.fragments.adapter.pinnedvirtualthread.StubPinnedMailsThreadActionListener;
import ru.pelraro.ui.fragments.mailbox.BaseReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.ReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.SmartReplyInterface;
import ru.pelraro.ui.fragments.mailbox.fastreply.DeepFastReply;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;
import ru.pelraro.ui.fragments.mailbox.mailview.share.ScreenshotPromoFragment;
import ru.pelraro.ui.fragments.mailbox.promodialog.PromoteViewDialog;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.PromoteMenuHelper;
import ru.pelraro.ui.fragments.mailbox.webview.workaround.WebViewWorkaroundViewModel;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.ScrollableViewPager;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.ui.portal.ChangeMailboxContextDelegate;
import ru.pelraro.ui.portal.MailPortalActivity;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.animation.ToolBarAnimatorImpl;
import ru.pelraro.uikit.animation.ToolbarLayoutAction;
import ru.pelraro.util.WebViewUtils;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.analytics.SessionTracker;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

@AndroidEntryPoint
public abstract class ReadActivity extends Hilt_ReadActivity implements MailViewListener,
		OnPageChangeListenerWrapper.ViewPagerListener, CurrentMailViewFragmentChecker, ToolbarAnimatorFactory,
		MailMessageViewer.ActionModeListener, BaseReplyMenuFragment.ReplyMenuInterface, SnackbarUpdater,
		PromoteMenuHelper.ToolbarActivity, PromoteViewDialog.PromoActivity,
		ToolbarManagerResolver, ProgressListener<SendMessageProgressDetachableStatus>, SmartReplyInterface,
		BaseReplyMenuFragment.AccessibilityVisibilityInterface, ScreenshotPromoFragment.ResultListener {

	private static final Log log = Log.getLog("ReadActivity");
	/**
	 * The header of the message being shown. It is written only through setCurrentHeader and saved
	 * under "current_header" so it survives recreation.
	 */
	private HeaderInfo headerInfo;

	private ScrollableViewPager viewPager;
	/**
	 * Null until InitViewPagerAdapter calls setPagerAdapter, which is why many methods check for
	 * null first or call checkAdapterInitialized.
	 */
	private EndlessViewPagerAdapter pagerAdapter;
	protected CommonDataManager dataManager;
	protected SimpleAccessor accessor;
	/**
	 * Makes showAttachment run the tutorial check only on its first call for this activity
	 * instance.
	 */
	private boolean tutorialShown;
	/**
	 * Created lazily by getToolBarAnimator and replaced when action mode starts or ends, because
	 * each mode animates a different bar.
	 */
	private ToolBarAnimator toolBarAnimator;
	private ToolBarAnimator.InnerScrollListenerDelegate scrollListenerDelegate;
	private ReplyMenuPresenter replyMenuPresenter;

	private ClipboardManager clipboardManager;
	/**
	 * Registered in onResume and removed in onPause, so the clipboard is watched only while the
	 * reader is in the foreground.
	 */
	private ClipboardManager.OnPrimaryClipChangedListener primaryClipListener;
	private SnackbarUpdaterImpl snackbarUpdater;
	private ToolbarManager toolbarManager;
	/**
	 * Gets its progress listener in onStart and is detached in onStop.
	 */
	private SendingMessageSnackBarUpdater sendingSnackBarUpdater;

	@Inject
	PortalAppLifecycleTracker portalLifecycleTracker;
	/**
	 * Its isWorkaroundEnabled result decides in onCreate whether the reader UI is built at all.
	 */
	@Inject
	WebViewWorkaroundManager webViewWorkaroundManager;

	/**
	 * Случилось ли последнее пролистывание
	 */
	private boolean isPastLastHeader = false;
	/**
	 * Becomes true once onPageCommitted fires, is persisted under "page_change_state", and is
	 * reported by isPageChanged.
	 */
	private boolean pageChanged = false;

	/**
	 * Records how the last page change happened. Code that moves the pager itself sets INTERNAL
	 * just before setCurrentItem, and onPageSelected resets the value to SWIPE afterwards.
	 */
	private enum PageChangeMethod {SWIPE, BUTTON, INTERNAL}

	private PageChangeMethod pageChangeMethod = PageChangeMethod.SWIPE;

	/**
	 * Registered on each adapter in setPagerAdapter and unregistered when that adapter is
	 * replaced, so only the current adapter can realign the pager.
	 */
	private final DataSetObserver adapterObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			ReadActivity.this.onDataSetChanged();
		}
	};

	private WebViewWorkaroundViewModel webViewWorkaroundViewModel = null;
	/**
	 * When true, the reader layout, clipboard listener and snackbar updaters are never created, so
	 * every lifecycle callback below returns early instead of touching those null fields.
	 */
	private Boolean webViewWorkaroundActive = false;
	/**
	 * True from the moment a drag or settle starts until the pager reports SCROLL_STATE_IDLE.
	 */
	private boolean pageScrolling = false;

	/**
	 * Called only when no fragment is registered under "headers_accessor_fragment", so each
	 * activity holds at most one accessor.
	 */
	protected abstract ReadMailsAccessorFragment createAccessorFragment(final HeaderInfo info);

	/**
	 * A fresh launch reads the header from the intent. A recreated activity reads the saved
	 * "current_header", so the message the user swiped to is kept rather than the one the activity
	 * was launched with.
	 */
	private HeaderInfo restoreHeaderInfo(Bundle savedInstanceState) {
		HeaderInfo headerInfo;
		if (savedInstanceState == null) {
			headerInfo = getIntent().getParcelableExtra("extra_mail_header_info");
		} else {
			headerInfo = savedInstanceState.getParcelable("current_header");
		}
		return headerInfo;
	}

	/**
	 * Does nothing until a current fragment exists. Forwarding needs both WRITE and FORWARD
	 * grants, and replying needs both WRITE and REPLY. Because hasGrant treats a missing header as
	 * allowed, a null header enables both. The last argument becomes true once the fragment has no
	 * pending content.
	 */
	private void updateReplyMenuState() {
		MailViewFragment mailViewFragment = getCurrentMailViewFragment();
		if (mailViewFragment != null) {
			HeaderInfo headerInfo = getHeaderInfo();
			boolean isOutbox = headerInfo != null && ContextualMailBoxFolder.isOutbox(headerInfo.getFolderId());
			boolean messageLoaded = mailViewFragment.isMessageLoaded();
			replyMenuPresenter.updateMenuState(true, messageLoaded, false, isOutbox,
					hasGrant(GrantsEnum.WRITE)
							&& hasGrant(GrantsEnum.FORWARD),
					hasGrant(GrantsEnum.WRITE)
							&& hasGrant(GrantsEnum.REPLY),
					!mailViewFragment.isContentPending());
		}
	}

	private View findToolbarLayout() {
		return findViewById(R.id.toolbar_layout);
	}

	/**
	 * Example with 5 headers: index 3 gives 3 < 4, which is true, and index 4 gives false. An
	 * index of -1, meaning the header was not found, also gives false.
	 */
	private boolean hasNextHeader() {
		if (getPagerAdapter() == null) {
			return false;
		}
		int currentHeaderIndex = getPagerAdapter().getCurrentHeaderPosition();
		return currentHeaderIndex >= 0 && currentHeaderIndex < getPagerAdapter().getHeadersCount() - 1;
	}

	/**
	 * Read-increment-write on "read_tutorial_count". apply() writes to disk asynchronously, so the
	 * new value is visible in memory immediately.
	 */
	private void incrementTutorialCount() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int readTutorialCount = prefs.getInt("read_tutorial_count", 0);
		prefs.edit().putInt("read_tutorial_count", ++readTutorialCount).apply();
	}

	private void incrementSwipeCount() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int swipeCount = prefs.getInt("swipe_count", 0);
		prefs.edit().putInt("swipe_count", ++swipeCount).apply();
	}

	private void configureStatusBar() {
		StatusBarConfigurator.configure(this);
	}

	/**
	 * Has to run after setContentView because it looks up the toolbar and shadow views. The action
	 * bar elevation is zeroed, and whether a shadow shows is left to the theme configuration's
	 * visibility value.
	 */
	private void setupToolbar() {
		final CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ThemeToolbarConfiguration configuration = new ThemeConfigToolbarConfigurationCreator(getApplicationContext()).create();
		toolbarManager = new ToolbarManagerFactory().createSupportToolbarManager(this, configuration, toolbar);
		toolbarManager.initialize();
		getSupportActionBar().setElevation(0);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		findViewById(R.id.action_bar_shadow).setVisibility(configuration.getShadowVisibility());
	}

	private void setupViewPager() {
		viewPager = (ScrollableViewPager) findViewById(R.id.view_pager);
		configureViewPager(viewPager);
	}

	/**
	 * Replaces the whole content with a progress layout while the redirect URL is resolved. None
	 * of the reader's views exist on this path.
	 */
	private void showWebViewWorkaroundLayout() {
		log.i("initWebViewWorkaroundLayout");
		setContentView(R.layout.progress_layout);
		configureStatusBar();
	}

	/**
	 * The effect observer is tied to this activity's lifecycle. Every effect it handles ends in
	 * finish(), so the workaround screen is only ever transient.
	 */
	private void setupWebViewWorkaroundViewModel() {
		webViewWorkaroundViewModel = new ViewModelProvider(this).get(WebViewWorkaroundViewModel.class);
		webViewWorkaroundViewModel.attachAccessor(getInteractorAccessor());

		LifecycleExtensionsKt.observe(this, webViewWorkaroundViewModel.getEffects(), this::handleWebViewEffect);
	}

	/**
	 * Returns true when no fragment is current. Otherwise it returns false only when the extra is
	 * non-null and differs from the current message id. For example, current "a" with extra "b"
	 * gives false, while current "a" with extra "a" or with no extra gives true.
	 */
	private boolean isSameMessageIntent(Intent data) {
		MailViewFragment currentMailViewFragment = getCurrentMailViewFragment();
		if (currentMailViewFragment == null) {
			return true;
		}
		String newMessageId = data.getStringExtra("extra_msg_id_from_complete");
		return (!currentMailViewFragment.getHeaderInfo().getMailMessageId().equals(newMessageId)) && newMessageId != null ? false : true;
	}

	/**
	 * Both a missing header and a null grant count as allowed. Only a known folder is checked
	 * against FolderGrantsManager.
	 */
	private boolean hasGrant(GrantsEnum grantsEnum) {
		HeaderInfo headerInfo = getHeaderInfo();
		if (headerInfo == null || grantsEnum == null) {
			return true;
		}
		return FolderGrantsManager.INSTANCE.isGrantAllowed(headerInfo.getFolderId(), grantsEnum);
	}

	/**
	 * Returns true when the mailbox-context check throws AccessibilityException. onCreate
	 * therefore proceeds with the workaround only when this returns false.
	 */
	private boolean checkAccessibility() {
		ChangeMailboxContextDelegate accessCallback = new ChangeMailboxContextDelegate(this, dataManager);
		try {
			accessCallback.handleIntent();
		} catch (AccessibilityException e) {
			log.e("WebView workaround AccessibilityException", e);
			return true;
		}
		return false;
	}

	private boolean isNotSameMessageIntent(Intent data) {
		return !isSameMessageIntent(data);
	}

	/**
	 * On success it logs "ok", opens the mail list and then launches the custom tab above it. On
	 * an error it logs the error text and shows a network-error toast. In every case, including an
	 * unrecognised effect, the activity finishes. Unit is returned because a Kotlin lambda
	 * consumes this method.
	 */
	private Unit handleWebViewEffect(WebViewWorkaroundViewModel.Effect effect) {
		if (effect instanceof WebViewWorkaroundViewModel.Effect.OpenMessageInCustomTabs) {
			MailAppDependencies.analytics(this).onReadMessageInCustomTabsFromPush("ok");
			openMailList(getHeaderInfo());
			new CustomTab(((WebViewWorkaroundViewModel.Effect.OpenMessageInCustomTabs) effect).getUrl()).open(this);
		} else if (effect instanceof WebViewWorkaroundViewModel.Effect.ShowError) {
			final String error = ((WebViewWorkaroundViewModel.Effect.ShowError) effect).getError();
			MailAppDependencies.analytics(this).onReadMessageInCustomTabsFromPush(error);
			Toast.makeText(this, R.string.network_error, Toast.LENGTH_LONG).show();
		}
		finish();
		return Unit.INSTANCE;
	}

	/**
	 * True when no state has been recorded yet or the recorded state belongs to another message.
	 * onPageSelected uses it so read analytics fire once for each newly shown message.
	 */
	private boolean isHeaderStateChanged() {
		HeaderInfoState headerInfoState = getHeaderInfoState();

		if (headerInfoState == null) {
			return true;
		}

		return !headerInfoState.getMessageId().equals(getCurrentMailId());
	}

	/**
	 * Both limits must hold. For example, swipe_count 1 with read_tutorial_count 9 shows the
	 * tutorial, while two recorded swipes or ten showings stop it for good.
	 */
	private boolean shouldShowTutorial() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		return prefs.getInt("swipe_count", 0) < 2 &&
				prefs.getInt("read_tutorial_count", 0) < 10;
	}

	private void pauseFragments() {
		for (MailViewFragment fragment : getMailViewFragments()) {
			fragment.resumeReadTimer();
		}
	}

	/**
	 * Kept through code shrinking. Its toString value, such as "SWIPE", becomes the analytics
	 * label in onPageSelected.
	 */
	@Keep
	private PageChangeMethod getPageChangeMethod() {
		return pageChangeMethod;
	}

	/**
	 * The superclass back handling finishes the activity. When the activity was launched from a
	 * push, the mail list is then opened so the user lands inside the app.
	 */
	private void finishWithBack() {
		super.onBackPressed();
		log.d("Perform finish " + this);
		finishIfPushLaunched();
	}

	private void addClipListener() {
		clipboardManager.addPrimaryClipChangedListener(primaryClipListener);
	}

	/**
	 * Attaches this activity's snackbar updater to the portal-wide holder on every resume, so
	 * snackbars raised elsewhere appear in the reader.
	 */
	private void registerSnackbarHolder() {
		((SnackbarHolder) Portal.getLocator("PortalApp").getService(SnackbarHolder.class)).attach(this, snackbarUpdater);
	}

	/**
	 * Resets the showings counter only while no swipe has ever been counted, so the tutorial keeps
	 * reappearing until the user has swiped.
	 */
	public static void initTutorialCounter(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (prefs.getInt("swipe_count", 0) == 0) {
			prefs.edit().putInt("read_tutorial_count", 0).apply();
		}
	}

	/**
	 * If no fragment is current, the result is silently dropped.
	 */
	private void forwardResultToFragment(RequestCode requestCode, int resultCode, Intent data) {
		MailViewFragment f = getCurrentMailViewFragment();
		if (f != null) {
			f.onRequestResult(requestCode, resultCode, data);
		}
	}

	/**
	 * The caller receives both the header and its HeaderInfoState, so it can sync its list with
	 * the message now shown.
	 */
	private void setResultWithHeader(int result, HeaderInfo currentHeader) {
		Intent data = new Intent();
		data.putExtra("current_header", (Parcelable) currentHeader);
		data.putExtra("current_header_state", getHeaderInfoState());
		setResult(result, data);
	}

	/**
	 * Window features must be requested before super.onCreate and setContentView. With
	 * ACTION_BAR_OVERLAY the pager content lies under the toolbar, which lets the toolbar animate
	 * over it.
	 */
	private void requestWindowFeature() {
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
	}

	/**
	 * Reads the field directly and, unlike getToolBarAnimator, does not create an animator.
	 */
	static ToolBarAnimator getToolBarAnimator(ReadActivity readActivity) {
		return readActivity.toolBarAnimator;
	}

	/**
	 * The left hint appears only when a previous page exists and the right hint only when a next
	 * one does. The counter rises once per call in which at least one hint was shown.
	 */
	private void showTutorialIfNeeded() {
		if (shouldShowTutorial()) {
			if (hasPreviousPage()) {
				showTutorialAnimation(findViewById(R.id.tutorial_left));
			}
			if (hasNextPage()) {
				showTutorialAnimation(findViewById(R.id.tutorial_right));
			}
			if (hasPreviousPage() || hasNextPage()) {
				incrementTutorialCount();
			}
		}
	}

	static void refreshFragmentsOnLayout(ReadActivity readActivity) {
		readActivity.refreshFragments();
	}

	/**
	 * The transaction is allowed to lose state and is executed at once, so the new fragment can be
	 * found by its tag straight away and loadItems can run on it in setPagerAdapter.
	 */
	private ReadMailsAccessorFragment addAccessorFragment(HeaderInfo headerInfo) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		ReadMailsAccessorFragment fragment = createAccessorFragment(headerInfo);
		transaction.add(fragment, "headers_accessor_fragment");
		transaction.commitAllowingStateLoss();
		fm.executePendingTransactions();
		return fragment;
	}

	/**
	 * A swipe counts toward the swipe total, a button change may show the tutorial, and an
	 * internal move changes neither.
	 */
	private void updatePageChangeStats() {
		if (pageChangeMethod == PageChangeMethod.SWIPE) {
			incrementSwipeCount();
		} else if (pageChangeMethod == PageChangeMethod.BUTTON) {
			showTutorialIfNeeded();
		}
	}

	private void refreshFragments() {
		String currentMailId = getCurrentMailId();
		for (MailViewFragment fragment : getMailViewFragments()) {
			if (currentMailId != null && currentMailId.equals(fragment.getMailMessageId())) {
				fragment.pauseReadTimer();
			} else {
				fragment.resumeReadTimer();
			}
		}
	}

	/**
	 * The listener makes the hint visible for the length of the animation and sets it to GONE when
	 * the animation ends.
	 */
	private void showTutorialAnimation(View view) {
		Animation tutorialAnim = AnimationUtils.loadAnimation(this, R.anim.read_tutorial_anim);
		tutorialAnim.setAnimationListener(new TutorialAnimationListener(view));
		view.startAnimation(tutorialAnim);
	}

	private void removeClipListener() {
		clipboardManager.removePrimaryClipChangedListener(primaryClipListener);
	}

	/**
	 * In action mode the animator drives the action-mode bar, and otherwise it drives the toolbar
	 * layout. Either way the animator follows the pager's scrolling, and its primary action shows
	 * or hides that bar.
	 */
	private ToolBarAnimator createToolBarAnimator(boolean isActionMode) {
		View bar;
		ToolBarAnimator animator;

		if (isActionMode) {
			bar = findViewById(com.vk.qr.R.id.action_mode_bar);
			animator = ToolBarAnimatorImpl.create(viewPager, bar, BaseSettingsActivity.getToolbarAnimationSettings(this));
		} else {
			bar = findToolbarLayout();
			animator = ToolBarAnimatorImpl.create(viewPager, findToolbarLayout(), BaseSettingsActivity.getToolbarAnimationSettings(this));
		}

		animator.addPrimaryAction(new ToolbarLayoutAction(bar));
		return animator;
	}

	/**
	 * Created on first request and reused after that.
	 */
	@Override
	public ToolBarAnimator.InnerScrollListenerDelegate getScrollListenerDelegate() {
		if (scrollListenerDelegate == null) {
			scrollListenerDelegate = new MailsScrollListenerDelegate();
		}
		return scrollListenerDelegate;
	}

	@Override
	public void hideReplyMenu() {
		// Restores automatic accessibility handling of the reading area, undoing what
		// showReplyMenu set.
		View contentFrame = findViewById(R.id.root_read_layout);
		if (contentFrame != null) {
			contentFrame.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
		}
	}

	public EndlessViewPagerAdapter getPagerAdapter() {
		return pagerAdapter;
	}

	/**
	 * Unwraps the endless adapter to its inner RecyclerView adapter and returns that adapter's
	 * data only when it is an AbstractCompositeAdapter. Otherwise, or before any adapter exists,
	 * it returns null.
	 */
	public AdapterEventsService getAdapterEventsService() {
		if (pagerAdapter == null) {
			return null;
		}
		RecyclerView.Adapter adapter = pagerAdapter.getWrappedAdapter().getInnerAdapter();
		if (adapter instanceof AbstractCompositeAdapter) {
			AbstractCompositeAdapter compositeAdapter = (AbstractCompositeAdapter) adapter;
			return (AdapterEventsService) compositeAdapter.getData();
		} else {
			return null;
		}
	}

	/**
	 * @return true while the view pager is being scrolled, false otherwise
	 */
	@Override
	public boolean isMailOpened() {
		return pageScrolling;
	}

	@Override
	public PromoteMenuHelper.ToolbarWrapper getToolbarWrapper() {
		return new PromoteMenuHelper.ToolbarWrapperImpl((Toolbar) findToolbarLayout().findViewById(R.id.toolbar));
	}

	/**
	 * Wraps the fragment manager's current list. Because the offscreen page limit is 1, this
	 * includes the neighbours of the visible page as well as the visible page itself.
	 */
	public MailViewFragments getMailViewFragments() {
		return new MailViewFragments(getSupportFragmentManager().getFragments());
	}

	/**
	 * Reuses an accessor that survived recreation, so headers are not loaded by a second fragment.
	 */
	protected ReadMailsAccessorFragment getOrAddAccessorFragment(HeaderInfo headerInfo) {
		ReadMailsAccessorFragment fragment = findAccessorFragment();
		if (fragment == null) {
			fragment = addAccessorFragment(headerInfo);
		}
		return fragment;
	}

	protected ReadMailsAccessorFragment findAccessorFragment() {
		FragmentManager fm = getSupportFragmentManager();
		return (ReadMailsAccessorFragment) fm.findFragmentByTag("headers_accessor_fragment");
	}

	/**
	 * Example: with the current header at index 2, index 3 becomes current. notifyDataSetChanged
	 * then lets onDataSetChanged move the pager to it, and the newly current fragment is logged
	 * and its push notification is cleared.
	 */
	protected void moveToNextHeader() {
		checkAdapterInitialized();
		int currentHeaderIndex = getPagerAdapter().getCurrentHeaderPosition();
		setCurrentHeader(getPagerAdapter().getHeaderInfo(currentHeaderIndex + 1));
		pagerAdapter.notifyDataSetChanged();

		refreshCurrentFragment();
		clearPushNotification();
		replyMenuPresenter.dismissMenu();
	}

	@Override
	public boolean isFastReplyAvailable() {
		MailViewFragment currentMailViewFragment = getCurrentMailViewFragment();
		if (currentMailViewFragment != null) {
			return currentMailViewFragment.isSmartReplyShown();
		}
		return false;
	}

	@Override
	public boolean isSmartReplyAllowed() {
		MailViewFragment currentMailViewFragment = getCurrentMailViewFragment();
		if (currentMailViewFragment != null) {
			return currentMailViewFragment.isSmartReplyEnabled();
		}
		return false;
	}

	public HeaderInfo getHeaderInfo3() {
		return headerInfo;
	}

	/**
	 * Compares the pager item with the full page count, which can include a page after the last
	 * header. For example, with 4 pages and item 2 it returns true.
	 */
	protected boolean hasNextPage() {
		if (pagerAdapter != null) {
			int current = viewPager.getCurrentItem();
			int count = pagerAdapter.getCount();
			return current < (count - 1);
		}
		return false;
	}

	@Override
	public void onMenuAction(String eventLabel) {
		MailViewFragment fragment = getCurrentMailViewFragment();
		if (fragment != null) {
			fragment.logEmailAction(eventLabel);
		}
	}

	/**
	 * Uses the header position rather than the pager item, so position 0 and position -1 (not
	 * found) both give false.
	 */
	protected boolean hasPreviousPage() {
		if (pagerAdapter != null) {
			int current = pagerAdapter.getCurrentHeaderPosition();
			return current > 0;
		}
		return false;
	}

	/**
	 * Returns null before the adapter exists or when the pager sits on a page past the last
	 * header. The fragment is found by comparing headers with compareTo rather than by position,
	 * because the fragment manager's list order does not follow page order.
	 */
	@Override
	public MailViewFragment getCurrentMailViewFragment() {
		if (pagerAdapter == null || viewPager.getCurrentItem() >= pagerAdapter.getHeadersCount()) {
			return null;
		}
		HeaderInfo header = pagerAdapter.getHeaderInfo(viewPager.getCurrentItem());
		for (MailViewFragment fragment : getMailViewFragments()) {
			if (fragment.getHeaderInfo() != null && header.compareTo(fragment.getHeaderInfo()) == 0) {
				return fragment;
			}
		}
		return null;
	}

	@Override
	public void replaceSnackbar(SnackbarParams oldParams, SnackbarParams newParams) {
		if (snackbarUpdater != null) {
			snackbarUpdater.replaceSnackbar(oldParams, newParams);
		}
	}

	@Override
	public void highlightView(int id) {
		MailViewFragment mvf = getCurrentMailViewFragment();
		if (mvf != null) {
			View fragmentView = mvf.getView();
			if (fragmentView != null) {
				View targetView = fragmentView.findViewById(id);
				if (targetView != null) {
					mvf.addContentView(targetView);
				}
			}
		}
	}

	@Override
	public void onReplyClick() {
		MailViewFragment mvf = getCurrentMailViewFragment();
		if (mvf != null) {
			mvf.saveNote();
		}
	}

	/**
	 * Returns the view together with its position relative to the window, taken from
	 * getLocationInWindow.
	 */
	@Override
	public Pair<View, int[]> findView(int id) {
		Fragment mvf = getCurrentMailViewFragment();
		if (mvf != null) {
			View fragmentView = mvf.getView();
			if (fragmentView != null) {
				View targetView = fragmentView.findViewById(id);
				if (targetView != null) {
					int[] location = new int[2];
					targetView.getLocationInWindow(location);
					return new Pair<>(targetView, location);
				}
			}
		}
		return null;
	}

	/**
	 * Callbacks for a message other than the current one are ignored, since neighbour pages also
	 * load offscreen. If the stored state is missing or belongs to another message, the fragment's
	 * state is adopted here and in the fragment. Read analytics fire only while that state is not
	 * yet shown and the activity is not finishing.
	 */
	@Override
	public void openLink(String messageId) {
		if (messageId == null || !(messageId.equals(getCurrentMailId()))) {
			return;
		}
		MailViewFragment mvf = getCurrentMailViewFragment();
		if (mvf != null && mvf.getMailMessageContent() != null) {
			if (getHeaderInfoState() == null || !getHeaderInfoState().getMessageId().equals(messageId)) {
				HeaderInfoState headerInfoState = mvf.getHeaderInfoState();
				setHeaderInfoState(headerInfoState);
				mvf.setHeaderInfoState(headerInfoState);
			}
			HeaderInfoState headerInfoState = getHeaderInfoState();
			if (headerInfoState != null && !headerInfoState.isShown() && !isFinishing()) {
				sendReadAnalytics();
			}
			mvf.logMessageOpened();
			showTutorialIfNeeded();
		}
		invalidateOptionsMenu();
		updateReplyMenuState();
	}

	/**
	 * The old adapter is unregistered and released before being replaced. The observer is
	 * registered before setAdapter, and onChanged is then called by hand so the pager lands on the
	 * current header at once. Saved adapter state is restored only on recreation. In two-pane mode
	 * no page-change listener is added, so onPageSelected is not driven by this listener.
	 */
	protected void setPagerAdapter(EndlessViewPagerAdapter adapter, Bundle savedInstanceState) {
		if (pagerAdapter != null) {
			pagerAdapter.unregisterDataSetObserver(adapterObserver);
			pagerAdapter.release();
		}
		pagerAdapter = adapter;
		pagerAdapter.registerDataSetObserver(adapterObserver);

		ReadMailsAccessorFragment fragment = getOrAddAccessorFragment(getHeaderInfo());
		fragment.loadItems();
		viewPager.setAdapter(pagerAdapter);
		adapterObserver.onChanged();
		if (savedInstanceState != null) {
			AdapterEventsService eventsService = getAdapterEventsService();
			eventsService.restoreState(savedInstanceState);
		}
		if (!isSlideStackMode()) {
			viewPager.addOnPageChangeListener(new PageChangeListener(this, pagerAdapter));
		}
	}

	@Override
	public boolean isDeepFastReplyEnabled() {
		return true;
	}

	@Override
	public boolean showSnackbar(SnackbarParams snackbarParams) {
		// Returns false on the workaround path, where the updater is never created.
		return snackbarUpdater != null && snackbarUpdater.showSnackbar(snackbarParams);
	}

	@Override
	public void onForwardClick() {
		MailViewFragment mvf = getCurrentMailViewFragment();
		if (mvf != null) {
			mvf.replyAll();
		}
	}

	@Override
	public boolean isCurrentFragment(Fragment fragment) {
		MailViewFragment mvf = getCurrentMailViewFragment();
		if (mvf == null) {
			return false;
		}
		return fragment.equals(mvf);
	}

	@Override
	public boolean handleUrl(String url) {
		return url.equals(getCurrentMailId());
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		// Makes code and resources from installed dynamic feature splits available to this
		// activity's context.
		SplitCompat.installActivity(this);
	}

	@Override
	public void onAccessLost() {
		super.onAccessLost();
		MailViewFragment mvf = getCurrentMailViewFragment();
		if (mvf != null) {
			mvf.onFolderAccessDenied();
		}
	}

	@Override
	public DeepFastReply getDeepFastReply() {
		MailViewFragment mvf = getCurrentMailViewFragment();
		if (mvf != null) {
			return mvf.getDeepFastReply();
		}
		return null;
	}

	@Override
	public void requestPermissions(List missingPermissions) {
		requestPermissionsFor(missingPermissions, RequestCode.GET_EXTERNAL_STORAGE_PERMISSION);
	}

	@Override
	public void copyText(String cutLink) {
		if (cutLink != null && cutLink.equals(getCurrentMailId())) {
			updateReplyMenuState();
		}
	}

	/**
	 * Logs the opening only once the content has loaded.
	 */
	protected void refreshCurrentFragment() {
		MailViewFragment currentFragment = getCurrentMailViewFragment();
		if (currentFragment != null && currentFragment.isContentLoaded()) {
			currentFragment.logMessageOpened();
		}
	}

	/**
	 * Opens the mail list when the activity was launched from a push, so finishing or going back
	 * does not leave the app.
	 */
	protected void finishIfPushLaunched() {
		if (isPushLaunch()) {
			log.d("Back pressed action when is launch from push");
			openMailList(getHeaderInfo());
		}
	}

	@Override
	public ToolbarManager getToolbarManager() {
		return toolbarManager;
	}

	/**
	 * CHANGE_COLORED_LABELS goes straight to the fragment. Any other request must map to an
	 * EntityAction and concern the current message. Then, if another header follows, the pager
	 * advances and the fragment receives the result. On the last header the activity instead
	 * returns RESULT_CANCELED with the data and finishes.
	 */
	protected void handleActivityResult(RequestCode requestCode, int resultCode, Intent data) {
		if (requestCode == RequestCode.CHANGE_COLORED_LABELS) {
			forwardResultToFragment(requestCode, resultCode, data);
			return;
		}
		EntityAction entityAction = EntityAction.from(requestCode);
		if (entityAction == null) {
			return;
		}
		if (isNotSameMessageIntent(data)) {
			return;
		}
		if (hasNextHeader()) {
			moveToNextHeader();
			forwardResultToFragment(requestCode, resultCode, data);
		} else {
			setResult(RESULT_CANCELED, data);
			finish();
			finishIfPushLaunched();
		}
	}

	@Override
	public MailMessageContent getMailMessageContent() {
		return super.getMailMessageContent();
	}

	@Override
	public View getContentView() {
		Fragment fragment = getCurrentMailViewFragment();
		if (fragment == null) {
			return null;
		}
		return fragment.getView();
	}

	@Override
	public void reload() {
		replyMenuPresenter.reloadMenu();
	}

	@Override
	public void showReplyMenu() {
		View contentFrame = findViewById(R.id.root_read_layout);
		if (contentFrame != null) {
			contentFrame.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
		}
	}

	@Override
	public boolean isReplyEnabled() {
		return false;
	}

	/**
	 * GOOGLE_PAY results belong to the visible message, and every other code goes to the base
	 * handling.
	 */
	@Override
	protected void onRequestResult(RequestCode requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case GOOGLE_PAY:
				forwardResultToFragment(requestCode, resultCode, data);
				break;
			default:
				super.onRequestResult(requestCode, resultCode, data);
		}
	}

	@Override
	public HeaderInfo getHeaderInfo() {
		return headerInfo;
	}

	@Override
	public int getMessagesCount(boolean animationEnded) {
		return getResources().getDimensionPixelSize(R.dimen.mailview_header_top_margin);
	}

	/**
	 * Can run before the adapter exists, as it does in onCreate. In that case the adapter gets the
	 * header later through its constructor in InitViewPagerAdapter.
	 */
	protected void setCurrentHeader(HeaderInfo headerInfo2) {
		headerInfo = headerInfo2;
		if (pagerAdapter != null) {
			pagerAdapter.setCurrentHeader(headerInfo2);
		}
	}

	@Override
	public void onDeleteClick() {
		MailViewFragment fragment = getCurrentMailViewFragment();
		if (fragment != null) {
			fragment.replyToSender();
		}
	}

	/**
	 * A position of -1 means the current header left the list, so the pager jumps to the last
	 * page: with a count of 6 it moves to item 5. If the pager is out of step and the user was on
	 * the page past the last header while new headers arrived, the next header becomes current and
	 * is returned as RESULT_OK. For example, position 4 with 7 headers moves to 5. The last line
	 * then aligns the pager with the adapter's current position. INTERNAL is set before each move
	 * so it does not count as a swipe.
	 */
	protected void onDataSetChanged() {
		checkAdapterInitialized();
		int currentHeaderPosition = pagerAdapter.getCurrentHeaderPosition();
		if (currentHeaderPosition == -1) {
			pageChangeMethod = PageChangeMethod.INTERNAL;
			viewPager.setCurrentItem(pagerAdapter.getCount() - 1, false);
		} else if (viewPager.getCurrentItem() != currentHeaderPosition) {
			if (isPastLastHeader && currentHeaderPosition + 1 < pagerAdapter.getHeadersCount()) {
				log.d("currentHeaderIndex  = " + currentHeaderPosition);
				pageChangeMethod = PageChangeMethod.INTERNAL;
				viewPager.setCurrentItem(currentHeaderPosition + 1, false);
				HeaderInfo currentHeader = pagerAdapter.getHeaderInfo(currentHeaderPosition + 1);
				setCurrentHeader(currentHeader);
				updateReplyMenuState();
				setResultWithHeader(RESULT_OK, currentHeader);
			}

			pageChangeMethod = PageChangeMethod.INTERNAL;
			viewPager.setCurrentItem(pagerAdapter.getCurrentHeaderPosition(), false);
		}
	}

	@Override
	public void onActionModeFinished() {
		// The support action bar hides while the selection bar is shown, and the animator is
		// rebuilt for the normal toolbar. applyStateOnPreDraw applies its state once the new
		// layout is measured.
		getSupportActionBar().show();
		toolBarAnimator = createToolBarAnimator(false);
		getCurrentMailViewFragment().onActionModeFinished();
		replyMenuPresenter.onActionModeFinished();
		toolBarAnimator.applyStateOnPreDraw();
	}

	@Override
	public void onActionModeStarted() {
		// Swaps to an animator bound to the action-mode bar, so scrolling hides and shows that bar
		// instead of the toolbar.
		getSupportActionBar().hide();
		toolBarAnimator = createToolBarAnimator(true);
		getCurrentMailViewFragment().onActionModeStarted();
		replyMenuPresenter.onActionModeStarted();
		toolBarAnimator.applyStateOnPreDraw();
	}

	@Override
	public void onBackPressed() {
		log.d("On back pressed " + this);
		// Back returns RESULT_CANCELED with no data, so the caller gets no header update.
		setResult(RESULT_CANCELED, null);
		finishWithBack();
	}

	@Override
	public void onBecameTop() {
		// In two-pane mode, becoming top returns the current header as RESULT_OK, refreshes access
		// and closes, leaving the caller to show that header.
		super.onBecameTop();
		if (isSlideStackMode()) {
			setResultWithHeader(RESULT_OK, getHeaderInfo());
			refreshAccess();
			finishWithBack();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// No toolbar exists on the workaround path, so the animator must not be created here.
		if (webViewWorkaroundActive) return;
		getToolBarAnimator().applyStateOnPreDraw();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The timing mark is taken before any other work, so the measurement covers the whole
		// creation.
		TimeTracker.markStartTime("read_activity_create");

		requestWindowFeature();
		super.onCreate(savedInstanceState);

		dataManager = CommonDataManager.from(this);
		final HeaderInfo headerInfo = restoreHeaderInfo(savedInstanceState);
		setCurrentHeader(headerInfo);

		// A fresh launch always starts with pageChanged false, and a recreated activity restores
		// the saved flag.
		if (savedInstanceState == null) {
			pageChanged = false;
		} else {
			pageChanged = savedInstanceState.getBoolean("page_change_state", false);
		}

		// The workaround needs a header and a passing access check. If either is missing, it
		// finishes and opens the mail list instead. Either way the return skips the reader setup.
		webViewWorkaroundActive = webViewWorkaroundManager.isWorkaroundEnabled();
		if (webViewWorkaroundActive) {
			if (getHeaderInfo() != null && !checkAccessibility()) {
				showWebViewWorkaroundLayout();
				setupWebViewWorkaroundViewModel();
				webViewWorkaroundViewModel.getEventHandler()
						.invoke(new WebViewWorkaroundViewModel.Event.RequestReadRedirectUrl(
								getHeaderInfo().getMailMessageId(),
								getHeaderInfo().getFolderId()));
			} else {
				finish();
				openMailList(null);
			}
			return;
		}

		// The listener is created here and registered only in onResume.
		clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		primaryClipListener = new RemoveSoftHyphensListener(clipboardManager);

		// Without a usable WebView, a deeplink to the error screen is saved and the reader closes
		// before inflating its layout.
		if (!WebViewUtils.isWebViewAvailable()) {
			getDeeplinkInteractor().saveDeeplink(InternalDeeplinkNavigation.WEBVIEW_ERROR_URI);
			finish();
			return;
		}

		if (getHeaderInfo() == null) {
			finish();
			openMailList(null);
		} else {
			// For a push launch, three performance traces start and the message id is remembered
			// for the notification promo plate.
			if (isPushLaunch()) {
				PerformanceMonitor performanceMonitor = PerformanceMonitor.getInstance(getApplicationContext());
				performanceMonitor.openMailByPushTrace().start();
				performanceMonitor.loadMessageContentTrace().start();
				performanceMonitor.domLoadedTrace().start();
				String mailMessageId = headerInfo.getMailMessageId();
				new NotificationPromoPlate(getApplicationContext()).rememberMessageFromPush(mailMessageId);
			}

			setContentView(R.layout.read_activity);
			// Lets the content lay out behind the navigation bar with stable insets.
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
							View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
			snackbarUpdater = new MailSnackbarUpdaterImpl((ViewGroup) findViewById(R.id.coordinator_layout),
					LayoutInflater.from(this), this);
			sendingSnackBarUpdater = new SendingMessageSnackBarUpdater(this, snackbarUpdater);
			setupToolbar();
			configureStatusBar();

			// The reply menu fragment is declared in the layout and found by its container id. The
			// presenter wraps it for every later menu update.
			ReplyMenuFragment replyMenuFragment = (ReplyMenuFragment) getSupportFragmentManager()
					.findFragmentById(R.id.floating_menu_fragment_container);
			replyMenuPresenter = new ReplyMenuPresenterImpl(replyMenuFragment);
			replyMenuPresenter.onCreate();
			accessor = getSimpleAccessor();
			sendAccessEvent(new BaseMailActivity.ChangeAccountAccessEvent(getAccessFragment()));

			getSupportActionBar().setTitle("");
			setupViewPager();
			// The adapter is not built here. The event runs once access checks pass, and until
			// then pagerAdapter stays null.
			sendAccessEvent(new InitViewPagerAdapter(getAccessFragment(), savedInstanceState, headerInfo));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pagerAdapter != null) {
			// Guarded because the adapter never exists on the workaround path or when creation
			// ended early.
			pagerAdapter.release();
		}
		log.d("onDestroy");
	}

	@Override
	public void onFolderLoginCancelled(MailBoxFolder folder) {
		// Resets the folder to 0. A push launch also opens the top-level screen so closing the
		// reader does not leave the app, and the activity always finishes.
		getCommonDataManager().setFolderId(0L);
		if (isPushLaunch()) {
			Intent intent = new Intent();
			if (getPortalManager().isPortalModeActive()) {
				intent.setClass(this, MailPortalActivity.class);
			} else {
				intent.setClass(this, SlideStackActivity.class);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		}
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only replaces the intent that later getIntent calls see. The shown header is not
		// reloaded here.
		setIntent(intent);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		pageScrolling = (state != ViewPager.SCROLL_STATE_IDLE);
	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {
		log.d("onPageScrolled, v = " + v + ", i2 = " + i2);
	}

	@Override
	public void onPageSelected(int position) {
		checkAdapterInitialized();
		refreshCurrentFragment();
		clearPushNotification();
		// A position at or beyond the header count is the page past the last header.
		// isPastLastHeader records it so onDataSetChanged can advance the pager when more headers
		// arrive.
		if (position < pagerAdapter.getHeadersCount()) {
			HeaderInfo header = pagerAdapter.getHeaderInfo(position);
			// The header is replaced, and the caller is told, only when the selected id differs
			// from the adapter's current id. This avoids repeat results after an internal move has
			// already set that header.
			if (!header.getMailMessageId().equals(pagerAdapter.getCurrentHeaderId())) {
				setCurrentHeader(header);
				setResultWithHeader(RESULT_OK, header);
			}
			isPastLastHeader = false;
		} else {
			isPastLastHeader = true;
		}
		updatePageChangeStats();
		getToolBarAnimator().update(true, true);
		// Reset after the stats are counted, so the next selection that no code announced is
		// treated as a swipe.
		pageChangeMethod = PageChangeMethod.SWIPE;
		updateReplyMenuState();

		if (getCurrentMailViewFragment() != null) {
			getCurrentMailViewFragment().updateContentState();
			// Read analytics fire only for a loaded message whose state has not been recorded yet.
			if (getCurrentMailViewFragment().isMessageLoaded() && isHeaderStateChanged()) {
				setHeaderInfoState(getCurrentMailViewFragment().getHeaderInfoState());
				sendReadAnalytics();
			}
		}

		emailsActionAnalyticsHandler.trackMessagePageChange(getPageChangeMethod().toString(), getCurrentMailIdOrEmpty(), getCurrentAccount(), getHeaderInfo(), getMailMessageContent());
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (webViewWorkaroundActive) return;
		removeClipListener();
		// Listener removal must mirror addClipListener in onResume, so both are skipped together
		// on the workaround path.
		pauseFragments();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webViewWorkaroundActive) return;

		getToolBarAnimator().applyStateOnPreDraw();
		addClipListener();
		refreshFragments();
		// Push-launch sessions are reported on every resume, not just the first one.
		if (isPushLaunch()) {
			SessionTracker.getInstance(getApplicationContext()).userEnteredInReadActivityFromPush();
			portalLifecycleTracker.onAppShown("MailApp");
		}
		registerSnackbarHolder();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (getHeaderInfo() == null) {
			// getHeaderInfo() must be non-null here, since the saved header under
			// "current_header" is what restoreHeaderInfo reads back on recreation.
			throw new IllegalArgumentException("OnSaveInstanceState mAdapter.getCurrentHeader is null");
		}
		outState.putBoolean("page_change_state", pageChanged);
		outState.putParcelable("current_header", getHeaderInfo());
		// Saving the adapter's event state lets setPagerAdapter restore it when the activity is
		// recreated.
		AdapterEventsService eventsService = getAdapterEventsService();
		if (eventsService != null) {
			eventsService.saveState(outState);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (webViewWorkaroundActive) return;
		HeaderInfo headerInfo1 = getHeaderInfo();
		if (headerInfo1 != null) {
			String mailMessageId = headerInfo1.getMailMessageId();
			// The start marks are keyed by message id and split by whether the activity was opened
			// from a push or from the list.
			if (isPushLaunch()) {
				TimeTracker.markStartTime(PerformanceEvents.getOpenMailFromPush(mailMessageId));
				TimeTracker.markStartTime(PerformanceEvents.getLoadMailFromPush(mailMessageId));
			} else {
				TimeTracker.markStartTime(PerformanceEvents.getOpenMailFromList(mailMessageId));
				TimeTracker.markStartTime(PerformanceEvents.getLoadMailFromList(mailMessageId));
			}
		}
		// Paired with detach in onStop, so sending progress updates reach the snackbar only while
		// the activity is started.
		sendingSnackBarUpdater.setProgressListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (webViewWorkaroundActive) return;
		sendingSnackBarUpdater.detach();
	}

	@Override
	public void showAttachment(String msgId) {
		if (!tutorialShown) {
			showTutorialIfNeeded();
			tutorialShown = true;
		}
		if (msgId != null && msgId.equals(getCurrentMailId())) {
			updateReplyMenuState();
		}
	}

	@Override
	public FastReplyMode getFastReplyMode() {
		// Returns BOTH when the fast-reply feature is supported, and NONE otherwise.
		boolean isSupported = dataManager.isFeatureSupported(MailFeature.FAST_REPLY, getApplicationContext());
		return isSupported ? FastReplyMode.BOTH : FastReplyMode.NONE;
	}

	@Override
	public ToolBarAnimator getToolBarAnimator() {
		if (toolBarAnimator == null) {
			toolBarAnimator = createToolBarAnimator(false);
		}
		return toolBarAnimator;
	}

	protected boolean isSlideStackMode() {
		// Two-pane layout switches off page-change listening and makes onBecameTop close the
		// reader.
		return SlideStackActivity.isTwoPaneLayout(getApplicationContext());
	}

	public boolean isPageChanged() {
		return pageChanged;
	}

	@Override
	public void hideToolbar() {
	}

	@Override
	public View getReplyMenuView() {
		return viewPager;
	}

	@Override
	public void onDialogResult(RequestCode requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored.
		if (resultCode == RESULT_OK) {
			handleActivityResult(requestCode, resultCode, data);
		}
	}

	protected void clearPushNotification() {
		if (getCurrentMailViewFragment() != null) {
			getCurrentMailViewFragment().clearMessageNotification();
		}
	}

	protected void checkAdapterInitialized() {
		if (pagerAdapter == null) {
			// Fails fast for callers that index the adapter, such as onPageSelected and
			// moveToNextHeader.
			throw new IllegalStateException("adapter not initialized");
		}
	}

	public void openMailList(HeaderInfo headerInfo) {
		Intent intent = new Intent();
		// Opens the portal screen in portal mode and the slide-stack screen otherwise. CLEAR_TOP
		// returns to an existing instance. The selected header is passed only in two-pane layout,
		// and only when a header is given.
		if (getPortalManager().isPortalModeActive()) {
			intent.setClass(this, MailPortalActivity.class);
		} else {
			intent.setClass(this, SlideStackActivity.class);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		if (SlideStackActivity.isTwoPaneLayout(getApplicationContext()) && headerInfo != null) {
			intent.putExtra("selected_mail", (Parcelable) headerInfo);
		}
		startActivity(intent);
	}

	@Override
	public void onPageCommitted(int position) {
		pageChanged = true;
		MailViewFragment mailViewFragment = getCurrentMailViewFragment();
		if (mailViewFragment != null) {
			mailViewFragment.resetSecurityBanners();
		}
	}

	protected void configureViewPager(final ScrollableViewPager viewPager) {
		// An offscreen limit of 1 keeps the pages on both sides of the visible one alive. Any
		// later layout change refreshes every fragment's read timer.
		viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.view_pager_page_margin));
		viewPager.setOffscreenPageLimit(1);
		viewPager.setPageMarginDrawable(R.color.border);
		viewPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				refreshFragmentsOnLayout(ReadActivity.this);
			}
		});
	}

	@Override
	public void onResultConfirmed() {
		MailViewFragment fragment = getCurrentMailViewFragment();
		if (fragment == null) return;
		// Does nothing when no fragment is current.
		fragment.logScreenshotShare();
	}

	@Override
	public void onDismissClick() {
		MailViewFragment fragment = getCurrentMailViewFragment();
		if (fragment != null) {
			fragment.forwardMessage();
		}
	}

	@Override
	public void dismissSnackbar(SnackbarParams params) {
		if (snackbarUpdater != null) {
			snackbarUpdater.dismissSnackbar(params);
		}
	}

	@Override
	public boolean isSmartReplyShown() {
		MailViewFragment currentMailViewFragment = getCurrentMailViewFragment();
		if (currentMailViewFragment != null) {
			return currentMailViewFragment.canShowSmartReply();
		}
		return false;
	}

	@Override
	public void updateProgress(SendMessageProgressDetachableStatus progress) {
		// Forwards each sending status to the snackbar updater, which is attached in onStart.
		sendingSnackBarUpdater.updateStatus(progress);
	}

	/**
	 * This is where fragments are being added.
	 */
	private static class InitViewPagerAdapter extends FragmentAccessEvent<AccessFragment, EmptyCallHandler> {
		/**
		 * Bundle and header are transient, so they are not serialized with the event. The event is
		 * built as non-recoverable through Recoverable.False.
		 */
		private static final long serialVersionUID = -4703733790540668149L;
		private final transient Bundle bundle;
		private final transient HeaderInfo headerInfo;

		protected InitViewPagerAdapter(AccessFragment owner, Bundle bundle, HeaderInfo headerInfo) {
			super(owner, new Recoverable.False());
			this.bundle = bundle;
			this.headerInfo = headerInfo;
		}

		/**
		 * performChecks throws AccessibilityException when access fails, so the adapter is built
		 * only after every check passes. The owner activity must be resumed before the accessor
		 * fragment is fetched or added. The list adapter receives stub thread listeners and the
		 * accessor's factories and handlers, and onEventComplete marks the event done.
		 */
		@Override
		public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
			AccessFragment accessFragment = getOwnerOrThrow();
			Context context = accessFragment.requireContext();
			new ActionBuilderImpl<>(context, getDataManagerOrThrow())
					.withAccessCallBack(callBackHolder)
					.performChecks();

			ReadActivity readActivity = (ReadActivity) getOwnerOrThrow().getActivity();
			new ActivityAccess(readActivity).ensureResumed();
			ReadMailsAccessorFragment headersAccessorFragment = readActivity.getOrAddAccessorFragment(headerInfo);
			final CommonMailListAdapter mailListAdapter = new CommonMailListAdapter(
					context,
					headersAccessorFragment.getAccessibilityErrorDelegate(),
					null,
					new StubMetaThreadActionListener(),
					new StubPinnedMailsThreadActionListener(),
					headersAccessorFragment.getPresenterFactory(),
					headersAccessorFragment.getPaymentPlatesPresenterFactory(),
					headersAccessorFragment.getGoToActionHandler(),
					headersAccessorFragment.getAnalyticTracker()
			);
			readActivity.setPagerAdapter(new EndlessViewPagerAdapter(readActivity.getApplicationContext(),
					readActivity.getSupportFragmentManager(), headerInfo, mailListAdapter,
					headersAccessorFragment.getAdapterListener()), bundle);

			onEventComplete();
		}

		@NonNull
		@Override
		protected EmptyCallHandler getCallHandler(@NonNull AccessFragment callBack) {
			return new EmptyCallHandler();
		}
	}

	/**
	 * The Iterable over the fragment manager's list, whose iterator yields only MailViewFragment
	 * entries.
	 */
	private static class MailViewFragments implements Iterable<MailViewFragment> {
		private final List fragments;

		@Override
		public Iterator iterator() {
			return new MailViewFragmentsIterator(fragments);
		}

		private MailViewFragments(List fragments) {
			this.fragments = fragments;
		}
	}

	/**
	 * Reports a page change only when the pager comes to rest on a different header than the one
	 * last reported.
	 */
	private static class PageChangeListener extends OnPageChangeListenerWrapper {
		private final EndlessViewPagerAdapter pagerAdapter;
		private String lastMailId;

		/**
		 * Creates wrapper with listener to send callbacks to
		 *
		 * @param viewPagerListener {@link OnPageChangeListenerWrapper.ViewPagerListener} callback
		 *                          listener
		 */
		public PageChangeListener(OnPageChangeListenerWrapper.ViewPagerListener viewPagerListener, EndlessViewPagerAdapter pagerAdapter) {
			super(viewPagerListener);
			this.pagerAdapter = pagerAdapter;
		}

		@Override
		protected int getCurrentPosition() {
			// The position comes from the adapter's current header id, not from the pager item.
			return pagerAdapter.findHeaderPosition(pagerAdapter.getCurrentHeaderId());
		}

		@Override
		protected boolean shouldNotify(int state) {
			// When idle, it notifies only if the id changed, so swiping from A to B notifies once,
			// while dragging away and back to A does not. Leaving idle with no id recorded
			// captures the starting id.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				String currentHeaderId = pagerAdapter.getCurrentHeaderId();
				if(!TextUtils.equals(currentHeaderId, lastMailId)) {
					lastMailId = currentHeaderId;
					return true;
				}
			} else if (lastMailId == null) {
				lastMailId = pagerAdapter.getCurrentHeaderId();
			}

			return false;
		}
	}

	/**
	 * Shows the hint view while the animation runs and removes it from layout when the animation
	 * ends.
	 */
	private static class TutorialAnimationListener implements Animation.AnimationListener {

		private View targetView;

		private TutorialAnimationListener(View targetView) {
			this.targetView = targetView;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			targetView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			targetView.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}

	/**
	 * Toolbar visibility requests from inner scrolling views are passed to the animator with the
	 * same flag for both arguments.
	 */
	public class MailsScrollListenerDelegate extends ToolBarAnimator.InnerScrollListenerDelegateImpl {
		@Override
		public void setToolbarVisible(boolean visible) {
			ToolBarAnimator animator = ReadActivity.getToolBarAnimator(ReadActivity.this);
			animator.update(visible, visible);
		}
	}

	/**
	 * Looks one element ahead so hasNext knows whether another MailViewFragment remains. For
	 * example, the list [A, X, B], where X is another fragment type, yields A and then B.
	 */
	public static class MailViewFragmentsIterator implements Iterator<MailViewFragment> {

		private final Iterator iterator;
		private MailViewFragment nextFragment;

		public MailViewFragmentsIterator(List fragments) {
			iterator = fragments.iterator();
			advance();
		}

		private void advance() {
			// Cleared first, so reaching the end of the list leaves nextFragment null and hasNext
			// false. Null entries fail instanceof and are skipped.
			nextFragment = null;
			while (iterator.hasNext() && nextFragment == null) {
				Fragment next = (Fragment) iterator.next();
				if (next instanceof MailViewFragment) {
					nextFragment = (MailViewFragment) next;
				}
			}
		}

		@Override
		public MailViewFragment next() {
			MailViewFragment cur = nextFragment;
			advance();
			return cur;
		}

		@Override
		public boolean hasNext() {
			return nextFragment != null;
		}
	}
}
