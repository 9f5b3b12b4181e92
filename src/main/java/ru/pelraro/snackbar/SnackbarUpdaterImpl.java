/*
 * Adds scheduling on top of the base updater so that one snackbar is visible at a time. Params
 * with a duration count as transient and are tracked in currentTransient; params without one are
 * permanent and kept in currentSnackbar. When a view is already shown, chooseStrategy decides
 * whether new params are queued, pause the permanent snackbar, wait behind transients, or are
 * dropped. After each removal, onRemoved shows the next queued params or brings back the paused
 * permanent snackbar.
 */
package ru.pelraro.snackbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.LinkedList;

/**
 * Shows snackbars one at a time, choosing a {@link Strategy} when another one is already shown.
 */
public class SnackbarUpdaterImpl extends BaseSnackBarUpdater implements SnackbarUpdater {

    /**
     * The permanent snackbar, either showing or remembered so it can return after transients.
     */
    private SnackbarParams currentSnackbar;
    private SnackbarParams currentTransient;

    /**
     * Holds pending params, compared with equals; onRemoved shows them in insertion order.
     */
    private LinkedList<SnackbarParams> queue = new LinkedList<>();
    /**
     * Set while a permanent snackbar is hidden to make room for a transient, so onRemoved keeps
     * currentSnackbar and shows it again later.
     */
    private boolean paused;

    /**
     * @param parent   parent layout for snackbar
     * @param inflater layout inflater used to create the snackbar view
     */
    public SnackbarUpdaterImpl(ViewGroup parent, LayoutInflater inflater, Context context, CoordinatorLayout.Behavior behavior) {
        super(parent, inflater, context, behavior);
    }

    /**
     * @param parent       parent layout for snackbar
     * @param inflater     layout inflater used to create the snackbar view
     * @param customMargin id of the view to anchor the snackbar to
     */
    public SnackbarUpdaterImpl(ViewGroup parent, LayoutInflater inflater, Context context, int customMargin, CoordinatorLayout.Behavior behavior) {
        super(parent, inflater, context, customMargin, behavior);
    }

    public SnackbarUpdaterImpl(ViewGroup parent, LayoutInflater inflater, Context context, boolean useFrameLayout,
                               CoordinatorLayout.Behavior behavior) {
        super(parent, inflater, context, useFrameLayout, behavior);
    }

    private boolean isOnlyPermanentShown() {
        return currentTransient == null && currentSnackbar != null;
    }

    private boolean isTransientShown() {
        return currentTransient != null;
    }

    /**
     * Starts the exit of whatever is on screen; the transient that was just queued is then shown
     * from onRemoved.
     */
    private void pauseCurrent() {
        paused = true;
        hideIfShown();
    }

    /**
     * Drops params equal to one already queued, or equal to the transient currently showing.
     */
    private void addToQueue(SnackbarParams snackbar) {
        if (!queue.contains(snackbar)) {
            if (currentTransient == null || !currentTransient.equals(snackbar)) { //prevent re-showing queued transient snackbar
                queue.add(snackbar);
            }
        }
    }

    private enum Strategy {
        ADD_TO_QUEUE {
            @Override
            public void handle(SnackbarUpdaterImpl snackbarUpdaterImpl, SnackbarParams snackbar) {
                snackbarUpdaterImpl.addToQueue(snackbar);
            }
        },
        PAUSE_PERMANENT_START_TRANSIENT {
            @Override
            public void handle(SnackbarUpdaterImpl snackbarUpdaterImpl, SnackbarParams snackbar) {
                snackbarUpdaterImpl.addToQueue(snackbar);
                snackbarUpdaterImpl.pauseCurrent();
            }
        },
        WAIT_END_OF_TRANSIENTS {
            @Override
            public void handle(SnackbarUpdaterImpl snackbarUpdaterImpl, SnackbarParams snackbar) {
                if (snackbarUpdaterImpl.currentSnackbar == null) {
                    snackbarUpdaterImpl.currentSnackbar = snackbar;
                }
            }
        },
        REJECT_STRATEGY {
            @Override
            public void handle(SnackbarUpdaterImpl snackbarUpdaterImpl, SnackbarParams snackbar) {
                //NOP
            }
        };

        public abstract void handle(SnackbarUpdaterImpl snackbarUpdaterImpl, SnackbarParams snackbar);
    }

