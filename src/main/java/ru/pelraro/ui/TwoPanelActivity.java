/*
 * Abstract activity base that shows a mail list and, when the layout has a second pane, opens the
 * selected mail beside it in a MailViewFragment while keeping a reply menu in step. The selected
 * header comes from the launching intent or from saved state, is saved again on each state save,
 * and is applied through presenter objects built from a header or a message event. Each presenter
 * either puts a mail fragment into the pane or falls back to refreshing access and dropping the
 * selection. Subclasses supply the pane and menu containers, the layout position, the mails
 * fragment, the reply menu fragment and the editor-result check. Most events end in
 * updateReplyMenuState, which recomputes the menu from the current fragments and folder grants.
 */
package ru.pelraro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import kotlin.Pair;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.navigation.WebViewWorkaroundManager;
import ru.pelraro.portal.ui.HeaderInfoState;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.fragments.adapter.AdapterEventsService;
import ru.pelraro.ui.fragments.mailbox.AbstractUndoHandlerFragment;
import ru.pelraro.ui.fragments.mailbox.BaseReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.GetMessageEvent;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment;
import ru.pelraro.ui.fragments.mailbox.SmartReplyInterface;
import ru.pelraro.ui.fragments.mailbox.fastreply.DeepFastReply;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyViewProxy;
import ru.pelraro.ui.fragments.mailbox.promodialog.PromoteViewDialog;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.PromoteMenuHelper;
import ru.pelraro.ui.fragments.view.RelativeLayoutPosition;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.ui.fragments.view.toolbar.base.FastReplyResolver;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.uikit.animation.ToolBarAnimator;

