/*
 * Runs the two in-list tutorials of the mail list fragment. The first is the edit-mode tutorial,
 * either a pulsing circle over the top row's avatar (LIST) or a slide tutorial handed to an
 * external listener (SLIDE). The second is a swipe hint attached to the second visible row (quick
 * actions). The presenter, created in restoreState, decides what to show and calls back into the
 * View methods here. An adapter observer and a scroll listener re-place or remove the attached
 * views when list data changes or the list scrolls. The pulsar and hint fields record what is
 * currently attached, and two flags survive recreation through the saved Bundle.
 */
package ru.pelraro.ui.fragments.tutorial;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vk.qr.R;

import java.lang.ref.WeakReference;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.folders.BaseMessagesController;
import ru.pelraro.ui.EditModeTutorialListener;
import ru.pelraro.ui.EditModeTutorialResolver;
import ru.pelraro.ui.NavDrawerResolver;
import ru.pelraro.ui.fragments.MailList;
import ru.pelraro.ui.fragments.mailbox.MailsDecoration;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;
import ru.pelraro.ui.fragments.mailbox.PresenterFactory;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider;
import ru.pelraro.ui.fragments.tutorial.pulsarView.PulsarCircleView;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionView;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsTutorialView;
import ru.pelraro.utils.Locator;

public class MailsListTutorialDelegate implements MailsTutorialPresenter.View, QuickActionsTutorialProvider, EditModeTutorialProvider {

    /**
     * Created in restoreState and used unguarded by updateTutorials, saveState and onDestroy, so
     * restoreState has to run first.
     */
    private MailsTutorialPresenter presenter;
    private EditModeTutorialProvider editModeProvider;
    private EditModeTutorialListener editModeListener;
    private QuickActionsTutorialView quickActionsTutorialView;
    private PulsarCircleView pulsarView;
    private MailsDecoration decoration;
    private TutorialManager tutorialManager;
    /**
     * Starts true, so updateTutorials takes the edit-mode path only after
     * disableQuickActionsTutorial has been called.
     */
    private boolean quickActionsEnabled = true;
    /**
     * Read back from the saved Bundle; saveState always writes true, so any recreated instance
     * suppresses the quick-actions "shown" analytics event.
     */
    private boolean wasOrientationChanged = false;
    /**
     * Set false when a list or slide tutorial is shown and true when it is hidden or paused;
     * refreshEditModeTutorial rebuilds the pulsar whenever it is true.
     */
    private boolean tutorialVisible;
    /**
     * True between the swipe-show and swipe-hide callbacks; it gates the quick-action click and
     * hide analytics.
     */
    private boolean swipeTutorialShown = false;
    /**
     * Makes the edit-mode "shown" analytics fire at most once per instance, and is carried across
     * recreation by saveState/restoreState.
     */
    private boolean editModeTutorialShown = false;
    private MailsAdapterObserver adapterObserver;
    private RecyclerViewOnScrollPositionDetector scrollPositionDetector;
    /**
     * Threshold 1 means the hint is removed once the first visible adapter position reaches 2 or
     * more while scrolling.
     */
    private final RecyclerDetectPositionListener positionListener =
            new RecyclerDetectPositionListener() {
                @Override
                public int getThreshold() {
                    return 1;
                }

                @Override
                public void onPositionExceeded() {
                    hideQuickActionsTutorial();
                }
            };
    /**
     * Raw weak reference to the owning fragment; every helper casts its referent back to
     * MailsFragment before use.
     */
    private final WeakReference fragmentRef;

    public MailsListTutorialDelegate(MailsFragment fragment) {
        fragmentRef = new WeakReference(fragment);
    }

    /**
     * Resolved lazily through the Locator on first use, which needs the fragment's context to be
     * available at that time.
     */
    private TutorialManager getTutorialManager() {
        if (tutorialManager == null) {
            tutorialManager = TutorialManager.from(getContext());
        }
        return tutorialManager;
    }

