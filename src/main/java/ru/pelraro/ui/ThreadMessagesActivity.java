/*
 * Hosts the screen listing the messages of one mail thread. onCreate builds a ThreadModel from the
 * launching intent and the active login, then adds a ThreadMessagesFragment under a fixed tag, or
 * recovers it after a restore. Snackbars, toolbar animation and reply-menu callbacks are routed
 * between that fragment and the reply menu presenter. Reply, reply-all and forward clicks check
 * folder grants, pick a header (the open message, or the first list item) and pack WriteActivity
 * extras into a serializable builder. That builder is sent as an access event, which starts the
 * editor only after a folder access check. An adapter observer reloads the menu and toolbar
 * whenever the list switches between empty and non-empty.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.RepresentationToThreadModelMapper;
import ru.pelraro.data.entities.ThreadModel;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ActionBuilder;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.BuildHeaderInfoVisitor;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.ui.fragments.mailbox.BaseReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.BottomLineReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.EmailsActionAnalyticsHandler;
import ru.pelraro.ui.fragments.mailbox.FloatingMenuInfoHolder;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment;
import ru.pelraro.ui.fragments.mailbox.ReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.Replyable;
import ru.pelraro.ui.fragments.mailbox.ThreadMessagesFragment;
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationResolver;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.RelativeLayoutPosition;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.CustomToolbarResolver;
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.ui.portal.MailPortalActivity;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.animation.ToolBarAnimatorImpl;
import ru.pelraro.uikit.animation.ToolbarLayoutAction;
import ru.pelraro.util.reporter.AppReporter;

@AndroidEntryPoint
public class ThreadMessagesActivity extends Hilt_ThreadMessagesActivity
		implements FloatingMenuInfoHolder, SetTagInterface, BaseReplyMenuFragment.ReplyMenuInterface,
		Replyable, ViewTreeObserver.OnGlobalLayoutListener, SnackbarUpdater, ToolbarManagerResolver, NavigationIconSetter,
		CustomToolbarResolver, ToolbarConfigurationResolver, BaseReplyMenuFragment.AccessibilityVisibilityInterface {

	/**
	 * Filled by Hilt field injection during the generated base class's onCreate, so it is usable
	 * only after super.onCreate returns.
	 */
	@Inject
	EmailsActionAnalyticsHandler analyticsHandler;

	/**
	 * Tag under which the list fragment is added; every lookup of the fragment goes through this
	 * tag.
	 */
	private static final String CURRENT_THREAD_MESSAGE_FRAGMENT_TAG = "thread_messages_fragment";

	/**
	 * Intent-extra key holding the parcelable thread representation.
	 */
	private static final String THREAD_REPRESENTATION = "thread_representation";

	/**
	 * A single observer instance is kept, so its previousSize survives pause and resume, and the
	 * same object is both registered and passed on pause.
	 */
	private RecyclerView.AdapterDataObserver headersObserver = new MailHeadersListChangeListener();

	/**
	 * Fallback snackbar host attached to the fragment container, used only while the list fragment
	 * cannot be found.
	 */
	private SnackbarUpdaterImpl snackbarUpdater;
	/**
	 * Assigned in onCreate; most other methods look the fragment up by tag instead of reading this
	 * field.
	 */
	private ThreadMessagesFragment messagesFragment;
	private ToolbarManager toolbarManager;
	private CustomToolbar toolbar;
	private ToolBarAnimator toolBarAnimator;
	private MailsScrollListenerDelegate scrollListenerDelegate;
	/**
	 * Built once in onCreate; hasGrant reads its folder id, so grant checks depend on onCreate
	 * having run.
	 */
	private ThreadModel threadModel;

	/**
	 * Reloads the menu state when the thread list becomes empty or stops being empty.
	 */
	private class MailHeadersListChangeListener extends RecyclerView.AdapterDataObserver {

		/**
		 * Starts at zero, so the first change that brings items in counts as a transition to
		 * non-empty.
		 */
		private int previousSize = 0;

		@Override
		public void onChanged() {

			ThreadMessagesFragment messagesFragment = findMessagesFragment();
			int newSize = messagesFragment.getMailItems().size();
			// Reloads only when the list crosses the empty boundary, for example 0→3 or 5→0, but
			// not 3→5.
			if ((previousSize == 0 && newSize > 0) || (previousSize > 0 && newSize == 0)) {
				reload();
			}
			previousSize = newSize;
		}
	}

	/**
	 * AUTO lets accessibility services see the view as usual; NO_HIDE_DESCENDANTS hides the view
	 * and its whole subtree from them. Views missing from the layout are skipped.
	 */
	private void setViewAccessibilityImportant(int viewId, boolean isImportant) {
		View view = findViewById(viewId);
		if (view != null) {
			if (isImportant) {
				view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
			} else {
				view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
			}
		}
	}

	public class MailsScrollListenerDelegate extends ToolBarAnimator.InnerScrollListenerDelegateImpl {

		@Override
		public void setToolbarVisible(boolean isVisible) {
			ThreadMessagesFragment messagesFragment = findMessagesFragment();
			// The second flag is true only when the toolbar is shown and the thread has at least
			// one item.
			getToolBarAnimator().update(isVisible,
					isVisible && !messagesFragment.getMailItems().isEmpty()
			);
		}
	}

	private MailThreadRepresentation getThreadRepresentation() {
		Bundle extras = getIntent().getExtras();
		// Returns null when the extras hold nothing under THREAD_REPRESENTATION.
		return extras.getParcelable(THREAD_REPRESENTATION);
	}

	private NewMailParameters buildNewMailParameters(HeaderInfo headerInfo) {
		return new NewMailParameters.Builder()
				.setHeaderInfo(headerInfo)
				.build();
	}

	@Override
	protected void handleIntentAccount() throws AccessibilityException {
		// Account and folder are switched only for launches from a push notification.
		if (isPushLaunch()) {
			MailThreadRepresentation threadRepresentation = getThreadRepresentation();
			if (threadRepresentation != null) {
				selectAccountAndFolder(threadRepresentation.getMailThread().getAccountName(),
						threadRepresentation.getFolderId());
			}
		}
	}

	@Override
	public View getReplyMenuView() {
		// In two-pane layout the menu anchors to the message container; otherwise it anchors to
		// the fragment's RecyclerView, or gets null while the fragment or its view is not there
		// yet.
		if (isTwoPaneLayout()) {
			return findContainerView();
		}
		final Fragment fragment = findMessagesFragment();
		View fragmentView = fragment == null ? null : fragment.getView();
		return fragmentView == null ? null : fragmentView.findViewById(R.id.recycler_view);
	}

	private SnackbarUpdater getSnackbarUpdater() {
		// Prefers the list fragment as snackbar host and falls back to the activity's own updater
		// when no fragment is attached under the tag.
		return findMessagesFragment() != null ? findMessagesFragment() : snackbarUpdater;
	}

	private ThreadMessagesFragment findMessagesFragment() {
		return ((ThreadMessagesFragment) getSupportFragmentManager().findFragmentByTag(CURRENT_THREAD_MESSAGE_FRAGMENT_TAG));
	}

	private ThreadModel createThreadModel() {
		MailThreadRepresentation threadRepresentation = getThreadRepresentation();
		return RepresentationToThreadModelMapper.mapToThreadModel(
				threadRepresentation, CommonDataManager.from(this).getActiveLogin()
		);
	}

	private HeaderInfo findHeaderInfoFromFragment() {
		ThreadMessagesFragment messagesFragment = findMessagesFragment();
		if (messagesFragment == null) {
			return null;
		}
		// Null when there is no fragment or the list is empty; otherwise the header is built from
		// the first list item through the visitor.
		List<MailListItem<?>> mailItems = (List<MailListItem<?>>) messagesFragment.getMailItems();
		return mailItems.isEmpty() ? null : mailItems.get(0).acceptVisitor(new BuildHeaderInfoVisitor());
	}

	@Override
	protected BaseReplyMenuFragment.Mode getReplyMenuMode() {
		// A second pane gets the bottom-line bar; a single pane gets the floating action button,
		// and createReplyMenuFragment follows the same choice.
		if (hasSecondPane()) {
			return BaseReplyMenuFragment.Mode.BOTTOM_LINE;
		} else {
			return BaseReplyMenuFragment.Mode.FLOATING_ACTION_BUTTON;
		}
	}

	@Override
	protected BaseReplyMenuFragment createReplyMenuFragment() {
		if (getReplyMenuMode() == BaseReplyMenuFragment.Mode.BOTTOM_LINE) {
			return new BottomLineReplyMenuFragment();
		} else {
			return new ReplyMenuFragment();
		}
	}

	protected View getRootView() {
		return findViewById(R.id.fragment_root_view);
	}

	private void configureStatusBar() {
		StatusBarConfigurator.configure(this);
	}

	private void setupToolbar() {
		// Must run after setContentView; it assigns the toolbar and toolbarManager fields that
		// setNavigationIcon and getToolbarConfiguration read.
		toolbar = (CustomToolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ThemeToolbarConfiguration toolBarConfiguration = new ThemeConfigToolbarConfigurationCreator(
				getApplicationContext()).create();
		toolbarManager = new ToolbarManagerFactory().createSupportToolbarManager(this, toolBarConfiguration, toolbar);
		// The shadow view's visibility comes from the theme configuration.
		findViewById(R.id.toolbar_shadow).setVisibility(toolBarConfiguration.getShadowVisibility());
	}

	/**
	 * The header of the open message only; null when no message is open.
	 */
	@Override
	public HeaderInfo getHeaderInfo() {
		return super.getCurrentHeaderInfo();
	}

	protected HeaderInfo getCurrentHeaderInfo() {
		HeaderInfo headerInfo = getHeaderInfo();
		// Falls back to the first list item's header when getHeaderInfo yields null.
		return headerInfo == null ? findHeaderInfoFromFragment() : headerInfo;
	}

	private void dispatchReplyAccessEvent(HeaderInfo headerInfo, ReplyIntentBuilder intentBuilder) {
		sendAccessEvent(new ReplyMenuAccessEvent(getAccessFragment(), headerInfo, intentBuilder));
	}

	@Override
	protected boolean shouldUpdateHeader() {
		// Also waits for the list fragment's adapter to be ready.
		return super.shouldUpdateHeader() && messagesFragment.isAdapterReady();
	}

	@Override
	protected boolean shouldRegisterDeeplink() {
		return true;
	}

	@Override
	protected HeaderInfo resolveHeaderInfo(HeaderInfo defaultHeaderInfo) {
		return HeaderInfoBuilder.from(defaultHeaderInfo);
	}

	@Override
	protected boolean isHeaderEditable() {
		ThreadMessagesFragment messagesFragment = findMessagesFragment();
		return getCurrentMailViewFragment() != null
				|| !messagesFragment.getMailItems().isEmpty();
	}

	@Override
	protected boolean isEditorResult(RequestCode requestCode, int resultCode, Intent data) {
		// Non-OK results never count. For a move, the result counts only when the target folder
		// (-1 if the extra is missing) does not have threads enabled. Any other recognized action
		// counts, and an unmapped request code (null action) does not.
		if (resultCode == RESULT_OK) {
			final EntityAction action = EntityAction.from(requestCode);
			if (action == EntityAction.MOVE) {
				long extraLongFolderDst = data.getLongExtra("extra_folder_to", -1L);
				return !MailBoxFolder.isThreadEnabled(extraLongFolderDst);
			} else {
				return action != null;
			}
		}
		return false;
	}

	public void onReplyMenuStateChanged(boolean isOpened) {
		// On opening, both toolbar layers are shown and the presenter learns whether the open
		// message sits in the outbox; the options menu stays disabled until the menu closes.
		if (isOpened) {
			getToolBarAnimator().update(true, true);
			ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
			if (replyMenuPresenter != null) {
				HeaderInfo headerInfo = getHeaderInfo();
				replyMenuPresenter.onMenuStateChanged(isOpened,
						headerInfo != null && ContextualMailBoxFolder.isOutbox(headerInfo.getFolderId()));
			}
		}
		setOptionsMenuEnabled(!isOpened);
	}

	@Override
	public void onMenuAction(String actionName) {
		MailViewFragment currentMailViewFragment = getCurrentMailViewFragment();
		// Logged only when a single message view is open.
		if (currentMailViewFragment != null) {
			currentMailViewFragment.logEmailAction(actionName);
		}
	}

	@Override
	public void onDeleteClick() {
		// Starts a plain reply (reply_all false) after a WRITE grant check; unlike the other two
		// paths it uses only the open message's header, so nothing happens when none is open.
		if (!hasGrant(GrantsEnum.WRITE)) {
			showActionDisabledNotification();
			return;
		}
		HeaderInfo headerInfo = getHeaderInfo();
		if (headerInfo != null) {
			analyticsHandler.trackMessageInThreadAction("Reply", headerInfo);
			ReplyIntentBuilder intentBuilder = new ReplyIntentBuilder(getString(R.string.action_reply));
			intentBuilder.addExtra("reply_all", Boolean.FALSE);
			intentBuilder.addExtra("previous_folder", getPreviousFolderId());
			intentBuilder.addExtra("extra_new_mail_params", buildNewMailParameters(headerInfo));
			dispatchReplyAccessEvent(headerInfo, intentBuilder);
		}
	}

	@Override
	protected boolean hasGrant(GrantsEnum grant) {
		// Grants are checked against the thread's folder, not the folder of the individual
		// message.
		return FolderGrantsManager.INSTANCE.isGrantAllowed(threadModel.getFolderId(), grant);
	}

	@Override
	public void onReplyClick() {
		MailViewFragment currentMailViewFragment = getCurrentMailViewFragment();
		if (currentMailViewFragment != null) {
			// Saves the note of the open message, if any.
			currentMailViewFragment.saveNote();
		}
	}

	@Override
	public void onDismissClick() {
		// Starts a forward after a FORWARD grant check, using the open message or else the first
		// list item.
		if (!hasGrant(GrantsEnum.FORWARD)) {
			showActionDisabledNotification();
			return;
		}
		HeaderInfo headerInfo = getCurrentHeaderInfo();
		if (headerInfo != null) {
			analyticsHandler.trackMessageInThreadAction("Forward", headerInfo);
			ReplyIntentBuilder intentBuilder = new ReplyIntentBuilder(getString(R.string.action_forward));
			intentBuilder.addExtra("extra_new_mail_params", buildNewMailParameters(headerInfo));
			dispatchReplyAccessEvent(headerInfo, intentBuilder);
		}
	}

	@Override
	public void onForwardClick() {
		// Starts a reply-all (reply_all true) after a WRITE grant check, with the same header
		// fallback as forwarding.
		if (!hasGrant(GrantsEnum.WRITE)) {
			showActionDisabledNotification();
			return;
		}
		HeaderInfo headerInfo = getCurrentHeaderInfo();
		if (headerInfo != null) {
			analyticsHandler.trackMessageInThreadAction("ReplyAll", headerInfo);
			ReplyIntentBuilder intentBuilder = new ReplyIntentBuilder(getString(R.string.action_reply));
			intentBuilder.addExtra("reply_all", Boolean.TRUE);
			intentBuilder.addExtra("previous_folder", getPreviousFolderId());
			intentBuilder.addExtra("extra_new_mail_params", buildNewMailParameters(headerInfo));
			dispatchReplyAccessEvent(headerInfo, intentBuilder);
		}
	}

	@Override
	public boolean showSnackbar(SnackbarParams snackbarParams) {
		return getSnackbarUpdater().showSnackbar(snackbarParams);
	}

	@Override
	public void dismissSnackbar(SnackbarParams snackbarParams) {
		getSnackbarUpdater().dismissSnackbar(snackbarParams);
	}

	@Override
	public void replaceSnackbar(SnackbarParams old, SnackbarParams newSnackbar) {
		getSnackbarUpdater().replaceSnackbar(old, newSnackbar);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built before anything that checks grants, and after super.onCreate so the injected
		// fields exist.
		threadModel = createThreadModel();
		setContentView(R.layout.thread_messages_activity);

		setupToolbar();
		configureStatusBar();

		snackbarUpdater = new MailSnackbarUpdaterImpl(
				(ViewGroup) findViewById(R.id.thread_messages_fragment_container),
				LayoutInflater.from(this),
				this
		);

		ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();

		if (replyMenuPresenter != null) {
			replyMenuPresenter.onCreate();
		}

		// On a fresh start the fragment is created and added; after a restore the FragmentManager
		// has already recreated it, so it is only looked up by tag, which avoids a duplicate.
		if (savedInstanceState == null) {
			messagesFragment = ThreadMessagesFragment.newInstance(threadModel);
			getSupportFragmentManager()
					.beginTransaction()
					.replace(
							R.id.thread_messages_fragment_container,
							messagesFragment,
							CURRENT_THREAD_MESSAGE_FRAGMENT_TAG
					).commitAllowingStateLoss();
		} else {
			messagesFragment = ((ThreadMessagesFragment)
					getSupportFragmentManager().findFragmentByTag(CURRENT_THREAD_MESSAGE_FRAGMENT_TAG));
		}

		// The presenter's subscription waits for the first layout in which the container has a
		// real size.
		getRootView().getViewTreeObserver().addOnGlobalLayoutListener(this);
		sendAccessEvent(new BaseMailActivity.ChangeAccountAccessEvent(getAccessFragment()));
		MailAppDependencies.analytics(this).threadMessagesView(isPushLaunch());
	}

	@Override
	public void onGlobalLayout() {
		ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
		View container = findViewById(R.id.thread_messages_fragment_container);

		// Removes itself after the first layout in which the presenter exists and the container is
		// non-empty in both dimensions; until then it runs on every layout pass.
		if (replyMenuPresenter != null && container != null && container.getHeight() > 0 && container.getWidth() > 0) {
			getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
			replyMenuPresenter.subscribe(container);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent may target another account, so the account-change event is sent again.
		sendAccessEvent(new BaseMailActivity.ChangeAccountAccessEvent(getAccessFragment()));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passes the same observer instance that onResumeFragments registers.
		findMessagesFragment().registerUnregister(headersObserver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getToolBarAnimator().applyStateOnPreDraw();
		applyPendingHeader();
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// Fragments are resumed at this point, so the tag lookup finds the list fragment; reload
		// then syncs the menu and toolbar with the current list.
		findMessagesFragment().registerDataObserver(headersObserver);
		reload();
	}

	/**
	 * Serializable so it can travel inside the serializable access event; extras go in a HashMap,
	 * so adding the same name twice keeps only the last value.
	 */
	private static class ReplyIntentBuilder implements Serializable {

		private static final long serialVersionUID = -4253441806827110403L;
		private final Map<String, Serializable> mExtras;
		private final String mAction;

		private ReplyIntentBuilder(@NonNull String action) {
			mExtras = new HashMap<>();
			mAction = action;
		}

		public void addExtra(@NonNull String name, Serializable value) {
			mExtras.put(name, value);
		}

		public Intent build(@NonNull Context context) {
			// Starts from the WriteActivity navigation intent for the action, then copies every
			// stored extra onto it.
			Intent intent = WriteActivity.createIntentForNavigation(context, mAction);
			for (Map.Entry<String, Serializable> extra : mExtras.entrySet()) {
				intent.putExtra(extra.getKey(), extra.getValue());
			}
			return intent;
		}

		public String getAction() {
			return mAction;
		}

		public Map<String, Serializable> getExtras() {
			return mExtras;
		}
	}

	/**
	 * Carries the header and intent builder until access is granted, then opens the editor from
	 * the owner fragment's activity.
	 */
	private static class ReplyMenuAccessEvent extends FragmentAccessEvent<AbstractAccessFragment, EmptyCallHandler> {

		private static final long serialVersionUID = 2072031423763589698L;
		private HeaderInfo mHeaderInfo;
		private ReplyIntentBuilder mIntentBuilder;

		protected ReplyMenuAccessEvent(AbstractAccessFragment ownner, HeaderInfo headerInfo, ReplyIntentBuilder intentBuilder) {
			super(ownner);
			mHeaderInfo = headerInfo;
			mIntentBuilder = intentBuilder;
		}

		@Override
		@NonNull
		protected EmptyCallHandler getCallHandler(@NonNull AbstractAccessFragment ownner) {
			return new EmptyCallHandler();
		}

		@Override
		public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
			// The editor starts only through the folder access check on the header's folder; if
			// the owner has lost its activity, nothing starts.
			new ActionBuilderImpl<>(getOwnerOrThrow().getContext(), getDataManagerOrThrow())
					.withAccessCallBack(accessCallBackHolder)
					.withFolderAccessCheck(mHeaderInfo.getFolderId())
					.doAction(new ActionBuilder.AccessAction() {
						@Override
						public void run() {
							final Activity activity = getOwnerOrThrow().getActivity();
							if (activity != null) {
								activity.startActivity(mIntentBuilder.build(activity));
							}
						}
					});
			// Reached after doAction returns, so the event is completed once the action has been
			// handed off.
			onEventComplete();
		}

		@Override
		public boolean onCancelled() {
			return false;
		}
	}

	@Override
	public void reload() {
		ThreadMessagesFragment messagesFragment = findMessagesFragment();
		boolean isPageEmpty = messagesFragment.getMailItems().isEmpty();
		// Counts as loading while the adapter is not ready or a swipe refresh is running.
		boolean isBodyLoading = !messagesFragment.isAdapterReady() || messagesFragment.getSwipeRefresh().isRefreshing();
		ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();

		if (replyMenuPresenter != null) {
			replyMenuPresenter.reloadMenu();
		}
		// Keeps the primary toolbar state and shows the secondary layer unless the list is empty
		// and loading has finished. Example: empty list, ready adapter, no refresh gives false.
		getToolBarAnimator().update(getToolBarAnimator().isPrimaryVisible(), !isPageEmpty || isBodyLoading);
	}

	@Override
	public boolean isReplyEnabled() {
		// Fast reply needs the feature and a single pane.
		return getCommonDataManager().isFeatureSupported(MailFeature.FAST_REPLY, getApplicationContext())
				&& !hasSecondPane();
	}

	@Override
	protected void onRequestResult(RequestCode requestCode, int resultCode, Intent data) {
		ThreadMessagesFragment fragment = findMessagesFragment();
		if (fragment != null) {
			// The list fragment handles the dialog result before the base class does.
			fragment.handleDialogResult(requestCode, resultCode, data);
		}
		super.onRequestResult(requestCode, resultCode, data);
	}

	@Override
	public boolean isSelectionMode() {
		return isTwoPaneLayout();
	}

	public long getPreviousFolderId() {
		HeaderInfo headerInfo = findHeaderInfoFromFragment();
		// Returns -1 when no header can be found.
		return headerInfo != null ? headerInfo.getFolderId() : -1L;
	}

	@Override
	protected ViewGroup findContainerView() {
		return (ViewGroup) findViewById(R.id.message_fragment_container);
	}

	@Override
	protected ViewGroup findReplyMenuContainer() {
		return (ViewGroup) findViewById(R.id.floating_menu_fragment);
	}

	@Override
	protected MailsAbstractFragment getMailsFragment() {
		return messagesFragment;
	}

	public void showActionDisabledNotification() {
		AppReporter.obtain(getApplicationContext()).builder().withTextRes(R.string.disable_action_notification).build().report();
	}

	@Override
	protected RelativeLayoutPosition findLayoutPosition() {
		final View fragmentRootView = findViewById(R.id.fragment_root_view);
		// Null when the root view does not implement RelativeLayoutPosition.
		return fragmentRootView instanceof RelativeLayoutPosition ? (RelativeLayoutPosition) fragmentRootView : null;
	}

	@Override
	public int getFloatingMenuOffset() {
		final BaseReplyMenuFragment replyMenuFragment = getReplyMenuFragment();
		if (replyMenuFragment != null) {
			// Zero while no reply menu fragment exists.
			return replyMenuFragment.getMenuOffset();
		}
		return 0;
	}

	@Override
	public void setTag(String tag) {
		View toolbar = findViewById(R.id.toolbar);
		if (toolbar != null) {
			toolbar.setTag(tag);
		}
	}

	@Override
	protected void onHeaderShown(HeaderInfo headerInfo) {
		super.onHeaderShown(headerInfo);
		MailsAbstractFragment messageFragment = messagesFragment;
		if (messageFragment != null) {
			// Marks the shown header as selected in the list.
			messageFragment.setSelectedHeaderInfo(headerInfo);
		}
	}

	@Override
	public ToolBarAnimator getToolBarAnimator() {
		// Created lazily on first use, which must come after setContentView because it looks up
		// views; the toolbar layout is registered as the primary action.
		if (toolBarAnimator == null) {
			final View mainBar = findViewById(R.id.toolbar_layout);
			toolBarAnimator = ToolBarAnimatorImpl
					.create(findViewById(R.id.fragment_root_view), mainBar,
							BaseSettingsActivity.getToolbarAnimationSettings(this));
			toolBarAnimator.addPrimaryAction(new ToolbarLayoutAction(mainBar));
		}
		return toolBarAnimator;
	}

	@Override
	public ToolBarAnimator.InnerScrollListenerDelegate getScrollListenerDelegate() {
		if (scrollListenerDelegate == null) {
			scrollListenerDelegate = new MailsScrollListenerDelegate();
		}
		return scrollListenerDelegate;
	}

	@Override
	public void setNavigationIcon(Drawable drawable) {
		toolbar.setNavigationIcon(drawable);
	}

	@Override
	public CustomToolbar getCustomToolbar() {
		return (CustomToolbar) findViewById(R.id.toolbar);
	}

	@Override
	public ToolbarManager getToolbarManager() {
		return toolbarManager;
	}

	@Override
	public void refreshList() {
		// Push launches route through onBackPressed, which may open the main screen; other
		// launches just finish.
		if (isPushLaunch()) {
			onBackPressed();
		} else {
			finish();
		}
	}

	@Override
	public ThemeToolbarConfiguration getToolbarConfiguration() {
		return toolbarManager.getConfiguration();
	}

	public HeaderInfo getReplyHeaderInfo() {
		// With a second pane only the open message counts; otherwise the first list item is the
		// fallback.
		if (hasSecondPane()) {
			return getHeaderInfo();
		}
		return getCurrentHeaderInfo();
	}

	@Override
	public int getMessageCount() {
		// Returns the pixel size of the toolbar minimum-height dimension.
		return getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
	}

	@Override
	public void hideReplyMenu() {
		setViewAccessibilityImportant(R.id.thread_messages_fragment_container, true);
		setViewAccessibilityImportant(R.id.toolbar_layout, true);
	}

	@Override
	public void showReplyMenu() {
		// While the reply menu is shown, the list and toolbar subtrees are hidden from
		// accessibility services; hideReplyMenu sets them back to AUTO.
		setViewAccessibilityImportant(R.id.thread_messages_fragment_container, false);
		setViewAccessibilityImportant(R.id.toolbar_layout, false);
	}

	@Override
	public FastReplyMode getFastReplyMode() {
		// With a second pane the mode comes from the feature lookup; a single pane gets EDIT_ONLY
		// when fast reply is supported and NONE otherwise.
		if (hasSecondPane()) {
			return getFastReplyModeForFeature();
		} else {
			if (getCommonDataManager().isFeatureSupported(MailFeature.FAST_REPLY, getApplicationContext())) {
				return FastReplyMode.EDIT_ONLY;
			} else {
				return FastReplyMode.NONE;
			}
		}
	}

	@Override
	public void onBackPressed() {
		ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
		// The presenter gets the first chance; a press it consumes only closes the menu. The
		// bottom-line bar counts as always open and cannot close, so it is not asked. If the press
		// is not consumed and this is a push launch, the main screen (portal or slide stack) opens
		// with CLEAR_TOP and no animation, then this activity finishes. A null presenter always
		// takes the default path.
		if (replyMenuPresenter != null && getReplyMenuMode() != BaseReplyMenuFragment.Mode.BOTTOM_LINE
				&& replyMenuPresenter.onBackPressed()) {
			return;
		}
		if (replyMenuPresenter != null && isPushLaunch()) {
			Intent intent = new Intent();
			if (getPortalManager().isPortalModeActive()) {
				intent.setClass(this, MailPortalActivity.class);
			} else {
				intent.setClass(this, SlideStackActivity.class);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);

			finish();
		} else {
			super.onBackPressed();
			// Plays no enter animation and fades this screen out.
			overridePendingTransition(0, R.anim.fade_out);
		}

	}

}