@AndroidEntryPoint
public abstract class TwoPanelActivity extends Hilt_TwoPanelActivity
        implements MailViewListener, MailsFragmentListener, ToolbarAnimatorFactory,
        AdapterEventsService.QuickActionsListener, EditModeListener,
        PromoteMenuHelper.ToolbarActivity, PromoteViewDialog.PromoActivity,
        SmartReplyInterface, FastReplyResolver {

    /**
     * The fragment shown in the second pane. It is null when no mail is open and after
     * closeMailView. onPostCreate restores it by its "MAILVIEWFRAGMENT" tag.
     */
    private MailViewFragment mailViewFragment;
    /**
     * Created lazily by getReplyMenuPresenter and then reused.
     */
    private ReplyMenuPresenter replyMenuPresenter;
    private BaseReplyMenuFragment replyMenuFragment;
    /**
     * True only while onNewIntent runs, so that shouldShowHeader lets a header be shown even when
     * this activity is not on top.
     */
    private boolean handlingNewIntent;
    @Inject
    WebViewWorkaroundManager webViewWorkaroundManager;
    /**
     * Set once in onPostCreate. It is non-null only when the layout has a second pane, and
     * isTwoPaneLayout reads it.
     */
    private ViewGroup mailViewContainer;
    /**
     * The header waiting to be shown or currently shown. It is persisted under the "selected_mail"
     * key and read back in onCreate and onNewIntent.
     */
    private HeaderInfo selectedHeaderInfo;
    /**
     * Set in onDestroy so that a late clearSelection call becomes a no-op.
     */
    private boolean destroyed;

    private RelativeLayoutPosition layoutPosition;

    @Override
    public PromoteMenuHelper.ToolbarWrapper getToolbarWrapper() {
        return new TwoPanelToolbarWrapper((CustomToolbar)this.asFragmentActivity().findViewById(R.id.toolbar));
    }

    @Override
    public boolean isFastReplyAvailable() {
        MailViewFragment mailView = getCurrentMailViewFragment();
        return mailView != null ? mailView.isSmartReplyShown() : false;
    }

    @Override
    public boolean isSmartReplyShown() {
        MailViewFragment mailView = getCurrentMailViewFragment();
        if (mailView != null) {
            return mailView.canShowSmartReply();
        }
        return false;
    }

    public HeaderInfo getOpenedHeaderInfo() {
        return getCurrentHeaderInfo();
    }

    @Override
    public FastReplyMode getFastReplyMode() {
        // A single-pane layout never offers fast reply. With a second pane, the mode is
        // CAROUSEL_ONLY when the FAST_REPLY feature is supported and NONE otherwise.
        return hasSecondPane() ? getFastReplyModeForFeature() : FastReplyMode.NONE;
    }

    protected FastReplyMode getFastReplyModeForFeature() {
        return getCommonDataManager().isFeatureSupported(MailFeature.FAST_REPLY, getApplicationContext()) ? FastReplyMode.CAROUSEL_ONLY : FastReplyMode.NONE;
    }

    @Override
    public void onBecameTop() {
        super.onBecameTop();
        applyPendingHeader();
    }

    @Override
    public boolean hasSelection() {
        return false;
    }

    public boolean isSingleMailMode() {
        return false;
    }

    /**
     * This asks the subclass for the container on every call, while isTwoPaneLayout uses the
     * container cached in onPostCreate.
     */
    protected boolean hasSecondPane() {
        return findContainerView() != null;
    }

    protected abstract ViewGroup findContainerView();

    protected abstract ViewGroup findReplyMenuContainer();

    protected abstract RelativeLayoutPosition findLayoutPosition();

    protected void onHeaderShown(HeaderInfo headerInfo) {

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start reads the selected mail from the intent. A recreated activity reads it
        // from the bundle written in onSaveInstanceState.
        if (savedInstanceState == null) {
            selectedHeaderInfo = getIntent().getParcelableExtra("selected_mail");
        } else {
            selectedHeaderInfo = savedInstanceState.getParcelable("selected_mail");
        }
    }

    @Override
    protected void onDestroy() {
        this.destroyed = true;
        super.onDestroy();
    }

    @Override
    public void clearSelection() {
        // The selection is dropped before the pane is closed. The toolbar animator then keeps its
        // current primary visibility but refreshes the editable flag, and the reply menu is
        // recomputed for the now-empty pane.
        if (!destroyed) {
            releaseMailView();
            selectedHeaderInfo = null;
            closeMailView();
            ToolBarAnimator animator = getToolBarAnimator();
            animator.update(animator.isPrimaryVisible(), isHeaderEditable());
            updateReplyMenuState();
        }
    }

    protected void closeMailView() {
        MailViewFragment mailFragment = this.mailViewFragment;
        if (mailFragment != null) {
            mailFragment.dismissDialogs();
            getSupportFragmentManager().beginTransaction()
                    .remove(mailFragment)
                    .commitAllowingStateLoss();

            // The removal is executed at once rather than queued, so the pane is already empty
            // when the field is nulled and the layout position is told no mail is selected.
            getSupportFragmentManager().executePendingTransactions();
            releaseMailView();
            this.mailViewFragment = null;
            if (layoutPosition != null) {
                layoutPosition.setHasMailSelected(false);
            }
        }
    }

    /**
     * Enables or disables both the layout content and the open mail fragment's options menu.
     * Either part is skipped when it is absent.
     */
    public void setOptionsMenuEnabled(boolean enabled) {
        RelativeLayoutPosition position = this.layoutPosition;
        if (position != null) {
            position.setContentEnabled(enabled);
        }
        MailViewFragment mailFragment = this.mailViewFragment;
        if (mailFragment != null) {
            mailFragment.setHasOptionsMenu(enabled);
        }
    }

    @Override
    public void setFolder(MailBoxFolder folder) {
        super.setFolder(folder);
        MailsAbstractFragment mailsFragment = getMailsFragment();
        if (mailsFragment != null) {
            mailsFragment.notifyDataChanged();
        }
    }

    @Override
    public void copyText(final String text) {
        updateReplyMenuState();
    }

    @Override
    public void openLink(String linkInfo) {
        invalidateOptionsMenu();
        // Works only once the open fragment has message content. The stored header state is
        // replaced by the fragment's own when none is stored or its message id differs from
        // linkInfo. If that state is not yet marked shown and the activity is not finishing, read
        // analytics are sent and, in two-pane mode, the security banners are reset.
        if (mailViewFragment != null && mailViewFragment.getMailMessageContent() != null) {
            HeaderInfoState headerInfoState = getHeaderInfoState();
            if (headerInfoState == null || !headerInfoState.getMessageId().equals(linkInfo)) {
                setHeaderInfoState(mailViewFragment.getHeaderInfoState());
            }
            headerInfoState = getHeaderInfoState();
            if (headerInfoState != null && !headerInfoState.isShown() && !isFinishing()) {
                sendReadAnalytics();
                if (hasSecondPane()) {
                    mailViewFragment.resetSecurityBanners();
                }
            }
            mailViewFragment.logMessageOpened();
        }
        updateReplyMenuState();
    }

    @Override
    public void showAttachment(String linkInfo) {
        updateReplyMenuState();
    }

    protected boolean shouldUpdateHeader() {
        return true;
    }

    /**
     * @return true if update was finished synchronously
     */
    public boolean showHeaderInfo(final HeaderInfo aHeaderInfo) {
        return presentHeader(new HeaderInfoPresenter(aHeaderInfo));
    }

    /**
     * A presenter whose payload is the header itself; its state check goes through openHeaderInfo.
     */
    class HeaderInfoPresenter extends MailHeaderPresenter<HeaderInfo> {

        protected HeaderInfoPresenter(HeaderInfo payload) {
            super(payload);
        }

        @Override
        HeaderInfo extractHeaderInfo() {
            return getPayload();
        }

        @Override
        boolean matchesState(HeaderInfoState newHeaderInfoState) {
            return openHeaderInfo(getPayload(), newHeaderInfoState);
        }

    }

	protected HeaderInfo getCurrentHeaderInfo() {
		return mailViewFragment != null? mailViewFragment.getHeaderInfo(): null;
	}

    @Override
    protected void onPause() {
        super.onPause();
        releaseMailView();
    }

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

        // The container is cached before the fragment is restored and the layout position is
        // updated, because isTwoPaneLayout below depends on it.
        mailViewContainer = findContainerView();
		mailViewFragment =
			(MailViewFragment) getSupportFragmentManager().findFragmentByTag("MAILVIEWFRAGMENT");
        resumeMailView();

        layoutPosition = findLayoutPosition();
        if (layoutPosition != null) {
            layoutPosition.setHasMailSelected(mailViewFragment != null);
        }

		// When the current layout has no second pane, a mail fragment restored from the previous
		// layout is removed.
		if (!isTwoPaneLayout()) {
			closeMailView();
		}

        updateReplyMenuState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeMailView();
    }

    private void releaseMailView() {
        if (this.mailViewFragment != null) {
            this.mailViewFragment.resumeReadTimer();
        }
    }

    private void resumeMailView() {
        if (this.mailViewFragment != null) {
            this.mailViewFragment.pauseReadTimer();
        }
    }

    @Override
    protected void onRequestResult(final RequestCode requestCode, final int resultCode, final Intent data) {
        // A successful READ_MAIL result carries the current header and its state. The state is
        // stored, the subclass may substitute the header through resolveHeaderInfo, and the result
        // is shown. A cancelled read only drops the selection. For other request codes, a
        // single-pane layout re-shows any pending selected header.
        if (requestCode == RequestCode.READ_MAIL) {
            if (resultCode == RESULT_OK) {
                HeaderInfo headerInfo = data.getParcelableExtra("current_header");
                HeaderInfoState headerInfoState = data.getParcelableExtra("current_header_state");
                setHeaderInfoState(headerInfoState);
                final HeaderInfo reselectedHeaderInfo = resolveHeaderInfo(headerInfo);
                showHeaderInfo(reselectedHeaderInfo);
                onHeaderShown(reselectedHeaderInfo);
            } else if (resultCode == RESULT_CANCELED) {
                selectedHeaderInfo = null;
            }
        } else if (isTwoPaneLayout()) {
            //nothing todo
        } else if (selectedHeaderInfo != null) {
            showHeaderInfo(selectedHeaderInfo);
        }
        // The base class handles the result after the local handling, and then any undo data in
        // the result is passed to the mails fragment.
        super.onRequestResult(requestCode, resultCode, data);

        handleUndoIntent(data);
    }

    public boolean isTwoPaneLayout() {
        return mailViewContainer != null;
    }

    protected HeaderInfo resolveHeaderInfo(final HeaderInfo aUnderlyingHeaderInfo) {
        // default - underlying header info
        return aUnderlyingHeaderInfo;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("selected_mail", selectedHeaderInfo);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        // The flag is cleared in finally, so it cannot stay true if handling the intent throws.
        handlingNewIntent = true;
        super.onNewIntent(intent);
        try {
            if (intent.hasExtra("selected_mail")) {
                selectedHeaderInfo = intent.getParcelableExtra("selected_mail");

                // The list highlight is updated only when the header was applied synchronously
                // (put into the pane) or there was nothing to show.
                if (applyPendingHeader()) {
                    updateListSelection();
                }
            }
            if (intent.hasExtra("extra_undo")) {
                AbstractUndoHandlerFragment undoFrgment = getMailsFragment();
                if (undoFrgment != null) {
                    undoFrgment.restoreUndoFromIntent(intent);
                }
            }
        } finally {
            handlingNewIntent = false;
        }

    }

    private void updateListSelection() {
        MailsAbstractFragment mailsFragment = getMailsFragment();
        if (mailsFragment != null) {
            mailsFragment.setSelectedHeaderInfo(selectedHeaderInfo);
        }
    }

    protected boolean shouldShowHeader(HeaderInfo aHeaderInfo) {
        // A header is shown only while this activity is on top, or while a new intent is being
        // handled.
        return isActivityOnTop(this) || handlingNewIntent;
    }

    /**
     * Applies a selected mail in one of two ways. The payload is kept as Object and cast to T on
     * read. Subclasses say how to obtain its HeaderInfo and whether it matches the stored header
     * state.
     */
    private abstract class MailHeaderPresenter<T> {

        private final Object payload;

        abstract HeaderInfo extractHeaderInfo();

        protected MailHeaderPresenter(final Object payload) {
            super();
            this.payload = payload;
        }

        @SuppressWarnings("unchecked")
        T getPayload() {
            return (T) payload;
        }

        /**
         * @return true if update was finished synchronously
         */
        public boolean applyHeader() {
            // The selection is recorded first. The fallback branch below may clear it again.
            selectedHeaderInfo = extractHeaderInfo();

            boolean updatedSynchronously = false;

            // The mail opens in the pane only when a container exists, the header's folder id
            // differs from 500001, and the header supports the tablet-landscape mail view.
            if (mailViewContainer != null
                    && extractHeaderInfo().getFolderId() != 500001L
                    && extractHeaderInfo().supportMailViewTabletLandscape()) {
                HeaderInfo headerInfo = extractHeaderInfo();
                // The fragment is replaced only for a different message, so selecting the already
                // open mail keeps its fragment.
                if (isMailMessageChanged(headerInfo)) {
                    showMailFragment();
                }
                if (layoutPosition != null) {
                    layoutPosition.setHasMailSelected(true);
                }
                updatedSynchronously = true;

            } else {
                // In the fallback, the selection is dropped when the presenter does not match the
                // stored state or the layout has a single pane; then refreshAccess runs. In this
                // branch applyHeader returns false.
                if (shouldUpdateHeader()) {
                    if (!matchesState(getHeaderInfoState()) || !isTwoPaneLayout()) {
                        selectedHeaderInfo = null;
                    }
                    refreshAccess();
                }
            }
            // The reply menu is closed in both branches once a header is applied.
            final ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
            if (replyMenuPresenter != null) {
                replyMenuPresenter.closeMenu();
            }
            return updatedSynchronously;
        }

        abstract boolean matchesState(HeaderInfoState newHeaderInfoState);

        private void showMailFragment() {
            releaseMailView();
            // The tag used here is the one onPostCreate looks up after recreation.
            mailViewFragment = MailViewFragment.newInstanceWithPrimary(extractHeaderInfo(), true);
            getSupportFragmentManager().beginTransaction()
                    .replace(mailViewContainer.getId(), mailViewFragment, "MAILVIEWFRAGMENT")
                    .commitAllowingStateLoss();
            resumeMailView();
        }
    }

    /**
     * A presenter for a list event. The header comes from the event, and the state check goes
     * through openMessageEvent.
     */
    class EventPresenter extends MailHeaderPresenter<GetMessageEvent> {

        protected EventPresenter(GetMessageEvent payload) {
            super(payload);
        }

        @Override
        HeaderInfo extractHeaderInfo() {
            return getPayload().getHeaderInfo();
        }

        @Override
        boolean matchesState(HeaderInfoState newHeaderInfoState) {
            return openMessageEvent(getPayload(), newHeaderInfoState);
        }
    }

    @Override
    public void onEditModeChanged(boolean editMode) {
        updateReplyMenuState();
    }

    @Override
    public void onQuickActionBound(QuickActionsAdapter.QaHolder qaHolder) {
        updateReplyMenuState();
    }

    @Override
    public void onQuickActionRecycled(QuickActionsAdapter.QaHolder qaHolder) {
        ReplyMenuPresenter presenter = getReplyMenuPresenter();
        if (presenter != null) {
            presenter.hideMenu();
        }

        updateReplyMenuState();
    }

    /**
     * Computes the menu flags from the current fragments and forwards them. For example, take an
     * open and loaded mail, a mails fragment not in edit mode and with no open row, content not
     * pending, and a folder granting WRITE, FORWARD and REPLY. The call is then
     * updateMenuState(true, true, false, isOutbox, true, true, true).
     */
    private void updateReplyMenuState() {
        MailViewFragment mailViewFragment = getCurrentMailViewFragment();
        MailsAbstractFragment fragment = getMailsFragment();
        // Also true when no mails fragment is present, and while a row's quick actions are open.
        boolean isEditMode = fragment == null || fragment.isEditMode() || fragment.isAdapterReady() && fragment.getAdapter().hasOpenItem();
        boolean isLoaded = mailViewFragment != null && mailViewFragment.isMessageLoaded();
        boolean isContentPending = mailViewFragment != null && mailViewFragment.isContentPending();
        ReplyMenuPresenter presenter = getReplyMenuPresenter();
        if (presenter != null) {
            HeaderInfo headerInfo = getCurrentHeaderInfo();
            boolean isOutbox = headerInfo != null && ContextualMailBoxFolder.isOutbox(headerInfo.getFolderId());
            presenter.updateMenuState(mailViewFragment != null, isLoaded, isEditMode, isOutbox, hasGrant(GrantsEnum.WRITE) && hasGrant(GrantsEnum.FORWARD), hasGrant(GrantsEnum.WRITE) && hasGrant(GrantsEnum.REPLY), !isContentPending);
        }
    }

    /**
     * A grant counts as allowed when no mail is open or the grant is null; otherwise the folder's
     * grants decide. Forwarding needs both WRITE and FORWARD, and replying needs both WRITE and
     * REPLY.
     */
    protected boolean hasGrant(GrantsEnum grantsEnum) {
        HeaderInfo headerInfo = getCurrentHeaderInfo();
        return headerInfo == null || grantsEnum == null ? true : FolderGrantsManager.INSTANCE.isGrantAllowed(headerInfo.getFolderId(), grantsEnum);
    }

    @Override
    public Pair<View, int[]> findView(final int resId) {
        Fragment fragment = getCurrentMailViewFragment();
        if (fragment != null) {
            final View fragView = fragment.getView();
            if (fragView != null) {
                View coords = fragView.findViewById(resId);
                if (coords != null) {
                    int[] vc = new int[2];
                    coords.getLocationInWindow(vc);
                    return new Pair<View, int[]>(coords, vc);
                }
            }
        }
        return null;
    }

    @Override
    public void highlightView(int resId) {
        // The matching view is handed to the open mail fragment through addContentView. Nothing
        // happens when the fragment, its view or the id is missing.
        MailViewFragment fragment = getCurrentMailViewFragment();
        if (fragment != null) {
            final View fragView = fragment.getView();
            if (fragView != null) {
                View coords = fragView.findViewById(resId);
                if (coords != null) {
                    fragment.addContentView(coords);
                }
            }
        }
    }

    @Override
    public void onDialogResult(RequestCode requestCode, int resultCode, final Intent data) {
        boolean isNeedHandleResult = isEditorResult(requestCode, resultCode, data);
        // An editor result is handled here only in two-pane mode with a mail open. The edited
        // header is read from the open fragment's arguments.
        if (isNeedHandleResult && isTwoPaneLayout() && getCurrentMailViewFragment() != null) {
            HeaderInfo headerInfo = getCurrentMailViewFragment().getArguments().getParcelable("extra_mail_header_info");

            EditorFactory factory = (EditorFactory) data.getSerializableExtra("editor_factory");
            if (factory == null) {
                // The editor factory extra is required at this point. Its absence is reported with
                // the intent, its extras and the request code in the message.
                throw new NullPointerException("factory == null, " + "Intent=" + data + " Intent.getExtra=" + (data.getExtras()) + " requestCode=" + requestCode + " EntityAction.from(requestCode)=" + EntityAction.from(requestCode) + " ");
            }
            // The pane moves on only when the factory reports that the open header was edited.
            if (headerInfo != null && factory.isHeaderEdited(headerInfo)) {
                openEditedMessage(headerInfo, factory);
            }
        }

        // Colored-label changes are forwarded to the open mail fragment, but only for successful
        // results.
        if (requestCode == RequestCode.CHANGE_COLORED_LABELS) {
            MailViewFragment mvFragment = getCurrentMailViewFragment();
            if (resultCode == RESULT_OK && mvFragment != null) {
                mvFragment.onRequestResult(requestCode, resultCode, data);
            }
        }

        handleUndoIntent(data);

        super.onDialogResult(requestCode, resultCode, data);
    }

    protected abstract boolean isEditorResult(RequestCode requestCode, int resultCode, final Intent data);

    /**
     * A next item is used only if it supports the tablet-landscape mail view. Otherwise the list
     * highlight and the pane are both cleared.
     */
    public void openEditedMessage(final HeaderInfo editedMessage, final EditorFactory factory) {
        final MailsAbstractFragment mailsFragment = getMailsFragment();

        // Попытаемся получить след письмо для открытия
        // Если нет других то очистить выделение
        final HeaderInfo nextItem = mailsFragment == null ? null : mailsFragment.getNextTabletLandscapeItem(/* currentItem */editedMessage, factory);
        final HeaderInfo headerInfo = nextItem != null && nextItem.supportMailViewTabletLandscape() ? nextItem : null;
        if (mailsFragment != null) {
            mailsFragment.setSelectedHeaderInfo(headerInfo);
        }

        if (headerInfo == null) {
            clearSelection();
        } else {
            // Opening the next mail goes through the same path as a tap in the list.
            onMessageEvent(new GetMessageEvent(mailsFragment, headerInfo, false));
        }
    }

    @Override
    public void onMessageEvent(GetMessageEvent event) {
        MailsAbstractFragment mailsFragment = getMailsFragment();
        if (mailsFragment != null) {
            if (presentHeader(new EventPresenter(event))) {
                reload();
                getToolBarAnimator().update(true, true);
                mailsFragment.setSelectedHeaderInfo(event.getHeaderInfo());
            } else {
                reload();
                mailsFragment.setSelectedHeaderInfo(null);
                clearSelection();
            }
        }
    }

    protected abstract MailsAbstractFragment getMailsFragment();

    private boolean presentHeader(MailHeaderPresenter mailHeaderPresenter) {
        return mailHeaderPresenter.applyHeader();
    }

    /**
     * Returns true when nothing is pending or the header is not shown now. It returns the
     * presenter's result only when a header was actually applied.
     */
    protected boolean applyPendingHeader() {
        boolean updatedSynchronously = true;
        if (selectedHeaderInfo != null) {
            if (shouldShowHeader(selectedHeaderInfo)) {
                updatedSynchronously = showHeaderInfo(selectedHeaderInfo);
                onHeaderShown(selectedHeaderInfo);
            }
        }
        return updatedSynchronously;
    }

    private boolean isMailMessageChanged(final HeaderInfo newHeaderInfo) {
        // Counts as changed when no fragment or header is open, or when the message ids differ.
        // TextUtils.equals treats two nulls as equal.
        return mailViewFragment == null || mailViewFragment.getHeaderInfo() == null || !TextUtils.equals(mailViewFragment.getHeaderInfo().getMailMessageId(), newHeaderInfo.getMailMessageId());
    }

    @Override
    public int getSelectedCount() {
        return hasSecondPane() ? getResources().getDimensionPixelSize(R.dimen.slide_stack_landscape_width) : -1;
    }

    @Override
    public void selectAll() {
        applyPendingHeader();
    }

    @Override
    public boolean handleUrl(final String url) {
        final MailViewFragment mailViewFragment = getCurrentMailViewFragment();
        if (mailViewFragment == null) {
            return false;
        }
        final HeaderInfo headerInfo = mailViewFragment.getHeaderInfo();
        return headerInfo != null && url.equals(headerInfo.getMailMessageId());
    }

    @Override
    public MailMessageContent getMailMessageContent() {
        return null;
    }

    @Override
    public MailViewFragment getCurrentMailViewFragment() {
        return mailViewFragment;
    }

    @Override
    public boolean isMailOpened() {
        return false;
    }

    @Override
    public boolean isSmartReplyAllowed() {
        MailViewFragment fragment = getCurrentMailViewFragment();
        return fragment != null ? fragment.isSmartReplyEnabled() : false;
    }

    @Override
    public View getContentView() {
        return findViewById(R.id.mail_view_and_floating_menu);
    }

    @Override
    public boolean isReplyEnabled() {
        return false;
    }

    @Override
    public FastReplyViewProxy getFastReply() {
        return new FastReplyProxy();
    }

    protected abstract boolean isHeaderEditable();

    @Override
    public DeepFastReply getDeepFastReply() {
        return null;
    }

    @Override
    public boolean isDeepFastReplyEnabled() {
        // Stays false unless a subclass overrides getDeepFastReply to return non-null.
        return getDeepFastReply() != null;
    }

    @Override
    public int getMessagesCount(boolean currentContactCount) {
        return getResources().getDimensionPixelSize(R.dimen.mailview_header_top_margin);
    }

    @Override
    public void hideToolbar() {
        MailsAbstractFragment mailsFragment = getMailsFragment();
        if (mailsFragment != null) {
            onEditModeChanged(mailsFragment.isEditMode());
        }
    }

    protected BaseReplyMenuFragment getReplyMenuFragment() {
        return replyMenuFragment;
    }

    /**
     * Returns null while the web-view workaround is enabled. Otherwise it builds the presenter
     * once: it reuses the fragment found by tag if its mode matches, and else creates a new
     * fragment and places it in the menu container when one exists. The mode is not checked again
     * after the presenter is cached.
     */
    protected ReplyMenuPresenter getReplyMenuPresenter() {
        if (!webViewWorkaroundManager.isWorkaroundEnabled()) {
            if (replyMenuPresenter == null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                replyMenuFragment = (BaseReplyMenuFragment) fragmentManager.findFragmentByTag("reply_menu_fragment_tag");
                if (replyMenuFragment == null || replyMenuFragment.getReplyMenuMode() != getReplyMenuMode()) {
                    ViewGroup replyMenuContainer = findReplyMenuContainer();
                    if (replyMenuContainer != null) {
                        replyMenuFragment = createReplyMenuFragment();
                        fragmentManager.beginTransaction().replace(replyMenuContainer.getId(), replyMenuFragment, "reply_menu_fragment_tag").commitAllowingStateLoss();
                    }
                }

                replyMenuPresenter = new ReplyMenuPresenterImpl(replyMenuFragment);
            }
            return replyMenuPresenter;
        } else {
            return null;
        }
    }

    protected abstract BaseReplyMenuFragment.Mode getReplyMenuMode();

    protected abstract BaseReplyMenuFragment createReplyMenuFragment();

    private void handleUndoIntent(Intent data) {
        // Any undo data in the intent is passed to the mails fragment, if one exists.
        AbstractUndoHandlerFragment undoHandlerFragment = getMailsFragment();
        if (undoHandlerFragment != null) {
            undoHandlerFragment.restoreUndoFromIntent(data);
        }
    }

    /* Delegates to the reply menu fragment when it is a FastReplyViewProxy. */
    class FastReplyProxy implements FastReplyViewProxy {

        /**
         * The reply menu fragment is looked up by tag on every call, so the proxy follows fragment
         * replacements. When the fragment is absent or does not implement the interface, the
         * methods below do nothing or report false.
         */
        private FastReplyViewProxy getReplyMenuProxy() {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("reply_menu_fragment_tag");
            if (fragment instanceof FastReplyViewProxy) {
                return (FastReplyViewProxy) fragment;
            }
            return null;
        }

        @Override
        public boolean isReplyVisible() {
            FastReplyViewProxy replyMenuProxy = getReplyMenuProxy();
            return replyMenuProxy != null ? replyMenuProxy.isReplyVisible() : false;
        }

        @Override
        public void hideFastReply() {
            FastReplyViewProxy replyMenuProxy = getReplyMenuProxy();
            if (replyMenuProxy != null) {
                replyMenuProxy.hideFastReply();
            }
        }

        @Override
        public void showFastReply() {
            FastReplyViewProxy replyMenuProxy = getReplyMenuProxy();
            if (replyMenuProxy != null) {
                replyMenuProxy.showFastReply();
            }
        }


        @Override
        public void showReply(final String mailMessageId) {
            FastReplyViewProxy replyMenuProxy = getReplyMenuProxy();
            if (replyMenuProxy != null) {
                replyMenuProxy.showReply(mailMessageId);
            }
        }
    }

}
