/*
 * Serves as the shared base for mail-list screens: it inflates a swipe-to-refresh RecyclerView,
 * asks the subclass for a controller that loads mails and owns the adapter, and routes clicks,
 * selections, quick-action swipes and menu items to that controller. Edit mode is derived rather
 * than stored: a meta-thread flag, a non-empty selection or a saved edit flag each turn it on, and
 * the toolbar, menu and analytics follow from it. Setup runs through onAttach, onCreate,
 * onCreateView, onViewCreated and onResume. The controller exists only from onCreateView to
 * onDestroyView, and a header or saved state that arrives earlier waits in pending fields.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.util.Predicate;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker;
import ru.pelraro.android_utils.SdkUtils;
import ru.pelraro.android_utils.ViewUtilsKt;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.DataManagerProvider;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.folders.BaseMessagesController;
import ru.pelraro.logic.folders.OpenItemAction;
import ru.pelraro.logic.folders.ThreadMessagesController;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.navigation.WebViewWorkaroundManager;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.march.viewmodel.LifecycleExtensionsKt;
import ru.pelraro.march.viewmodel.ViewModelObtainer;
import ru.pelraro.ui.EditModeListener;
import ru.pelraro.ui.MailsFragmentListener;
import ru.pelraro.ui.NavigationIconSetter;
import ru.pelraro.ui.view.OnBackPressedCallback;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.SetTagInterface;
import ru.pelraro.ui.ToolbarAnimatorFactory;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.MailList;
import ru.pelraro.ui.fragments.adapter.AdapterEventsService;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.CommonMailListAdapter;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.ItemViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.ThreadMailItemViewHolderViews;
import ru.pelraro.ui.fragments.mailbox.grouping.GroupingPrefWatcher;
import ru.pelraro.ui.fragments.mailbox.list.ItemsListView;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.fragments.mailbox.webview.workaround.WebViewWorkaroundViewModel;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.tutorial.TutorialManager;
import ru.pelraro.ui.fragments.view.CounterDrawable;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.ui.quickactions.QuickActionDialog;
import ru.pelraro.ui.quickactions.folders.FoldersWatcher;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.animation.ToolBarAnimatorImpl;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

/**
 * Base mail list fragment. Common part for its subclasses is here.
 */