    /**
     * Chooses strategy for snackbar
     */
    private Strategy chooseStrategy(SnackbarParams params) {
        // Because && binds tighter than ||, any arrival during an exit with an empty queue is
        // queued. Otherwise: a transient over a transient is queued; a transient over a permanent
        // pauses the permanent; a permanent over a transient waits; a permanent over a permanent
        // is dropped.
        boolean isTransient = params.hasDuration();
        boolean transientShown = isTransientShown();
        if (isTransient && transientShown || hidingByTimeout && queue.isEmpty()) {
            return Strategy.ADD_TO_QUEUE;
        }
        if (isTransient) {
            return Strategy.PAUSE_PERMANENT_START_TRANSIENT;
        }
        if (transientShown) {
            return Strategy.WAIT_END_OF_TRANSIENTS;
        }
        return Strategy.REJECT_STRATEGY;
    }

    /**
     * Routes the params by duration; a permanent snackbar shown directly leaves currentTransient
     * as it was.
     */
    private void assignCurrent(SnackbarParams snackbar) {
        if (snackbar.hasDuration()) {
            currentTransient = snackbar;
        } else {
            currentSnackbar = snackbar;
        }
    }

    /**
     * If the view is still attached, the base show rebinds the new params onto it instead of
     * animating a new view in.
     */
    private void showNow(SnackbarParams snackbar) {
        assignCurrent(snackbar);
        super.show(snackbar);
    }

    /**
     * Shows snackbar by given strategy of current snackbar shown
     *
     * @param snackbar target snackbar params
     */
    @Override
    public void show(SnackbarParams snackbar) {
        if (isShown()) {
            Strategy strategy = chooseStrategy(snackbar);
            strategy.handle(this, snackbar);
        } else {
            showNow(snackbar);
        }
    }

    @Override
    public void replaceSnackbar(SnackbarParams oldParams, SnackbarParams newParams) {
        // Matched by identity, not equals. The current transient is swapped in place with its
        // timer cancelled; the current permanent is replaced at once, or, while a transient covers
        // it, routed through show, where WAIT_END_OF_TRANSIENTS records a permanent replacement.
        if (currentTransient == oldParams) {
            cancelHide();
            currentTransient = null; //Do not add new snackbar to queue, replace it instantly
            showNow(newParams);
        } else if (currentSnackbar == oldParams) {
            currentSnackbar = null;
            if (isTransientShown()) {
                show(newParams);
            } else {
                showNow(newParams);
            }
        } else {
            // Any other old params are only removed from the queue, and the new ones go through
            // the usual strategy.
            queue.remove(oldParams);
            show(newParams);
        }
    }

    @Override
    public boolean showSnackbar(SnackbarParams snackbarParams) {
        // Always reports success, including when the strategy drops the params.
        show(snackbarParams);
        return true;
    }

    @Override
    public void dismissSnackbar(SnackbarParams snackbarParams) {
        // The visible snackbar hides with animation and onRemoved picks what comes next. A
        // permanent that is paused behind a transient is simply forgotten, so it does not return;
        // params that are neither current one are removed from the queue.
        if (snackbarParams == currentTransient) {
            hideIfShown();
        } else if (snackbarParams == currentSnackbar) {
            if (isOnlyPermanentShown()) {
                hideIfShown();
            } else {
                currentSnackbar = null;
                paused = false;
            }
        } else {
            queue.remove(snackbarParams);
        }
    }

    /**
     * After view removing, the next {@link SnackbarParams} from the queue
     * or the paused permanent snackbar is shown
     */
    @Override
    protected void onRemoved() {
        // Clears the slot of the removed view, preferring the transient, and keeps a paused
        // permanent. Example: P is shown and T arrives, so T is queued and P is paused and hidden;
        // here T is polled and shown; when T ends the queue is empty, so P is shown again.
        super.onRemoved();
        if (currentTransient != null) {
            currentTransient = null;
        } else if (!paused) {
            currentSnackbar = null;
        }

        SnackbarParams nextSnackbar = queue.poll();
        if (nextSnackbar != null) {
            showNow(nextSnackbar);
        } else if (currentSnackbar != null) {
            paused = false;
            showNow(currentSnackbar);
        }
    }
}