    @Keep
    private Context getContext() {
        return ((MailsFragment) fragmentRef.get()).getContext();
    }

    /**
     * The activity is cast to NavDrawerResolver; a detached fragment yields a null activity and
     * the call is skipped.
     */
    private void dismissNavDrawer() {
        NavDrawerResolver activity = (NavDrawerResolver) ((MailsFragment) fragmentRef.get()).getActivity();
        if (activity != null) {
            activity.openDrawer();
        }
    }

    /**
     * Unregisters the scroll detector first so it cannot call back mid-teardown. Then it unlinks
     * and releases both views, detaches the hint and nulls the field so
     * hasQuickActionsTutorialView turns false. Finally it settles the host row. The hint field
     * must be non-null when this is called.
     */
    private void removeQuickActionsTutorial(final QuickActionView quickActionView) {
        getRecyclerView()
                .removeOnScrollListener(scrollPositionDetector);
        quickActionView.setMailsTutorialView(null);
        quickActionsTutorialView.release();
        quickActionView.release();
        quickActionView.removeView(quickActionsTutorialView);
        quickActionsTutorialView = null;
        quickActionView.settle(false);
    }

    private RecyclerView getRecyclerView() {
        return ((MailsFragment) fragmentRef.get()).getRecyclerView();
    }

    /**
     * The position is relative to the first visible item, not the adapter. For example, first
     * visible 5 and position 1 look up adapter item 6. It returns null when fewer than position+1
     * children are laid out or the row is not a QuickActionView.
     */
    private QuickActionView getQuickActionViewAt(int position) {
        LinearLayoutManager layoutManager = ((MailsFragment) fragmentRef.get()).getLayoutManager();
        QuickActionView target = null;
        if ((null == layoutManager)
                || (layoutManager.getChildCount() <= position)) {
            return null;
        }
        int topPos = layoutManager.findFirstVisibleItemPosition();
        View view = layoutManager.findViewByPosition(topPos + position);
        if (view instanceof QuickActionView) {
            target = (QuickActionView) view;
        }
        return target;
    }

    private QuickActionsTutorialView createQuickActionsTutorialView() {
        return QuickActionsTutorialView.inflateStandalone(LayoutInflater.from(((MailsFragment) fragmentRef.get()).getContext()));
    }

    private MailsTutorialPresenter createPresenter() {
        return Locator.from(((MailsFragment) fragmentRef.get()).getContext()).locate(PresenterFactory.class)
                .createMailsTutorialPresenter(this, editModeProvider, this);
    }

    /**
     * Tries the ids in the given order and returns the first view found; it returns null if none
     * match.
     */
    private View findFirstView(View view, int... ids) {
        View result = null;
        for (int id : ids) {
            result = view.findViewById(id);
            if (result != null) {
                break;
            }
        }
        return result;
    }

    /**
     * Pairs the avatar anchor with the size chosen by the large-avatars setting; the anchor itself
     * may be null.
     */
    private AvatarParams createAvatarParams(QuickActionView from) {
        Context context = ((MailsFragment) fragmentRef.get()).getContext();
        AvatarsSize size = BaseSettingsActivity.isLargeAvatarsEnabled(context)
                ? AvatarsSize.LARGE
                : AvatarsSize.SMALL;
        return new AvatarParams(getAnchorPoint(from), size);
    }

    /**
     * Converts the checkbox (or, failing that, icon) position into RecyclerView coordinates by
     * subtracting window locations. For example, the recycler at (0,200) and the checkbox at
     * (16,230) give (16,30). It returns null when neither child exists.
     */
    private Point getAnchorPoint(QuickActionView quickActionView) {

        View where = findFirstView(quickActionView, R.id.checkbox, R.id.icon);

        if (where != null) {
            int[] l1 = new int[2];
            int[] l2 = new int[2];
            RecyclerView recyclerView = getRecyclerView();
            recyclerView.getLocationInWindow(l1);
            where.getLocationInWindow(l2);
            return new Point(l2[0] - l1[0], l2[1] - l1[1]);
        }
        return null;
    }