@AndroidEntryPoint
public abstract class MailsAbstractFragment extends Hilt_MailsAbstractFragment implements OnMailItemSelectedListener, OnBackPressedCallback,
        AdapterEventsService.QuickActionsListener, ItemClickListener<MailHeaderViewHolder<ThreadMailItemViewHolderViews, ? extends MailItem<?>>>,
        CommonMailListAdapter.OnMailListItemSelectionListener, NavigationDrawableResolver, FragmentPaymentPlatesDelegate.Listener, ItemsListView,
        DataManagerProvider {
    private static final Log LOG = Log.getLog("MailsAbstractFragment");

    /**
     * Hilt fills the injected fields during the generated base class's onAttach. onAttach reads
     * authOperationExecutor only after super.onAttach, so that call must stay before it.
     */
    @Inject
    AuthOperationExecutor authOperationExecutor;

    @Inject
    WebViewWorkaroundManager webViewWorkaroundManager;

    @Inject
    GoToActionAnalyticTracker goToActionAnalyticTracker;

    /**
     * One observer instance follows one quick-action panel at a time, so analytics can report
     * panels that were closed without any action.
     */
    QuickActionsObserver quickActionsObserver = new QuickActionsObserver();

    /**
     * onOpened is driven by onQuickActionRecycled and onClosed by onQuickActionBound. Each
     * single-mail action method (archive, delete, mark, spam, no-spam, move, trash) calls
     * onActionTaken in between.
     */
    class QuickActionsObserver {
        private boolean actionPossible;
        private boolean actionTaken;

        void onOpened(QuickActionsAdapter.QaHolder qaHolder) {
            actionTaken = false;
            // Only panels over a mail header can be reported; for any other holder actionPossible
            // stays false and onClosed stays silent.
            actionPossible = getController().getMailsAdapter().isMailHeader(qaHolder);
        }

        boolean isActionTaken() {
            return actionTaken;
        }

        void onActionTaken() {
            actionTaken = true;
        }

        void onClosed() {
            // Example: a panel opened on a mail header and closed with no archive or mark in
            // between sends one onClosedWithoutAction event, tagged "yes" or "no" for a meta
            // folder.
            if (!actionTaken && actionPossible) {
                MailAppDependencies.analytics(getContext())
                        .onClosedWithoutAction(getMetaFolderAnalyticsValue());
            }
        }
    }

    /**
     * Stays null unless onCreate finds the workaround enabled; OpenItemActionImpl checks both this
     * field and the flag before using it.
     */
    private WebViewWorkaroundViewModel webViewWorkaroundViewModel = null;

    private boolean webViewWorkaroundEnabled = false;

    /**
     * -1 means no position is pending. openItem sets it only while the workaround is on, and
     * onStart hands it to the controller once, then resets it to -1.
     */
    private int pendingItemPosition = -1;
    private MsgIdsGetter msgIdsGetter;
    private MailsFragmentListener fragmentListener;
    private PullToRefreshListener pullToRefreshListener;
    private ToolBarAnimator.ShowRule showRule;
    private CounterDrawable counterDrawable;
    /**
     * Created in onCreateView through createController and cleared by destroyController, so it is
     * null before the view exists and after onDestroyView; the pre-draw callbacks and isEditMode
     * check it for that reason.
     */
    private BaseMessagesController messagesController;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View rootView;
    private RecyclerView recyclerView;
    private RecyclerViewOnScrollListener scrollListener;

    private Configuration.PrefetcherDelayConfig prefetcherDelayConfig;
    /**
     * Holds a header passed to setSelectedHeaderInfo while no controller existed;
     * onControllerCreated applies it and setSelectedHeaderInfo then clears it.
     */
    private HeaderInfo pendingHeaderInfo;
    /**
     * The saved bundle from onViewCreated. restoreEditState clears it only when the adapter
     * reports a change, and while it holds edit_state set to true, isEditMode keeps answering
     * true.
     */
    private Bundle pendingState;

    private LinearLayoutManager layoutManager;
    private MailsListAnalytics listAnalytics;
    private TrustedMailsAnalyticsDelegate trustedMailsAnalyticsDelegate;
    private TrustedMailsAnalyticsHandler trustedMailsAnalyticsHandler;
    private NextTabletLandscapeItemSelector nextTabletLandscapeItemSelector;
    private GroupingPrefWatcher groupingPrefWatcher;
    /**
     * When true it turns edit mode on even with nothing selected; it is saved under
     * extra_meta_thread_edit_tutorial and read back in onViewCreated.
     */
    private boolean metaThreadEditTutorialShown;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    /**
     * Kept from onCreateView so setupRefresh can attach the swipe offset listener; onDestroyView
     * removes that listener from it and clears it.
     */
    ViewGroup container;
    private ToolbarConfigurationResolver toolbarConfigurationResolver;
    private FoldersWatcher foldersWatcher;
    private CommonDataManager dataManager;
    protected FragmentPaymentPlatesDelegate paymentPlatesDelegate;

    /**
     * The list asks this each time it needs to know whether quick actions are allowed, so the
     * answer follows edit mode without being pushed to it.
     */
    private final MailList.QaEnableInfo qaEnableInfo = this::isQaEnabled;

    /**
     * Called from onCreateView after the RecyclerView exists, with the same savedInstanceState the
     * view was created with.
     */
    abstract protected BaseMessagesController createController(Bundle savedInstanceState);

    /**
     * updateTitle passes its two numbers straight through; in edit mode onFolderChanged supplies
     * the folder's message count and the selection count.
     */
    public abstract String formatTitle(int pages, int indexes);

    protected abstract int getLayoutResId();

    /**
     * Every list screen is supported unless a subclass says otherwise.
     */
    protected boolean isSupported() {
        return true;
    }

    /**
     * Called when the number of selected items changes
     *
     * @param previousSelectionCount previous selection count
     * @param newSelectionCount      new selection count
     */
    @Override
    public void onSelectionChanged(final int previousSelectionCount, final int newSelectionCount, SelectionChangedReason reason, boolean animate) {
        // A falling count while the adapter is in real select-all mode means an item was
        // unchecked, so the adapter's selection-active flag is cleared. Example: 40 to 39 clears
        // it; 0 to 1 does not.
        if (previousSelectionCount - newSelectionCount > 0 && isRealSelectAllInEditMode()) {
            getAdapter().setSelectionActive(false);
        }
        // Only the 0 to n transition enters edit mode. When the meta-thread flag is already set,
        // edit mode was entered by enableMetaThreadEditMode and has already been logged, so the
        // reason is not logged again and the tutorial counter is not reset.
        if (previousSelectionCount == 0 && newSelectionCount != 0) {
            enableEditModeWithAnalytics(animate);
            if (!metaThreadEditTutorialShown) {
                switch (reason) {
                    case AVATAR_CLICK:
                        logEnablingEditMode(EnablingEditModeReason.AVATAR_TAP);
                        TutorialManager.from(getContext()).resetUserInteractionCounter();
                        break;
                    case LONG_ITEM_CLICK:
                        logEnablingEditMode(EnablingEditModeReason.LONG_ITEM_CLICK);
                        TutorialManager.from(getContext()).resetUserInteractionCounter();
                        break;
                    default:
                        break;
                }
            }
        } else if (previousSelectionCount != 0 && newSelectionCount == 0) {
            // The meta-thread flag is cleared before finishEditMode, because updateEditModeUi asks
            // isEditMode and a set flag would keep the edit toolbar.
            setMetaThreadEditTutorialShown(false);
            finishEditMode(null, animate);
            // Clicks that empty the selection count as a cancel with the previous count, e.g. 3
            // for three items unchecked one by one. Falling into default does nothing more.
            switch (reason) {
                case AVATAR_CLICK:
                case LONG_ITEM_CLICK:
                case ITEM_CLICK:
                    getListAnalytics().dispatchSelectActionCancel(previousSelectionCount);
                    logDisablingEditMode(DisablingEditModeReason.LAST_ITEM_CLICK);
                default:
                    break;
            }
        }
        // The controller hears every change, including ones inside edit mode such as 3 to 4.
        getController().updateSelectedCount(newSelectionCount);
    }

    /**
     * enterEditMode gets a null reason so it logs nothing; onSelectionChanged logs the specific
     * reason itself.
     */
    private void enableEditModeWithAnalytics(boolean animate) {
        enterEditMode(null, animate);
        MailAppDependencies.analytics(getContext()).enableEditModeWithMessageListAnalytic(getMetaFolderAnalyticsValue());
    }

    @Override
    public void onItemClick(MailHeaderViewHolder holder) {
        // The relative position, not the adapter position, feeds openItem, so page numbers in
        // click analytics are counted on that position.
        openItem(holder.getItem(), holder.getRelativePosition());
    }

    @Override
    public void onMessageSelected(MailMessage mailMessage, int position) {
        openItem(mailMessage, position);
    }

    @Override
    public void onMetaThreadSelected(MetaThread metaThread, int position) {
        openItem(metaThread, position);
    }

    @Override
    public void onThreadRepresentationSelected(MailThreadRepresentation mailThreadRepresentation, int position) {
        openItem(mailThreadRepresentation, position);
    }

    /**
     * The order matters: onControllerCreated registers on the RecyclerView and the events service
     * of the new controller, loading starts after that, and the watchers created in onCreate only
     * then get the controller as their listener.
     */
    private void initController(Bundle savedInstanceState) {
        messagesController = createController(savedInstanceState);
        onControllerCreated();
        messagesController.loadMessagesFromUi();
        foldersWatcher.setArchiveListener(messagesController);
        foldersWatcher.refresh();
        groupingPrefWatcher.setListener(messagesController);
    }

    /**
     * The ViewModel is scoped to this fragment and its effects are collected along the fragment
     * lifecycle, so no effect is handled once the lifecycle has ended.
     */
    private void initWebViewWorkaround() {
        webViewWorkaroundViewModel =
                new ViewModelProvider(this).get(WebViewWorkaroundViewModel.class);

        webViewWorkaroundViewModel.attachAccessor(findInteractorAccessor(requireActivity()));

        LifecycleExtensionsKt.collectOnFragmentLifecycle(
                this,
                webViewWorkaroundViewModel.getEffects(),
                effect -> {
                    // On success the read is logged as "ok" and the manager is marked as applied
                    // before the link opens; onStart later resets that mark to false.
                    if (effect instanceof WebViewWorkaroundViewModel.Effect.OpenMessageInCustomTabs) {
                        MailAppDependencies.analytics(getContext())
                                .onReadMessageInCustomTabs("ok");
                        webViewWorkaroundManager.setWorkaroundApplied(true);
                        new CustomTab(
                                ((WebViewWorkaroundViewModel.Effect.OpenMessageInCustomTabs) effect)
                                        .getUrl())
                                .open(requireActivity());
                    } else if (effect instanceof WebViewWorkaroundViewModel.Effect.ShowError) {
                        // The error code from the effect is logged as is, and the user sees only
                        // the generic network_error toast.
                        String errorCode = ((WebViewWorkaroundViewModel.Effect.ShowError) effect).getError();
                        MailAppDependencies.analytics(getContext())
                                .onReadMessageInCustomTabs(errorCode);
                        Toast.makeText(
                                        getContext(),
                                        R.string.network_error,
                                        Toast.LENGTH_LONG)
                                .show();
                    }
                    // The collector is a Kotlin function type, so the Java lambda must return
                    // Unit.INSTANCE.
                    return Unit.INSTANCE;
                });
    }

    @Override
    public void onAttach(Context context) {
        // The host context must implement ToolbarConfigurationResolver.
        // getThemeToolbarConfiguration reads it until onDetach clears it.
        toolbarConfigurationResolver = CastUtils.checkedCast(context, ToolbarConfigurationResolver.class);
        super.onAttach(context);
        FragmentActivity activity = requireActivity();
        // The data manager comes from the application object, so the application context must be a
        // MailApplication.
        dataManager = ((MailApplication)activity.getApplicationContext()).getDataManager();
        msgIdsGetter = new MsgIdsGetter();
        fragmentListener = CastUtils.checkedCast(activity, MailsFragmentListener.class);
        listAnalytics = new MailsListAnalytics(activity);
        Configuration configuration = ConfigurationRepository.from(requireContext()).getConfiguration();
        Configuration.TrustedMailConfig trustedMailConfig = configuration.getTrustedMailConfig();
        // The trusted-mail objects exist only when the config is present and enabled. Otherwise
        // both fields stay null, handleDialogResult skips move analytics, and the getters can
        // return null.
        if (trustedMailConfig != null && trustedMailConfig.isEnabled()) {
            trustedMailsAnalyticsDelegate = new TrustedMailsAnalyticsDelegate(getContext().getApplicationContext());
            trustedMailsAnalyticsHandler = new TrustedMailsAnalyticsHandler(requireContext().getApplicationContext());
            listAnalytics.addHandler(trustedMailsAnalyticsHandler);
        }
        prefetcherDelayConfig = configuration.getPrefetcherDelayConfig();
        // Built last, after super.onAttach, because it needs the injected authOperationExecutor;
        // onDetach drops it again.
        paymentPlatesDelegate = new FragmentPaymentPlatesDelegate<>(this, requireActivity(), InteractorObtainers.forFragment(this), findInteractorAccessor(activity), authOperationExecutor);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One obtainer is shared by both watchers, so their ViewModels are tied to this fragment.
        ViewModelObtainer obtainer = new ViewModelObtainer(this, this, null);
        Configuration configuration = ConfigurationRepository.from(requireContext()).getConfiguration();
        foldersWatcher = new FoldersWatcher(obtainer, configuration.getQuickActionSwipeRightConfig(), findInteractorAccessor(requireActivity()));
        groupingPrefWatcher = new GroupingPrefWatcher(obtainer);
        // The flag is read once per fragment creation; later changes in the manager do not switch
        // an existing list between custom tabs and in-app opening.
        webViewWorkaroundEnabled = webViewWorkaroundManager.isWorkaroundEnabled();
        if (webViewWorkaroundEnabled) {
            initWebViewWorkaround();
        }
    }

    @Override
    public void onPaymentMethodChosen(PaymentMethod paymentMethod, Bundle externalExtras) {
        paymentPlatesDelegate.startPayment(paymentMethod, externalExtras);
    }

    @Override
    public void onPaymentMethodChooserCancelled(Bundle externalExtras) {
        paymentPlatesDelegate.onSaveState(externalExtras);
    }

    @Override
    public void onTotalPriceDialogConfirmed(Bundle externalExtras) {
        paymentPlatesDelegate.onRestoreState(externalExtras);
    }

    @Override
    public void onTotalPriceDialogCancelled() {
        paymentPlatesDelegate.onPause();
    }

    @Override
    public void onPayWithCardRequested() {
        paymentPlatesDelegate.onDestroy();
    }

    /**
     * Three places read this value: the first item's top inset, the controller's top offset before
     * each draw, and the swipe progress position.
     */
    protected int getListTopOffset() {
        // The host's message count slot carries the list's top offset (the toolbar height).
        return fragmentListener.getMessageCount();
    }

    public GoToActionAnalyticTracker getGoToActionAnalyticTracker() {
        return goToActionAnalyticTracker;
    }

    public MailsFragmentListener getFragmentListener() {
        return fragmentListener;
    }

    @Override
    public CommonDataManager getDataManager() {
        return dataManager;
    }

    /**
     * The controller calls this once the item is resolved to a header; it chooses between asking
     * the workaround ViewModel for a redirect and letting the host open the message.
     */
    private class OpenItemActionImpl implements OpenItemAction {

        @Override
        public void onItemOpened(HeaderInfo headerInfo) {
            // The event reaches the host only on the in-app branch. The custom-tabs branch needs
            // all four conditions at once, and any one that fails sends the message to
            // onMessageEvent instead.
            GetMessageEvent event = new GetMessageEvent(MailsAbstractFragment.this, headerInfo, false);

            // 500001 is a folder id that is never opened in custom tabs
            if (webViewWorkaroundViewModel != null && webViewWorkaroundEnabled && headerInfo.isShowInCustomTabsAvailable() && headerInfo.getFolderId() != 500001L) {
                LOG.i("onOpenMessageInTabs: " + headerInfo.getMailMessageId());
                webViewWorkaroundViewModel.getEventHandler().invoke(new WebViewWorkaroundViewModel.Event.RequestReadRedirectUrl(headerInfo.getMailMessageId(), headerInfo.getFolderId()));
            } else {
                fragmentListener.onMessageEvent(event);
            }
        }
    }

    /**
     * Runs from initController inside onCreateView, before onViewCreated assigns pendingState, so
     * the state restored here can only come from an earlier view of the same fragment.
     */
    protected void onControllerCreated() {
        // This applies a header stashed by setSelectedHeaderInfo while no controller existed.
        // Everything registered here is undone in detachController.
        setSelectedHeaderInfo(pendingHeaderInfo);
        recyclerView.getViewTreeObserver()
                .addOnPreDrawListener(recyclerPreDrawListener);
        getAdapterEventsService().addQuickActionsListener(this);
        if (pendingState != null) {
            getAdapterEventsService().restoreState(pendingState);
        }
    }

    /**
     * Only the item at position 0 gets a top inset, equal to getListTopOffset, so the first row
     * starts below the overlaid toolbar. Example: an offset of 168 px gives the first row
     * outRect.top 168 and every other row 0.
     */
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
            if (holder.getPosition() == 0) {
                outRect.top = getListTopOffset();
                outRect.bottom = 0;
            } else {
                outRect.top = 0;
                outRect.bottom = 0;
            }
        }
    };

    /**
     * Before every frame the controller gets the current top offset. Returning true lets the frame
     * draw, and a null controller is skipped because the listener can outlive destroyController.
     */
    private ViewTreeObserver.OnPreDrawListener recyclerPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            BaseMessagesController controller = messagesController;
            if (controller != null) {
                controller.setTopOffset(getListTopOffset());
            }
            return true;
        }
    };

    /**
     * Needs a live controller; before onCreateView or after onDestroyView, getController returns
     * null.
     */
    protected EditModeController getEditModeController() {
        return getController().getEditModeController();
    }

    public long getCurrentFolderId() {
        return dataManager.getCurrentFolderId();
    }

    /**
     * Returns the folder name for analytics
     *
     * @return id of a system folder, "user" or "null"
     */
    protected String getFolderAnalyticsName() {
        MailBoxFolder folder = getCurrentFolder();
        if (folder != null) {
            // A system folder reports its numeric id, e.g. id 0 gives "0", while every user folder
            // collapses to "user".
            return folder.isSystem() ? String.valueOf(folder.getId()) : "user";
        } else {
            return "null";
        }
    }

    /**
     * Turns the meta-folder check into the "yes" or "no" string that every analytics call in this
     * class expects.
     */
    protected String getMetaFolderAnalyticsValue() {
        return ContextualMailBoxFolder.isMetaFolder(getCurrentFolderId()) ? "yes" : "no";
    }

    protected boolean isSettingEnabled() {
        return BaseSettingsActivity.isSettingEnabled(getContext());
    }

    /**
     * Compares the folder's message count with the adapter's item count, e.g. 250 against 100
     * gives true. getCurrentFolder must return a folder here, because no null check is made.
     */
    public boolean hasMoreMessages() {
        return getCurrentFolder().getMessagesCount() > getAdapter().getItemCount();
    }

    public String getFolderName() {
        ContextualMailBoxFolder folder = getCurrentFolder();
        return folder != null ? folder.getName(getActivity()) : null;
    }

    /**
     * Ignored when the fragment has no activity. A null folder falls back to the current folder,
     * which may itself be null; both branches handle that, and the folder tag is updated in either
     * mode.
     */
    public void onFolderChanged(MailBoxFolder folder) {
        if (getActivity() != null) {
            if (folder == null) {
                folder = getCurrentFolder();
            }

            if (isEditMode()) {
                int messagesCount = folder == null ? 0 : folder.getMessagesCount();
                // In real select-all mode the second number is the folder count plus the selected
                // meta threads, e.g. 40 mails and 2 meta threads give 42; otherwise it is the
                // explicit selected count.
                updateTitle(messagesCount, isRealSelectAllInEditMode() ? messagesCount + getAdapter().findItemsByIds(MetaThread.class, getSelectedIds()).size() : getAdapter().getSelectedCount());
            } else {
                showFolder(folder);
            }
            setFolderTag(getFolderName());
        }
    }

    /**
     * The activity must implement SetTagInterface, because the cast is not checked.
     */
    public void setFolderTag(String tag) {
        ((SetTagInterface) getActivity()).setTag(tag);
    }

    /**
     * Returns the current folder when all items are selected
     *
     * @return folder list
     */
    protected List getSelectedFolders() {
        // In select-all mode the only selected folder is the current one, as a single-element
        // list; otherwise the list is empty.
        if (getAdapter().isSelectAllMode()) {
            return Collections.singletonList(getCurrentFolder());
        }
        return Collections.emptyList();
    }

    /**
     * Results of activities this fragment started arrive here as well as the ones the host
     * activity passes on.
     */
    @Override
    public void onRequestResult(RequestCode requestCode, int resultCode, Intent data) {
        handleDialogResult(requestCode, resultCode, data);
    }

    public void handleDialogResult(RequestCode requestCode, int resultCode, Intent data) {
        // Results before onCreateView are dropped, since rootView is set only there.
        if (rootView == null) {
            return;
        }
        // Google Pay results go to the payment delegate whatever their result code, and nothing
        // else is done for them.
        if (requestCode == RequestCode.GOOGLE_PAY) {
            paymentPlatesDelegate.onActivityResult(resultCode, data);
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // A successful result first clears the selection, so the edit mode left over from the
            // dialog's action goes away.
            if (isEditMode()) {
                getAdapter().clearSelection();
            }
            EntityAction action = EntityAction.from(requestCode);
            if (action != null) {
                // The activity must implement DialogResultReceiver; only a fragment without an
                // activity reaches the exception branch.
                ResultReceiverDialog.DialogResultReceiver listener = (ResultReceiverDialog.DialogResultReceiver) getActivity();
                if (listener != null) {
                    listener.onDialogResult(requestCode, resultCode, data);
                } else {
                    // The exception's message carries the state_meta_data_key list from the result
                    // intent.
                    throw new NonAttachableFragmentException(data.getStringArrayListExtra("state_meta_data_key"));
                }

                // Move, spam and archive end edit mode as a performed action; other entity actions
                // are forwarded without this log.
                if (action == EntityAction.MOVE || action == EntityAction.SPAM || action == EntityAction.ARCHIVE) {
                    logDisablingEditMode(DisablingEditModeReason.ACTION_PERFORMED);
                }
            }
            // Move analytics need all three: a result intent, a trusted-mail delegate, and a
            // folder_id other than the -1 default. The mail ids come from the serialized
            // EditorFactory, and any other extra type is skipped.
            if (requestCode == RequestCode.MOVE_DIALOG && data != null && trustedMailsAnalyticsDelegate != null) {
                long folderToId = data.getLongExtra("folder_id", -1);
                if (folderToId > -1) {
                    Serializable serializable = data.getSerializableExtra("editor_factory");
                    if (serializable instanceof EditorFactory) {
                        List<String> selectedMailIds = ((EditorFactory) serializable).getMailsIds();
                        trustedMailsAnalyticsDelegate.onMessagesMoved(getAdapter().getMailItems(), selectedMailIds, folderToId);
                    }
                }
            }
        }
    }

    /**
     * Opens the clicked list item
     */
    private void openItem(MailListItem item, int position) {
        // Example: a click at position 250 is reported as page 3, as getPageNumber computes.
        getListAnalytics().dispatchClickMail(position, getPageNumber(position));
        if (webViewWorkaroundEnabled) {
            // The position is remembered only with the workaround on, so onStart can return the
            // list to it after the custom tab closes.
            pendingItemPosition = position;
        }
        messagesController.openMailItem(item, position, new OpenItemActionImpl());
    }

    protected final void logDisablingEditMode(final DisablingEditModeReason reason) {
        MailAppDependencies.analytics(getContext()).logDisablingEditMode(reason.toString(), getFolderAnalyticsName());
    }

    /**
     * Sets the header shown as selected in the list, or keeps it until the controller exists
     */
    public void setSelectedHeaderInfo(HeaderInfo headerInfo) {
        if (messagesController == null) {
            pendingHeaderInfo = headerInfo;
            return;
        }
        pendingHeaderInfo = null;
        // The header matcher is set only in the two-pane layout; in any other layout it is null
        // and no row is shown as selected.
        messagesController.getMailsAdapter().setHeaderMatcher(isTabletLandscape() ? headerInfo : null);
    }

    private boolean isTabletLandscape() {
        // Hosts report the two-pane (tablet landscape) layout as their selection mode.
        return ((MailsFragmentListener) getActivity()).isSelectionMode();
    }

    public BaseMailMessagesAdapter getAdapter() {
        return getController().getMailsAdapter();
    }

    /**
     * Calculates the number of pages of 100 items
     */
    protected int getPagesCount(int pageAmount) {
        // Example: 50 gives 1, 200 gives 2 exactly, and 250 gives 2 full pages plus a remainder of
        // 50, so 3.
        if (pageAmount >= 0 && pageAmount < 100) {
            return 1;
        }

        int pages = pageAmount % 100;
        int page_number = pageAmount / 100;

        return pages != 0 ? page_number + 1 : page_number;
    }

    protected AdapterEventsService getAdapterEventsService() {
        // The composite adapter's data object is cast to AdapterEventsService, so the controller
        // must supply one there.
        return (AdapterEventsService) getController().getCompositeAdapter().getData();
    }

    protected int getPositionOnPage(int pos, int pageNumber) {
        // Example: position 250 on page 3 gives 250 - 200 = 50.
        return pos - ((pageNumber - 1) * 100);
    }

    protected BaseMessagesController getController() {
        return messagesController;
    }

    /**
     * Returns the ids of unread mails in the list
     *
     * @return list of ids
     */
    List getUnreadMailIds() {
        // Only unread MailItem entries are collected; threads and other rows that are not MailItem
        // are skipped, and ids become strings.
        List<MailListItem> mailListItems = getAdapter().getMailItems();
        List<String> mailIds = new ArrayList<>(mailListItems.size());
        for (MailListItem item : mailListItems) {
            if (item instanceof MailItem && ((MailItem) item).isUnread()) {
                mailIds.add(item.getId().toString());
            }
        }
        return mailIds;
    }

    protected int getPageNumber(int pos) {
        // Pages run 1 to 100, 101 to 200 and so on, with 0 placed on page 1. Example: 100 gives
        // page 1 and 101 gives page 2.
        if (pos == 0) {
            return 1;
        }
        int pagesTail = pos % 100;
        int page_number = pos / 100;

        return pagesTail != 0 ? page_number + 1 : page_number;
    }

    protected void restoreEditState() {
        if (pendingState != null) {
            // Select-all mode wins over plain edit state when both are saved. The real select-all
            // flag is applied to the adapter in every case.
            boolean selectAll = pendingState.getBoolean("edit_state_select_all");
            boolean realSelectAll = pendingState.getBoolean("real_edit_state_select_all");
            boolean editState = pendingState.getBoolean("edit_state");
            BaseMailMessagesAdapter.StateList stateList = (BaseMailMessagesAdapter.StateList) pendingState.getSerializable("extra_selected_state");
            BaseMailMessagesAdapter adapter = getAdapter();
            boolean needUpdate = false;
            if (selectAll) {
                needUpdate = adapter.restoreStateInSelectAllMode(stateList);
            } else if (editState) {
                needUpdate = adapter.restoreState(stateList);
            }
            adapter.setSelectionActive(realSelectAll);
            // pendingState is cleared only when the adapter reports something to redraw; otherwise
            // it stays, and its saved edit_state keeps isEditMode true.
            if (needUpdate) {
                getAdapter().notifyDataSetChanged();
                pendingState = null;
            }
        }
    }

    protected void notifyAdapterOnPreDraw() {
        // The listener removes itself on its first call, so the adapter is refreshed exactly once
        // on the next frame, and skipped if the controller is gone by then.
        rootView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                        if (messagesController != null) {
                            getAdapter().notifyDataSetChanged();
                        }
                        return true;
                    }
                });

    }

    public void hideQuickActions() {
        // Without an adapter on the RecyclerView there is no events service to refresh, so the
        // call is skipped.
        if (recyclerView.getAdapter() != null) {
            getAdapterEventsService().refreshQuickActions();
        }
    }

    /**
     * Updates the toolbar and the menu for the current mode
     */
    public void updateEditModeUi() {
        if (isEditMode()) {
            hideQuickActions();
            updateEditModeToolbar();
        } else {
            invalidateOptionsMenu();
        }
    }

    /**
     * Hosts that take navigation icons get the configuration's cancel icon tinted with
     * getIconTint(false). The activity must be an AppCompatActivity for the menu to be
     * invalidated.
     */
    private void updateEditModeToolbar() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (activity instanceof NavigationIconSetter) {
                ToolbarConfiguration toolbarConfiguration = getToolbarManager().getConfiguration();
                Drawable icon = AppCompatResources.getDrawable(activity, toolbarConfiguration.getCancelIcon());
                if (icon != null) {
                    icon.setTint(toolbarConfiguration.getIconTint(false));
                }
                ((NavigationIconSetter) activity).setNavigationIcon(icon);
            }
            ActionBar supportActionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.invalidateOptionsMenu();
            }
        }
    }

    private RecyclerViewOnScrollListener createScrollListener() {
        // The show rule comes from getShowRule's cache, so onPause removes the same instance that
        // was added here; each resume adds it again.
        ToolBarAnimator.InnerScrollListenerDelegate innerScrollListenerDelegate = ((ToolbarAnimatorFactory) getActivity()).getScrollListenerDelegate();
        innerScrollListenerDelegate.addRule(getShowRule());
        return new RecyclerViewOnScrollListener(getContext(), innerScrollListenerDelegate);
    }

    public abstract void showFolder(MailBoxFolder folder);

    /**
     * This method means we start edit-mode
     *
     * @param reason   - a reason what cause editing mode starts, or null to skip logging
     * @param animated - whether the change is animated
     */
    protected void enterEditMode(EnablingEditModeReason reason, boolean animated) {
        if (reason != null) {
            logEnablingEditMode(reason);
        }
        // The host hears of the change before the toolbar and menu are refreshed by
        // updateEditModeUi.
        if (getActivity() instanceof EditModeListener) {
            ((EditModeListener) getActivity()).onEditModeChanged(true);
        }
        updateEditModeUi();
    }

    /**
     * This method means we ended editing mode
     *
     * @param reason   - a reason what cause editing mode ends, or null to skip logging
     * @param animated - whether the change is animated
     */
    protected void finishEditMode(DisablingEditModeReason reason, boolean animated) {
        if (reason != null) {
            logDisablingEditMode(reason);
        }
        // Same order as enterEditMode: log, notify the host, then refresh the toolbar or menu
        // through isEditMode.
        if (getActivity() instanceof EditModeListener) {
            ((EditModeListener) getActivity()).onEditModeChanged(false);
        }
        updateEditModeUi();
    }

    void initSwipeProgressOffset(final ViewGroup container) {
        // The offset is set on the first frame after layout, when getListTopOffset can be read;
        // the listener removes itself and does nothing once the fragment has lost its listener in
        // onDetach.
        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                container.getViewTreeObserver().removeOnPreDrawListener(this);
                if (fragmentListener == null) {
                    return true;
                }
                // The progress indicator starts below the toolbar offset plus the shadow and list
                // boundary padding, e.g. 168 + 8 + 4 px gives 180.
                swipeRefreshLayout.setProgressViewOffset(false, 0,
                        getListTopOffset()
                                + getContext().getResources()
                                .getDimensionPixelSize(R.dimen.shadow_height)
                                + getContext().getResources()
                                .getDimensionPixelSize(R.dimen.list_boundary_padding));
                return true;
            }
        };
        container.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    ToolBarAnimator.ShowRule getShowRule() {
        // Created lazily and then reused, so adding and removing the rule always use the same
        // object.
        if (showRule == null) {
            showRule = createShowRule();
        }
        return showRule;
    }

    /**
     * Updates the counter drawable and the counter tag of the toolbar
     */
    protected void setCounter(long value) {
        // The count also goes onto the toolbar as a Long tag under R.id.counter, so other code can
        // read it from the toolbar; with no activity or toolbar only the drawable changes.
        getCounterDrawable().setCount(value);

        Activity activity = getActivity();
        Toolbar toolBar = activity == null ? null : (Toolbar) activity.findViewById(R.id.toolbar);
        if (toolBar != null) {
            toolBar.setTag(R.id.counter, Long.valueOf(value));
        }
    }

    /**
     * Get instance of {@link PaymentPlatesPresenterFactory} from {@link FragmentPaymentPlatesDelegate}
     *
     * @return {@link PaymentPlatesPresenterFactory}
     */
    public PaymentPlatesPresenterFactory getPaymentPlatesPresenterFactory() {
        return paymentPlatesDelegate.getPresenterFactory();
    }

    /**
     * Sets the action bar title
     */
    protected void setActionBarTitle(final String title) {
        // setDisplayOptions replaces every display flag, leaving only home-as-up and the title.
        // The blank View replaces any earlier custom view.
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.setTitle(title);
            actionBar.setCustomView(new View(getActivity()));
            actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
            actionBar.getCustomView().invalidate();
            actionBar.invalidateOptionsMenu();
        }
    }

    protected void updateTitle(int pages, int indexes) {
        // Needs an attached activity, since getActivity is used without a null check.
        setActionBarTitle(formatTitle(pages, indexes));
        getActivity().invalidateOptionsMenu();
    }

    protected void invalidateOptionsMenu() {
        AppCompatActivity parentActivity = (AppCompatActivity) getActivity();
        if (parentActivity != null) {
            parentActivity.invalidateOptionsMenu();
        }
    }

    /**
     * Invalidates the item decorations of the list
     */
    public void invalidateItemDecorations() {
        if (recyclerView != null) {
            recyclerView.invalidateItemDecorations();
        }
    }

    protected void exitEditMode() {
        // The count is read before clearSelection sets it to zero. The meta-thread flag is cleared
        // before finishEditMode so isEditMode is false there; callers log their own reason.
        getListAnalytics().dispatchSelectActionCancel(getController().getMailsAdapter().getSelectedCount());
        setMetaThreadEditTutorialShown(false);
        getAdapter().clearSelection();
        finishEditMode(null, true);
    }

    protected PullToRefreshListener getPullToRefreshListener() {
        // Created lazily and cleared in onDestroyView, so each new view gets a new listener.
        if (pullToRefreshListener == null) {
            pullToRefreshListener = new PullToRefreshListener(this);
        }
        return pullToRefreshListener;
    }

    private void destroyController() {
        // Calling this twice is harmless. detachController runs before destroy so the adapter
        // events service is still reachable. Clearing the field afterwards makes isAdapterReady
        // and the pre-draw callbacks see no controller.
        if (messagesController != null) {
            LOG.d("destroyController");
            detachController(messagesController);
            messagesController.destroyController();
            messagesController = null;
        }
    }

    public boolean isAdapterReady() {
        // True only with a controller and at least one mail item in its adapter.
        return messagesController != null && !getAdapter().getMailItems().isEmpty();
    }

    protected void detachController(BaseMessagesController controller) {
        // Undoes the two registrations made in onControllerCreated; subclasses that override it
        // must still call it, because destroyController relies on it.
        recyclerView.getViewTreeObserver().removeOnPreDrawListener(recyclerPreDrawListener);
        getAdapterEventsService().removeQuickActionsListener(this);
    }

    public HeaderInfo getNextTabletLandscapeItem(HeaderInfo info, EditorFactory factory) {
        // The selector is created on first use with the controller that exists at that moment.
        return getNextTabletLandscapeItemSelector().getNextTabletLandscapeItem(info, factory);
    }

    /**
     * When scrolling stops it schedules a snippet prefetch; any other scroll state cancels the
     * pending prefetch and hides quick actions. Visible-item analytics run on every state change.
     */
    private class RecyclerViewOnScrollListener extends ToolBarAnimatorImpl.RecyclerViewOnScrollListener {
        private DelayedSnippetsPrefetch prefetchTask;

        RecyclerViewOnScrollListener(Context context, ToolBarAnimator.InnerScrollListenerDelegate delegate) {
            super(context, delegate);
        }

        void cancelPrefetch() {
            if (MailsAbstractFragment.this.getRecyclerView() != null && prefetchTask != null) {
                MailsAbstractFragment.this.getRecyclerView().removeCallbacks(prefetchTask);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (recyclerView.getAdapter() != null) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    schedulePrefetch(recyclerView);
                } else {
                    cancelPrefetch();
                    MailsAbstractFragment.this.hideQuickActions();
                }
                listAnalytics.dispatchVisibleItems(recyclerView, MailsAbstractFragment.this.getAdapter());
            }
        }

        private void schedulePrefetch(RecyclerView recyclerView) {
            // Cancelling first keeps at most one prefetch pending. The delay depends on the
            // current folder, and the task is posted only while the list stays attached.
            cancelPrefetch();
            prefetchTask = new DelayedSnippetsPrefetch();
            ViewUtilsKt.postDelayedUntilDetached(recyclerView, prefetchTask,
                    prefetcherDelayConfig.getDelayForFolder(getCurrentFolderId()));
        }
    }

    private class DelayedSnippetsPrefetch implements Runnable {
        @Override
        public void run() {
            // The task can run after the fragment is removed, so it checks isAdded before reading
            // the list or the data manager.
            if (isAdded()) {
                List snippetsIds = msgIdsGetter.collectMailIds(getRecyclerView());
                dataManager.prefetchSnippets(snippetsIds);
            }
        }
    }

    public static class MsgIdsGetter {
        /**
         * Only on-screen children are read: holders that are not mail headers, and items that are
         * not MailItem, are skipped, so an empty screen gives an empty list.
         */
        public List collectMailIds(RecyclerView recyclerView) {
            List ids = new ArrayList();
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                if (holder instanceof MailHeaderViewHolder) {
                    MailListItem item = ((MailHeaderViewHolder) holder).getItem();
                    if (item instanceof MailItem) {
                        ids.add(((MailItem) item).getMailMessageId());
                    }
                }
            }
            return ids;
        }
    }

    protected static class PullToRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        /**
         * A weak reference does not keep the fragment reachable while the swipe layout still holds
         * the listener; once it is cleared, a refresh only logs a warning.
         */
        private WeakReference<MailsAbstractFragment> fragmentRef;

        private PullToRefreshListener(MailsAbstractFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onRefresh() {
            MailsAbstractFragment fragment = fragmentRef.get();
            if (fragment == null) {
                LOG.w("Failed to refresh, mailsAbstractFragment is null");
                return;
            }
            Context applicationContext = fragment.getContext().getApplicationContext();
            fragment.hideQuickActions();
            // The refresh trace starts before the controller is asked to refresh.
            PerformanceMonitor.getInstance(applicationContext).pullToRefreshTrace().start();
            // without animations the refresh indicator is hidden at once
            if (!Animations.areEnabled(applicationContext)) {
                fragment.swipeRefreshLayout.setRefreshing(false);
            }
            // The controller performs the refresh; hideLoading stops the spinner when it reports
            // back.
            fragment.getController().onPullToRefresh();
        }
    }

    /**
     * Logs each holder as its relative position in string form and never aborts.
     */
    public static class HolderEvaluator
            implements LogEvaluator<MailHeaderViewHolder<ThreadMailItemViewHolderViews, ? extends MailItem<?>>> {
        @Override
        public String evaluate(MailHeaderViewHolder holder) {
            return String.valueOf(holder.getRelativePosition());
        }

        @Override
        public boolean abort() {
            return false;
        }
    }

    /**
     * getMessage returns toString, so the metadata list shows in crash reports as well as in logs.
     */
    private static class NonAttachableFragmentException extends IllegalStateException {

        private static final long serialVersionUID = -1787818555918605528L;

        private final List<String> mMetaData;

        private NonAttachableFragmentException(final List<String> metaData) {
            mMetaData = metaData;
        }

        @Override
        public String getMessage() {
            return toString();
        }

        @Override
        public String toString() {
            return super.toString() + " MetaData : " + Arrays.toString(mMetaData.toArray());
        }
    }

    public class MailsToolBarShowRule implements ToolBarAnimator.ShowRule {
        @Override
        public boolean check() {
            // True only outside edit mode while neither end of the list is visible; at either end,
            // or while editing, the rule reports false.
            return !(isEditMode() || isFirstItemVisible(getRecyclerView()) || isLastItemVisible(getRecyclerView()));
        }

        public boolean isLastItemVisible(RecyclerView recyclerView) {
            // true when the last item is on screen and its view type is not 0
            View lastChildVisible = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
            boolean isLastChildVisible = lastChildVisible != null && recyclerView.getChildViewHolder(lastChildVisible).getPosition() == recyclerView.getAdapter().getItemCount() - 1;
            int lastItemViewType = recyclerView.getAdapter().getItemViewType(recyclerView.getAdapter().getItemCount() - 1);
            return isLastChildVisible && lastItemViewType != 0;
        }

        public boolean isFirstItemVisible(RecyclerView recyclerView) {
            View firstChildVisible = recyclerView.getChildAt(0);
            // An empty adapter, or a list with no child views, counts as showing its first item.
            return recyclerView.getAdapter().getItemCount() == 0 || firstChildVisible == null || recyclerView.getChildViewHolder(firstChildVisible).getPosition() == 0;
        }
    }

    public final class MoveAction extends MailItemAction {
        /**
         * The target folder is fixed at construction from the factory's folder argument.
         */
        private final long targetFolderId;

        public MoveAction(final String mailId, final long targetFolderId) {
            super(mailId);
            this.targetFolderId = targetFolderId;
        }

        @Override
        public void performAction(final String mailItemId) {
            moveMail(mailItemId, targetFolderId);
        }
    }

    public class NoSpamAction extends MailItemAction {

        /**
         * The constructor is private, but actionsFactory is in the same outer class and can still
         * call it.
         */
        private NoSpamAction(final String mailId) {
            super(mailId);
        }

        @Override
        public void performAction(final String mailItemId) {
            markNoSpam(mailItemId);
        }
    }

    public class SpamAction extends MailItemAction {

        public SpamAction(final String mailId) {
            super(mailId);
        }

        @Override
        public void onOfficialMail(final String mailId) {
            MailAppDependencies.analytics(getContext()).onOfficialMailClickSpam(false, mailId);
        }

        @Override
        public void onTrustedMail(final String mailId) {
            MailAppDependencies.analytics(getContext()).onOfficialMailClickSpam(false, mailId);
        }

        @Override
        public void performAction(final String mailItemId) {
            // Marks the single mail as spam through the controller and records the action for the
            // quick-action observer.
            markSpam(mailItemId);
        }
    }

    public final class TrashAction extends MailItemAction {

        public TrashAction(final String mailId) {
            super(mailId);
        }

        @Override
        public void onOfficialMail(final String mailId) {
            MailAppDependencies.analytics(getContext()).onOfficialMailClickDelete(false, mailId);
        }

        @Override
        public void onTrustedMail(final String mailId) {
            MailAppDependencies.analytics(getContext()).onTrustedMailClickDelete(false, mailId);
        }

        @Override
        public void performAction(final String mailItemId) {
            // In the trash folder the mail is deleted for good; anywhere else it is moved to the
            // trash.
            if (FolderMatcher.isTrash(getCurrentFolderId())) {
                deleteMail(mailItemId);
            } else {
                moveMailToTrash(mailItemId);
            }
        }
    }

    public class ArchiveAction extends MailItemAction {

        public ArchiveAction(final String mailId) {
            super(mailId);
        }

        @Override
        public void onOfficialMail(final String mailId) {
            MailAppDependencies.analytics(getContext()).onOfficialMailClickArchive(false, mailId);
        }

        @Override
        public void onTrustedMail(final String mailId) {
            MailAppDependencies.analytics(getContext()).onTrustedMailClickArchive(false, mailId);
        }

        @Override
        public void performAction(final String mailItemId) {
            archiveMail(mailItemId);
        }
    }

    public class DisableAction extends MailItemAction {
        public DisableAction(final String mailId) {
            super(mailId);
        }

        @Override
        public void performAction(final String mailItemId) {
            // Only a notification is shown; no mail changes and the quick-action observer records
            // no action.
            AppReporter.obtain(requireContext())
                    .builder()
                    .withTextRes(R.string.disable_action_notification)
                    .report();
        }
    }

    public class OptionAction extends MailItemAction {
        public OptionAction(final String mailId) {
            super(mailId);
        }

        @Override
        public void performAction(final String mailItemId) {
            // The dialog is added to bottom_sheet_container and placed on the back stack, so back
            // removes it.
            final QuickActionDialog dialog = QuickActionDialog.newInstance(false);

            requireActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .addToBackStack(null)
                    .add(R.id.bottom_sheet_container, dialog, null)
                    .commit();
        }
    }

    public class MarkMailAction extends MailItemAction {
        private final MarkOperation markOperation;

        public MarkMailAction(final MarkOperation markOperation, final String mailId) {
            super(mailId);
            this.markOperation = markOperation;
        }

        @Override
        public void onOfficialMail(final String mailId) {
            // Only read or unread changes are logged; the last argument is true when the mail
            // becomes unread. Flag and pin operations pass through silently.
            if (markOperation == MarkOperation.UNREAD_SET || markOperation == MarkOperation.UNREAD_UNSET) {
                MailAppDependencies.analytics(getContext())
                        .onOfficialMailClickMarkRead(false,
                                mailId,
                                markOperation == MarkOperation.UNREAD_SET);
            }
        }

        @Override
        public void onTrustedMail(final String mailId) {
            if (markOperation == MarkOperation.UNREAD_SET || markOperation == MarkOperation.UNREAD_UNSET) {
                MailAppDependencies.analytics(getContext())
                        .onTrustedMailClickMarkRead(false,
                                mailId,
                                markOperation == MarkOperation.UNREAD_SET);
            }
        }

        @Override
        public void performAction(final String mailItemId) {
            markMail(markOperation, mailItemId);
        }
    }

    /**
     * The base class for every quick-action button. A null id is rejected at construction, and the
     * mail is looked up again at click time; if it has left the adapter, the click does nothing.
     */
    public abstract class MailItemAction implements View.OnClickListener {

        private String mailId;

        public MailItemAction(final String mailId) {
            if (mailId == null) {
                throw new IllegalArgumentException("mailId is empty");
            }
            this.mailId = mailId;
        }

        public abstract void performAction(final String mailItemId);

        public void onOfficialMail(final String mailId) {
        }

        public void onTrustedMail(final String mailId) {
        }

        @Override
        public void onClick(View v) {
            final MailItem mailItem = findMailItem(mailId);
            if (mailItem != null) {
                // Analytics hooks run only with trusted mail enabled. A trusted mail is checked
                // before an official one, so a mail that is both reports only as trusted.
                if (ConfigurationRepository.from(getContext()).getConfiguration().getTrustedMailConfig().isEnabled()) {
                    if (mailItem.isTrustedMail()) {
                        onTrustedMail(mailId);
                    } else if (mailItem.isOfficialMail()) {
                        onOfficialMail(mailId);
                    }
                }
                performAction(mailId);
            }
        }
    }

    /**
     * Each quick-action kind maps to one MailItemAction. Flag and unread both map to
     * MarkMailAction and differ only in the operation passed in.
     */
    private final MailsActionsFactory actionsFactory = new MailsActionsFactory() {

        @Override
        public MailItemAction createMoveAction(final String mailId, final long folder) {
            return new MoveAction(mailId, folder);
        }

        @Override
        public MailItemAction createMarkFlagAction(final MarkOperation operation, final String mailId) {
            return new MarkMailAction(operation, mailId);
        }

        @Override
        public MailItemAction createMarkUnreadAction(final MarkOperation operation, final String mailId) {
            return new MarkMailAction(operation, mailId);
        }

        @Override
        public MailItemAction createTrashAction(final String mailId, final long folder) {
            return new TrashAction(mailId);
        }

        @Override
        public MailItemAction createSettingsAction(final String mailId) {
            return new OptionAction(mailId);
        }

        @Override
        public MailItemAction createArchiveAction(final String mailId, final long folder) {
            return new ArchiveAction(mailId);
        }

        @Override
        public View.OnClickListener createNoPermissionAction(final String mailId) {
            return new DisableAction(mailId);
        }

        @Override
        public MailItemAction createNoSpamAction(final String mailId) {
            return new NoSpamAction(mailId);
        }

        @Override
        public MailItemAction createSpamAction(final String mailId) {
            return new SpamAction(mailId);
        }
    };

    public TrustedMailsAnalyticsDelegate getTrustedMailsAnalyticsDelegate() {
        return trustedMailsAnalyticsDelegate;
    }

    protected TrustedMailsAnalyticsHandler getTrustedMailsAnalyticsHandler() {
        return trustedMailsAnalyticsHandler;
    }

    protected View getCoordinatorLayout() {
        return this.getActivity().findViewById(R.id.coordinator_layout);
    }

    public Drawable getNavigationIcon() {
        return getToolbarManager().getConfiguration().getNavigationDrawable(this);
    }

    public SwipeRefreshLayout getSwipeRefresh() {
        return swipeRefreshLayout;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * The four state getters share getSelectedItemsState; not-sent means a zero send date for a
     * mail that is outside the outbox.
     */
    int getNotSentState() {
        return getSelectedItemsState(new Predicate<MailItem<?>>() {
            @Override
            public boolean test(MailItem item) {
                return item.getSendDate() == 0 && !ContextualMailBoxFolder.isOutbox(item.getFolderId());
            }
        });
    }

    int getNotFlaggedState() {
        return getSelectedItemsState(new Predicate<MailItem<?>>() {
            @Override
            public boolean test(MailItem item) {
                return !item.isFlagged();
            }
        });
    }

    int getNotPinnedState() {
        return getSelectedItemsState(new Predicate<MailItem<?>>() {
            @Override
            public boolean test(MailItem item) {
                return !item.isPinned();
            }
        });
    }

    int getUnreadState() {
        return getSelectedItemsState(new Predicate<MailItem<?>>() {
            @Override
            public boolean test(MailItem item) {
                return item.isUnread();
            }
        });
    }

    public boolean isEditMode() {
        // Any one source is enough. Example: with no selection but a saved edit_state of true
        // still pending, edit mode is on.
        return metaThreadEditTutorialShown || (messagesController != null && getAdapter().getSelectedCount() > 0) || (pendingState != null && pendingState.getBoolean("edit_state"));
    }

    private boolean isRealSelectAllInEditMode() {
        // Requires both edit mode and the adapter's select-all mode.
        return isEditMode() && getAdapter().isSelectAllMode();
    }

    protected ThemeToolbarConfiguration getThemeToolbarConfiguration() {
        return toolbarConfigurationResolver.getToolbarConfiguration();
    }

    @Override
    public void onQuickActionBound(final QuickActionsAdapter.QaHolder qaHolder) {
        // The host is told first; the observer then closes the current panel.
        Activity activity = getActivity();
        if (activity instanceof AdapterEventsService.QuickActionsListener) {
            ((AdapterEventsService.QuickActionsListener) activity).onQuickActionBound(qaHolder);
        }
        quickActionsObserver.onClosed();
    }

    protected void archiveMail(String mailId) {
        // Every single-mail action wraps the id in a one-element list, runs the matching
        // controller operation, and records the action for the quick-action observer.
        getController().archive(Collections.singletonList(mailId), getCurrentFolderId());
        quickActionsObserver.onActionTaken();
    }

    protected void deleteMail(String mailId) {
        getController().delete(Collections.singletonList(mailId));
        quickActionsObserver.onActionTaken();
    }

    protected void markMail(MarkOperation markOperation, String mailId) {
        getController().mark(markOperation, Collections.singletonList(mailId));
        quickActionsObserver.onActionTaken();
    }

    protected void markNoSpam(String mailId) {
        getController().markNoSpam(Collections.singletonList(mailId));
        quickActionsObserver.onActionTaken();
    }

    protected void markSpam(String mailId) {
        getController().markSpam(Collections.singletonList(mailId));
        quickActionsObserver.onActionTaken();
    }

    protected void moveMail(String mailId, long targetFolderId) {
        final List<String> ids = Collections.singletonList(mailId);
        // The source folder comes from the edit-mode controller's common folder for the one id.
        long sourceFolderId = getEditModeController().getCommonFolderId(ids);
        getController().move(sourceFolderId, ids);
        quickActionsObserver.onActionTaken();
    }

    protected void moveMailToTrash(String mailId) {
        getController().moveToTrash(Collections.emptyList(), getCurrentFolderId(), Collections.singletonList(mailId));
        quickActionsObserver.onActionTaken();
    }

    protected MailItem findMailItem(String mailId) {
        // Returns null when the id is not a MailItem in the adapter; MailItemAction.onClick relies
        // on that.
        return (MailItem) getController().getMailsAdapter().findItemById(MailItem.class, mailId);
    }

    @Override
    public void onQuickActionRecycled(final QuickActionsAdapter.QaHolder qaHolder) {
        Activity activity = getActivity();
        if (activity instanceof AdapterEventsService.QuickActionsListener) {
            ((AdapterEventsService.QuickActionsListener) activity).onQuickActionRecycled(qaHolder);
        }
        // The observer resets for a new panel after the host has been told.
        quickActionsObserver.onOpened(qaHolder);
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only in edit mode, and then it leaves edit mode; otherwise the host
        // handles it.
        if (isEditMode()) {
            logDisablingEditMode(DisablingEditModeReason.SYSTEM_BACK_BUTTON);
            exitEditMode();
            return true;
        }
        return false;
    }

    /**
     * Returns 1 if the predicate holds for all selected mail items, 0 if for none of them,
     * -1 if the results differ or no mail item is selected
     */
    private int getSelectedItemsState(Predicate<MailItem<?>> predicate) {
        // Example: unread, unread, read gives 1, 1, 0, and the third result returns -1. Items that
        // are not MailItem are ignored, so a selection without any gives -1.
        int result = -1;
        int previousValue = -1;
        for (MailListItem mailListItem : (List<MailListItem>) getAdapter().getSelectedItems()) {
            if (mailListItem instanceof MailItem) {
                previousValue = predicate.test((MailItem<?>) mailListItem) ? 1 : 0;
                if (result < 0) {
                    result = previousValue;
                } else if (result == 0 && previousValue == 1) {
                    return -1;
                } else if (result == 1 && previousValue == 0) {
                    return -1;
                }
            }
        }
        return result;
    }

    protected void cancelMetaThreadEditMode() {
        // The same order as exitEditMode: log the count, clear the selection, then leave edit
        // mode. Here the reason is logged through disableEditMode.
        getListAnalytics().dispatchSelectActionCancel(getAdapter().getSelectedCount());
        getAdapter().clearSelection();
        setMetaThreadEditTutorialShown(false);
        finishEditMode(DisablingEditModeReason.META_THREAD_CANCEL_EDIT, true);
    }

    /**
     * Initialize the swipe-to-refresh listener and the progress offset. Runs once the view exists,
     * since it uses the container kept by onCreateView.
     */
    protected void setupRefresh() {
        // Requires container, so it must run after onCreateView and before onDestroyView.
        swipeRefreshLayout.setOnRefreshListener(getPullToRefreshListener());
        initSwipeProgressOffset(container);
    }

    /**
     * Multi-selection is on while the list is in edit mode, unless a subclass decides otherwise.
     */
    protected boolean isMultiSelectionEnabled() {
        return isEditMode();
    }

    protected ThemeToolbarConfiguration getToolbarConfiguration() {
        return getThemeToolbarConfiguration();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Menu preparation is delegated only while editing; outside edit mode the menu is left as
        // it is.
        if (isEditMode()) {
            getEditModeController().prepareMenu(menu);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        if (isEditMode()) {
            // Outside edit mode the edit controller hides its menu instead of inflating one.
            getEditModeController().inflateMenu(menu, menuInflater);
        } else {
            getEditModeController().hideMenu();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (isEditMode() && getEditModeController().handleMenuItemClick(item)) {
            // The edit controller handled the item; if edit mode ended through it, the select-all
            // toggle counts as unselect-all and anything else as a performed action.
            if (!isEditMode()) {
                if (item.getItemId() == R.id.toolbar_action_select_all) {
                    logDisablingEditMode(DisablingEditModeReason.TOOLBAR_UNSELECT_ALL);
                } else {
                    logDisablingEditMode(DisablingEditModeReason.ACTION_PERFORMED);
                }
            }
            return true;
        }

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home leaves edit mode while editing; otherwise the host's refreshList handles
                // it.
                if (isEditMode()) {
                    logDisablingEditMode(DisablingEditModeReason.SOFT_BACK_BUTTON);
                    exitEditMode();
                } else {
                    // Hosts handle the home button in refreshList (close the screen or go back).
                    fragmentListener.refreshList();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public List getSelectedIds() {
        return this.getAdapter().getSelectedIds();
    }

    public List getSelectedFolderIds() {
        List folderIds = new ArrayList();
        Long oldFolderId = null;

        for (MailListItem mailListItem : (List<MailListItem>) this.getAdapter().getSelectedItems()) {
            if (mailListItem instanceof MailItem) {
                long newFolderId = ((MailItem) mailListItem).getFolderId();

                // Only consecutive duplicates collapse. Example: folders 5, 5, 7, 5 give [5, 7,
                // 5]. The Long is unboxed for the comparison, so equal values match.
                if (oldFolderId == null || oldFolderId !=  newFolderId) {
                    oldFolderId = newFolderId;
                    folderIds.add(oldFolderId);
                }
            }
        }

        return folderIds;
    }

    public List getSelectedItems() {
        return this.getAdapter().getSelectedItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutResId(), container, false);

        swipeRefreshLayout = rootView.findViewById(R.id.swipe);

        Context context = container.getContext();
        swipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(context, R.color.swipe1),
                ContextCompat.getColor(context, R.color.swipe2),
                ContextCompat.getColor(context, R.color.swipe3),
                ContextCompat.getColor(context, R.color.swipe4));

        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(context, ru.pelraro.ui.R.color.bg_popup));

        recyclerView = rootView.findViewById(R.id.recycler_view);
        LOG.d("onCreateView , mRecyclerView = " + recyclerView);
        recyclerView.setHasFixedSize(true);

        RecyclerView.ItemAnimator animator = new SimpleAnimation();
        // Item changes animate over 750 ms.
        animator.setChangeDuration(750);

        recyclerView.setItemAnimator(animator);
        recyclerView.addItemDecoration(itemDecoration);

        // Predictive item animations are switched off for this layout manager.
        layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                // predictive item animations are disabled for the list
                return false;
            }
        };

        // The layout must put a MailList at recycler_view, since the view is cast to it to install
        // qaEnableInfo.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        ((MailList) recyclerView).setQaEnabledInfo(qaEnableInfo);
        // initController needs recyclerView, so it runs after the list is set up; container is
        // stored for setupRefresh.
        initController(savedInstanceState);
        this.container = container;

        return rootView;
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restore order: pendingState first, so restoreEditState and isEditMode see it, then the
        // flag, the adapter selection, list analytics and the thread header adapter.
        if (savedInstanceState != null) {
            pendingState = savedInstanceState;
            metaThreadEditTutorialShown = savedInstanceState.getBoolean("extra_meta_thread_edit_tutorial");
            restoreEditState();
            listAnalytics.restoreState(savedInstanceState);
            BaseMessagesController controller = getController();
            if (controller instanceof ThreadMessagesController) {
                ThreadMessagesController threadController = (ThreadMessagesController) controller;
                threadController.getHeaderAdapter().restoreState(savedInstanceState);
            }
        }
        // Only the flag and the live selection decide the initial mode here; a saved edit_state
        // that did not become a selection is not used for this choice.
        boolean showFragmentedViews = metaThreadEditTutorialShown || getController().getMailsAdapter().getSelectedCount() > 0;
        if (showFragmentedViews) {
            enterEditMode(null, true);
        } else {
            finishEditMode(null, true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onViewCreated and restoreEditState. All of this
        // needs a live controller, so it runs while the view exists.
        outState.putBoolean("edit_state", isEditMode());
        outState.putBoolean("extra_meta_thread_edit_tutorial", metaThreadEditTutorialShown);
        // The adapter reports its select-all mode as its edit mode (see restoreStateInSelectAllMode).
        outState.putBoolean("edit_state_select_all", getAdapter().isEditMode());
        outState.putBoolean("real_edit_state_select_all", getAdapter().isSelectAllMode());
        outState.putSerializable("extra_selected_state", getController().getMailsAdapter().getSerializableState());
        BaseMessagesController controller = getController();
        if (controller instanceof ThreadMessagesController) {
            ThreadMessagesController threadController = (ThreadMessagesController) controller;
            threadController.getHeaderAdapter().saveState(outState);
        }
        getAdapterEventsService().saveState(outState);
        listAnalytics.saveState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new scroll listener is made on each resume and removed in onPause, so only one is
        // attached at a time.
        scrollListener = createScrollListener();
        recyclerView.addOnScrollListener(scrollListener);
        notifyAdapterOnPreDraw();
        setMenuVisibility(true);
        PerformanceMonitor monitor = PerformanceMonitor.getInstance(getContext());
        monitor.slideStackActivityLoadTrace().stop();
        monitor.slideStackMailsListTrace().stop();
        // The portal load trace is stopped only on API 33 and above.
        if (SdkUtils.isAtLeastApi33()) {
            monitor.portalActivityMailsListLoadTrace().stop();
        }
        groupingPrefWatcher.refresh();
        getController().onResume();
    }

    @Override
    public void onDestroy() {
        // The watchers drop the controller as their listener, so they no longer reach it after the
        // fragment is destroyed.
        if (foldersWatcher != null) {
            foldersWatcher.setArchiveListener(null);
        }
        if (groupingPrefWatcher != null) {
            groupingPrefWatcher.setListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        getController().onStart();
        // The position recorded by openItem is restored once, then the workaround's applied mark
        // is reset for the next open.
        if (pendingItemPosition != -1) {
            getController().restoreItemPosition(pendingItemPosition);
            pendingItemPosition = -1;
        }
        this.webViewWorkaroundManager.setWorkaroundApplied(false);
    }

    @Override
    public void onPause() {
        ((ToolbarAnimatorFactory) getActivity()).getScrollListenerDelegate().removeRule(getShowRule());
        // The pending prefetch is cancelled before the listener goes, so no delayed task runs
        // while paused; the show rule was removed just above.
        if (scrollListener != null) {
            scrollListener.cancelPrefetch();
            recyclerView.removeOnScrollListener(scrollListener);
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the swipe offset listener in case its first frame never came, then destroys the
        // controller so nothing keeps the old view.
        container.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        container = null;
        destroyController();
        pullToRefreshListener = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Host references and the payment delegate live only while attached.
        fragmentListener = null;
        toolbarConfigurationResolver = null;
        paymentPlatesDelegate = null;
    }

    @Override
    public void onSelectionModeChanged(final boolean state) {
        // nothing
    }

    private boolean isQaEnabled() {
        // Quick actions are on only outside edit mode.
        return !isEditMode();
    }

    /**
     * Drops the whole selection, as the controller asks on unselect-all.
     */
    @Override
    public void clearItems() {
        // Clearing the selection reaches onSelectionChanged with a new count of zero, which leaves
        // edit mode.
        getAdapter().clearSelection();
    }

    @Override
    public void selectAllMails() {
        getAdapter().selectAllItems();
    }

    @Override
    public void showLoading() {
        // The spinner shows until hideLoading is called.
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void notifyDataChanged() {
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Banners go to the adapter events service, which places them in the composite list adapter.
     */
    @Override
    public void showBanners(List banners) {
        getAdapterEventsService().notifyBannersLoaded(banners);
    }

    public void refreshList() {
        getAdapter().notifyDataSetChanged();
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * The navigation icon is the counter drawable, so the toolbar shows the unread counter.
     */
    @Override
    public Drawable resolveNavigationDrawable() {
        // The counter drawable is created on first use, so this also creates it.
        return getCounterDrawable();
    }

    public CounterDrawable getCounterDrawable() {
        // The toolbar tag is set only when the drawable is first created, and only if the toolbar
        // exists at that moment.
        if (counterDrawable == null) {
            counterDrawable = createCounterDrawable();
            Activity activity = getActivity();
            Toolbar toolBar = activity == null ? null : (Toolbar) activity.findViewById(R.id.toolbar);
            if (toolBar != null) {
                toolBar.setTag(R.id.toolbar_counter_drawable_tag, counterDrawable);
            }
        }
        return counterDrawable;
    }

    private void setMetaThreadEditTutorialShown(boolean metaThreadEditTutorialShown) {
        this.metaThreadEditTutorialShown = metaThreadEditTutorialShown;
    }

    /**
     * Enables edit mode for a meta thread
     */
    protected void enableMetaThreadEditMode() {
        // The flag is set before enterEditMode so isEditMode is true and the edit toolbar shows
        // with nothing selected.
        setMetaThreadEditTutorialShown(true);
        enterEditMode(EnablingEditModeReason.META_THREAD_EDIT, true);
    }

    protected final void logEnablingEditMode(final EnablingEditModeReason reason) {
        MailAppDependencies.analytics(getContext()).logEnablingEditMode(reason.toString(), getFolderAnalyticsName());
    }

    protected MailsListAnalytics getListAnalytics() {
        return listAnalytics;
    }

    protected MailBoxFolder getCurrentFolder() {
        // Callers must allow for a null result, as getFolderName and getFolderAnalyticsName do.
        return dataManager.getFolder(new AccessCallBackHolder(getAccessibilityErrorDelegate(), null), getCurrentFolderId());
    }

    protected ToolBarAnimator.ShowRule createShowRule() {
        // Subclasses may return another rule; getShowRule caches whichever one is created first.
        return new MailsToolBarShowRule();
    }

    protected abstract ToolbarManager getToolbarManager();

    private CounterDrawable createCounterDrawable() {
        return new CounterDrawable(this.getActivity());
    }

    MailsActionsFactory getActionsFactory() {
        return actionsFactory;
    }

    private NextTabletLandscapeItemSelector getNextTabletLandscapeItemSelector() {
        // Created once with the controller current at that time and then reused.
        if (nextTabletLandscapeItemSelector == null) {
            nextTabletLandscapeItemSelector = new NextTabletLandscapeItemSelector(getController());
        }
        return nextTabletLandscapeItemSelector;
    }
}