    /**
     * The host is whatever the hint view is attached to; the cast assumes it only ever sits inside
     * a QuickActionView.
     */
    private QuickActionView getQuickActionsTutorialHost() {
        return !hasQuickActionsTutorialView() ? null : (QuickActionView) quickActionsTutorialView.getParent();
    }

    private QuickActionView getPulsarQuickActionView() {
        return !hasPulsarView() ? null : (QuickActionView) pulsarView.getParent();
    }

    private int getMailsCount() {
        return ((MailsFragment) fragmentRef.get()).getAdapter().getItemCount();
    }

    /**
     * Unlike getQuickActionViewAt, this only ever returns adapter item 0, and only when it is
     * completely visible; position serves just for the child-count check. For example, if item 0
     * is partly scrolled off, the first completely visible position is 1 and the result is null.
     */
    public QuickActionView getTopQuickActionView(int position) {
        LinearLayoutManager layoutManager = ((MailsFragment) fragmentRef.get()).getLayoutManager();
        QuickActionView target = null;
        if ((null == layoutManager)
                || (layoutManager.getChildCount() <= position)) {
            return null;
        }
        int topPos = layoutManager.findFirstCompletelyVisibleItemPosition();
        View view = layoutManager.findViewByPosition(0);
        if (topPos == 0) {
            if (view instanceof QuickActionView) {
                target = (QuickActionView) view;
            }
        }
        return target;
    }

    /**
     * Should precede restoreState, because createPresenter hands the current editModeProvider to
     * the presenter.
     */
    public void attachEditModeResolver(EditModeTutorialResolver resolver) {
        editModeProvider = resolver.getEditModeTutorialProvider();
        editModeListener = resolver.getEditModeTutorialListener();
    }

    /**
     * Always builds a fresh presenter. The bundle is null on first creation, so both flags then
     * keep their field defaults.
     */
    public void restoreState(Bundle bundle) {
        presenter = createPresenter();
        if (bundle != null) {
            wasOrientationChanged = bundle.getBoolean("was_changed_screen_orientation");
            editModeTutorialShown = bundle.getBoolean("was_tutorial_edit_mode_shown");
        }
    }

    public void onDestroy() {
        adapterObserver = null;
        presenter.onDestroy();
    }

    public void detachEditModeResolver() {
        editModeProvider = null;
        editModeListener = null;
    }

    public void trackEditModeClosed() {
        MailAppDependencies.analytics(getContext()).sendEditModeAnalyticEvent("Close");
    }

    /**
     * The edit-mode path needs more than two mails (two gives false), avatars on and quick actions
     * disabled. The pulsar then pulses only while the list sits at scroll offset 0. Otherwise, if
     * the manager still marks the edit-mode tutorial as shown and the mail/avatar condition has
     * failed, the presenter hides it.
     */
    public void updateTutorials() {
        boolean containsTwoMail = getMailsCount() > 2;
        boolean isAvatarEnabled = getTutorialManager().isAvatarEnabled();
        boolean isEditModeAvailable = containsTwoMail && isAvatarEnabled && !(quickActionsEnabled);
        if (isEditModeAvailable) {
            presenter.updateTutorials();
            if (hasPulsarView()) {
                refreshEditModeTutorial();
                setPulsarVisible(getRecyclerView().computeVerticalScrollOffset() == 0);
            }
        } else {
            if (getTutorialManager().isEditModeTutorialShown() && !(containsTwoMail && isAvatarEnabled)) {
                presenter.onTutorialHidden();
            }
        }
    }

    public void enableQuickActionsTutorial() {
        quickActionsEnabled = true;
    }

    /**
     * Only click actions made while the swipe tutorial is open are reported.
     */
    public void trackQuickActionClick(String action) {
        if (swipeTutorialShown) {
            MailAppDependencies.analytics(getContext()).sendQuickActionAnalyticEvent(action);
        }
    }

    public void onHideSwipeQuickActionTutorial() {
        if (swipeTutorialShown) {
            swipeTutorialShown = false;
            MailAppDependencies.analytics(getContext()).onHideSwipeQuickActionViewWithTutorial();
        }
    }

    /**
     * Only rows that actually carry the hint view count as a swipe-with-tutorial show.
     */
    public void onShowSwipeQuickActionTutorial(QuickActionsAdapter.QaHolder holder) {
        View itemView = holder.itemView;
        if (itemView instanceof QuickActionView
                && ((QuickActionView) itemView).hasTutorialView()) {
            swipeTutorialShown = true;
            MailAppDependencies.analytics(getContext()).onShowSwipeQuickActionViewWithTutorial();
        }
    }

    public void disableQuickActionsTutorial() {
        quickActionsEnabled = false;
    }

    /**
     * The presenter may first re-enable the quick-actions preference so an attached hint reappears
     * after recreation; the orientation flag is written unconditionally.
     */
    public void saveState(Bundle bundle) {
        presenter.onSaveState(bundle);
        bundle.putBoolean("was_changed_screen_orientation", true);
        bundle.putBoolean("was_tutorial_edit_mode_shown", editModeTutorialShown);
    }

    /**
     * The observer receives this delegate in all three roles and keeps only weak references, so
     * the adapter registration does not keep the delegate alive.
     */
    public void registerAdapterObserver(BaseMessagesController messagesController) {
        adapterObserver = new MailsAdapterObserver(this, this, this);
        messagesController.getEndlessAdapter().registerAdapterDataObserver(adapterObserver);
    }

    /**
     * The recycler is assumed to be a MailList. The decoration must be set before
     * showListTutorial, which skips creating a pulsar when it is null.
     */
    public void setDecoration(final MailsDecoration mailsDecoration) {
        decoration = mailsDecoration;
        RecyclerView recyclerView = getRecyclerView();
        ((MailList) recyclerView).setHeader(decoration.getTutorialHeader(recyclerView));
    }

    private PulsarCircleView getPulsarView() {
        return pulsarView;
    }

    private void setPulsarView(PulsarCircleView pulsarView) {
        this.pulsarView = pulsarView;
    }

    private QuickActionsTutorialView getQuickActionsTutorialView() {
        return quickActionsTutorialView;
    }

    private void setQuickActionsTutorialView(QuickActionsTutorialView quickActionsTutorialView) {
        this.quickActionsTutorialView = quickActionsTutorialView;
    }

    private TutorialManager obtainTutorialManager() {
        return getTutorialManager();
    }

    /**
     * Requires the top row to be fully visible and tagged with tutorial_tag_key. Any existing
     * pulsar is stopped and detached first, so at most one pulsar is attached. A new one is then
     * added to the host, with a strategy built from the current avatar anchor and size.
     */
    public void showListTutorial() {
        final QuickActionView tutorialHost = getTopQuickActionView(0);
        if ((null == tutorialHost) || (tutorialHost.getTag(com.my.mail.R.id.tutorial_tag_key) == null)) {
            return;
        }
        dismissNavDrawer();
        AvatarParams params = createAvatarParams(tutorialHost);
        if (decoration != null) {
            ViewGroup parent;
            PulsarCircleView pulsarCircleView = getPulsarView();
            if (pulsarCircleView != null) {
                pulsarCircleView.setPulsing(false);
                parent = (ViewGroup) pulsarCircleView.getParent();
                parent.removeView(pulsarCircleView);
            }
            pulsarCircleView = new PulsarCircleView(((MailsFragment) fragmentRef.get()).getContext());
            setPulsarView(pulsarCircleView);
            tutorialHost.setMailsTutorialView(this);
            tutorialHost.addView(pulsarCircleView);
            pulsarCircleView.setStrategy(getTutorialManager().createPulsarStrategy(params));
            tutorialHost.invalidate();
            decoration.showTutorialHeader(this);
            tutorialVisible = false;
        }
    }

    /**
     * With no listener nothing happens; with a listener the visibility flag is cleared even when
     * no anchor can be found.
     */
    public void showSlideTutorial() {
        if (null != editModeListener) {
            AvatarParams params = getTopAvatarParams();
            tutorialVisible = false;
            if (params != null) {
                dismissNavDrawer();
                editModeListener.showTutorial(params);
            }
        }
    }

    public void setPulsarVisible(boolean isVisible) {
        PulsarCircleView pcv = getPulsarView();
        if (pcv != null) {
            pcv.setPulsing(isVisible);
        }
    }

    /**
     * Guarded by editModeTutorialShown, so repeated presenter callbacks send one event; unknown
     * types send nothing but still set the flag.
     */
    private void trackEditModeShown(TutorialManager.EditModeTutorialType tType) {
        if (!editModeTutorialShown) {
            editModeTutorialShown = true;
            switch (tType) {
                case LIST:
                    MailAppDependencies.analytics(getContext()).onEditModeTutorialListShown();
                    break;
                case SLIDE:
                    MailAppDependencies.analytics(getContext()).onEditModeTutorialSlideShown();
                    break;
            }
        }
    }

    @Override
    public void onEditModeTutorialShown(TutorialManager.EditModeTutorialType editModeTutorialType) {
        switch (editModeTutorialType) {
            case LIST:
                showListTutorial();
                break;
            case SLIDE:
                showSlideTutorial();
                break;
        }
        trackEditModeShown(editModeTutorialType);
    }

    /**
     * Moves the slide tutorial to the current top avatar; a missing listener or anchor leaves it
     * as is.
     */
    public void onSlideTutorialHidden() {
        if (null != editModeListener) {
            AvatarParams params = getTopAvatarParams();
            if (params != null) {
                editModeListener.updateTutorial(params);
            }
        }
    }

    @Override
    public void onEditModeTutorialRequested(
            TutorialManager.EditModeTutorialType editModeTutorialType) {
        switch (editModeTutorialType) {
            case LIST:
                refreshEditModeTutorial();
                break;

            case SLIDE:
                onSlideTutorialHidden();
                break;
        }
    }

    /**
     * Returns early only while tutorialVisible is true and the tutorial was never marked shown.
     * Otherwise it marks the tutorial hidden, clears the header, and fades the pulsar out over 100
     * ms before removing it.
     */
    @Override
    public void hideEditModeTutorial() {
        if (tutorialVisible && !editModeTutorialShown) {
            return;
        } else {
            tutorialVisible = true;
        }
        if (decoration != null) {
            decoration.clearTutorialHeader();
        }
        final QuickActionView quickActionView = getPulsarQuickActionView();
        final PulsarCircleView pulsar = getPulsarView();

        if (quickActionView != null && pulsar != null) {
            // The row is unlinked immediately so it stops routing tutorial events during the fade.
            quickActionView.setMailsTutorialView(null);
            pulsar.animate()
                    .setDuration(100)
                    .alpha(0.f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            quickActionView.removeView(pulsar);
                            // A newer pulsar may have been created by showListTutorial during the
                            // fade; only the faded one is cleared from the field.
                            if (getPulsarView() == pulsar) {
                                setPulsarView(null);
                            }
                        }
                    });
        }

    }

    /**
     * Pausing applies only when a listener exists and the tutorial was already shown in this
     * instance.
     */
    @Override
    public void pauseEditModeTutorial() {
        if (editModeListener == null || !editModeTutorialShown) {
            return;
        }
        tutorialVisible = true;
        editModeListener.hideTutorial();
    }

    @Override
    public boolean isEditModeTutorialVisible() {
        return tutorialVisible;
    }

    /**
     * When the tutorial is marked hidden, the pulsar is rebuilt outright. Otherwise, with a tagged
     * top row, a row lacking a pulsar gets a new one, and a row that has one is set pulsing again.
     */
    @Override
    public void refreshEditModeTutorial() {
        if (tutorialVisible) {
            showListTutorial();
        } else {
            QuickActionView tutorialHost = getTopQuickActionView(0);
            if (tutorialHost == null || tutorialHost.getTag(com.my.mail.R.id.tutorial_tag_key) == null) {
                return;
            }
            if (!tutorialHost.hasPulsar()) {
                showListTutorial();
            } else {
                setPulsarVisible(true);
            }
        }
    }

    /**
     * If the row at visible offset 1 exists but does not host the hint, the hint sits on a stale
     * row. It is removed and re-attached there with its previous design type. Nothing happens when
     * no hint is attached.
     */
    @Override
    public void refreshQuickActionsTutorial() {
        final QuickActionView tutorialParent = getQuickActionViewAt(1);
        if (tutorialParent != null && !tutorialParent.hasTutorialView()) {
            QuickActionView tutorialHost = getQuickActionsTutorialHost();
            if (tutorialHost != null) {
                TutorialDesignType tutorialDesignType = quickActionsTutorialView.getDesignType();
                removeQuickActionsTutorial(tutorialHost);
                showQuickActionsTutorial(tutorialDesignType);
            }
        }
    }

    /**
     * A target row that already hosts the hint only turns the preference off. Otherwise any old
     * hint is removed, a fresh scroll detector is registered, and a hint view is created unless
     * one is still held. The preference is cleared so later launches skip the hint, unless
     * onSaveState re-enables it.
     */
    @Override
    public void showQuickActionsTutorial(TutorialDesignType designType) {
        final QuickActionView tutorialParent = getQuickActionViewAt(1);
        if (tutorialParent != null) {
            if (tutorialParent.hasTutorialView()) {
                getTutorialManager().setQuickActionsTutorialEnabled(false);
            } else {
                hideQuickActionsTutorial();
                scrollPositionDetector = new RecyclerViewOnScrollPositionDetector(positionListener);
                getRecyclerView().addOnScrollListener(scrollPositionDetector);
                dismissNavDrawer();
                if (!hasQuickActionsTutorialView()) {
                    setQuickActionsTutorialView(createQuickActionsTutorialView());
                    getQuickActionsTutorialView().setDesignType(designType);
                    getQuickActionsTutorialView().setMailsTutorialView(this);
                }
                tutorialParent.setMailsTutorialView(this);
                tutorialParent.init();
                tutorialParent.addView(getQuickActionsTutorialView());
                getTutorialManager().setQuickActionsTutorialEnabled(false);
                if (!wasOrientationChanged) {
                    MailAppDependencies.analytics(getContext()).onQuickActionsTutorialShown();
                }
            }
        }
    }

    private void hideQuickActionsTutorial() {
        QuickActionView target = getQuickActionsTutorialHost();
        if (target != null) {
            removeQuickActionsTutorial(target);
        }
    }

    /**
     * Unlike removeQuickActionsTutorial, the hint is faded over 100 ms and only detached once the
     * animation ends. The host row is not settled.
     */
    @Override
    public void dismissQuickActionsTutorial() {
        getRecyclerView()
                .removeOnScrollListener(scrollPositionDetector);
        final QuickActionView quickActionView = getQuickActionsTutorialHost();

        if (quickActionView != null) {
            quickActionView.setMailsTutorialView(null);
            getQuickActionsTutorialView().release();
            final QuickActionsTutorialView view = getQuickActionsTutorialView();
            view.animate()
                    .setDuration(100)
                    .alpha(0.f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            quickActionView.removeView(view);
                            // Keeps a hint attached by showQuickActionsTutorial during the fade
                            // from being cleared.
                            if (getQuickActionsTutorialView() == view) {
                                setQuickActionsTutorialView(null);
                            }
                        }
                    });
        }
    }

    /**
     * Same fade as hideEditModeTutorial but without the visibility guard. After removal it resets
     * the manager's in-memory shown flag and optionally logs the close.
     */
    @Override
    public void hideEditModeTutorialAnimated(final boolean trackClose) {
        if (decoration != null) {
            decoration.clearTutorialHeader();
        }
        final QuickActionView quickActionView = getPulsarQuickActionView();
        final PulsarCircleView pulsar = getPulsarView();

        if (quickActionView != null && pulsar != null) {
            quickActionView.setMailsTutorialView(null);
            pulsar.animate()
                    .setDuration(100)
                    .alpha(0.f)
                    .setListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            quickActionView.removeView(pulsar);
                            if (getPulsarView() == pulsar) {
                                setPulsarView(null);
                            }
                            obtainTutorialManager().setEditModeTutorialShown(false);
                            if (trackClose) {
                                trackEditModeClosed();
                            }
                        }
                    });
        }
    }

    @Override
    public boolean hasPulsarView() {
        return pulsarView != null;
    }

    @Override
    public boolean hasQuickActionsTutorialView() {
        return quickActionsTutorialView != null;
    }

    /**
     * Mirrors createAvatarParams, but it returns null when the top row is missing, untagged or has
     * no checkbox/icon anchor.
     */
    public AvatarParams getTopAvatarParams() {
        Context context = ((MailsFragment) fragmentRef.get()).getContext();
        AvatarsSize size = BaseSettingsActivity.isLargeAvatarsEnabled(context)
                ? AvatarsSize.LARGE
                : AvatarsSize.SMALL;
        QuickActionView from = getTopQuickActionView(0);
        if (from == null) {
            return null;
        }
        if (from.getTag(com.my.mail.R.id.tutorial_tag_key) == null) {
            return null;
        }
        Point point = getAnchorPoint(from);
        if (point != null) {
            return new AvatarParams(point, size);
        }
        return null;
    }

    interface RecyclerDetectPositionListener {
        int getThreshold();
        void onPositionExceeded();
    }

    /**
     * Casts the layout manager to LinearLayoutManager and fires on every scroll callback while the
     * first visible position exceeds the threshold. For example, threshold 1 fires from position 2
     * on.
     */
    public static class RecyclerViewOnScrollPositionDetector
            extends RecyclerView.OnScrollListener {

        private final RecyclerDetectPositionListener positionListener;

        public RecyclerViewOnScrollPositionDetector(
                RecyclerDetectPositionListener listener) {
            positionListener = listener;
        }

        @Override
        public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int currentPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if (currentPosition > positionListener.getThreshold()) {
                positionListener.onPositionExceeded();
            }
        }
    }

    /**
     * Only onChanged is overridden; the item-range callbacks of AdapterDataObserver are empty by
     * default, so notifyItemRange… calls do not reach this logic.
     */
    private static class MailsAdapterObserver extends RecyclerView.AdapterDataObserver {

        private final WeakReference quickActionsProvider;
        private final WeakReference editModeProviderRef;
        private final WeakReference viewRef;

        private MailsAdapterObserver(
                QuickActionsTutorialProvider quickActionsProvider,
                EditModeTutorialProvider editModeProvider,
                MailsTutorialPresenter.View view) {

            this.quickActionsProvider = new WeakReference(quickActionsProvider);
            editModeProviderRef = new WeakReference(editModeProvider);
            viewRef = new WeakReference(view);
        }

        /**
         * Each reference is checked before use; whichever tutorial is currently attached is
         * re-placed against the new data.
         */
        @Override
        public void onChanged() {
            QuickActionsTutorialProvider quickActionsTutorialProvider = (QuickActionsTutorialProvider) quickActionsProvider.get();
            EditModeTutorialProvider editModeTutorialProvider = (EditModeTutorialProvider) editModeProviderRef.get();
            MailsTutorialPresenter.View localView = (MailsTutorialPresenter.View) viewRef.get();

            if (quickActionsTutorialProvider != null && localView != null && quickActionsTutorialProvider.hasQuickActionsTutorialView()) {
                localView.refreshQuickActionsTutorial();
            }
            if (editModeTutorialProvider != null
                    && localView != null
                    && editModeTutorialProvider.hasPulsarView()) {
                localView.refreshEditModeTutorial();
            }
        }
    }
}
